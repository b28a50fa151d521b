/*
 * Maps the project_participant table onto ProjectParticipant objects on top of AbstrIdDAO, and
 * builds SELECT column lists and result-set readers for that entity and for two join row shapes.
 * Column lists and readers are tied by position: each clause builder emits columns in a fixed
 * order, and the matching fill method reads them by 1-based index in that same order, so a change
 * to one must be repeated in the other. The getNumberOf methods report how many columns each
 * reader consumes. Writes go through the base class, with fillPreparedStatementFromDto binding six
 * parameters, and the finders filter on participation_id or organisation_person_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.ProjectParticipantJoin;
import at.cdes.impl.dao.GenProjectParticipantDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract, so only a subclass is instantiated; every query here targets the table and column list
 * handed to the base constructor.
 */
public abstract class AbstractJdbcProjectParticipantDAO extends AbstrIdDAO<ProjectParticipant> implements GenProjectParticipantDAO {

	public AbstractJdbcProjectParticipantDAO() {
		// The order of these six names is the order fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds by position, so reordering here without reordering
		// those two would put values in the wrong fields.
		super(ProjectParticipant.class, "id", "project_participant", new String[] { "id", "participation_id", "organisation_person_id", "inactive_flag", "main_participant_flag",
				"inactive_comment" });
	}

