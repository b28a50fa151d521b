/*
 * Maps rows of the organisation_order_step table, which links an order step, an organisation
 * person and an organisation by their numeric ids, to OrganisationOrderStep objects and back, on
 * top of AbstrIdDAO. The static clause builders and static fill methods let other queries select
 * these columns inside a join and read them back at a known offset. The instance methods serve
 * this DAO's own lookups. Every read and write depends on one fixed column order: order_step_id,
 * organisation_person_id, organisation_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationOrderStep;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.impl.dao.OrganisationOrderStepDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcOrganisationOrderStepDAO extends AbstrIdDAO<OrganisationOrderStep> implements OrganisationOrderStepDAO {

	
	/**
	 * The column array order must match the order fillDtoFromResultSet reads and
	 * fillPreparedStatementFromDto binds, so all three change together.
	 */
	public JdbcOrganisationOrderStepDAO() {
		super(OrganisationOrderStep.class, "orderStepId", "organisation_order_step", new String[] { "order_step_id", "organisation_person_id", "organisation_id" });
	}

	
	/**
	 * Null input gives null; the checked encoding exception is rethrown unchecked so callers need
	 * no throws clause.
	 */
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
	 * Yields the same column count and aliases as getSelectClauseForDto, so either can fill the
	 * same slot of a select list; prefix "p_" gives "NULL AS p_order_step_id,NULL AS
	 * p_organisation_person_id,NULL AS p_organisation_id " and null gives "NULL,NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id"))
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id"))
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_id"))
				+ " " ;
	}

	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("organisation_order_step", null);
	}

	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	
	/**
	 * For alias "s" and prefix "p_" this yields "s.order_step_id AS
	 * p_order_step_id,s.organisation_person_id AS p_organisation_person_id,s.organisation_id AS
	 * p_organisation_id "; the trailing space lets callers append the next keyword directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName,
			String columnNamePrefix) {
		return entityLocalName + ".order_step_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id")) 
				+ "," + entityLocalName + ".organisation_person_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id")) + "," + entityLocalName + ".organisation_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_id")) + " " ;
	}

	
	/**
	 * Reads columns 1 to 3, so the row must begin with these columns in constructor order; the
	 * index is raised before each read because JDBC counts from 1.
	 */
	protected OrganisationOrderStep fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		OrganisationOrderStep organisationOrderStep = new OrganisationOrderStep();
		columnIndex++;
		organisationOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		organisationOrderStep.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		organisationOrderStep.setOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		return organisationOrderStep;
	}

	
	/**
	 * The shared cursor is raised before each read and left on the last column read, so several
	 * DTOs can be decoded from one joined row in turn; a cursor at 4 reads columns 5, 6 and 7 and
	 * ends at 7.
	 */
	public static OrganisationOrderStep fillOrganisationOrderStepFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		OrganisationOrderStep organisationOrderStep = new OrganisationOrderStep();
		organisationOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		organisationOrderStep.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		organisationOrderStep.setOrganisationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return organisationOrderStep;
	}

	
	public static OrganisationOrderStep fillOrganisationOrderStepFromResultSet(ResultSet rs)
			throws SQLException {
		return fillOrganisationOrderStepFromResultSet(rs, new AtomicInteger(0));
	}

	
	/**
	 * Matches the columns produced by the clause builders and consumed by the fill methods, so
	 * callers can step past this entity's columns.
	 */
	public static int getNumberOfDtoAttributes() {
		return 3;
	}

	
	/**
	 * A partial instance throws before the superclass update runs.
	 */
	public int update(OrganisationOrderStep dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	
	/**
	 * Every DTO is checked first, so one partial instance throws and super.updateBatch is never
	 * reached for any of them.
	 */
	public int[] updateBatch(Collection<OrganisationOrderStep> dtos) {
		for(Iterator<OrganisationOrderStep> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	
	/**
	 * Binds parameters 1 to 3 in constructor column order.
	 */
	protected void fillPreparedStatementFromDto(PreparedStatement statement, OrganisationOrderStep organisationOrderStep) throws SQLException {
		JDBCHelper.setLong(statement, 1, organisationOrderStep.getOrderStepId());
		JDBCHelper.setLong(statement, 2, organisationOrderStep.getOrganisationPersonId());
		JDBCHelper.setLong(statement, 3, organisationOrderStep.getOrganisationId());
	}

	
	public List<OrganisationOrderStep> getByOrderStep(OrderStep orderStep) {
		return getByOrderStep(orderStep.getId());
	}

	
	/**
	 * The single INSERT_VALUE placeholder is bound as parameter 1; orderStepId must not be null,
	 * because setLong unboxes it.
	 */
	public List<OrganisationOrderStep> getByOrderStep(final Long orderStepId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}

	
	public List<OrganisationOrderStep> getByOrganisationPerson(OrganisationPerson organisationPerson) {
		return getByOrganisationPerson(organisationPerson.getId());
	}

	
	/**
	 * Same pattern as getByOrderStep; a null id fails when unboxed.
	 */
	public List<OrganisationOrderStep> getByOrganisationPerson(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	
	public List<OrganisationOrderStep> getByOrganisation(Organisation organisation) {
		return getByOrganisation(organisation.getId());
	}

	
	/**
	 * Same pattern on organisation_id; a null id fails when unboxed.
	 */
	public List<OrganisationOrderStep> getByOrganisation(final Long organisationId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationId);
			}
		});
	}
	
	/**
	 * An empty collection returns a new empty list without querying. Otherwise each id becomes one
	 * SQLValue from getSQLValueForId, in iteration order and with duplicates kept, and the values
	 * form a parenthesised comma list for the IN condition. The preparer binds nothing because the
	 * condition has no INSERT_VALUE placeholder.
	 */
	public List<OrganisationOrderStep> getByOrderSteps(Collection<Long> orderStepId)
	{
		if(orderStepId.isEmpty())
			return new ArrayList<OrganisationOrderStep>();
		
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for(Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ++n)
		{
			foreignEntityValues[n] = getSQLValueForId(it.next());			
		}		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same as getByOrderSteps but filters organisation_person_id.
	 */
	public List<OrganisationOrderStep> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		if(organisationPersonId.isEmpty())
			return new ArrayList<OrganisationOrderStep>();
		
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for(Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); ++n)
		{
			foreignEntityValues[n] = getSQLValueForId(it.next());	
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same as getByOrderSteps but filters organisation_id; an empty collection skips the query.
	 */
	public List<OrganisationOrderStep> getByOrganisations(Collection<Long> organisationId) {
		if(organisationId.isEmpty())
			return new ArrayList<OrganisationOrderStep>();
		
		SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
		int n = 0;
		for(Iterator<Long> it = organisationId.iterator(); it.hasNext(); ++n)
		{
			foreignEntityValues[n] = getSQLValueForId(it.next());	
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
}
