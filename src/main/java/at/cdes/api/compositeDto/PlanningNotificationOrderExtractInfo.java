/*
 * Holds a list of bounding boxes together with a URL prefix string for an order extract, set
 * through plain setters.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.BoundingBox;
import java.util.List;

public class PlanningNotificationOrderExtractInfo {

	private List<BoundingBox> boundingBoxes;
	private String urlPrefix;

	public void setBoundingBoxes(List<BoundingBox> boundingBoxes) { this.boundingBoxes = boundingBoxes; }
	public void setUrlPrefix(String urlPrefix) { this.urlPrefix = urlPrefix; }
}
