package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.ContextJoin;
import java.util.List;

public class PlotTaskInfo {

	private Person acceptancePerson;
	private OrderStep acceptanceStep;
	private OrderAddress billingAddress;
	private Person completedPerson;
	private OrderStep completedStep;
	private ContextJoin contextJoin;
	private List<PlotTaskItemInfo> itemInfos;
	private Network network;
	private PlottOrder plotOrder;
	private Organisation plotterOrganisation;
	private Project project;
	private OrderStep requestStep;

	public Person getAcceptancePerson() { return acceptancePerson; }
	public OrderStep getAcceptanceStep() { return acceptanceStep; }
	public OrderAddress getBillingAddress() { return billingAddress; }
	public <H6T> H6T getBillingCountry() { return null; } // H6UNKNOWN
	public Person getCompletedPerson() { return completedPerson; }
	public OrderStep getCompletedStep() { return completedStep; }
	public void setContextJoin(ContextJoin contextJoin) { this.contextJoin = contextJoin; }
	public <H6T> H6T getDocumentVersionTask() { return null; } // H6UNKNOWN
	public List<PlotTaskItemInfo> getItemInfos() { return itemInfos; }
	public void setItemInfos(List<PlotTaskItemInfo> itemInfos) { this.itemInfos = itemInfos; }
	public Network getNetwork() { return network; }
	public PlottOrder getPlotOrder() { return plotOrder; }
	public <H6T> H6T getPlotterCountry() { return null; } // H6UNKNOWN
	public Organisation getPlotterOrganisation() { return plotterOrganisation; }
	public Project getProject() { return project; }
	public OrderStep getRequestStep() { return requestStep; }
}
