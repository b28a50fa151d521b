package at.cdes.impl.service;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.InstanceEditJoin;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.review.compositeDto.CellInstanceInfo;
import at.cdes.api.review.compositeDto.InstanceInfo;
import at.cdes.api.review.compositeDto.InstanceListenerInfo;
import at.cdes.api.review.compositeDto.NodeInstanceInfo;
import at.cdes.api.review.compositeDto.NodePositionInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.reviewCycle.ReviewOgnlHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.util.i18n.I18nHelper;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.aop.ThreadLocalManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

    private final static Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

    private ActionDAO actionDAO;

    private DocumentVersionDAO documentVersionDAO;

    private String renderLabelOutsideOnlyForProjects;

    private PlottOrderTemplateDAO plotOrderTemplateDAO;

    private ProjectDAO projectDAO;

    private ProjectUtils projectUtils;

    private OrganisationPersonDAO organisationPersonDAO;

    private Boolean reversePreduration;

    private ReviewCycleDAO reviewCycleDAO;

    private RealmDAO realmDAO;

    private SubProjectDAO subProjectDAO;

    private ObjectListDAO objectListDAO;

    private ProjectParticipationDAO projectParticipationDAO;

    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;

    private ReviewOgnlHelper reviewOgnlHelper;

    private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;

    private ReviewUtils reviewUtils;

    @Override
    public InstanceInfo getInstanceInfo(Long organisationPersonId, Long instanceId) {
        final ReviewCycleInstance instance = reviewCycleInstanceDAO.get(instanceId);
        Long subProjectId = instance.getSubProjectId();

        // ---------------------------------------
        // get bool render label outside or not
        // get all required data from renderLabelOutsideOnlyForProjects list
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();
        boolean mayChoseRenderLabelOutside = false;
        // The setting is read as a comma list of integer ids; brackets and all whitespace are
        // stripped first, so "[3, 7]" parses to 3 and 7. Any entry that is not an integer,
        // including an empty setting or a trailing comma, aborts the whole call with a
        // RuntimeException.
        String[] projectStringList  = renderLabelOutsideOnlyForProjects.replaceAll("\\[","").replaceAll("\\]","").replaceAll("\\s","").split(",");
        List<Integer> validProjects = new ArrayList<>();
        String projectString;
        for (String projectStringListElement : projectStringList) {
            try {
                projectString = projectStringListElement;
                // Ids are compared as int against projectId.intValue(), so project ids above the
                // int range would be truncated before comparison.
                int idString = Integer.parseInt(projectString);
                validProjects.add(idString);
            } catch (NumberFormatException nfe) {
                throw new RuntimeException("renderLabelOutsideOnlyForProjects could not be parsed to array of integer");
            }
        }

        // if there is just one good id or "1"
        if(validProjects.size() == 1 &&
                (validProjects.contains(1) || validProjects.contains(projectId.intValue()))){
            mayChoseRenderLabelOutside = true;
        }else if(validProjects.size() > 1 && validProjects.contains(projectId.intValue())){
            mayChoseRenderLabelOutside = true;
        }
        // ---------------------------------------

        log.info(".... Calling getInstanceInfo: instanceId = " + instanceId
                + " for subProjectId = "
                + subProjectId + " by organisationPersonId = " + organisationPersonId);
        // Only the OBJECT_LISTS_OVERVIEW privilege on the instance's project is checked; the call
        // fails with SecurityException before any instance details are loaded.
        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.OBJECT_LISTS_OVERVIEW);
        if(!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
            throw new SecurityException("OrganisationPersonId ["+organisationPersonId
                    +"] is not allowed to show information about instance in project [" + projectId + "]," +
                    " privilege ["+Action.OBJECT_LISTS_OVERVIEW+"] is missing.");
        }

        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        final String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        // Kept null and passed to every localisation helper below, so content locales never narrow
        // the conversion here.
        List<String> contentLocales = null;

        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        Map<Long, List<Realm>> nodeInstanceIdToRealms = realmDAO.getNodeInstanceIdToRealmsByInstanceId(instanceId);
        if(log.isDebugEnabled()) {
            log.debug(".... Calling getInstanceInfo: finished getNodeInstanceIdToRealmsByInstanceId with size = "
                    +nodeInstanceIdToRealms.size());
        }
        // Each node instance's realms are sorted by code with the login locale's collator, null
        // codes sorting as empty strings, and the stored list is replaced so later lookups see the
        // sorted, localised list.
        for(Long nodeInstanceId : nodeInstanceIdToRealms.keySet()) {
            List<Realm> realms = nodeInstanceIdToRealms.get(nodeInstanceId);
            Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
            if(realms == null) {
                realms = new ArrayList<>();
            }
            Collections.sort(realms, new Comparator<Realm>() {
              @Override
              public int compare(Realm realmOne, Realm realmTwo) {
                String codeOne = realmOne.getCode() != null ? realmOne.getCode() : "";
                String codeTwo = realmTwo.getCode() != null ? realmTwo.getCode() : "";
                return collator.compare(codeOne, codeTwo);
              }
            });
            nodeInstanceIdToRealms.put(nodeInstanceId, realms);
            for(Realm realm : nodeInstanceIdToRealms.get(nodeInstanceId)) {
                // Realm names are rewritten in place to the user's locale; the same objects are
                // later handed out via setRealms.
                realm.setName(I18nHelper.getLocaleStringFromDatabase(realm.getName(), userLocale));
            }
        }
        List<ParticipationSelectionJoin> participationSelectionJoins =
                projectParticipationDAO.getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId(subProjectId, null);
        if(log.isDebugEnabled()) {
            log.debug(".... Calling getInstanceInfo: finished getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId with size = "
                    +participationSelectionJoins.size());
        }
        List<InstanceEditJoin> editJoins = reviewCycleInstanceDAO.getInstanceEditJoinsByInstance(instanceId);
        if(log.isDebugEnabled()) {
            log.debug(".... Calling getInstanceInfo: finished getInstanceEditJoinsByInstance for instanceId = "
                    +instanceId);
        }
        Map<Long, List<InstanceEditJoin>> cellInstanceIdToJoins = new HashMap<>();
        Map<Long, List<InstanceEditJoin>> nodeInstanceIdToJoins = new HashMap<>();
        Map<Long, List<Long>> cellInstanceIdToNodeIds = new HashMap<>();
        // Edit joins whose node matches a skipping rule for this subproject are dropped entirely,
        // so skipped nodes never appear in any cell or node grouping below. A join can land in
        // both the cell map and the node map.
        for(InstanceEditJoin editJoin : editJoins) {
            Long cellInstanceId = editJoin.getReviewCycleCellInstanceId();
            Long nodeInstanceId = editJoin.getReviewCycleNodeInstanceId();
            Long nodeId = editJoin.getReviewCycleNodeInstanceReviewCycleNodeId();
            boolean skipNode = reviewOgnlHelper.verifyReviewCycleNodeSkippingRuleForNode(subProjectId, nodeId);
            if(skipNode) {
                continue;
            }
            if(cellInstanceId != null) {
                if(!cellInstanceIdToJoins.containsKey(cellInstanceId)) {
                    cellInstanceIdToJoins.put(cellInstanceId, new ArrayList<InstanceEditJoin>());
                }
                cellInstanceIdToJoins.get(cellInstanceId).add(editJoin);
                if(!cellInstanceIdToNodeIds.containsKey(cellInstanceId)) {
                    cellInstanceIdToNodeIds.put(cellInstanceId, new ArrayList<Long>());
                }
                // Node ids are collected per cell without deduplication; they are later appended
                // to the participation ids as addresses for template lookup.
                cellInstanceIdToNodeIds.get(cellInstanceId).add(nodeId);
            }
            if(nodeInstanceId != null) {
                if(!nodeInstanceIdToJoins.containsKey(nodeInstanceId)) {
                    nodeInstanceIdToJoins.put(nodeInstanceId, new ArrayList<InstanceEditJoin>());
                }
                nodeInstanceIdToJoins.get(nodeInstanceId).add(editJoin);
            }
        }
        List<ListenerJoin> listenerJoins = reviewCycleNodeInstanceNotificationDAO.getListenerJoinsByInstance(instanceId);
        Map<Long, List<ListenerJoin>> nodeInstanceIdToListenerJoins = new HashMap<>();
        for(ListenerJoin listenerJoin : listenerJoins) {
            String name = listenerJoin.getReviewCycleNodeListenerName();
            // Listener names are converted once here and again per listener below on the same
            // listener object, so the conversion must tolerate being applied to already converted
            // text.
            name = I18nHelper.convertDatabaseToJs(name, userLocale, contentLocales);
            listenerJoin.setReviewCycleNodeListenerName(name);
            Long nodeInstanceId = listenerJoin.getReviewCycleNodeInstanceId();
            if(!nodeInstanceIdToListenerJoins.containsKey(nodeInstanceId)) {
                nodeInstanceIdToListenerJoins.put(nodeInstanceId, new ArrayList<ListenerJoin>());
            }
            nodeInstanceIdToListenerJoins.get(nodeInstanceId).add(listenerJoin);
        }
        List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
        // Assumes the subproject has at least one object list; an empty result throws
        // IndexOutOfBoundsException. Only the first list is used.
        ObjectList objectList = objectLists.get(0);
        InstanceInfo instanceInfo = new InstanceInfo();
        instanceInfo.setContextJoin(contextJoin);
        instanceInfo.setObjectList(objectList);
        // With no edit joins the info is returned with only context and object list set; review
        // cycle, label, flags and cell data stay unset.
        InstanceEditJoin someJoin = editJoins.size() > 0 ? editJoins.get(0) : null;
        if(someJoin == null) {
            return instanceInfo;
        }

        // preset reverse predecessor duration and render label outside of object list table
        instanceInfo.setReversePreDuration(reversePreduration);
        instanceInfo.setMayChoseRenderLabelOutside(mayChoseRenderLabelOutside);

        instanceInfo.setInstance(instance);
        // The review cycle and label are taken from the first edit join, so all joins of one
        // instance are expected to share them.
        instanceInfo.setReviewCycle(someJoin.getReviewCycle());
        instanceInfo.getReviewCycle().setName(I18nHelper.getLocaleStringFromDatabase(instanceInfo.getReviewCycle().getName(), userLocale));
        instanceInfo.setLabel(someJoin.getLabel());
        List<ParticipationSelectionJoin> allowedParticipationSelectionJoins = projectUtils.getParticipationSelectionJoinsBySubProject(subProjectId);
        instanceInfo.setParticipationSelectionJoins(allowedParticipationSelectionJoins);
        List<Long> allowedParticipationIds = new ArrayList<>();
        for(ParticipationSelectionJoin participationSelectionJoin : allowedParticipationSelectionJoins) {
            allowedParticipationIds.add(participationSelectionJoin.getProjectParticipationId());
        }

        Map<Long, List<PlottOrderTemplate>> cellIdToPlottOrderTemplates = new HashMap<>();
        for(Long cellInstanceId : cellInstanceIdToJoins.keySet()){
            // Each cell gets a fresh copy of the allowed participation ids so adding this cell's
            // node ids does not leak into other cells' lookups.
            List<Long> addressIds = new ArrayList<>(allowedParticipationIds);
            addressIds.addAll(cellInstanceIdToNodeIds.get(cellInstanceId));
            List<PlottOrderTemplate> activeTemplates = plotOrderTemplateDAO.getActiveTemplatesByProject(projectId, true, addressIds);
            cellIdToPlottOrderTemplates.put(cellInstanceId, activeTemplates);
        }
        instanceInfo.setCellIdToPlotOrderTemplates(cellIdToPlottOrderTemplates);

        List<DocumentVersion> documentVersions = documentVersionDAO.getByInstance(instanceId);
        instanceInfo.setHasDocumentVersions(documentVersions.size() > 0);

        Map<Long, ReviewCyclePositionType> idToPositionType = fetchPositionTypes(userLocale, contentLocales);
        for(Long cellInstanceId : cellInstanceIdToJoins.keySet()) {
            CellInstanceInfo cellInstanceInfo = new CellInstanceInfo();
            instanceInfo.addCellInstanceInfo(cellInstanceInfo);
            InstanceEditJoin someCellInstanceJoin = cellInstanceIdToJoins.get(cellInstanceId).get(0);
            cellInstanceInfo.setCellInstance(someCellInstanceJoin.getReviewCycleCellInstance());
            cellInstanceInfo.setCell(someCellInstanceJoin.getCell());
            cellInstanceInfo.getCell().setName(I18nHelper.getLocaleStringFromDatabase(cellInstanceInfo.getCell().getName(), userLocale));
            Set<Long> processedNodeInstanceIds = new HashSet<>();
            // The key always exists since the loop iterates this map's own key set; the fallback
            // list is never used.
            List<InstanceEditJoin> cellInstanceJoins = cellInstanceIdToJoins.containsKey(cellInstanceId) 
                ? cellInstanceIdToJoins.get(cellInstanceId) : new ArrayList<InstanceEditJoin>();
            for(InstanceEditJoin cellInstanceJoin : cellInstanceJoins) {
                Long nodeInstanceId = cellInstanceJoin.getReviewCycleNodeInstanceId();
                // Several edit joins per node instance (one per position) exist within a cell;
                // each node instance is emitted only once.
                if(processedNodeInstanceIds.contains(nodeInstanceId)) {
                    continue;
                }
                processedNodeInstanceIds.add(nodeInstanceId);
                NodeInstanceInfo nodeInstanceInfo = new NodeInstanceInfo();
                cellInstanceInfo.addNodeInstanceInfo(nodeInstanceInfo);
                nodeInstanceInfo.setNodeInstance(cellInstanceJoin.getReviewCycleNodeInstance());
                nodeInstanceInfo.setNode(cellInstanceJoin.getNode());

                Long positionTypeId = cellInstanceJoin.getNodeReviewCyclePositionTypeId();
                // May be null when the node has no position type or the id is unknown to
                // fetchPositionTypes.
                ReviewCyclePositionType positionType = idToPositionType.get(positionTypeId);
                nodeInstanceInfo.setPositionType(positionType);

                nodeInstanceInfo.getNode().setName(I18nHelper.getLocaleStringFromDatabase(nodeInstanceInfo.getNode().getName(), userLocale));
                Long nodeId = nodeInstanceInfo.getNode().getId();
                boolean endNode = cycleInfo.isEndNode(nodeId);
                nodeInstanceInfo.setEndNode(endNode);
                List<Realm> realms = nodeInstanceIdToRealms.containsKey(nodeInstanceId) 
                    ? nodeInstanceIdToRealms.get(nodeInstanceId) : new ArrayList<Realm>();
                nodeInstanceInfo.setRealms(realms);
                List<ListenerJoin> currListenerJoins = nodeInstanceIdToListenerJoins.containsKey(nodeInstanceId)
                    ? nodeInstanceIdToListenerJoins.get(nodeInstanceId) : new ArrayList<ListenerJoin>();
                Map<Long, List<ListenerJoin>> nodeListenerIdToListenerJoins = new HashMap<>();
                for(ListenerJoin listenerJoin : currListenerJoins) {
                    Long nodeListenerId = listenerJoin.getReviewCycleNodeListenerId();
                    if(!nodeListenerIdToListenerJoins.containsKey(nodeListenerId)) {
                        nodeListenerIdToListenerJoins.put(nodeListenerId, new ArrayList<ListenerJoin>());
                    }
                    nodeListenerIdToListenerJoins.get(nodeListenerId).add(listenerJoin);
                }
                List<InstanceListenerInfo> instanceListenerInfos = new ArrayList<>();
                // Listener joins are grouped by node listener; the listener, notification and plot
                // order listener are taken from the group's first join, and only participation ids
                // are gathered from all joins of the group.
                for(Long nodeListenerId : nodeListenerIdToListenerJoins.keySet()) {
                    List<ListenerJoin> currCurrListenerJoins = nodeListenerIdToListenerJoins.get(nodeListenerId);
                    ListenerJoin someListenerJoin = currCurrListenerJoins.get(0);
                    ReviewCycleNodeListener nodeListener = someListenerJoin.getReviewCycleNodeListener();
                    String name = nodeListener.getName();
                    name = I18nHelper.convertDatabaseToJs(name, userLocale, contentLocales);
                    nodeListener.setName(name);
                    ReviewCycleNodeInstanceNotification nodeInstanceNotification = someListenerJoin.getReviewCycleNodeInstanceNotification();
                    ReviewCycleNodeInstancePlottOrderListener plotOrderListener = someListenerJoin.getReviewCycleNodeInstancePlottOrderListener();
                    InstanceListenerInfo instanceListenerInfo = new InstanceListenerInfo();
                    instanceListenerInfo.setNodeListener(nodeListener);
                    String listenerName = nodeListener.getListenerName();
                    // Only the two listener kinds are supported; any other listenerName fails the
                    // whole call with a RuntimeException.
                    if("NotificationListener".equals(listenerName)) {
                        instanceListenerInfo.setNodeInstanceNotification(nodeInstanceNotification);
                        List<Long> participationIds = new ArrayList<>();
                        for(ListenerJoin listenerJoin : currCurrListenerJoins) {
                            Long participationId = listenerJoin.getProjectParticipationId();
                            // Joins without a participation are skipped so the id list never holds
                            // nulls.
                            if(participationId  != null) {
                                participationIds.add(participationId);
                            }
                        }
                        instanceListenerInfo.setParticipationIds(participationIds);
                    } else if("PlottOrderListener".equals(listenerName)) {
                        instanceListenerInfo.setNodeInstancePlottOrderListener(plotOrderListener);
                    } else {
                        throw new RuntimeException("Unsupported listenerName ["+listenerName+"]");
                    }
                    instanceListenerInfos.add(instanceListenerInfo);
                }
                nodeInstanceInfo.setListenerInfos(instanceListenerInfos);
                nodeInstanceInfo.setListenerJoins(currListenerJoins);
                List<InstanceEditJoin> nodeInstanceJoins = nodeInstanceIdToJoins.containsKey(nodeInstanceId)
                    ? nodeInstanceIdToJoins.get(nodeInstanceId) : new ArrayList<InstanceEditJoin>();
                Map<Long, Set<Long>> realmIdToSelectedParticipationIds = new HashMap<>();
                for(InstanceEditJoin nodeInstanceJoin : nodeInstanceJoins) {
                    NodePositionInfo nodePositionInfo = new NodePositionInfo();
                    nodePositionInfo.setReviewCycleNodePosition(nodeInstanceJoin.getReviewCycleNodePosition());
                    nodePositionInfo.setRealm(nodeInstanceJoin.getRealm());
                    // Assumes every edit join for a node instance carries a realm; a null realm
                    // throws NullPointerException here.
                    nodePositionInfo.getRealm().setName(I18nHelper.getLocaleStringFromDatabase(nodePositionInfo.getRealm().getName(), userLocale));
                    nodePositionInfo.setProjectParticipation(nodeInstanceJoin.getProjectParticipation());
                    nodePositionInfo.setOrganisation(nodeInstanceJoin.getOrganisation());
                    nodePositionInfo.setPerson(nodeInstanceJoin.getPerson());
                    nodeInstanceInfo.addNodePositionInfo(nodePositionInfo);
                    Long realmId = nodeInstanceJoin.getRealmId();
                    Long participationId = nodeInstanceJoin.getProjectParticipationId();
                    if(!realmIdToSelectedParticipationIds.containsKey(realmId)) {
                        realmIdToSelectedParticipationIds.put(realmId, new HashSet<Long>());
                    }
                    // Groups selected participations by realm; a null realm id or participation id
                    // is kept as its own key or entry, and duplicates collapse in the set.
                    realmIdToSelectedParticipationIds.get(realmId).add(participationId);
                }
                List<ParticipationStringInfo> participationStringInfos = new ArrayList<>();
                Long desiredRoleTypeId = nodeInstanceInfo.getNode().getRoleTypeId();
                for(ParticipationSelectionJoin participationSelectionJoin : participationSelectionJoins) {
                    // Offers only participations whose role type equals the node's role type; if
                    // either side is null, nothing matches and the list stays empty.
                    if(participationSelectionJoin.getCdesRoleTypeId() != null && (desiredRoleTypeId != null) &&
                        participationSelectionJoin.getCdesRoleTypeId().longValue() == desiredRoleTypeId.longValue()) {
                        ParticipationStringInfo participationStringInfo = new ParticipationStringInfo();
                        participationStringInfo.setParticipationId(participationSelectionJoin.getProjectParticipationId());
                        participationStringInfo.setParticipationComment(participationSelectionJoin.getProjectParticipationComment());
                        participationStringInfo.setRoleId(participationSelectionJoin.getCdesRoleId());
                        participationStringInfo.setRoleName(participationSelectionJoin.getCdesRoleName());
                        participationStringInfo.setRoleTypeId(participationSelectionJoin.getCdesRoleTypeId());
                        participationStringInfo.setOrganisationId(participationSelectionJoin.getOrganisationId());
                        participationStringInfo.setOrganisationName(participationSelectionJoin.getOrganisationName());
                        participationStringInfo.setPersonId(participationSelectionJoin.getPersonId());
                        participationStringInfo.setPersonGivenName(participationSelectionJoin.getPersonGivenName());
                        participationStringInfo.setPersonSurName(participationSelectionJoin.getPersonSurName());
                        participationStringInfos.add(participationStringInfo);
                    }
                }
                Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
                Collections.sort(participationStringInfos, new Comparator<ParticipationStringInfo>() {
                    @Override
                    public int compare(ParticipationStringInfo infoOne, ParticipationStringInfo infoTwo) {
                        String organisationOne = infoOne.getOrganisationName() != null ? infoOne.getOrganisationName() : "";
                        String organisationTwo = infoTwo.getOrganisationName() != null ? infoTwo.getOrganisationName() : "";
                        String givenNameOne = infoOne.getPersonGivenName() != null ? infoOne.getPersonGivenName() : "";
                        String givenNameTwo = infoTwo.getPersonGivenName() != null ? infoTwo.getPersonGivenName() : "";
                        String surNameOne = infoOne.getPersonSurName() != null ? infoOne.getPersonSurName() : "";
                        String surNameTwo = infoTwo.getPersonSurName() != null ? infoTwo.getPersonSurName() : "";
                        // Sort key is organisation, then surname, then given name concatenated
                        // without separator, compared by the login locale's collator; missing
                        // parts count as empty.
                        String labelOne = organisationOne + surNameOne + givenNameOne;
                        String labelTwo = organisationTwo + surNameTwo + givenNameTwo;
                        return collator.compare(labelOne, labelTwo);
                    }
                });
                nodeInstanceInfo.setParticipationStringInfos(participationStringInfos);
                nodeInstanceInfo.setRealmIdToSelectedParticipationIds(realmIdToSelectedParticipationIds);
            }
            Collections.sort(cellInstanceInfo.getNodeInstanceInfos(), new Comparator<NodeInstanceInfo>() {
                @Override
                public int compare(NodeInstanceInfo infoOne, NodeInstanceInfo infoTwo) {
                    int positionOne = infoOne.getNode().getPosition() != null ? infoOne.getNode().getPosition().intValue() : 0;
                    int positionTwo = infoTwo.getNode().getPosition() != null ? infoTwo.getNode().getPosition().intValue() : 0;
                    // Nodes are ordered by position ascending with null treated as 0; subtraction
                    // is fine for small positions but would overflow for values far apart near the
                    // int limits.
                    return positionOne - positionTwo;
                }
            });
        }

        // Runs after the cells are built; it receives the same position type map so lookups are
        // not repeated.
        fetchCycleDataByContextJoin(instanceInfo, contextJoin, userLocale, contentLocales, idToPositionType);

        Map<Long, List<ReviewCycleNodeListener>> nodeIdToListeners = fetchNodeListeners(userLocale, contentLocales);
        instanceInfo.setNodeIdToListeners(nodeIdToListeners);

        Map<Long, List<Label>> cycleIdToLabels = getCycleIdToLabels();
        instanceInfo.setCycleIdToLabels(cycleIdToLabels);

        log.info(".... Calling getInstanceInfo: finished");

        return instanceInfo;
    }

}
