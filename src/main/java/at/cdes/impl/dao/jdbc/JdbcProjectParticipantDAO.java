/*
 * Reads and updates project participants over JDBC. Each method builds one SQL string, runs it
 * through performWithPreparedStatement or a QueryHelper call, and binds parameters in the exact
 * order their placeholders appear. Rows are mapped by fillDtoFromResultSet and the join fill
 * methods inherited from AbstractJdbcProjectParticipantDAO, so each SELECT starts with the
 * matching select-clause helper. Signer lookups link a participant's participation role through
 * role_action_rule to decide which named actions that person may perform in a project. The other
 * queries reach participants through original document orders, planner releases or tasks.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.ProjectParticipantJoin;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcProjectParticipantDAO extends AbstractJdbcProjectParticipantDAO implements ProjectParticipantDAO {

	/**
	 * Used only by getSigner to report ambiguous matches.
	 */
	private static final Logger log = LoggerFactory.getLogger(JdbcProjectParticipantDAO.class);

	@Override
	public ProjectParticipant getSigner(final Long organisationPersonId, final Long projectId, final String... actionNames) {

		// The placeholder count handed to the clause builder is actionNames.length, matching the
		// one setString per name done below; a mismatch makes the statement fail when it runs.
		final String sql = "SELECT " + getSelectClauseForDto() + getGetSignerFromWhereClause(actionNames.length);

		final List<ProjectParticipant> projectParticipants = performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ProjectParticipant>>() {
					@Override
					public List<ProjectParticipant> perform(PreparedStatement statement) throws Exception {

						// Binding order follows the clause: organisation person, then project,
						// then each action name; JDBC indexes start at 1.
						int currIndex = 1;

						JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
						JDBCHelper.setLong(statement, currIndex++, projectId);

						for (String actionName : actionNames) {
							statement.setString(currIndex++, actionName);
						}

						ResultSet rs = statement.executeQuery();

						List<ProjectParticipant> ret = new ArrayList<>();
						while (rs.next()) {
							ret.add(fillDtoFromResultSet(rs));
						}

						return ret;
					}
				});

		// Joins the action names with commas only for the log and exception texts, e.g. {"a", "b"}
		// becomes "a,b".
		String actionNameString = "";
		for (int n = 0; n < actionNames.length; n++) {
			actionNameString += actionNames[n];
			actionNameString += (n < actionNames.length - 1) ? "," : "";
		}

		// No matching participant yields null rather than an exception.
		if (projectParticipants.size() == 0) {
			return null;
		} else if (projectParticipants.size() >= 1) {
			// Several rows arise when the person has more than one active participant in the
			// project, or when more than one given action is granted to the same role, since each
			// granted action produces its own row.
			if (projectParticipants.size() > 1) {
				// more than one candidate: the first one is used
				log.warn("Could not find a unique projectParticipant for organisationPersonId = [" + organisationPersonId + "], projectId = [" + projectId
						+ "] and actionName = [" + actionNameString + "]; " + projectParticipants.size() + " candidate instances found. Please take care about this case.");
			}

			return projectParticipants.get(0);
		}

		throw new DAOException(
				"Could not find a unique ProjectParticipant for organisationPersonId = [" + organisationPersonId + "], projectId = [" + projectId + "] and actionName = ["
						+ actionNameString + "]");
	}

	/**
	 * Links an active project participant through its person, participation and role to every
	 * action its role_action_rule entries grant. It then restricts the result to one organisation
	 * person, one project and the given action names. The CROSS JOIN of action is narrowed by the
	 * action_rule join condition, so only granted actions survive.
	 */
	public static String getGetSignerFromWhereClause(int numberOfActions) {
		return "FROM (((((((project_participant JOIN organisation_person "
				+ "        ON project_participant.organisation_person_id = organisation_person.id) JOIN person "
				+ "                     ON organisation_person.person_id = person.id) JOIN project_participation "
				+ "      ON project_participant.participation_id = project_participation.id) CROSS JOIN action ) JOIN action_rule "
				+ "                ON     action_rule.action_id = action.id) JOIN cdes_role "
				+ "                  ON     project_participation.role_id = cdes_role.id) JOIN role_action_rule "
				+ "           ON     role_action_rule.action_rule_id = action_rule.id AND role_action_rule.cdes_role_id = cdes_role.id) WHERE project_participant.organisation_person_id = ? " // NOSONAR
				+ "AND project_participant.inactive_flag = 0 AND project_participation.project_id = ? AND action.name IN (" + QueryHelper.getPlaceHolderSequence(numberOfActions)
				+ ")";
	}

	/**
	 * Binds the parameters for getGetSignerFromWhereClause in placeholder order starting at
	 * currIndex and returns the next free index, so a caller can keep binding after the clause;
	 * e.g. starting at 1 with two action names it sets indexes 1 to 4 and returns 5.
	 */
	public static int populateSignerClause(final PreparedStatement statement, int currIndex, final Long organisationPersonId, final Long projectId, final String... actionNames)
			throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, projectId);
		for (String actionName : actionNames) {
			statement.setString(currIndex++, actionName);
		}
		return currIndex;
	}

	@Override
	public List<ProjectParticipant> getSignerByOriginal(final Long organisationPersonId, final Long originalDocumentOrderId) {

		// Finds the active participants of the participation that owns the given original document
		// order, limited to one organisation person; the result may hold several rows or be empty.
		String sql = "SELECT " + getSelectClauseForDto()
		+ "FROM original_document_order JOIN project_participation "
		+ "ON original_document_order.document_owner_id = project_participation.id JOIN project_participant "
		+ "  ON project_participant.participation_id = project_participation.id WHERE original_document_order.id = ? AND project_participant.organisation_person_id = ? AND project_participant.inactive_flag = 0 ";
		
		final List<ProjectParticipant> projectParticipants = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipant>>()
		{
			@Override
			public List<ProjectParticipant> perform(PreparedStatement statement) throws Exception 
			{
		
				int currIndex = 1;

				// The order id is bound first because its placeholder precedes the person's in the
				// SQL, the reverse of the method's parameter order.
				JDBCHelper.setLong(statement, currIndex++, originalDocumentOrderId);
				JDBCHelper.setLong(statement, currIndex++, organisationPersonId);


				ResultSet rs = statement.executeQuery();

				List<ProjectParticipant> ret = new ArrayList<>();
				while (rs.next()) 
				{
					ret.add(fillDtoFromResultSet(rs)); 
				}
			
				return ret;
			}
		});
		return projectParticipants;

	}

	@Override
	public List<ProjectParticipant> getByProject(final Long projectId) {

		// The LEFT JOIN keeps participations without any participant, which then give a row with
		// null participant columns; inactive participants are not filtered here.
		final String sql = "SELECT " + getSelectClauseForDto() + "FROM (        project_participation LEFT JOIN project_participant "
				+ "                    ON project_participant.participation_id = project_participation.id) WHERE project_participation.project_id = ? ";

		final List<ProjectParticipant> projectParticipants = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipant>>() {
			@Override
			public List<ProjectParticipant> perform(PreparedStatement statement) throws Exception {

				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, projectId);

				ResultSet rs = statement.executeQuery();

				List<ProjectParticipant> ret = new ArrayList<>();
				while (rs.next()) {
					ret.add(fillDtoFromResultSet(rs));
				}

				return ret;
			}
		});
		return projectParticipants;

	}

	@Override
	public ProjectParticipantJoin getParticipantJoinById(final Long projectParticipantId) {
		// All joins are inner, so a participant whose participation, project, network,
		// organisation person or person row is missing gives no row.
		final String sql = "SELECT " + getProjectParticipantJoinSelectClause() + "FROM ((((( project_participant "
				+ "JOIN project_participation   ON project_participant.participation_id = project_participation.id) "
				+ "JOIN project                 ON project_participation.project_id = project.id) JOIN network  "
				+ "                ON project.network_id = network.id) JOIN organisation_person     "
				+ "ON project_participant.organisation_person_id = organisation_person.id) JOIN person  "
				+ "                ON organisation_person.person_id = person.id) WHERE project_participant.id = ?";

		final ProjectParticipantJoin projectParticipantJoin = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ProjectParticipantJoin>() {
			@Override
			public ProjectParticipantJoin perform(PreparedStatement statement) throws Exception {

				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, projectParticipantId);

				final ResultSet rs = statement.executeQuery();

				// Only the first row is mapped, and null is returned when no participant has this
				// id.
				if (rs.next()) {
					return fillProjectParticipantJoinFromResultSet(rs);
				}

				return null;

			}
		});
		return projectParticipantJoin;
	}

	@Override
	public void deactiveBatch(final Collection<Long> ids, final String inactive_comment) {

		// Marks the given participants inactive with one shared comment instead of deleting them;
		// the placeholder count comes from ids.size(), matching the loop below.
		final String sql = "UPDATE project_participant SET inactive_flag = 1, inactive_comment = ? WHERE project_participant.id IN (" + QueryHelper.getPlaceHolderSequence(ids.size()) + ")";

		performWithPreparedStatement(sql, statement -> {
			int currIndex = 1;
			// The comment takes index 1 because its placeholder sits in the SET part before the IN
			// list; ids follow from index 2 in the collection's iteration order.
			statement.setString(currIndex++, inactive_comment);
			for (Long id : ids) {
				JDBCHelper.setLong(statement, currIndex++, id);
			}
			statement.execute();
			return null;
		});
	}

	@Override
	public ProjectParticipant getByParticipationAndOrganisationPerson(final Long projectParticipationid, final Long organisationPersonId) {
		// Only active participants are considered; the filler adds values in placeholder order,
		// participation first, then organisation person.
		final String sql = "SELECT " + getSelectClauseForDto() + "\n" + "FROM project_participant\n" + "WHERE project_participant.inactive_flag = 0\n"
				+ "  AND project_participant.participation_id = ?\n" + "  AND project_participant.organisation_person_id = ?\n";

		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				filler -> filler.addLong(projectParticipationid).addLong(organisationPersonId));
	}

	@Override
	public ProjectParticipant getObjectPlannerReleasePlannerMainParticipant(final Long objectPlannerReleaseId) {
		// Looks up the active main participant of the participation acting as planner of the given
		// release.
		final String sql = "SELECT " + getSelectClauseForDto() + "FROM object_planner_release JOIN project_participation "
				+ "ON object_planner_release.planner_id = project_participation.id JOIN project_participant "
				+ "  ON project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag = 0 "
				+ "WHERE object_planner_release.id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseId);
				});
	}

	@Override
	public List<ExecutingParticipationJoin> getProjectParticipantForTask(final Long organisationPersonId, final Long taskId) {
		// Resolves, for one organisation person and one task, which participant executes each
		// document version task of that task. overriding_participant matches when the person is an
		// active participant in the task's project whose role grants OVERRIDE_LATE_REVIEWS and has
		// the PROJECT_SURVEILLANT role type. With such an override, project_participant is the
		// main participant of the task's participation, otherwise the person's own active
		// participant there. actual_proxy_participant is the person's active non-main participant
		// in it. All three are LEFT JOINs, so each document version task row is kept, with nulls
		// where nothing matches.
		String sql = "SELECT " + getExecutingParticipationJoinSelectClause() + "\n"
				+ "     FROM (document_version_task\n"
				+ "     JOIN document_version      ON document_version.id = document_version_task.document_version_id\n"
				+ "     JOIN document              ON document.id = document_version.document_id\n"
				+ "     JOIN document_list         ON document_list.id = document.document_list_id\n"
				+ "     JOIN sub_project           ON sub_project.id = document_list.sub_project_id\n"
				+ "     JOIN project               ON project.id = sub_project.project_id)\n"
				+ "LEFT JOIN organisation_person   ON organisation_person.id = ?\n"
				+ "LEFT JOIN (project_participant overriding_participant\n"
				+ "     JOIN project_participation ON project_participation.id = overriding_participant.participation_id\n"
				+ "     JOIN cdes_role             ON cdes_role.id = project_participation.role_id\n"
				+ "     JOIN role_action_rule      ON role_action_rule.cdes_role_id = cdes_role.id\n"
				+ "     JOIN action_rule           ON action_rule.id = role_action_rule.action_rule_id\n"
				+ "     JOIN action                ON action.id = action_rule.action_id\n"
				+ "                               AND action.name = '" + Action.OVERRIDE_LATE_REVIEWS.getName() + "'\n"
				+ "     JOIN role_type             ON role_type.id = cdes_role.type_id\n"
				+ "                               AND role_type.type = " + RoleTypeEnum.PROJECT_SURVEILLANT.getValue() + "\n"
				+ "                              ) ON overriding_participant.organisation_person_id = organisation_person.id\n"
				+ "                               AND overriding_participant.inactive_flag = 0\n"
				+ "                               AND project_participation.project_id = project.id\n"
				+ "LEFT JOIN project_participant   ON project_participant.participation_id = document_version_task.project_participation_id\n"
				+ "                               AND project_participant.inactive_flag = 0\n"
				+ "                               AND ((overriding_participant.id IS     NULL) OR project_participant.main_participant_flag = 1)\n"
				+ "                               AND ((overriding_participant.id IS NOT NULL) OR project_participant.organisation_person_id = organisation_person.id)\n" 
				+ "LEFT JOIN project_participant actual_proxy_participant ON actual_proxy_participant.participation_id = document_version_task.project_participation_id\n"  
				+ "                               AND actual_proxy_participant.inactive_flag = 0\n"
				+ "                               AND actual_proxy_participant.main_participant_flag = 0\n" 
				+ "                               AND actual_proxy_participant.organisation_person_id = ?\n"
				+ "WHERE document_version_task.task_id = ?\n";
		// Parameters follow placeholder order: the person for the organisation_person join, the
		// same person again for the proxy join, then the task id; the action name and role type
		// value are written into the SQL text rather than bound.
		return QueryHelper.getListWithSqlFiller(this, sql, AbstractJdbcProjectParticipantDAO::fillExecutingParticipationJoinFromResultSet,
				filler -> filler.addLong(organisationPersonId).addLong(organisationPersonId).addLong(taskId));
	}
}
