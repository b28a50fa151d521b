/*
 * Describes a listener attached to a review cycle node. It holds a name, a listener name, a rule
 * string, an Integer position and a pre-listener flag.
 */
package at.cdes.api.dto;

public class ReviewCycleNodeListener extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String listenerName;
	/**
	 * ognlRule is stored as plain text, and nothing here parses or checks it.
	 */
	private String ognlRule;
	private Integer position;
	private Long reviewCycleNodeId;
	/**
	 * The field is named isPreListener, so its accessors are getIsPreListener and
	 * setIsPreListener; it is a boxed Boolean and can be null.
	 */
	private Boolean isPreListener;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getListenerName() { return listenerName; }
	public void setListenerName(String listenerName) { this.listenerName = listenerName; }
	public String getOgnlRule() { return ognlRule; }
	public void setOgnlRule(String ognlRule) { this.ognlRule = ognlRule; }
	public Integer getPosition() { return position; }
	public void setPosition(Integer position) { this.position = position; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Boolean getIsPreListener() { return isPreListener; }
	public void setIsPreListener(Boolean isPreListener) { this.isPreListener = isPreListener; }
}
