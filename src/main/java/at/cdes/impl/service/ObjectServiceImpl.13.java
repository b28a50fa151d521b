package at.cdes.impl.service;

import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.InstanceJoin;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.util.ContainerHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectServiceImpl implements ObjectService
{

    private ActionDAO actionDAO;

    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

    private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;

    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;

    private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;

    private ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO;

    private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;

    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

    private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;

    private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;

    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;

    private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;

    private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;

    private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;

    private SubProjectDAO subProjectDAO;

    private static final Logger log = LoggerFactory.getLogger( ObjectServiceImpl.class );

    /**
     * Gets the identifier for the object state for object planner purposes.
     * @param instanceJoin joined instances
     * @param instanceIdToCellInstances map reviewCycleInstanceId to its cell instances
     * @return CHANGED if the instance or one of its cell instances is changed,
     *      NEW if the instance or one of its cell instances is new,
     *      UNCHANGED otherwise
     */
    private int getInstanceChanged( InstanceJoin instanceJoin,
                                    Map<Long, List<ReviewCycleCellInstance>> instanceIdToCellInstances )
    {
        // The instance's own flag takes precedence over its cell instances; a null flag is treated
        // like UNCHANGED and falls through to the cell check.
        Integer changed = instanceJoin.getReviewCycleInstanceChanged();

        if ( changed != null && changed == ObjectChanged.CHANGED.getValue() )
        {
            return ObjectChanged.CHANGED.getValue();
        }

        if ( changed != null && changed == ObjectChanged.NEW.getValue() )
        {
            return ObjectChanged.NEW.getValue();
        }

        Long instanceId = instanceJoin.getReviewCycleInstanceId();

        // An instance with no entry in the map has no cells to inspect and ends up UNCHANGED.
        List<ReviewCycleCellInstance> cellInstances = instanceIdToCellInstances.containsKey( instanceId ) ?
                instanceIdToCellInstances.get( instanceId ) : new ArrayList<ReviewCycleCellInstance>();
        // The first cell whose flag is CHANGED or NEW decides the result, so with one NEW cell
        // listed before a CHANGED cell the method returns NEW.
        for ( ReviewCycleCellInstance cellInstance : cellInstances )
        {
            Integer cellInstanceChanged = cellInstance.getChanged();
            if ( cellInstanceChanged != null && cellInstanceChanged == ObjectChanged.CHANGED.getValue() )
            {
                return ObjectChanged.CHANGED.getValue();
            }
            if ( cellInstanceChanged != null && cellInstanceChanged == ObjectChanged.NEW.getValue() )
            {
                return ObjectChanged.NEW.getValue();
            }
        }

        return ObjectChanged.UNCHANGED.getValue();
    }

    /**
     * Returns false when the instance has released object planner references or any step of the
     * cascade throws. Throws SecurityException when the delete privilege on the instance's project
     * is missing.
     */
    @Override
    public boolean deleteInstance( final Long organisationPersonId, final Long instanceId )
    {
        final ReviewCycleInstance instance = reviewCycleInstanceDAO.get( instanceId );
        final Long subProjectId = instance.getSubProjectId();
        final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin( subProjectId );
        final Long projectId = contextJoin.getProjectId();

        // The privilege is checked against the project that owns the instance's sub-project, not
        // against the sub-project itself.
        Set<Action> projectActions = actionDAO.getActionsForProject( organisationPersonId, projectId,
                Action.DELETE_OBJECT_PLANNER );
        if ( !projectActions.contains( Action.DELETE_OBJECT_PLANNER ) )
        {
            final String msg = "OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to delete instance in project [" + projectId + "], privilege ["
                    + Action.DELETE_OBJECT_PLANNER + "] is missing.";
            throw new SecurityException( msg );
        }

        // Any exception from here on is logged and turned into false rather than propagated to the
        // caller.
        try
        {
            final List<ReviewCycleInstanceReleased> instanceReleaseds = reviewCycleInstanceReleasedDAO
                    .getByReviewCycleInstance( instanceId );

            // Gibt es bereits freigegebene ObjectPlannerReleases, so darf dieses Objekt nicht geloescht werden!
            for ( final ReviewCycleInstanceReleased reviewCycleInstanceReleased : instanceReleaseds )
            {
                // A single ObjectPlannerRelease on any released version blocks the whole delete
                // before anything is removed.
                final List<ObjectPlannerRelease> objectPlannerReleased = objectPlannerReleaseDAO.getByReviewCycleInstance( reviewCycleInstanceReleased );
                if ( objectPlannerReleased.size() > 0 )
                {
                    log.warn( "Deleting reviewCycleInstance id= " + instanceId
                            + " not allowed because of existing references!" );
                    return false;
                }
            }

            // Lösche alle referenzierten Daten dieses Objekts in absteigender Reihenfolge
            final List<ReviewCycleNodePositionReleased> nodePositionReleaseds = reviewCycleNodePositionReleasedDAO
                    .getByInstanceId( instanceId );
            // Released rows are removed before the working rows they were created from, and
            // children before parents: node positions, node instances and cell instances go before
            // the released instance rows.
            final List<Long> nodePositionReleasedIds = ContainerHelper.getPersistentIdsList( nodePositionReleaseds );
            reviewCycleNodePositionReleasedDAO.deleteBatch( nodePositionReleasedIds );

            final List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = reviewCycleNodeInstanceReleasedDAO
                    .getByInstanceId( instanceId );
            final List<Long> nodeInstanceReleasedIds = ContainerHelper.getPersistentIdsList( nodeInstanceReleaseds );
            reviewCycleNodeInstanceReleasedDAO.deleteBatch( nodeInstanceReleasedIds );

            final List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = reviewCycleCellInstanceReleasedDAO
                    .getByInstanceId( instanceId );
            final List<Long> cellInstanceReleasedIds = ContainerHelper.getPersistentIdsList( cellInstanceReleaseds );
            reviewCycleCellInstanceReleasedDAO.deleteBatch( cellInstanceReleasedIds );

            // Reuses the list loaded for the reference check, so it holds the same released
            // instances that were just checked.
            final List<Long> instanceReleasedIds = ContainerHelper.getPersistentIdsList( instanceReleaseds );
            reviewCycleInstanceReleasedDAO.deleteBatch( instanceReleasedIds );

            final List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO
                    .getByInstanceId( instanceId );
            final List<Long> nodePositionIds = ContainerHelper.getPersistentIdsList( nodePositions );
            reviewCycleNodePositionDAO.deleteBatch( nodePositionIds );

            final List<ReviewCycleNodeInstancePlottOrderListener> plotOrderListeners = reviewCycleNodeInstancePlottOrderListenerDAO
                    .getByInstance( instanceId );
            final List<Long> plotOrderListenerIds = ContainerHelper.getPersistentIdsList( plotOrderListeners );
            reviewCycleNodeInstancePlottOrderListenerDAO.deleteBatch( plotOrderListenerIds );

            // Participation notifications hang off each notification, so they are removed one
            // notification at a time before the notifications themselves are batch-deleted.
            final List<ReviewCycleNodeInstanceNotification> notifications = reviewCycleNodeInstanceNotificationDAO
                    .getByInstance( instanceId );
            final List<Long> notificationIds = ContainerHelper.getPersistentIdsList( notifications );
            for ( final Long notificationId : notificationIds )
            {
                reviewCycleNodeProjectParticipationsNotificationDAO.deleteByNotification( notificationId );
            }
            reviewCycleNodeInstanceNotificationDAO.deleteBatch( notificationIds );

            // Node instances go after their positions, plot order listeners and notifications,
            // which all point at them.
            final List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO.getByInstance( instanceId );
            final List<Long> nodeInstanceIds = ContainerHelper.getPersistentIdsList( nodeInstances );
            reviewCycleNodeInstanceDAO.deleteBatch( nodeInstanceIds );

            final List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO
                    .getByReviewCycleInstance( instanceId );
            final List<Long> cellInstanceIds = ContainerHelper.getPersistentIdsList( cellInstances );
            reviewCycleCellInstanceDAO.deleteBatch( cellInstanceIds );

            // The instance row is removed last, once nothing loaded above still refers to it.
            reviewCycleInstanceDAO.delete( instanceId );

            return true;
        }
        catch ( final Exception e )
        {
            log.warn( "Caught Exception: ", e );
            return false;
        }
    }

    /**
     * Copies every listed instance into the given target sub-project. Requires the insert
     * privilege on the target project and on every source project.
     */
    @Override
    public void copyInstances( final Long organisationPersonId, List<Long> instanceIds, final Long subProjectId )
    {
        final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin( subProjectId );
        final Long projectId = contextJoin.getProjectId();

        Set<Action> projectActions = actionDAO.getActionsForProject( organisationPersonId, projectId,
                Action.INSERT_OBJECT_PLANNER );
        if ( !projectActions.contains( Action.INSERT_OBJECT_PLANNER ) )
        {
            final String msg = "OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to copy instances in project [" + projectId + "], privilege ["
                    + Action.INSERT_OBJECT_PLANNER + "] is missing.";
            throw new SecurityException( msg );
        }

        // The target project is already checked, so seeding the set skips a second lookup when a
        // source instance lives in the same project; Set.add returns false for projects already
        // verified.
        final Set<Long> checkedProjectIds = new HashSet<Long>();
        checkedProjectIds.add( projectId );
        for ( Long instanceId : instanceIds )
        {
            final ReviewCycleInstance origInstance = reviewCycleInstanceDAO.get( instanceId );
            final ContextJoin sourceContextJoin = subProjectDAO.getSubProjectContextJoin( origInstance
                    .getSubProjectId() );
            final Long sourceProjectId = sourceContextJoin.getProjectId();
            if ( checkedProjectIds.add( sourceProjectId ) )
            {
                Set<Action> sourceProjectActions = actionDAO.getActionsForProject( organisationPersonId,
                        sourceProjectId, Action.INSERT_OBJECT_PLANNER );
                if ( !sourceProjectActions.contains( Action.INSERT_OBJECT_PLANNER ) )
                {
                    final String msg = "OrganisationPersonId [" + organisationPersonId
                            + "] is not allowed to copy instances from project [" + sourceProjectId
                            + "], privilege [" + Action.INSERT_OBJECT_PLANNER + "] is missing.";
                    throw new SecurityException( msg );
                }
            }
        }

        // All permission checks finish before the first copy, so one missing privilege throws
        // before anything is written.
        for ( Long instanceId : instanceIds )
        {
            doCopyInstance( instanceId, subProjectId );
        }
    }

    /**
     * Copies the instance into its own sub-project, so only that project's privilege is checked.
     */
    @Override
    public void copyInstance( final Long organisationPersonId, final Long instanceId )
    {
        final ReviewCycleInstance origInstance = reviewCycleInstanceDAO.get( instanceId );
        final Long subProjectId = origInstance.getSubProjectId();
        final ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin( subProjectId );
        final Long projectId = contextJoin.getProjectId();

        Set<Action> projectActions = actionDAO.getActionsForProject( organisationPersonId, projectId,
                Action.INSERT_OBJECT_PLANNER );
        if ( !projectActions.contains( Action.INSERT_OBJECT_PLANNER ) )
        {
            final String msg = "OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to copy instance in project [" + projectId + "], privilege ["
                    + Action.INSERT_OBJECT_PLANNER + "] is missing.";
            throw new SecurityException( msg );
        }

        // Kopiere ReviewCycleInstance
        doCopyInstance( instanceId, subProjectId );
    }

    /**
     * Builds a copy of the instance and its whole tree (cell instances, node instances,
     * notifications with their participation notifications, plot order listeners and node
     * positions). The copy and every copied cell are marked NEW so getInstanceChanged reports the
     * copy as NEW.
     */
    private void doCopyInstance( final Long instanceId, final Long subProjectId )
    {
        final ReviewCycleInstance origInstance = reviewCycleInstanceDAO.get( instanceId );
        final String copyInstanceName = getCopyInstanceName( origInstance, subProjectId );
        ReviewCycleInstance copyInstance = new ReviewCycleInstance();
        copyInstance.setName( copyInstanceName );
        copyInstance.setChanged( ObjectChanged.NEW.getValue() );
        copyInstance.setDescription( origInstance.getDescription() );
        copyInstance.setDuration( origInstance.getDuration() );
        copyInstance.setDurationMin( origInstance.getDurationMin() );
        copyInstance.setLabelId( origInstance.getLabelId() );
        copyInstance.setDurationPre( origInstance.getDurationPre() );
        copyInstance.setReviewCycleId( origInstance.getReviewCycleId() );
        copyInstance.setSubProjectId( subProjectId );
        copyInstance.setRenderLabelOutside( origInstance.getRenderLabelOutside() );
        // The saved entity is kept because its id is needed as the parent id of the copied cell
        // instances.
        copyInstance = reviewCycleInstanceDAO.save( copyInstance );

        // Lade Participations-Restriktionen
        final List<ProjectParticipationSubProjectRestrictions> subProjectRestrictions =
                projectParticipationSubProjectRestrictionDAO.getBySubProject( subProjectId );
        // Participations restricted in the target sub-project must not receive node positions in
        // the copy.
        final Set<Long> restrictedParticipationIds = new HashSet<Long>();
        for ( final ProjectParticipationSubProjectRestrictions subProjectRestriction : subProjectRestrictions )
        {
            restrictedParticipationIds.add( subProjectRestriction.getProjectParticipationId() );
        }

        // Kopiere ReviewCycleCellInstance
        final List<ReviewCycleCellInstance> origCellInstances = reviewCycleCellInstanceDAO
                .getByReviewCycleInstance( instanceId );
        for ( final ReviewCycleCellInstance origCellInstance : origCellInstances )
        {
            ReviewCycleCellInstance copyCellInstance = new ReviewCycleCellInstance();
            copyCellInstance.setChanged( ObjectChanged.NEW.getValue() );
            copyCellInstance.setReviewCycleCellId( origCellInstance.getReviewCycleCellId() );
            copyCellInstance.setStartCell( origCellInstance.isStartCell() );
            copyCellInstance.setReviewCycleInstanceId( copyInstance.getId() );
            // Reassigned so the id of the saved cell is available for its node instances.
            copyCellInstance = reviewCycleCellInstanceDAO.save( copyCellInstance );

            // Kopiere ReviewCycleNodeInstance
            final List<ReviewCycleNodeInstance> origNodeInstances = reviewCycleNodeInstanceDAO
                    .getByReviewCycleCellInstance( origCellInstance.getId() );
            for ( final ReviewCycleNodeInstance origNodeInstance : origNodeInstances )
            {
                ReviewCycleNodeInstance copyNodeInstance = new ReviewCycleNodeInstance();
                copyNodeInstance.setDuration( origNodeInstance.getDuration() );
                copyNodeInstance.setDurationMin( origNodeInstance.getDurationMin() );
                copyNodeInstance.setFree( origNodeInstance.isFree() );
                copyNodeInstance.setReviewCycleNodeId( origNodeInstance.getReviewCycleNodeId() );
                copyNodeInstance.setReviewCycleCellInstanceId( copyCellInstance.getId() );
                // Reassigned so the id of the saved node instance is available for its
                // notifications, listeners and positions.
                copyNodeInstance = reviewCycleNodeInstanceDAO.save( copyNodeInstance );

                // Kopiere ReviewCycleNodeIntanceNotification (mit ReviewCycleNodeProjectParticipationsNotification)
                final List<ReviewCycleNodeInstanceNotification> origNotifications = reviewCycleNodeInstanceNotificationDAO
                        .getByReviewCycleNodeInstance( origNodeInstance.getId() );
                for ( final ReviewCycleNodeInstanceNotification origNotification : origNotifications )
                {
                    ReviewCycleNodeInstanceNotification copyNotification = new ReviewCycleNodeInstanceNotification();
                    copyNotification.setReviewCycleNodeInstanceId( copyNodeInstance.getId() );
                    copyNotification.setReviewCycleNodeListenerId( origNotification.getReviewCycleNodeListenerId() );
                    reviewCycleNodeInstanceNotificationDAO.save( copyNotification );

                    final List<ReviewCycleNodeProjectParticipationsNotification> origParticipationNotifications = reviewCycleNodeProjectParticipationsNotificationDAO
                            .getByNotification( origNotification.getId() );
                    // Collected and saved in one batch per notification; an empty list is passed
                    // when the original notification has no participations.
                    final List<ReviewCycleNodeProjectParticipationsNotification> copyParticipationNotifications = new ArrayList<ReviewCycleNodeProjectParticipationsNotification>();
                    for ( final ReviewCycleNodeProjectParticipationsNotification origParticipationNotification : origParticipationNotifications )
                    {
                        ReviewCycleNodeProjectParticipationsNotification copyParticipationNotification = new ReviewCycleNodeProjectParticipationsNotification();
                        copyParticipationNotification.setNotificationId( copyNotification.getId() );
                        copyParticipationNotification.setProjectParticipationId( origParticipationNotification
                                .getProjectParticipationId() );
                        copyParticipationNotifications.add( copyParticipationNotification );
                    }
                    reviewCycleNodeProjectParticipationsNotificationDAO.saveBatch( copyParticipationNotifications );
                }

                // Kopiere ReviewCycleNodeInstancePlottOrderListener
                final List<ReviewCycleNodeInstancePlottOrderListener> origPlotOrderListeners = reviewCycleNodeInstancePlottOrderListenerDAO
                        .getByReviewCycleNodeInstance( origNodeInstance.getId() );
                for ( final ReviewCycleNodeInstancePlottOrderListener origPlotOrderListener : origPlotOrderListeners )
                {
                    ReviewCycleNodeInstancePlottOrderListener copyPlotOrderListener = new ReviewCycleNodeInstancePlottOrderListener();
                    copyPlotOrderListener.setReviewCycleNodeInstanceId( copyNodeInstance.getId() );
                    copyPlotOrderListener.setReferenceId( origPlotOrderListener.getReferenceId() );
                    copyPlotOrderListener.setReviewCycleNodeListenerId( origPlotOrderListener
                            .getReviewCycleNodeListenerId() );
                    reviewCycleNodeInstancePlottOrderListenerDAO.save( copyPlotOrderListener );
                }

                // Kopiere ReviewCycleNodePosition
                final List<ReviewCycleNodePosition> origNodePositions = reviewCycleNodePositionDAO
                        .getByReviewCycleNodeInstance( origNodeInstance.getId() );
                final List<ReviewCycleNodePosition> copyNodePositions = new ArrayList<ReviewCycleNodePosition>();
                for ( final ReviewCycleNodePosition origNodePosition : origNodePositions )
                {
                    final Long participationId = origNodePosition.getProjectParticipationId();
                    // Positions for restricted participations are left out, so a copy into a
                    // restricted sub-project can have fewer positions than the original.
                    if ( !restrictedParticipationIds.contains( participationId ) )
                    {
                        ReviewCycleNodePosition copyNodePosition = new ReviewCycleNodePosition();
                        copyNodePosition.setReviewCycleNodeInstanceId( copyNodeInstance.getId() );
                        copyNodePosition.setRealmId( origNodePosition.getRealmId() );
                        copyNodePosition.setProjectParticipationId( origNodePosition.getProjectParticipationId() );
                        copyNodePositions.add( copyNodePosition );
                    }
                }
                // One batch per node instance; it may be empty when every position was restricted
                // or none existed.
                reviewCycleNodePositionDAO.saveBatch( copyNodePositions );
            }
        }
    }

    /**
     * Produces "Kopie_<n>_<name>" with the lowest n found free by a single pass over the sorted
     * names. Example: original "A" in a sub-project that already holds "Kopie_1_A" and "Kopie_2_A"
     * gives "Kopie_3_A"; with no earlier copy it gives "Kopie_1_A".
     */
    private String getCopyInstanceName( final ReviewCycleInstance origInstance, final Long subProjectId )
    {
        final List<ReviewCycleInstance> allCycleInstances = reviewCycleInstanceDAO.getBySubProject( subProjectId );
        String prefix = "Kopie_";
        int prefixcount = 1;
        String originalName = origInstance.getName();

        List<String> cycleNames = new ArrayList<String>();

        // Names equal to the original are skipped, so the original itself never affects the
        // counter.
        for(ReviewCycleInstance rci: allCycleInstances)
        {
            if(!rci.getName().equals( originalName )){
                cycleNames.add( rci.getName() );
            }
        }
        // Sorting lets the counter advance in one pass: "Kopie_1_A" is met before "Kopie_2_A", and
        // each match moves the expected name up by one.
        Collections.sort( cycleNames );
        for ( String cycleName: cycleNames )
        {
            // Only an exact match with the currently expected name increments the counter; other
            // names are ignored.
            if (cycleName.equals( prefix + prefixcount  + "_" + originalName))
            {
                prefixcount += 1;
            }
        }

        prefix = prefix + prefixcount;

        return prefix + "_" + origInstance.getName();
    }

}
