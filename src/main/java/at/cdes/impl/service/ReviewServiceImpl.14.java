package at.cdes.impl.service;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleEntryCondition;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.api.review.compositeDto.InstanceUpdateInfo;
import at.cdes.api.review.compositeDto.NodePositionUpdateInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryConditionDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.DurationCalculator;
import at.cdes.impl.reviewCycle.DurationInfo;
import at.cdes.impl.reviewCycle.InstanceDurationCalcContext;
import at.cdes.impl.reviewCycle.InstanceDurationCalcContextImpl;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ContainerHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class ReviewServiceImpl implements ReviewService
{
    private ActionDAO actionDAO;

    private DurationCalculator durationCalculator;

    private ProjectDAO projectDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private Boolean reversePreduration;

    private ReviewCycleDAO reviewCycleDAO;

    private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;

    private ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO;

    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

    private SubProjectDAO subProjectDAO;

    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;

    private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;

    private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;

    private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;

    private ReviewUtils reviewUtils;

    public String updateInstance(Long organisationPersonId, InstanceUpdateInfo instanceUpdateInfo)
    {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        ReviewCycleInstance instance = instanceUpdateInfo.getInstance();
        Long subProjectId = instance.getSubProjectId();
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();
        Project project = (Project) projectDAO.get(projectId);
        contextJoin.getNetworkId();
        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);
        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER))
        {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to create review cycle instance in subproject [" + subProjectId
                    + "], privilege [" + Action.EDIT_OBJECT_PLANNER + "] is missing.");
        }

        // Sanity check
        Long instanceId = instance.getId();
        Set<Long> cellInstanceIds = new HashSet<>();
        for (ReviewCycleCellInstance cellInstance : instanceUpdateInfo.getCellInstances())
        {
            if (cellInstance.getReviewCycleInstanceId().longValue() != instanceId.longValue())
            {
                throw new SecurityException("Trying to update cellInstance [" + cellInstance.getId() + "] not matching instanceId [" + instanceId + "]");
            }
            cellInstanceIds.add(cellInstance.getId());
        }
        for (ReviewCycleNodeInstance nodeInstance : instanceUpdateInfo.getNodeInstances())
        {
            if (!cellInstanceIds.contains(nodeInstance.getReviewCycleCellInstanceId()))
            {
                throw new SecurityException("Trying to update nodeInstance [" + nodeInstance.getId()
                        + "] not matching one of the cellInstances of instanceId [" + instanceId + "]");
            }
        }

        // Get the callingOrganisationPerson
        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);

        // Check for duplicates of instance name
        // -------------------------------------
        List<ReviewCycleInstance> networkInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
        String instanceName = instance.getName();
        for (ReviewCycleInstance networkInstance : networkInstances)
        {
            // Objects are quasi identical but a different instance; also names are same =>
            // Problem
            if (networkInstance.getId().longValue() != instance.getId().longValue() && networkInstance.getName().equals(instanceName))
            {
                Integer subProjectNumber = contextJoin.getSubProjectNumber();
                String subProjectName = contextJoin.getSubProjectCode() + (subProjectNumber != null ? subProjectNumber.toString() : "") + " " + contextJoin.getSubProjectName();

                String message = MessageFormat.format(resourceBundle.getString("instanceListDuplicateName"), instanceName, subProjectName);
                return message;
            }
        }

        // Resolve locale information
        // --------------------------
        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        List<String> contentLocales = null;

        // ----------
        // UPDATE
        // ----------

        // Get metamodel
        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        // Update instance
        reviewCycleInstanceDAO.update(instance);

        // Update cell instances
        List<ReviewCycleCellInstance> cellInstances = instanceUpdateInfo.getCellInstances();
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            doUpdateCellInstance(project, cellInstance, cycleInfo);
        }
        reviewCycleCellInstanceDAO.updateBatch(cellInstances);

        // Update node instances
        List<ReviewCycleNodeInstance> nodeInstances = instanceUpdateInfo.getNodeInstances();
        reviewCycleNodeInstanceDAO.updateBatch(nodeInstances);

        // Update node positions
        updateNodePositions(instanceUpdateInfo);

        // Update instance duration
        updateReviewCycleInstanceDurations(cycleInfo, instanceUpdateInfo, projectId);

        // Set changed state of cells and roles
        updateCellInstanceChangedState(instanceId, cellInstances, nodeInstances);

        // Update participations
        updateNotificationParticipations(instanceUpdateInfo);

        // Update reviewCycle plot listeners
        updatePlotListenerTemplate(instanceUpdateInfo);

        return null;
    }

    private void updateNodePositions(InstanceUpdateInfo instanceUpdateInfo)
    {
       
        ReviewCycleInstance instance = instanceUpdateInfo.getInstance();
        Long instanceId = instance.getId();
        List<ReviewCycleNodePosition> oldNodePositions = reviewCycleNodePositionDAO.getByInstanceId(instanceId);
        Map<String, ReviewCycleNodePosition> keyToOldNodePosition = new HashMap<>();
        for (ReviewCycleNodePosition nodePosition : oldNodePositions)
        {
            String key = nodePosition.getReviewCycleNodeInstanceId() + "_" + nodePosition.getRealmId() + "_" + nodePosition.getProjectParticipationId();
            keyToOldNodePosition.put(key, nodePosition);
        }

        // Create new positions
        Set<String> newKeys = new HashSet<>();
        List<ReviewCycleNodePosition> newPositions = new ArrayList<>();
        List<NodePositionUpdateInfo> updateInfos = instanceUpdateInfo.getSelectedNodePositionInfos();
        for (NodePositionUpdateInfo updateInfo : updateInfos)
        {
            String key = updateInfo.getNodeInstanceId() + "_" + updateInfo.getRealmId() + "_" + updateInfo.getParticipationId();
            if (!keyToOldNodePosition.containsKey(key))
            {
                ReviewCycleNodePosition newPosition = new ReviewCycleNodePosition();
                newPosition.setReviewCycleNodeInstanceId(updateInfo.getNodeInstanceId());
                newPosition.setRealmId(updateInfo.getRealmId());
                newPosition.setProjectParticipationId(updateInfo.getParticipationId());
                newPositions.add(newPosition);
            }
            newKeys.add(key);
        }

        // Delete deselected positions
        Set<Long> nodePositionIdsToBeDeleted = new HashSet<>();
        for (String key : keyToOldNodePosition.keySet())
        {
            if (!newKeys.contains(key))
            {
                ReviewCycleNodePosition oldPosition = keyToOldNodePosition.get(key);
                nodePositionIdsToBeDeleted.add(oldPosition.getId());
            }
        }

        // Update db
        reviewCycleNodePositionDAO.saveBatch(newPositions);
        reviewCycleNodePositionDAO.deleteBatch(nodePositionIdsToBeDeleted);
    }

    private void updateReviewCycleInstanceDurations(ReviewCycleInfo cycleInfo, InstanceUpdateInfo updateInfo, Long projectId)
    {
        // Load
        ReviewCycleInstance instance = updateInfo.getInstance();
        List<ReviewCycleCellInstance> cellInstances = updateInfo.getCellInstances();
        List<ReviewCycleNodeInstance> nodeInstances = updateInfo.getNodeInstances();
        List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getByInstanceId(instance.getId());

        // Load entry conditions
        List<ReviewCycleEntryCondition> entryConditions = reviewCycleEntryConditionDAO.getAll();
        Map<Long, ReviewCycleEntryCondition> idToEntryCondition = ContainerHelper.groupById(entryConditions);

        // Duration calculation
        instance.setDurationMin(0);
        instance.setDuration(0);
        InstanceDurationCalcContext calcContext = new InstanceDurationCalcContextImpl(cycleInfo, instance, cellInstances, nodeInstances, nodePositions);

        // Sort cell instances first
        Collections.sort(cellInstances, new Comparator<ReviewCycleCellInstance>()
        {
            @Override
            public int compare(ReviewCycleCellInstance cellInstanceOne, ReviewCycleCellInstance cellInstanceTwo)
            {
                Long cellIdOne = cellInstanceOne.getReviewCycleCellId();
                Long cellIdTwo = cellInstanceTwo.getReviewCycleCellId();
                ReviewCycleCell cellOne = cycleInfo.getCellById(cellIdOne);
                ReviewCycleCell cellTwo = cycleInfo.getCellById(cellIdTwo);
                int positionOne = (cellOne.getPosition() != null ? cellOne.getPosition() : 0);
                int positionTwo = (cellTwo.getPosition() != null ? cellTwo.getPosition() : 0);

                return (positionOne - positionTwo);
            }
        });

        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            Long cellId = cellInstance.getReviewCycleCellId();
            ReviewCycleCell cell = cycleInfo.getCellById(cellId);
            Long entryConditionId = cell.getReviewCycleEntryConditionId();
            ReviewCycleEntryCondition entryCondition = idToEntryCondition.get(entryConditionId);

            if (entryCondition == null || entryCondition.isIsDefaultStartCell())
            {
                // Sort nodeInstances of cellInstance first
                List<ReviewCycleNodeInstance> currNodeInstances = calcContext.getNodeInstanceByCellInstanceId(cellInstance.getId());
                Collections.sort(currNodeInstances, new Comparator<ReviewCycleNodeInstance>()
                {
                    @Override
                    public int compare(ReviewCycleNodeInstance nodeInstanceOne, ReviewCycleNodeInstance nodeInstanceTwo)
                    {
                        Long nodeIdOne = nodeInstanceOne.getReviewCycleNodeId();
                        Long nodeIdTwo = nodeInstanceTwo.getReviewCycleNodeId();
                        ReviewCycleNode nodeOne = cycleInfo.getNodeById(nodeIdOne);
                        ReviewCycleNode nodeTwo = cycleInfo.getNodeById(nodeIdTwo);
                        int positionOne = (nodeOne.getPosition() != null ? nodeOne.getPosition() : 0);
                        int positionTwo = (nodeTwo.getPosition() != null ? nodeTwo.getPosition() : 0);

                        return (positionOne - positionTwo);
                    }
                });

                ReviewCycleNodeInstance firstNodeInstance = (currNodeInstances.size() > 0 ? currNodeInstances.get(0) : null);
                DurationInfo durationInfo = durationCalculator.recursiveCalculateInstanceDurations(calcContext, firstNodeInstance, projectId);

                // If reversePreduration is enabled and durationPre is positive, durationPre is
                // added to the durations calculated via graph traversal.
                Integer preDuration = instance.getDurationPre();
                if (preDuration != null && preDuration > 0 && reversePreduration)
                {
                    instance.setDuration(durationInfo.getDuration() + preDuration);
                    instance.setDurationMin(durationInfo.getDurationMin() + preDuration);
                }
                else
                {
                    instance.setDuration(durationInfo.getDuration());
                    instance.setDurationMin(durationInfo.getDurationMin());
                }
                break;
            }
        }

        // Update db
        reviewCycleInstanceDAO.update(instance);
    }

    public void updateCellInstanceChangedState(Long instanceId, List<ReviewCycleCellInstance> cellInstances, List<ReviewCycleNodeInstance> nodeInstances)
    {
        Map<Long, ReviewCycleNodeInstance> idToNodeInstance = ContainerHelper.groupById(nodeInstances);

        // node instances
        // --------------
        List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = reviewCycleNodeInstanceReleasedDAO.getCurrentByInstanceId(instanceId);
        Map<Long, ReviewCycleNodeInstanceReleased> idToNodeInstanceReleased = ContainerHelper.groupById(nodeInstanceReleaseds);
        Set<Long> touchedCellInstanceIds = new HashSet<>();

        for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds)
        {
            // Changed state is only related to cell instance no changed state for nodes
            Long nodeInstanceId = nodeInstanceReleased.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstance nodeInstance = idToNodeInstance.get(nodeInstanceId);

             int oldDuration = nodeInstanceReleased.getDuration();
             int newDuration = (nodeInstance != null ? nodeInstance.getDuration() : oldDuration);
            
             int oldDurationMin = nodeInstanceReleased.getDurationMin();
             int newDurationMin = (nodeInstance != null ? nodeInstance.getDurationMin() : oldDurationMin);

            if (nodeInstance != null && (oldDuration != newDuration || oldDurationMin != newDurationMin))
            {
                Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();
                touchedCellInstanceIds.add(cellInstanceId);
            }
           
        }

        // node positions
        // --------------
        List<ReviewCycleNodePositionReleased> nodePositionsReleased = reviewCycleNodePositionReleasedDAO.getCurrentByInstanceId(instanceId);
        List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getByInstanceId(instanceId);

        Map<Long, Set<String>> cellInstanceIdToReleasedKeys = new HashMap<>();
        Map<Long, Set<String>> cellInstanceIdToKeys = new HashMap<>();

        for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionsReleased)
        {
            // Changed state is only related to cell instance; no changed state for nodes
            Long nodeInstanceReleasedId = nodePositionReleased.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstanceReleased nodeInstanceReleased = idToNodeInstanceReleased.get(nodeInstanceReleasedId);
            Long nodeInstanceId = nodeInstanceReleased.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstance nodeInstance = idToNodeInstance.get(nodeInstanceId);
            Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();

            // Create key version of participations and add to cacheMap
            String key = nodeInstanceId + "_" + nodePositionReleased.getRealmId() + "_" + nodePositionReleased.getProjectParticipationId();
            if (!cellInstanceIdToReleasedKeys.containsKey(cellInstanceId))
            {
                cellInstanceIdToReleasedKeys.put(cellInstanceId, new HashSet<String>());
            }
            cellInstanceIdToReleasedKeys.get(cellInstanceId).add(key);
        }

        for (ReviewCycleNodePosition nodePosition : nodePositions)
        {
            Long nodeInstanceId = nodePosition.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstance nodeInstance = idToNodeInstance.get(nodeInstanceId);
            Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();

            // Create key version of participations and add to cacheMap
            String key = nodePosition.getReviewCycleNodeInstanceId() + "_" + nodePosition.getRealmId() + "_" + nodePosition.getProjectParticipationId();
            if (!cellInstanceIdToKeys.containsKey(cellInstanceId))
            {
                cellInstanceIdToKeys.put(cellInstanceId, new HashSet<String>());
            }
            cellInstanceIdToKeys.get(cellInstanceId).add(key);
        }

        // compare unreleased and released versions for each cellInstance
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            Long cellInstanceId = cellInstance.getId();
            Set<String> unreleasedKeys = (cellInstanceIdToKeys.containsKey(cellInstanceId) ? cellInstanceIdToKeys.get(cellInstanceId) : new HashSet<String>());
            Set<String> releasedKeys = (cellInstanceIdToReleasedKeys.containsKey(cellInstanceId) ? cellInstanceIdToReleasedKeys.get(cellInstanceId) : new HashSet<String>());
            if (!unreleasedKeys.equals(releasedKeys))
            {
                touchedCellInstanceIds.add(cellInstanceId);
            }

        }

        // Set changed state for cell instances
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            if (touchedCellInstanceIds.contains(cellInstance.getId()))
            {
                cellInstance.setChanged(ObjectChanged.CHANGED.getValue());
            }
            else if (cellInstance.getChanged() == ObjectChanged.NEW.getValue())
            {
                // Do not revert new state; just leave new instance to be new
            }
            else
            {
                cellInstance.setChanged(ObjectChanged.UNCHANGED.getValue());
            }
        }

        reviewCycleCellInstanceDAO.updateBatch(cellInstances);
    }

    
}
