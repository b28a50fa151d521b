/*
 * Queries around sub projects. Several methods build context joins whose column layout comes from
 * JdbcNetworkDAO's shared select clause and reader: network, project, localisation, country, sub
 * project, object and object planner. Where a query does not reach a table, that table is joined
 * ON 1=0, so its columns exist but are NULL. Other methods resolve the sub project of a document
 * or document version, list the valid sub projects of a project, and answer access questions. The
 * access questions use an organisation person's participations and per-sub-project restrictions.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcSubProjectDAO extends AbstractJdbcSubProjectDAO implements SubProjectDAO {
	@Override
	public ContextJoin getSubProjectContextJoin(Long subProjectId) {

		// The parenthesised joins spell out the join order. Localisation and country are LEFT
		// joins, so a project without a localisation still yields its row. object_planner and
		// object are joined ON 1=0 so the shared select clause finds those columns, always NULL
		// here.
		String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() //
				// [*NETWORK[PROJECT[SUB_PROJECT[OBJECT]]]]
				+ "FROM " //
				+ "(((((((" //
				+ "      sub_project " //
				+ "JOIN sub_project_type " //
				+ "                  ON sub_project.sub_project_type_id = sub_project_type.id" //
				+ ") " //
				+ "JOIN project " //
				+ "                  ON sub_project.project_id = project.id" //
				+ ") " //
				+ "JOIN network " //
				+ "                  ON project.network_id = network.id" //
				+ ") " //
				+ "LEFT JOIN localisation project_localisation ON project.localisation_id = project_localisation.id" //
				+ ") " // 
				+ "LEFT JOIN countries project_country         ON project_localisation.country_id = project_country.id" //
				+ ") " //
				+ "LEFT JOIN object_planner     ON 1=0" //
				+ ") " //
				+ "LEFT JOIN object ON 1=0" //
				+ ") " //

				+ "WHERE sub_project.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ContextJoin>() {

			@Override
			public ContextJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, subProjectId);

				ResultSet rs = statement.executeQuery();
				// Only the first row is used, and null is returned when no sub project has that id
				// or any of its inner-joined type, project or network rows is missing.
				if (rs.next()) {
					ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
					return contextJoin;
				}

				return null;
			}

		});

	}

	@Override
	public List<ContextJoin> getSubProjectContextJoinsByNetwork(Long networkId) {
		// Only sub projects whose invalidated is exactly 0 are listed; a NULL value fails the
		// comparison and is left out, unlike getValidByProject. Country, object and object planner
		// are joined ON 1=0, so their columns are always NULL.
		String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() //
				+ "FROM network " //
				+ "JOIN project                   ON project.network_id = network.id " //
				+ "JOIN sub_project               ON sub_project.project_id = project.id AND sub_project.invalidated = 0 " //
				+ "JOIN sub_project_type          ON sub_project.sub_project_type_id = sub_project_type.id " //
				+ "LEFT JOIN countries project_country ON 1=0 " //
				+ "LEFT JOIN object                    ON 1=0 " //
				+ "LEFT JOIN object_planner            ON 1=0 " //
				+ "WHERE network.id = ? ";

		// The lambda binds the network id as parameter 1; each result row becomes one ContextJoin.
		return QueryHelper.getListWithSql(this, sql, JdbcNetworkDAO::fillContextJoinFromResultSet, statement -> {

			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, networkId);

		});
	}

	@Override
	public List<ContextJoin> getSubProjectToObjectPlannerContextJoins(Long subProjectId) {

		// Produces one row per object planner reachable via the sub project's object list and its
		// objects. The left joins keep one row with NULL object and planner columns when there is
		// no object list, object or planner.
		String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() //
				+ "FROM " // [*SUB_PROJECT[OBJECT_PLANNER]]
				+ "     sub_project " //
				+ "JOIN sub_project_type " //
				+ "                  ON sub_project.sub_project_type_id = sub_project_type.id" //
				+ " JOIN project " //
				+ "                  ON sub_project.project_id = project.id" //
				+ " JOIN network " //
				+ "                  ON project.network_id = network.id" //
				+ " LEFT JOIN localisation project_localisation ON project.localisation_id = project_localisation.id " // 
				+ " LEFT JOIN countries project_country         ON project_localisation.country_id = project_country.id " //
				+ " LEFT JOIN object_list                       ON sub_project.object_list_id = object_list.id " //
				+ " LEFT JOIN object                            ON object.object_list_id = object_list.id " //
				+ " LEFT JOIN object_planner                    ON object_planner.object_id = object.id " //

				+ "WHERE sub_project.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ContextJoin>>() {

			@Override
			public List<ContextJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, subProjectId);

				ResultSet rs = statement.executeQuery();
				List<ContextJoin> retJoins = new ArrayList<ContextJoin>();
				// An empty list means the sub project id matched nothing or an inner-joined type,
				// project or network row is missing.
				while (rs.next()) {
					ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
					retJoins.add(contextJoin);
				}

				return retJoins;
			}

		});

	}

	@Override
	public SubProject getByDocumentVersion(final Long documentVersionId) {

		// The chain uses inner joins only, so a document version whose document, document list or
		// sub project is missing produces no row.
		final String sql = "SELECT " + getSelectClauseForDto() //
				+ "FROM " + "(((" //
				+ "       document_version " //
				+ "JOIN document " //
				+ "           ON document_version.document_id = document.id" //
				+ ") " //
				+ "JOIN document_list " //
				+ "      ON document.document_list_id = document_list.id" //
				+ ") " //
				+ "JOIN sub_project " //
				+ "        ON document_list.sub_project_id = sub_project.id" //
				+ ") " //
				+ "WHERE document_version.id = ?";

		final SubProject subProject = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<SubProject>() {
			@Override
			public SubProject perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				ResultSet resultSet = statement.executeQuery();
				if (resultSet.next()) {
					return fillDtoFromResultSet(resultSet);
				}
				// A missing row, whether from an unknown document version id or a broken link
				// chain, becomes an IllegalArgumentException rather than null.
				throw new IllegalArgumentException("Any document_version should be linked to a sub_project via document and document_list.");
			}
		});

		return subProject;

	}

	@Override
	public SubProject getByDocument(final Long documentId) {
		// Follows the same document to document list to sub project chain as getByDocumentVersion,
		// starting at the document itself.
		String sql = "SELECT " + getSelectClauseForDto() + "\n" //
				+ "FROM document\n" //
				+ "JOIN document_list ON document.document_list_id = document_list.id\n" //
				+ "JOIN sub_project   ON document_list.sub_project_id = sub_project.id\n" //
				+ "WHERE document.id = ?\n";
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(documentId));
	}

	@Override
	public List<SubProject> getValidByProject(final Long projectId) {

		// A sub project counts as valid when invalidated is NULL or 0.
		String sql = "SELECT " //
				+ getSelectClauseForDto() // [*PROJECT[SUB_PROJECT]]
				+ "FROM sub_project " //
				+ "WHERE (sub_project.invalidated IS NULL OR sub_project.invalidated = 0) " //
				+ "AND sub_project.project_id = ? ";

		List<SubProject> subProjects = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<SubProject>>() {

			@Override
			public List<SubProject> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectId);
				ResultSet resultSet = statement.executeQuery();
				List<SubProject> subProjects = new ArrayList<>();
				while (resultSet.next()) {
					subProjects.add(fillDtoFromResultSet(resultSet));
				}

				return subProjects;
			}

		});

		return subProjects;
	}

	@Override
	public boolean isSubProjectAllowed(Long subProjectId, Long organisationPersonId) {

		// A row exists when the person has some participant and participation in the sub project's
		// project, not excluded by the flag checks and without a restriction row for this sub project.
		// Comparisons with != 1 are not true when the flag is NULL, so rows with NULL flags are also
		// left out.
		final String sql = "SELECT 1 " //
				+ "FROM organisation_person " //
				+ "JOIN project_participant    ON project_participant.organisation_person_id = organisation_person.id " //
				+ "JOIN project_participation  ON project_participant.participation_id = project_participation.id " //
				+ "JOIN sub_project            ON sub_project.project_id = project_participation.project_id " //
				+ "WHERE organisation_person.id = ? " //
				+ "AND sub_project.id = ? " //
				+ "AND organisation_person.retired_flag != 1 " //
				+ "AND project_participant.inactive_flag != 1 " //
				+ "AND project_participation.invalidated != 1 " //
				+ "AND NOT EXISTS (SELECT 1 FROM project_participation_sub_project_restrictions restriction WHERE restriction.sub_project_id = sub_project.id AND restriction.project_participation_id = project_participation.id)";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {

			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// Binding order follows the placeholders: the person id, then the sub project id,
				// which the NOT EXISTS subquery reads through the joined sub_project.
				JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				ResultSet resultSet = statement.executeQuery();
				// note: this accepts only sub projects reachable via an active participation, an active project participant and a non-retired organisation person without a restriction for the sub project.
				if (resultSet.next()) {
					return true;
				}
				return false;
			}

		});

	}

	@Override
	public Map<Long, Set<Long>> getRestrictedSubProjectIdToParticipationIds(Long organisationPersonId) {

		// Only participations with invalidated = 0 and participants with inactive_flag = 0 count;
		// NULL in either flag excludes the row.
		final String sql = "SELECT project_participation_sub_project_restrictions.sub_project_id, project_participation_sub_project_restrictions.project_participation_id " //
				+ "FROM project_participant " //
				+ "JOIN project_participation  ON " //
				+ "    project_participant.participation_id = project_participation.id " //
				+ "AND project_participation.invalidated = 0 " //
				+ "JOIN project_participation_sub_project_restrictions ON project_participation_sub_project_restrictions.project_participation_id = project_participation.id " //
				+ "WHERE project_participant.organisation_person_id = ? " //
				+ "AND project_participant.inactive_flag = 0 ";

		return (Map<Long, Set<Long>>) performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, Set<Long>>>() {
			@Override
			public Map<Long, Set<Long>> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
				ResultSet resultSet = statement.executeQuery();
				Map<Long, Set<Long>> restrictedSubProjectIdToParticipationIds = new HashMap<>();
				// Rows are grouped by sub project id. For example, rows (7,1), (7,2) and (9,1)
				// give {7=[1,2], 9=[1]}, and repeated pairs collapse in the set. A person without
				// restrictions gets an empty map.
				while (resultSet.next()) {
					Long subProjectId = JDBCHelper.getLong(resultSet, 1);
					Long participationId = JDBCHelper.getLong(resultSet, 2);

					if (!restrictedSubProjectIdToParticipationIds.containsKey(subProjectId)) {
						restrictedSubProjectIdToParticipationIds.put(subProjectId, new HashSet<>());
					}
					restrictedSubProjectIdToParticipationIds.get(subProjectId).add(participationId);
				}

				return restrictedSubProjectIdToParticipationIds;
			}

		});

	}
}
