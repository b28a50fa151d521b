/*
 * Looks up the PersonVariables row of a person reached through other tables, reusing the inherited
 * select clause and row reader. Two queries join from an organisation person or a project
 * participation down to person_variables. A third method insists on exactly one row per person.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PersonVariables;
import at.cdes.impl.dao.PersonVariablesDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPersonVariablesDAO extends AbstractJdbcPersonVariablesDAO implements PersonVariablesDAO {

	@Override
	public PersonVariables getByOrganisationPerson(final Long organisationPersonId) {
		// Walks organisation_person to person to person_variables for one organisation person id.
		final String sql =
			"SELECT " + getSelectClauseForDto()
			+ "FROM ((    organisation_person "
			+ "JOIN person                  "
			+ "ON organisation_person.person_id = person.id) "
			+ "JOIN person_variables        "
			+ "ON person_variables.person_id = person.id) "
			+ "WHERE organisation_person.id = ?";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<PersonVariables>() {
			@Override
			public PersonVariables perform(final PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
				final ResultSet rs = statement.executeQuery();
				PersonVariables personVariables = null;
				// If the join yields several rows, the last one wins; no row leaves the result
				// null.
				while(rs.next()) {
					personVariables = fillDtoFromResultSet(rs);
				}
				return personVariables;
			}
		});
	}

	@Override
	public PersonVariables getUniqueByPerson(final Long personId) {
		final List<PersonVariables> personVariablesList = getByPerson(personId);
		// Zero rows and several rows are both errors, and the message names the person id.
		if(personVariablesList.size() != 1) {
			throw new RuntimeException("Illegal number of PersonVariables for person [" + personId + "]");
		}
		return personVariablesList.get(0);
	}

	@Override
	public PersonVariables getByParticipationViaMainParticipant(final Long participationId) {
		// Only the participant flagged main_participant_flag = 1 is followed, through
		// organisation_person and person to its person_variables.
		final String sql =
			"SELECT " + getSelectClauseForDto()
			+ "FROM project_participation "
			+ "JOIN project_participant      "
			+ "ON project_participant.participation_id = project_participation.id "
			+ "AND project_participant.main_participant_flag = 1 "
			+ "JOIN organisation_person      "
			+ "ON project_participant.organisation_person_id = organisation_person.id "
			+ "JOIN person                   "
			+ "ON organisation_person.person_id = person.id "
			+ "JOIN person_variables         "
			+ "ON person_variables.person_id = person.id "
			+ "WHERE project_participation.id = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<PersonVariables>() {
			@Override
			public PersonVariables perform(final PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, participationId);
				final ResultSet rs = statement.executeQuery();
				PersonVariables personVariables = null;
				// As above, the last matching row is returned and no match returns null.
				while(rs.next()) {
					personVariables = fillDtoFromResultSet(rs);
				}
				return personVariables;
			}
		});
	}

}
