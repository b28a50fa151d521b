/*
 * Declares the plan delivery catalogue calls for a sub-project: searching unreleased and released
 * documents, inserting and saving documents, deleting one, listing release versions and releasing
 * the catalogue. A save sends new or changed documents together with the ids to delete in one
 * call.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.PlanDeliverJoinCompositeDto;
import at.cdes.api.compositeDto.PlanDeliverSaveResult;
import at.cdes.api.compositeDto.PlanDeliverSearchData;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.PlanDeliverSearchModel;
import at.cdes.api.joinDto.DocumentListReleaseVersion;
import at.cdes.api.result.ResultSummary;
import java.util.List;

public interface PlanDeliverService {

	void deleteDocument(Long organisationPersonId, Long documentId);
	List<DocumentListReleaseVersion> getDocumentListReleaseVersions(Long organisationPersonId, Long subProjectId);
	List<String> getPlanDeliverReleaseData(Long subProjectId);
	PlanDeliverJoinCompositeDto getPlanDeliverReleasedJoin(PlanDeliverSearchModel searchModel);
	PlanDeliverSearchData getPlanDeliverSearchData(Long organisationPersonId, Long subProjectId);
	PlanDeliverJoinCompositeDto getPlanDeliverUnreleasedJoin(PlanDeliverSearchModel searchModel);
	/**
	 * After the documents, the ids run organisation person, sub-project, project, network, from
	 * innermost to outermost; all are Long, so a swap compiles.
	 */
	PlanDeliverJoinCompositeDto insertDocuments(List<Document> documents, Long organisationPersonId, Long subProjectId, Long projectId, Long networkId);
	/**
	 * Release requires the password, takes a primitive updateAllDocuments flag and returns a
	 * ResultSummary.
	 */
	ResultSummary releasePlanDeliverCatalogue(Long organisationPersonId, Long projectId, Long subProjectId, String password, boolean updateAllDocuments);
	PlanDeliverSaveResult savePlanDeliverCatalogue(List<Document> documents, List<Long> documentIdsToDelete, Long organisationPersonId, Long subProjectId, Long projectId, Long networkId);
}
