/*
 * Reads released review-cycle node instances, the rows of review_cycle_node_instance_released, by
 * walking joins that start from node results, document versions, documents, objects, object
 * planner releases, cells or review cycle instances. It also builds review-matrix rows and a
 * completion check for a node. Each method builds a SQL string from the select clauses and row
 * mappers of the abstract base class, binds its arguments by position, and maps the rows back into
 * DTOs. Single lookups either run an anonymous JdbcPreparedStatementAction that rejects a second
 * row, or go through QueryHelper's unique helper; list lookups go through QueryHelper's list
 * helpers. Apart from the static logger, no state is kept between calls. Several queries pick the
 * newest object_list_release through a correlated max(version) subquery, while others take the
 * release one below the object list's current version.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.joinDto.ReviewMatrixJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.unionComponent.ReviewMatrixJoinComponent;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state; the SQL text and parameter order live inside each method, while the
 * column list and row mapping come from AbstractJdbcReviewCycleNodeInstanceReleasedDAO.
 */
public class JdbcReviewCycleNodeInstanceReleasedDAO extends 
   AbstractJdbcReviewCycleNodeInstanceReleasedDAO implements ReviewCycleNodeInstanceReleasedDAO {
	
	/**
	 * Used only in getReviewMatrixEntries, to log the assembled SQL at debug level.
	 */
	private static final Logger log = LoggerFactory.getLogger(JdbcReviewCycleNodeInstanceReleasedDAO.class);
	
	/**
	 * Finds the released node instance that belongs to a node result. Among the released copies of
	 * the result's node, it picks the one whose released review cycle is attached to the
	 * document's object planner in the newest release of the sub project. Returns null when no row
	 * matches.
	 */
	@Override
   public ReviewCycleNodeInstanceReleased getByReviewCycleNodeResult(final Long reviewCycleNodeResultId) {
   	// The select clause is concatenated directly before FROM with no separator, so it has to end
   	// in whitespace for the SQL to parse; the same concatenation appears in the other methods.
   	String sql = "SELECT " + getSelectClauseForDto();
   	// The joins are nested left to right, so every opening parenthesis at the start pairs with a
   	// closing one after an ON clause; adding or removing a join means changing both sides. One
   	// branch runs result → node → released node instances → released cells. The other runs result
   	// → document version → document → planner → object → object list → newest release of its sub
   	// project → the object's release → the planner's release. The last join requires the released
   	// cycle to match both the cell and the planner release, and this narrows the candidates to
   	// one.
   	sql += "FROM (" +
   			"(" +
   			"(" +
   			"(" +
   			"(" +
   			"(" +
   			"(" +
   			"(" +
   			"(" +
   			"(" +
   			"(( " +
   			"review_cycle_node_result " +
   			"JOIN review_cycle_node " +
   			"ON review_cycle_node_result.review_cycle_node_id = review_cycle_node.id) " +
   			"JOIN review_cycle_node_instance_released " +
   			"ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) " +
   			"JOIN review_cycle_cell_instance_released " +
   			"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) " +
   			"JOIN document_version " +
   			"ON review_cycle_node_result.document_version_id = document_version.id) " +
   			"JOIN document " +
   			"ON document_version.document_id = document.id) " +
   			"JOIN object_planner " +
   			"ON document.object_planner_id = object_planner.id) " +
   			"JOIN object " +
   			"ON object_planner.object_id = object.id) " +
   			"JOIN object_list " +
   			"ON object.object_list_id = object_list.id) " +
   			"JOIN object_list_release " +
   			"ON " +
   			"object_list_release.sub_project_id = object_list.sub_project_id " +
   			"AND " +
   			"object_list_release.version = (SELECT max(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = object_list.sub_project_id)) " +
   			"JOIN object_release " +
   			"ON " +
   			"object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) " +
   			"JOIN object_planner_release " +
   			"ON " +
   			"object_planner_release.object_planner_id = object_planner.id AND object_planner_release.object_id = object_release.id) " +
   			"JOIN review_cycle_instance_released " +
   			"ON " +
   			"review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id AND object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id) ";
   	// This is the only placeholder in the query, and it receives reviewCycleNodeResultId.
   	sql += "WHERE review_cycle_node_result.id = ?";
   	
   	// The inherited performWithPreparedStatement hands the prepared statement to the action, and
   	// the value the action returns becomes this method's result.
   	final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstanceReleased>() {
   		@Override
   		public ReviewCycleNodeInstanceReleased perform(PreparedStatement statement) throws Exception {
   			// JDBC parameter indexes start at 1, and currIndex advances after each bind, so the
   			// binds must follow the order of the ? marks in the SQL.
   			int currIndex = 1;
   			JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeResultId);
   			
   			ResultSet resultSet = statement.executeQuery();
   			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = null;
   			// Zero rows leave the result null. A second row throws DAOException instead of picking
   			// one, so the join chain is expected to narrow the result to at most one released
   			// instance.
   			while (resultSet.next()) {
   				if (reviewCycleNodeInstanceReleased != null) {
   					throw new DAOException(
   							"Query returns more than one instance of ReviewCycleNodeInstanceReleased for reviewCycleNodeResultId = ["
   									+ reviewCycleNodeResultId + "]; one of the found instances is ["
   									+ reviewCycleNodeInstanceReleased.getId());
   				}
   				reviewCycleNodeInstanceReleased = fillDtoFromResultSet(resultSet);
   			}
   			return reviewCycleNodeInstanceReleased;
   		}
   	});
   	return reviewCycleNodeInstanceReleased;
   }
	
	/**
	 * Starts at the document version's active node instance and climbs to its review cycle
	 * instance. It then takes that cycle's released copy made for the newest object list release
	 * of the given sub project, and inside that copy's released cells it returns the released
	 * instance of the requested node.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getBySubProjectDocumentVersionAndReviewCycleNode(
			final Long subProjectId, final Long documentVersionId, final Long reviewCycleNodeId) {
		String sql = "SELECT " + getSelectClauseForDto();
		// sub_project has no ON condition of its own. It is tied down only by sub_project.id = ?
		// in the WHERE clause and by the release condition, which refers to it. The released cycle
		// is matched to the release by comparing its object_list_id column with
		// object_list_release.id.
		sql += 
				"FROM (" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"( " +
				" document_version " +
				"JOIN review_cycle_node_instance " +
				"ON document_version.active_node_instance_id = review_cycle_node_instance.id) " +
				"JOIN review_cycle_cell_instance " +
				"ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id) " +
				"JOIN review_cycle_instance " +
				"ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id) " +
				"JOIN sub_project " +
				"JOIN object_list_release " +
				"ON " +
				"object_list_release.sub_project_id = sub_project.id " +
				"AND " +
				"object_list_release.version = (SELECT max(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = sub_project.id)) " +
				"JOIN review_cycle_instance_released " +
				"ON " +
				"review_cycle_instance_released.object_list_id = object_list_release.id AND review_cycle_instance_released.review_cycle_instance_id = review_cycle_instance.id) " +
				"JOIN review_cycle_cell_instance_released " +
				"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) " +
				"JOIN review_cycle_node_instance_released " +
				"ON " +
				"review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) ";
		// The placeholders appear in the order document version, sub project, node, and the binds
		// below follow that order, not the order of the method's parameters.
		sql += "WHERE document_version.id = ? AND sub_project.id = ? AND review_cycle_node_instance_released.review_cycle_node_id = ? ";
		final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstanceReleased>() {
			
			@Override
			public ReviewCycleNodeInstanceReleased perform(final PreparedStatement statement)
					throws Exception {
				
				// Binds in WHERE-clause order: documentVersionId first, then subProjectId, then
				// reviewCycleNodeId.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeId);
				
				final ResultSet resultSet = statement.executeQuery();
				ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = null;
				// As in the other single lookups, no row gives null and a second row throws
				// DAOException; the message names all three ids.
				while (resultSet.next()) {
					if (reviewCycleNodeInstanceReleased != null) {
						throw new DAOException(
								"Query returns more than one instance of ReviewCycleNodeInstanceReleased for documentVersionId = ["
										+ documentVersionId + "], subProjectId = ["
										+ subProjectId + "] and [reviewCycleNodeId = ["
										+ reviewCycleNodeId + "]");
					}
					reviewCycleNodeInstanceReleased = fillDtoFromResultSet(resultSet);
				}
				return reviewCycleNodeInstanceReleased;
			}
		});
		return reviewCycleNodeInstanceReleased;
	}
	
	/**
	 * Resolves the released node instance for a document version and a node result. The version
	 * leads to its sub project through document and document list, and its active node instance
	 * leads to the review cycle instance. That cycle's released copy in the sub project's newest
	 * release supplies the released cells, and the result's node picks the released node instance
	 * inside them.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getByDocumentVersionAndNodeResult(final Long documentVersionId,
	      final Long reviewCycleNodeResultId) {
		String sql = "SELECT " + getSelectClauseForDto();
		// review_cycle_node_result is joined ON 1=1, a cross join, and is narrowed only by
		// review_cycle_node_result.id = ? in the WHERE clause. The last join then requires the
		// released node instance to match both the result's node and one of the released cells
		// found through the document version.
		sql += "FROM (" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"(" +
				"( document_version " +
				"JOIN document " +
				"ON document_version.document_id = document.id) " +
				"JOIN document_list " +
				"ON document.document_list_id = document_list.id) " +
				"JOIN sub_project " +
				"ON document_list.sub_project_id = sub_project.id) " +
				"JOIN object_list_release " +
				"ON " +
				"object_list_release.sub_project_id = sub_project.id " +
				"AND " +
				"object_list_release.version = (SELECT max(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = sub_project.id)) " +
				"JOIN review_cycle_node_instance " +
				"ON document_version.active_node_instance_id = review_cycle_node_instance.id) " +
				"JOIN review_cycle_cell_instance " +
				"ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id) " +
				"JOIN review_cycle_instance " +
				"ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id) " +
				"JOIN review_cycle_instance_released " +
				"ON " +
				"review_cycle_instance_released.object_list_id = object_list_release.id " +
				"AND " +
				"review_cycle_instance_released.review_cycle_instance_id = review_cycle_instance.id) " +
				"JOIN review_cycle_cell_instance_released " +
				"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) " +
				"JOIN review_cycle_node_result " +
				"ON 1=1) " +
				"JOIN review_cycle_node " +
				"ON review_cycle_node_result.review_cycle_node_id = review_cycle_node.id) " +
				"JOIN review_cycle_node_instance_released " +
				"ON " +
				"review_cycle_node_instance_released.review_cycle_node_id " +
				"= " +
				"review_cycle_node.id " +
				"AND " +
				"review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) ";
		// There are two placeholders, bound below in this order: document version, then node
		// result.
		sql += "WHERE document_version.id = ? AND review_cycle_node_result.id = ? ";
		final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstanceReleased>() {
			@Override
			public ReviewCycleNodeInstanceReleased perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeResultId);
				
				final ResultSet resultSet = statement.executeQuery();
				ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = null;
				// Zero rows give null, and a second row throws DAOException naming both ids.
				while (resultSet.next()) {
					if (reviewCycleNodeInstanceReleased != null) {
						throw new DAOException(
								"Query returns more than one instance of ReviewCycleNodeInstanceReleased for documentVersionId = ["
										+ documentVersionId + "], reviewCycleNodeResultId = ["
										+ reviewCycleNodeResultId + "].");
					}
					reviewCycleNodeInstanceReleased = fillDtoFromResultSet(resultSet);
				}
				return reviewCycleNodeInstanceReleased;
			}
		});
		return reviewCycleNodeInstanceReleased;
	}
	
	/**
	 * Looks up the released copy of the document version's active node within a single given
	 * release. It follows the active node instance to its cell, review cycle instance and node. It
	 * then looks for a released node instance of that same node whose released cell belongs to the
	 * given release's copy of that cycle.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getByDocumentVersionAndObjectListRelease(final Long documentVersionId,
			final Long objectListReleaseId) {
		String sql = "SELECT " + getSelectClauseForDto();
		// No outer parentheses are needed here. The parenthesised inner join pairs each released
		// node instance with its released cell first, and the ON clause that follows can then
		// compare that cell's released cycle with review_cycle_instance_released.
		sql += "FROM document_version " +
				"JOIN review_cycle_node_instance " +
				"ON document_version.active_node_instance_id = review_cycle_node_instance.id " +
				"JOIN review_cycle_cell_instance " +
				"ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
				"JOIN review_cycle_instance " +
				"ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
				"JOIN review_cycle_instance_released " +
				"ON review_cycle_instance_released.review_cycle_instance_id = review_cycle_instance.id " +
				"JOIN review_cycle_node " +
				"ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
				"JOIN ( " +
				"review_cycle_node_instance_released " +
				"JOIN review_cycle_cell_instance_released " +
				"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) " +
				"ON review_cycle_node_instance_released.review_cycle_node_id " +
				"= " +
				"review_cycle_node.id " +
				"AND " +
				"review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id ";
		// The release id is compared with the object_list_id column of the released cycle. Its
		// placeholder comes first, so objectListReleaseId is bound before documentVersionId.
		sql += "WHERE review_cycle_instance_released.object_list_id = ? AND document_version.id = ? ";
		final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstanceReleased>() {
			@Override
			public ReviewCycleNodeInstanceReleased perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				
				final ResultSet resultSet = statement.executeQuery();
				ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = null;
				// Zero rows give null; a second row throws DAOException naming the document
				// version and the release.
				while (resultSet.next()) {
					if (reviewCycleNodeInstanceReleased != null) {
						throw new DAOException(
								"Query returns more than one instance of ReviewCycleNodeInstanceReleased for documentVersionId = ["
										+ documentVersionId + "], objectListReleaseId = ["
										+ objectListReleaseId + "].");
					}
					reviewCycleNodeInstanceReleased = fillDtoFromResultSet(resultSet);
				}
				return reviewCycleNodeInstanceReleased;
			}
		});
		return reviewCycleNodeInstanceReleased;
	}

	/**
	 * Returns the released copy of a node instance taken from the highest-version release of its
	 * object list, or null when none exists.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getLatestReleased(Long reviewCycleNodeInstanceId) {
		// The newest-release subquery here groups releases by object_list_id rather than by sub
		// project. With releases at versions 1, 2 and 3 of one list, only a released copy tied to
		// the version 3 release qualifies.
		final String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM (" +
				"( " + 
				"     review_cycle_node_instance_released " +
				"JOIN review_cycle_cell_instance_released " +
				"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) " +
				"JOIN review_cycle_instance_released " +
				"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) " +
				"JOIN object_list_release " +
				"ON review_cycle_instance_released.object_list_id = object_list_release.id " +
				"WHERE " +
				"    review_cycle_node_instance_released.review_cycle_node_instance_id = ? " +
				"AND " +
				"object_list_release.version = (SELECT max(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE object_list_release.object_list_id = local_object_list_release.object_list_id) ";
		
		ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstanceReleased>() {
			@Override
			public ReviewCycleNodeInstanceReleased perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceId);
				
				final ResultSet resultSet = statement.executeQuery();
				// Only the first row is read, and further rows are neither checked nor rejected.
				// Without ORDER BY, the database decides which row comes first. No row gives null.
				if (resultSet.next()) {
					return fillDtoFromResultSet(resultSet);
				}
				return null;
			}
		});
		
		return reviewCycleNodeInstanceReleased;
	}

	/**
	 * Finds the released instance of the document version's active node by going through the
	 * object that owns the document's planner. The path runs through the newest release of the
	 * object list's sub project, the object's release in it, the planner's release, the released
	 * cycle attached to that planner release, and finally the released node instance of the active
	 * node within that cycle's released cells.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getActiveByDocumentVersion(Long documentVersionId) {
		String sql = "SELECT " + getSelectClauseForDto();
      // The joins are nested like those in getByReviewCycleNodeResult, so the opening parentheses
      // have to stay balanced with the closing ones after each ON clause. The final join requires
      // both the right released cell and the active node.
      sql += 
      		"FROM (" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"(" +
      		"( document_version " +
      		"JOIN document " +
      		"ON document_version.document_id = document.id) " +
      		"JOIN object_planner " +
      		"ON document.object_planner_id = object_planner.id) " +
      		"JOIN object " +
      		"ON object_planner.object_id = object.id) " +
      		"JOIn object_list " +
      		"ON object.object_list_id = object_list.id) " +
      		"JOIN object_list_release " +
      		"ON " +
      		"object_list_release.sub_project_id = object_list.sub_project_id " +
      		"AND " +
      		"object_list_release.version = (SELECT max(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = object_list.sub_project_id)) " +
      		"JOIN review_cycle_node_instance " +
      		"ON document_version.active_node_instance_id = review_cycle_node_instance.id) " +
      		"JOIN review_cycle_node " +
      		"ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id) " +
      		"JOIN object_release " +
      		"ON " +
      		"object_release.object_list_release_id = object_list_release.id " +
      		"AND " +
      		"object_release.object_id = object.id) " +
      		"JOIN object_planner_release " +
      		"ON " +
      		"object_planner_release.object_id = object_release.id " +
      		"AND " +
      		"object_planner_release.object_planner_id = object_planner.id) " +
      		"JOIN review_cycle_instance_released " +
      		"ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id) " +
      		"JOIN review_cycle_cell_instance_released " +
      		"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) " +
      		"JOIN review_cycle_node_instance_released " +
      		"ON " +
      		"review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
      		"AND " +
      		"review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) ";
		// The document version id is the only placeholder.
		sql += "WHERE document_version.id = ? ";
		final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstanceReleased>() {
			@Override
			public ReviewCycleNodeInstanceReleased perform(PreparedStatement statement)
					throws Exception {
				
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				
				final ResultSet resultSet = statement.executeQuery();
				ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = null;
				// Zero rows give null, and a second row throws DAOException naming the document
				// version.
				while (resultSet.next()) {
					if (reviewCycleNodeInstanceReleased != null) {
						throw new DAOException(
								"Query returns more than one instance of ReviewCycleNodeInstanceReleased for documentVersionId = ["
										+ documentVersionId + "]");
					}
					reviewCycleNodeInstanceReleased = fillDtoFromResultSet(resultSet);
				}
				return reviewCycleNodeInstanceReleased;
			}
		});
		return reviewCycleNodeInstanceReleased;
   }


	/**
	 * Returns the released instance of a node inside a given released review cycle instance.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getByReviewCycleInstanceReleased(Long reviewCycleInstanceReleasedId, Long reviewCycleNodeId) {
		// The released-cycle filter sits in the JOIN condition, ahead of the node filter in WHERE,
		// so reviewCycleInstanceReleasedId has to be bound first. DISTINCT drops identical rows.
		String sql = "SELECT DISTINCT " + this.getSelectClauseForDto() + "\n"
				+ "FROM review_cycle_node_instance_released\n"
				+ "JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.id = review_cycle_node_instance_released.review_cycle_cell_instance_id\n"
				+ "                                        AND review_cycle_cell_instance_released.review_cycle_instance_id = ?\n"
				+ "WHERE review_cycle_node_instance_released.review_cycle_node_id = ?\n";

		// The filler adds the values in placeholder order: the released cycle id, then the node
		// id.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				filler -> filler.addLong(reviewCycleInstanceReleasedId).addLong(reviewCycleNodeId));
	}
	
	/**
	 * Finds the released node instance that follows a given one in the same released cell, ordered
	 * by node position.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getNextNodeInstance(Long reviewCycleNodeInstanceReleasedId) {
		// The alias original marks the starting instance, and the second set of tables lists its
		// siblings in the same released cell. Only siblings at a higher position qualify; they are
		// sorted ascending and cut to one row. With positions 1, 2 and 4 and the original at 2,
		// the instance at 4 comes back. When the original holds the highest position, no row
		// qualifies.
		String sql = "SELECT " + this.getSelectClauseForDto() + "\n"
				+ "FROM review_cycle_node_instance_released original\n"
				+ "JOIN review_cycle_node original_node     ON original_node.id = original.review_cycle_node_id\n"
				+ "JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.id = original.review_cycle_cell_instance_id\n"
				+ "JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id\n"
				+ "JOIN review_cycle_node                   ON review_cycle_node.id = review_cycle_node_instance_released.review_cycle_node_id\n"
				+ "WHERE review_cycle_node.position > original_node.position\n" + "  AND original.id = ?\n"
				+ "ORDER BY review_cycle_node.position\n" + QueryHelper.getLimitClause(this, "1") + "";
		
		// The single placeholder receives the id of the starting released node instance.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(reviewCycleNodeInstanceReleasedId));
	}

	/**
	 * Returns the released node instance with the highest node position in a cell. The argument is
	 * compared with the id of review_cycle_cell_instance_released.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getLastByReviewCycleCellInstance(Long reviewCycleCellInstanceId) {
		// The rows are sorted by position in descending order and cut to one, so positions 1, 2
		// and 3 yield the instance at 3.
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
				+ "FROM review_cycle_cell_instance_released\n"
				+ "JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id\n"
				+ "JOIN review_cycle_node                   ON review_cycle_node.id = review_cycle_node_instance_released.review_cycle_node_id\n"
				+ "WHERE review_cycle_cell_instance_released.id = ?\n" + "ORDER BY review_cycle_node.position DESC\n"
				+ QueryHelper.getLimitClause(this, "1") + "";

		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(reviewCycleCellInstanceId));
	}

	/**
	 * Finds a node's released instance for the review cycle reached through the document's
	 * planner, using the release just below its object list's current version.
	 */
	@Override
	public ReviewCycleNodeInstanceReleased getByNodeAndDocument(Long reviewCycleNodeId, Long documentId) {
		// The release is chosen as object_list.version - 1, so an object list at version 5 uses
		// release version 4. Every object list of the document's sub project takes part in the
		// join. The node filter sits in a JOIN ahead of the document filter in WHERE, so
		// reviewCycleNodeId is bound first.
		String sql = "SELECT " + this.getSelectClauseForDto() + "\n"
				+	"FROM document\n"
				+	"JOIN document_list                       ON document_list.id = document.document_list_id\n"
				+	"JOIN sub_project                         ON sub_project.id = document_list.sub_project_id\n"
				+	"JOIN object_list                         ON object_list.sub_project_id = sub_project.id\n"
				+	"JOIN object_list_release                 ON object_list_release.object_list_id = object_list.id\n"
				+	"                                        AND object_list_release.version = (object_list.version - 1)\n"
				+	"JOIN object_release                      ON object_release.object_list_release_id = object_list_release.id\n"
				+	"JOIN object_planner                      ON object_planner.id = document.object_planner_id\n"
				+	"JOIN object_planner_release              ON object_planner_release.object_planner_id = object_planner.id\n"
				+	"                                        AND object_planner_release.object_id = object_release.id\n"
				+	"JOIN review_cycle_instance               ON review_cycle_instance.id = object_planner_release.review_cycle_instance_id\n"
				+	"JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_node_id = ?\n"
				+	"JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.id = review_cycle_node_instance_released.review_cycle_cell_instance_id\n"
				+	"                                        AND review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance.id\n"
				+	"WHERE document.id = ?\n";

		// The filler adds reviewCycleNodeId, then documentId, matching the two placeholders.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				filler -> filler.addLong(reviewCycleNodeId).addLong(documentId));
	}

	/**
	 * Builds the review-matrix rows for one released cell and one object planner release as a
	 * UNION ALL of four row kinds. REALM offers realms per node, SELECTED gives the realm and
	 * participation chosen in each released position, PARTICIPATION gives the participations of
	 * released positions with their active main participant, and ATTACHED_PARTICIPATION gives the
	 * project's valid participations whose role type equals the node's attached review role type.
	 */
	@Override
	public List<ReviewMatrixJoin> getReviewMatrixEntries(Long reviewCycleCellInstanceReleasedId, Long objectPlannerReleaseId) {
		// The first branch cross-joins the released node instances (ON 1=1). It keeps only those
		// in the given released cell that have at least one released position, and pairs each with
		// the realms of its node's position type in the release's project.
		final String n = "\n";
		// The prefix from QueryHelper is placed in front of the whole statement.
		String prefix = QueryHelper.getLargeQueryPrefix(this);
		// Every branch appends the same four trailing columns, joinC, realm_code,
		// organisation_name and node_pos, with NULL where unused, so that UNION ALL lines them up.
		// The closing ORDER BY sorts the whole union by kind, then node position, realm code and
		// organisation name. A realm counts as valid when valid_from is strictly before the
		// release's signature time and valid_to is on or after it; a NULL bound is open.
		String sql =
				prefix +
						"SELECT " + getSelectClauseForReviewMatrixJoinUnion("realm", "reviewCycleNodePosition", "reviewCycleNode") + ", " + ReviewMatrixJoinComponent.REALM.getValue() + " as joinC \n" +
						", CONCAT(realm.code, ' ', realm.name) as realm_code, NULL AS organisation_name, review_cycle_node.position as node_pos\n"+
						"   FROM object_planner_release"+n+
						"   JOIN object_release                      ON object_release.id = object_planner_release.object_id"+n+
						"   JOIN object_list_release                 ON object_list_release.id = object_release.object_list_release_id"+n+
						"   JOIN sub_project                         ON sub_project.id = object_list_release.sub_project_id"+n+
						"   JOIN project                             ON project.id = sub_project.project_id"+n+
						"   JOIN review_cycle_node_instance_released ON 1=1"+n+
						"   JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.id = review_cycle_node_instance_released.review_cycle_cell_instance_id"+n+
						"   JOIN review_cycle_node_instance          ON review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id"+n+
						"   JOIN review_cycle_node                   ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id"+n+
						"   JOIN review_cycle_position_type          ON review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id"+n+
						"   JOIN signature                           ON object_list_release.signature_id = signature.id"+n+
						"   JOIN realm                               ON     realm.review_cycle_position_type_id = review_cycle_position_type.id"+n+
						"                                               AND realm.project_id = project.id"+n+
						"                                               AND ((realm.valid_from_date IS NULL) OR realm.valid_from_date < signature.time)"+n+
						"                                               AND ((realm.valid_to_date IS NULL) OR realm.valid_to_date >= signature.time)"+n+
						"  WHERE object_planner_release.id = ?"+n+
						"    AND review_cycle_cell_instance_released.id = ?"+n+
						"    AND EXISTS (SELECT id\n"+
						"                  FROM review_cycle_node_position_released\n"+
						"                 WHERE review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id)"+n+
						"UNION ALL "+
						"   SELECT DISTINCT " + getSelectClauseForReviewMatrixJoinUnion("selectedRealm", "selectedParticipation") + ", " + ReviewMatrixJoinComponent.SELECTED.getValue() + " as joinC \n" +
						", NULL as realm_code, NULL AS organisation_name, NULL AS node_pos\n"+
						"     FROM review_cycle_node_instance_released"+n+
						"     JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id"+n+
						"     JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id"+n+
						"     JOIN realm selected_realm                ON selected_realm.id = review_cycle_node_position_released.realm_id"+n+
						"     JOIN project_participation selected_participation"+n+
						"                                              ON selected_participation.id = review_cycle_node_position_released.project_participation_id"+n+
						"    WHERE review_cycle_cell_instance_released.id = ?"+n+
						"UNION ALL "+
						"   SELECT DISTINCT " + getSelectClauseForReviewMatrixJoinUnion("projectParticipation", "organisation", "mainParticipant", "reviewCycleNode") + ", " + ReviewMatrixJoinComponent.PARTICIPATION.getValue() + " as joinC \n" +
						", NULL as realm_code, CONCAT(organisation.name, ' ', main_participant.surName, ' ', main_participant.givenName) as organisation_name, review_cycle_node.position as node_pos\n"+
						"     FROM review_cycle_node_instance_released"+n+
						"     JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id"+n+
						"     JOIN review_cycle_node                   ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id"+n+
						"     JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id"+n+
						"     JOIN project_participation               ON project_participation.id = review_cycle_node_position_released.project_participation_id"+n+
						"     JOIN organisation                        ON organisation.id = project_participation.organisation_id"+n+
						"     JOIN project_participant                 ON project_participant.participation_id = project_participation.id"+n+
						"                                             AND project_participant.main_participant_flag = 1"+n+
						"                                             AND project_participant.inactive_flag = 0"+n+
						"     JOIN organisation_person                 ON organisation_person.id = project_participant.organisation_person_id"+n+
						"     JOIN person main_participant             ON main_participant.id = organisation_person.person_id"+n+
						"    WHERE review_cycle_cell_instance_released.id = ?"+n+
						"UNION ALL "+
						"   SELECT DISTINCT " + getSelectClauseForReviewMatrixJoinUnion("projectParticipation", "organisation", "mainParticipant", "reviewCycleNode") + ", " + ReviewMatrixJoinComponent.ATTACHED_PARTICIPATION.getValue() + " as joinC \n" +
						", NULL as realm_code, CONCAT(organisation.name, ' ', main_participant.surName, ' ', main_participant.givenName) as organisation_name, review_cycle_node.position as node_pos\n"+
						"     FROM review_cycle_node_instance_released"+n+
						"     JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id"+n+
						"     JOIN review_cycle_node                   ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id"+n+
						"     JOIN review_cycle_instance_released      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id" + n +
						"     JOIN sub_project                         ON review_cycle_instance_released.sub_project_id = sub_project.id" + n +
						"     JOIN project                             ON sub_project.project_id = project.id" + n +
						"     JOIN project_participation               ON project_participation.project_id = project.id AND project_participation.invalidated = 0" + n +
						"     JOIN organisation                        ON organisation.id = project_participation.organisation_id"+n+
						"     JOIN project_participant                 ON project_participant.participation_id = project_participation.id"+n+
						"                                             AND project_participant.main_participant_flag = 1"+n+
						"                                             AND project_participant.inactive_flag = 0"+n+
						"     JOIN organisation_person                 ON organisation_person.id = project_participant.organisation_person_id"+n+
						"     JOIN person main_participant             ON main_participant.id = organisation_person.person_id"+n+
						"     JOIN cdes_role                           ON project_participation.role_id = cdes_role.id" +
						"     WHERE review_cycle_cell_instance_released.id = ?"+n+
						"      AND review_cycle_node.attached_review_role_type_id = cdes_role.type_id " +
						"ORDER BY joinC, node_pos, realm_code, organisation_name" +n;
		
		// The SQL is already built at this point; the guard only skips building the log message.
		if (log.isDebugEnabled()) {
			log.debug("sql: " + sql);
		}
		
		// The union kind is read from the column right after the matrix-join attributes, which is
		// where every branch places joinC: with N attributes, joinC is column N + 1. Five values
		// are bound: objectPlannerReleaseId for the first placeholder, then the cell id four
		// times, once more for the first branch and once for each of the other three.
		return QueryHelper.getListWithSqlFiller(this, sql, rs -> {
			final ReviewMatrixJoin join = fillReviewMatrixJoinFromResultSet(rs);
			join.setUnionClause(JDBCHelper.getInt(rs, getNumberOfReviewMatrixJoinAttributes() + 1));
			return join;
		}, filler -> filler.addLong(objectPlannerReleaseId).addLong(reviewCycleCellInstanceReleasedId)
				.addLong(reviewCycleCellInstanceReleasedId).addLong(reviewCycleCellInstanceReleasedId)
				.addLong(reviewCycleCellInstanceReleasedId));
	}

	/**
	 * Lists matrix rows for one object in one object list release version. The joins reach from
	 * the object's release down to released positions, realms, participations, roles, and the main
	 * participant's organisation and person.
	 */
	@Override
	public List<ReviewNodeInstanceReleasedMatrixJoin> getNodeInstanceReleasedMatrixJoinsByObject(
			Long objectId, final Integer version) {
		String sql = "SELECT " + this.getReviewNodeInstanceReleasedMatrixJoinSelectClause();
		// Only the joins up to object_release are inner; every later join is LEFT. An object
		// release without a planner release, cycle, node or position therefore still yields one
		// row, with NULLs in those columns. Each extra planner release, cell, node or position
		// multiplies the rows. The participant join keeps only the active main participant.
		sql += "FROM object " +
				"JOIN object_list " +
				"ON object.object_list_id = object_list.id " +
				"JOIN object_list_release " +
				"ON object_list_release.object_list_id = object_list.id " +
				"JOIN object_release " +
				"ON object_release.object_list_release_id = object_list_release.id " +
				"AND " +
				"object_release.object_id = object.id " +
				"LEFT JOIN object_planner_release " +
				"ON object_planner_release.object_id = object_release.id " +
				"LEFT JOIN review_cycle_instance_released " +
				"ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_cell_instance_released " +
				"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_node_instance_released " +
				"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
				"LEFT JOIN review_cycle_node_position_released " +
				"ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
				"LEFT JOIN realm " +
				"ON review_cycle_node_position_released.realm_id = realm.id " +
				"LEFT JOIN project_participation " +
				"ON review_cycle_node_position_released.project_participation_id = project_participation.id " +
				"LEFT JOIN cdes_role " +
				"ON project_participation.role_id = cdes_role.id " +
				"LEFT JOIN project_participant " +
				"ON " +
				"project_participant.participation_id = project_participation.id " +
				"AND " +
				"project_participant.main_participant_flag = 1 " +
				"AND " +
				"project_participant.inactive_flag = 0 " +
				"LEFT JOIN organisation_person " +
				"ON project_participant.organisation_person_id = organisation_person.id " +
				"LEFT JOIN organisation " +
				"ON organisation_person.organisation_id = organisation.id " +
				"LEFT JOIN person " +
				"ON organisation_person.person_id = person.id ";

		// version is an object_list_release version number. It is bound as an int after the object
		// id.
		sql += "WHERE object.id = ? AND object_list_release.version = ? ";

		// The mapper is a static method of the base class passed by reference. There is no ORDER
		// BY, so the row order is whatever the database returns.
		final List<ReviewNodeInstanceReleasedMatrixJoin> reviewNodeInstanceReleasedMatrixJoins = QueryHelper.getListWithSql(this, sql, AbstractJdbcReviewCycleNodeInstanceReleasedDAO::fillReviewNodeInstanceReleasedMatrixJoinFromResultSet,
		                                                                                                        (PreparedStatement statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, objectId);
			JDBCHelper.setInt(statement, currIndex++, version);
		});
		return reviewNodeInstanceReleasedMatrixJoins;
	}

   /**
    * Lists the non-free released node instances of a cell for an object planner release, in node
    * position order.
    */
   @Override
	public List<ReviewCycleNodeInstanceReleased> getCandidateNodeInstanceReleasesForTask(Long objectPlannerReleaseId, Long reviewCycleCellId) {
		String sql = "SELECT " + this.getSelectClauseForDto()  + "\n";
		// The template cell comes from the first placeholder, and its non-free node at position 1
		// acts as an anchor. That node's released instance identifies which released cell, within
		// the planner release's review cycle instance, belongs to the template cell, and all
		// non-free released node instances of that released cell are returned. If the cell has no
		// non-free node at position 1, the list is empty.
		sql += 
				"     FROM object_planner_release\n"+
				"     JOIN review_cycle_cell                   ON review_cycle_cell.id = ?\n" +
				"     JOIN review_cycle_node initial_node      ON initial_node.review_cycle_cell_id = review_cycle_cell.id\n" +
				"                                             AND initial_node.free = 0\n" +
				"                                             AND initial_node.position = 1\n" +
				"     JOIN review_cycle_node_instance_released initial\n" +
				"                                              ON initial.review_cycle_node_id = initial_node.id\n" +
				"     JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.id = initial.review_cycle_cell_instance_id\n" +
				"                                             AND review_cycle_cell_instance_released.review_cycle_instance_id = object_planner_release.review_cycle_instance_id\n" +
				" " +
				"      JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id\n" +
				"                                             AND review_cycle_node_instance_released.free = 0\n" +
				"     JOIN review_cycle_node                   ON review_cycle_node.id = review_cycle_node_instance_released.review_cycle_node_id\n" +
				"     WHERE object_planner_release.id = ?\n" +
				"ORDER BY review_cycle_node.position\n" + "";
		
		// The cell id is bound before the planner release id because its placeholder appears
		// first, in a JOIN.
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(reviewCycleCellId).addLong(objectPlannerReleaseId));
	}

	/**
	 * Reports whether every position of a released node instance has a qualifying result for the
	 * document version.
	 */
	@Override
	public Boolean isNodeFinished(final Long reviewCycleNodeInstanceReleasedId, final Long documentVersionId) {
		// Each branch is an anti-join: it LEFT JOINs a matching result and keeps only the rows
		// where the result id is NULL, so every row is a position still open. A result matches
		// when its participant belongs to the position's participation, it refers to the same
		// node, document version and realm, it has a digest, and it has no comment reference. The
		// first branch checks the released positions; the second checks the attached positions for
		// the underlying node instance and this document version.
		String sql = "   SELECT 1\n" +
						 	"     FROM review_cycle_node_instance_released\n" +
							"     JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id\n" +
							"LEFT JOIN (review_cycle_position_result\n" +
							"     JOIN project_participant                 ON project_participant.id = review_cycle_position_result.project_participant_id\n" +
							"                                            ) ON project_participant.participation_id = review_cycle_node_position_released.project_participation_id\n" +
							"                                             AND review_cycle_position_result.review_cycle_node_id = review_cycle_node_instance_released.review_cycle_node_id\n" +
							"                                             AND review_cycle_position_result.document_version_id = ?\n" +
							"                                             AND (review_cycle_position_result.digest IS NOT NULL)\n" +
							"                                             AND (review_cycle_position_result.comment_reference_id IS NULL)\n" +
							"                                             AND review_cycle_position_result.realm_id = review_cycle_node_position_released.realm_id\n" +
							"WHERE review_cycle_node_instance_released.id = ?\n" +
							"  AND (review_cycle_position_result.id IS NULL)\n" +
							"UNION\n" +
							"   SELECT 2\n" +
							"     FROM review_cycle_node_instance_released\n" +
							"     JOIN attached_review_cycle_node_position ON attached_review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance_released.review_cycle_node_instance_id\n" +
							"LEFT JOIN (review_cycle_position_result\n" +
							"     JOIN project_participant                 ON project_participant.id = review_cycle_position_result.project_participant_id\n" +
							"                                            ) ON project_participant.participation_id = attached_review_cycle_node_position.project_participation_id\n" +
							"                                             AND review_cycle_position_result.review_cycle_node_id = review_cycle_node_instance_released.review_cycle_node_id\n" +
							"                                             AND review_cycle_position_result.document_version_id = ?\n" +
							"                                             AND (review_cycle_position_result.digest IS NOT NULL)\n" +
							"                                             AND (review_cycle_position_result.comment_reference_id IS NULL)\n" +
							"                                             AND review_cycle_position_result.realm_id = attached_review_cycle_node_position.realm_id\n" +
							"WHERE review_cycle_node_instance_released.id = ?\n" + "  AND attached_review_cycle_node_position.document_version_id = ?\n" +
							"  AND (review_cycle_position_result.id IS NULL)\n";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(final PreparedStatement statement) throws Exception {
				// Five placeholders: the document version and node instance for the first branch,
				// then the document version, node instance and document version again for the
				// second branch's join, WHERE node filter and WHERE version filter.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);

				final ResultSet rs = statement.executeQuery();
				// Any row means an open position, so the method returns false. No rows, which
				// includes a node with no positions at all, returns true.
				final boolean hasOpenResults = rs.next();

				return !hasOpenResults;
			}
		});
	}

	/**
	 * Returns, in ascending position order, the released node instances of the same released cell
	 * from the given one onward, keeping only those with at least one released position. The
	 * comparison is >=, so the reference itself is included when it has positions. With positions
	 * 1, 2 and 3, the reference at 2 and node 3 without positions, only the instance at 2 comes
	 * back.
	 */
	@Override
	public List<ReviewCycleNodeInstanceReleased> getPopulatedReviewCycleNodeInstanceReleaseds(final Long reviewCycleNodeInstanceReleasedId) {
		final String sql =
				"SELECT " + getSelectClauseForDto() +
						"FROM review_cycle_node_instance_released ref_node_instance_released " +
						"JOIN review_cycle_node ref_node " +
						"ON ref_node_instance_released.review_cycle_node_id = ref_node.id " +
						"JOIN review_cycle_cell_instance_released " +
						"ON ref_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
						"JOIN review_cycle_node_instance_released " +
						"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
						"JOIN review_cycle_node " +
						"ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id " +
						"WHERE ref_node_instance_released.id = ? " +
						"AND review_cycle_node.position >= ref_node.position " +
						"AND EXISTS " +
						"(SELECT 1 FROM review_cycle_node_position_released " +
						"WHERE review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id) " +
						"ORDER BY review_cycle_node.position ASC";

		// The single placeholder receives the reference released node instance id.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (PreparedStatement statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
		});
	}

	/**
	 * Returns every released node instance of every released copy of a review cycle instance,
	 * across all releases, in no defined order.
	 */
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByInstanceId(final Long instanceId) {
		final String sql =
			"SELECT " + getSelectClauseForDto() +
			"FROM review_cycle_node_instance_released " +
			"JOIN review_cycle_cell_instance_released " +
			"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
			"JOIN review_cycle_instance_released " +
			"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
			"WHERE review_cycle_instance_released.review_cycle_instance_id = ? ";

		// The id is compared with review_cycle_instance_released.review_cycle_instance_id, not
		// with a released id.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (PreparedStatement statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, instanceId);
		});
	}

	/**
	 * Like getByInstanceId, but limited to the release whose version is one below the object list
	 * version in the instance's sub project; an object list at version 3 selects release version
	 * 2.
	 */
	@Override
	public List<ReviewCycleNodeInstanceReleased> getCurrentByInstanceId(final Long instanceId) {
		// The released cycle must both belong to that release, by comparing its object_list_id
		// with the release id, and be a copy of this review cycle instance.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM review_cycle_instance " +
				"JOIN sub_project " +
				"ON review_cycle_instance.sub_project_id = sub_project.id " +
				"JOIN object_list " +
				"ON object_list.sub_project_id = sub_project.id " +
				"JOIN object_list_release " +
				"ON " +
				"object_list_release.object_list_id = object_list.id " +
				"AND " +
				"object_list_release.version = object_list.version - 1 " +
				"JOIN review_cycle_instance_released " +
				"ON " +
				"review_cycle_instance_released.object_list_id = object_list_release.id " +
				"AND " +
				"review_cycle_instance_released.review_cycle_instance_id = review_cycle_instance.id " +
				"JOIN review_cycle_cell_instance_released " +
				"ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
				"JOIN review_cycle_node_instance_released " +
				"ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
				"WHERE review_cycle_instance.id = ? ";
		// The review cycle instance id is the only parameter, bound at index 1.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (PreparedStatement statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, instanceId);
		});
	}


}
