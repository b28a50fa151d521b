/*
 * Runs read-only SQL queries that find organisation_person rows through their links to persons,
 * organisations, project participations, workflow nodes, documents, object planners, networks and
 * certificates, and maps each result row into an OrganisationPersonJoin, an
 * OrganisationPersonSelectionJoin or an OrganisationPerson. Every method builds its SQL string,
 * binds parameters in placeholder order, and runs it through either the inherited
 * performWithPreparedStatement with an anonymous action or one of QueryHelper's list and unique
 * helpers. Select clauses and row fillers come from AbstractJdbcOrganisationPersonDAO, and a
 * query's clause must match the filler used on its rows: the join clause goes with the join
 * filler, a selection clause with the selection filler, and the DTO clause with
 * fillDtoFromResultSet. No state is kept between calls apart from the static logger.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields, so each method builds its query and result list from its own arguments
 * alone; the SQL text, the bound parameters and the filler are the only things that differ between
 * methods.
 */
public class JdbcOrganisationPersonDAO extends AbstractJdbcOrganisationPersonDAO implements OrganisationPersonDAO {

	/**
	 * Used only to print the dynamically built IN query of getOrganisationPersonJoin at debug
	 * level.
	 */
	private static final Logger log = LoggerFactory.getLogger(JdbcOrganisationPersonDAO.class);


	/**
	 * Single-id form of the list lookup, so both share one query and one mapping path.
	 */
	@Override
	public List<OrganisationPersonJoin> getOrganisationPersonJoinByPerson(final Long personId) {
		// A one-element list makes the IN clause below hold exactly one placeholder.
		List<Long> personIds = new ArrayList<>();
		personIds.add(personId);
		return getOrganisationPersonJoinByPersons(personIds);
	}

