/*
 * Gathers the details of one plot order item for a task view. It holds the order item and its plot
 * properties, the document with its release and several versions, the delivery address and
 * country, the initiator, the receipt step and person, and review cycle node data. The extra
 * versions, the initiator pair and the review cycle fields can only be set here.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

public class PlotTaskItemInfo {

	/**
	 * Five fields share the DocumentVersion type, so a mix-up between them still compiles. Only
	 * documentVersion can be read back in this class.
	 */
	private DocumentVersion asBuiltFirstVersion;
	/**
	 * The delivery address belongs to the item, while PlotTaskInfo holds one billing address for
	 * the whole order.
	 */
	private OrderAddress deliveryAddress;
	private Country deliveryCountry;
	private Document document;
	private DocumentRelease documentRelease;
	private DocumentVersion documentVersion;
	private DocumentVersion firstVersion;
	/**
	 * The initiator is held twice, as a ProjectParticipant and as a Person, and the two are set
	 * independently.
	 */
	private ProjectParticipant initiatorParticipant;
	private Person initiatorPerson;
	private DocumentVersion otherVersion;
	private PlottOrderItem plotOrderItem;
	private PlottProperties plotProperties;
	private DocumentVersion previewSupportDocumentVersion;
	/**
	 * receivedPerson and receivedStep form one OrderStep and Person pair, like the stage pairs in
	 * PlotTaskInfo.
	 */
	private Person receivedPerson;
	private OrderStep receivedStep;
	/**
	 * The review cycle node and its released instance are set separately and cannot be read back
	 * in this class.
	 */
	private ReviewCycleNode reviewCycleNode;
	private ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased;

	public void setAsBuiltFirstVersion(DocumentVersion asBuiltFirstVersion) { this.asBuiltFirstVersion = asBuiltFirstVersion; }
	public OrderAddress getDeliveryAddress() { return deliveryAddress; }
	public void setDeliveryAddress(OrderAddress deliveryAddress) { this.deliveryAddress = deliveryAddress; }
	public Country getDeliveryCountry() { return deliveryCountry; }
	public void setDeliveryCountry(Country deliveryCountry) { this.deliveryCountry = deliveryCountry; }
	public Document getDocument() { return document; }
	public void setDocument(Document document) { this.document = document; }
	public DocumentRelease getDocumentRelease() { return documentRelease; }
	public void setDocumentRelease(DocumentRelease documentRelease) { this.documentRelease = documentRelease; }
	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public void setDocumentVersion(DocumentVersion documentVersion) { this.documentVersion = documentVersion; }
	public void setFirstVersion(DocumentVersion firstVersion) { this.firstVersion = firstVersion; }
	public void setInitiatorParticipant(ProjectParticipant initiatorParticipant) { this.initiatorParticipant = initiatorParticipant; }
	public void setInitiatorPerson(Person initiatorPerson) { this.initiatorPerson = initiatorPerson; }
	public void setOtherVersion(DocumentVersion otherVersion) { this.otherVersion = otherVersion; }
	public PlottOrderItem getPlotOrderItem() { return plotOrderItem; }
	public void setPlotOrderItem(PlottOrderItem plotOrderItem) { this.plotOrderItem = plotOrderItem; }
	public PlottProperties getPlotProperties() { return plotProperties; }
	public void setPlotProperties(PlottProperties plotProperties) { this.plotProperties = plotProperties; }
	public void setPreviewSupportDocumentVersion(DocumentVersion previewSupportDocumentVersion) { this.previewSupportDocumentVersion = previewSupportDocumentVersion; }
	public Person getReceivedPerson() { return receivedPerson; }
	public void setReceivedPerson(Person receivedPerson) { this.receivedPerson = receivedPerson; }
	public OrderStep getReceivedStep() { return receivedStep; }
	public void setReceivedStep(OrderStep receivedStep) { this.receivedStep = receivedStep; }
	public void setReviewCycleNode(ReviewCycleNode reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
	public void setReviewCycleNodeInstanceReleased(ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased) { this.reviewCycleNodeInstanceReleased = reviewCycleNodeInstanceReleased; }
}
