package at.cdes.api.plot.compositeDto;

import at.cdes.api.compositeDto.Address;
import java.util.List;

public class PlotOrderTemplateInfo {

	private Address billingAddress;
	private Long id;
	private boolean invalidated;
	private List<PlotOrderItemTemplateInfo> items;
	private Address plotterOrganisationAddress;
	private Long projectId;

	public void setBillingAddress(Address billingAddress) { this.billingAddress = billingAddress; }
	public <H6T> H6T getBillingAddressId() { return null; } // H6UNKNOWN
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getDescription() { return null; } // H6UNKNOWN
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public boolean getInvalidated() { return invalidated; }
	public void setInvalidated(boolean invalidated) { this.invalidated = invalidated; }
	public List<PlotOrderItemTemplateInfo> getItems() { return items; }
	public void setItems(List<PlotOrderItemTemplateInfo> items) { this.items = items; }
	public <H6T> H6T getKindOfDelivery() { return null; } // H6UNKNOWN
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public void setPlotterOrganisationAddress(Address plotterOrganisationAddress) { this.plotterOrganisationAddress = plotterOrganisationAddress; }
	public <H6T> H6T getPlotterProjectParticipationId() { return null; } // H6UNKNOWN
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public <H6T> H6T getReviewCycleId() { return null; } // H6UNKNOWN
	public <H6T> H6T getTemplateResolver() { return null; } // H6UNKNOWN
}
