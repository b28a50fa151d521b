package at.cdes.impl.service;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.LabelJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.review.compositeDto.InstanceInfo;
import at.cdes.api.review.compositeDto.LabelInfo;
import at.cdes.api.review.compositeDto.LabelPageInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.LabelContentDAO;
import at.cdes.impl.dao.LabelDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.export.review.InstanceInfoExporter;
import at.cdes.impl.export.review.InstanceInfoPdfCallable;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;

public class ReviewServiceImpl implements ReviewService {
	private ActionDAO actionDAO;
	private InstanceInfoExporter instanceInfoExporter;
	private LabelDAO labelDAO;
	private LabelContentDAO labelContentDAO;
	private OrganisationDAO organisationDAO;
	private ProjectDAO projectDAO;
	private ProjectUtils projectUtils;
	private OrganisationPersonDAO organisationPersonDAO;
	private Boolean reversePreduration;
	private ReviewCycleDAO reviewCycleDAO;
	private Boolean enableCustomerLogo;
	private SubProjectDAO subProjectDAO;
	private ObjectListDAO objectListDAO;
	private IOneTimeScheduler oneTimeScheduler;
	private NetworkDAO networkDAO;
	private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
	private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;
	private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;
	private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;
	private ReviewUtils reviewUtils;
	private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;
	private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;

	@Override
	public LabelPageInfo getLabelPageInfo(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// checking if user has right Action.LABELS_OVERVIEW for network
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId,
				Action.LABELS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query LabelPageInfo for network [" + networkId
					+ "], Action [" + Action.LABELS_OVERVIEW + "] is missing.");
		}

