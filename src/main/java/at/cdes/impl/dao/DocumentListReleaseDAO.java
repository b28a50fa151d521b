/*
 * Reads, for one document list release id, its release versions and its plan-and-deliver search
 * join rows. It extends GenDocumentListReleaseDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.DocumentListReleaseVersion;
import at.cdes.api.joinDto.PlanDeliverSearchJoin;

import java.util.List;

public interface DocumentListReleaseDAO extends GenDocumentListReleaseDAO
{
	public List<DocumentListReleaseVersion> getDocumentListReleaseVersions(Long documentListReleaseId);

	public List<PlanDeliverSearchJoin> getPlanDeliverSearchJoin(Long documentListReleaseId);
}
