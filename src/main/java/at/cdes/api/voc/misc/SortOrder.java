package at.cdes.api.voc.misc;

/** Sort column and direction of a list export. */
public class SortOrder {
	private String id;
	private SortDirection direction;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public SortDirection getDirection() { return direction; }
	public void setDirection(SortDirection direction) { this.direction = direction; }
}