	/**
	 * Unlike the lookup by organisation, this query does not filter on person.invalidated, so rows
	 * of invalidated persons are returned too.
	 */
	@Override
	public List<OrganisationPersonJoin> getOrganisationPersonJoinByPersons(final List<Long> personIds) {
		// An empty IN list is not valid SQL, so an empty input returns an empty list without
		// touching the database.
		if (personIds.size() == 0) {
			return new ArrayList<>();
		}

		// The placeholder sequence must hold exactly personIds.size() markers, because the loop
		// below binds one value per id; the inner JOIN to person_variables drops any person that
		// has no person_variables row.
		String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"FROM       ((((organisation_person " +
				" JOIN organisation " +
				"             ON organisation_person.organisation_id = organisation.id) " +
				" JOIN person " +
				"                   ON organisation_person.person_id = person.id) " +
				" JOIN person_variables " +
				"         ON person_variables.person_id = person.id) " +
				" LEFT JOIN countries op_country" +
				" ON organisation_person.country_id = op_country.id) WHERE person.id IN (" + QueryHelper.getPlaceHolderSequence(personIds.size()) + ")";

		// The action receives the prepared statement for this SQL, binds its parameters, and
		// returns the mapped rows as the method's result.
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				// Binding starts at JDBC index 1 and follows list order, which matches the
				// left-to-right order of the placeholders; a duplicate id binds twice but SQL IN
				// still matches each row once.
				for (final Long personId : personIds) {
					JDBCHelper.setLong(statement, currIndex++, personId);
				}

				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonJoin> ret = new ArrayList<>();
				// Each row of the join becomes one OrganisationPersonJoin, so a person belonging
				// to several organisations yields one entry per organisation_person row.
				while (rs.next()) {
					ret.add(fillOrganisationPersonJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Here the person join itself carries invalidated = 0, so organisation_person rows of
	 * invalidated persons are left out, and so are rows whose invalidated is NULL, since plain
	 * equality does not match NULL.
	 */
	@Override
	public List<OrganisationPersonJoin> getOrganisationPersonJoinByOrganisation(final Long organisationId) {
		String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"FROM       ((((organisation_person " +
				" JOIN organisation " +
				"             ON organisation_person.organisation_id = organisation.id) " +
				" JOIN person " +
				"                   ON (organisation_person.person_id = person.id AND person.invalidated = 0)) " +
				" JOIN person_variables " +
				"         ON person_variables.person_id = person.id) " +
				" LEFT JOIN countries op_country" +
				" ON organisation_person.country_id = op_country.id) WHERE organisation.id = ?";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				// The single placeholder is the organisation id in the WHERE clause.
				JDBCHelper.setLong(statement, currIndex++, organisationId);

				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonJoin> ret = new ArrayList<OrganisationPersonJoin>();
				while (rs.next()) {
					ret.add(fillOrganisationPersonJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Looks up by organisation_person id; null entries in the varargs array are ignored both when
	 * building the IN list and when binding.
	 */
	@Override
	public List<OrganisationPersonJoin> getOrganisationPersonJoin(final Long... organisationPersonIds) {
		// Returns an empty list for an empty array so that no empty IN list is sent.
		if (organisationPersonIds.length == 0) {
			return new ArrayList<>();
		}

		String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"FROM       ((((organisation_person " +
				" JOIN organisation " +
				"             ON organisation_person.organisation_id = organisation.id) " +
				" JOIN person " +
				"                   ON organisation_person.person_id = person.id) " +
				" JOIN person_variables " +
				"         ON person_variables.person_id = person.id) " +
				" LEFT JOIN countries op_country" +
				"      ON organisation_person.country_id = op_country.id) WHERE organisation_person.id IN (";
		// null ids are skipped, so the separator goes before every placeholder but the first
		boolean first = true;
		// For ids {5, null, 7} this loop appends "?, ?" and the query ends in "IN (?, ?)"; the
		// bind loop then sets 5 at index 1 and 7 at index 2.
		for (int n = 0; n < organisationPersonIds.length; n++) {
			if (organisationPersonIds[n] != null) {
				if (!first) {
					sql += ", ";
				}
				sql += "?";
				first = false;
			}
		}
		sql += ")";

		// The check avoids concatenating the log message when debug output is off.
		if (log.isDebugEnabled()) {
			log.debug("Will emit query [" + sql + "]");
		}

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				// This loop must skip nulls exactly like the placeholder loop above, otherwise the
				// bound indices would not line up with the placeholders.
				for (final Long organisationPersonId : organisationPersonIds) {
					if (organisationPersonId != null) {
						JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
					}
				}

				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonJoin> ret = new ArrayList<>();
				while (rs.next()) {
					ret.add(fillOrganisationPersonJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Returns null when no row matches, the single row when one matches, and throws otherwise.
	 */
	@Override
	public OrganisationPersonJoin getOrganisationPersonJoinById(final Long organisationPersonId) {
		List<OrganisationPersonJoin> organisationPersonJoins = getOrganisationPersonJoin(organisationPersonId);

		// An empty list covers both an unknown id and one whose inner joins to organisation,
		// person or person_variables find no partner row.
		if (organisationPersonJoins.size() == 0) {
			return null;
		} else if (organisationPersonJoins.size() > 1) {
			// Since one organisation_person id is matched, more than one row can only come from a
			// joined table such as person_variables holding several rows for the same person.
			throw new IllegalArgumentException("Found [" + organisationPersonJoins.size() + "] instances of OrganisationPersonJoin for organisationPersonId = [" + organisationPersonId + "]; expected exactly one.");
		} else {
			return organisationPersonJoins.get(0);
		}
	}

	/**
	 * Walks organisation_person to its organisation and from there to every network_organisation
	 * row, returning one network id per row, so the list is empty when the organisation belongs to
	 * no network.
	 */
	@Override
	public List<Long> getNetworkIdsViaNetworkOrganisation(final Long organisationPersonId) {
		String sql = "SELECT network_organisation.network_id " +
				"FROM ((    organisation_person " +
				" JOIN organisation " +
				"   ON organisation_person.organisation_id = organisation.id) " +
				" JOIN network_organisation " +
				"    ON network_organisation.organisation_id = organisation.id) " +
				"WHERE organisation_person.id = ?";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			@Override @SuppressWarnings("resource")
			public List<Long> perform(PreparedStatement statement) throws Exception {
				// Only one placeholder exists, so the index is fixed at 1.
				JDBCHelper.setLong(statement, 1, organisationPersonId);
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
	 * Collects the organisation persons reached through every node of a workflow, its node
	 * positions, their participations and those participations' participants.
	 */
	@Override
	public List<OrganisationPerson> getActiveOrganisationPersonsByWorkflow(final Long workflowId) {
		// DISTINCT is needed because one organisation person can be reached through several nodes,
		// positions or participations; a NULL invalidated or inactive_flag counts as active here,
		// the same as 0.
		String sql = "SELECT DISTINCT " +
				getSelectClauseForDto() +
				"FROM ((((               workflow_node  " +
				"JOIN workflow_node_position " +
				"                                  ON workflow_node_position.workflow_node_id = workflow_node.id) " +
				"JOIN project_participation " +
				"                                   ON workflow_node_position.project_participation_id = project_participation.id) " +
				"JOIN project_participant " +
				"                                     ON project_participant.participation_id = project_participation.id) " +
				"JOIN organisation_person " +
				"                                     ON project_participant.organisation_person_id = organisation_person.id) " +
				"WHERE workflow_node.workflow_id = ?  " +
				"AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0) " +
				"AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPerson>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPerson> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				// The bound workflow id fills the workflow_node.workflow_id placeholder.
				JDBCHelper.setLong(statement, currIndex++, workflowId);

				ResultSet rs = statement.executeQuery();
				List<OrganisationPerson> ret = new ArrayList<OrganisationPerson>();
				while (rs.next()) {
					ret.add(fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
	}
	
	/**
	 * Same join path and activity filters as the workflow variant, restricted to one workflow_node
	 * by its id.
	 */
	@Override
	public List<OrganisationPerson> getActiveOrganisationPersonsByNode(final Long nodeId) {
		// DISTINCT again folds duplicates from several positions of the node that lead to the same
		// organisation person.
		String sql = "SELECT DISTINCT " +
				getSelectClauseForDto() +
				"FROM ((((               workflow_node  " +
				"JOIN workflow_node_position " +
				"                                  ON workflow_node_position.workflow_node_id = workflow_node.id) " +
				"JOIN project_participation " +
				"                                   ON workflow_node_position.project_participation_id = project_participation.id) " +
				"JOIN project_participant " +
				"                                     ON project_participant.participation_id = project_participation.id) " +
				"JOIN organisation_person " +
				"                                     ON project_participant.organisation_person_id = organisation_person.id) " +
				"WHERE workflow_node.id = ?  " +
				"AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0) " +
				"AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPerson>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPerson> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, nodeId);

				ResultSet rs = statement.executeQuery();
				List<OrganisationPerson> ret = new ArrayList<OrganisationPerson>();
				while (rs.next()) {
					ret.add(fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Same join path and activity filters again, restricted to a single workflow_node_position by
	 * its id.
	 */
	@Override
	public List<OrganisationPerson> getActiveOrganisationPersonsByPosition(final Long positionId) {
		// Even for one position DISTINCT matters, since a participation can have several
		// participants pointing to the same organisation person.
		String sql = "SELECT DISTINCT " +
				getSelectClauseForDto() +
				"FROM ((((               workflow_node  " +
				"JOIN workflow_node_position " +
				"                                  ON workflow_node_position.workflow_node_id = workflow_node.id) " +
				"JOIN project_participation " +
				"                                   ON workflow_node_position.project_participation_id = project_participation.id) " +
				"JOIN project_participant " +
				"                                     ON project_participant.participation_id = project_participation.id) " +
				"JOIN organisation_person " +
				"                                     ON project_participant.organisation_person_id = organisation_person.id) " +
				"WHERE workflow_node_position.id = ?  " +
				"AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0) " +
				"AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPerson>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPerson> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, positionId);

				ResultSet rs = statement.executeQuery();
				List<OrganisationPerson> ret = new ArrayList<OrganisationPerson>();
				while (rs.next()) {
					ret.add(fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	
	/**
	 * Returns one join per organisation person taking part in the project through a valid
	 * participation, with inactive participants and retired organisation persons filtered out
	 * inside the join conditions.
	 */
	@Override
	public List<OrganisationPersonJoin> getOrganisationPersonJoinForProjectParticipants(final Long projectId) {
		// The flags are compared with plain equality, so rows whose inactive_flag, retired_flag or
		// invalidated is NULL are excluded here, unlike in the workflow queries.
		String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"FROM       ((((((" +
				" project_participation " +
				" JOIN project_participant " +
				"       ON " +
				"       project_participant.participation_id = project_participation.id " +
				"       AND project_participant.inactive_flag = 0) " +
				" JOIN organisation_person " +
				"       ON project_participant.organisation_person_id = organisation_person.id " +
				"       AND organisation_person.retired_flag = 0) " +
				" JOIN organisation " +
				"             ON organisation_person.organisation_id = organisation.id) " +
				" JOIN person " +
				"                   ON organisation_person.person_id = person.id) " +
				" JOIN person_variables " +
				"         ON person_variables.person_id = person.id) " +
				" LEFT JOIN countries op_country" +
				" ON organisation_person.country_id = op_country.id)" +
				" WHERE project_participation.project_id = ? " +
				"AND project_participation.invalidated = 0 ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, projectId);

				ResultSet rs = statement.executeQuery();
				// Rows are first collected in full, because the de-duplication below needs all of
				// them before it can pick one per organisation person.
				List<OrganisationPersonJoin> rawResults = new ArrayList<OrganisationPersonJoin>();
				while (rs.next()) {
					rawResults.add(fillOrganisationPersonJoinFromResultSet(rs));
				}
				
				// Rule out duplicates (multiple participations for the same person in the same project).
				// It doesn't matter which one of the duplicates we get at this point.
				HashMap<Long, OrganisationPersonJoin> distinct = new HashMap<Long, OrganisationPersonJoin>();
				// HashMap.put overwrites earlier entries, so for rows with organisation person ids
				// 3, 3 and 4 the later row for 3 is kept and two entries result.
				for (OrganisationPersonJoin rawResult : rawResults) {
					distinct.put(rawResult.getOrganisationPersonId(), rawResult);
				}
				// The returned order follows the HashMap's iteration, not the order of the query
				// rows.
				return new ArrayList<OrganisationPersonJoin>(distinct.values());
			}
		});
	}
	
	/**
	 * Lists every organisation person that is not retired, whose person has invalidated = 0,
	 * together with its organisation.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getAllOrganisationPersonSelectionJoins() {
		// The WHERE clause treats a NULL retired_flag like 0, while the person join requires
		// invalidated to equal 0 exactly.
		String sql = "SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM (( organisation_person " +
				" JOIN person " +
				"               ON organisation_person.person_id = person.id AND person.invalidated = 0) " +
				" JOIN organisation " +
				"         ON organisation_person.organisation_id = organisation.id) " +
				"WHERE organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0 ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonSelectionJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonSelectionJoin> perform(PreparedStatement statement) throws Exception {
				// The query has no placeholders, so the statement is executed without binding
				// anything.
				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonSelectionJoin> ret = new ArrayList<OrganisationPersonSelectionJoin>();
				while (rs.next()) {
					ret.add(fillOrganisationPersonSelectionJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Returns the organisation persons referenced by network_person rows, each with its
	 * organisation and person.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getAllNetworkPersonOrganisationPersonSelectionJoins() {
		// DISTINCT folds an organisation person that appears in several network_person rows into a
		// single row.
		final String sql = "SELECT DISTINCT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM network_person " +
				"JOIN organisation_person ON network_person.organisation_person_id = organisation_person.id " +
				"JOIN organisation        ON organisation_person.organisation_id = organisation.id " +
				"JOIN person              ON organisation_person.person_id = person.id ";

		// The binder lambda is empty because the SQL holds no placeholders.
		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonSelectionJoinFromResultSet,
				statement -> {});
	}


	/**
	 * Finds the single main participant of a participation, requiring main_participant_flag = 1,
	 * inactive_flag = 0 and a non-retired organisation person.
	 */
	@Override
	public OrganisationPersonJoin getOrganisationPersonJoinByParticipationViaMainParticipant(final Long participationId) {
		final String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"FROM project_participation " +
				"JOIN project_participant       ON      project_participant.participation_id = project_participation.id " +
				"                                AND    project_participant.inactive_flag = 0 " +
				"                                AND    project_participant.main_participant_flag = 1 " +
				"JOIN organisation_person       ON project_participant.organisation_person_id = organisation_person.id " +
				"                                AND    organisation_person.retired_flag = 0 " +
				"JOIN organisation              ON organisation_person.organisation_id = organisation.id " +
				"JOIN person                    ON organisation_person.person_id = person.id " +
				"JOIN person_variables          ON person_variables.person_id = person.id " +
				"LEFT JOIN countries op_country ON organisation_person.country_id = op_country.id " +
				"WHERE project_participation.id = ? ";

		// getUniqueWithSql is used since one main participant per participation is expected; the
		// lambda binds the participation id as the only parameter.
		return QueryHelper.getUniqueWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, participationId);
				});
	}

	/**
	 * Starts from every participation in which any organisation person of the given person takes
	 * part, then lists all participants of those participations.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getParticipationSearchOrganisationPersonSelectionJoins(final Long personId) {
		// The LEFT JOINs keep a participation row even when a participant, its organisation person
		// or its person is missing; the organisation comes from the participation, not from the
		// participant's organisation person.
		String sql = "SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM (((((( organisation_person base_organisation_person " +
				" JOIN project_participant base_participant" +
				" ON base_participant.organisation_person_id = base_organisation_person.id) " +
				" JOIN project_participation base_participation" +
				" ON base_participant.participation_id = base_participation.id)" +
				" LEFT JOIN project_participant " +
				"   ON project_participant.participation_id = base_participation.id)" +
				" LEFT JOIN organisation_person " +
				"   ON project_participant.organisation_person_id = organisation_person.id) " +
				" LEFT JOIN person " +
				"   ON organisation_person.person_id = person.id) " +
				" LEFT JOIN organisation " +
				"  ON base_participation.organisation_id = organisation.id)" +
				"WHERE (base_participant.inactive_flag IS NULL OR base_participant.inactive_flag = 0)" +
				" AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0)" +
				" AND base_organisation_person.person_id = ? ";

		// Only the person id is bound; it fills the base_organisation_person.person_id placeholder
		// at the end of the WHERE clause.
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonSelectionJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonSelectionJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				JDBCHelper.setLong(statement, currIndex++, personId);

				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonSelectionJoin> ret = new ArrayList<OrganisationPersonSelectionJoin>();
				while (rs.next()) {
					ret.add(fillOrganisationPersonSelectionJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Lists non-retired organisation persons holding a certificate that may both sign and log in
	 * and whose validity end lies after a date the database derives from CURRENT_TIMESTAMP minus
	 * 30.
	 */
	@Override
	public List<OrganisationPersonJoin> getAllActiveOrganisationPersonJoins() {
		// Because certificate is inner-joined without DISTINCT, an organisation person with two
		// matching certificates appears twice; the date comparison uses the database clock, not
		// the JVM clock.
		String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"\n" +
				"     FROM organisation_person\n" +
				"     JOIN certificate          ON certificate.organisation_person_id = organisation_person.id\n" +
				"     JOIN organisation         ON organisation_person.organisation_id = organisation.id\n" +
				"     JOIN person               ON organisation_person.person_id = person.id\n" +
				"     JOIN person_variables     ON person_variables.person_id = person.id\n" +
				"LEFT JOIN countries op_country ON organisation_person.country_id = op_country.id\n" +
				"WHERE organisation_person.retired_flag = 0\n" +
				"     AND certificate.may_sign = 1 AND certificate.may_login = 1\n" +
				"     AND certificate.cert_valid_to > CAST(CURRENT_TIMESTAMP - 30 AS DATE)\n";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonJoin> perform(PreparedStatement statement) throws Exception {
				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonJoin> ret = new ArrayList<OrganisationPersonJoin>();
				while (rs.next()) {
					ret.add(fillOrganisationPersonJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}

	/**
	 * Returns the person's rows even when no organisation person qualifies: the organisation side
	 * is LEFT JOINed, so such a person still yields one row with empty organisation columns.
	 */
	@Override
	public List<OrganisationPersonJoin> getActiveOrganisationPersonJoinByPerson(final Long personId) {
		// An organisation person qualifies only if it is not retired and has a certificate allowed
		// to log in and sign whose validity range contains the current time bound below.
		String sql = "SELECT " +
				getOrganisationPersonJoinSelectClause() +
				"FROM      (((( person" +
				" JOIN person_variables " +
				"   ON person_variables.person_id = person.id) " +
				" LEFT JOIN organisation_person" +
				" ON organisation_person.person_id = person.id" +
				" AND (    organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0)" +
				" AND EXISTS (SELECT 1 FROM certificate WHERE certificate.organisation_person_id = organisation_person.id" +
				"                                         AND certificate.may_login = 1" +
				"                                         AND certificate.may_sign = 1" +
				"                                         AND certificate.cert_valid_from <= ?" +
				"                                         AND certificate.cert_valid_to >= ? ))" +
				" LEFT JOIN organisation " +
				"   ON organisation_person.organisation_id = organisation.id) " +
				" LEFT JOIN countries op_country" +
				" ON organisation_person.country_id = op_country.id)" +
				" WHERE person.id = ? AND (person.invalidated IS NULL OR person.invalidated = 0) ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationPersonJoin>>() {
			@Override @SuppressWarnings("resource")
			public List<OrganisationPersonJoin> perform(final PreparedStatement statement) throws Exception {
				// The JVM clock is converted to seconds with a fractional part, e.g. 12,345 ms
				// gives 12.345 seconds.
				Long currentUtcMillis = System.currentTimeMillis();
				Double currentUtcSeconds = currentUtcMillis.doubleValue() / 1000.0;
				int currIndex = 1;
				// The same instant is bound twice, first for cert_valid_from and then for
				// cert_valid_to, and the person id last, matching the placeholder order in the
				// SQL.
				JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
				JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
				JDBCHelper.setLong(statement, currIndex++, personId);

				ResultSet rs = statement.executeQuery();
				List<OrganisationPersonJoin> ret = new ArrayList<OrganisationPersonJoin>();
				while (rs.next()) {
					ret.add(fillOrganisationPersonJoinFromResultSet(rs));
				}
				return ret;
			}
		});
	}
	
	/**
	 * Lists the organisation persons of an organisation and, where it is a consortium, also of its
	 * member organisations.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getOrganisationPersonSelectionJoinsByOrganisation(final Long organisationId,
																								   final boolean onlyValidPerson) {
		// The LEFT JOIN keeps the start organisation when it has no members, and the IN list then
		// still matches start_org.id; the flag only adds invalidated = 0 to the person join, and
		// nothing else changes.
		final String sql = "SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"\n" +
				"     FROM organisation start_org\n" +
				"LEFT JOIN consortium_member   ON consortium_member.consortium_id = start_org.id\n" +
				"     JOIN organisation_person ON organisation_person.organisation_id IN (consortium_member.organisation_id, start_org.id)\n" +
				"     JOIN organisation        ON organisation.id = organisation_person.organisation_id\n" +
				"     JOIN person              ON person.id = organisation_person.person_id" + (onlyValidPerson ? " AND person.invalidated = 0" : "") + "\n" +
				"WHERE start_org.id = ?\n";

		// Only the start organisation id is bound; the flag is already part of the SQL text.
		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonSelectionJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, organisationId);
				});
	}
	
	
	/**
	 * Follows a document version to its document, the document's object planner, the planner's
	 * participation and that participation's active main participant.
	 */
	@Override
	public OrganisationPerson getPlannerMainParticipantOrgPersonByDocumentVersionId(final Long documentVersionId) {
		final String sql = "SELECT " +
				getSelectClauseForDto() +
				"FROM document_version " +
				"JOIN document              ON document_version.document_id = document.id " +
				"JOIN object_planner        ON document.object_planner_id = object_planner.id " +
				"JOIN project_participation ON object_planner.planner_id = project_participation.id " +
				"JOIN project_participant   ON     project_participant.participation_id = project_participation.id " +
				"                           AND project_participant.main_participant_flag = 1 " +
				"                           AND project_participant.inactive_flag = 0 " +
				"JOIN organisation_person   ON project_participant.organisation_person_id = organisation_person.id " +
				"WHERE document_version.id = ? ";

		// The filler adds the document version id as the only parameter, and a unique result is
		// expected.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				filler -> filler.addLong(documentVersionId));
	}


	/**
	 * Same path as the version-based lookup, starting directly at the document.
	 */
	@Override
	public OrganisationPerson getPlannerMainParticipantOrgPersonByDocumentId(final Long documentId) {
		final String sql = "SELECT " +
				getSelectClauseForDto() +
				"FROM document " +
				"JOIN object_planner        ON document.object_planner_id = object_planner.id " +
				"JOIN project_participation ON object_planner.planner_id = project_participation.id " +
				"JOIN project_participant   ON     project_participant.participation_id = project_participation.id " +
				"                           AND project_participant.main_participant_flag = 1 " +
				"                           AND project_participant.inactive_flag = 0 " +
				"JOIN organisation_person   ON project_participant.organisation_person_id = organisation_person.id " +
				"WHERE document.id = ? ";

		// The document id is the only parameter.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				filler -> filler.addLong(documentId));
	}


	/**
	 * Finds organisation persons linked to the order steps of the original document orders of a
	 * sub project, leaving out retired ones.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getOPJoinsBySubProjectViaOriginalRequest(final Long subProjectId) {
		// DISTINCT collapses an organisation person linked to several orders or steps into one
		// row.
		final String sql = "SELECT DISTINCT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"\n" +
				"FROM       original_document_order " +
				" JOIN organisation_person_order_step" +
				" ON original_document_order.request_id = organisation_person_order_step.order_step_id " +
				" JOIN organisation_person" +
				" ON organisation_person_order_step.organisation_person_id = organisation_person.id" +
				" AND organisation_person.retired_flag = 0 " +
				" JOIN organisation" +
				" ON organisation_person.organisation_id = organisation.id " +
				" JOIN person" +
				" ON organisation_person.person_id = person.id " +
				"WHERE original_document_order.sub_project_id = ? ";

		// One parameter, the sub project id, fills the single placeholder.
		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonSelectionJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					 JDBCHelper.setLong(statement, currIndex++, subProjectId);
				});
	}


	/**
	 * Collects receivers of original document order items in two ways, since receiver_id is
	 * matched both as an organisation_person id and as a project_participation id.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getOPJoinsBySubProjectViaOriginalReceiver(final Long subProjectId) {
		// The first branch reads receiver_id as an organisation person, the second reads it as a
		// participation and takes its active main participant; the outer DISTINCT * folds
		// duplicates across both branches, so the prefixed select clause supplies the column
		// labels the filler later reads.
		final String sql = "SELECT DISTINCT * FROM (\n" +
				"SELECT " +
				getPrefixedOrganisationPersonSelectionJoinSelectClause() +
				"\n" +
				"FROM       original_document_order " +
				" JOIN original_document_order_item " +
				" ON original_document_order_item.order_contract_id = original_document_order.id " +
				" JOIN organisation_person" +
				" ON original_document_order_item.receiver_id = organisation_person.id" +
				" AND organisation_person.retired_flag = 0 " +
				" JOIN organisation" +
				" ON organisation_person.organisation_id = organisation.id " +
				" JOIN person" +
				" ON organisation_person.person_id = person.id " +
				"WHERE original_document_order.sub_project_id = ? " +
				"UNION ALL " +
				"SELECT " +
				getPrefixedOrganisationPersonSelectionJoinSelectClause() +
				"\n" +
				"FROM       original_document_order " +
				" JOIN original_document_order_item " +
				" ON original_document_order_item.order_contract_id = original_document_order.id " +
				" JOIN project_participation" +
				" ON original_document_order_item.receiver_id = project_participation.id" +
				" AND project_participation.invalidated = 0 " +
				" JOIN project_participant" +
				" ON project_participant.participation_id = project_participation.id" +
				" AND project_participant.main_participant_flag = 1 " +
				" AND project_participant.inactive_flag = 0 " +
				" JOIN organisation_person" +
				" ON project_participant.organisation_person_id = organisation_person.id" +
				" AND organisation_person.retired_flag = 0 " +
				" JOIN organisation" +
				" ON organisation_person.organisation_id = organisation.id " +
				" JOIN person" +
				" ON organisation_person.person_id = person.id " +
				"WHERE original_document_order.sub_project_id = ? " +
				") AS a\n";

		// Both branches filter on the sub project, so the same id is bound twice in branch order.
		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonSelectionJoinFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, subProjectId);
					JDBCHelper.setLong(statement, currIndex++, subProjectId);
				});
	}


	/**
	 * Lists the main participants of an object list's active objects, reached once through each
	 * object's planner participation and once through its planner positions.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getOPSearchJoinsByObjectListId(final Long objectListId) {
		// UNION ALL keeps duplicates, so an organisation person reached by both paths or through
		// several objects appears more than once.
		final String sql = "SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM object JOIN object_planner           ON object_planner.object_id = object.id " +
			    "    JOIN project_participation    ON object_planner.planner_id = project_participation.id " +
			    "    JOIN project_participant      ON project_participant.participation_id = project_participation.id " +
				"                                AND project_participant.inactive_flag = 0 " +
				"                                AND project_participant.main_participant_flag = 1 " +
			    "    JOIN organisation_person      ON project_participant.organisation_person_id = organisation_person.id " +
			    "    JOIN organisation             ON organisation_person.organisation_id = organisation.id " +
			    "    JOIN person                   ON organisation_person.person_id = person.id " +
				"WHERE object.object_list_id = ? " +
				"AND object.inactive_flag = 0 " +
				"UNION ALL " +
				"SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM object JOIN object_planner           ON object_planner.object_id = object.id " +
				"    JOIN object_planner_position  ON object_planner_position.object_planner_id = object_planner.id " +
			    "    JOIN project_participation    ON object_planner_position.project_participation_id = project_participation.id " +
			    "    JOIN project_participant      ON project_participant.participation_id = project_participation.id " +
				"                                AND project_participant.inactive_flag = 0 " +
				"                                AND project_participant.main_participant_flag = 1 " +
			    "    JOIN organisation_person      ON project_participant.organisation_person_id = organisation_person.id " +
			    "    JOIN organisation             ON organisation_person.organisation_id = organisation.id " +
			    "    JOIN person                   ON organisation_person.person_id = person.id " +
				"WHERE object.object_list_id = ? " +
				"AND object.inactive_flag = 0 ";

		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonSelectionJoinFromResultSet,
				statement -> {
					// The id is bound twice, once for each branch's WHERE placeholder.
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, objectListId);
					JDBCHelper.setLong(statement, currIndex++, objectListId);
				});
	}


	/**
	 * Release counterpart of the object list lookup, reading the release tables of objects,
	 * planners and planner positions.
	 */
	@Override
	public List<OrganisationPersonSelectionJoin> getOPSearchJoinsByObjectListReleaseId(final Long objectListReleaseId) {
		// As in the non-release query, UNION ALL keeps duplicate rows from both branches.
		final String sql = "SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM object_release JOIN object_planner_release   ON object_planner_release.object_id = object_release.id " +
			    "    JOIN project_participation    ON object_planner_release.planner_id = project_participation.id " +
			    "    JOIN project_participant      ON project_participant.participation_id = project_participation.id " +
				"                                 AND project_participant.inactive_flag = 0 " +
				"                                 AND project_participant.main_participant_flag = 1 " +
			    "    JOIN organisation_person      ON project_participant.organisation_person_id = organisation_person.id " +
			    "    JOIN organisation             ON organisation_person.organisation_id = organisation.id " +
			    "    JOIN person                   ON organisation_person.person_id = person.id " +
				"WHERE object_release.object_list_release_id = ? " +
				"AND object_release.inactive_flag = 0 " +
				"UNION ALL " +
				"SELECT " +
				getOrganisationPersonSelectionJoinSelectClause() +
				"FROM object_release JOIN object_planner_release   ON object_planner_release.object_id = object_release.id " +
				"    JOIN object_planner_position_release ON object_planner_position_release.object_planner_id = object_planner_release.id " +
			    "    JOIN project_participation    ON object_planner_position_release.project_participation_id = project_participation.id " +
			    "    JOIN project_participant      ON project_participant.participation_id = project_participation.id " +
				"                                 AND project_participant.inactive_flag = 0 " +
				"                                 AND project_participant.main_participant_flag = 1 " +
			    "    JOIN organisation_person      ON project_participant.organisation_person_id = organisation_person.id " +
			    "    JOIN organisation             ON organisation_person.organisation_id = organisation.id " +
			    "    JOIN person                   ON organisation_person.person_id = person.id " +
				"WHERE object_release.object_list_release_id = ? " +
				"AND object_release.inactive_flag = 0 ";

		return QueryHelper.getListWithSql(this, sql,
				AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonSelectionJoinFromResultSet,
				statement -> {
					// Both placeholders take the same release id, in branch order.
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
					JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
				});
	}


	/**
	 * Returns the main participant of one planner position of the planner referenced by the given
	 * planner's as_built_reference, restricted to roles with project_flag 4.
	 */
	@Override
	public OrganisationPerson getAsBuiltContractorOrganisationPerson(final Long objectPlannerId) {
		// The positions are looked up on the referenced planner, not on the given one;
		// inactive_flag != 1 also drops rows where the flag is NULL, because that comparison
		// yields unknown.
		final String sql = "SELECT " +
				getSelectClauseForDto() +
				"\n" +
				"FROM object_planner\n" +
				"JOIN object_planner_position            ON object_planner_position.object_planner_id = object_planner.as_built_reference\n" +
				"JOIN object_planner_position_definition ON object_planner_position_definition.id = object_planner_position.definition_id\n" +
				"JOIN cdes_role                          ON cdes_role.id = object_planner_position.role_id\n" +
				"                                       AND cdes_role.project_flag = 4\n" +
				"JOIN project_participation              ON project_participation.id = object_planner_position.project_participation_id\n" +
				"JOIN project_participant                ON project_participant.participation_id = project_participation.id\n" +
				"                                       AND project_participant.main_participant_flag = 1\n" +
				"                                       AND project_participant.inactive_flag != 1\n" +
				"JOIN organisation_person                ON project_participant.organisation_person_id = organisation_person.id\n" +
				"WHERE object_planner.id =  ?\n" +
				"ORDER BY object_planner_position_definition.name\n" +
				QueryHelper.getLimitClause(this, "1") + "";

		// ORDER BY the definition name plus the limit clause makes the first position in name
		// order win when several match, so at most one row reaches the unique lookup.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(objectPlannerId));
	}

	/**
	 * Get active organisation persons who are active participants of a valid participation in the project.
	 */
	@Override
	public List<OrganisationPerson> getActiveOrganisationPersonsByProject(final Long projectId) {
		// Without DISTINCT, an organisation person taking part in several valid participations of
		// the project is returned once for each participant row; plain equality on the flags
		// excludes NULL values.
		final String sql = "SELECT " +
				getSelectClauseForDto() +
				"FROM project JOIN project_participation ON project_participation.project_id = project.id " +
				"JOIN project_participant   ON project_participant.participation_id = project_participation.id " +
				"JOIN organisation_person   ON project_participant.organisation_person_id = organisation_person.id " +
				"WHERE project.id = ? " +
				"AND project_participation.invalidated = 0 " +
				"AND project_participant.inactive_flag = 0 " +
				"AND organisation_person.retired_flag = 0 ";

		// The project id is the only parameter and fills the project.id placeholder.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, projectId);
				});
	}

}
