/*
 * Fetches DocumentNumberPart records for a network, project or sub-project. It also returns
 * DocumentNumberGenJoin rows for an object list release or an object planner. It builds on
 * GenDocumentNumberPartDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.joinDto.DocumentNumberGenJoin;

import java.util.List;

public interface DocumentNumberPartDAO extends GenDocumentNumberPartDAO
{
	public List<DocumentNumberPart> getByNetworkId(Long networkId);

	public List<DocumentNumberPart> getDocumentNumberPartsForSubProject(Long subProjectId);

	public List<DocumentNumberPart> getDocumentNumberPartsForProject(Long projectId);

	public List<DocumentNumberGenJoin> getGenJoinsByObjectListReleaseId(Long objectListReleaseId);

	public List<DocumentNumberGenJoin> getGenJoinsByObjectPlannerId(Long objectPlannerId);
}
