package at.cdes.impl.service;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.api.result.SaveResult;
import at.cdes.api.review.compositeDto.InstanceInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.LabelDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCyclePositionTypeDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.ReviewCycleHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class ReviewServiceImpl implements ReviewService {

    private ActionDAO actionDAO;
    private LabelDAO labelDAO;
    private ProjectDAO projectDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewCycleCellDAO reviewCycleCellDAO;
    private ReviewCycleNodeListenerDAO reviewCycleNodeListenerDAO;
    private ReviewCyclePositionTypeDAO reviewCyclePositionTypeDAO;
    private RealmDAO realmDAO;
    private SubProjectDAO subProjectDAO;
    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
    private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
    private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;
    private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;
    private ReviewUtils reviewUtils;

    /**
     * Loads every position type, converts each name into the user's locale, and indexes the types
     * by id. The loaded objects are renamed in place.
     */
    private Map<Long, ReviewCyclePositionType> fetchPositionTypes(String userLocale, List<String> contentLocales) {

        List<ReviewCyclePositionType> positionTypes = reviewCyclePositionTypeDAO.getAll();

        for (ReviewCyclePositionType positionType : positionTypes) {
            String name = positionType.getName();
            name = I18nHelper.convertDatabaseToJs(name, userLocale, contentLocales);
            positionType.setName(name);
        }

        Map<Long, ReviewCyclePositionType> idToPositionType = ContainerHelper.groupById(positionTypes);
        return idToPositionType;
    }

    /**
     * Groups all node listeners by node id after converting their names. Nodes without listeners
     * have no key in the map, not an empty list.
     */
    private Map<Long, List<ReviewCycleNodeListener>> fetchNodeListeners(String userLocale, List<String> contentLocales) {

        List<ReviewCycleNodeListener> allNodeListeners = reviewCycleNodeListenerDAO.getAll();

        Map<Long, List<ReviewCycleNodeListener>> nodeIdToListeners = new HashMap<>();

        for (ReviewCycleNodeListener nodeListener : allNodeListeners) {

            String name = I18nHelper.convertDatabaseToJs(nodeListener.getName(), userLocale, contentLocales);
            nodeListener.setName(name);

            Long nodeId = nodeListener.getReviewCycleNodeId();

            if (!nodeIdToListeners.containsKey(nodeId)) {
                nodeIdToListeners.put(nodeId, new ArrayList<>());
            }
            nodeIdToListeners.get(nodeId).add(nodeListener);
        }

        return nodeIdToListeners;
    }

    /**
     * Fills instanceInfo with the cycles of the context's network, their cells grouped by cycle
     * and their nodes grouped by cell. Names are converted in place on the joined objects. With no
     * joins, every list and map set here is empty.
     */
    private void fetchCycleDataByContextJoin(
            InstanceInfo instanceInfo,
            ContextJoin contextJoin,
            String userLocale,
            List<String> contentLocales,
            Map<Long, ReviewCyclePositionType> idToPositionType)
    {

        Long networkId = contextJoin.getNetworkId();

        List<ReviewCycleSelectJoin> reviewCycleSelectJoins = reviewCycleDAO.getReviewCycleSelectJoin(networkId);

        Map<Long, List<ReviewCycleSelectJoin>> cycleIdToJoins = new HashMap<>();
        Map<Long, ReviewCycleCell> idToCell = new HashMap<>();
        Map<Long, ReviewCycleNode> idToNode = new HashMap<>();

        for (ReviewCycleSelectJoin reviewCycleSelectJoin : reviewCycleSelectJoins) {
            Long cycleId = reviewCycleSelectJoin.getReviewCycleId();

            if (!cycleIdToJoins.containsKey(cycleId)) {
                cycleIdToJoins.put(cycleId, new ArrayList<ReviewCycleSelectJoin>());
            }
            cycleIdToJoins.get(cycleId).add(reviewCycleSelectJoin);

            // Several joins can share a cell or a node, and put keeps the last object for each id.
            // The later loops then handle each cell and node once.
            idToCell.put(reviewCycleSelectJoin.getReviewCycleCellId(), reviewCycleSelectJoin.getReviewCycleCell());
            idToNode.put(reviewCycleSelectJoin.getReviewCycleNodeId(), reviewCycleSelectJoin.getReviewCycleNode());
        }

        List<ReviewCycle> reviewCycles = new ArrayList<>();

        // Every list in cycleIdToJoins holds at least one join, because a list is created only
        // while adding a join. So get(0) is always present, and the cycle object is taken from any
        // one of its rows.
        for (Long cycleId : cycleIdToJoins.keySet()) {

            List<ReviewCycleSelectJoin> cycleJoins = cycleIdToJoins.get(cycleId);
            ReviewCycleSelectJoin someJoin = cycleJoins.get(0);

            ReviewCycle cycle = someJoin.getReviewCycle();

            // Cycle names are converted with null content locales, while cells and nodes get
            // contentLocales.
            String reviewCycleName = I18nHelper.convertDatabaseToJs(cycle.getName(), userLocale, null);
            cycle.setName(reviewCycleName);

            reviewCycles.add(cycle);

            // This map is built per cycle but is not read afterwards.
            Map<Long, List<ReviewCycleSelectJoin>> cellIdToJoins = new HashMap<>();

            for (ReviewCycleSelectJoin cycleJoin : cycleJoins) {

                Long cellId = cycleJoin.getReviewCycleCellId();

                if (!cellIdToJoins.containsKey(cellId)) {
                    cellIdToJoins.put(cellId, new ArrayList<ReviewCycleSelectJoin>());
                }
                cellIdToJoins.get(cellId).add(cycleJoin);
            }
        }

        instanceInfo.setReviewCycles(reviewCycles);

        Map<Long, List<ReviewCycleCell>> cycleIdToCells = new HashMap<>();

        for (ReviewCycleCell cell : idToCell.values()) {

            Long cycleId = cell.getReviewCycleId();

            if (!cycleIdToCells.containsKey(cycleId)) {
                cycleIdToCells.put(cycleId, new ArrayList<ReviewCycleCell>());
            }

            String cellName = I18nHelper.convertDatabaseToJs(cell.getName(), userLocale, contentLocales);
            cell.setName(cellName);

            cycleIdToCells.get(cycleId).add(cell);
        }

        instanceInfo.setCycleIdToCells(cycleIdToCells);

        Map<Long, List<ReviewCycleNode>> cellIdToNodes = new HashMap<>();

        Set<Long> processedNodeIds = new HashSet<>();
        // Each key in idToNode is unique, so this set only guards against two different keys whose
        // nodes report the same getId().
        for (ReviewCycleNode node : idToNode.values()) {

            if (!processedNodeIds.contains(node.getId())) {

                Long cellId = node.getReviewCycleCellId();

                if (!cellIdToNodes.containsKey(cellId)) {
                    cellIdToNodes.put(cellId, new ArrayList<ReviewCycleNode>());
                }

                String nodeName = I18nHelper.convertDatabaseToJs(node.getName(), userLocale, contentLocales);
                node.setName(nodeName);

                cellIdToNodes.get(cellId).add(node);
                processedNodeIds.add(node.getId());
            }
        }

        instanceInfo.setCellIdToNodes(cellIdToNodes);
        instanceInfo.setIdToPositionType(idToPositionType);
    }

    private Map<Long, List<Label>> getCycleIdToLabels() {

        Map<Long, List<Label>> cycleIdToLabels = new HashMap<>();

        List<Label> labels = labelDAO.getAll();

        for (Label label : labels) {

            // Only labels whose active flag is non-null and true are kept, so a null flag counts
            // as inactive.
            if (label.getActive() != null && label.getActive().booleanValue()) {

                Long cycleId = label.getReviewCycleId();

                if (!cycleIdToLabels.containsKey(cycleId)) {
                    cycleIdToLabels.put(cycleId, new ArrayList<Label>());
                }

                cycleIdToLabels.get(cycleId).add(label);
            }
        }

        return cycleIdToLabels;
    }

    public SaveResult createInstance(Long organisationPersonId, ReviewCycleInstance instance) {

        // The caller must match the principal before any data is read. The EDIT_OBJECT_PLANNER
        // check on the project follows, and a SecurityException is thrown when that action is
        // missing.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Long subProjectId = instance.getSubProjectId();

        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

        Long projectId = contextJoin.getProjectId();
        Project project = projectDAO.get(projectId);
        contextJoin.getNetworkId();

        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);

        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is not allowed to create review cycle instance in subproject ["
                + subProjectId + "], privilege ["+Action.EDIT_OBJECT_PLANNER+"] is missing." );
        }

        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

        ResourceBundle rb = CdesImplMessages.getResourceBundle(userLocale);

        List<ReviewCycleInstance> reviewCycleInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
        String instanceName = instance.getName();

        // Names are compared exactly, case-sensitively, within the subproject. A duplicate returns
        // a SaveResult carrying only a message and no id, and nothing is saved. A stored instance
        // with a null name would throw here.
        for (ReviewCycleInstance reviewCycleInstance : reviewCycleInstances) {
            if (reviewCycleInstance.getName().equals(instanceName)) {

                Integer subProjectNumber = contextJoin.getSubProjectNumber();
                // The display name is code plus number plus a space plus name, for example code
                // "SP", number 3 and name "Hall" give "SP3 Hall". A null number adds nothing.
                String subProjectName = contextJoin.getSubProjectCode() + (subProjectNumber != null ? subProjectNumber.toString() : "") + " " + contextJoin.getSubProjectName();
                String message = MessageFormat.format(rb.getString("instanceListDuplicateName"), instanceName, subProjectName);

                SaveResult result = new SaveResult();
                result.setMessage(message);
                return result;
            }
        }

        //set default durations for the instance:
        instance.setDuration(0);
        // Duration and minimum duration are always reset to 0. Only a null pre-duration gets a
        // default, and a given value is kept.
        instance.setDurationMin(0);
        if (instance.getDurationPre() == null) {
            instance.setDurationPre(0);
        }
        // A null renderLabelOutside becomes false.
        instance.setRenderLabelOutside(instance.isRenderLabelOutside() != null ? instance.isRenderLabelOutside() : false);
        instance.setChanged(ObjectChanged.NEW.getValue());

        // The instance must be saved first so that its id exists for the cell instances below.
        instance = reviewCycleInstanceDAO.save(instance);

        projectDAO.getLocalisationJoinBySubProject(subProjectId);

        // Content locales stay null here, so names inside cycleInfo are converted with the user
        // locale only.
        List<String> contentLocales = null;

        //fetch review cycle objects:
        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        Set<Long> positionTypeIds = new HashSet<>();

        Long cycleId = instance.getReviewCycleId();

        List<ReviewCycleCell> cells = cycleInfo.getCellsByCycleId(cycleId);

        // Position types are collected across all cells first, so each type is copied at most once
        // in the loop below even when several cells use it.
        for (ReviewCycleCell cell : cells) {
            doSaveCellInstance(project, instance.getId(), cell, cycleInfo, positionTypeIds);
        }

        //copy realm templates to the project if needed:
        for (Long positionTypeId : positionTypeIds) {
            copyRealmTemplatesToProject(positionTypeId, projectId);
        }

        // A successful result carries the new instance id.
        SaveResult result = new SaveResult();
        result.setId(instance.getId());

        return result;
    }

    public boolean addCellInstance(Long organisationPersonId, Long instanceId, Long cellId) {

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        // The instance is loaded before the security check, since its subproject decides which
        // project's actions are checked.
        ReviewCycleInstance instance = reviewCycleInstanceDAO.get(instanceId);

        Long subProjectId = instance.getSubProjectId();

        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

        Long projectId = contextJoin.getProjectId();
        Project project = projectDAO.get(projectId);

        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);

        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is not allowed to create review cycle cell instance in subproject ["
                    + subProjectId + "], privilege ["+Action.EDIT_OBJECT_PLANNER+"] is missing." );
        }

        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        List<String> contentLocales = null;

        //fetch review cycle objects:
        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        ReviewCycleCell cell = reviewCycleCellDAO.get(cellId);

        // A fresh set is passed, so the position types gathered here are not used to copy realm
        // templates. Returns false when every node of the cell is skipped for the project.
        return doSaveCellInstance(project, instanceId, cell, cycleInfo, new HashSet<Long>());
    }

    private boolean doSaveCellInstance(
            Project project,
            Long instanceId,
            ReviewCycleCell cell,
            ReviewCycleInfo cycleInfo,
            Set<Long> positionTypeIds)
    {
        // Builds one cell instance plus one node instance per node that is not skipped for the
        // project. Every position type met along the way is added to positionTypeIds, and that
        // caller-owned set is mutated here. Returns true only if at least one node instance was
        // saved.
        ReviewCycleCellInstance cellInstance = new ReviewCycleCellInstance();

        List<ReviewCycleNode> nodes = cycleInfo.getNodesByCellId(cell.getId());

        boolean savedSuccessfully = false;

        for (ReviewCycleNode node : nodes) {

            if (!ReviewCycleHelper.verifyReviewCycleNodeSkippingRuleForProject(node, project)) {

                // The cell instance is saved lazily, on the first node that is not skipped, so a
                // cell whose nodes are all skipped never gets a row. Later nodes reuse the id
                // assigned by this save.
                if (cellInstance.getId() == null) {
                    cellInstance.setChanged(ObjectChanged.NEW.getValue());
                    cellInstance.setReviewCycleCellId(cell.getId());
                    cellInstance.setReviewCycleInstanceId(instanceId);
                    cellInstance.setStartCell(false);

                    cellInstance = reviewCycleCellInstanceDAO.save(cellInstance);
                }

                ReviewCycleNodeInstance nodeInstance = new ReviewCycleNodeInstance();
                nodeInstance.setDuration(0);
                nodeInstance.setDurationMin(0);
                nodeInstance.setFree(node.isFree());

                nodeInstance.setReviewCycleCellInstanceId(cellInstance.getId());
                nodeInstance.setReviewCycleNodeId(node.getId());

                nodeInstance = reviewCycleNodeInstanceDAO.save(nodeInstance);

                Long positionTypeId = node.getReviewCyclePositionTypeId();
                positionTypeIds.add(positionTypeId);

                savedSuccessfully = true;
            }
        }

        // Position types of leaving connections are gathered only when a cell instance was
        // actually saved. Connections of a cell that was skipped entirely therefore never cause
        // realm templates to be copied.
        if (cellInstance.getId() != null) {

            List<ReviewCycleCellConnection> leavingConnections = cycleInfo.getLeavingConnectionsForCell(cell.getId());

            for (ReviewCycleCellConnection leavingConnection : leavingConnections) {
                Long positionTypeId = leavingConnection.getReviewCyclePositionTypeId();
                positionTypeIds.add(positionTypeId);
            }
        }

        // Returns false for a cell with no nodes or with every node skipped, and in that case
        // nothing was written.
        return savedSuccessfully;
    }

    private void doUpdateCellInstance(Project project, ReviewCycleCellInstance cellInstance, ReviewCycleInfo cycleInfo) {

        List<ReviewCycleNode> nodes = cycleInfo.getNodesByCellId( cellInstance.getReviewCycleCellId() );
        List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO.getByReviewCycleCellInstance(
                cellInstance.getId()
        );

        ArrayList<Long> NodeInstIds = new ArrayList<>();
        ArrayList<Long> cellsNodePositionIds = new ArrayList<>();

        Map<Long, Long> nodeIdToNodeInstId = new HashMap<>();

        // Maps each node to the first of its instances; later duplicates keep the first id. All
        // instance ids and all their position ids are still gathered, so a full-skip delete
        // removes every one of them.
        for (ReviewCycleNodeInstance nodeInstance: nodeInstances) {
            Long nodeId = nodeInstance.getReviewCycleNodeId();
            if (!nodeIdToNodeInstId.containsKey(nodeId)) {
                nodeIdToNodeInstId.put(nodeId, nodeInstance.getId());
            }
            NodeInstIds.add(nodeInstance.getId());
            List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getByReviewCycleNodeInstance(
                    nodeInstance
            );
            nodePositions.forEach(p -> {
                Long id = p.getId();
                cellsNodePositionIds.add(id);
            });
        }

        // Starts true, so a cell with no nodes counts as entirely skipped and is deleted.
        boolean allNodesOfCellToSkip = true;

        for ( ReviewCycleNode node: nodes) {
            if ( !ReviewCycleHelper.verifyReviewCycleNodeSkippingRuleForProject(node, project) ) {
                allNodesOfCellToSkip = false;
                // Only nodes that are not skipped and have no instance yet get a new one. Existing
                // instances of nodes that are now skipped are left as they are unless the whole
                // cell is skipped.
                if ( !nodeIdToNodeInstId.containsKey(node.getId()) ) {
                    ReviewCycleNodeInstance nodeInstance = new ReviewCycleNodeInstance();
                    nodeInstance.setDuration( 0 );
                    nodeInstance.setDurationMin( 0 );
                    nodeInstance.setFree( node.isFree() );
                    nodeInstance.setReviewCycleCellInstanceId( cellInstance.getId() );
                    nodeInstance.setReviewCycleNodeId( node.getId() );
                    nodeInstance = reviewCycleNodeInstanceDAO.save( nodeInstance );
                }
            }
        }
        //a cell instance whose nodes are all skipped for the project is removed with its node instances and positions
        if (allNodesOfCellToSkip) {
            reviewCycleNodePositionDAO.deleteBatch (cellsNodePositionIds);
            reviewCycleNodeInstanceDAO.deleteBatch (NodeInstIds);
            reviewCycleCellInstanceDAO.delete (cellInstance.getId());
        }
    }

    private void copyRealmTemplatesToProject(Long positionTypeId, Long projectId) {

        // Templates are copied only when the project has no realm yet for this position type. A
        // second call for the same type and project therefore adds nothing. Templates are the
        // realms stored with a null project.
        List<Realm> realms = realmDAO.getByPositionType(projectId, positionTypeId);

        if (realms.size() == 0) {

            List<Realm> templateRealms = realmDAO.getByPositionType(null, positionTypeId);
            List<Realm> copyRealms = new ArrayList<>();

            for (Realm templateRealm : templateRealms) {

                Realm copyRealm = new Realm();

                copyRealm.setCode( templateRealm.getCode() );
                copyRealm.setDescription( templateRealm.getDescription() );
                copyRealm.setLabelText( templateRealm.getLabelText() );
                copyRealm.setName( templateRealm.getName() );
                copyRealm.setProjectId( projectId );
                copyRealm.setRedliningColor( templateRealm.getRedliningColor() );
                copyRealm.setReviewCyclePositionTypeId( positionTypeId );
                copyRealm.setSignatureOnLabel( templateRealm.getSignatureOnLabel() );
                // The valid-from date is in seconds as a double, for example 1500 ms gives 1.5.
                // Each copy is open-ended, with a null valid-to date.
                copyRealm.setValidFromDate(System.currentTimeMillis() / 1000.0);
                copyRealm.setValidToDate(null);

                copyRealms.add(copyRealm);
            }

            realmDAO.saveBatch(copyRealms);
        }

    }

}
