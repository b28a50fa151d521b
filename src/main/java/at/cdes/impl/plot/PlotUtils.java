/*
 * Creates, signs and deletes plot orders for document versions, keeping their order steps, items
 * and tasks consistent. generatePlotOrderFromTemplate either appends items to an unfinished order
 * of the same template and billing address, or builds a new order with a finished request step, an
 * open acceptance step and a review-cycle plot task. resolveProperties and resolvePropertiesInner
 * fill the order and create one item, address and plot-properties row per receiver.
 * acceptPlotOrder, completePlotOrder and receivePlotOrder then sign the acceptance, completed and
 * per-receiver steps in that order, each through signOrderStep. The delete methods remove tasks,
 * received-step links, orders and their steps, and all of them except deletePlotOrder also remove
 * items with their addresses and plot properties; the only shared state is the collaborators
 * injected through the setters.
 */
package at.cdes.impl.plot;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.PlotOrderAcceptanceTask;
import at.cdes.api.dto.PlotOrderAcceptanceTaskDone;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationOrderStep;
import at.cdes.api.dto.ReceivedPlottOrderStep;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.dto.ReviewCyclePlottTaskDone;
import at.cdes.api.dto.Signature;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.plot.compositeDto.PlotTaskInfo;
import at.cdes.api.plot.compositeDto.PlotTaskItemInfo;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.plot.AcceptedMode;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrderAddressDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDoneDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.dao.PlottOrderItemTemplateDAO;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.PlottPropertiesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationOrderStepDAO;
import at.cdes.impl.dao.ReceivedPlottOrderStepDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDoneDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.digest.OrderStepDigester;
import at.cdes.impl.document.util.DocumentVersionHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.plot.PlotHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances hold no data of their own besides the injected collaborators. No field is checked for
 * null, so each collaborator a called method uses must be set before the call.
 */
public class PlotUtils {

	private static final Logger log = LoggerFactory.getLogger(PlotUtils.class);

