package at.cdes.impl.service;

import at.cdes.api.compositeDto.ObjectPlannerNewDocumentInfo;
import at.cdes.api.compositeDto.ObjectShowInfo;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.UniqueDocumentInfo;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;
import at.cdes.api.obj.dto.ObjectPlannerPositionReleaseInfo;
import at.cdes.api.obj.dto.ObjectPlannerReleaseInfo;
import at.cdes.api.review.compositeDto.CellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.objects.ObjectHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectServiceImpl implements ObjectService {

    private ActionDAO actionDAO;
    private DocumentDAO documentDAO;
    private DocumentNumberPartDAO documentNumberPartDAO;
    private DocumentVersionDAO documentVersionDAO;
    private DocumentTypeDAO documentTypeDAO;

    private ObjectDAO objectDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    private ObjectTypeDAO objectTypeDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ProjectDAO projectDAO;
    private RealmDAO realmDAO;

    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

    public ObjectPlannerNewDocumentInfo getEditableObjectPlannersForSubProject(final Long organisationPersonId, final Long subProjectId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // The map holds only planners for which the person has at least one of the four requested
        // actions; planners missing from it are treated as not editable below.
        final Map<Long, Set<Action>> objectPlannerToActions = actionDAO.getObjectPlannerActionsForSubProject(organisationPersonId,
                subProjectId, Action.EDIT_PLAN_DELIVER_CATALOGUE, Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES,
                Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE, Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE);
        // all object planners of the sub project; not editable and inactive ones are filtered below
        final List<ObjectPlannerWithObject> candidates = objectPlannerDAO.getObjectPlannersBySubProject(subProjectId);

        // before filtering, extract the document keys
        final Project project = projectDAO.getBySubProject(subProjectId);
        final List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForSubProject(subProjectId);
        final List<DocumentType> documentTypes = documentTypeDAO.getBySubProject(subProjectId, false);
        final Map<Long, DocumentType> idToDocumentType = new HashMap<Long, DocumentType>();
        for (final DocumentType documentType : documentTypes) {
            idToDocumentType.put(documentType.getId(), documentType);
        }
        // Object types are looked up by the project, not the sub project, so project is expected
        // to be non-null here.
        final List<ObjectType> objectTypes = objectTypeDAO.getByProject(project.getId());
        final Map<Long, ObjectType> idToObjectType = new HashMap<Long, ObjectType>();
        for (final ObjectType objectType : objectTypes) {
            idToObjectType.put(objectType.getId(), objectType);
        }
        // Keys are computed from the full candidate list, including inactive and non-editable
        // planners, so the key maps cover every document of the sub project.
        final Map<Long, String> documentIdToUniqueKey = CodeHelper.getUniqueKeysForDocuments(candidates, documentNumberParts, idToDocumentType, idToObjectType);
        final Map<Long, Map<Long, UniqueDocumentInfo>> objectIdToDocumentKeys = new HashMap<>();
        final Map<Long, Map<Long, UniqueDocumentInfo>> objectPlannerIdToDocumentKeys = new HashMap<>();
        // Every candidate gets an entry per object and per planner even without a document, so
        // objects and planners with no documents map to an empty map rather than being absent.
        // Rows with a null document id add nothing to the inner map.
        for (final ObjectPlannerWithObject candidate : candidates) {
            final Long objectId = candidate.getObjectId();
            final Long objectPlannerId = candidate.getObjectPlannerId();
            final Long documentId = candidate.getDocumentId();
            final String documentKey = documentIdToUniqueKey.get(documentId);
            final UniqueDocumentInfo uniqueDocumentInfo = new UniqueDocumentInfo();
            uniqueDocumentInfo.setDocumentKey(documentKey);
            uniqueDocumentInfo.setDocumentNumber(candidate.getDocumentNumber());

            if (!objectIdToDocumentKeys.containsKey(objectId)) {
                objectIdToDocumentKeys.put(objectId, new HashMap<>());
            }
            if (documentId != null) {
                objectIdToDocumentKeys.get(objectId).put(documentId, uniqueDocumentInfo);
            }
            if (!objectPlannerIdToDocumentKeys.containsKey(objectPlannerId)) {
                objectPlannerIdToDocumentKeys.put(objectPlannerId, new HashMap<>());
            }
            if (documentId != null) {
                objectPlannerIdToDocumentKeys.get(objectPlannerId).put(documentId, uniqueDocumentInfo);
            }
        }

        final Map<Long, ObjectPlannerWithObject> objectPlannerIdToJoinDto = new HashMap<>();
        for (final ObjectPlannerWithObject candidate : candidates) {
            final Long candidateId = candidate.getObjectPlannerId();
            // A planner can appear in several candidate rows, one per document; the containsKey
            // check keeps only the first row per planner id, so later rows for the same planner
            // are dropped.
            if (!objectPlannerIdToJoinDto.containsKey(candidateId)
                    && objectPlannerToActions.containsKey(candidateId)  // only object planners that have an entry in objectPlannerToActions
                    && objectPlannerToActions.get(candidateId).contains(Action.EDIT_PLAN_DELIVER_CATALOGUE) // editing the catalogue must be allowed
                    && (candidate.getObjectPlannerInactive() == null || !candidate.getObjectPlannerInactive())) {
                // The document fields of the kept row are cleared because the row stands for the
                // whole planner, not one document; the per-document data was already copied into
                // the key maps above, which is why that loop must run before this one.
                candidate.setDocumentNull();

                objectPlannerIdToJoinDto.put(candidateId, candidate);
            }
        }

        final List<ObjectPlannerWithObject> objectPlannersWithObjects = new ArrayList<>();
        // Order of the returned list follows HashMap iteration and is not stable.
        objectPlannersWithObjects.addAll(objectPlannerIdToJoinDto.values());

        ObjectPlannerNewDocumentInfo retInfo = new ObjectPlannerNewDocumentInfo();
        retInfo.setObjectIdToDocumentKeys(objectIdToDocumentKeys);
        retInfo.setObjectPlannerIdToDocumentKeys(objectPlannerIdToDocumentKeys);
        retInfo.setObjectPlannersWithObjects(objectPlannersWithObjects);
        // All planners with any requested action are passed on, including ones filtered out of
        // objectPlannersWithObjects, so callers can see the date-only rights as well.
        retInfo.setObjectPlannerIdToAllowedActions(ActionHelper.convertEnumToString(objectPlannerToActions));
        return retInfo;
    }

    private void setDocumentRelatedObjectShowJoinFieldsToInfo(final ObjectShowJoin objectShowJoin, final ObjectShowInfo objectShowInfo) {
        objectShowInfo.setDocumentVersionId(objectShowJoin.getDocumentVersionId());
        objectShowInfo.setDocumentVersionName(objectShowJoin.getDocumentVersionName());
        objectShowInfo.setDocumentId(objectShowJoin.getDocumentId());
        objectShowInfo.setDocumentName(objectShowJoin.getDocumentName());
        objectShowInfo.setDocumentContent(objectShowJoin.getDocumentContent());
        objectShowInfo.setDocumentReleaseId(objectShowJoin.getDocumentReleaseId());
        objectShowInfo.setDocumentReleaseName(objectShowJoin.getDocumentReleaseName());
        objectShowInfo.setDocumentReleaseContent(objectShowJoin.getDocumentReleaseContent());
    }

    @Override
    public ObjectShowInfo getObjectShowInfoByDocumentVersionId(final Long organisationPersonId, final Long documentVersionId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
        checkObjectShowPrivileges(organisationPersonId, contextJoin);

        final List<ObjectShowJoin> objectShowJoins = objectDAO.getObjectShowJoinsByDocumentVersion(documentVersionId);
        final ObjectShowInfo objectShowInfo = doGetObjectShowInfo(organisationPersonId, objectShowJoins);
        objectShowInfo.setShowDocumentInfos(true);

        // Only safe after doGetObjectShowInfo: an empty join list there returns an empty info, but
        // this get(0) still throws IndexOutOfBoundsException when the document version has no
        // object show joins. All joins of one document version are taken to carry the same
        // document fields, so the first one stands for all.
        final ObjectShowJoin someObjectShowJoin = objectShowJoins.get(0);
        setDocumentRelatedObjectShowJoinFieldsToInfo(someObjectShowJoin, objectShowInfo);

        return objectShowInfo;
    }

    @Override
    public ObjectShowInfo getObjectShowInfoByDocumentId(final Long organisationPersonId, final Long documentId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final ContextJoin contextJoin = documentDAO.getContextJoin(documentId);
        checkObjectShowPrivileges(organisationPersonId, contextJoin);

        final List<ObjectShowJoin> objectShowJoins = objectDAO.getObjectShowJoinsByDocument(documentId);
        final ObjectShowInfo objectShowInfo = doGetObjectShowInfo(organisationPersonId, objectShowJoins);
        objectShowInfo.setShowDocumentInfos(true);

        // Same precondition as the version lookup: an empty join list throws here after
        // doGetObjectShowInfo has returned an empty info, and the document fields are read from
        // the first join only.
        final ObjectShowJoin someObjectShowJoin = objectShowJoins.get(0);
        setDocumentRelatedObjectShowJoinFieldsToInfo(someObjectShowJoin, objectShowInfo);

        return objectShowInfo;
    }

    @Override
    public ObjectShowInfo getObjectShowInfo(final Long organisationPersonId, final Long objectId, final Integer version) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        final ContextJoin contextJoin = objectDAO.getObjectContextJoin(objectId);
        checkObjectShowPrivileges(organisationPersonId, contextJoin);
        final List<ObjectShowJoin> objectShowJoins = objectDAO.getObjectShowJoins(objectId, version);
        final ObjectShowInfo objectShowInfo = doGetObjectShowInfo(organisationPersonId, objectShowJoins);
        // Object lookups carry no single document, so document fields stay unset.
        objectShowInfo.setShowDocumentInfos(false);
        return objectShowInfo;
    }

    /**
     * Access is granted if either right is present: the planner-context show right for this
     * planner or the project-wide show right. Only when both are missing is a SecurityException
     * thrown.
     */
    private void checkObjectShowPrivileges(final Long organisationPersonId, final ContextJoin contextJoin) {
        final Long projectId = contextJoin.getProjectId();
        final Long objectPlannerId = contextJoin.getObjectPlannerId();
        final Set<Action> objectPlannerActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
                Action.SHOW_OBJECT_PLANNER_OP_CONTEXT);
        final Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.SHOW_OBJECT_PLANNER);
        if (!objectPlannerActions.contains(Action.SHOW_OBJECT_PLANNER_OP_CONTEXT) && !projectActions.contains(Action.SHOW_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to show information about object ["
                    + contextJoin.getObjectId() + "]; it is missing action [" + Action.SHOW_OBJECT_PLANNER_OP_CONTEXT + "] for objectPlannerId ["
                    + objectPlannerId + "] or action [" + Action.SHOW_OBJECT_PLANNER + "] for projectId [" + projectId + "]");
        }
    }

    /**
     * Privilege and locale lookups run before the empty check, so an empty join list still needs a
     * valid organisation person. With no joins an empty info is returned with no release infos.
     */
    private ObjectShowInfo doGetObjectShowInfo(final Long organisationPersonId, final List<ObjectShowJoin> objectShowJoins) {
        final Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        final boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
        final OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        final String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

        final ObjectShowInfo objectShowInfo = new ObjectShowInfo();
        if (objectShowJoins.size() == 0) {
            return objectShowInfo;
        }

        // Object id and release version are taken from the first join; all joins passed in are
        // expected to belong to one object version, since realms, matrix joins and instance joins
        // are loaded for that pair only.
        final ObjectShowJoin someJoin = objectShowJoins.get(0);
        final Long objectId = someJoin.getObjectId();
        final Integer version = someJoin.getObjectListReleaseVersion();
        final Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms = realmDAO
                .getNodeInstanceReleasedIdToRealmsByObjectVersion(objectId, version);
        final List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins = reviewCycleNodeInstanceReleasedDAO
                .getNodeInstanceReleasedMatrixJoinsByObject(objectId, version);
        final Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos
                = getNodeInstanceReleasedIdToMatrixParticipationInfos(nodeInstanceReleasedMatrixJoins);

        objectShowInfo.setObjectReleaseCode(someJoin.getObjectReleaseCode());
        objectShowInfo.setObjectReleaseName(someJoin.getObjectReleaseName());
        objectShowInfo.setObjectReleaseKmFrom(someJoin.getObjectReleaseStretchKmFrom());
        objectShowInfo.setObjectReleaseKmTo(someJoin.getObjectReleaseStretchKmTo());
        objectShowInfo.setObjectReleaseTypeCode(someJoin.getObjectTypeCode());

        objectShowInfo.setObjectPlannerReleaseId(someJoin.getObjectPlannerReleaseId());
        objectShowInfo.setObjectListReleaseVersion(someJoin.getObjectListReleaseVersion());
        objectShowInfo.setObjectListReleaseSignatureTime(someJoin.getSignatureTime());

        objectShowInfo.setProjectCode(someJoin.getProjectCode());
        objectShowInfo.setProjectName(someJoin.getProjectName());
        objectShowInfo.setProjectRouteName(someJoin.getProjectRouteName());
        objectShowInfo.setProjectStretchName(someJoin.getProjectStretchName());
        objectShowInfo.setProjectStretchKmFrom(someJoin.getProjectStretchKmFrom());
        objectShowInfo.setProjectStretchKmTo(someJoin.getProjectStretchKmTo());
        objectShowInfo.setProjectComment(someJoin.getProjectComment());
        objectShowInfo.setSubProjectCode(someJoin.getSubProjectCode());
        objectShowInfo.setSubProjectNumber(someJoin.getSubProjectNumber());
        objectShowInfo.setSubProjectName(someJoin.getSubProjectName());

        // load the instance joins of this object version
        final List<ObjectShowInstanceJoin> objectShowInstanceJoins = objectDAO.getObjectShowInstanceJoins(objectId, version);

        // Translates names in place on the loaded rows and realms, so it must run before the
        // release infos are built from them; moving it later would publish untranslated database
        // strings.
        transformI18nStrings(objectShowJoins, objectShowInstanceJoins, nodeInstanceReleasedIdToRealms,
                nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedIdToMatrixParticipationInfos, userLocale);

        final List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos = constructObjectPlannerReleaseInfos(objectShowJoins,
                objectShowInstanceJoins, nodeInstanceReleasedMatrixJoins, nodeInstanceReleasedIdToRealms,
                nodeInstanceReleasedIdToMatrixParticipationInfos, userLocale, hasSuperAdminRight);

        objectShowInfo.setObjectPlannerReleaseInfos(objectPlannerReleaseInfos);

        return objectShowInfo;
    }

    /**
     * Each stored name is replaced with its text for the user locale; the lists and map values are
     * changed in place and nothing is returned.
     */
    private void transformI18nStrings(final List<ObjectShowJoin> objectShowJoins,
                                      final List<ObjectShowInstanceJoin> objectShowInstanceJoins,
                                      final Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
                                      final List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
                                      final Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos,
                                      final String userLocale) {
        for (final ObjectShowJoin join : objectShowJoins) {
            join.setPlannerInstanceCycleName(I18nHelper.getLocaleStringFromDatabase(join.getPlannerInstanceCycleName(), userLocale));
        }
        for (final ObjectShowInstanceJoin join : objectShowInstanceJoins) {
            join.setReviewCycleCellName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleCellName(), userLocale));
            join.setReviewCycleNodeName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleNodeName(), userLocale));
            join.setReviewCyclePositionTypeName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCyclePositionTypeName(), userLocale));
            join.setCdesRoleName(I18nHelper.getLocaleStringFromDatabase(join.getCdesRoleName(), userLocale));
            join.setReviewCycleNodeListenerName(I18nHelper.getLocaleStringFromDatabase(join.getReviewCycleNodeListenerName(), userLocale));
        }
        for (final List<Realm> realms : nodeInstanceReleasedIdToRealms.values()) { // transform realms
            for (final Realm realm : realms) {
                realm.setName(I18nHelper.getLocaleStringFromDatabase(realm.getName(), userLocale));
            }
        }
        for (final ReviewNodeInstanceReleasedMatrixJoin join : nodeInstanceReleasedMatrixJoins) { // transform matrix realms
            join.setRealmName(I18nHelper.getLocaleStringFromDatabase(join.getRealmName(), userLocale));
        }
    }

    /**
     * Constructs one {@link ObjectPlannerReleaseInfo} per object planner release from the object show joins and
     * the object show instance joins.
     *
     * @param objectShowJoins                            the joins without the instance joins
     * @param objectShowInstanceJoins                    the instance joins, needed to construct the {@link CellInstanceReleasedInfo}s
     * @param nodeInstanceReleasedMatrixJoins            needed for construction of the {@link CellInstanceReleasedInfo}s
     * @param nodeInstanceReleasedIdToRealms             needed for construction of the {@link CellInstanceReleasedInfo}s
     * @param nodeInstanceReleasedIdToMatrixParticipationInfos needed for construction of the {@link CellInstanceReleasedInfo}s
     * @param userLocale                                 user locale of the requesting organisationPerson
     * @param hasSuperAdminRight                         decides whether node ids may be shown
     * @return the list of all constructed ObjectPlannerReleaseInfos
     */
    private List<ObjectPlannerReleaseInfo> constructObjectPlannerReleaseInfos(
            final List<ObjectShowJoin> objectShowJoins, final List<ObjectShowInstanceJoin> objectShowInstanceJoins,
            final List<ReviewNodeInstanceReleasedMatrixJoin> nodeInstanceReleasedMatrixJoins,
            final Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms,
            final Map<Long, List<ParticipationStringInfo>> nodeInstanceReleasedIdToMatrixParticipationInfos,
            final String userLocale, final boolean hasSuperAdminRight) {

        // Each group is non-empty by construction of the grouping, so get(0) below is valid.
        final Map<Long, List<ObjectShowJoin>> objectPlannerReleaseIdToJoins
                = ObjectHelper.groupObjectShowJoinsByObjectPlannerReleaseId(objectShowJoins);
        final Map<Long, List<ObjectShowInstanceJoin>> objectPlannerReleaseIdToInstanceJoins
                = ObjectHelper.groupObjectShowInstanceJoinsByObjectPlannerReleaseId(objectShowInstanceJoins);
        final List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos = new ArrayList<ObjectPlannerReleaseInfo>();

        // Result order follows the key set iteration of the grouping map.
        for (final Long objectPlannerReleaseId : objectPlannerReleaseIdToJoins.keySet()) {
            final List<ObjectShowJoin> joins = objectPlannerReleaseIdToJoins.get(objectPlannerReleaseId);

            final ObjectShowJoin someOPJoin = joins.get(0);
            final ObjectPlannerReleaseInfo objectPlannerReleaseInfo
                    = constructAndFillBasicObjectPlannerReleaseInfoFields(someOPJoin, userLocale);

            // publish cell instances
            final List<ObjectShowInstanceJoin> instanceJoins = objectPlannerReleaseIdToInstanceJoins.get(objectPlannerReleaseId);
            final List<CellInstanceReleasedInfo> cellInstanceReleasedInfos =
                    constructCellInstanceReleasedInfosByJoins(instanceJoins, userLocale, nodeInstanceReleasedMatrixJoins,
                            nodeInstanceReleasedIdToRealms, nodeInstanceReleasedIdToMatrixParticipationInfos);
            objectPlannerReleaseInfo.setCellInstanceReleasedInfos(cellInstanceReleasedInfos);

            // publish all position infos
            final List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos = new ArrayList<ObjectPlannerPositionReleaseInfo>();
            for (final ObjectShowJoin join : joins) {
                // Joins without a position release only carry planner-level data and produce no
                // position info, so a release without positions gets an empty list.
                if (join.getPlannerPositionReleaseId() != null) {
                    final ObjectPlannerPositionReleaseInfo positionReleaseInfo = constructPositionReleaseInfoByJoin(join);
                    positionReleaseInfos.add(positionReleaseInfo);
                }
            }
            objectPlannerReleaseInfo.setPositionReleaseInfos(positionReleaseInfos);

            // privilege-specific flags
            objectPlannerReleaseInfo.setMayShowNodeIds(hasSuperAdminRight);
            objectPlannerReleaseInfos.add(objectPlannerReleaseInfo);
        }

        return objectPlannerReleaseInfos;
    }

}
