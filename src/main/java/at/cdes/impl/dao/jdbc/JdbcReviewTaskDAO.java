/*
 * Loads review tasks and several wide join rows around them by assembling SQL text, binding each ?
 * placeholder in the order it appears in that text, and mapping every result row through fill
 * methods inherited from AbstractJdbcReviewTaskDAO. Plain lookups return ReviewTask or
 * SmallReviewTaskJoin rows. Position queries return one GenReviewTaskPositionJoin per node
 * position, with the task and result attached where they exist. The UNION ALL queries add a
 * numeric component value as the column after the join attributes. That value is stored as the
 * union clause, and the static extract helpers later use it to split the mixed rows again.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewTask;
import at.cdes.api.joinDto.GenReviewTaskBaseJoin;
import at.cdes.api.joinDto.GenReviewTaskPositionJoin;
import at.cdes.api.joinDto.ReviewJoin;
import at.cdes.api.joinDto.SmallReviewTaskJoin;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.unionComponent.GenReviewTaskBaseComponent;
import at.cdes.impl.dao.unionComponent.ReviewJoinComponent;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state of its own besides the logger, so each call builds and runs its statement on its
 * own. The SQL is made by joining the select clauses from the inherited builders straight onto
 * "FROM", so every such clause must end with whitespace for the statement to parse.
 */
public class JdbcReviewTaskDAO extends AbstractJdbcReviewTaskDAO implements ReviewTaskDAO {
	private static final Logger log = LoggerFactory.getLogger(JdbcReviewTaskDAO.class);

