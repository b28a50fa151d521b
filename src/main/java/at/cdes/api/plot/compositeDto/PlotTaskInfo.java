/*
 * Gathers the data shown for one plot task. This covers the plot order with its project, network,
 * context join and document version task, the plotter organisation, the billing address and
 * countries, and the order steps and persons for request, acceptance and completion. It also holds
 * a list of PlotTaskItemInfo entries. contextJoin, requestPerson and taskStep can be set but not
 * read back here.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.DocumentVersionTask;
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

	/**
	 * The request, acceptance and completion stages each pair an OrderStep with a Person. For the
	 * request stage, only the step has a getter.
	 */
	private Person acceptancePerson;
	private OrderStep acceptanceStep;
	/**
	 * Each country is held beside its address or organisation, billingCountry next to
	 * billingAddress and plotterCountry next to plotterOrganisation, and must be set on its own.
	 */
	private OrderAddress billingAddress;
	private Country billingCountry;
	private Person completedPerson;
	private OrderStep completedStep;
	private ContextJoin contextJoin;
	private DocumentVersionTask documentVersionTask;
	/**
	 * Holds details per item. Each PlotTaskItemInfo carries its own delivery address and country,
	 * apart from the single billing address held here.
	 */
	private List<PlotTaskItemInfo> itemInfos;
	private Network network;
	private PlottOrder plotOrder;
	private Country plotterCountry;
	private Organisation plotterOrganisation;
	private Project project;
	private Person requestPerson;
	private OrderStep requestStep;
	/**
	 * A fourth OrderStep beside request, acceptance and completion; this class has no getter for
	 * it.
	 */
	private OrderStep taskStep;

	public Person getAcceptancePerson() { return acceptancePerson; }
	public void setAcceptancePerson(Person acceptancePerson) { this.acceptancePerson = acceptancePerson; }
	public OrderStep getAcceptanceStep() { return acceptanceStep; }
	public void setAcceptanceStep(OrderStep acceptanceStep) { this.acceptanceStep = acceptanceStep; }
	public OrderAddress getBillingAddress() { return billingAddress; }
	public void setBillingAddress(OrderAddress billingAddress) { this.billingAddress = billingAddress; }
	public Country getBillingCountry() { return billingCountry; }
	public void setBillingCountry(Country billingCountry) { this.billingCountry = billingCountry; }
	public Person getCompletedPerson() { return completedPerson; }
	public void setCompletedPerson(Person completedPerson) { this.completedPerson = completedPerson; }
	public OrderStep getCompletedStep() { return completedStep; }
	public void setCompletedStep(OrderStep completedStep) { this.completedStep = completedStep; }
	public void setContextJoin(ContextJoin contextJoin) { this.contextJoin = contextJoin; }
	public DocumentVersionTask getDocumentVersionTask() { return documentVersionTask; }
	public void setDocumentVersionTask(DocumentVersionTask documentVersionTask) { this.documentVersionTask = documentVersionTask; }
	public List<PlotTaskItemInfo> getItemInfos() { return itemInfos; }
	public void setItemInfos(List<PlotTaskItemInfo> itemInfos) { this.itemInfos = itemInfos; }
	public Network getNetwork() { return network; }
	public void setNetwork(Network network) { this.network = network; }
	public PlottOrder getPlotOrder() { return plotOrder; }
	public void setPlotOrder(PlottOrder plotOrder) { this.plotOrder = plotOrder; }
	public Country getPlotterCountry() { return plotterCountry; }
	public void setPlotterCountry(Country plotterCountry) { this.plotterCountry = plotterCountry; }
	public Organisation getPlotterOrganisation() { return plotterOrganisation; }
	public void setPlotterOrganisation(Organisation plotterOrganisation) { this.plotterOrganisation = plotterOrganisation; }
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	public void setRequestPerson(Person requestPerson) { this.requestPerson = requestPerson; }
	public OrderStep getRequestStep() { return requestStep; }
	public void setRequestStep(OrderStep requestStep) { this.requestStep = requestStep; }
	public void setTaskStep(OrderStep taskStep) { this.taskStep = taskStep; }
}
