package at.cdes.impl.service;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.review.compositeDto.InstanceUpdateInfo;
import at.cdes.api.review.compositeDto.NotificationInfo;
import at.cdes.api.review.compositeDto.PlotListenerUpdateInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a review cycle instance's per-node notifications, plot order listeners and object planner
 * link in step with what the editor sends.
 */
public class ReviewServiceImpl implements ReviewService {

    private ActionDAO actionDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private SubProjectDAO subProjectDAO;

    private ObjectPlannerDAO objectPlannerDAO;

    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;

    private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;

    private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;

    private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;

    /**
     * Brings notification rows and their participation relations in line with the given infos,
     * creating missing notifications and then diffing old against new relations by id.
     */
    private void updateNotificationParticipations(final InstanceUpdateInfo instanceUpdateInfo) {
        List<NotificationInfo> notificationInfos = instanceUpdateInfo.getNotificationInfos();
        Map<Long, Set<Long>> newNotificationIdToParticipationIds = new HashMap<>();
        //
        // Update all the notifications
        //
        for (NotificationInfo notificationInfo : notificationInfos) {
            Long nodeListenerId = notificationInfo.getNodeListenerId();
            Long nodeInstanceId = notificationInfo.getNodeInstanceId();
            List<ReviewCycleNodeInstanceNotification> currNotifications =
                    reviewCycleNodeInstanceNotificationDAO.getByListenerAndInstance(nodeListenerId, nodeInstanceId);
            // Only the first match is used when several notifications exist for the same listener
            // and instance; the rest are left untouched.
            if (currNotifications.size() == 0) {
                //
                // A new notification was added by the editor
                //
                ReviewCycleNodeInstanceNotification newNotification = new ReviewCycleNodeInstanceNotification();
                newNotification.setReviewCycleNodeListenerId(nodeListenerId);
                newNotification.setReviewCycleNodeInstanceId(notificationInfo.getNodeInstanceId());
                newNotification = (ReviewCycleNodeInstanceNotification) reviewCycleNodeInstanceNotificationDAO.save(newNotification);
                // Two infos with the same listener and instance end up with the same notification
                // id, so the later info's participation set replaces the earlier one in this map.
                newNotificationIdToParticipationIds.put(newNotification.getId(), notificationInfo.getParticipationIds());
            } else {
                ReviewCycleNodeInstanceNotification notification = currNotifications.get(0);
                newNotificationIdToParticipationIds.put(notification.getId(), notificationInfo.getParticipationIds());
                //
                // No update has to be made for the notification - we just need the id later on.
                //
            }
        }
        //
        // Obtain a snapshop of the current relations.
        //
        Collection<Long> notificationIds = newNotificationIdToParticipationIds.keySet();
        // Only relations of the notifications named in this update are loaded, so the old map
        // below can only hold keys that are also in the new map.
        List<ReviewCycleNodeProjectParticipationsNotification> relations =
                reviewCycleNodeProjectParticipationsNotificationDAO.getByNotifications(notificationIds);
        //
        // Now synchronize with the provided relations.
        //
        Map<Long, Set<Long>> oldNotificationIdToParticipationIds = new HashMap<>();
        for (ReviewCycleNodeProjectParticipationsNotification relation : relations) {
            Long participationId = relation.getProjectParticipationId();
            Long notificationId = relation.getNotificationId();
            if (!oldNotificationIdToParticipationIds.containsKey(notificationId)) {
                oldNotificationIdToParticipationIds.put(notificationId, new HashSet<>());
            }
            oldNotificationIdToParticipationIds.get(notificationId).add(participationId);
        }
        //
        // Delete all relations in the db which are not present anymore
        //
        for (Long notificationId : oldNotificationIdToParticipationIds.keySet()) {
            // Because the old keys come from the new map's key set, this branch does not run for
            // relations loaded above; whole-notification deletion happens only if that lookup
            // returns other ids.
            if (!newNotificationIdToParticipationIds.containsKey(notificationId)) {
                //
                // The complete relation for this notification does not exist anymore
                //
                reviewCycleNodeProjectParticipationsNotificationDAO.deleteByNotification(notificationId);
            } else {
                //
                // The notification still exist, only check its projectParticipationId relations
                //
                Set<Long> oldParticipationIds = oldNotificationIdToParticipationIds.get(notificationId);
                // A null participation set from an info would throw here when relations already
                // exist for that notification.
                Set<Long> newParticipationIds = newNotificationIdToParticipationIds.get(notificationId);
                for (Long oldParticipationId : oldParticipationIds) {
                    // Example: old {1, 2, 3} and new {2, 4} delete the relations to 1 and 3 here;
                    // the insert pass later adds 4.
                    if (!newParticipationIds.contains(oldParticipationId)) {
                        reviewCycleNodeProjectParticipationsNotificationDAO.deleteInstance(notificationId, oldParticipationId);
                    }
                }
            }
        }
        //
        // Insert all new relations into the db which are not present yet
        //
        List<ReviewCycleNodeProjectParticipationsNotification> newRelations = new ArrayList<>();
        // Deletions have already run at this point, so each insert below adds only pairs that were
        // absent from the snapshot and no duplicate relation is created.
        for (Long notificationId : newNotificationIdToParticipationIds.keySet()) {
            // Freshly saved notifications have no relations in the snapshot, so all their
            // participations are inserted.
            if (!oldNotificationIdToParticipationIds.containsKey(notificationId)) {
                //
                // The whole notification is missing in the db, thus
                // persist it with its participation relations.
                //
                for (Long participationId : newNotificationIdToParticipationIds.get(notificationId)) {
                    ReviewCycleNodeProjectParticipationsNotification newRelation
                            = new ReviewCycleNodeProjectParticipationsNotification();
                    newRelation.setNotificationId(notificationId);
                    newRelation.setProjectParticipationId(participationId);
                    newRelations.add(newRelation);
                }
            } else {
                //
                // The notification exists, but not the ProjectParticipationRelations
                //
                Set<Long> oldParticipationIds = oldNotificationIdToParticipationIds.get(notificationId);
                Set<Long> newParticipationIds = newNotificationIdToParticipationIds.get(notificationId);
                for (Long newParticipationId : newParticipationIds) {
                    if (!oldParticipationIds.contains(newParticipationId)) {
                        ReviewCycleNodeProjectParticipationsNotification newRelation = new ReviewCycleNodeProjectParticipationsNotification();
                        newRelation.setNotificationId(notificationId);
                        newRelation.setProjectParticipationId(newParticipationId);
                        newRelations.add(newRelation);
                    }
                }
            }
        }
        //
        // Persist all new relations.
        //
        reviewCycleNodeProjectParticipationsNotificationDAO.saveBatch(newRelations);
    }

