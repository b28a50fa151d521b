/*
 * Reads person-related data over JDBC. Each public method builds an SQL string and hands it to the
 * inherited performWithPreparedStatement, together with an anonymous JdbcPreparedStatementAction,
 * or to a QueryHelper call with lambdas. The callback binds the placeholders and maps each row
 * through static fill helpers from AbstractJdbcPersonDAO or JdbcCertificateDAO. Where clauses are
 * optional, the SQL builder and the binding code test the same conditions in the same order, so
 * each placeholder gets its intended value. The two longer searches pass the final index to
 * QueryHelper.checkNumberOfWildcards before executing. The only field declared here is the static
 * logger.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonSearchModel;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.joinDto.PersonSearchJoin;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.person.PersonStatus;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.unionComponent.PersonSearchComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Select clauses, column counts and performWithPreparedStatement come from the superclass chain,
 * so the methods here only compose queries, bind parameters and collect mapped rows.
 */
public class JdbcPersonDAO extends AbstractJdbcPersonDAO  implements PersonDAO {

	private static final Logger log = LoggerFactory.getLogger(JdbcPersonDAO.class);

	/**
	 * Joins organisation_person and certificate with a comma and WHERE conditions, returning each
	 * certificate of each of the person's organisation memberships. With includeRetiredOrgPersons
	 * false, only memberships whose retired_flag equals 0 are kept; a NULL flag fails that test
	 * too. The last appended piece has no trailing space, so anything added after it must begin
	 * with one.
	 */
	@Override
	public List<at.cdes.api.dto.Certificate> getCertificatesByPerson(final Long personId, final boolean includeRetiredOrgPersons) {
    	String sql = "SELECT " + 
    			"\n" + JdbcCertificateDAO.getSelectClauseForDto() + "FROM organisation_person , certificate " + 
    			"\n" + "WHERE organisation_person.person_id = ? ";
		
    	if (!includeRetiredOrgPersons) {
    		sql += "AND organisation_person.retired_flag = 0 ";
    	}
    	
    	sql += "AND certificate.organisation_person_id = organisation_person.id";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<at.cdes.api.dto.Certificate>>() {

			@Override
			public List<at.cdes.api.dto.Certificate> perform(PreparedStatement statement) throws Exception {
				JDBCHelper.setLong(statement, 1, personId);
				ResultSet rs = statement.executeQuery();
				List<at.cdes.api.dto.Certificate> ret = new ArrayList<at.cdes.api.dto.Certificate>();
				while (rs.next()) {
					at.cdes.api.dto.Certificate certificate = (JdbcCertificateDAO.fillCertificateFromResultSet(rs));
					ret.add(certificate);
				}
				return ret;
			}
		});
	}

	/**
	 * Loads one person left-joined with person_training. This yields one row per training entry, a
	 * single row when there is none, and an empty list when the id matches no person. Each row
	 * becomes its own PersonJoin, so callers see the person repeated once per training.
	 */
	public List<PersonJoin> getPersonJoin(final Long personId) {
    	String sql = 
    			"\n" + "SELECT " + getPersonJoinSelectClause()
    			+ "\n" + "FROM       person"
    			+ "\n" + "LEFT JOIN person_training ON person_training.person_id = person.id"
    			+ "\n" + "WHERE  person.id = ? ";
    	return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PersonJoin>>() {

			@Override
			public List<PersonJoin> perform(PreparedStatement statement)
					throws Exception {
				JDBCHelper.setLong(statement, 1, personId);
				ResultSet rs = statement.executeQuery();
				List<PersonJoin> ret = new ArrayList<PersonJoin>();
				while (rs.next()) {
					PersonJoin personJoin = AbstractJdbcPersonDAO.fillPersonJoinFromResultSet(rs);
					ret.add(personJoin);
				}
				return ret;
			}
		});
	}

	/**
	 * Follows person to organisation_person, organisation and network_organisation with inner
	 * joins and returns the network ids. There is no DISTINCT, so an id appears once per
	 * membership path: it comes back twice when two of the person's organisations belong to the
	 * same network. A person without organisations yields an empty list.
	 */
	@Override
	public List<Long> getNetworkIdsViaNetworkOrganisation(final Long personId) {
		String sql =
			"\n" + "SELECT network_organisation.network_id"
			+ "\n" + "FROM (((   person JOIN organisation_person"
			+ "\n" + "               ON organisation_person.person_id = person.id)"
			+ "\n" + "          JOIN organisation"
			+ "\n" + "               ON organisation_person.organisation_id = organisation.id)"
			+ "\n" + "          JOIN network_organisation"
			+ "\n" + "               ON network_organisation.organisation_id = organisation.id)"
			+ "\n" + "WHERE person.id = ?";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			
			@Override
			public List<Long> perform(PreparedStatement statement)
					throws Exception {
				JDBCHelper.setLong(statement, 1, personId);
				ResultSet rs = statement.executeQuery();
				List<Long> ret = new ArrayList<Long>();
				while (rs.next()) { 
                    ret.add(JDBCHelper.getLong(rs, 1));
                }
                return ret;
            }
        });
    }

	/**
	 * Looks a person up by login and reads every matching row into a list before deciding. More
	 * than one row raises a DAOException, one row is returned, and none gives null. The query is
	 * the same as in getPersonByLogin, which instead fails as soon as a second row arrives.
	 */
	@Override
	public Person getPerson(final String login) {
		String sql =
				"\n" + "SELECT " + getSelectClauseForDto()
				+ "\n" + "FROM person "
				+ "\n" + "WHERE login = ?";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Person>() {

			@Override
			public Person perform(PreparedStatement statement)
					throws Exception {
				statement.setString(1, login);
				ResultSet rs = statement.executeQuery();
				List<Person> persons = new ArrayList<Person>();
				while (rs.next()) {
					persons.add(fillDtoFromResultSet(rs));
				}
				if (persons.size() > 1) {
					throw new DAOException("Found [" + persons.size() + "] passwords for login [" + login + "].");
				} else if (persons.size() == 1) {
					return persons.get(0);
				} else {
					return null;
				}
			}
			
		});
	}

	/**
	 * Finds the person behind the certificate request whose challenge1 equals the argument,
	 * following created_for to organisation_person and then to person. The loop maps the first row
	 * and throws DAOException on a second one. Zero rows give null, and exactly one row gives that
	 * person.
	 */
	@Override
	public Person getPersonByChallengeLoginOne(final String challengeLoginOne) {
		String sql =
				"\n" + "SELECT " + getSelectClauseForDto()
				+ "\n" + "FROM ((certificate_request"
				+ "\n" + "        JOIN organisation_person"
				+ "\n" + "        ON certificate_request.created_for = organisation_person.id)"
				+ "\n" + "        JOIN person"
				+ "\n" + "        ON organisation_person.person_id = person.id)"
				+ "\n" + "WHERE certificate_request.challenge1 = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Person>() {

			@Override
			public Person perform(PreparedStatement statement)
					throws Exception {
				statement.setString(1, challengeLoginOne);
				ResultSet rs = statement.executeQuery();
				Person person = null;
				while (rs.next()) {
					if (person != null) {
						throw new DAOException("Found multiple persons with a CertificateRequest having challenge1 = [" + challengeLoginOne + "]; expected zero or one.");
					} else {
						person = fillDtoFromResultSet(rs);
					}
				}
				return person;
			}
			
		});
	}

	/**
	 * Same query as getPerson. Here the first row fills the result and a second row throws before
	 * it is mapped, so an unknown login gives null.
	 */
	@Override
	public Person getPersonByLogin(final String login) {
		String sql =
			"\n" + "SELECT " + getSelectClauseForDto()
			+ "\n" + "FROM person "
			+ "\n" + "WHERE login = ?";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Person>() {

			@Override
			public Person perform(PreparedStatement statement)
					throws Exception {
				statement.setString(1, login);
				ResultSet rs = statement.executeQuery();
				Person person = null;
				while (rs.next()) {
					if (person != null) { 
						throw new DAOException("Found multiple persons with login = [" + login + "]; expected zero or one.");
					} else {
						person = fillDtoFromResultSet(rs);
					}
				}
				return person;
			}
		});
	}

	/**
	 * Returns every person whose invalidated column equals 0; rows where it is NULL are dropped as
	 * well. A non-null personId appends one placeholder that excludes that person, and perform
	 * binds it under the same null test. With a null personId every such person is returned.
	 */
	@Override
	public List<Person> getSimilarPersonCandidates(final Long personId) {
		String sql =
			"\n" + "SELECT " + getSelectClauseForDto()
			+ "\n" + "FROM person "
			+ "\n" + "WHERE person.invalidated = 0 ";

		if (personId != null) {
			sql += "\n" + "AND person.id != ? ";
		}
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Person>>() {

			@Override
			public List<Person> perform(PreparedStatement statement)
					throws Exception {
				int currIndex = 1;
				if (personId != null) {
					JDBCHelper.setLong(statement, currIndex++, personId);
				}
				ResultSet rs = statement.executeQuery();
				List<Person> persons = new ArrayList<Person>();
				while (rs.next()) {
					persons.add(fillDtoFromResultSet(rs));
				}
				return persons;
			}
		});

	}

	/**
	 * Builds a five-branch UNION ALL over persons, organisations, networks, projects and roles.
	 * Each branch selects the common search columns plus a trailing component marker, so rows can
	 * be told apart after reading. personsInvalidated has three states: null adds no filter, true
	 * keeps invalidated = 1, and false keeps 0 or NULL. A non-null networkId narrows the person,
	 * organisation, project and role branches, while the network branch always lists every
	 * network.
	 */
	@Override
	public List<PersonSearchJoin> getPersonSearchJoinByNetwork(final Long networkId, final Boolean personsInvalidated) {
		String personInvalidatedClause;
		if (personsInvalidated == null) {
			personInvalidatedClause = "";
		} else {
			if (personsInvalidated.booleanValue()) {
				personInvalidatedClause = "AND person.invalidated = 1 ";
			} else {
				personInvalidatedClause = "AND (person.invalidated = 0 OR person.invalidated IS NULL) ";
			}
		}
		// The "WHERE 1=1 " prefix lets every optional condition start with AND, whether or not an
		// earlier one was added. Projects with status PLANNING_NOTIFICATION_PROJECT are always
		// excluded through a placeholder that is present even when networkId is null.
		String sql =
			"\n" + "SELECT DISTINCT " + getPersonSearchUnionSelectClause(PersonSearchComponent.PERSON, "person")
			+   "\n" + "FROM (((      person JOIN organisation_person"
			+   "\n" + "                    ON organisation_person.person_id = person.id)"
			+   "\n" + "           JOIN organisation"
			+   "\n" + "               ON organisation_person.organisation_id = organisation.id)"
			+   "\n" + "          JOIN network_organisation"
			+   "\n" + "               ON network_organisation.organisation_id = organisation.id)"
			+   "\n" + "WHERE 1=1 "
			+        (networkId != null ? "AND network_organisation.network_id = ? " : "")
			+        personInvalidatedClause
			+   "\n" + "UNION ALL SELECT DISTINCT "
			+          getPersonSearchUnionSelectClause(PersonSearchComponent.ORGANISATION, "organisation")
			+   "\n" + "FROM (        organisation"
			+   "\n" + "          JOIN network_organisation"
			+   "\n" + "               ON network_organisation.organisation_id = organisation.id)"
			+   "\n" + "WHERE 1=1 "
			+        (networkId != null ? "AND network_organisation.network_id = ? " : "")
			+   "\n" + "UNION ALL SELECT "
			+          getPersonSearchUnionSelectClause(PersonSearchComponent.NETWORK, "network")
			+   "\n" + "FROM network"
			+   "\n" + "UNION ALL SELECT "
			+          getPersonSearchUnionSelectClause(PersonSearchComponent.PROJECT, "project")
			+   "\n" + "FROM project WHERE 1=1 "
			+        (networkId != null ? "AND project.network_id = ? " : "")
			+   "\n" + "AND project.status != ? "
			+   "\n" + "UNION ALL SELECT DISTINCT "
			+          getPersonSearchUnionSelectClause(PersonSearchComponent.ROLE, "cdesRole")
			+   "\n" + "FROM cdes_role WHERE 1=1 "
			+        (networkId != null ? "AND cdes_role.network_id = ? " : "");

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PersonSearchJoin>>() {


			@Override
			public List<PersonSearchJoin> perform(PreparedStatement statement)
					throws Exception {
				// Placeholders follow SQL order: network id for the person branch, for the
				// organisation branch and for the project branch, then the project status, then
				// the network id for the role branch. The four network binds must stay interleaved
				// with the status bind in exactly this order. With networkId null only the status
				// is bound and currIndex ends at 2; with a networkId five values are bound and it
				// ends at 6.
				int currIndex = 1;
				if (networkId != null) {
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
				if (networkId != null) {
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
				if (networkId != null) {
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
				JDBCHelper.setInt(statement, currIndex++, ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
				if (networkId != null) {
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
				QueryHelper.checkNumberOfWildcards(sql, currIndex);
				List<PersonSearchJoin> results = new ArrayList<PersonSearchJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					PersonSearchJoin joinDto = AbstractJdbcPersonDAO.fillPersonSearchJoinFromResultSet(rs);
					// The component marker follows the shared columns, so it is read at position
					// getNumberOfPersonSearchJoinAttributes() + 1. This holds only while
					// fillPersonSearchJoinFromResultSet and the union select clause agree on that
					// column count. From here on, currIndex is reused as a column position, not a
					// placeholder index.
					currIndex = getNumberOfPersonSearchJoinAttributes() + 1;
					joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
					results.add(joinDto);
				}
				return results;
			}
		});
	}
	
	/**
	 * Appends the component value as the last select column. It is preceded by ", " only when the
	 * shared clause for the given local names is non-empty, so an empty clause yields just the
	 * marker followed by a space.
	 */
	private String getPersonSearchUnionSelectClause(PersonSearchComponent component, String... localNames) {
		String selectClauseForUnion = getSelectClauseForPersonSearchJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
	}

	/**
	 * Searches persons together with a left-joined view of their organisations, active project
	 * participations, roles, main participants, projects and networks, so one person can appear
	 * once per such combination. Each filter set in the search model appends a WHERE condition
	 * with its placeholders. perform then binds those placeholders in the same order under the
	 * same tests.
	 */
	@Override
	public List<PersonJoin> getPersonJoins(final PersonSearchModel searchModel) {
		
		// The twelve opening parentheses are closed one per joined table; the ninth join is closed
		// by the separate ") " appended below. Adding or removing a join therefore means changing
		// the parenthesis count. The select clause is followed directly by FROM, so it must end
		// with whitespace.
		String sql =
				"\nSELECT " + getPersonJoinSelectClause()
				+ "FROM (((((((((((("
				+ "\n    person LEFT JOIN organisation_person"
				+ "\n         ON organisation_person.person_id = person.id)"
				+ "\n    LEFT JOIN organisation"
				+ "\n         ON organisation.id = organisation_person.organisation_id)"
				+ "\n    LEFT JOIN countries country"
				+ "\n         ON organisation.country_id = country.id)"
				+ "\n    LEFT JOIN countries op_country"
				+ "\n         ON organisation_person.country_id = op_country.id)"
				+ "\n    LEFT JOIN project_participant"
				+ "\n         ON      project_participant.organisation_person_id = organisation_person.id"
				+ "\n            AND (    project_participant.inactive_flag IS NULL"
				+ "\n                  OR project_participant.inactive_flag = 0))"
				+ "\n    LEFT JOIN project_participation"
				+ "\n         ON project_participant.participation_id = project_participation.id"
				+ "\n        AND (    project_participation.invalidated IS NULL"
				+ "\n              OR project_participation.invalidated = 0))"
				+ "\n    LEFT JOIN cdes_role "
				+ "\n         ON project_participation.role_id = cdes_role.id)"
				+ "\n    LEFT JOIN project_participant main_participant"
				+ "\n         ON      main_participant.participation_id = project_participation.id"
				+ "\n             AND main_participant.main_participant_flag = 1)"
				+ "\n    LEFT JOIN organisation_person main_organisation_person"
				+ "\n         ON main_participant.organisation_person_id = main_organisation_person.id ";
		sql += ") ";
		sql += "\n" + "    LEFT JOIN person main_person"
		+ "\n         ON main_organisation_person.person_id = main_person.id)"
		+ "\n    LEFT JOIN project "
		+ "\n         ON project_participation.project_id = project.id)"
		+ "\n    LEFT JOIN network "
		+ "\n         ON project.network_id = network.id)"
		+ "\nWHERE 1=1 ";
		
		// Hidden invalid persons are filtered with != against PersonStatus.INVALID. In SQL that
		// comparison also excludes rows where invalidated is NULL.
		if (!searchModel.isShowInvalidPersons()) {
			sql += "AND person.invalidated != ? ";
		}

		if (searchModel.getPersonId() != null) {
			sql += "AND person.id = ? ";
		}
		// The name is matched against both "given sur" and "sur given" orders, so the converted
		// search string is bound twice.
		if (SearchHelper.isStringFilled(searchModel.getName())) {
			sql += "AND (";
			sql +="\n    CONCAT(person.givenName, ' ', person.surName) LIKE ?";
			sql += "\n OR CONCAT(person.surName, ' ', person.givenName) LIKE ?) ";
		}
		// An organisation id takes precedence over an organisation name when both are set. The
		// EXISTS subquery is correlated through person.id, so it tests any of the person's
		// memberships, not only the joined row. Retired memberships count only when invalid
		// persons are shown.
		if (searchModel.getOrganisationId() != null || SearchHelper.isStringFilled(searchModel.getOrganisation())) {
			sql += "AND EXISTS (SELECT 1 FROM (";
			sql += "\n organisation_person local_organisation_person JOIN organisation local_organisation";
			sql += "\n              ON local_organisation_person.organisation_id = local_organisation.id) ";
			sql += "WHERE local_organisation_person.person_id = person.id ";
			if (!searchModel.isShowInvalidPersons()) {
				sql += "AND (local_organisation_person.retired_flag IS NULL OR local_organisation_person.retired_flag = 0) ";
			}
			if (searchModel.getOrganisationId() != null) {
				sql += "AND local_organisation.id = ?) ";
			} else {
				sql += "AND local_organisation.name LIKE ?) ";
			}
		}
		// Works like the organisation filter, but goes through network_organisation and network.
		// The last condition reaches out to the outer project alias: a row is kept when it has no
		// project, or when its project is one of the matched network's projects. Participations in
		// projects of other networks therefore drop out.
		if (searchModel.getNetworkId() != null || SearchHelper.isStringFilled(searchModel.getNetworkName())) {
			sql += "AND EXISTS (SELECT 1 FROM (((( organisation_person local_organisation_person JOIN organisation local_organisation";
			sql += "\n              ON local_organisation_person.organisation_id = local_organisation.id)";
			sql += "\n         JOIN network_organisation ";
			sql += "\n              ON network_organisation.organisation_id = local_organisation.id)";
			sql += "\n    JOIN network ";
			sql += "\n         ON network_organisation.network_id = network.id)";
			sql += "\n LEFT JOIN project local_project ";
			sql += "\n          ON local_project.network_id = network.id) ";
			sql += "WHERE local_organisation_person.person_id = person.id ";
			if (!searchModel.isShowInvalidPersons()) {
				sql += "AND (local_organisation_person.retired_flag IS NULL OR local_organisation_person.retired_flag = 0) ";
			}
			if (searchModel.getNetworkId() != null) {
				sql += "AND network.id = ? ";
			} else {
				sql += "AND network.name LIKE ? ";
			}
			sql += "AND (project.id IS NULL OR project.id = local_project.id)) ";
		}
		// Role and project filters combine in three ways. With no role, a project filter alone
		// adds an EXISTS over active participants of non-invalidated participations. With a role
		// but no project, an EXISTS over participations and roles is added. With both, one EXISTS
		// requires a single participation to match both role and project. Example: role name "eng"
		// with project id 7 takes the third branch and binds the role string first, then 7.
		if (searchModel.getCdesRoleId() == null && !SearchHelper.isStringFilled(searchModel.getRole())) {
			if (searchModel.getProjectId() != null || SearchHelper.isStringFilled(searchModel.getProject())) {
				sql += "AND EXISTS (SELECT 1 FROM ((( organisation_person local_organisation_person JOIN project_participant local_participant";
				sql += "\n               ON local_participant.organisation_person_id = local_organisation_person.id)";
				sql += "\n          JOIN project_participation local_participation ";
				sql += "\n              ON local_participant.participation_id = local_participation.id)";
				sql += "\n     JOIN project local_project ";
				sql += "\n              ON local_participation.project_id = local_project.id) ";
				sql += "WHERE local_organisation_person.person_id = person.id ";
				sql += "AND (local_participant.inactive_flag IS NULL OR local_participant.inactive_flag = 0) ";
				sql += "AND (local_participation.invalidated IS NULL OR local_participation.invalidated = 0) ";
				if (!searchModel.isShowInvalidPersons()) {
					sql += "AND (local_organisation_person.retired_flag IS NULL OR local_organisation_person.retired_flag = 0) ";
				}
				if (searchModel.getProjectId() != null) {
					sql += "AND local_project.id = ?) ";
				} else {
					sql += "AND CONCAT(local_project.code, ' ', local_project.name) LIKE ?) ";
				}
			}
		} else if (searchModel.getProjectId() == null && !SearchHelper.isStringFilled(searchModel.getProject())) {
			sql += "AND EXISTS (SELECT 1 FROM ((( organisation_person local_organisation_person JOIN project_participant local_participant";
			sql += "\n               ON local_participant.organisation_person_id = local_organisation_person.id)";
			sql += "\n          JOIN project_participation local_participation ";
			sql += "\n              ON local_participant.participation_id = local_participation.id)";
			sql += "\n    JOIN cdes_role local_role ";
			sql += "\n              ON local_participation.role_id = local_role.id) ";
			sql += "WHERE local_organisation_person.person_id = person.id ";
			if (!searchModel.isShowInvalidPersons()) {
				sql += "AND (local_organisation_person.retired_flag IS NULL OR local_organisation_person.retired_flag = 0) ";
			}
			if (searchModel.getCdesRoleId() != null) {
				sql += "AND local_role.id = ?) ";
			} else {
				sql += "AND local_role.name LIKE ?) ";
			}
			
		} else {
			sql += "AND EXISTS (SELECT 1 FROM (((( organisation_person local_organisation_person JOIN project_participant local_participant";
			sql += "\n               ON local_participant.organisation_person_id = local_organisation_person.id)";
			sql += "\n          JOIN project_participation local_participation ";
			sql += "\n              ON local_participant.participation_id = local_participation.id)";
			sql += "\n     JOIN cdes_role local_role ";
			sql += "\n              ON local_participation.role_id = local_role.id)";
			sql += "\n     JOIN project local_project ";
			sql += "\n              ON local_participation.project_id = local_project.id) ";
			sql += "WHERE local_organisation_person.person_id = person.id ";
			if (!searchModel.isShowInvalidPersons()) {
				sql += "AND (local_organisation_person.retired_flag IS NULL OR local_organisation_person.retired_flag = 0) ";
			}
			if (searchModel.getCdesRoleId() != null) {
				sql += "AND local_role.id = ? ";
			} else {
				sql += "AND local_role.name LIKE ? ";
			}

			if (searchModel.getProjectId() != null) {
				sql += "AND local_project.id = ?) ";
			} else {
				sql += "AND CONCAT(local_project.code, ' ', local_project.name) LIKE ?) ";
			}
		}
		
		// Orders by the joined membership's retired_flag, highest first; any other ordering is
		// left to the database.
		sql += "ORDER BY organisation_person.retired_flag desc";
		
		if (log.isDebugEnabled()) {
			log.info("Will query persons using sql [" + sql + "]");
		}
		// sql is reassigned above, so the anonymous class cannot capture it; this final copy is
		// the one passed to checkNumberOfWildcards.
		final String sqlText = sql;

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PersonJoin>>() {


			@Override
			public List<PersonJoin> perform(PreparedStatement statement)
					throws Exception {
				// Each block below mirrors a block of the SQL builder, in the same order and with
				// the same conditions. Changing one side without the other shifts every later
				// placeholder. Text filters pass through SearchHelper.convertForSearch before
				// binding.
				int currIndex = 1;
				if (!searchModel.isShowInvalidPersons()) {
					JDBCHelper.setInt(statement, currIndex++, PersonStatus.INVALID.getValue());
				}
				if (searchModel.getPersonId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getPersonId());
				}
				if (SearchHelper.isStringFilled(searchModel.getName())) {
					String name = SearchHelper.convertForSearch(searchModel.getName());
					if (log.isDebugEnabled()) {
						log.debug("... Populating name wildcard with [" + name + "]");
					}
					statement.setString(currIndex++, name);
					statement.setString(currIndex++, name);
				}
				if (searchModel.getOrganisationId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getOrganisationId());
				} else if (SearchHelper.isStringFilled(searchModel.getOrganisation())) {
					String organisation = SearchHelper.convertForSearch(searchModel.getOrganisation());
					if (log.isDebugEnabled()) {
						log.debug("... Populating organisation wildcard with [" + organisation + "]");
					}
					statement.setString(currIndex++, organisation);
				}
				if (searchModel.getNetworkId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
				} else if (SearchHelper.isStringFilled(searchModel.getNetworkName())) {
					if (log.isDebugEnabled()) {
						log.debug("... Populating network wildcard with [" + searchModel.getNetworkName() + "]");
					}
					String networkName = SearchHelper.convertForSearch(searchModel.getNetworkName());
					statement.setString(currIndex++, networkName);
				}
				// Uses the same three-way split as the SQL builder. In the combined case the role
				// value is bound before the project value, because the EXISTS names the role
				// condition first.
				if (searchModel.getCdesRoleId() == null && !SearchHelper.isStringFilled(searchModel.getRole())) {
					if (searchModel.getProjectId() != null || SearchHelper.isStringFilled(searchModel.getProject())) {

						if (searchModel.getProjectId() != null) {
							JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectId());
						} else {
							String project = SearchHelper.convertForSearch(searchModel.getProject());
							if (log.isDebugEnabled()) {
								log.debug("... Populating project wildcard with [" + project + "]");
							}
							statement.setString(currIndex++, project);
						}
						
					}
				} else if (searchModel.getProjectId() == null && !SearchHelper.isStringFilled(searchModel.getProject())) {
					if (searchModel.getCdesRoleId() != null) {
						JDBCHelper.setLong(statement, currIndex++, searchModel.getCdesRoleId());
					} else {
						String role = SearchHelper.convertForSearch(searchModel.getRole());
						if (log.isDebugEnabled()) {
							log.debug("... Populating role wildcard with [" + role + "]");
						}
						statement.setString(currIndex++, role);
					}
				} else {
					if (searchModel.getCdesRoleId() != null) {
						JDBCHelper.setLong(statement, currIndex++, searchModel.getCdesRoleId());
					} else {
						String role = SearchHelper.convertForSearch(searchModel.getRole());
						if (log.isDebugEnabled()) {
							log.debug("... Populating role wildcard with [" + role + "]");
						}
						statement.setString(currIndex++, role);
					}

					if (searchModel.getProjectId() != null) {
						JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectId());
					} else {
						String project = SearchHelper.convertForSearch(searchModel.getProject());
						if (log.isDebugEnabled()) {
							log.debug("... Populating project wildcard with [" + project + "]");
						}
						statement.setString(currIndex++, project);
					}
				}
				
				// currIndex is now one past the last bound position: for example 2 when only the
				// invalid-person filter applied, or 4 when a person id and a name were added to
				// it.
				QueryHelper.checkNumberOfWildcards(sqlText, currIndex);
				List<PersonJoin> results = new ArrayList<PersonJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					PersonJoin joinDto = AbstractJdbcPersonDAO.fillPersonJoinFromResultSet(rs);
					results.add(joinDto);
				}
				return results;
			}
		});
	}
	
	/**
	 * Returns lightweight Person objects that carry only id, given name and surname, read by
	 * column positions 1 to 3 of the query.
	 */
	@Override
	public List<Person> getAllPersonNames() {
		String sql =
			"\n" + "SELECT DISTINCT id, givenName, surName FROM person ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Person>>() {

			@Override
			public List<Person> perform(PreparedStatement statement)
					throws Exception {
				ResultSet rs = statement.executeQuery();
				List<Person> ret = new ArrayList<Person>();
				while (rs.next()) {
					Person person = new Person(true);
					person.setId(JDBCHelper.getLong(rs, 1));
					person.setGivenName(rs.getString(2));
					person.setSurName(rs.getString(3));
					ret.add(person);
				}
				return ret;
			}
		});
	}

	/**
	 * Returns the main participants of the given project's participations whose role has
	 * project_flag 2, using inner joins only; a project without such a participant gives an empty
	 * list. The participation needs invalidated = 0 and the participant inactive_flag = 0, so NULL
	 * in either column excludes the row. QueryHelper.getListWithSql receives the row mapper as a
	 * method reference and a lambda that binds the single project id.
	 */
	@Override
	public List<Person> getProjectLeaders(Long projectId) {
        String sql =
                "SELECT " + getSelectClauseForDto() +
                "\nFROM project\n" +
                "JOIN project_participation ON project_participation.project_id = project.id\n" +
                "                          AND project_participation.invalidated = 0\n" +
                "JOIN cdes_role             ON cdes_role.id = project_participation.role_id\n" +
                "                          AND cdes_role.project_flag = 2\n" +
                "JOIN project_participant   ON project_participant.participation_id = project_participation.id\n" +
                "                          AND project_participant.inactive_flag = 0\n" +
                "                          AND project_participant.main_participant_flag = 1\n" +
                "JOIN organisation_person   ON organisation_person.id = project_participant.organisation_person_id\n" +
                "JOIN person                ON person.id = organisation_person.person_id\n" +
                "WHERE project.id = ?";
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, ps -> {
            int currIndex = 1;
            JDBCHelper.setLong(ps, currIndex++, projectId);
        });
    }

    /**
     * Lists active main participants, with organisation, role, project and network, for an
     * optional project and an optional role type. With both null, every active main participant of
     * every non-invalidated participation is returned. Memberships must have retired_flag = 0, and
     * country joins are LEFT, so an organisation without a country still appears. The person table
     * is joined again as main_person on its own id, giving the same person the alias
     * getPersonJoins uses for a main participant.
     */
    @Override
	public List<PersonJoin> getByProjectAndRole(final Long projectId, final Integer roleTypeId) {
		String sql = "SELECT " + getPersonJoinSelectClause()
		+ "\n" + "FROM project_participation JOIN project_participant                 ON project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 "
		+ "\n" + "JOIN organisation_person       ON project_participant.organisation_person_id = organisation_person.id "
		+ "\n" + "JOIN organisation              ON organisation_person.organisation_id = organisation.id            "
		+ "\n" + "JOIN person                    ON organisation_person.person_id = person.id  "
		+ "\n" + "JOIN person main_person        ON person.id = main_person.id                                       "
		+ "\n" + "JOIN cdes_role                 ON project_participation.role_id = cdes_role.id                     "
		+ "\n" + "JOIN role_type                 ON cdes_role.type_id = role_type.id                                 "
		+ "\n" + "JOIN project                   ON project_participation.project_id = project.id                    "
		+ "\n" + "JOIN network                   ON project.network_id = network.id "
		+ "\n" + "LEFT JOIN countries country         ON organisation.country_id = country.id "
		+ "\n" + "LEFT JOIN countries op_country      ON organisation_person.country_id = op_country.id "
		+ "\n" + "WHERE project_participation.invalidated = 0 "
		+ "AND project_participant.inactive_flag = 0 "
		+ "AND organisation_person.retired_flag = 0 ";

		if (projectId != null) {
			sql += "AND project.id = ? ";
		}
		if (roleTypeId != null) {
			sql += "AND role_type.id = ? ";
		}
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PersonJoin>>() {
			@Override
			public List<PersonJoin> perform(PreparedStatement statement) throws Exception {
                // Binds the project id first and the role type second, matching the order in which
                // the conditions were appended. The role type is the last placeholder, so
                // currIndex is not advanced after it.
                int currIndex = 1;
				if (projectId != null) {
					JDBCHelper.setLong(statement, currIndex++, projectId);
				}
				if (roleTypeId != null) {
					JDBCHelper.setInt(statement, currIndex, roleTypeId);
				}
				ResultSet rs = statement.executeQuery();
				List<PersonJoin> ret = new ArrayList<PersonJoin>();
				while (rs.next()) {
					PersonJoin personJoin = AbstractJdbcPersonDAO.fillPersonJoinFromResultSet(rs);
					ret.add(personJoin);
				}
				return ret;
			}
		});
	}

    /**
     * Finds the people behind a sub-project's original document orders. Each order's
     * document_owner_id names a participation, and the query joins its active main participant,
     * non-retired membership, organisation, role, project and network. DISTINCT collapses an owner
     * that holds several orders in the same sub-project into one row. The single placeholder is
     * filled through QueryHelper.getListWithSqlFiller with qf.addLong.
     */
    @Override
    public List<PersonJoin> getBySubProjectViaOriginalDocumentOwner(Long subProjectId) {
        String sql =
                "SELECT DISTINCT " + getPersonJoinSelectClause() +
                "FROM original_document_order JOIN project_participation   ON      original_document_order.document_owner_id = project_participation.id \n" +
                "                                                            AND project_participation.invalidated = 0 \n" +
                "                             JOIN project_participant     ON      project_participant.participation_id = project_participation.id \n" +
                "                                                            AND project_participant.main_participant_flag = 1 \n" +
                "                                                            AND project_participant.inactive_flag = 0 \n" +
                "                             JOIN organisation_person     ON project_participant.organisation_person_id = organisation_person.id \n" +
                "                                                            AND organisation_person.retired_flag = 0 \n" +
                "                             JOIN organisation            ON organisation_person.organisation_id = organisation.id \n" +
                "                             JOIN person                  ON organisation_person.person_id = person.id \n" +
                "                             JOIN person main_person      ON person.id = main_person.id \n" +
                "                             JOIN cdes_role               ON project_participation.role_id = cdes_role.id \n" +
                "                             JOIN role_type               ON cdes_role.type_id = role_type.id \n" +
                "                             JOIN project                 ON project_participation.project_id = project.id \n" +
                "                             JOIN network                 ON project.network_id = network.id \n" +
                "                        LEFT JOIN countries country         ON organisation.country_id = country.id \n" +
                "                        LEFT JOIN countries op_country      ON organisation_person.country_id = op_country.id \n" +
                "WHERE original_document_order.sub_project_id = ? \n";
        return QueryHelper.getListWithSqlFiller(this, sql, AbstractJdbcPersonDAO::fillPersonJoinFromResultSet, qf -> qf.addLong(subProjectId));
    }
}
