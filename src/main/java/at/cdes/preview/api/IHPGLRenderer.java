package at.cdes.preview.api;

import at.cdes.preview.streams.FileMimeInputStream;

public interface IHPGLRenderer {

	<H6T> H6T getPageBoundingBoxes(FileMimeInputStream fileMimeInputStream); // H6UNKNOWN
}
