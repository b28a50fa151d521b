/*
 * Collects what one row of a document list shows: the document and the row's version, their
 * releases, object and planner data, the project context, and the review cycle's released instance
 * with its entry, node, position and cell-connection results. Most getters read one field of a
 * held object and return null when that object was not set. A second layer works across all
 * versions of the document through the other-version infos. It merges their cell results into one
 * list ordered by arrival, finds the last uploaded version and locates the row's own node results.
 * Open positions are tallied through a counter and a set of participation strings that callers
 * fill in.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SubProject;
import at.cdes.api.review.compositeDto.AttachedNodePositionInfo;
import at.cdes.api.review.compositeDto.ReviewCycleCellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInstanceReleasedInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DocumentListRow {

	private List<AttachedNodePositionInfo> attachedNodePositionInfos;
	private ReviewCycleCellConnectionResult cellConnectionResult;
	private ReviewCycleCellResult destCellResult;
	private Document document;
	private DocumentListRelease documentListRelease;
	private List<DocumentReference> documentReferences;
	private DocumentRelease documentRelease;
	private DocumentVersion documentVersion;
	private ReviewCycleEntryResult entryResult;
	private ReviewCycleInstanceReleasedInfo instanceReleasedInfo;
	private Set<Long> invalidateOptionIdsWithReactivationOption;
	/**
	 * Searched by getInvalidateOption; a null list means no option matches.
	 */
	private List<ReviewCycleResultOption> invalidateOptions;
	private boolean isReleasedVersionOfRevision;
	/**
	 * Read only by getRefString, where an unset key prints as null.
	 */
	private String key;
	private ReviewCycleNodeResult latestNodeResult;
	private ReviewCyclePositionResult latestPositionResult;
	private at.cdes.api.dto.Object object;
	private ObjectListRelease objectListRelease;
	private ObjectPlanner objectPlanner;
	private ObjectPlannerRelease objectPlannerRelease;
	private ObjectRelease objectRelease;
	private ObjectType objectReleaseObjectType;
	/**
	 * Starts at zero and changes only through incrementOpenPositionCount. It is kept apart from
	 * the participation-string set, so the two can disagree, for example when a string registered
	 * twice is counted twice.
	 */
	private int openPositionCount;
	/**
	 * A LinkedHashSet keeps strings in first-registration order and drops duplicates. It is
	 * created here, so the register, check and get methods never see null. The getter returns this
	 * field itself, so changes made through it affect the row.
	 */
	private Set<String> openPositionParticipationStrings = new LinkedHashSet<>();
	/**
	 * The row's own version counts as last in isLastVersion, and its node results are found by
	 * getOwnNodeResultInfoForInstanceReleased, only when that version appears in this list.
	 */
	private List<DocumentListOtherVersionInfo> otherVersionInfos;
	private Person plannerMainPerson;
	private Organisation plannerOrganisation;
	private ProjectParticipant plannerParticipant;
	private Person plannerPerson;
	private DocumentVersion previewSupportDocumentVersion;
	private Project project;
	private ReviewCycleNodeInstance reviewCycleNodeInstance;
	private DocumentVersion revisedDocumentVersion;
	private boolean showAsBuiltHint;
	private boolean showDeleteNotAvailableHint;
	private boolean showNoneHint;
	/**
	 * Boxed, so it stays null until setSignedPositionResultCount is called.
	 */
	private Integer signedPositionResultCount;
	private List<StatementResultInfo> statementResultInfos;
	private SubProject subProject;

	public List<AttachedNodePositionInfo> getAttachedNodePositionInfos() { return attachedNodePositionInfos; }
	public void setAttachedNodePositionInfos(List<AttachedNodePositionInfo> attachedNodePositionInfos) { this.attachedNodePositionInfos = attachedNodePositionInfos; }
	/**
	 * The derived getters from here on return null when their backing object is unset, rather than
	 * dereferencing it.
	 */
	public void setCellConnectionResult(ReviewCycleCellConnectionResult cellConnectionResult) { this.cellConnectionResult = cellConnectionResult; }
	public String getCellConnectionResultComment() { return cellConnectionResult != null ? cellConnectionResult.getComment() : null; }
	public Double getCellConnectionResultResultDate() { return cellConnectionResult != null ? cellConnectionResult.getResultDate() : null; }
	public Long getCellConnectionResultSourceDocumentVersionId() { return cellConnectionResult != null ? cellConnectionResult.getSourceDocumentVersionId() : null; }
	public void setDestCellResult(ReviewCycleCellResult destCellResult) { this.destCellResult = destCellResult; }
	public Long getDestCellResultCellId() { return destCellResult != null ? destCellResult.getReviewCycleCellId() : null; }
	public Document getDocument() { return document; }
	public void setDocument(Document document) { this.document = document; }
	public String getDocumentContent() { return document != null ? document.getContent() : null; }
	public Double getDocumentEndDate() { return document != null ? document.getEndDate() : null; }
	public Boolean getDocumentHasDocumentVersions() { return document != null ? document.getHasDocumentVersions() : null; }
	public Long getDocumentId() { return document != null ? document.getId() : null; }
	public void setDocumentListRelease(DocumentListRelease documentListRelease) { this.documentListRelease = documentListRelease; }
	public Long getDocumentListReleaseId() { return documentListRelease != null ? documentListRelease.getId() : null; }
	public String getDocumentName() { return document != null ? document.getName() : null; }
	public void setDocumentReferences(List<DocumentReference> documentReferences) { this.documentReferences = documentReferences; }
	public DocumentRelease getDocumentRelease() { return documentRelease; }
	public void setDocumentRelease(DocumentRelease documentRelease) { this.documentRelease = documentRelease; }
	public String getDocumentReleaseContent() { return documentRelease != null ? documentRelease.getContent() : null; }
	public Double getDocumentReleaseEndDate() { return documentRelease != null ? documentRelease.getEndDate() : null; }
	public Long getDocumentReleaseId() { return documentRelease != null ? documentRelease.getId() : null; }
	public String getDocumentReleaseName() { return documentRelease != null ? documentRelease.getName() : null; }
	public Double getDocumentReleaseStartDate() { return documentRelease != null ? documentRelease.getStartDate() : null; }
	public Double getDocumentStartDate() { return document != null ? document.getStartDate() : null; }
	public void setDocumentVersion(DocumentVersion documentVersion) { this.documentVersion = documentVersion; }
	public String getDocumentVersionAlternativeName() { return documentVersion != null ? documentVersion.getAlternativeName() : null; }
	public Long getDocumentVersionId() { return documentVersion != null ? documentVersion.getId() : null; }
	public String getDocumentVersionName() { return documentVersion != null ? documentVersion.getName() : null; }
	/**
	 * Maps the stored numeric status to the enum through DocumentVersionStatus.getByValue.
	 */
	public DocumentVersionStatus getDocumentVersionStatus() { return documentVersion != null ? DocumentVersionStatus.getByValue(documentVersion.getStatus()) : null; }
	public Double getDocumentVersionUploaded() { return documentVersion != null ? documentVersion.getUploaded() : null; }
	public void setEntryResult(ReviewCycleEntryResult entryResult) { this.entryResult = entryResult; }
	public String getEntryResultComment() { return entryResult != null ? entryResult.getComment() : null; }
	public Long getEntryResultDocumentVersionId() { return entryResult != null ? entryResult.getDocumentVersionId() : null; }
	public Double getEntryResultResultDate() { return entryResult != null ? entryResult.getResultDate() : null; }
	public ReviewCycleInstanceReleasedInfo getInstanceReleasedInfo() { return instanceReleasedInfo; }
	public void setInstanceReleasedInfo(ReviewCycleInstanceReleasedInfo instanceReleasedInfo) { this.instanceReleasedInfo = instanceReleasedInfo; }
	public void setInvalidateOptionIdsWithReactivationOption(Set<Long> invalidateOptionIdsWithReactivationOption) { this.invalidateOptionIdsWithReactivationOption = invalidateOptionIdsWithReactivationOption; }
	public void setInvalidateOptions(List<ReviewCycleResultOption> invalidateOptions) { this.invalidateOptions = invalidateOptions; }
	public void setIsReleasedVersionOfRevision(boolean isReleasedVersionOfRevision) { this.isReleasedVersionOfRevision = isReleasedVersionOfRevision; }
	public void setKey(String key) { this.key = key; }
	public void setLatestNodeResult(ReviewCycleNodeResult latestNodeResult) { this.latestNodeResult = latestNodeResult; }
	public Double getLatestNodeResultArrivalDate() { return latestNodeResult != null ? latestNodeResult.getArrivalDate() : null; }
	public Long getLatestNodeResultNodeId() { return latestNodeResult != null ? latestNodeResult.getReviewCycleNodeId() : null; }
	public void setLatestPositionResult(ReviewCyclePositionResult latestPositionResult) { this.latestPositionResult = latestPositionResult; }
	public Double getLatestPositionResultResultDate() { return latestPositionResult != null ? latestPositionResult.getResultDate() : null; }
	public Long getLatestPositionResultResultOptionId() { return latestPositionResult != null ? latestPositionResult.getReviewCycleResultOptionId() : null; }
	public void setObject(at.cdes.api.dto.Object object) { this.object = object; }
	public void setObjectListRelease(ObjectListRelease objectListRelease) { this.objectListRelease = objectListRelease; }
	public Long getObjectListReleaseId() { return objectListRelease != null ? objectListRelease.getId() : null; }
	public void setObjectPlanner(ObjectPlanner objectPlanner) { this.objectPlanner = objectPlanner; }
	public Long getObjectPlannerId() { return objectPlanner != null ? objectPlanner.getId() : null; }
	/**
	 * Returns the planner's Boolean as is, so it can be null, unlike isPlannerMainParticipant
	 * further down, which maps null to false.
	 */
	public Boolean isObjectPlannerInactive() { return objectPlanner != null ? objectPlanner.getInactive() : null; }
	public void setObjectPlannerRelease(ObjectPlannerRelease objectPlannerRelease) { this.objectPlannerRelease = objectPlannerRelease; }
	public String getObjectPlannerReleaseArea() { return objectPlannerRelease != null ? objectPlannerRelease.getArea() : null; }
	public String getObjectPlannerReleaseCode() { return objectPlannerRelease != null ? objectPlannerRelease.getCode() : null; }
	public Long getObjectPlannerReleaseId() { return objectPlannerRelease != null ? objectPlannerRelease.getId() : null; }
	public void setObjectRelease(ObjectRelease objectRelease) { this.objectRelease = objectRelease; }
	public String getObjectReleaseCode() { return objectRelease != null ? objectRelease.getCode() : null; }
	public String getObjectReleaseName() { return objectRelease != null ? objectRelease.getName() : null; }
	public void setObjectReleaseObjectType(ObjectType objectReleaseObjectType) { this.objectReleaseObjectType = objectReleaseObjectType; }
	public String getObjectReleaseObjectTypeCode() { return objectReleaseObjectType != null ? objectReleaseObjectType.getCode() : null; }
	public void setOtherVersionInfos(List<DocumentListOtherVersionInfo> otherVersionInfos) { this.otherVersionInfos = otherVersionInfos; }
	public void setPlannerMainPerson(Person plannerMainPerson) { this.plannerMainPerson = plannerMainPerson; }
	public String getPlannerMainPersonGivenName() { return plannerMainPerson != null ? plannerMainPerson.getGivenName() : null; }
	public String getPlannerMainPersonSurName() { return plannerMainPerson != null ? plannerMainPerson.getSurName() : null; }
	public void setPlannerOrganisation(Organisation plannerOrganisation) { this.plannerOrganisation = plannerOrganisation; }
	public String getPlannerOrganisationName() { return plannerOrganisation != null ? plannerOrganisation.getName() : null; }
	public void setPlannerParticipant(ProjectParticipant plannerParticipant) { this.plannerParticipant = plannerParticipant; }
	public void setPlannerPerson(Person plannerPerson) { this.plannerPerson = plannerPerson; }
	public String getPlannerPersonGivenName() { return plannerPerson != null ? plannerPerson.getGivenName() : null; }
	public String getPlannerPersonSurName() { return plannerPerson != null ? plannerPerson.getSurName() : null; }
	public void setPreviewSupportDocumentVersion(DocumentVersion previewSupportDocumentVersion) { this.previewSupportDocumentVersion = previewSupportDocumentVersion; }
	public void setProject(Project project) { this.project = project; }
	public Long getProjectId() { return project != null ? project.getId() : null; }
	public void setReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) { this.reviewCycleNodeInstance = reviewCycleNodeInstance; }
	public Long getReviewCycleNodeInstanceCellInstanceId() { return reviewCycleNodeInstance != null ? reviewCycleNodeInstance.getReviewCycleCellInstanceId() : null; }
	public Long getReviewCycleNodeInstanceNodeId() { return reviewCycleNodeInstance != null ? reviewCycleNodeInstance.getReviewCycleNodeId() : null; }
	public void setRevisedDocumentVersion(DocumentVersion revisedDocumentVersion) { this.revisedDocumentVersion = revisedDocumentVersion; }
	/**
	 * Mapped the same way as getDocumentVersionStatus, and null when no revised version was set.
	 */
	public DocumentVersionStatus getRevisedDocumentVersionStatus() { return revisedDocumentVersion != null ? DocumentVersionStatus.getByValue(revisedDocumentVersion.getStatus()) : null; }
	public void setShowAsBuiltHint(boolean showAsBuiltHint) { this.showAsBuiltHint = showAsBuiltHint; }
	public void setShowDeleteNotAvailableHint(boolean showDeleteNotAvailableHint) { this.showDeleteNotAvailableHint = showDeleteNotAvailableHint; }
	public void setShowNoneHint(boolean showNoneHint) { this.showNoneHint = showNoneHint; }
	public Integer getSignedPositionResultCount() { return signedPositionResultCount; }
	public void setSignedPositionResultCount(Integer signedPositionResultCount) { this.signedPositionResultCount = signedPositionResultCount; }
	public void setStatementResultInfos(List<StatementResultInfo> statementResultInfos) { this.statementResultInfos = statementResultInfos; }
	public void setSubProject(SubProject subProject) { this.subProject = subProject; }
	public Long getSubProjectId() { return subProject != null ? subProject.getId() : null; }

	/**
	 * Presence checks for the objects whose getters would otherwise return null.
	 */
	public boolean hasDocumentVersion() { return documentVersion != null; }
	public boolean hasDocumentRelease() { return documentRelease != null; }
	public boolean hasCellConnectionResult() { return cellConnectionResult != null; }
	public boolean hasLatestNodeResult() { return latestNodeResult != null; }
	public boolean hasLatestPositionResult() { return latestPositionResult != null; }

	/**
	 * Matches when the version's stored status equals the value of any given state. A missing
	 * version or status never matches, and neither does an empty argument list. For example, a
	 * version with the INVALIDATEDALL value makes isInvalidatedOrDeleted true but isInvalidated
	 * false.
	 */
	private boolean hasStatus(DocumentVersionStatus... states) {
		if (documentVersion == null || documentVersion.getStatus() == null)
			return false;
		for (DocumentVersionStatus status : states)
			if (documentVersion.getStatus().intValue() == status.getValue())
				return true;
		return false;
	}

	public boolean isInAction() { return hasStatus(DocumentVersionStatus.INREVIEW); }
	public boolean isPrereviewed() { return hasStatus(DocumentVersionStatus.PREREVIEWED); }
	public boolean isDeleted() { return hasStatus(DocumentVersionStatus.DELETED); }
	public boolean isInvalidated() { return hasStatus(DocumentVersionStatus.INVALIDATEDVERSION); }
	public boolean isInvalidatedAll() { return hasStatus(DocumentVersionStatus.INVALIDATEDALL); }
	/**
	 * Any one of the three states is enough.
	 */
	public boolean isInvalidatedOrDeleted() { return hasStatus(DocumentVersionStatus.INVALIDATEDVERSION, DocumentVersionStatus.INVALIDATEDALL, DocumentVersionStatus.DELETED); }
	public boolean isReleasedNegativ() { return hasStatus(DocumentVersionStatus.RELEASEDNEGATIV); }
	public boolean isReleasedPositivOrNegativ() { return hasStatus(DocumentVersionStatus.RELEASEDPOSITIV, DocumentVersionStatus.RELEASEDNEGATIV); }

	/** Whether the row's version is the last uploaded version of its document. */
	public boolean isLastVersion() {
		// With no other-version infos there is nothing to compare against, so a row with a version
		// counts as last. A row without a version gives false whatever the list holds, and a
		// version with an empty list gives true.
		if (documentVersion == null || otherVersionInfos == null || otherVersionInfos.isEmpty())
			return documentVersion != null;
		DocumentVersion last = null;
		// Picks the latest upload date, and equal dates go to the entry met later. An entry
		// without a date is held only until a dated one appears. Each info's version must be set.
		for (DocumentListOtherVersionInfo info : otherVersionInfos)
			if (last == null || (info.getDocumentVersion().getUploaded() != null && (last.getUploaded() == null
					|| info.getDocumentVersion().getUploaded() >= last.getUploaded())))
				last = info.getDocumentVersion();
		// Compares by id, so the row's id must be non-null. The result is false whenever the row's
		// version is not the chosen one, including when it is absent from the list.
		return documentVersion.getId().equals(last.getId());
	}

	/**
	 * Boolean.TRUE.equals turns a null flag, or a null participant, into false, and the project
	 * setting on the next line works the same way.
	 */
	public boolean isPlannerMainParticipant() { return plannerParticipant != null && Boolean.TRUE.equals(plannerParticipant.getMainParticipantFlag()); }
	public boolean isUsePDCStartDateForTasks() { return project != null && Boolean.TRUE.equals(project.getUsePDCStartDateForTasks()); }
	/**
	 * Builds a label from the key and both ids, printing null ones as null. For example, key A1,
	 * document 7 and no version give "A1 (documentId 7, documentVersionId null)".
	 */
	public String getRefString() { return key + " (documentId " + getDocumentId() + ", documentVersionId " + getDocumentVersionId() + ")"; }

	public String getReviewCycleInstanceReleasedName() { return instanceReleased() != null ? instanceReleased().getName() : null; }
	public Integer getReviewCycleInstanceReleasedDuration() { return instanceReleased() != null ? instanceReleased().getDuration() : null; }
	public Integer getReviewCycleInstanceReleasedDurationMin() { return instanceReleased() != null ? instanceReleased().getDurationMin() : null; }
	public Integer getReviewCycleInstanceReleasedDurationPre() { return instanceReleased() != null ? instanceReleased().getDurationPre() : null; }

	/**
	 * Shared by the four name and duration getters above, so each returns null when the
	 * released-instance info is unset.
	 */
	private ReviewCycleInstanceReleased instanceReleased() { return instanceReleasedInfo != null ? instanceReleasedInfo.getInstanceReleased() : null; }

	/**
	 * This method and getCellInstanceReleasedInfoByCellId read instanceReleasedInfo without a null
	 * check, so setInstanceReleasedInfo must come first.
	 */
	public List<ReviewCycleCellInstanceReleasedInfo> getAllCellInstanceReleasedInfos() { return instanceReleasedInfo.getCellInstanceReleasedInfos(); }

	public ReviewCycleCellInstanceReleasedInfo getCellInstanceReleasedInfoByCellId(Long cellId) { return instanceReleasedInfo.getByCellId(cellId); }

	/** The released cell copied from the cell instance (the one a version's active node instance lies in). */
	public ReviewCycleCellInstanceReleasedInfo getCellInstanceReleasedInfoByCellInstanceId(Long cellInstanceId) {
		// A linear search in the info's order; each entry's cell instance id must be non-null for
		// equals, and no match gives null.
		for (ReviewCycleCellInstanceReleasedInfo info : instanceReleasedInfo.getCellInstanceReleasedInfos())
			if (info.getCellInstanceId().equals(cellInstanceId))
				return info;
		return null;
	}

	/** The cell results of all versions of the document, ordered by arrival. */
	public List<DocumentListOtherVersionCellResultInfo> getAllCellResultInfos() {
		// Builds a fresh list on every call, so callers may change it without touching the row,
		// but each call repeats the merge and the sort. Each version's cell-result list must be
		// non-null for addAll.
		List<DocumentListOtherVersionCellResultInfo> ret = new ArrayList<>();
		if (otherVersionInfos != null)
			for (DocumentListOtherVersionInfo info : otherVersionInfos)
				ret.addAll(info.getCellResultInfos());
		// Orders by arrival date with null dates first. List.sort is stable, so equal dates keep
		// version order and then cell order. For example, arrivals 3, null, 1 come out as null, 1,
		// 3.
		ret.sort(Comparator.comparing(DocumentListOtherVersionCellResultInfo::getCellResultArrivalDate, Comparator.nullsFirst(Comparator.naturalOrder())));
		return ret;
	}

	/**
	 * Rebuilds and sorts the merged list just to count it, giving zero when there are no
	 * other-version infos.
	 */
	public int getAllOtherVersionsCellResultCount() { return getAllCellResultInfos().size(); }

	public DocumentListOtherVersionCellResultInfo getFirstOtherVersionActualCellResultInfo() {
		List<DocumentListOtherVersionCellResultInfo> all = getAllCellResultInfos();
		// The head of the list ordered by arrival, so an undated cell result comes before every
		// dated one; null when there are none.
		return all.isEmpty() ? null : all.get(0);
	}

	public DocumentListOtherVersionCellResultInfo getLastOtherVersionActualCellResultInfo() {
		List<DocumentListOtherVersionCellResultInfo> all = getAllCellResultInfos();
		// The tail, which is the latest arrival unless all entries are undated; null when the list
		// is empty.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	public DocumentListOtherVersionCellResultInfo getByCellResultId(Long cellResultId) {
		// Scans the merged, sorted list, so among duplicate ids the earliest arrival wins. Each
		// entry's id must be non-null, and no match gives null.
		for (DocumentListOtherVersionCellResultInfo info : getAllCellResultInfos())
			if (info.getCellResultId().equals(cellResultId))
				return info;
		return null;
	}

	public DocumentListOtherVersionInfo getOtherVersionInfoById(Long documentVersionId) {
		if (otherVersionInfos != null)
			for (DocumentListOtherVersionInfo info : otherVersionInfos)
				if (info.getDocumentVersionId().equals(documentVersionId))
					return info;
		return null;
	}

	/** The node result of the row's own version that belongs to the given released node instance. */
	public DocumentListOtherVersionNodeResultInfo getOwnNodeResultInfoForInstanceReleased(Long nodeInstanceReleasedId) {
		// The own version is found by id among the other-version infos. Nothing is returned when
		// the row has no version or its version is not in that list.
		DocumentListOtherVersionInfo own = documentVersion != null ? getOtherVersionInfoById(documentVersion.getId()) : null;
		if (own != null)
			for (DocumentListOtherVersionCellResultInfo cellInfo : own.getCellResultInfos())
				for (DocumentListOtherVersionNodeResultInfo info : cellInfo.getNodeResultInfos())
					if (nodeInstanceReleasedId.equals(info.getNodeInstanceReleasedId()))
						return info;
		return null;
	}

	public boolean hasInvalidateOption(Long resultOptionId) { return getInvalidateOption(resultOptionId) != null; }

	public ReviewCycleResultOption getInvalidateOption(Long resultOptionId) {
		// A null option list or an unknown id yields null, which hasInvalidateOption turns into
		// false. Each option's id must be non-null.
		if (invalidateOptions != null)
			for (ReviewCycleResultOption option : invalidateOptions)
				if (option.getId().equals(resultOptionId))
					return option;
		return null;
	}

	/**
	 * Membership is decided by exact string equality with the registered strings.
	 */
	public boolean hasOpenPositionParticipationString(String participationString) { return openPositionParticipationStrings.contains(participationString); }
	public void registerOpenPositionParticipationString(String participationString) { openPositionParticipationStrings.add(participationString); }
	public Set<String> getOpenPositionParticipationStrings() { return openPositionParticipationStrings; }
	/**
	 * Changes only the count; registering a string is a separate call.
	 */
	public void incrementOpenPositionCount() { openPositionCount++; }
	public int getOpenPositionCount() { return openPositionCount; }
	/** Whether the given version is the last uploaded version of the document. */
	public boolean isLastOtherVersionId(Long documentVersionId) {
		// Makes the same choice of latest upload as isLastVersion, but without that method's
		// fallback, so a null or empty list gives false. For example, versions uploaded at 2 and 5
		// make only the id of the second one true.
		DocumentVersion last = null;
		if (otherVersionInfos != null)
			for (DocumentListOtherVersionInfo info : otherVersionInfos)
				if (last == null || (info.getDocumentVersion().getUploaded() != null && (last.getUploaded() == null
						|| info.getDocumentVersion().getUploaded() >= last.getUploaded())))
					last = info.getDocumentVersion();
		return last != null && last.getId().equals(documentVersionId);
	}
}