    /**
     * Creates or updates, for each info, the plot order listener of a listener and instance pair
     * so its reference points to the given template id; listeners absent from the infos are never
     * deleted.
     */
    private void updatePlotListenerTemplate(final InstanceUpdateInfo instanceUpdateInfo) {
        List<PlotListenerUpdateInfo> plotListenerUpdateInfos = instanceUpdateInfo.getPlotListenerUpdateInfos();
        for (PlotListenerUpdateInfo plotListenerUpdateInfo : plotListenerUpdateInfos) {
            Long nodeListenerId = plotListenerUpdateInfo.getNodeListenerId();
            Long nodeInstanceId = plotListenerUpdateInfo.getNodeInstanceId();
            Long plotOrderTemplateId = plotListenerUpdateInfo.getPlotOrderTemplateId();
            List<ReviewCycleNodeInstancePlottOrderListener> currPlotListeners =
                    reviewCycleNodeInstancePlottOrderListenerDAO.getByListenerAndInstance(nodeListenerId, nodeInstanceId);
            // As with notifications, only the first existing listener is updated when several
            // match.
            if (currPlotListeners.size() == 0) {
                //
                // A new plot listener was added by the editor
                //
                ReviewCycleNodeInstancePlottOrderListener newPlotListener = new ReviewCycleNodeInstancePlottOrderListener();
                newPlotListener.setReviewCycleNodeListenerId(nodeListenerId);
                newPlotListener.setReviewCycleNodeInstanceId(nodeInstanceId);
                newPlotListener.setReferenceId(plotOrderTemplateId);
                // The saved result is assigned but not read afterwards.
                newPlotListener = (ReviewCycleNodeInstancePlottOrderListener) reviewCycleNodeInstancePlottOrderListenerDAO.save(newPlotListener);
            } else {
                ReviewCycleNodeInstancePlottOrderListener plotListener = currPlotListeners.get(0);
                plotListener.setReferenceId(plotOrderTemplateId);
                reviewCycleNodeInstancePlottOrderListenerDAO.update(plotListener);
            }
        }
    }


    /**
     * Links an object planner to a review cycle instance once the caller is shown to be the given
     * person, both objects belong to the same subproject and the person has the edit privilege on
     * the project.
     */
    @Override
    public void setObjectPlannerInstance(Long organisationPersonId, Long objectPlannerId, Long instanceId) {
        // Runs before any lookup so that an id not matching the principal fails before data is
        // read.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        ObjectPlanner objectPlanner = (ObjectPlanner) objectPlannerDAO.get(objectPlannerId);
        ContextJoin objectPlannerContextJoin = objectPlannerDAO.getContextJoin(objectPlannerId);
        ReviewCycleInstance instance = (ReviewCycleInstance) reviewCycleInstanceDAO.get(instanceId);
        Long subProjectId = instance.getSubProjectId();
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();
        // Planner and instance must share a subproject; otherwise a planner could be attached to
        // an instance from another context. longValue avoids comparing Long references by
        // identity.
        if (objectPlannerContextJoin.getSubProjectId().longValue() != subProjectId.longValue()) {
            throw new SecurityException("Trying to link objectPlanner ["
                    + objectPlannerId + "] with instance ["
                    + instanceId + " in other subProject.");
        }
        // The privilege is checked at project level, with the project taken from the instance's
        // subproject.
        Set<Action> projectActions =
                actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);
        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId ["
                    + organisationPersonId + "] is not allowed to touch objectPlannerId ["
                    + objectPlannerId + "] in subproject ["
                    + subProjectId + "], privilege ["
                    + Action.EDIT_OBJECT_PLANNER + "] is missing.");
        }
        // Only the instance id on the planner changes; the previous link is overwritten without a
        // check.
        objectPlanner.setReviewCycleInstanceId(instanceId);
        this.objectPlannerDAO.update(objectPlanner);
    }

}
