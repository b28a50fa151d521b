package at.cdes.api.plot.compositeDto;

import java.util.List;

public class PlotTaskInfo {

	private List<PlotTaskItemInfo> itemInfos;

	public <H6T> H6T getAcceptancePerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getAcceptanceStep() { return null; } // H6UNKNOWN
	public <H6T> H6T getBillingAddress() { return null; } // H6UNKNOWN
	public <H6T> H6T getBillingCountry() { return null; } // H6UNKNOWN
	public <H6T> H6T getCompletedPerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getCompletedStep() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionTask() { return null; } // H6UNKNOWN
	public List<PlotTaskItemInfo> getItemInfos() { return itemInfos; }
	public void setItemInfos(List<PlotTaskItemInfo> itemInfos) { this.itemInfos = itemInfos; }
	public <H6T> H6T getNetwork() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotOrder() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotterCountry() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotterOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getProject() { return null; } // H6UNKNOWN
	public <H6T> H6T getRequestStep() { return null; } // H6UNKNOWN
}