	/**
	 * Decodes bytes as UTF-8 and passes null through as null; the checked exception is wrapped
	 * unchecked, since UTF-8 is a charset every Java platform must support.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Unlike the decoder there is no null check, so a null s throws NullPointerException from
	 * getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Six bare NULL columns with no aliases, in the same slot order as getSelectClauseForDto.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Keeps this entity's six column slots filled with NULL; with prefix "x_" it yields "NULL AS
	 * x_id,NULL AS x_participation_id,..." ending in "NULL AS x_inactive_comment ", and the
	 * trailing space lets a caller append the next clause directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "id")  
+ ",NULL" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "participation_id")  
+ ",NULL" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "organisation_person_id")  
+ ",NULL" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "inactive_flag")  
+ ",NULL" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "main_participant_flag")  
+ ",NULL" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "inactive_comment")  
 + " ";
	}

	/**
	 * Uses the table name itself as the qualifier, so the query must not alias project_participant
	 * to something else.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("project_participant", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with entityLocalName and aliases it only when a prefix is given;
	 * ("pp", "x_") gives "pp.id AS x_id,pp.participation_id AS x_participation_id,..." through
	 * "pp.inactive_comment AS x_inactive_comment " with a trailing space.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "id")  
+ "," + entityLocalName + ".participation_id" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "participation_id")  
+ "," + entityLocalName + ".organisation_person_id" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "organisation_person_id")  
+ "," + entityLocalName + ".inactive_flag" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "inactive_flag")  
+ "," + entityLocalName + ".main_participant_flag" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "main_participant_flag")  
+ "," + entityLocalName + ".inactive_comment" + (null == columnNamePrefix ? "" : " AS " + columnNamePrefix + "inactive_comment")  
 + " ";
	}

	@Override
	protected ProjectParticipant fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at 0 and is incremented before each read because JDBC columns are 1-based, so
		// this reads columns 1 to 6 and assumes the row begins with this entity's columns.
		int columnIndex = 0;
		ProjectParticipant projectParticipant = new ProjectParticipant();
		columnIndex++;
		projectParticipant.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipant.setParticipationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipant.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipant.setInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		projectParticipant.setMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		// Plain getString, which by JDBC returns null for an SQL NULL comment.
		projectParticipant.setInactiveComment(rs.getString(columnIndex));
		return projectParticipant;
	}

	/**
	 * Reads six columns from a shared cursor: each incrementAndGet moves to the next column before
	 * reading, so a cursor at 14 reads columns 15 to 20 and is left at 20, ready for the next
	 * block's reader on the same row.
	 */
	public static ProjectParticipant fillProjectParticipantFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ProjectParticipant projectParticipant = new ProjectParticipant();
		projectParticipant.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectParticipant.setParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectParticipant.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectParticipant.setInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		projectParticipant.setMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		projectParticipant.setInactiveComment(rs.getString(columnIndex.incrementAndGet()));
		return projectParticipant;
	}

	public static ProjectParticipant fillProjectParticipantFromResultSet(ResultSet rs) throws SQLException {
		// A fresh cursor at 0 makes this read columns 1 to 6, the same as fillDtoFromResultSet.
		return fillProjectParticipantFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns both getSelectClauseForDto and the fill methods handle;
	 * change all three together.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	/**
	 * Reads columns 1 to 14 in the order of getProjectParticipantJoinSelectClause and of
	 * getSelectClauseForProjectParticipantJoinUnion.
	 */
	public static ProjectParticipantJoin fillProjectParticipantJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectParticipantJoin projectParticipantJoin = new ProjectParticipantJoin();
		columnIndex++;
		projectParticipantJoin.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipantJoin.setNetworkName(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipantJoin.setOrganisationPersonEmailAddress(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setOrganisationPersonOrganisationalUnitName(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setOrganisationPersonTelephoneNumber(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setOrganisationPersonMobileTelephoneNumber(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setOrganisationPersonFacsimileTelephoneNumber(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipantJoin.setPersonGivenName(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setPersonSurName(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		projectParticipantJoin.setProjectCode(rs.getString(columnIndex));
		columnIndex++;
		projectParticipantJoin.setProjectName(rs.getString(columnIndex));
		return projectParticipantJoin;
	}

	/**
	 * 14 is 2 network columns plus 6 organisation_person, 3 person and 3 project columns.
	 */
	public static int getNumberOfProjectParticipantJoinAttributes() {
		return 14;
	}

	/**
	 * Reads columns 1 to 19 in the order of getExecutingParticipationJoinSelectClause: three
	 * columns for each of the three participant aliases, then ten for project_participation.
	 */
	public static ExecutingParticipationJoin fillExecutingParticipationJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ExecutingParticipationJoin executingParticipationJoin = new ExecutingParticipationJoin();
		columnIndex++;
		executingParticipationJoin.setActualProxyParticipantId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setActualProxyParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setActualProxyParticipantOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setOverridingParticipantId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setOverridingParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setOverridingParticipantOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipantOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationRoleId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationComment(rs.getString(columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationCustomerId(rs.getString(columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(columnIndex));
		columnIndex++;
		// The invalidated column is read as an int, not a boolean like the other flags.
		executingParticipationJoin.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		executingParticipationJoin.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, columnIndex));
		return executingParticipationJoin;
	}

	/**
	 * 19 is 3 + 3 + 3 participant columns plus 10 project_participation columns.
	 */
	public static int getNumberOfExecutingParticipationJoinAttributes() {
		return 19;
	}

	/**
	 * Always emits 14 columns in the join reader's order, putting NULL where a table is not named,
	 * so every branch of a union lines up; ("project") gives eleven NULLs followed by "project.id,
	 * project.code, project.name". Unlike the fixed clauses it has no trailing space.
	 */
	protected String getSelectClauseForProjectParticipantJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		// The set only answers membership, so duplicate names do no harm and names other than the
		// four checked below are ignored.
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// {network}
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// {organisation_person}
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id, organisation_person.emailAddress, organisation_person.organisationalUnitName, organisation_person.telephoneNumber, organisation_person.mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// {person}
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// {project}
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Same scheme for the 19-column executing join: the keys actualProxyParticipant,
	 * overridingParticipant, projectParticipant and projectParticipation each switch in one block,
	 * and a missing block becomes NULLs of the same width.
	 */
	protected String getSelectClauseForExecutingParticipationJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// {actual_proxy_participant}
		if (localNamesSet.contains("actualProxyParticipant")) {
			result += "actual_proxy_participant.id, actual_proxy_participant.main_participant_flag, actual_proxy_participant.organisation_person_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// {overriding_participant}
		if (localNamesSet.contains("overridingParticipant")) {
			result += "overriding_participant.id, overriding_participant.main_participant_flag, overriding_participant.organisation_person_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// {project_participant}
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.main_participant_flag, project_participant.organisation_person_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// {project_participation}
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		} else {
			// Ten NULLs, to match the ten project_participation columns in the branch above.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	@Override
	public int update(ProjectParticipant dto) {
		// Checked before any SQL runs, so a partially loaded object cannot overwrite unread
		// columns with its unset values.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ProjectParticipant> dtos) {
		// Every element is checked before the base call, so one partial instance rejects the whole
		// batch and nothing is written; an empty collection passes straight through.
		Iterator<ProjectParticipant> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	public static String getProjectParticipantJoinSelectClause() {
		// Unaliased and ending in a space; the column order is what
		// fillProjectParticipantJoinFromResultSet expects.
		return "network.id, network.name, organisation_person.id, organisation_person.emailAddress, organisation_person.organisationalUnitName, organisation_person.telephoneNumber, organisation_person.mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber, person.id, person.givenName, person.surName, project.id, project.code, project.name ";
	}

	public static String getPrefixedProjectParticipantJoinSelectClause() {
		// Same columns aliased as table_column, e.g. organisation_person.id AS
		// organisation_person_id, so the plain column names no longer clash between tables.
		return "network.id AS network_id, network.name AS network_name, organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, organisation_person.telephoneNumber AS organisation_person_telephoneNumber, organisation_person.mobileTelephoneNumber AS organisation_person_mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber AS organisation_person_facsimileTelephoneNumber, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name ";
	}

	public static String getExecutingParticipationJoinSelectClause() {
		return "actual_proxy_participant.id, actual_proxy_participant.main_participant_flag, actual_proxy_participant.organisation_person_id, overriding_participant.id, overriding_participant.main_participant_flag, overriding_participant.organisation_person_id, project_participant.id, project_participant.main_participant_flag, project_participant.organisation_person_id, project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id ";
	}

	public static String getPrefixedExecutingParticipationJoinSelectClause() {
		// Aliased form of the 19 executing join columns, in the same order, also ending in a
		// space.
		return "actual_proxy_participant.id AS actual_proxy_participant_id, actual_proxy_participant.main_participant_flag AS actual_proxy_participant_main_participant_flag, actual_proxy_participant.organisation_person_id AS actual_proxy_participant_organisation_person_id, overriding_participant.id AS overriding_participant_id, overriding_participant.main_participant_flag AS overriding_participant_main_participant_flag, overriding_participant.organisation_person_id AS overriding_participant_organisation_person_id, project_participant.id AS project_participant_id, project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participant.organisation_person_id AS project_participant_organisation_person_id, project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id ";
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ProjectParticipant projectParticipant) throws SQLException {
		// Parameters 1 to 6 follow the constructor's column order, with the id bound first.
		JDBCHelper.setLong(statement, 1, projectParticipant.getId());
		JDBCHelper.setLong(statement, 2, projectParticipant.getParticipationId());
		JDBCHelper.setLong(statement, 3, projectParticipant.getOrganisationPersonId());
		JDBCHelper.setBoolean(statement, 4, projectParticipant.getInactiveFlag());
		JDBCHelper.setBoolean(statement, 5, projectParticipant.getMainParticipantFlag());
		// setString with a null comment stores SQL NULL, as JDBC defines.
		statement.setString(6, projectParticipant.getInactiveComment());
	}

	@Override
	public List<ProjectParticipant> getByParticipation(final ProjectParticipation projectParticipation) {
		// Delegates by id, so a null projectParticipation throws NullPointerException here.
		return getByParticipation(projectParticipation.getId());
	}

	@Override
	public List<ProjectParticipant> getByParticipation(final Long projectParticipationId) {
		// One placeholder, for the single value the preparer below binds at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "participation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null projectParticipationId throws
				// NullPointerException when it is unboxed.
				statement.setLong(1, projectParticipationId);
			}
		});
	}

	@Override
	public List<ProjectParticipant> getByOrganisationPerson(final OrganisationPerson organisationPerson) {
		// Delegates by id; a null organisationPerson throws NullPointerException.
		return getByOrganisationPerson(organisationPerson.getId());
	}

	@Override
	public List<ProjectParticipant> getByOrganisationPerson(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Same unboxing as in getByParticipation: a null organisationPersonId throws
				// NullPointerException.
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	@Override
	public List<ProjectParticipant> getByParticipations(final Collection<Long> projectParticipationId) {
		// An empty collection returns a new empty list at once and skips the query, so no IN
		// condition with zero values is built.
		if (projectParticipationId.isEmpty()) {
			return new ArrayList<ProjectParticipant>();
		} else {
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		Iterator<Long> it = projectParticipationId.iterator();
		while (it.hasNext()) {
			// Each id becomes an SQL value from getSQLValueForId and is placed into the condition
			// itself rather than as a placeholder, which is why the preparer below binds nothing.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// A collection of n ids yields an IN condition on participation_id with n entries in one
		// parenthesised, comma-separated list; duplicate ids are kept as separate entries.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
		}
	}

	@Override
	public List<ProjectParticipant> getByOrganisationPersons(final Collection<Long> organisationPersonId) {
		// Mirrors getByParticipations for organisation_person_id, including the early empty result
		// for an empty collection.
		if (organisationPersonId.isEmpty()) {
			return new ArrayList<ProjectParticipant>();
		} else {
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		Iterator<Long> it = organisationPersonId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// n ids give n entries in the IN list, built the same way as in getByParticipations.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing to bind, since the ids are already in the condition.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
		}
	}

}
