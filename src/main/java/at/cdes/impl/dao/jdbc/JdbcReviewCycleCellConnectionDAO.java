/*
 * Loads review-cycle cell connections through four lookups. Each lookup builds one SQL join that
 * starts from a released node instance, a source cell or a document version task and ends at
 * review_cycle_cell_connection rows. The select clauses and the row mappers come from the
 * inherited abstract class, so each method only supplies its FROM/WHERE text and binds its single
 * id. The first two methods run their statement through performWithPreparedStatement with an
 * anonymous action that collects every row into a fresh list. The last two hand the same work to
 * QueryHelper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.joinDto.DestinationConnectionJoin;
import at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleCellConnectionDAO extends AbstractJdbcReviewCycleCellConnectionDAO implements ReviewCycleCellConnectionDAO {

	@Override
	public List<ReviewCycleCellConnection> getByNodeInstanceReleasedViaDestinationCell(
			final Long reviewCyleNodeInstanceReleasedId) {

		// Goes from the released node instance to its released cell instance, then to the cell
		// definition, and keeps the connections whose destination is that cell. These are the
		// edges leading into the node's cell. The FROM text is appended directly, so the select
		// clause must end in whitespace.
		final String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM (((       review_cycle_node_instance_released JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) JOIN review_cycle_cell                   ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id) JOIN review_cycle_cell_connection        ON review_cycle_cell_connection.destination_cell_id = review_cycle_cell.id) WHERE review_cycle_node_instance_released.id = ?";

		List<ReviewCycleCellConnection> reviewCycleCellConnections = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ReviewCycleCellConnection>>() {

					@Override
					public List<ReviewCycleCellConnection> perform(PreparedStatement statement) throws Exception {
						int currIndex = 1;
						// JDBC parameters are 1-based. The only placeholder receives the node
						// instance id.
						JDBCHelper.setLong(statement, currIndex++, reviewCyleNodeInstanceReleasedId);
						ResultSet resultSet = statement.executeQuery();
						List<ReviewCycleCellConnection> ret = new ArrayList<ReviewCycleCellConnection>();
						while (resultSet.next()) {
							// When no rows match, the loop never runs and an empty list is
							// returned.
							ret.add(fillDtoFromResultSet(resultSet));
						}
						return ret;
					}
				});
		return reviewCycleCellConnections;
	}

	@Override
	public List<GenSelectCellTaskConnectionJoin> getGenSelectCellTaskConnectionJoin(
			final Long reviewCycleNodeInstanceReleasedId) {

		// Climbs from the node's released cell instance to the released cycle instance, then fans
		// out to every released cell instance of that same cycle (dest_cell). Only connections
		// from the node's cell to one of those cells are kept. Example: if the cycle has released
		// cells A, B and C, the node sits in A, and the connections are A→B and A→D, only A→B is
		// returned.
		final String sql = "SELECT " + getGenSelectCellTaskConnectionJoinSelectClause()
				+ "FROM (((((( review_cycle_node_instance_released JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) JOIN review_cycle_instance_released      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) JOIN review_cycle_cell_instance_released dest_cell_instance_released ON dest_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) JOIN review_cycle_cell dest_cell         ON dest_cell_instance_released.review_cycle_cell_id = dest_cell.id) JOIN review_cycle_cell                   ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id) JOIN review_cycle_cell_connection        ON     review_cycle_cell_connection.source_cell_id = review_cycle_cell.id AND review_cycle_cell_connection.destination_cell_id = dest_cell.id) WHERE review_cycle_node_instance_released.id = ? ";

		List<GenSelectCellTaskConnectionJoin> reviewCycleCellConnections = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<GenSelectCellTaskConnectionJoin>>() {

					@Override
					public List<GenSelectCellTaskConnectionJoin> perform(PreparedStatement statement) throws Exception {
						int currIndex = 1;
						JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
						ResultSet resultSet = statement.executeQuery();
						List<GenSelectCellTaskConnectionJoin> ret = new ArrayList<GenSelectCellTaskConnectionJoin>();
						while (resultSet.next()) {
							// The inherited mapper reads the wider join select clause, not the
							// plain connection columns.
							ret.add(fillGenSelectCellTaskConnectionJoinFromResultSet(resultSet));

						}
						return ret;
					}
				});
		return reviewCycleCellConnections;
	}

	@Override
	public List<DestinationConnectionJoin> getDestinationJoinBySourceCell(Long sourceCellId) {
		// Outgoing connections of one source cell, joined to their destination cell definition.
		// Each clause ends with a newline, so the clauses stay separated.
		String sql = "SELECT " + getDestinationConnectionJoinSelectClause() + "\n"
				+ "FROM review_cycle_cell_connection\n"
				+ "JOIN review_cycle_cell            ON review_cycle_cell.id = review_cycle_cell_connection.destination_cell_id\n"
				+ "WHERE review_cycle_cell_connection.source_cell_id = ?\n";
		// Maps each row with the static inherited mapper. The filler binds sourceCellId as the one
		// parameter.
		return QueryHelper.getListWithSqlFiller(this, sql, AbstractJdbcReviewCycleCellConnectionDAO::fillDestinationConnectionJoinFromResultSet, filler -> filler.addLong(sourceCellId));
	}

	@Override
	public List<ReviewCycleCellConnection> getByDocumentVersionTask(final Long documentVersionTaskId) {

		// Follows the task to its document version, then to that version's active node instance,
		// cell instance and cell, and returns the connections leaving that cell. Unlike the first
		// two lookups, it uses the non-released instance tables.
		final String sql = "SELECT " + getSelectClauseForDto() + "FROM document_version_task JOIN document_version             ON document_version_task.document_version_id = document_version.id JOIN review_cycle_node_instance   ON document_version.active_node_instance_id = review_cycle_node_instance.id JOIN review_cycle_cell_instance   ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id JOIN review_cycle_cell            ON review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id JOIN review_cycle_cell_connection ON review_cycle_cell_connection.source_cell_id = review_cycle_cell.id WHERE document_version_task.task_id = ? ";

		// The lambda binds the task id to the single placeholder.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, documentVersionTaskId);
		});
	}
}