		Network network = (Network) networkDAO.get(networkId);
		Long maintainerId = network.getMaintainerId();
		Organisation maintainerOrganisation = (Organisation) organisationDAO.get(maintainerId);

		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkId,
				Action.EDIT_LABEL);
		boolean mayEditLabel = networkIdToActions.containsKey(networkId)
				&& networkIdToActions.get(networkId).contains(Action.EDIT_LABEL);

		LabelPageInfo labelPageInfo = new LabelPageInfo();
		labelPageInfo.setOrganisation(maintainerOrganisation);
		labelPageInfo.setMayEditLabel(mayEditLabel);
		labelPageInfo.setNetworkId(networkId);
		return labelPageInfo;
	}

	@Override
	public LabelInfo getLabelInfo(Long organisationPersonId, Long labelId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Network> networks = networkDAO.getByLabelId(labelId);
		List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
		List<Network> orgPersonsNetworks = new ArrayList<Network>();

		if (networkIds.isEmpty()) {
			orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
			for (Network orgPersonsNetwork : orgPersonsNetworks) {
				networkIds.add(orgPersonsNetwork.getId());
			}
		}
		if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds, Action.EDIT_LABEL)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to call getLabelInfo; action [" + Action.EDIT_LABEL + "] is missing for networkIds ["
					+ networkIds + "]");

		}

		LabelInfo labelInfo = new LabelInfo();

		LabelJoin labelJoin = labelDAO.getJoin(labelId);
		List<LabelContent> labelContents = labelContentDAO.getByLabel(labelJoin.getLabel());

		labelInfo.setLabel(labelJoin.getLabel());
		labelInfo.setReviewCycle(labelJoin.getReviewCycle());
		labelInfo.setLabelContents(labelContents);

		return labelInfo;
	}

	@Override
	public List<LabelInfo> getLabelInfos(Long organisationPersonId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Network> networks = networkDAO.getAll();
		List<Long> networkIds = ContainerHelper.getPersistentIdsList((List) networks);
		if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds, Action.LABELS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query LabelInfos, Action [" + Action.LABELS_OVERVIEW + "] is missing.");
		}

		List<LabelJoin> labelJoins = labelDAO.getJoinsByOrganisation(organisationId);

		Map<Long, List<LabelJoin>> labelIdToJoins = new HashMap<Long, List<LabelJoin>>();
		for (LabelJoin labelJoin : labelJoins) {
			Long labelId = labelJoin.getLabelId();
			if (!labelIdToJoins.containsKey(labelId)) {
				labelIdToJoins.put(labelId, new ArrayList<LabelJoin>());
			}
			labelIdToJoins.get(labelId).add(labelJoin);
		}

		List<LabelInfo> labelInfos = new ArrayList<LabelInfo>();
		for (Long labelId : labelIdToJoins.keySet()) {
			List<LabelJoin> currLabelJoins = labelIdToJoins.get(labelId);

			LabelJoin someJoin = currLabelJoins.get(0);

			List<LabelContent> labelContents = new ArrayList<LabelContent>();
			for (LabelJoin currLabelJoin : currLabelJoins) {
				labelContents.add(currLabelJoin.getLabelContent());
			}

			LabelInfo info = new LabelInfo();
			info.setLabel(someJoin.getLabel());
			info.setReviewCycle(someJoin.getReviewCycle());
			info.setLabelContents(labelContents);

			labelInfos.add(info);
		}

		return labelInfos;
	}

	@SuppressWarnings("deprecation")
	@Override
	public ReviewCycleInstance copyReviewCycleInstance(Long organisationPersonId, Long instanceId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		ReviewCycleInstance instance = (ReviewCycleInstance) reviewCycleInstanceDAO.get(instanceId);
		Long subProjectId = instance.getSubProjectId();

		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// test Action.EDIT_OBJECT_LIST
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.EDIT_OBJECT_LIST);
		if (!projectActions.contains(Action.EDIT_OBJECT_LIST)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to copy a review cycle instance in subproject [" + subProjectId
					+ "], privilege [" + Action.EDIT_OBJECT_LIST + "] is missing.");
		}

		// copy instance
		ReviewCycleInstance copy = new ReviewCycleInstance();
		// copy name + "~" + index counter
		String name = getCopyInstanceName(instance.getName(), subProjectId);

		copy.setName(name);
		copy.setChanged(2);
		copy.setDescription(instance.getDescription());
		copy.setDuration(instance.getDuration());
		copy.setDurationMin(instance.getDurationMin());
		copy.setLabelId(instance.getLabelId());
		copy.setDurationPre(instance.getDurationPre());
		copy.setReviewCycleId(instance.getReviewCycleId());
		copy.setSubProjectId(instance.getSubProjectId());
		copy.setRenderLabelOutside(instance.getRenderLabelOutside());

		copy = (ReviewCycleInstance) reviewCycleInstanceDAO.save(copy);

		// copy cellinstances
		List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getByReviewCycleInstance(instanceId);
		for (ReviewCycleCellInstance cellInstance : cellInstances) {
			ReviewCycleCellInstance copyCell = new ReviewCycleCellInstance();
			copyCell.setChanged(2);
			copyCell.setReviewCycleCellId(cellInstance.getReviewCycleCellId());
			copyCell.setStartCell(cellInstance.isStartCell());
			copyCell.setReviewCycleInstanceId(copy.getId());

			copyCell = (ReviewCycleCellInstance) reviewCycleCellInstanceDAO.save(copyCell);

			// copy NodeInstances
			List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO
					.getByReviewCycleCellInstance(cellInstance);

			for (ReviewCycleNodeInstance nodeInstance : nodeInstances) {
				ReviewCycleNodeInstance copyNode = new ReviewCycleNodeInstance();
				copyNode.setDuration(nodeInstance.getDuration());
				copyNode.setDurationMin(nodeInstance.getDurationMin());
				copyNode.setFree(nodeInstance.isFree());
				copyNode.setReviewCycleNodeId(nodeInstance.getReviewCycleNodeId());
				copyNode.setReviewCycleCellInstanceId(copyCell.getId());
				copyNode = (ReviewCycleNodeInstance) reviewCycleNodeInstanceDAO.save(copyNode);

				// copy Notifications
				List<ReviewCycleNodeInstanceNotification> nodeInstanceNotifications = reviewCycleNodeInstanceNotificationDAO
						.getByReviewCycleNodeInstance(nodeInstance);

				for (ReviewCycleNodeInstanceNotification nodeInstanceNotification : nodeInstanceNotifications) {
					ReviewCycleNodeInstanceNotification notificationCopy = new ReviewCycleNodeInstanceNotification();
					notificationCopy.setReviewCycleNodeInstanceId(copyNode.getId());
					notificationCopy
							.setReviewCycleNodeListenerId(nodeInstanceNotification.getReviewCycleNodeListenerId());
					notificationCopy = (ReviewCycleNodeInstanceNotification) reviewCycleNodeInstanceNotificationDAO
							.save(notificationCopy);

					// copy participations
					List<ReviewCycleNodeProjectParticipationsNotification> references = reviewCycleNodeProjectParticipationsNotificationDAO
							.getByNotification(nodeInstanceNotification);
					List<ReviewCycleNodeProjectParticipationsNotification> copyReferences = new ArrayList<ReviewCycleNodeProjectParticipationsNotification>();
					for (ReviewCycleNodeProjectParticipationsNotification reference : references) {
						ReviewCycleNodeProjectParticipationsNotification copyReference = new ReviewCycleNodeProjectParticipationsNotification();
						copyReference.setProjectParticipationId(reference.getProjectParticipationId());
						copyReference.setNotificationId(notificationCopy.getId());
						copyReferences.add(copyReference);
					}
					if (copyReferences.size() > 0)
						reviewCycleNodeProjectParticipationsNotificationDAO.saveBatch(copyReferences);

				}

				// copy Listeners
				List<ReviewCycleNodeInstancePlottOrderListener> listeners = reviewCycleNodeInstancePlottOrderListenerDAO
						.getByReviewCycleNodeInstance(nodeInstance);
				for (ReviewCycleNodeInstancePlottOrderListener listener : listeners) {
					ReviewCycleNodeInstancePlottOrderListener copyListener = new ReviewCycleNodeInstancePlottOrderListener();
					copyListener.setReviewCycleNodeListenerId(listener.getReviewCycleNodeListenerId());
					copyListener.setReferenceId(listener.getReferenceId());
					copyListener.setReviewCycleNodeInstanceId(copyNode.getId());
					copyListener = (ReviewCycleNodeInstancePlottOrderListener) reviewCycleNodeInstancePlottOrderListenerDAO
							.save(copyListener);
				}

				// copy NodePositions
				List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO
						.getByReviewCycleNodeInstance(nodeInstance);
				List<ReviewCycleNodePosition> copyPositions = new ArrayList<ReviewCycleNodePosition>();
				for (ReviewCycleNodePosition nodePosition : nodePositions) {
					ReviewCycleNodePosition copyPosition = new ReviewCycleNodePosition();
					copyPosition.setReviewCycleNodeInstanceId(copyNode.getId());
					copyPosition.setRealmId(nodePosition.getRealmId());
					copyPosition.setProjectParticipationId(nodePosition.getProjectParticipationId());
					copyPositions.add(copyPosition);
				}
				if (copyPositions.size() > 0)
					reviewCycleNodePositionDAO.saveBatch(copyPositions);
			}
		}

		return copy;
	}

	public String getCopyInstanceName(String instanceName, Long subProjectId) {
		// get all instances in subproject
		List<ReviewCycleInstance> existingInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
		int idx = 0;
		boolean unique = false;
		String candidateString = null;
		while (!unique) {
			// search iteratively for name, if it's not there; we found our name
			boolean foundSame = false;
			candidateString = instanceName + "~" + idx;
			for (ReviewCycleInstance cycle : existingInstances) {
				if (cycle.getName() != null && cycle.getName().equals(candidateString)) {
					idx++;
					foundSame = true;
					break;
				}
			}
			if (!foundSame) {
				unique = true;
			}
		}
		return candidateString;
	}

	@Override
	public String triggerExportInstanceInfo(Long loginOrganisationPersonId, Long instanceId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);

		Callable<ScratchFile> job = new InstanceInfoPdfCallable(instanceInfoExporter, this, organisationPersonDAO,
				projectDAO, reviewCycleDAO, reviewUtils, loginOrganisationPersonId, instanceId, enableCustomerLogo);

		UUID uuid = oneTimeScheduler.scheduleJob(job);

		return uuid.toString();
	}

	@Override
	public InstanceInfo getNewInstanceInfo(Long organisationPersonId, Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// test Action.OBJECT_LISTS_OVERVIEW
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to show information about instance in project [" + projectId + "], privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		// get current user locale
		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

		projectDAO.getLocalisationJoinBySubProject(subProjectId);

		// content locales are left unset
		List<String> contentLocales = null;

		// get the first object list of the sub project, just to render cells
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		ObjectList objectList = objectLists.get(0);

		// fetch existing labels
		Map<Long, List<Label>> cycleIdToLabels = getCycleIdToLabels();

		// prepare instanceInfo
		// additionally add preduration
		InstanceInfo instanceInfo = new InstanceInfo();
		instanceInfo.setContextJoin(contextJoin);
		instanceInfo.setObjectList(objectList);
		instanceInfo.setCycleIdToLabels(cycleIdToLabels);
		instanceInfo.setReversePreDuration(reversePreduration);
		instanceInfo.setInstance(new ReviewCycleInstance());
		instanceInfo.setReviewCycle(null);
		instanceInfo.setLabel(null);
		instanceInfo.setHasDocumentVersions(false);
		instanceInfo.setCellInstanceInfos(new ArrayList<>());

		// populate default participation selection
		List<ParticipationSelectionJoin> allowedParticipationSelectionJoins = projectUtils
				.getParticipationSelectionJoinsBySubProject(subProjectId);
		instanceInfo.setParticipationSelectionJoins(allowedParticipationSelectionJoins);

		Map<Long, List<PlottOrderTemplate>> cellIdToPlottOrderTemplates = new HashMap<Long, List<PlottOrderTemplate>>();
		instanceInfo.setCellIdToPlotOrderTemplates(cellIdToPlottOrderTemplates);

		Map<Long, ReviewCyclePositionType> idToPositionType = fetchPositionTypes(userLocale, contentLocales);
		fetchCycleDataByContextJoin(instanceInfo, contextJoin, userLocale, contentLocales, idToPositionType);

		Map<Long, List<ReviewCycleNodeListener>> nodeIdToListeners = fetchNodeListeners(userLocale, contentLocales);
		instanceInfo.setNodeIdToListeners(nodeIdToListeners);

		return instanceInfo;
	}

}