	private CertificateDAO certificateDAO;
	private DocumentDAO documentDAO;
	private DocumentVersionDAO documentVersionDAO;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private OrderAddressDAO orderAddressDAO;
	private OrderStepDAO orderStepDAO;
	/**
	 * Hashes an order step together with its participation link; the hash becomes the step's
	 * digest in generateRequestOrderStep and signOrderStep.
	 */
	private OrderStepDigester orderStepDigester;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonVariablesDAO personVariablesDAO;
	private PlottOrderDAO plotOrderDAO;
	private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;
	private PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO;
	private PlottOrderItemDAO plotOrderItemDAO;
	private PlottOrderItemTemplateDAO plotOrderItemTemplateDAO;
	private PlottOrderTemplateDAO plotOrderTemplateDAO;
	private PlottPropertiesDAO plotPropertiesDAO;
	private ProjectDAO projectDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipationOrderStepDAO projectParticipationOrderStepDAO;
	/**
	 * Rows here tie a plot order to each per-receiver order step made in completePlotOrder; both
	 * delete paths read them to find those steps.
	 */
	private ReceivedPlottOrderStepDAO receivedPlotOrderStepDAO;
	private ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO;
	private ReviewCyclePlottTaskDoneDAO reviewCyclePlotTaskDoneDAO;
	/**
	 * Turns a step digest, signer, certificate and password into the Signature saved in
	 * signOrderStep.
	 */
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;
	private TaskDAO taskDAO;
	/**
	 * Creates and marks done the review-cycle plot tasks and the plot-order acceptance tasks.
	 */
	private TaskUtils taskUtils;
	private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
	private ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO;
	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
	private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;

	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
		this.documentVersionTaskDAO = documentVersionTaskDAO;
	}

	public void setOrderAddressDAO(OrderAddressDAO orderAddressDAO) {
		this.orderAddressDAO = orderAddressDAO;
	}

	public void setOrderStepDAO(OrderStepDAO orderStepDAO) {
		this.orderStepDAO = orderStepDAO;
	}

	public void setOrderStepDigester(OrderStepDigester orderStepDigester) {
		this.orderStepDigester = orderStepDigester;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setPlotOrderDAO(PlottOrderDAO plotOrderDAO) {
		this.plotOrderDAO = plotOrderDAO;
	}

	public void setPlotOrderAcceptanceTaskDAO(PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO) {
		this.plotOrderAcceptanceTaskDAO = plotOrderAcceptanceTaskDAO;
	}

	public void setPlotOrderAcceptanceTaskDoneDAO(PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO) {
		this.plotOrderAcceptanceTaskDoneDAO = plotOrderAcceptanceTaskDoneDAO;
	}

	public void setPlotOrderItemDAO(PlottOrderItemDAO plotOrderItemDAO) {
		this.plotOrderItemDAO = plotOrderItemDAO;
	}

	public void setPlotOrderItemTemplateDAO(PlottOrderItemTemplateDAO plotOrderItemTemplateDAO) {
		this.plotOrderItemTemplateDAO = plotOrderItemTemplateDAO;
	}

	public void setPlotOrderTemplateDAO(PlottOrderTemplateDAO plotOrderTemplateDAO) {
		this.plotOrderTemplateDAO = plotOrderTemplateDAO;
	}

	public void setPlotPropertiesDAO(PlottPropertiesDAO plotPropertiesDAO) {
		this.plotPropertiesDAO = plotPropertiesDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	public void setProjectParticipationOrderStepDAO(ProjectParticipationOrderStepDAO projectParticipationOrderStepDAO) {
		this.projectParticipationOrderStepDAO = projectParticipationOrderStepDAO;
	}

	public void setReceivedPlotOrderStepDAO(ReceivedPlottOrderStepDAO receivedPlotOrderStepDAO) {
		this.receivedPlotOrderStepDAO = receivedPlotOrderStepDAO;
	}

	public void setReviewCyclePlotTaskDAO(ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO) {
		this.reviewCyclePlotTaskDAO = reviewCyclePlotTaskDAO;
	}

	public void setReviewCyclePlotTaskDoneDAO(ReviewCyclePlottTaskDoneDAO reviewCyclePlotTaskDoneDAO) {
		this.reviewCyclePlotTaskDoneDAO = reviewCyclePlotTaskDoneDAO;
	}

	public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
		this.signatureCalculator = signatureCalculator;
	}

	public void setSignatureDAO(SignatureDAO signatureDAO) {
		this.signatureDAO = signatureDAO;
	}

	public void setTaskDAO(TaskDAO taskDAO) {
		this.taskDAO = taskDAO;
	}

	public void setTaskUtils(TaskUtils taskUtils) {
		this.taskUtils = taskUtils;
	}

	public void setReviewCycleNodeInstanceReleasedDAO(ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO) {
		this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
	}

	public void setReviewCycleCellInstanceReleasedDAO(
			ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO) {
		this.reviewCycleCellInstanceReleasedDAO = reviewCycleCellInstanceReleasedDAO;
	}

	public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
		this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
	}

	public void setReviewCycleNodePositionDAO(ReviewCycleNodePositionDAO reviewCycleNodePositionDAO) {
		this.reviewCycleNodePositionDAO = reviewCycleNodePositionDAO;
	}

	public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
		this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
	}

	/**
	 * Returns the open order the document version was added to, or a new one. The new path runs
	 * resolveProperties with onlyItems false, so the header is filled and saved before its steps
	 * and task are made. The plotter supplies the locale for the task and the project id, while
	 * clientParticipant signs the request step. A null return comes only from resolveProperties
	 * returning null.
	 */
	public PlottOrder generatePlotOrderFromTemplate(DebugContext debugContext, Long documentVersionId, Long plotOrderTemplateId, ProjectParticipant clientParticipant, ProjectParticipation plotter) {
		// Paired with the closeDebugNode calls in the new-order null exit and at the end of the
		// method.
		debugContext.openDebugNode("generatePlotOrderFromTemplate");
		PlottOrderTemplate plotOrderTemplate = plotOrderTemplateDAO.get(plotOrderTemplateId);
		PlottOrder plotOrder;
		// Resolved through the plotter participation's main participant. The locale read from it
		// goes into the generated task, so a missing row fails here before any order is written.
		PersonVariables plotterPersonVariables = personVariablesDAO.getByParticipationViaMainParticipant(plotter.getId());
		String userLocale = plotterPersonVariables.getUserLocale();
		// Only orders of this template that are still unfinished are candidates for reuse.
		List<PlottOrder> openPlotOrders = plotOrderDAO.getUnfinishedByTemplate(plotOrderTemplateId);
		boolean orderFound = false;
		plotOrder = null;
		// Takes the first open order whose billing address equals the template's; orders with no
		// billing address are never reused. The template's billing address is unboxed with
		// longValue, so it must be non-null whenever some open order has one. Example: open orders
		// with billing ids null, 12, 12 and template id 12 pick the second order in the list.
		for (PlottOrder openPlotOrder : openPlotOrders) {
			if (openPlotOrder.getBillingAddressId() != null && openPlotOrder.getBillingAddressId().longValue() == plotOrderTemplate.getBillingAddressId().longValue()) {
				plotOrder = openPlotOrder;
				orderFound = true;
				break;
			}
		}
		// An empty list always leaves orderFound false, so this condition amounts to no matching
		// order being found.
		if (openPlotOrders.size() == 0 || !orderFound) {
			plotOrder = new PlottOrder();
			// Sets the header fields, saves the order to get an id, and adds items that point to
			// that id.
			plotOrder = resolveProperties(documentVersionId, plotOrder, plotOrderTemplate, plotter, false);
			if (plotOrder == null) {
				debugContext.closeDebugNode("plotOrder is null (no valid recipients could be found)");
				return null;
			}
			// The request step is created already finished and signed off by the client
			// participant. The acceptance step stays open for acceptPlotOrder to sign.
			OrderStep requestStep = generateRequestOrderStep(clientParticipant.getId(), clientParticipant.getParticipationId());
			OrderStep acceptanceStep = generateAcceptanceStep(clientParticipant.getParticipationId());
			// Both step ids exist only after the steps were saved. The order was already saved
			// inside resolveProperties, so it is updated rather than saved again.
			plotOrder.setRequestId(requestStep.getId());
			plotOrder.setAcceptanceId(acceptanceStep.getId());
			plotOrderDAO.update(plotOrder);
			debugContext.addUpdatePlotOrderMessage(plotOrder);
			// Supplies the project localisation and the object planner that are passed on to the
			// task.
			ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
			// The task is bound to the acceptance step. deletePlotOrder later finds it through
			// getByOrderStep on that step, and acceptPlotOrder passes that step id when marking
			// the task done.
			taskUtils.generateReviewCyclePlotTask(
					debugContext, documentVersionId, plotOrder.getId(), acceptanceStep.getId(),
					plotter.getProjectId(), userLocale, contextJoin.getProjectLocalisationId(), plotOrderTemplate.getPlotterId(),
					contextJoin.getObjectPlannerId());
			log.info("Generated PlottOrder [plotOrderTemplateId=" + plotOrderTemplateId + "] [documentVersionId=" + documentVersionId + "]");
		} else {
			// Reuse path: onlyItems true keeps the header, including the job number and steps, and
			// only appends items for this document version. No new task is generated.
			plotOrder = resolveProperties(documentVersionId, plotOrder, plotOrderTemplate, plotter, true);
			if (plotOrder == null) return null;
			plotOrderDAO.update(plotOrder);
			debugContext.addUpdatePlotOrderMessage(plotOrder);
			log.info("PlottOrderItem added [orderJobNumber=" + plotOrder.getJobNumber() + "] [documentVersionId=" + documentVersionId + "]");
		}
		debugContext.closeDebugNode();
		return plotOrder;
	}

	/**
	 * Dispatches on the template's resolver string. Both known groups fill the header unless
	 * onlyItems is set, make sure the order has an id, and hand over to resolvePropertiesInner.
	 * Any other resolver throws before anything is saved.
	 */
	private PlottOrder resolveProperties(Long documentVersionId, PlottOrder plotOrder, PlottOrderTemplate plotOrderTemplate, ProjectParticipation plotter, boolean onlyItems) {
		String templateResolver = plotOrderTemplate.getTemplateResolver();

		// These two resolvers share header handling, and only they copy the template comment.
		if ("ProjectParticipationPlotTemplate".equals(templateResolver) || "ReviewCyclePlotProjectTemplate".equals(templateResolver)) {
			if (!onlyItems) {
				// The job number is the current time in milliseconds, so it grows with creation
				// time.
				plotOrder.setJobNumber(System.currentTimeMillis());
				plotOrder.setBillingAddressId(plotOrderTemplate.getBillingAddressId());
				// The plotter id is the plotter participation's organisation, not the template's
				// plotter id that is used for the task.
				plotOrder.setPlotterId(plotter.getOrganisationId());
				plotOrder.setTemplateId(plotOrderTemplate.getId());
				plotOrder.setProjectId(plotOrderTemplate.getProjectId());
				plotOrder.setComment(plotOrderTemplate.getComment());
				plotOrder.setKindOfDelivery(plotOrderTemplate.getKindOfDelivery());
			}
			// Items reference the order id through orderContractId, so a new order must be saved
			// first. A reused order already has an id and is not saved again.
			if (plotOrder.getId() == null) {
				plotOrderDAO.save(plotOrder);
			}
			return resolvePropertiesInner(documentVersionId, plotOrder, plotOrderTemplate, templateResolver);
		} else if ("ManualPlotTemplate".equals(templateResolver)) {
			// Same header as above, without the comment. With this resolver resolvePropertiesInner
			// assigns no receiver, so the order gets no items here.
			if (!onlyItems) {
				plotOrder.setJobNumber(System.currentTimeMillis());
				plotOrder.setBillingAddressId(plotOrderTemplate.getBillingAddressId());
				plotOrder.setPlotterId(plotter.getOrganisationId());
				plotOrder.setTemplateId(plotOrderTemplate.getId());
				plotOrder.setProjectId(plotOrderTemplate.getProjectId());
				plotOrder.setKindOfDelivery(plotOrderTemplate.getKindOfDelivery());
			}
			if (plotOrder.getId() == null) {
				plotOrderDAO.save(plotOrder);
			}
			return resolvePropertiesInner(documentVersionId, plotOrder, plotOrderTemplate, templateResolver);
		} else {
			// Unknown resolvers fail here, before the order is saved or any item is built.
			throw new IllegalArgumentException("Unsupported templateResolver: [" + templateResolver + "]");
		}
	}

	/**
	 * Builds one PlottOrderItem per receiver for each valid item template and saves them in one
	 * batch. The document version must have an active released node instance; its cell instance
	 * leads to the review cycle instance in which delivery nodes are looked up.
	 * ProjectParticipationPlotTemplate reads the receiver participation straight from the item
	 * template, and ReviewCyclePlotProjectTemplate derives receivers from a node. Any other
	 * resolver yields no receiver and no item.
	 */
	private PlottOrder resolvePropertiesInner(Long documentVersionId, PlottOrder plotOrder, PlottOrderTemplate plotOrderTemplate, String templateResolver) {

		DocumentVersion documentVersion = documentVersionDAO.get(documentVersionId);

		// Dereferenced at once, so a document version without an active released node instance
		// ends the call with a NullPointerException before any item exists.
		ReviewCycleNodeInstanceReleased activeReviewCycleNodeInstanceReleased = reviewCycleNodeInstanceReleasedDAO.getActiveByDocumentVersion(documentVersionId);
		Long activeReviewCycleNodeInstanceReleasedId = activeReviewCycleNodeInstanceReleased.getId();
		Long activeReviewCycleCellInstanceRelId = activeReviewCycleNodeInstanceReleased.getReviewCycleCellInstanceId();
		ReviewCycleCellInstanceReleased activeReviewCycleCellInstanceRel = reviewCycleCellInstanceReleasedDAO.get(activeReviewCycleCellInstanceRelId);
		Long activeReviewCycleInstanceRelId = activeReviewCycleCellInstanceRel.getReviewCycleInstanceId();
		Long documentId = documentVersion.getDocumentId();
		// Read on every call but used only when a delivery node is an end node.
		ObjectPlannerRelease releasedObjectPlanner = objectPlannerReleaseDAO.getReleasedObjectPlannerForDocument(documentId);

		// Item templates are fetched by the order template id.
		List<PlottOrderItemTemplate> itemTemplates = plotOrderItemTemplateDAO.getByOrderContract(plotOrderTemplate.getId());
		List<PlottOrderItem> newItems = new ArrayList<>();

		for (PlottOrderItemTemplate itemTemplate : itemTemplates) {

			// Invalidated item templates produce no item.
			if (itemTemplate.isInvalidated()) continue;

			Long deliveryReceiverId = null;
			if ("ProjectParticipationPlotTemplate".equals(templateResolver)) {
				// Here the delivery address id holds the receiver participation id, which the
				// common path below resolves.
				deliveryReceiverId = itemTemplate.getDeliveryAddressId();
			} else if ("ReviewCyclePlotProjectTemplate".equals(templateResolver)) {
				// For review-cycle templates the delivery address id names a review cycle node.
				// Items without one are skipped.
				Long deliveryNodeId = itemTemplate.getDeliveryAddressId();
				if(deliveryNodeId == null || itemTemplate.isInvalidated()) continue;
				// The node is looked up inside the active review cycle instance. A node missing
				// there aborts the call with a RuntimeException before the batch save at the end
				// runs.
				ReviewCycleNodeInstanceReleased deliveryNodeInstanceReleased = reviewCycleNodeInstanceReleasedDAO.getByReviewCycleInstanceReleased(activeReviewCycleInstanceRelId, deliveryNodeId);
				if (deliveryNodeInstanceReleased == null) {
					throw new RuntimeException("deliveryNodeInstanceReleased == null");
				} else {
					// A node with no result options counts as an end node. End nodes deliver to
					// the released object planner; other nodes deliver to every participation
					// positioned on them.
					boolean isEndNode = reviewCycleResultOptionDAO.getByReviewCycleNode(deliveryNodeId).isEmpty();
					if (!isEndNode) {
						// Positions are limited to this node instance and this document version.
						List<IReviewCycleNodePosition> positions = reviewCycleNodePositionDAO
								.getByNodeInstanceReleasedAndDocumentVersion(deliveryNodeInstanceReleased.getId(), documentVersionId);
						// Tracks participations that already have an item, so repeated positions
						// of one participation yield only one item.
						List<Long> alreadyReceiving = new ArrayList<>();
						for (IReviewCycleNodePosition position : positions) {
							deliveryReceiverId = position.getProjectParticipationId();
							ProjectParticipation positionsPp = projectParticipationDAO.get(deliveryReceiverId);
							// Example: positions for participations 4, 4 and 6 give items for 4
							// and 6 only.
							if (alreadyReceiving.contains(deliveryReceiverId)) continue; //Send only once to a participation
							// With evaluateMailReceivers off, every participation receives an
							// item; with it on, only those whose mail flag is set do. Example:
							// with the flag on, participation 6 without a mail flag gets none.
							if (!itemTemplate.isEvaluateMailReceivers() || positionsPp.isMailFlag()) {
								alreadyReceiving.add(deliveryReceiverId);
								PlottOrderItem newItem = new PlottOrderItem();
								newItem.setDocumentVersionId(documentVersionId);
								newItem.setNodeInstanceReleaseId(activeReviewCycleNodeInstanceReleasedId);
								newItem.setReceiverId(deliveryReceiverId);
								newItem.setTemplateId(itemTemplate.getId());

								// The address is copied from the receiver's organisation and
								// person data into a new OrderAddress row, so the item keeps the
								// address as it was at creation.
								OrganisationPersonJoin opJoin = organisationPersonDAO
										.getOrganisationPersonJoinByParticipationViaMainParticipant(deliveryReceiverId);
								OrderAddress address = new OrderAddress();
								address.setCountryId(opJoin.getOpCountryId());
								address.setPostalAddress(opJoin.getOrganisationPersonPostalAddress());
								address.setPostalCode(opJoin.getOrganisationPersonPostalCode());
								address.setLocalityName(opJoin.getOrganisationPersonLocalityName());
								address.setTitle(opJoin.getPersonTitle());
								address.setGender(opJoin.getPersonGender());
								address.setGivenName(opJoin.getPersonGivenName());
								address.setSurName(opJoin.getPersonSurName());
								address.setOrganisationalUnitName(opJoin.getOrganisationPersonOrganisationalUnitName());
								address.setOrganisationName(opJoin.getOrganisationName());

								address.setType(0);
								address = orderAddressDAO.save(address);

								newItem.setDeliveryAddressId(address.getId());

								Long templatePlotPropertiesId = itemTemplate.getPlottPropertiesId();
								// Starts from the item template's plot properties and replaces the
								// page box and user unit with the document version's. The result
								// is then saved and the returned id is stored on the item.
								PlottProperties plotProperties = new PlottProperties(plotPropertiesDAO.get(templatePlotPropertiesId));
								plotProperties.setLlx(documentVersion.getLlx());
								plotProperties.setLly(documentVersion.getLly());
								plotProperties.setUrx(documentVersion.getUrx());
								plotProperties.setUry(documentVersion.getUry());
								plotProperties.setUserUnit(documentVersion.getUserUnit());
								plotProperties = plotPropertiesDAO.save(plotProperties);

								newItem.setPlottPropertiesId(plotProperties.getId());
								newItem.setOrderContractId(plotOrder.getId());
								newItem.setCreated(DateHelper.getCurrentUtcSeconds());

								newItems.add(newItem);
							}
						}
						// Reset so the common path below does not add a second item; items for
						// non-end nodes are complete at this point.
						deliveryReceiverId = null;
					} else {
						// End node: the receiver is the planner of the released object planner,
						// which must exist for the document.
						deliveryReceiverId = releasedObjectPlanner.getPlannerId();
					}
				}
			}

			// Reached with null for non-end nodes, for templates without a receiver, and for any
			// resolver other than the two handled above.
			if(deliveryReceiverId == null) continue;

			PlottOrderItem newItem = new PlottOrderItem();
			newItem.setDocumentVersionId(documentVersionId);
			newItem.setNodeInstanceReleaseId(activeReviewCycleNodeInstanceReleasedId);
			newItem.setReceiverId(deliveryReceiverId);
			newItem.setTemplateId(itemTemplate.getId());

			// A receiver id without a participation row is skipped silently; no address or
			// properties are saved for it.
			ProjectParticipation pp = projectParticipationDAO.get(deliveryReceiverId);
			if (pp == null) continue;

			// Same address and plot-properties copy as in the position loop, here for a single
			// receiver.
			OrganisationPersonJoin opJoin = organisationPersonDAO.getOrganisationPersonJoinByParticipationViaMainParticipant(pp.getId());
			OrderAddress address = new OrderAddress();
			address.setCountryId(opJoin.getOpCountryId());
			address.setPostalAddress(opJoin.getOrganisationPersonPostalAddress());
			address.setPostalCode(opJoin.getOrganisationPersonPostalCode());
			address.setLocalityName(opJoin.getOrganisationPersonLocalityName());
			address.setTitle(opJoin.getPersonTitle());
			address.setGender(opJoin.getPersonGender());
			address.setGivenName(opJoin.getPersonGivenName());
			address.setSurName(opJoin.getPersonSurName());
			address.setOrganisationalUnitName(opJoin.getOrganisationPersonOrganisationalUnitName());
			address.setOrganisationName(opJoin.getOrganisationName());

			address.setType(0);
			address = orderAddressDAO.save(address);

			newItem.setDeliveryAddressId(address.getId());

			Long templatePlotPropertiesId = itemTemplate.getPlottPropertiesId();
			PlottProperties plotProperties = new PlottProperties(plotPropertiesDAO.get(templatePlotPropertiesId));
			plotProperties.setLlx(documentVersion.getLlx());
			plotProperties.setLly(documentVersion.getLly());
			plotProperties.setUrx(documentVersion.getUrx());
			plotProperties.setUry(documentVersion.getUry());
			plotProperties.setUserUnit(documentVersion.getUserUnit());
			plotProperties = plotPropertiesDAO.save(plotProperties);

			newItem.setPlottPropertiesId(plotProperties.getId());
			newItem.setOrderContractId(plotOrder.getId());
			// Items built here get a created time, like items built in the position loop above.
			newItem.setCreated(DateHelper.getCurrentUtcSeconds());

			newItems.add(newItem);

		}

		// Nothing is written for an order that received no items, and the order itself stays
		// saved.
		if (newItems.size() > 0) {
			plotOrderItemDAO.saveBatch(newItems);
		}

		// Returns the same order instance that was passed in.
		return plotOrder;
	}

	/**
	 * Creates a step that is finished at creation, links it to the client's participation with the
	 * client participant as signer, and stores a digest over the step and the link. The step is
	 * saved first because the link needs its id, and the digest is computed after the link is
	 * saved so it covers the link. No Signature is created for this step.
	 */
	private OrderStep generateRequestOrderStep(Long clientParticipantId, Long projectParticipationId) {
		OrderStep orderStep = new OrderStep();
		orderStep.setCreated(DateHelper.getCurrentUtcSeconds());
		orderStep.setFinished(DateHelper.getCurrentUtcSeconds());
		orderStep = orderStepDAO.save(orderStep);

		ProjectParticipationOrderStep projectParticipationOrderStep = new ProjectParticipationOrderStep();
		projectParticipationOrderStep.setOrderStepId(orderStep.getId());
		projectParticipationOrderStep.setProjectParticipationId(projectParticipationId);
		projectParticipationOrderStep.setSignerId(clientParticipantId);
		projectParticipationOrderStep = projectParticipationOrderStepDAO.save(projectParticipationOrderStep);

		String digest = orderStepDigester.getParticipationOrderStepHash(orderStep, projectParticipationOrderStep);
		orderStep.setDigest(digest);
		// The digest calculator id is cleared, as in signOrderStep.
		orderStep.setDigestCalculatorId(null);
		// This second write stores the digest on the step that was already saved.
		orderStepDAO.update(orderStep);
		return orderStep;
	}

	/**
	 * Creates the open acceptance step with no finished time, signer, digest or signature yet.
	 * signOrderStep fills these in when acceptPlotOrder runs.
	 */
	private OrderStep generateAcceptanceStep(Long projectParticipationId) {
		OrderStep orderStep = new OrderStep();
		orderStep.setCreated(DateHelper.getCurrentUtcSeconds());
		orderStep = orderStepDAO.save(orderStep);

		ProjectParticipationOrderStep projectParticipationOrderStep = new ProjectParticipationOrderStep();
		projectParticipationOrderStep.setOrderStepId(orderStep.getId());
		projectParticipationOrderStep.setProjectParticipationId(projectParticipationId);
		projectParticipationOrderStep = projectParticipationOrderStepDAO.save(projectParticipationOrderStep);

		return orderStep;
	}

	/**
	 * Removes every item of the document version together with its address and plot-properties
	 * rows, then deletes the order through deletePlotOrder once it has no items left. Does nothing
	 * when the version has no items.
	 */
	public void deletePlotOrderItemsByDocumentVersion(Long documentVersionId) {
		List<PlottOrderItem> plotOrderItems = plotOrderItemDAO.getByDocumentVersion(documentVersionId);

		// temporarily store plotOrderId for deletePlotOrder() below
		Long plotOrderId = null;
		// Keeps the order id of the last item. Only that order is checked for remaining items, so
		// all items of one version are taken to share one order.
		for (PlottOrderItem plotOrderItem : plotOrderItems) {
			plotOrderId = plotOrderItem.getOrderContractId();
		}
		if (plotOrderId != null) {
			// The raw List cast lets QueryHelper collect the persistent ids of the items.
			List<Long> plotOrderItemIds = QueryHelper.getPersistentIds((List) plotOrderItems);
			List<Long> orderAddressIds = new ArrayList<>();
			List<Long> plotPropertiesIds = new ArrayList<>();
			for (PlottOrderItem plotOrderItem : plotOrderItems) {
				orderAddressIds.add(plotOrderItem.getDeliveryAddressId());
				plotPropertiesIds.add(plotOrderItem.getPlottPropertiesId());
			}

			//delete metadata entities
			orderAddressDAO.deleteBatch(orderAddressIds);
			plotPropertiesDAO.deleteBatch(plotPropertiesIds);

			//delete plotOrderItems
			plotOrderItemDAO.deleteBatch(plotOrderItemIds);

			// if all PlottOrderItems have been deleted, delete the whole order
			List<PlottOrderItem> siblingPlotOrderItems = plotOrderItemDAO.getByOrderContract(plotOrderId);
			// The sibling items are read after this document version's items were deleted, so the
			// order is deleted only when no other item is left on it. Keep this check after the
			// item delete.
			if (siblingPlotOrderItems.isEmpty()) {
				// Removes the order's tasks, received-step links and steps along with the order.
				deletePlotOrder(plotOrderId);
			}
		}
	}

	/**
	 * Deletes one order together with every task tied to its acceptance or completed step, its
	 * acceptance tasks, its received receiver steps, and its request, acceptance, completed and
	 * receiver order steps. Items are not touched here; deletePlotOrderItemsByDocumentVersion
	 * removes them before calling this.
	 */
	public void deletePlotOrder(Long plotOrderId) {
		PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);
		Long acceptanceOrderStepId = plotOrder.getAcceptanceId();
		Long requestOrderStepId = plotOrder.getRequestId();
		Long completedOrderStepId = plotOrder.getCompletedId();
		// completePlotOrder and closePlotOrder set completedId to the acceptance id when there was
		// no completed step, so an equal id means there is no separate completed step. Example:
		// acceptance 7 and completed 7 give false, and step 7 is queried and deleted only once.
		boolean hasCompletedStep = completedOrderStepId != null && !completedOrderStepId.equals(acceptanceOrderStepId);
		// delete all related tasks
		List<ReviewCyclePlottTask> reviewCyclePlotTasks = reviewCyclePlotTaskDAO.getByOrderStep(acceptanceOrderStepId);
		if (hasCompletedStep) {
			reviewCyclePlotTasks.addAll(reviewCyclePlotTaskDAO.getByOrderStep(completedOrderStepId));
		}
		// Task ids, not row ids, are collected, so the same list can also clear the document
		// version task and base task rows.
		List<Long> reviewCyclePlotTaskIds = new ArrayList<>();
		for (ReviewCyclePlottTask reviewCyclePlotTask : reviewCyclePlotTasks) {
			reviewCyclePlotTaskIds.add(reviewCyclePlotTask.getTaskId());
		}
		List<ReviewCyclePlottTaskDone> reviewCyclePlotTasksDone = reviewCyclePlotTaskDoneDAO.getByOrderStep(acceptanceOrderStepId);
		if (hasCompletedStep) {
			reviewCyclePlotTasksDone.addAll(reviewCyclePlotTaskDoneDAO.getByOrderStep(completedOrderStepId));
		}
		List<Long> reviewCyclePlotTaskDoneIds = new ArrayList<>();
		for (ReviewCyclePlottTaskDone reviewCyclePlotTaskDone : reviewCyclePlotTasksDone) {
			reviewCyclePlotTaskDoneIds.add(reviewCyclePlotTaskDone.getTaskId());
		}
		List<PlotOrderAcceptanceTask> plotOrderAcceptanceTasks = plotOrderAcceptanceTaskDAO.getByOrder(plotOrderId);
		List<Long> plotOrderAcceptanceTaskIds = new ArrayList<>();
		for (PlotOrderAcceptanceTask plotOrderAcceptanceTask : plotOrderAcceptanceTasks) {
			plotOrderAcceptanceTaskIds.add(plotOrderAcceptanceTask.getTaskId());
		}
		List<PlotOrderAcceptanceTaskDone> plotOrderAcceptanceTasksDone = plotOrderAcceptanceTaskDoneDAO.getByOrder(plotOrderId);
		List<Long> plotOrderAcceptanceTaskDoneIds = new ArrayList<>();
		for (PlotOrderAcceptanceTaskDone plotOrderAcceptanceTaskDone : plotOrderAcceptanceTasksDone) {
			plotOrderAcceptanceTaskDoneIds.add(plotOrderAcceptanceTaskDone.getTaskId());
		}

		// Union of the four kinds of task ids. The specific task rows are deleted first, then the
		// document version task rows and the base task rows that share these ids.
		List<Long> taskIds = new ArrayList<>();
		taskIds.addAll(reviewCyclePlotTaskIds);
		taskIds.addAll(reviewCyclePlotTaskDoneIds);
		taskIds.addAll(plotOrderAcceptanceTaskIds);
		taskIds.addAll(plotOrderAcceptanceTaskDoneIds);
		reviewCyclePlotTaskDAO.deleteBatch(reviewCyclePlotTaskIds);
		reviewCyclePlotTaskDoneDAO.deleteBatch(reviewCyclePlotTaskDoneIds);
		plotOrderAcceptanceTaskDAO.deleteBatch(plotOrderAcceptanceTaskIds);
		plotOrderAcceptanceTaskDoneDAO.deleteBatch(plotOrderAcceptanceTaskDoneIds);
		documentVersionTaskDAO.deleteBatch(taskIds);
		taskDAO.deleteBatch(taskIds);

		// delete receivedPlotOrderStep objects before the plotOrder itself
		List<ReceivedPlottOrderStep> receivedPlotOrderSteps = receivedPlotOrderStepDAO.getByOrder(plotOrderId);
		// Each receiver step loses its received link and its participation link before the order
		// and the steps themselves are deleted.
		for (ReceivedPlottOrderStep receivedPlotOrderStep : receivedPlotOrderSteps) {
			receivedPlotOrderStepDAO.deleteByOrderStep(receivedPlotOrderStep.getOrderStepId());
			projectParticipationOrderStepDAO.deleteByOrderStep(receivedPlotOrderStep.getOrderStepId());
		}

		// delete plotOrder
		plotOrderDAO.delete(plotOrderId);

		// delete plotOrder's OrderSteps
		orderStepDAO.delete(acceptanceOrderStepId);
		orderStepDAO.delete(requestOrderStepId);
		if (hasCompletedStep) {
			orderStepDAO.delete(completedOrderStepId);
		}
		// Receiver steps are deleted only after their link rows above.
		for (ReceivedPlottOrderStep receivedPlotOrderStep : receivedPlotOrderSteps) {
			orderStepDAO.delete(receivedPlotOrderStep.getOrderStepId());
		}
	}


	/**
	 * Batch form of deletePlotOrder for many orders, which also removes their items, addresses and
	 * plot properties. Ids are gathered per order first, then each kind is deleted in one batch
	 * call that is skipped when empty. An empty collection deletes nothing.
	 */
	public void deletePlotOrders(Collection<Long> plotOrderIds) {
		List<Long> plotOrderItemIds = new ArrayList<>();
		List<Long> orderAddressIds = new ArrayList<>();
		List<Long> plotPropertiesIds = new ArrayList<>();
		List<Long> reviewCyclePlotTaskIds = new ArrayList<>();
		List<Long> reviewCyclePlotTaskDoneIds = new ArrayList<>();
		List<Long> plotOrderAcceptanceTaskIds = new ArrayList<>();
		List<Long> plotOrderAcceptanceTaskDoneIds = new ArrayList<>();
		List<Long> orderStepIdsToDelete = new ArrayList<>();
		List<Long> receivedPlotOrderStepsToDelete = new ArrayList<>();

		for (Long plotOrderId : plotOrderIds) {
			// Each id must name an existing order; its steps are read from it before anything is
			// deleted.
			PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);

			// include order step ids
			Long requestOrderStepId = plotOrder.getRequestId();
			Long acceptanceOrderStepId = plotOrder.getAcceptanceId();
			Long completedOrderStepId = plotOrder.getCompletedId();
			orderStepIdsToDelete.add(requestOrderStepId);
			orderStepIdsToDelete.add(acceptanceOrderStepId);
			orderStepIdsToDelete.add(completedOrderStepId);

			// Receiver step ids go into both lists: one list clears their link rows, the other
			// deletes the steps together with the order's own steps.
			List<ReceivedPlottOrderStep> receivedPlotOrderSteps = receivedPlotOrderStepDAO.getByOrder(plotOrderId);
			for (ReceivedPlottOrderStep receivedPlotOrderStep : receivedPlotOrderSteps) {
				orderStepIdsToDelete.add(receivedPlotOrderStep.getOrderStepId());
				receivedPlotOrderStepsToDelete.add(receivedPlotOrderStep.getOrderStepId());
			}

			// Unlike deletePlotOrder, this method gathers the order's items and deletes them too.
			List<PlottOrderItem> plotOrderItems = plotOrderItemDAO.getByOrderContract(plotOrderId);

			// include order items ids
			plotOrderItemIds.addAll(QueryHelper.getPersistentIds((List) plotOrderItems));

			for (PlottOrderItem plotOrderItem : plotOrderItems) {
				orderAddressIds.add(plotOrderItem.getDeliveryAddressId());
				plotPropertiesIds.add(plotOrderItem.getPlottPropertiesId());

			}
			// Plot tasks bound to the acceptance step and plot tasks bound to the completed step
			// are both collected.
			List<ReviewCyclePlottTask> reviewCyclePlotTasks = reviewCyclePlotTaskDAO.getByOrderStep(acceptanceOrderStepId);
			reviewCyclePlotTasks.addAll(reviewCyclePlotTaskDAO.getByOrderStep(completedOrderStepId));


			// include task ids
			for (ReviewCyclePlottTask reviewCyclePlotTask : reviewCyclePlotTasks) {
				reviewCyclePlotTaskIds.add(reviewCyclePlotTask.getTaskId());
			}

			List<ReviewCyclePlottTaskDone> reviewCyclePlotTasksDone = reviewCyclePlotTaskDoneDAO.getByOrderStep(acceptanceOrderStepId);
			reviewCyclePlotTasksDone.addAll(reviewCyclePlotTaskDoneDAO.getByOrderStep(completedOrderStepId));
			for (ReviewCyclePlottTaskDone reviewCyclePlotTaskDone : reviewCyclePlotTasksDone) {
				reviewCyclePlotTaskDoneIds.add(reviewCyclePlotTaskDone.getTaskId());
			}

			List<PlotOrderAcceptanceTask> plotOrderAcceptanceTasks = plotOrderAcceptanceTaskDAO.getByOrder(plotOrderId);
			for (PlotOrderAcceptanceTask plotOrderAcceptanceTask : plotOrderAcceptanceTasks) {
				plotOrderAcceptanceTaskIds.add(plotOrderAcceptanceTask.getTaskId());
			}

			List<PlotOrderAcceptanceTaskDone> plotOrderAcceptanceTasksDone = plotOrderAcceptanceTaskDoneDAO.getByOrder(plotOrderId);
			for (PlotOrderAcceptanceTaskDone plotOrderAcceptanceTaskDone : plotOrderAcceptanceTasksDone) {
				plotOrderAcceptanceTaskDoneIds.add(plotOrderAcceptanceTaskDone.getTaskId());
			}
		}

		// delete everything in batches
		if (plotOrderItemIds.size() > 0) {
			plotOrderItemDAO.deleteBatch(plotOrderItemIds);
		}
		if (plotPropertiesIds.size() > 0) {
			plotPropertiesDAO.deleteBatch(plotPropertiesIds);
		}
		if (orderAddressIds.size() > 0) {
			orderAddressDAO.deleteBatch(orderAddressIds);
		}
		// Same task-id union as in deletePlotOrder. Document version task and base task rows are
		// removed only when some task id was collected.
		List<Long> taskIds = new ArrayList<>();
		taskIds.addAll(reviewCyclePlotTaskIds);
		taskIds.addAll(reviewCyclePlotTaskDoneIds);
		taskIds.addAll(plotOrderAcceptanceTaskIds);
		taskIds.addAll(plotOrderAcceptanceTaskDoneIds);

		if (reviewCyclePlotTaskIds.size() > 0) {
			reviewCyclePlotTaskDAO.deleteBatch(reviewCyclePlotTaskIds);
		}
		if (reviewCyclePlotTaskDoneIds.size() > 0) {
			reviewCyclePlotTaskDoneDAO.deleteBatch(reviewCyclePlotTaskDoneIds);
		}
		if (plotOrderAcceptanceTaskIds.size() > 0) {
			plotOrderAcceptanceTaskDAO.deleteBatch(plotOrderAcceptanceTaskIds);
		}
		if (plotOrderAcceptanceTaskDoneIds.size() > 0) {
			plotOrderAcceptanceTaskDoneDAO.deleteBatch(plotOrderAcceptanceTaskDoneIds);
		}
		if (taskIds.size() > 0) {
			documentVersionTaskDAO.deleteBatch(taskIds);
			taskDAO.deleteBatch(taskIds);
		}

		// delete receivedPlotOrderStep objects before the plotOrder itself
		for (Long receivedPlotOrderStep : receivedPlotOrderStepsToDelete) {
			// Link rows of receiver steps are removed before the orders and steps they point at.
			receivedPlotOrderStepDAO.deleteByOrderStep(receivedPlotOrderStep);
			projectParticipationOrderStepDAO.deleteByOrderStep(receivedPlotOrderStep);
		}

		// delete plotOrder
		if (plotOrderIds.size() > 0) {
			// Orders are removed before their order steps, in the same order as in
			// deletePlotOrder.
			plotOrderDAO.deleteBatch(plotOrderIds);
		}

		// delete plotOrder's OrderSteps (including previously added 'request', 'acceptance' and 'completed'-steps)
		if (orderStepIdsToDelete.size() > 0) {
			// One batch removes the request, acceptance, completed and receiver steps of all
			// orders.
			orderStepDAO.deleteBatch(orderStepIdsToDelete);
		}
	}

	/**
	 * Returns the delete joins of every order that blocks invalidating the subproject, with all
	 * joins of each blocking order included. The order-level step fields are read from the first
	 * join of each group, so all joins of one order must carry the same step data.
	 */
	public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(
			List<PlotOrderDeleteJoin> allDeleteJoins, boolean checkForProject, Long callingSubProjectId) {
		/**
		 * checkForProject == true --> checks only for orders that are complete for all participants (all subprojects)
		 * checkForProject == false --> checks for orders that are complete for all participants of the currently
		 * called subproject AND that all participants of other subprojects have sent their order
		 * (because these participants cannot sign their order step anymore if their subProject was already invalidated or deleted)
		 */

		boolean deletable;
		List<PlotOrderDeleteJoin> retNonDeletableJoins = new ArrayList<>();
		// The get(0) below requires every group to be non-empty.
		Map<Long, List<PlotOrderDeleteJoin>> plotOrderIdToDeleteJoins = PlotHelper.groupDeleteJoinsByPlotOrder(allDeleteJoins);
		for (Long plotOrderId : plotOrderIdToDeleteJoins.keySet()) {
			// TODO: use dates
			List<PlotOrderDeleteJoin> currJoins = plotOrderIdToDeleteJoins.get(plotOrderId);
			PlotOrderDeleteJoin someJoin = currJoins.get(0);

			// An order counts as open while the acceptance step is missing or not finished, or,
			// unless the acceptance was declined, while the completed step is missing or not
			// finished.
			boolean orderIsOpen = someJoin.getPlotOrderAcceptanceId() == null
					|| someJoin.getAcceptanceStepFinished() == null
					|| (!PlotHelper.isDeclined(someJoin.getAcceptanceStepAcceptedMode())
					&& (someJoin.getCompletedStepId() == null
					|| someJoin.getCompletedStepFinished() == null));

			// Collects the distinct subprojects whose joins reference this order; more than one
			// means the order reaches beyond a single subproject.
			Set<Long> affectedSubProjectIds = new HashSet<>();
			boolean callingSubProjectIsAffected = false;
			for (PlotOrderDeleteJoin currJoin : currJoins) {
				if (!affectedSubProjectIds.contains(currJoin.getSubProjectId())) affectedSubProjectIds.add(currJoin.getSubProjectId());
				// callingSubProjectId is compared with equals, so it must not be null.
				if (callingSubProjectId.equals(currJoin.getSubProject().getId())) callingSubProjectIsAffected = true;
			}
			boolean otherSubProjectsAffected = affectedSubProjectIds.size() > 1;
			deletable = false;
			// Project check: only closed orders are deletable, whatever subprojects they touch.
			if (checkForProject) {
				if (!orderIsOpen) {
					// order is declined, resent, accepted or completed --> deletable
					deletable = true;
				}
			} else {
				// Subproject check: an order touching the calling subproject blocks when it is
				// open or also touches another subproject. Example: for subprojects 3 and 5, a
				// closed order blocks when the calling subproject is 3; when the calling
				// subproject is 4 the order is not touched and is deletable.
				if (callingSubProjectIsAffected && (orderIsOpen || otherSubProjectsAffected)) {
					// does only prevent deletion if someone of the project who
					// receives this subProject (since someone deleted it) has an open request.
					// if there is no other mailReceiver, the order can be deleted.
				} else {
					deletable = true;
				}
			}

			// All joins of a blocking order are returned, not only the first one.
			if (!deletable) {
				retNonDeletableJoins.addAll(currJoins);
			}

		}
		return retNonDeletableJoins;
	}

	/**
	 * Deletes only orders whose acceptance and completed steps both exist, are finished and are
	 * not declined; every other order is left in place. Orders are gathered in a set, so several
	 * joins of one order delete it once. An empty set makes deletePlotOrders skip every batch.
	 */
	public void deletePlotOrdersForSubProjectInvalidate(List<PlotOrderDeleteJoin> allDeleteJoins) {
		Set<Long> plotOrderIdsToDelete = new HashSet<>();
		Map<Long, List<PlotOrderDeleteJoin>> plotOrderIdToDeleteJoins = PlotHelper.groupDeleteJoinsByPlotOrder(allDeleteJoins);
		for (Long plotOrderId : plotOrderIdToDeleteJoins.keySet()) {
			// TODO: use dates
			List<PlotOrderDeleteJoin> currJoins = plotOrderIdToDeleteJoins.get(plotOrderId);
			PlotOrderDeleteJoin someJoin = currJoins.get(0);

			// Any single condition keeps the order. For example, an accepted order whose completed
			// step has no finished time stays.
			if ((someJoin.getAcceptanceStepId() != null && (PlotHelper.isDeclined(someJoin.getAcceptanceStepAcceptedMode())))
					|| (someJoin.getCompletedStepId() != null && (PlotHelper.isDeclined(someJoin.getCompletedStepAcceptedMode())))
					|| someJoin.getAcceptanceStepId() == null
					|| someJoin.getAcceptanceStepFinished() == null
					|| someJoin.getCompletedStepId() == null
					|| someJoin.getCompletedStepFinished() == null
					) {
				// someone declined the plot-order, has not accepted it yet
				// or has not completed it yet
				continue;
			} else {
				plotOrderIdsToDelete.add(someJoin.getPlotOrderId());
			}
		}
		deletePlotOrders(plotOrderIdsToDelete);
	}

	/**
	 * Finishes and signs an existing step. It sets the finished time, accepted mode and comment,
	 * records the signer on the step's participation link, computes the digest over step and link,
	 * creates and saves a Signature over that digest, and writes the step once at the end. The
	 * signer id is set before the digest so the digest covers it. Returns the updated step.
	 */
	private OrderStep signOrderStep(Long orderStepId, ProjectParticipant signer, Certificate certificate, Boolean accepted, String comment, String password) {
		OrderStep orderStep = orderStepDAO.get(orderStepId);
		// The finished time is in seconds with a fraction; 1500 milliseconds becomes 1.5.
		orderStep.setFinished(new Double(System.currentTimeMillis()) / 1000);
		orderStep.setAcceptedMode(AcceptedMode.getByBoolean(accepted).getValue());
		orderStep.setComment(comment);
		// The participation link is looked up by the order step id.
		ProjectParticipationOrderStep participationOrderStep = projectParticipationOrderStepDAO.get(orderStepId);
		if (participationOrderStep == null) {
			// Both warnings are logged before participationOrderStep and signer are used below, so
			// the log carries the ids of the call.
			log.warn("Received participationOrderStep == null for orderStepId [" + orderStepId + "], signer [" + (signer != null ? signer.getId() : "null")
					+ "], certificate [" + (certificate != null ? certificate.getId() : "null") + "]");
		}
		if (signer == null) {
			log.warn("Received signer == null for orderStepId [" + orderStepId + "], certificate [" + (certificate != null ? certificate.getId() : "null") + "]");
		}
		participationOrderStep.setSignerId(signer.getId());
		projectParticipationOrderStepDAO.update(participationOrderStep);

		String digest = orderStepDigester.getParticipationOrderStepHash(orderStep, participationOrderStep);
		orderStep.setDigest(digest);
		orderStep.setDigestCalculatorId(null);

		// The password is only passed on to the signature calculator together with the
		// certificate.
		Signature signature = signatureCalculator.createSignature(signer, digest, certificate, password);
		signature = signatureDAO.save(signature);
		orderStep.setSignatureId(signature.getId());
		// One update stores the finished time, accepted mode, comment, digest and signature id.
		orderStepDAO.update(orderStep);
		return orderStep;
	}

	/**
	 * Signs the order's acceptance step with the accept or decline decision. On decline it returns
	 * the given task id and leaves the task and order as they are. On accept it completes the
	 * review-cycle plot task, opens a completed step linked to the task's participation, and
	 * stores that step on the order. It then returns the id of a new review-cycle plot task bound
	 * to the completed step.
	 */
	public Long acceptPlotOrder(PlotTaskInfo plotTaskInfo, ProjectParticipant signer, Certificate certificate, String password, boolean accepted,
			String comment) {
		Long taskId = plotTaskInfo.getDocumentVersionTask().getTaskId();
		Long participationId = plotTaskInfo.getDocumentVersionTask().getProjectParticipationId();
		Long plotOrderId = plotTaskInfo.getPlotOrder().getId();
		PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);
		Long acceptanceStepId = plotOrder.getAcceptanceId();

		// The returned step is not needed here, because the acceptance step id is already kept
		// from the order.
		signOrderStep(acceptanceStepId, signer, certificate, accepted, comment, password);
		if (accepted) {
			// Marks the current plot task done against the acceptance step.
			taskUtils.doReviewCyclePlotTask(taskId, acceptanceStepId);

			OrderStep completedOrderStep = new OrderStep();
			completedOrderStep.setCreated(new Double(System.currentTimeMillis()) / 1000);
			// The accepted mode is set to 0 here, as for the receiver steps in completePlotOrder.
			// The finished time stays unset until completePlotOrder or closePlotOrder signs this
			// step.
			completedOrderStep.setAcceptedMode(0);
			completedOrderStep = orderStepDAO.save(completedOrderStep);
			Long completedOrderStepId = completedOrderStep.getId();
			ProjectParticipationOrderStep participationOrderStep = new ProjectParticipationOrderStep();
			participationOrderStep.setOrderStepId(completedOrderStep.getId());
			participationOrderStep.setProjectParticipationId(participationId);
			projectParticipationOrderStepDAO.save(participationOrderStep);
			// From here on completedId differs from the acceptance id, which lets deletePlotOrder
			// delete this step too.
			plotOrder.setCompletedId(completedOrderStepId);
			plotOrderDAO.update(plotOrder);

			if (accepted) {
				Long documentVersionId = plotTaskInfo.getDocumentVersionTask().getDocumentVersionId();
				Long projectId = plotTaskInfo.getProject().getId();
				// The task locale is fixed to this value here, while generatePlotOrderFromTemplate
				// uses the plotter's locale.
				String locale = "de";
				Long localisationId = plotTaskInfo.getProject().getLocalisationId();
				Document document = documentDAO.getByDocumentVersion(documentVersionId);
				Long objectPlannerId = document.getObjectPlannerId();
				// A fresh DebugContext is used because this path has none. The task's
				// participation takes the place that the template's plotter id has in
				// generatePlotOrderFromTemplate.
				Long generatedTaskId = taskUtils.generateReviewCyclePlotTask(new DebugContext(), documentVersionId, plotOrderId, completedOrderStepId,
						projectId, locale, localisationId, participationId, objectPlannerId);
				return generatedTaskId;
			}

			return taskId;
		} else {
			return taskId;
		}
	}

	/**
	 * Finishes the order. It signs the completed step when one exists, marks the current task done
	 * and points completedId at the finished step. Unless that step was declined, it creates one
	 * receiver step with its participation and received links for each item whose receiver is set
	 * and whose document version is neither invalidated nor deleted. Confirm-receipt tasks follow
	 * only for a step that is accepted and finished.
	 */
	public void completePlotOrder(PlotTaskInfo plotTaskInfo, Long taskId, String comment, boolean ok, ProjectParticipant signer, Certificate certificate, String password) {
		Long plotOrderId = plotTaskInfo.getPlotOrder().getId();
		PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);

		// sign and finish completedStep (if not already signed)
		Long completedId = plotOrder.getCompletedId();
		if (completedId != null) {
			signOrderStep(completedId, signer, certificate, ok, comment, password);
		}

		// Without a completed step the acceptance step stands in, so the declined or accepted
		// state is then read from the acceptance step.
		Long stepId = completedId != null ? completedId : plotOrder.getAcceptanceId();

		// The task rows are read before doReviewCyclePlotTask runs and are handed to
		// generatePlotOrderAcceptanceTasks at the end.
		BaseTask oldTask = taskDAO.get(taskId);
		DocumentVersionTask oldDocumentVersionTask = documentVersionTaskDAO.get(taskId);
		ReviewCyclePlottTask oldReviewCyclePlotTask = reviewCyclePlotTaskDAO.get(taskId);
		taskUtils.doReviewCyclePlotTask(taskId, stepId);

		// mark plotOrder as completed
		plotOrder.setCompletedId(stepId);
		// When stepId is the acceptance id, completedId now equals acceptanceId, and
		// deletePlotOrder treats that as no separate completed step.
		plotOrderDAO.update(plotOrder);

		Set<Long> receiverParticipationIds = new HashSet<>();

		OrderStep completedStep = orderStepDAO.get(stepId);
		// A step with no accepted mode, or a declined one, creates no receiver steps.
		if (completedStep.getAcceptedMode() != null && completedStep.getAcceptedMode() != AcceptedMode.DECLINED.getValue()) {

			// for all non-deleted recipients...
			List<PlotTaskItemInfo> itemInfos = plotTaskInfo.getItemInfos();
			for (PlotTaskItemInfo itemInfo : itemInfos) {
				PlottOrderItem plotOrderItem = itemInfo.getPlotOrderItem();
				Long plotOrderItemId = plotOrderItem.getId();
				DocumentVersion documentVersion = itemInfo.getDocumentVersion();
				Long receiverId = plotOrderItem.getReceiverId();

				if (receiverId != null && !DocumentVersionHelper.isInvalidatedOrDeleted(documentVersion)) {

					// The set keeps each receiver once for task generation, but a receiver with
					// two items still gets two receiver steps, one per item.
					receiverParticipationIds.add(receiverId);

					// ... create new OrderStep (= "completed receiver step")
					OrderStep receiverOrderStep = new OrderStep();
					receiverOrderStep.setCreated(new Double(System.currentTimeMillis()) / 1000);
					// The item id on the step is how receivePlotOrder maps receiver steps to
					// items, and it accepts only one receiver step per item.
					receiverOrderStep.setOrderItemId(plotOrderItemId);
					receiverOrderStep.setAcceptedMode(0);
					receiverOrderStep = orderStepDAO.save(receiverOrderStep);
					Long receiverOrderStepId = receiverOrderStep.getId();

					// ... create new ProjectParticipationOrderStep (= connection between recipient-to-complete and "completed receiver step")
					ProjectParticipationOrderStep participationOrderStep = new ProjectParticipationOrderStep();
					participationOrderStep.setOrderStepId(receiverOrderStep.getId());
					participationOrderStep.setProjectParticipationId(receiverId);
					projectParticipationOrderStepDAO.save(participationOrderStep);

					// ... create new ReceivedPlotOrderStep (= connection between receiverOrderStep and plotOrder)
					ReceivedPlottOrderStep receivedStep = new ReceivedPlottOrderStep();
					receivedStep.setOrderId(plotOrderId);
					receivedStep.setOrderStepId(receiverOrderStepId);
					// This link lets both delete methods find the receiver steps of the order.
					receivedPlotOrderStepDAO.save(receivedStep);
				}
			}
		}

		// generate "confirm receipt" tasks only if the plot is accepted
		if (completedStep.getFinished() != null && completedStep.getAcceptedMode() != null && completedStep.getAcceptedMode() == AcceptedMode.ACCEPTED.getValue()) {
			// Requires both a finished time and the accepted value. A step that is merely not
			// declined still creates receiver steps above but no acceptance tasks.
			taskUtils.generatePlotOrderAcceptanceTasks(oldTask, oldDocumentVersionTask, oldReviewCyclePlotTask, receiverParticipationIds);
		}
	}

	/**
	 * Does only the signing and completedId steps of completePlotOrder: no task is marked done, no
	 * receiver step is created and no acceptance task is generated.
	 */
	public void closePlotOrder(PlotTaskInfo plotTaskInfo, Long taskId, String comment, boolean ok, ProjectParticipant signer, Certificate certificate, String password) {
		Long plotOrderId = plotTaskInfo.getPlotOrder().getId();
		PlottOrder plotOrder = plotOrderDAO.get(plotOrderId);

		// sign and finish completedStep (if not already signed)
		Long completedId = plotOrder.getCompletedId();
		if (completedId != null) {
			signOrderStep(completedId, signer, certificate, ok, comment, password);
		}

		Long stepId = completedId != null ? completedId : plotOrder.getAcceptanceId();
		// mark plotOrder as completed
		plotOrder.setCompletedId(stepId);
		plotOrderDAO.update(plotOrder);
	}

	/**
	 * Signs the receiver steps of the selected items for one organisation person. A receiver's
	 * acceptance task is marked done once all of that receiver's steps carry a signature. ok
	 * decides accepted or declined for every selected step, and items are matched to steps through
	 * the order item id stored on each receiver step.
	 */
	public void receivePlotOrder(Long organisationPersonId, PlotTaskInfo plotTaskInfo, String comment, String password, boolean ok, Set<Long> selectedPlotOrderItemIds) {
		List<PlotTaskItemInfo> itemInfos = plotTaskInfo.getItemInfos();

		Map<Long, PlotTaskItemInfo> itemIdToItemInfo = new HashMap<>();
		for (PlotTaskItemInfo itemInfo : itemInfos) {
			itemIdToItemInfo.put(itemInfo.getPlotOrderItem().getId(), itemInfo);
		}

		Long plotOrderId = plotTaskInfo.getPlotOrder().getId();
		List<OrderStep> receiverSteps = orderStepDAO.getReceiverOrderSteps(plotOrderId);

		// Builds an item-to-step map, and a second step for the same non-null item id throws.
		// Steps without an item id are never put into the map, so containsKey is false for them
		// and they are simply left out.
		Map<Long, OrderStep> itemIdToReceiverStep = new HashMap<>();
		for (OrderStep receiverStep : receiverSteps) {
			if (itemIdToReceiverStep.containsKey(receiverStep.getOrderItemId())) {
				throw new RuntimeException("Entry for orderItemId [" + receiverStep.getOrderItemId() + "] is not unique.  Please inspect.");
			}
			if (receiverStep.getOrderItemId() != null) {
				itemIdToReceiverStep.put(receiverStep.getOrderItemId(), receiverStep);
			}
		}

		Set<Long> selectedParticipationIds = new HashSet<>();
		Collection<Long> ppIdList = new ArrayList<>();
		for (Long selectedPlotOrderItemId : selectedPlotOrderItemIds) {
			// Selected items with no receiver step are skipped.
			OrderStep step = itemIdToReceiverStep.get(selectedPlotOrderItemId);
			if (step == null) continue;
			// signOrderStep reloads the step by id and sets the comment and accepted mode itself,
			// so these two setters only change the local object.
			step.setComment(comment);
			step.setAcceptedMode(AcceptedMode.getByBoolean(ok).getValue());
			// Every selected item that has a receiver step must also appear in plotTaskInfo's item
			// infos, or this lookup yields null.
			PlottOrderItem plotOrderItem = itemIdToItemInfo.get(selectedPlotOrderItemId).getPlotOrderItem();
			Long receiverId = plotOrderItem.getReceiverId();
			selectedParticipationIds.add(receiverId);
			if (!ppIdList.contains(receiverId)) ppIdList.add(receiverId);
			// The signer is the participant that joins the item's receiver participation and the
			// organisation person. The certificate is looked up for the person alone on each pass.
			ProjectParticipant signer = projectParticipantDAO.getByParticipationAndOrganisationPerson(receiverId, organisationPersonId);
			Certificate certificate = certificateDAO.getSignerCertificate(organisationPersonId);
			// A missing certificate throws before this step is signed.
			if (certificate == null) {
				throw new RuntimeException("Did not find signerCertificate for organisationPersonId [" + organisationPersonId + "]; based on participation ["
						+ receiverId + "] and signer [" + signer.getId() + "]");
			}
			step = signOrderStep(step.getId(), signer, certificate, ok, comment, password);
		}

		// Only acceptance tasks of the receivers of the selected items, for this order, are
		// considered.
		List<DocumentVersionTask> tasksToMarkDone = documentVersionTaskDAO.getPlotOrderAcceptanceTasks(plotOrderId, ppIdList);

		for (DocumentVersionTask plotOrderAcceptanceTask : tasksToMarkDone) {
			Long tasksPPId = plotOrderAcceptanceTask.getProjectParticipationId();
			// if all order steps receiverStep for this PP signed
			receiverSteps = orderStepDAO.getReceiverOrderSteps(plotOrderId);
			// Steps are re-read for each task so that the signatures saved above count. Example:
			// participation 9 owns items 1 and 2 and only item 1 is selected; step 2 has no
			// signature, so the task for 9 stays open.
			boolean allStepsSigned = true;
			for (OrderStep receiverStep : receiverSteps) {
				PlotTaskItemInfo plotTaskItemInfo = itemIdToItemInfo.get(receiverStep.getOrderItemId());
				// Steps whose item is not in the item infos are ignored.
				if (plotTaskItemInfo != null
						&& plotTaskItemInfo.getPlotOrderItem().getReceiverId().equals(tasksPPId)
						&& receiverStep.getSignatureId() == null) {
					allStepsSigned = false;
					break;
				}
			}

			if (allStepsSigned) {
				taskUtils.doPlotOrderAcceptanceTask(plotOrderAcceptanceTask.getTaskId());
			}
		}
	}

}
