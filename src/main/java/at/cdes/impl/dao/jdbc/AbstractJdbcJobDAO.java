/*
 * Maps rows of the table "job" to Job DTOs and back, builds SQL column lists for plain and joined
 * job queries, and looks up jobs by organisation person, network or project. The 17 job columns
 * appear in one fixed order in the constructor, the select-clause builders, both result-set
 * readers and the statement binder, so a column change must be made in all of them. The joined
 * layout has 29 columns and is built by getJobJoinSelectClause, getPrefixedJobJoinSelectClause or
 * getSelectClauseForJobJoinUnion, then read by fillJobJoinFromResultSet. Writes take the
 * transaction id from a thread-bound resource, so they must run on a thread where that resource is
 * bound.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Job;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.JobJoin;
import at.cdes.impl.dao.GenJobDAO;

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

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract base for the job DAO: it supplies column mapping, SQL fragments and foreign-key
 * lookups, and passes identity handling and the generic queries through to AbstrIdDAO.
 */
public abstract class AbstractJdbcJobDAO extends AbstrIdDAO<Job> implements GenJobDAO {
	public AbstractJdbcJobDAO() {
		// Passes the id column "id", the table "job" and the column order to the base class.
		// fillDtoFromResultSet reads positions 1 to 17 and fillPreparedStatementFromDto binds 1 to
		// 17 in exactly this order, so this array and those methods must stay aligned.
		super(Job.class, "id", "job", new String[]{"id", "type", "organisation_person_id", "network_id", "project_id", "parameters", "start_strategy", "state", "uuid", "start_timestamp", "end_timestamp", "size", "result", "log", "create_trx", "mut_trx", "mut_ts"});
	}


	/**
	 * Decodes UTF-8 bytes, and null input gives null. The Java platform must support UTF-8, so the
	 * checked exception is wrapped in a RuntimeException and callers need not declare it.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Encodes as UTF-8 with the same exception wrapping as getStringWithoutException. Unlike that
	 * method, there is no null check, so a null s throws NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Gives 17 bare NULL columns without aliases, for a query part that must fill the job column
	 * positions when there is no job row.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}


	/**
	 * Example: with prefix "j_" the result is "NULL AS j_id,NULL AS j_type,...,NULL AS j_mut_ts ".
	 * The prefix is joined directly to the column name, so it must carry its own separator. The
	 * trailing space lets a caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parameters") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_strategy") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "state") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "uuid") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_timestamp") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "end_timestamp") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "size") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "log") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}


	/**
	 * Uses "job", the table name given to the constructor, as the qualifier, which fits queries
	 * that do not alias the table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("job", null);
	}


	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}


	/**
	 * Example: ("j", "x_") gives "j.id AS x_id,j.type AS x_type,...,j.mut_ts AS x_mut_ts ". A null
	 * prefix gives the plain qualified names "j.id,j.type,...". The columns are in constructor
	 * order so that the positional readers can consume them.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName + ".type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + "," + entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + "," + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + "," + entityLocalName + ".project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") + "," + entityLocalName + ".parameters" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parameters") + "," + entityLocalName + ".start_strategy" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_strategy") + "," + entityLocalName + ".state" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "state") + "," + entityLocalName + ".uuid" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "uuid") + "," + entityLocalName + ".start_timestamp" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_timestamp") + "," + entityLocalName + ".end_timestamp" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "end_timestamp") + "," + entityLocalName + ".size" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "size") + "," + entityLocalName + ".result" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result") + "," + entityLocalName + ".log" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "log") + "," + entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," + entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," + entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}


	/**
	 * cc is incremented before each read, so the reads use JDBC's 1-based indexes 1 to 17. The
	 * query must therefore start with the job columns in constructor order, with no other columns
	 * before them.
	 */
	@Override
	protected Job fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int cc = 0;

		Job job = new Job();

		cc++; job.setId(JDBCHelper.getLong(rs, cc));
		cc++; job.setType(JDBCHelper.getInt(rs, cc));
		cc++; job.setOrganisationPersonId(JDBCHelper.getLong(rs, cc));
		cc++; job.setNetworkId(JDBCHelper.getLong(rs, cc));
		cc++; job.setProjectId(JDBCHelper.getLong(rs, cc));
		cc++; job.setParameters(rs.getString(cc));
		cc++; job.setStartStrategy(JDBCHelper.getInt(rs, cc));
		cc++; job.setState(JDBCHelper.getInt(rs, cc));
		cc++; job.setUuid(rs.getString(cc));
		cc++; job.setStartTimestamp(JDBCHelper.getLong(rs, cc));
		cc++; job.setEndTimestamp(JDBCHelper.getLong(rs, cc));
		cc++; job.setSize(JDBCHelper.getLong(rs, cc));
		cc++; job.setResult(rs.getString(cc));
		cc++; job.setLog(rs.getString(cc));
		cc++; job.setCreateTrx(JDBCHelper.getLong(rs, cc));
		cc++; job.setMutTrx(JDBCHelper.getLong(rs, cc));
		cc++; job.setMutTs(JDBCHelper.getLong(rs, cc));

