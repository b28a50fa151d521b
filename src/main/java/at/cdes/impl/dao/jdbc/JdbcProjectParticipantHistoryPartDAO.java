/*
 * Reads project participant history parts over JDBC: by project, by participation, as the newest
 * part of one participant, or joined with the affected and modifying persons. Each method builds
 * its SQL from the select-clause helpers of AbstractJdbcProjectParticipantHistoryPartDAO. It binds
 * its ids in placeholder order inside performWithPreparedStatement and maps rows with the
 * inherited fill methods.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.joinDto.ProjectParticipantHistoryPartJoin;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcProjectParticipantHistoryPartDAO extends AbstractJdbcProjectParticipantHistoryPartDAO implements ProjectParticipantHistoryPartDAO {

	@Override
	public List<ProjectParticipantHistoryPart> getByProject(final Long projectId) {

		// The inner join to project_participant_history_part drops rows where the LEFT JOIN found
		// no participant, so only participants that have history parts contribute, with one row
		// per history part.
		final String sql = "SELECT " + getSelectClauseForDto() + "FROM ((        project_participation LEFT JOIN project_participant "
				+ "                    ON project_participant.participation_id = project_participation.id) JOIN project_participant_history_part "
				+ "       ON project_participant_history_part.project_participant_id = project_participant.id) " + "WHERE project_participation.project_id = ? ";

		final List<ProjectParticipantHistoryPart> projectParticipantHistoryParts = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ProjectParticipantHistoryPart>>() {
					@Override
					public List<ProjectParticipantHistoryPart> perform(PreparedStatement statement) throws Exception {

						int currIndex = 1;

						JDBCHelper.setLong(statement, currIndex++, projectId);

						ResultSet rs = statement.executeQuery();

						List<ProjectParticipantHistoryPart> ret = new ArrayList<>();
						while (rs.next()) {
							ret.add(fillDtoFromResultSet(rs));
						}

						return ret;
					}
				});
		return projectParticipantHistoryParts;

	}

	@Override
	public List<ProjectParticipantHistoryPart> getByParticipation(final Long projectParticipationId) {

		// Same joins as getByProject, filtered by participation id instead of project id.
		final String sql = "SELECT " + getSelectClauseForDto() + "FROM ((        project_participation LEFT JOIN project_participant "
				+ "                    ON project_participant.participation_id = project_participation.id) JOIN project_participant_history_part "
				+ "       ON project_participant_history_part.project_participant_id = project_participant.id) " + "WHERE project_participation.id = ? ";

		final List<ProjectParticipantHistoryPart> projectParticipantHistoryParts = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ProjectParticipantHistoryPart>>() {
					@Override
					public List<ProjectParticipantHistoryPart> perform(PreparedStatement statement) throws Exception {

						int currIndex = 1;

						JDBCHelper.setLong(statement, currIndex++, projectParticipationId);

						ResultSet rs = statement.executeQuery();

						List<ProjectParticipantHistoryPart> ret = new ArrayList<>();
						while (rs.next()) {
							ret.add(fillDtoFromResultSet(rs));
						}

						return ret;
					}
				});
		return projectParticipantHistoryParts;

	}

	@Override
	public ProjectParticipantHistoryPart getNewestByParticipant(final Long participantId) {
		// The subquery finds this participant's latest start_date, so the outer query returns the
		// part or parts starting at that moment. The participant id is therefore bound twice, once
		// per placeholder.
		String sql = "SELECT " + getSelectClauseForDto() + "FROM project_participant_history_part "
				+ "WHERE project_participant_history_part.project_participant_id = ? "
				+ "AND project_participant_history_part.start_date = (SELECT MAX(local_history_part.start_date) FROM project_participant_history_part local_history_part WHERE local_history_part.project_participant_id = ?)";

		final ProjectParticipantHistoryPart maxHistoryPart = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ProjectParticipantHistoryPart>() {
			@Override
			public ProjectParticipantHistoryPart perform(PreparedStatement statement) throws Exception {

				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, participantId);
				JDBCHelper.setLong(statement, currIndex++, participantId);

				ResultSet rs = statement.executeQuery();

				ProjectParticipantHistoryPart maxHistoryPart = null;
				// If several parts share the latest start date, the last row read is kept; with no
				// history parts the result stays null.
				while (rs.next()) {
					maxHistoryPart = fillDtoFromResultSet(rs);
				}

				return maxHistoryPart;
			}
		});
		return maxHistoryPart;
	}

	@Override
	public List<ProjectParticipantHistoryPartJoin> getJoinByParticipation(Long participationId) {
		// History parts are joined to their participant and participation, the person and
		// organisation the change affects, and the organisation person and person that made it.
		// The LEFT JOINs keep parts whose affected or modifying persons are missing, while the
		// WHERE on project_participation.id drops parts without a participation.
		String sql = "SELECT " + getProjectParticipantHistoryPartJoinSelectClause() + "FROM  \t\tproject_participant_history_part  "
				+ "JOIN\t\t\tproject_participant                               ON project_participant_history_part.project_participant_id = project_participant.id " + "LEFT JOIN\tproject_participation                             ON project_participant.participation_id = project_participation.id " + "LEFT JOIN\torganisation_person affected_organisation_person  "
				+ "ON project_participant.organisation_person_id = affected_organisation_person.id " + "LEFT JOIN\tperson affected_person                            "
				+ "ON affected_organisation_person.person_id = affected_person.id " + "LEFT JOIN    organisation affected_organisation                "
				+ "ON affected_organisation_person.organisation_id = affected_organisation.id " + "LEFT JOIN \t"
				+ "organisation_person modifying_organisation_person ON project_participant_history_part.organisation_person_id = modifying_organisation_person.id "
				+ "LEFT JOIN\tperson modifying_person                           ON modifying_organisation_person.person_id = modifying_person.id " + "WHERE project_participation.id = ?;";

		List<ProjectParticipantHistoryPartJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipantHistoryPartJoin>>() {

			@Override
			public List<ProjectParticipantHistoryPartJoin> perform(PreparedStatement stmt) throws Exception {
				int currIndex = 1;
				// setLong takes a primitive, so participationId is unboxed here and must not be
				// null.
				stmt.setLong(currIndex, participationId);
				ResultSet rs = stmt.executeQuery();
				List<ProjectParticipantHistoryPartJoin> joins = new ArrayList<>();
				while (rs.next()) {
					joins.add(fillProjectParticipantHistoryPartJoinFromResultSet(rs));
				}
				return joins;
			}
		});

		return joins;
	}
}
