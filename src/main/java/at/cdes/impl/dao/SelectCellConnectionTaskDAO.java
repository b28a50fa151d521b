/*
 * Extends GenSelectCellConnectionTaskDAO with three list queries: tasks for a document version,
 * PlanUploadCommentJoin rows for a cell instance and active node, and SelectCellConnectionTaskJoin
 * rows for a sub-project.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.joinDto.PlanUploadCommentJoin;
import at.cdes.api.joinDto.SelectCellConnectionTaskJoin;

import java.util.List;

public interface SelectCellConnectionTaskDAO extends GenSelectCellConnectionTaskDAO {

	public List<SelectCellConnectionTask> getByDocumentVersion(Long thisDocuemntVerison);

	public List<PlanUploadCommentJoin> getPreviousCommentResults(Long reviewCycleCellInstance, Long activeNode);

	public List<SelectCellConnectionTaskJoin> getConnectionTaskJoinsBySubProject(Long subProjectId);

}