		return job;
	}


	/**
	 * Reads a job block that may sit anywhere in a wider row. columnIndex holds the index of the
	 * last column already consumed, and each read pre-increments it. Example: a counter at 3,
	 * after three create_trx columns, reads columns 4 to 20 and is left at 20, ready for the next
	 * entity's block.
	 */
	public static Job fillJobFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {

		Job job = new Job();

		job.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		job.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setParameters(rs.getString(columnIndex.incrementAndGet()));
		job.setStartStrategy(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		job.setState(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		job.setUuid(rs.getString(columnIndex.incrementAndGet()));
		job.setStartTimestamp(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setEndTimestamp(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setSize(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setResult(rs.getString(columnIndex.incrementAndGet()));
		job.setLog(rs.getString(columnIndex.incrementAndGet()));
		job.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		job.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return job;
	}


	/**
	 * A counter starting at 0 reads columns 1 to 17, the same positions that fillDtoFromResultSet
	 * uses.
	 */
	public static Job fillJobFromResultSet(ResultSet rs) throws SQLException {
		return fillJobFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Must match the number of columns that fillJobFromResultSet consumes, so that callers can
	 * compute the offset of the next block.
	 */
	public static int getNumberOfDtoAttributes() {
		return 17;
	}


	/**
	 * Reads the 29-column join layout by position: 3 create_trx columns, 17 job columns, then 2
	 * network, 1 organisation_person, 3 person and 3 project columns. It fits the output of
	 * getJobJoinSelectClause, getPrefixedJobJoinSelectClause and getSelectClauseForJobJoinUnion.
	 */
	public static JobJoin fillJobJoinFromResultSet(ResultSet rs) throws SQLException {
		int cc = 0;

		JobJoin jobJoin = new JobJoin();

		cc++; jobJoin.setCreateTrxId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setCreateTrxFromTs(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setCreateTrxToTs(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobType(JDBCHelper.getInt(rs, cc));
		cc++; jobJoin.setJobOrganisationPersonId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobNetworkId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobProjectId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobParameters(rs.getString(cc));
		cc++; jobJoin.setJobStartStrategy(JDBCHelper.getInt(rs, cc));
		cc++; jobJoin.setJobState(JDBCHelper.getInt(rs, cc));
		cc++; jobJoin.setJobUuid(rs.getString(cc));
		cc++; jobJoin.setJobStartTimestamp(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobEndTimestamp(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobSize(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobResult(rs.getString(cc));
		cc++; jobJoin.setJobLog(rs.getString(cc));
		cc++; jobJoin.setJobCreateTrx(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobMutTrx(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setJobMutTs(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setNetworkId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setNetworkName(rs.getString(cc));
		cc++; jobJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setPersonId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setPersonGivenName(rs.getString(cc));
		cc++; jobJoin.setPersonSurName(rs.getString(cc));
		cc++; jobJoin.setProjectId(JDBCHelper.getLong(rs, cc));
		cc++; jobJoin.setProjectCode(rs.getString(cc));
		cc++; jobJoin.setProjectName(rs.getString(cc));

		return jobJoin;
	}


	/**
	 * 3 + 17 + 2 + 1 + 3 + 3 = 29, the number of columns that fillJobJoinFromResultSet reads.
	 */
	public static int getNumberOfJobJoinAttributes() {
		return 29;
	}


	/**
	 * Builds the same 29-column layout as getJobJoinSelectClause, but puts NULLs in place of each
	 * group whose name is not passed, so that query parts joining different tables keep the same
	 * column count and positions. The names are matched exactly as written: "CreateTrx", "job",
	 * "network", "organisationPerson", "person", "project". Other names are ignored and duplicates
	 * collapse in the set. Example: ("job", "network") gives three NULLs, the job and network
	 * columns, then seven NULLs.
	 */
	protected String getSelectClauseForJobJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}

		if(localNamesSet.contains("CreateTrx")) {
			result += "create_trx.id, create_trx.from_ts, create_trx.to_ts";
		} else {
			result += "NULL, NULL, NULL";
		}
		// The separator is added after every group except the last, so the result has no trailing
		// comma and, unlike the other clause builders, no trailing space.
		result += ", ";

		if(localNamesSet.contains("job")) {
			result += "job.id, job.type, job.organisation_person_id, job.network_id, job.project_id, job.parameters, job.start_strategy, job.state, job.uuid, job.start_timestamp, job.end_timestamp, job.size, job.result, job.log, job.create_trx, job.mut_trx, job.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";

		if(localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";

		if(localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";

		if(localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";

		if(localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		return result;
	}


	/**
	 * fillPreparedStatementFromDto binds every attribute of the DTO, so a partial instance would
	 * write its unset attributes as they stand. Such instances are rejected before anything
	 * reaches the base class.
	 */
	@Override
	public int update(Job dto) {
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}


	/**
	 * The whole collection is checked before delegating, so a single partial element aborts the
	 * batch before any row is passed to super.updateBatch.
	 */
	@Override
	public int[] updateBatch(Collection<Job> dtos) {
		Iterator<Job> it = dtos.iterator();
		while(it.hasNext()) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}


	/**
	 * Unaliased 29-column list in fillJobJoinFromResultSet order. The query must join its tables
	 * under the names create_trx, job, network, organisation_person, person and project.
	 */
	public static String getJobJoinSelectClause() {
		return "create_trx.id, create_trx.from_ts, create_trx.to_ts, job.id, job.type, job.organisation_person_id, job.network_id, job.project_id, job.parameters, job.start_strategy, job.state, job.uuid, job.start_timestamp, job.end_timestamp, job.size, job.result, job.log, job.create_trx, job.mut_trx, job.mut_ts, network.id, network.name, organisation_person.id, person.id, person.givenName, person.surName, project.id, project.code, project.name ";
	}


	/**
	 * Same columns and order as getJobJoinSelectClause, each aliased as table_column (job.id AS
	 * job_id), which keeps repeated names such as id distinct. Positional reading is unchanged.
	 */
	public static String getPrefixedJobJoinSelectClause() {
		return "create_trx.id AS create_trx_id, create_trx.from_ts AS create_trx_from_ts, create_trx.to_ts AS create_trx_to_ts, job.id AS job_id, job.type AS job_type, job.organisation_person_id AS job_organisation_person_id, job.network_id AS job_network_id, job.project_id AS job_project_id, job.parameters AS job_parameters, job.start_strategy AS job_start_strategy, job.state AS job_state, job.uuid AS job_uuid, job.start_timestamp AS job_start_timestamp, job.end_timestamp AS job_end_timestamp, job.size AS job_size, job.result AS job_result, job.log AS job_log, job.create_trx AS job_create_trx, job.mut_trx AS job_mut_trx, job.mut_ts AS job_mut_ts, network.id AS network_id, network.name AS network_name, organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name ";
	}


	/**
	 * Binds 17 parameters in constructor order; 1 to 14 come from the DTO. For create_trx, the DTO
	 * value is kept if set, otherwise the thread-bound transaction id is used. mut_trx always
	 * takes the thread-bound id and mut_ts the current time in milliseconds. Example: a job with
	 * null createTrx on a thread bound to id 42 gets 42 in both 15 and 16. The bound value is cast
	 * to Long, so a value of another type throws ClassCastException.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Job job) throws SQLException {
		JDBCHelper.setLong(statement, 1, job.getId());
		JDBCHelper.setInt(statement, 2, job.getType());
		JDBCHelper.setLong(statement, 3, job.getOrganisationPersonId());
		JDBCHelper.setLong(statement, 4, job.getNetworkId());
		JDBCHelper.setLong(statement, 5, job.getProjectId());
		statement.setString(6, job.getParameters());
		JDBCHelper.setInt(statement, 7, job.getStartStrategy());
		JDBCHelper.setInt(statement, 8, job.getState());
		statement.setString(9, job.getUuid());
		JDBCHelper.setLong(statement, 10, job.getStartTimestamp());
		JDBCHelper.setLong(statement, 11, job.getEndTimestamp());
		JDBCHelper.setLong(statement, 12, job.getSize());
		statement.setString(13, job.getResult());
		statement.setString(14, job.getLog());
		JDBCHelper.setLong(statement, 15, job.getCreateTrx() != null ? job.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 16, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// The timestamp is taken each time a statement is filled, so the rows of one batch can get
		// different mut_ts values.
		JDBCHelper.setLong(statement, 17, System.currentTimeMillis());
	}


	/**
	 * Delegates using the entity's id; a null organisationPerson throws NullPointerException here.
	 */
	@Override
	public List<Job> getByOrganisationPerson(final OrganisationPerson organisationPerson) {
		return getByOrganisationPerson(organisationPerson.getId());
	}


	/**
	 * Filters on organisation_person_id = ? and binds the id at index 1 when the preparer runs.
	 * setLong takes a primitive long, so a null id fails by unboxing at that point.
	 */
	@Override
	public List<Job> getByOrganisationPerson(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}


	@Override
	public List<Job> getByNetwork(final Network network) {
		return getByNetwork(network.getId());
	}


	@Override
	public List<Job> getByNetwork(final Long networkId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, networkId);
			}
		});
	}


	@Override
	public List<Job> getByProject(final Project project) {
		return getByProject(project.getId());
	}


	@Override
	public List<Job> getByProject(final Long projectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectId);
			}
		});
	}


	@Override
	public List<Job> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		if(organisationPersonId.isEmpty()) {
			return new ArrayList<Job>();
		}
		// The array is sized from size() and filled in iteration order; duplicate ids each get an
		// entry.
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		Iterator<Long> it = organisationPersonId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// The ids go into the IN list through getSQLValueForId and no INSERT_VALUE placeholder is
		// used, so the preparer below has nothing to bind.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}


	@Override
	public List<Job> getByNetworks(Collection<Long> networkId) {
		if(networkId.isEmpty()) {
			return new ArrayList<Job>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		Iterator<Long> it = networkId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}


	@Override
	public List<Job> getByProjects(Collection<Long> projectId) {
		if(projectId.isEmpty()) {
			return new ArrayList<Job>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int n = 0;
		Iterator<Long> it = projectId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