	/**
	 * Returns every review task that belongs to the given node instance and whose task is linked
	 * to the given document version; no match gives an empty list.
	 */
	@Override
	public List<ReviewTask> getByDocumentVersionAndReviewCycleNodeInstance(final Long documentVersionId,final Long reviewCycleNodeInstanceId) {
		String sql =
				"SELECT " + getSelectClauseForDto() +
						"FROM           review_task JOIN document_version_task         ON review_task.task_id = document_version_task.task_id " +
						"WHERE     review_task.review_cycle_node_instance_id = ? " +
						"AND document_version_task.document_version_id = ? ";
		List<ReviewTask> reviewTasks = performWithPreparedStatement(sql,new JdbcPreparedStatementAction<List<ReviewTask>>() {
			@Override
			public List<ReviewTask> perform(PreparedStatement statement) throws Exception {
				// The node instance id is bound first although it is the second argument, because
				// its placeholder comes first in the WHERE clause; swapping the two would quietly
				// match the wrong ids.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				ResultSet resultSet = statement.executeQuery();
				List<ReviewTask> ret = new ArrayList<ReviewTask>();
				while(resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return reviewTasks;
	}

	/**
	 * Finds review tasks that no longer have a released position: tasks of the node instance
	 * behind the given released instance, for the given document version, whose participation is
	 * absent from that released instance's positions.
	 */
	@Override
	public List<ReviewTask> getObsoleteReviewTasks(final Long documentVersionId,final Long reviewCycleNodeInstanceReleasedId) {
		// The correlated NOT EXISTS ties its inner released instance to the outer one by id, so it
		// only asks whether the task's project_participation_id has a
		// review_cycle_node_position_released row under that same released instance. Example:
		// positions exist for participations 7 and 9, and tasks carry participations 7 and 12;
		// only the task with 12 is returned.
		String sql =
				"SELECT " + getSelectClauseForDto() +
						"FROM ((((     review_cycle_node_instance_released JOIN review_cycle_node_instance           ON review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id) " +
						"JOIN review_task                          ON review_task.review_cycle_node_instance_id = review_cycle_node_instance.id) " +
						"JOIN document_version_task                ON review_task.task_id = document_version_task.task_id) " +
						"JOIN document_version                     ON document_version_task.document_version_id = document_version.id) " +
						"WHERE     review_cycle_node_instance_released.id = ? " +
						"AND document_version.id = ? " +
						"AND NOT EXISTS (SELECT 1 " +
						"FROM  (    review_cycle_node_instance_released local_node_instance_released " +
						"JOIN review_cycle_node_position_released    ON review_cycle_node_position_released.review_cycle_node_instance_id = local_node_instance_released.id) " +
						"WHERE review_cycle_node_position_released.project_participation_id = document_version_task.project_participation_id " +
						"AND local_node_instance_released.id = review_cycle_node_instance_released.id) ";
		List<ReviewTask> reviewTasks = performWithPreparedStatement(sql,new JdbcPreparedStatementAction<List<ReviewTask>>() {
			@Override
			public List<ReviewTask> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// The released id fills the first placeholder and the document version the second,
				// which matches the order of the WHERE conditions.
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				ResultSet resultSet = statement.executeQuery();
				List<ReviewTask> ret = new ArrayList<ReviewTask>();
				while(resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return reviewTasks;
	}

	/**
	 * Hides the inherited static filler of the same name and adds the union discriminator. It must
	 * only be given rows whose select list has the component value right after the base join
	 * attributes, as getReviewTaskBaseUnionSelectClause builds it.
	 */
	public static GenReviewTaskBaseJoin fillGenReviewTaskBaseJoinFromResultSet(ResultSet rs)  throws SQLException {
		GenReviewTaskBaseJoin ret = AbstractJdbcReviewTaskDAO.fillGenReviewTaskBaseJoinFromResultSet(rs);
		// With N base attributes, columns 1..N fill the join and column N+1 holds the component
		// value that tells which UNION ALL part produced the row.
		ret.setUnionClause(JDBCHelper.getInt(rs, getNumberOfGenReviewTaskBaseJoinAttributes()+1));
		return ret;
	}

	/**
	 * Returns the mixed rows of a two-part UNION ALL. The document-version part carries document
	 * and release context, and the released-node part carries node and position type context.
	 * Callers separate them with extractForComponent or extractUniqueForComponent.
	 */
	@Override
	public List<GenReviewTaskBaseJoin> getGenReviewTaskBaseJoin(final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId) {
		// UNION ALL needs both parts to give the same number and order of columns. Both go through
		// getReviewTaskBaseUnionSelectClause and differ only in the local names they pass. The
		// release side takes the document_list_release with the highest version for the sub
		// project and the document_release of this document in it. Both are LEFT JOINs, so an
		// unreleased document still gives a row, with NULL release columns.
		String sql =
				"(SELECT " + getReviewTaskBaseUnionSelectClause(
						GenReviewTaskBaseComponent.DOCUMENT_VERSION,
						"documentVersion", "objectPlanner", "object", "subProject", "documentRelease") +
						"FROM           document_version JOIN document                        ON document_version.document_id = document.id " +
						"JOIN object_planner                  ON document.object_planner_id = object_planner.id " +
						"JOIN object                          ON object_planner.object_id = object.id " +
						"JOIN document_list                   ON document.document_list_id = document_list.id " +
						"JOIN sub_project                     ON document_list.sub_project_id = sub_project.id " +
						"JOIN project                         ON sub_project.project_id = project.id " +
						"LEFT JOIN document_list_release           ON     document_list_release.sub_project_id = sub_project.id " +
						"AND document_list_release.version = (SELECT max(local_document_list_release.version) " +
						"FROM document_list_release local_document_list_release WHERE local_document_list_release.sub_project_id = sub_project.id) " +
						"LEFT JOIN document_release                     ON     document_release.document_list_id = document_list_release.id " +
						"AND document_release.document_id = document.id WHERE document_version.id = ? ) " +
						"UNION ALL " +
						"(SELECT " + getReviewTaskBaseUnionSelectClause(
						GenReviewTaskBaseComponent.NODE_INSTANCE_RELEASED,
						"reviewCycleNodeInstanceReleased", "reviewCycleNodeInstance", "reviewCycleNode", "reviewCyclePositionType") +
						"FROM        review_cycle_node_instance_released JOIN review_cycle_node_instance          ON review_cycle_node_instance.id = review_cycle_node_instance_released.review_cycle_node_instance_id " +
						"JOIN review_cycle_node                   ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id " +
						"JOIN review_cycle_position_type          ON review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id " +
						"WHERE review_cycle_node_instance_released.id = ?) ";
		// Two placeholders are filled in text order: the document version for the first part, then
		// the released node instance for the second.
		List<GenReviewTaskBaseJoin> ret = QueryHelper.getListWithSqlFiller(this, sql,
				JdbcReviewTaskDAO::fillGenReviewTaskBaseJoinFromResultSet, (filler) -> {
					filler.addLong(documentVersionId)
							.addLong(reviewCycleNodeInstanceReleasedId);
				});
		if (log.isDebugEnabled())
			log.debug("getGenReviewTaskBase ret = {}", ret);
		return ret;
	}

	/**
	 * Builds the select list for one union part and appends the part's component value as the last
	 * column, followed by a trailing space so that the following "FROM" stays a separate token.
	 */
	private String getReviewTaskBaseUnionSelectClause(GenReviewTaskBaseComponent component, String... localNames) {
		String selectClauseForUnion = getSelectClauseForGenReviewTaskBaseJoinUnion(localNames);
		// When the union clause is empty, the result is just the component value and a space.
		// Otherwise it is, for example, "cols, <value> ", so the value always comes right after
		// the attribute columns.
		return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
	}

	/**
	 * Keeps, in input order, the rows whose union clause equals the component's value; an empty
	 * input or no match gives an empty list.
	 */
	public static List<GenReviewTaskBaseJoin> extractForComponent(GenReviewTaskBaseComponent component, List<GenReviewTaskBaseJoin> joins) {
		List<GenReviewTaskBaseJoin> retJoins = new ArrayList<GenReviewTaskBaseJoin>();
		for (GenReviewTaskBaseJoin join : joins) {
			// The union clause is unboxed with intValue(), so a row whose union clause is null
			// throws NullPointerException here.
			if (join.getUnionClause().intValue() == component.getValue())
				retJoins.add(join);
		}
		return retJoins;
	}

	/**
	 * Returns null when no row has the component, the single row when exactly one does, and throws
	 * DAOException otherwise. For example, two DOCUMENT_VERSION rows produce "received [2]".
	 */
	public static GenReviewTaskBaseJoin extractUniqueForComponent(GenReviewTaskBaseComponent component, List<GenReviewTaskBaseJoin> joins) {
		List<GenReviewTaskBaseJoin> componentJoins = extractForComponent(component, joins);
		if (componentJoins.size() == 0)
			return null;
		if (componentJoins.size() == 1)
			return componentJoins.get(0);
		throw new DAOException("Expected at most one join for component [" + component + "], received [" + componentJoins.size() + "]");
	}

	/**
	 * Lists every released position of the given released node instance for the given document
	 * version. Each row has the main, active participant of the position's participation, that
	 * participant's person and locale data, any review task mapped to the position, and any
	 * digested, uncommented result for it. The last two are LEFT JOINs, so they are NULL when
	 * missing.
	 */
	@Override
	public List<GenReviewTaskPositionJoin> getReviewTaskPositionJoins(final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId,final Long reviewCycleNodeResultId, final Long participationId) {
		// "JOIN document_version ON 1=1" pairs the released instance with every version, and the
		// WHERE clause narrows both to the given ids. The result join matches a participant of the
		// position's participation by node, realm and version. Only rows with a digest and no
		// comment reference count. The parenthesised LEFT JOIN is left open at the end of this
		// string.
		String sql =
				"SELECT " + getGenReviewTaskPositionJoinSelectClause() +
						"FROM (((((((((((((((((( review_cycle_node_instance_released JOIN document_version " +
						"ON 1=1) " +
						"JOIN document  " +
						"ON document_version.document_id = document.id) " +
						"JOIN document_list  " +
						"ON document.document_list_id = document_list.id) " +
						"JOIN review_cycle_node_instance  " +
						"ON review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id) " +
						"JOIN review_cycle_node  " +
						"ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) " +
						"JOIN review_cycle_node_position_released  " +
						"ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id) " +
						"JOIN project_participation  " +
						"ON review_cycle_node_position_released.project_participation_id = project_participation.id) " +
						"JOIN project  " +
						"ON project_participation.project_id = project.id) " +
						"JOIN network  " +
						"ON project.network_id = network.id) " +
						"JOIN realm " +
						"ON review_cycle_node_position_released.realm_id = realm.id) " +
						"LEFT JOIN project_participant " +
						"ON     project_participant.participation_id = project_participation.id " +
						"AND project_participant.main_participant_flag = 1 " +
						"AND project_participant.inactive_flag != 1) " +
						"LEFT JOIN organisation_person " +
						"ON project_participant.organisation_person_id = organisation_person.id) " +
						"LEFT JOIN person  " +
						"ON organisation_person.person_id = person.id) " +
						"LEFT JOIN person_variables  " +
						"ON person_variables.person_id = person.id) " +
						"LEFT JOIN localisation " +
						"ON project.localisation_id = localisation.id) " +
						"LEFT JOIN countries  " +
						"ON localisation.country_id = countries.id) " +
						"LEFT JOIN (( " +
						"review_task  " +
						"JOIN document_version_task " +
						"ON review_task.task_id = document_version_task.task_id) " +
						"JOIN review_task_position_map  " +
						"ON review_task_position_map.review_task_id = review_task.task_id) " +
						"ON      document_version_task.document_version_id = document_version.id " +
						"AND review_task.review_cycle_node_instance_id = review_cycle_node_instance.id " +
						"AND review_task_position_map.review_cycle_node_position_released_id = review_cycle_node_position_released.id) " +
						"LEFT JOIN ( " +
						"review_cycle_position_result " +
						"JOIN project_participant p2 " +
						"ON review_cycle_position_result.project_participant_id = p2.id) " +
						"ON     p2.participation_id = project_participation.id " +
						"AND review_cycle_position_result.review_cycle_node_id = review_cycle_node.id " +
						"AND review_cycle_position_result.realm_id = realm.id " +
						"AND review_cycle_position_result.document_version_id = document_version.id ";
		// This optional condition sits inside the still-open ON clause of the result join, so it
		// only limits which result attaches and never drops positions. Because it comes before
		// WHERE in the text, its placeholder is the first one when present.
		if(reviewCycleNodeResultId!=null)
			sql+="AND review_cycle_position_result.review_cycle_node_result_id = ? ";
		// Closes the result join's parentheses, so the optional condition above must be appended
		// before this string and not after it.
		sql+="AND review_cycle_position_result.digest IS NOT NULL " +
				"AND review_cycle_position_result.comment_reference_id IS NULL) " +
				"WHERE     document_version.id = ? " +
				"AND review_cycle_node_instance_released.id = ? ";
		// The participation filter is part of WHERE, so unlike the result id it does remove
		// position rows.
		if(participationId!=null)
			sql+="AND project_participation.id = ? ";
		List<GenReviewTaskPositionJoin> genReviewTaskJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<GenReviewTaskPositionJoin>>() {
			@Override
			public List<GenReviewTaskPositionJoin> perform(PreparedStatement statement) throws Exception {
				// Binding follows the text order. With both optional ids null there are two
				// parameters, the version and the released instance. With both set there are four:
				// result id at 1, version 2, released instance 3, participation 4.
				int currIndex = 1;
				if(reviewCycleNodeResultId!=null)
					JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeResultId);

				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
				if(participationId!=null)
					JDBCHelper.setLong(statement, currIndex++, participationId);
				ResultSet resultSet = statement.executeQuery();
				List<GenReviewTaskPositionJoin> ret = new ArrayList<>();
				while(resultSet.next()) {
					ret.add(fillGenReviewTaskPositionJoinFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return genReviewTaskJoins;
	}

	/**
	 * Same row shape as getReviewTaskPositionJoins, but the positions come from
	 * attached_review_cycle_node_position rows of the node instance and document version, and the
	 * tasks from attached_review_task. There is no participation filter.
	 */
	@Override
	public List<GenReviewTaskPositionJoin> getAttachedReviewTaskPositionJoins(final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId,final Long reviewCycleNodeResultId) {
		// The first join has no ON condition, so it pairs the released instance with every version
		// until WHERE narrows them. "LEFT JOIN review_cycle_node_position_released ON 1=0" never
		// matches, so every column of that table is NULL in every row while the table name stays
		// in the query for the shared select clause. The optional result id placeholder is written
		// into the ON clause before WHERE.
		String sql =
				"SELECT " + getGenReviewTaskPositionJoinSelectClause() +
						"FROM (((((((((((((((((( review_cycle_node_instance_released JOIN document_version) " +
						"JOIN document  " +
						"ON document_version.document_id = document.id) " +
						"JOIN document_list  " +
						"ON document.document_list_id = document_list.id) " +
						"JOIN review_cycle_node_instance  " +
						"ON review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id) " +
						"JOIN review_cycle_node  " +
						"ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) " +
						"JOIN attached_review_cycle_node_position " +
						"ON (attached_review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id AND document_version.id = attached_review_cycle_node_position.document_version_id)) " +
						"JOIN project_participation  " +
						"ON attached_review_cycle_node_position.project_participation_id = project_participation.id) " +
						"JOIN project  " +
						"ON project_participation.project_id = project.id) " +
						"JOIN network  " +
						"ON project.network_id = network.id) " +
						"JOIN realm " +
						"ON attached_review_cycle_node_position.realm_id = realm.id) " +
						"LEFT JOIN project_participant " +
						"ON     project_participant.participation_id = project_participation.id " +
						"AND project_participant.main_participant_flag = 1 " +
						"AND project_participant.inactive_flag != 1) " +
						"LEFT JOIN organisation_person " +
						"ON project_participant.organisation_person_id = organisation_person.id) " +
						"LEFT JOIN person  " +
						"ON organisation_person.person_id = person.id) " +
						"LEFT JOIN person_variables  " +
						"ON person_variables.person_id = person.id) " +
						"LEFT JOIN localisation " +
						"ON project.localisation_id = localisation.id) " +
						"LEFT JOIN countries  " +
						"ON localisation.country_id = countries.id) " +
						"LEFT JOIN (( " +
						"attached_review_task  " +
						"JOIN document_version_task " +
						"ON attached_review_task.task_id = document_version_task.task_id) " +
						"JOIN attached_review_task_position_map  " +
						"ON attached_review_task_position_map.attached_review_task_id = attached_review_task.task_id) " +
						"ON      document_version_task.document_version_id = document_version.id " +
						"AND attached_review_task.review_cycle_node_instance_id = review_cycle_node_instance.id " +
						"AND attached_review_task_position_map.attached_review_cycle_node_position_id = attached_review_cycle_node_position.id) " +
						"LEFT JOIN ( " +
						"review_cycle_position_result " +
						"JOIN project_participant local_participant " +
						"ON review_cycle_position_result.project_participant_id = local_participant.id) " +
						"ON     local_participant.participation_id = project_participation.id " +
						"AND review_cycle_position_result.review_cycle_node_id = review_cycle_node.id " +
						"AND review_cycle_position_result.realm_id = realm.id " +
						"AND review_cycle_position_result.document_version_id = document_version.id " +
						(reviewCycleNodeResultId != null ? "AND review_cycle_position_result.review_cycle_node_result_id = ? " : "") +
						"AND review_cycle_position_result.digest IS NOT NULL " +
						"AND review_cycle_position_result.comment_reference_id IS NULL) " +
						"LEFT JOIN review_cycle_node_position_released  " +
						"ON 1=0 " +
						"WHERE     document_version.id = ? " +
						"AND review_cycle_node_instance_released.id = ? ";
		List<GenReviewTaskPositionJoin> genReviewTaskJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<GenReviewTaskPositionJoin>>() {
			@Override
			public List<GenReviewTaskPositionJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// With a result id, the placeholders are result id, version and released instance;
				// without it, only the last two.
				if(reviewCycleNodeResultId!=null)
					JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeResultId);
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
				ResultSet resultSet = statement.executeQuery();
				List<GenReviewTaskPositionJoin> ret = new ArrayList<>();
				while(resultSet.next()) {
					ret.add(fillGenReviewTaskPositionJoinFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return genReviewTaskJoins;
	}

	/**
	 * Returns JOIN text that leads from a "task" row, which the caller must already have in FROM,
	 * to its review task or attached review task row, the node instance, the node, and the mapped
	 * positions. A task mapped to several positions gives one row per position.
	 */
	private static String getTaskToReviewCycleNodeJoinsSql(boolean reviewTaskCase) {
		String taskTableName = reviewTaskCase ? "review_task" : "attached_review_task";
		String sql = "JOIN " + taskTableName + "                         ON " + taskTableName + ".task_id = task.id\n" +
				"     JOIN review_cycle_node_instance          ON review_cycle_node_instance.id = " + taskTableName + ".review_cycle_node_instance_id\n" +
				"     JOIN review_cycle_node                   ON review_cycle_node.id = review_cycle_node_instance.review_cycle_node_id\n";
		// Regular review tasks reach released positions through review_task_position_map. Attached
		// tasks reach attached_review_cycle_node_position through their own map, so later text
		// must name the position table that matches the same flag.
		if(reviewTaskCase) {
			sql += "JOIN review_task_position_map            ON review_task_position_map.review_task_id = task.id\n" +
				   "JOIN review_cycle_node_position_released ON review_cycle_node_position_released.id = review_task_position_map.review_cycle_node_position_released_id\n";
		}
		else {
			sql += "JOIN attached_review_task_position_map   ON attached_review_task_position_map.attached_review_task_id = task.id\n" +
				   "JOIN attached_review_cycle_node_position ON attached_review_cycle_node_position.id = attached_review_task_position_map.attached_review_cycle_node_position_id\n";
		}
		return sql;
	}

	/**
	 * Returns JOIN text that attaches the document version, the node result and the matching
	 * position result to each position row. It refers to review_cycle_node and the position table,
	 * so it is only valid after getTaskToReviewCycleNodeJoinsSql was added with the same flag.
	 */
	private String getReviewCycleNodeToPositionResultJoinsSql(boolean reviewTaskCase) {
		String taskTableName = reviewTaskCase ? "review_task" : "attached_review_task";
		String nodePositionTableName = reviewTaskCase ? "review_cycle_node_position_released": "attached_review_cycle_node_position";
		// The text carries one placeholder, the overriding participant id, so every union part
		// that includes it needs that value bound ahead of its task id. If that value is null,
		// "overriding_part.id = NULL" never matches, overriding_part.id becomes NULL, and results
		// are not filtered by overriding participant. The node instance is joined again as
		// active_node_instance because review_cycle_node_instance is already in use.
		return     "     JOIN document_version_task               ON document_version_task.task_id = " + taskTableName + ".task_id\n" +
				"     JOIN document_version                    ON document_version.id = document_version_task.document_version_id\n" +
				"     JOIN review_cycle_node_instance          active_node_instance\n" +
				"                                              ON active_node_instance.id = " + taskTableName + ".review_cycle_node_instance_id\n" +
				"LEFT JOIN review_cycle_node_result            ON review_cycle_node_result.review_cycle_node_id = active_node_instance.review_cycle_node_id\n" +
				"                                             AND review_cycle_node_result.document_version_id = document_version.id\n" +
				"LEFT JOIN project_participant overriding_part ON overriding_part.id = ?\n" +
				"LEFT JOIN (review_cycle_position_result\n" +
				"     JOIN project_participant result_pant     ON result_pant.id = review_cycle_position_result.project_participant_id\n" +
				"                                            ) ON review_cycle_position_result.realm_id = " + nodePositionTableName + ".realm_id\n" +
				"                                             AND review_cycle_position_result.document_version_id = document_version.id\n" +
				"                                             AND ((review_cycle_node_result.id IS NULL) OR review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id)\n" +
				"                                             AND (review_cycle_position_result.signature_id IS NULL)\n" +
				"                                             AND (review_cycle_position_result.comment_reference_id IS NULL)\n" +
				"                                             AND review_cycle_position_result.review_cycle_node_id = review_cycle_node.id\n" +
				"                                             AND ((overriding_part.id IS NULL) OR review_cycle_position_result.overriding_project_participant_id = overriding_part.id)\n" +
				"                                             AND result_pant.participation_id = " + nodePositionTableName + ".project_participation_id\n";
	}

	/**
	 * Collects everything needed to show one task in a single query. The UNION ALL has seven
	 * parts, each tagged with a ReviewJoinComponent value: positions with their results and
	 * people, result attachments, result options, node and release context, commented nodes,
	 * commented results with their comments, and comment options. The Java loop then removes
	 * repeated NODE rows.
	 */
	@Override
	public List<ReviewJoin> getReviewJoins(Long reviewTaskId, Long overridingProjectParticipantId, boolean reviewTaskCase) {
		// The flag chooses between regular and attached tables, and it must agree with the flag
		// passed to both join helpers so that the table names line up.
		String nodePositionTableName = reviewTaskCase ? "review_cycle_node_position_released" : "attached_review_cycle_node_position";
		// Every part must give the same column list for UNION ALL, with the component value last.
		// RESULT_OPTION and COMMENT_OPTION use DISTINCT because the task joins repeat each option
		// once per mapped position. NODE takes the releases whose version is one below the current
		// list version, and COMMENT_RESULT keeps only commented results whose option is missing or
		// has a value of 0 or more.
		String sql = "SELECT " + getSelectClauseForReviewJoinUnion(reviewTaskCase ? "reviewCycleNodePositionReleased" : "attachedReviewCycleNodePosition",
				"reviewCyclePositionResult", "reviewCycleNode", "projectParticipation", "projectParticipant", "organisationPerson", "organisation", "person", "realm") +
				", " + ReviewJoinComponent.POSITION.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				getReviewCycleNodeToPositionResultJoinsSql(reviewTaskCase) +
				"     JOIN project_participation               ON project_participation.id = " + nodePositionTableName + ".project_participation_id\n" +
				"     JOIN project_participant                 ON project_participant.participation_id = project_participation.id\n" +
				"                                             AND project_participant.inactive_flag = 0\n" +
				"                                             AND project_participant.main_participant_flag = 1\n" +
				"     JOIN organisation_person                 ON organisation_person.id = project_participant.organisation_person_id\n" +
				"     JOIN person                              ON person.id = organisation_person.person_id\n" +
				"     JOIN organisation                        ON organisation.id = organisation_person.organisation_id\n" +
				"     JOIN realm                               ON realm.id = " + nodePositionTableName + ".realm_id\n" +
				"WHERE task.id = ?\n" +
				"UNION ALL\n" +
				"SELECT " + getSelectClauseForReviewJoinUnion("positionResultAttachmentMap", "attachment", "attachmentPerson")+", "+ ReviewJoinComponent.ATTACHMENT.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				getReviewCycleNodeToPositionResultJoinsSql(reviewTaskCase) +
				"     JOIN position_result_attachment_map      ON position_result_attachment_map.result_id = review_cycle_position_result.id\n" +
				"     JOIN attachment                          ON attachment.id = position_result_attachment_map.attachment_id\n" +
				"     JOIN project_participant attachment_part ON attachment_part.id = attachment.project_participant_id\n" +
				"     JOIN organisation_person att_org_per     ON att_org_per.id = attachment_part.organisation_person_id\n" +
				"     JOIN person attachment_person            ON attachment_person.id = att_org_per.person_id\n" +
				"WHERE task.id = ?\n" +
				"UNION ALL\n" +
				"SELECT DISTINCT " + getSelectClauseForReviewJoinUnion("reviewCycleResultOption","documentVersion") + ", " + ReviewJoinComponent.RESULT_OPTION.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				"     JOIN document_version_task               ON document_version_task.task_id = task.id\n" +
				"     JOIN document_version                    ON document_version_task.document_version_id = document_version.id\n" +
				"     JOIN review_cycle_result_option          ON review_cycle_result_option.review_cycle_position_type_id = review_cycle_node.review_cycle_position_type_id\n" +
				"                                             AND review_cycle_result_option.sample_control_review = 0\n" +
				"WHERE task.id = ?\n" +
				"UNION ALL\n" +
				"SELECT " + getSelectClauseForReviewJoinUnion("reviewCycleNode", "objectListRelease", "objectPlannerRelease","objectRelease","documentListRelease","documentVersion","reviewCycleNodeResult","project") + ", "+ ReviewJoinComponent.NODE.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				"     JOIN document_version_task               ON document_version_task.task_id = task.id\n" +
				"     JOIN document_version                    ON document_version.id = document_version_task.document_version_id\n" +
				"LEFT JOIN review_cycle_node_result            ON review_cycle_node_result.review_cycle_node_id = review_cycle_node_instance.review_cycle_node_id\n" +
				"                                             AND review_cycle_node_result.document_version_id = document_version.id\n" +
				"     JOIN document                            ON document.id = document_version.document_id\n" +
				"     JOIN document_list                       ON document_list.id = document.document_list_id\n" +
				"LEFT JOIN document_list_release               ON document_list_release.document_list_id = document_list.id\n" +
				"                                             AND document_list_release.version = (document_list.version - 1)\n" +
				"     JOIN sub_project                         ON sub_project.id = COALESCE(document_list_release.sub_project_id, document_list.sub_project_id)\n" +
				"     JOIN project                             ON project.id = sub_project.project_id\n" +
				"     JOIN object_planner                      ON object_planner.id = document.object_planner_id\n" +
				"     JOIN object                 ON object.id = object_planner.object_id\n" +
				"     JOIN object_list            ON object_list.id = object.object_list_id\n" +
				"     JOIN object_list_release    ON object_list_release.object_list_id = object_list.id\n" +
				"                                AND object_list_release.version = (object_list.version - 1)\n" +
				"     JOIN object_release         ON object_release.object_list_release_id = object_list_release.id\n" +
				"                                AND object_release.object_id = object.id\n" +
				"     JOIN object_planner_release ON object_planner_release.object_id = object_release.id\n" +
				"                                AND object_planner_release.object_planner_id = object_planner.id\n" +
				"WHERE task.id = ?\n" +
				"UNION ALL\n" +
				"SELECT " + getSelectClauseForReviewJoinUnion("commentedNodeResult", "commentedNode", "commentedVersion") + ", " + ReviewJoinComponent.COMMENT_NODE.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				getReviewCycleNodeToPositionResultJoinsSql(reviewTaskCase) +
				"     JOIN review_cycle_cell_result            ON review_cycle_cell_result.id = review_cycle_node_result.review_cycle_cell_result_id\n" +
				"     JOIN node_cross_comment_connection       ON node_cross_comment_connection.commenter_id = review_cycle_node.id\n" +
				"     JOIN review_cycle_node_result commented_node_result\n" +
				"                                              ON commented_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id\n" +
				"                                             AND commented_node_result.review_cycle_node_id = node_cross_comment_connection.commented_id\n" +
				"     JOIN document_version commented_version  ON commented_version.id = commented_node_result.document_version_id\n" +
				"     JOIN review_cycle_node commented_node    ON commented_node.id = commented_node_result.review_cycle_node_id\n" +
				"WHERE task.id = ?\n" +
				"UNION ALL\n" +
				"SELECT " + getSelectClauseForReviewJoinUnion("commentResult", "commentedResult", "commentedOrganisationPerson",
				"commentedPerson", "commentedOrganisation", "commentedOption", "commentedRealm") + ", " + ReviewJoinComponent.COMMENT_RESULT.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				getReviewCycleNodeToPositionResultJoinsSql(reviewTaskCase) +
				"     JOIN review_cycle_cell_result            ON review_cycle_cell_result.id = review_cycle_node_result.review_cycle_cell_result_id\n" +
				"     JOIN node_cross_comment_connection       ON node_cross_comment_connection.commenter_id = review_cycle_node.id\n" +
				"     JOIN review_cycle_node_result commented_node_result\n" +
				"                                              ON commented_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id\n" +
				"                                             AND commented_node_result.review_cycle_node_id = node_cross_comment_connection.commented_id\n" +
				"     JOIN review_cycle_node commented_node      ON commented_node.id = commented_node_result.review_cycle_node_id\n" +
				"     JOIN review_cycle_position_result commented_result\n" +
				"                                              ON commented_result.review_cycle_node_result_id = commented_node_result.id\n" +
				"                                             AND (commented_result.comment_reference_id IS NULL)\n" +
				"                                             AND (commented_result.digest IS NOT NULL)\n" +
				"LEFT JOIN review_cycle_result_option commented_option\n" +
				"                                              ON commented_option.id = commented_result.review_cycle_result_option_id\n" +
				"     JOIN project_participant commented_participant\n" +
				"                                              ON commented_participant.id = commented_result.project_participant_id\n" +
				"     JOIN organisation_person commented_organisation_person\n" +
				"                                              ON commented_organisation_person.id = commented_participant.organisation_person_id\n" +
				"     JOIN person commented_person\n" +
				"                                              ON commented_person.id = commented_organisation_person.person_id\n" +
				"     JOIN organisation commented_organisation\n" +
				"                                              ON commented_organisation.id = commented_organisation_person.organisation_id\n" +
				"     JOIN realm commented_realm               ON commented_realm.id = commented_result.realm_id\n" +
				"LEFT JOIN (review_cycle_position_result comment_result\n" +
				"     JOIN project_participant comment_result_pant\n" +
				"                                              ON comment_result_pant.id = comment_result.project_participant_id\n" +
				"                                            ) ON comment_result.comment_reference_id = commented_result.id\n" +
				"                                             AND comment_result.review_cycle_node_id = review_cycle_node.id\n" +
				"                                             AND (comment_result.digest IS NULL)\n" +
				"                                             AND comment_result_pant.participation_id = document_version_task.project_participation_id\n" +
				"WHERE task.id = ?\n" +
				"  AND ((commented_option.id IS NULL) OR commented_option.value >= 0)\n" +
				"UNION ALL\n" +
				"SELECT DISTINCT " + getSelectClauseForReviewJoinUnion("reviewCycleCommentOption") + ", " +ReviewJoinComponent.COMMENT_OPTION.getValue() + "\n" +
				"     FROM task\n" +
				getTaskToReviewCycleNodeJoinsSql(reviewTaskCase) +
				"     JOIN review_cycle_comment_option         ON review_cycle_comment_option.review_cycle_comment_type_id = review_cycle_node.review_cycle_comment_type_id\n" +
				"WHERE task.id = ?\n";
		// the column after the join attributes tells which union part a row comes from
		List<ReviewJoin> rawJoins = QueryHelper.getListWithSqlFiller(this, sql, (rs) -> {
				ReviewJoin dto = fillReviewJoinFromResultSet(rs);
				dto.setUnionClause(JDBCHelper.getInt(rs, getNumberOfReviewJoinAttributes() + 1));
				return dto;
			}, (filler) -> {
				// The eleven values follow the placeholders in text order. POSITION, ATTACHMENT,
				// COMMENT_NODE and COMMENT_RESULT each use the join helper with its overriding
				// participant id before their task id. RESULT_OPTION, NODE and COMMENT_OPTION only
				// have the task id. That gives o,r,o,r,r,r,o,r,o,r,r.
				filler.addLong(overridingProjectParticipantId)
						.addLong(reviewTaskId)
						.addLong(overridingProjectParticipantId)
						.addLong(reviewTaskId)
						.addLong(reviewTaskId)
						.addLong(reviewTaskId)
						.addLong(overridingProjectParticipantId)
						.addLong(reviewTaskId)
						.addLong(overridingProjectParticipantId)
						.addLong(reviewTaskId)
						.addLong(reviewTaskId);
			});

		// NODE rows repeat once per mapped position, so they are keyed by review cycle node id,
		// and a later row replaces an earlier one with the same id. All other rows keep their
		// query order.
		List<ReviewJoin> joins = new ArrayList<>();
		Map<Long, ReviewJoin> reviewCycleNodeIdToJoin = new HashMap<>();

		for (ReviewJoin rawJoin: rawJoins) {
			// Both sides are unboxed so that the numbers are compared rather than the identity of
			// two Integer objects.
			if (rawJoin.getUnionClause().intValue() == ReviewJoinComponent.NODE.getValue().intValue()) {
				reviewCycleNodeIdToJoin.put(rawJoin.getReviewCycleNodeId(), rawJoin);
			} else
				joins.add(rawJoin);
		}
		// The surviving NODE rows come after all other rows, in HashMap iteration order, which is
		// not defined.
		joins.addAll(reviewCycleNodeIdToJoin.values());
		return joins;
	}

	/**
	 * Returns every review task that shares a document version and a node instance with the given
	 * task, and the given task itself is among them because it matches its own row.
	 */
	@Override
	public List<ReviewTask> getByReviewTaskWithSameNodeAndVersion(Long reviewTaskId) {
		// The ref_ aliases hold the reference task and its version link. The unaliased tables find
		// the other tasks of the same version, and the node instance condition then keeps only
		// those in the reference task's node instance.
		String sql =
				"SELECT " + getSelectClauseForDto() +
						"FROM review_task ref_review_task " +
						"JOIN document_version_task ref_document_version_task " +
						"ON ref_review_task.task_id = ref_document_version_task.task_id " +
						"JOIN document_version_task   " +
						"ON document_version_task.document_version_id = ref_document_version_task.document_version_id " +
						"JOIN review_task " +
						"ON     document_version_task.task_id = review_task.task_id " +
						"AND review_task.review_cycle_node_instance_id = ref_review_task.review_cycle_node_instance_id " +
						"WHERE ref_review_task.task_id = ? ";
		return QueryHelper.getListWithSql(this, sql, (resultSet)-> fillDtoFromResultSet(resultSet), (statement)-> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, reviewTaskId);
		} );
	}

	/**
	 * Lists small join rows for the review tasks whose object planner's object lies in an object
	 * list of the given sub project, optionally only those with the given task status.
	 */
	@Override
	public List<SmallReviewTaskJoin> getSmallReviewTaskJoinsBySubProject(Long subProjectId, Integer taskStatus) {
		String sql =
				"SELECT " + getSmallReviewTaskJoinSelectClause() +
						"FROM task " +
						"JOIN document_version_task               ON document_version_task.task_id = task.id " +
						"JOIN review_task                         ON review_task.task_id = task.id " +
						"JOIN object_planner                      ON document_version_task.object_planner_id = object_planner.id " +
						"JOIN object                              ON object_planner.object_id = object.id " +
						"JOIN object_list                         ON object.object_list_id = object_list.id " +
						"JOIN document_version                    ON document_version_task.document_version_id = document_version.id " +
						"WHERE object_list.sub_project_id = ? ";
		// With taskStatus null, no status condition is added and only one parameter is bound;
		// otherwise the status is the second parameter.
		if(taskStatus!=null)
			sql+="AND review_task.task_status = ? ";
		return QueryHelper.getListWithSql(this, sql, (resultSet)-> fillSmallReviewTaskJoinFromResultSet(resultSet), (statement)-> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, subProjectId);
			if(taskStatus!=null)
				JDBCHelper.setInt(statement, currIndex++, taskStatus);
		} );
	}

}
