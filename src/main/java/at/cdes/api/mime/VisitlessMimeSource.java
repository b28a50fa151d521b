package at.cdes.api.mime;

import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.PreviewException;

/** A source of downloadable content, addressed by parameters, that needs no visit context. */
public interface VisitlessMimeSource {

	String getActionName();

	boolean isEditable();

	Object getDestinationObject(Object... parameters);

	IMimeInputStream getMimeStream(Object... parameters) throws PreviewException;
}
