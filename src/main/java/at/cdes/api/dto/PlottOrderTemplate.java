/*
 * Holds a named plot order template with billing address, plotter, project and review cycle ids,
 * plus name, description, comment, kindOfDelivery, a templateResolver string and an invalidated
 * flag. Its accessors pass each value through unchanged.
 */
package at.cdes.api.dto;

public class PlottOrderTemplate extends BaseDto implements Persistent {

	private Long id;
	private Long billingAddressId;
	private Long plotterId;
	private Long projectId;
	private Long reviewCycleId;
	private String name;
	private String description;
	private String comment;
	private String kindOfDelivery;
	/**
	 * templateResolver is kept as an opaque string, and this class neither parses nor checks it.
	 */
	private String templateResolver;
	/**
	 * invalidated has only getInvalidated, with no isInvalidated alias like the one on
	 * PlottOrderItemTemplate. It is a Boolean that reads null until set, so it must be compared
	 * with Boolean.TRUE or null-checked before unboxing.
	 */
	private Boolean invalidated;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getBillingAddressId() { return billingAddressId; }
	public void setBillingAddressId(Long billingAddressId) { this.billingAddressId = billingAddressId; }
	public Long getPlotterId() { return plotterId; }
	public void setPlotterId(Long plotterId) { this.plotterId = plotterId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getKindOfDelivery() { return kindOfDelivery; }
	public void setKindOfDelivery(String kindOfDelivery) { this.kindOfDelivery = kindOfDelivery; }
	public String getTemplateResolver() { return templateResolver; }
	public void setTemplateResolver(String templateResolver) { this.templateResolver = templateResolver; }
	public Boolean getInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
}
