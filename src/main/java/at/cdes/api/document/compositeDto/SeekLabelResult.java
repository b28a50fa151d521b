package at.cdes.api.document.compositeDto;

public class SeekLabelResult {

	public <H6T> H6T getLabelContentId() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabelCorrelation() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabelOverlap() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabelSeperation() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabelStatus() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabelXOffset() { return null; } // H6UNKNOWN
	public <H6T> H6T getLabelYOffset() { return null; } // H6UNKNOWN
	public <H6T> H6T getLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getNativeRotation() { return null; } // H6UNKNOWN
	public <H6T> H6T getNumberOfPages() { return null; } // H6UNKNOWN
	public <H6T> H6T getPreviewRotation() { return null; } // H6UNKNOWN
	public <H6T> H6T getUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getUry() { return null; } // H6UNKNOWN
	public <H6T> H6T getUserUnit() { return null; } // H6UNKNOWN
}
