/*
 * Declares the object list operations for a sub-project: listing and showing objects and
 * instances, saving and copying them, changing access, releasing the list and exporting releases.
 * Every method takes the caller's organisation person id as its first argument; three export
 * methods name it loginOrganisationPersonId. An object can be shown by object id and version, by
 * document id or by document version id, and the planner release PDF export offers matching entry
 * points.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.ObjectPlannerNewDocumentInfo;
import at.cdes.api.compositeDto.ObjectShowInfo;
import at.cdes.api.debug.DebugNode;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.obj.dto.InstancePageInfo;
import at.cdes.api.obj.dto.InstanceSearchModel;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectListPageInfo;
import at.cdes.api.obj.dto.ObjectListSearchInfo;
import at.cdes.api.obj.dto.ObjectSaveInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.voc.misc.SortOrder;
import java.util.List;
import java.util.Set;

public interface ObjectService {

	void changeObjectAccess(Long organisationPersonId, Long objectId, boolean readOnly);
	/**
	 * Unlike changeObjectAccess, this takes no readOnly flag but does require a password.
	 */
	void changeObjectAccessToReadOnlyAndStopReviews(Long organisationPersonId, Long objectId, String password);
	void copyInstance(Long organisationPersonId, Long instanceId);
	/**
	 * The bulk copy takes a target subProjectId, which the single copyInstance does not.
	 */
	void copyInstances(Long organisationPersonId, List<Long> instanceIds, Long subProjectId);
	/**
	 * Returns a boolean, while the other changing calls here return void or a String.
	 */
	boolean deleteInstance(Long organisationPersonId, Long instanceId);
	/**
	 * Receives the original codes and a Set of codes the client already holds, and returns new
	 * codes as plain strings, not as objects.
	 */
	List<String> getCodeForObjectCopy(Long organisationPersonId, Long subProjectId, List<String> origCodes, Set<String> existingClientCodes);
	ObjectPlannerNewDocumentInfo getEditableObjectPlannersForSubProject(Long organisationPersonId, Long subProjectId);
	InstancePageInfo getInstancePageInfo(Long organisationPersonId, Long subProjectId, InstanceSearchModel searchModel);
	List<ObjectInfo> getObjectInfos(Long organisationPersonId, ObjectSearchModel searchModel);
	ObjectListPageInfo getObjectListPageInfo(Long organisationPersonId, Long subProjectId);
	ObjectListSearchInfo getObjectListReleaseSearchInfo(Long organisationPersonId, Long objectListReleaseId);
	ObjectListSearchInfo getObjectListSearchInfo(Long organisationPersonId, Long subProjectId);
	List<ParticipationSelectionJoin> getObjectPlannerPlannerOptions(Long organisationPersonId, Long subProjectId);
	List<ObjectInfo> getObjectReleaseInfos(Long organisationPersonId, ObjectSearchModel searchModel);
	/**
	 * version is a boxed Integer, so null can be passed.
	 */
	ObjectShowInfo getObjectShowInfo(Long organisationPersonId, Long objectId, Integer version);
	ObjectShowInfo getObjectShowInfoByDocumentId(Long organisationPersonId, Long documentId);
	ObjectShowInfo getObjectShowInfoByDocumentVersionId(Long organisationPersonId, Long documentVersionId);
	List<ReviewCycleInstance> getReviewCycleInstancesBySubProjectWithLabelIfNecessary(Long organisationPersonId, Long subProjectId);
	boolean hasObjectReleasedVersions(Long organisationPersonId, Long objectId);
	/**
	 * Release requires the password and returns a list of DebugNode entries instead of a flag.
	 */
	List<DebugNode> releaseObjectList(Long organisationPersonId, Long subProjectId, String password);
	/**
	 * Saves a whole batch of ObjectSaveInfo entries for the sub-project in one call and returns a
	 * String.
	 */
	String saveObjects(Long organisationPersonId, Long subProjectId, Long as_built_referenceId, List<ObjectSaveInfo> objectSaveInfos);
	/**
	 * The PDF and XLS release exports take identical arguments, including the same SortOrder.
	 */
	String triggerExportObjectListReleasePdf(Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder);
	String triggerExportObjectListReleaseXls(Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder);
	String triggerExportObjectPlannerReleasePdf(Long loginOrganisationPersonId, Long objectId, Integer version, Long objectPlannerReleaseId);
	String triggerExportObjectPlannerReleasePdfByDocument(Long loginOrganisationPersonId, Long documentId);
	String triggerExportObjectPlannerReleasePdfByDocumentVersion(Long loginOrganisationPersonId, Long documentVersionId);
}
