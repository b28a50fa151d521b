/*
 * Serves plain Document lookups by object, project, sub-project, version or object planners. It
 * also returns join rows for document numbering, plan-and-deliver views, document lists, search
 * and candidate destinations. The list queries take a DocumentSearchModel and a HolidayCalculator.
 * The full list query also takes a set of DocumentListComponent values and a restricted flag, so
 * the caller picks which parts of the join it gets.
 */
package at.cdes.impl.dao;

import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.PlanDeliverSearchModel;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.DestinationJoin;
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.api.joinDto.DocumentListSmallJoin;
import at.cdes.api.joinDto.DocumentNumberUniqueJoin;
import at.cdes.api.joinDto.DocumentSearchJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import at.cdes.api.joinDto.PlanDeliverNewJoin;
import at.cdes.api.joinDto.PlanDeliverSaveJoin;
import at.cdes.impl.dao.unionComponent.DocumentListComponent;
import at.cdes.impl.util.holiday.HolidayCalculator;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface DocumentDAO extends GenDocumentDAO
{
	public List<Document> getByObject(Long objectId);

	/**
	 * The numbering uniqueness joins can be drawn per object planner, per object or per
	 * sub-project, all returning DocumentNumberUniqueJoin.
	 */
	public List<DocumentNumberUniqueJoin> getUniqueJoinByObjectPlanners(Collection<Long> objectPlannerIds);

	public List<DocumentNumberUniqueJoin> getByObjects(Collection<Long> objectIds);

	public List<DocumentNumberUniqueJoin> getBySubproject(Long subProjectId);

	/**
	 * The unreleased and released variants take the same PlanDeliverSearchModel and return the
	 * same PlanDeliverJoinDto type, so one search model serves both.
	 */
	public List<PlanDeliverJoinDto> getPlanDeliverUnreleasedJoin(PlanDeliverSearchModel documentListSearchModel);

	public List<PlanDeliverJoinDto> getPlanDeliverReleasedJoin(PlanDeliverSearchModel documentListSearchModel);

	public List<Document> getAllDocumentsForObjectPlanners(List<Long> objectPlannerIds);

	public List<PlanDeliverNewJoin> getPlanDeliverNewJoin(Long objectPlannerId);

	/**
	 * Needs the changed document ids together with the sub-project, object list and document list
	 * ids in one call.
	 */
	public List<PlanDeliverSaveJoin> getPlanDeliverSaveJoin(List<Long> changedDocIds, Long subprojectIdParam, Long objectListId, Long docListId);

	public List<DocumentListSmallJoin> getDocumentListSmallJoins(DocumentSearchModel documentListSearchModel, HolidayCalculator holidayService2);

	public List<DocumentSearchJoin> getDocumentSearchJoin(Long documentId);

	/**
	 * includeComponents selects the DocumentListComponent parts to join, and restricted is passed
	 * as a plain boolean, so it can never be null.
	 */
	public List<DocumentListJoin> getDocumentListJoin(DocumentSearchModel documentListSearchModel, HolidayCalculator holidayService2,
			Set<DocumentListComponent> includeComponents, boolean restricted);

	/**
	 * Returns the same DocumentListJoin rows for given ids, with no search model, holiday
	 * calculator or component set.
	 */
	public List<DocumentListJoin> getDocumentListJoinByIds(List<Long> documentIds);

	
	/**
	 * Both candidate-destination lookups take the participation id: this one starts from a
	 * document release, the next from a document.
	 */
	public List<DestinationJoin> getCandidateDestinationsViaDocumentRelease(Long documentReleaseId, Long participationId);
	
	public List<DestinationJoin> getCandidateDestinationsViaDocument(Long documentId, Long participationId);

	/**
	 * Get document which belongs to given document version
	 * @param documentVersionId
	 * @return
	 */
	public Document getByDocumentVersion(Long documentVersionId);
	
	public List<Document> getByProject(Long projectId);
	
	public List<Document> getBySubProject(Long subProjectId);
	
	/**
	 * Returns one ContextJoin for a document; DocumentReferenceDAO has the same lookup for a
	 * document reference.
	 */
	public ContextJoin getContextJoin(Long documentId);
}
