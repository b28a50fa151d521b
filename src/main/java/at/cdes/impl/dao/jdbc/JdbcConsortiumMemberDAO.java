/*
 * Maps consortium_member rows, each pairing a consortium_id with an organisation_id, onto
 * ConsortiumMember objects on top of AbstrIdDAO, which gets the table, id property and column list
 * from the constructor. Static helpers build the column list, or a list of NULLs of the same
 * width, and read the two columns back from a caller-supplied position so joined queries can embed
 * member columns among others. Writes go through fillPreparedStatementFromDto in the constructor's
 * column order, and update paths reject partial instances first. Lookups by consortium or
 * organisation build an SQLCondition and let getListWithCondition run it.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ConsortiumMember;
import at.cdes.api.dto.Organisation;
import at.cdes.impl.dao.ConsortiumMemberDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcConsortiumMemberDAO extends AbstrIdDAO<ConsortiumMember> implements ConsortiumMemberDAO {
	/**
	 * The column order, consortium_id then organisation_id, is the order
	 * fillPreparedStatementFromDto binds and fillDtoFromResultSet reads, so all three must change
	 * together.
	 */
	public JdbcConsortiumMemberDAO() {
		super(ConsortiumMember.class, "consortiumId", "consortium_member", new String[] {
				"consortium_id",
						"organisation_id"
				});
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits one NULL per DTO column, matching getSelectClauseForDto and getNumberOfDtoAttributes
	 * in count. For example, prefix "cm_" gives "NULL AS cm_consortium_id,NULL AS
	 * cm_organisation_id " and a null prefix gives "NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
				"NULL" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "consortium_id") + "," +
						"NULL" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "organisation_id") +
						" ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("consortium_member", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with entityLocalName and aliases it when a prefix is given. For
	 * example, ("m", "x_") gives "m.consortium_id AS x_consortium_id,m.organisation_id AS
	 * x_organisation_id ". The trailing space lets callers append the next clause directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
				entityLocalName + ".consortium_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "consortium_id") + "," +
						entityLocalName + ".organisation_id" +
						(columnNamePrefix == null? "" : " AS " + columnNamePrefix + "organisation_id") +
						" ";
	}

	@Override
	protected ConsortiumMember fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 and 2 by position, so the result set must begin with the columns in
		// getSelectClauseForDto's order.
		int columnIndex = 0;
		ConsortiumMember consortiumMember = new ConsortiumMember();
		consortiumMember.setConsortiumId(JDBCHelper.getLong(rs, ++columnIndex));
		consortiumMember.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		return consortiumMember;
	}

	/**
	 * columnIndex is a shared cursor holding the last column already read, and each read
	 * increments it first. A value of 3 reads columns 4 and 5 and leaves 5 for the next helper on
	 * the same joined row.
	 */
	public static ConsortiumMember fillConsortiumMemberFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		ConsortiumMember consortiumMember = new ConsortiumMember();
		consortiumMember.setConsortiumId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		consortiumMember.setOrganisationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return consortiumMember;
	}

	public static ConsortiumMember fillConsortiumMemberFromResultSet(ResultSet rs) throws SQLException {
		return fillConsortiumMemberFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns produced by the select-clause builders above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;

	}

	@Override
	public void deleteByConsortium(final Long consortiumId) {
		final String sql = "DELETE FROM consortium_member WHERE consortium_id = ? ";
		this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// setLong takes a primitive, so a null consortiumId throws NullPointerException on
				// unboxing before the statement runs. Otherwise every row of that consortium is
				// removed.
				statement.setLong(currIndex++, consortiumId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteByOrganisation(final Long organisationId) {
		// Removes every membership of the organisation across all consortiums, with the same
		// unboxing rule for a null id.
		final String sql = "DELETE FROM consortium_member WHERE organisation_id = ? ";
		this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, organisationId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public int update(ConsortiumMember dto) {
		// A partial instance is rejected before the base class writes any column.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ConsortiumMember> dtos) {
		// Every element is checked before super.updateBatch runs, so one partial instance rejects
		// the whole batch and nothing is written.
		for (Iterator<ConsortiumMember> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ConsortiumMember consortiumMember) throws SQLException {
		//	"consortium_id", "organisation_id"
		JDBCHelper.setLong(statement, 1, consortiumMember.getConsortiumId());
		JDBCHelper.setLong(statement, 2, consortiumMember.getOrganisationId());
	}

	@Override
	public List<ConsortiumMember> getByConsortium(Organisation organisation) {
		// The organisation's id is matched against consortium_id, so the organisation is treated
		// as the consortium itself.
		return getByConsortium(organisation.getId());
	}

	@Override
	public List<ConsortiumMember> getByConsortium(final Long organisationId) {
		// The condition has one placeholder, bound to organisationId as parameter 1 by the
		// preparer below.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "consortium_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationId);
			}
		}); }

	@Override
	public List<ConsortiumMember> getByOrganisation(Organisation organisation) {
		return getByOrganisation(organisation.getId());
	}

	@Override
	public List<ConsortiumMember> getByOrganisation(final Long organisationId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationId);
			}
		}); }

	@Override
	public List<ConsortiumMember> getByConsortiums(Collection<Long> organisationId) {
		// An empty collection returns an empty list without querying, so no empty IN list is
		// built.
		if (organisationId.isEmpty())
			return new ArrayList<ConsortiumMember>();

		// Each id becomes its own SQLValue through getSQLValueForId, and the values are matched
		// against consortium_id. The preparer binds nothing, so the ids reach the query only
		// through these values.
		SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationId.iterator(); it.hasNext(); ++n)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "consortium_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<ConsortiumMember> getByOrganisations(Collection<Long> organisationId) {
		// Works like getByConsortiums but matches against organisation_id.
		if (organisationId.isEmpty())
			return new ArrayList<ConsortiumMember>();

		SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationId.iterator(); it.hasNext(); ++n)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
