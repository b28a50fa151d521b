/*
 * Describes one plot order template: its name, description and comment, project and review cycle
 * ids, billing address, plotter participation and organisation address, kind of delivery, resolver
 * mode and item list. The two Address fields can only be set; every other field has a getter and
 * setter pair.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.compositeDto.Address;
import at.cdes.api.plot.voc.PlotKindOfDelivery;
import at.cdes.api.plot.voc.PlotTemplateResolver;
import java.util.List;

public class PlotOrderTemplateInfo {

	/**
	 * The billing address is held both as an Address and as an id, set independently; this class
	 * does not keep the two in step.
	 */
	private Address billingAddress;
	private Long billingAddressId;
	private String comment;
	private String description;
	private Long id;
	/**
	 * Because this is a primitive, a template that was never flagged reads as not invalidated,
	 * unlike the nullable Boolean used on items.
	 */
	private boolean invalidated;
	private List<PlotOrderItemTemplateInfo> items;
	/**
	 * kindOfDelivery and templateResolver are enums whose values equal their constant names. For
	 * example, PlotKindOfDelivery.getByValue("COURIER") gives COURIER.
	 */
	private PlotKindOfDelivery kindOfDelivery;
	private String name;
	private Address plotterOrganisationAddress;
	private Long plotterProjectParticipationId;
	private Long projectId;
	private Long reviewCycleId;
	private PlotTemplateResolver templateResolver;

	public void setBillingAddress(Address billingAddress) { this.billingAddress = billingAddress; }
	public Long getBillingAddressId() { return billingAddressId; }
	public void setBillingAddressId(Long billingAddressId) { this.billingAddressId = billingAddressId; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public boolean getInvalidated() { return invalidated; }
	public void setInvalidated(boolean invalidated) { this.invalidated = invalidated; }
	public List<PlotOrderItemTemplateInfo> getItems() { return items; }
	public void setItems(List<PlotOrderItemTemplateInfo> items) { this.items = items; }
	public PlotKindOfDelivery getKindOfDelivery() { return kindOfDelivery; }
	public void setKindOfDelivery(PlotKindOfDelivery kindOfDelivery) { this.kindOfDelivery = kindOfDelivery; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPlotterOrganisationAddress(Address plotterOrganisationAddress) { this.plotterOrganisationAddress = plotterOrganisationAddress; }
	public Long getPlotterProjectParticipationId() { return plotterProjectParticipationId; }
	public void setPlotterProjectParticipationId(Long plotterProjectParticipationId) { this.plotterProjectParticipationId = plotterProjectParticipationId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public PlotTemplateResolver getTemplateResolver() { return templateResolver; }
	public void setTemplateResolver(PlotTemplateResolver templateResolver) { this.templateResolver = templateResolver; }
}
