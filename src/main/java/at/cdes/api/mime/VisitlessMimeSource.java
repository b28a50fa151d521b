package at.cdes.api.mime;

import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.PreviewException;

public interface VisitlessMimeSource {

	String getActionName();
	Object getDestinationObject(Object[] parameters);
	IMimeInputStream getMimeStream(Object[] parameters) throws PreviewException;
	boolean isEditable();
}
