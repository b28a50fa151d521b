/*
 * Looks up review cycle node results for a document version by explicit node, by the node
 * currently active on the version, or as all results ordered by node position. Queries run through
 * QueryHelper with the inherited select clause and row mapper, and fillers add parameters in text
 * order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

public class JdbcReviewCycleNodeResultDAO extends AbstractJdbcReviewCycleNodeResultDAO implements ReviewCycleNodeResultDAO {


	@Override
	public ReviewCycleNodeResult getByNodeAndDocumentVersion(final Long reviewCycleNodeId, final Long documentVersionId) {
		// The node id and then the document version id are added in the order of their
		// placeholders. getUniqueWithSqlFiller is used, so the pair is treated as identifying one
		// result.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM review_cycle_node_result WHERE review_cycle_node_result.review_cycle_node_id = ? " + 
				"AND review_cycle_node_result.document_version_id = ? ";

		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				statement -> statement.addLong(reviewCycleNodeId).addLong(documentVersionId));
	}
	
	
	@Override
	public ReviewCycleNodeResult getByActiveNodeAndDocumentVersion(final Long documentVersionId) {
		// The node is taken from document_version.active_node_instance_id, so the caller passes
		// only the version. A version whose active node has no result for it yields no row.
		String sql = 
			"SELECT " + getSelectClauseForDto() + "\n" +
			"FROM document_version\n" +
			"JOIN review_cycle_node_instance ON review_cycle_node_instance.id = document_version.active_node_instance_id\n" +
			"JOIN review_cycle_node_result   ON review_cycle_node_result.review_cycle_node_id = review_cycle_node_instance.review_cycle_node_id\n" +
			"                               AND review_cycle_node_result.document_version_id = document_version.id\n" +
			"WHERE document_version.id = ?\n";
		
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(documentVersionId));
	}
	
	@Override
	public List<ReviewCycleNodeResult> getByDocumentVersionSortedByPosition(final Long documentVersionId) {

		// Sorting by review_cycle_node.position returns results in node order, not in the order
		// the result rows were stored.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM review_cycle_node_result " + 
				"JOIN review_cycle_node        ON review_cycle_node_result.review_cycle_node_id = review_cycle_node.id " + 
				"WHERE review_cycle_node_result.document_version_id = ? " + 
				"ORDER BY review_cycle_node.position ASC";

		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet, statemet -> statemet.addLong(documentVersionId));
	}

}
