/*
 * Maps rows of the organisation_person_order_step table, which links an order step to an
 * organisation person by two numeric ids, to OrganisationPersonOrderStep objects and back, on top
 * of AbstrIdDAO. Static clause builders and fill methods let joined queries select these two
 * columns and read them back at a known offset. Instance methods look rows up by one foreign key,
 * either a single bound id or an IN list of ids. All reads and writes depend on the column order
 * order_step_id, organisation_person_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.OrganisationPersonOrderStep;
import at.cdes.impl.dao.OrganisationPersonOrderStepDAO;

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

public class JdbcOrganisationPersonOrderStepDAO extends AbstrIdDAO<OrganisationPersonOrderStep> implements OrganisationPersonOrderStepDAO {

	
	/**
	 * The column array order must match the read order in fillDtoFromResultSet and the bind order
	 * in fillPreparedStatementFromDto.
	 */
	public JdbcOrganisationPersonOrderStepDAO() {
		super(OrganisationPersonOrderStep.class, "orderStepId", "organisation_person_order_step", new String[] { "order_step_id", "organisation_person_id" });
	}

	
	/**
	 * Null input gives null; the checked encoding exception is rethrown unchecked.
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
	 * Mirrors getSelectClauseForDto in column count and aliases; prefix "p_" gives "NULL AS
	 * p_order_step_id,NULL AS p_organisation_person_id " and null gives "NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id"))
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id"))
				+ " " ;
	}

	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("organisation_person_order_step", null);
	}

	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	
	/**
	 * For alias "s" and prefix "p_" this yields "s.order_step_id AS
	 * p_order_step_id,s.organisation_person_id AS p_organisation_person_id "; without a prefix the
	 * columns keep their own names.
	 */
	public static String getSelectClauseForDto(String entityLocalName,
			String columnNamePrefix) {
		return entityLocalName + ".order_step_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "order_step_id")) 
				+ "," + entityLocalName + ".organisation_person_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id")) + " " ;
	}

	
	/**
	 * Reads columns 1 and 2, so the row must start with these columns in constructor order.
	 */
	protected OrganisationPersonOrderStep fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		OrganisationPersonOrderStep organisationPersonOrderStep = new OrganisationPersonOrderStep();
		columnIndex++;
		organisationPersonOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		organisationPersonOrderStep.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		return organisationPersonOrderStep;
	}

	
	/**
	 * The cursor is raised before each read and left on the last column read, so the caller can
	 * continue with the next entity's columns; a cursor at 3 reads columns 4 and 5 and ends at 5.
	 */
	public static OrganisationPersonOrderStep fillOrganisationPersonOrderStepFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		OrganisationPersonOrderStep organisationPersonOrderStep = new OrganisationPersonOrderStep();
		organisationPersonOrderStep.setOrderStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		organisationPersonOrderStep.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return organisationPersonOrderStep;
	}

	
	public static OrganisationPersonOrderStep fillOrganisationPersonOrderStepFromResultSet(ResultSet rs)
			throws SQLException {
		return fillOrganisationPersonOrderStepFromResultSet(rs, new AtomicInteger(0));
	}

	
	/**
	 * Matches the two columns produced by the clause builders and consumed by the fill methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	
	/**
	 * A partial instance throws before the superclass update runs.
	 */
	public int update(OrganisationPersonOrderStep dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	
	/**
	 * All DTOs are checked first, so one partial instance stops the whole batch before
	 * super.updateBatch.
	 */
	public int[] updateBatch(Collection<OrganisationPersonOrderStep> dtos) {
		for(Iterator<OrganisationPersonOrderStep> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	
	/**
	 * Binds parameters 1 and 2 in constructor column order.
	 */
	protected void fillPreparedStatementFromDto(PreparedStatement statement, OrganisationPersonOrderStep organisationPersonOrderStep) throws SQLException {
		JDBCHelper.setLong(statement, 1, organisationPersonOrderStep.getOrderStepId());
		JDBCHelper.setLong(statement, 2, organisationPersonOrderStep.getOrganisationPersonId());
	}

	
	public List<OrganisationPersonOrderStep> getByOrderStep(OrderStep orderStep) {
		return getByOrderStep(orderStep.getId());
	}

	
	/**
	 * The single placeholder is bound as parameter 1; a null orderStepId fails when setLong
	 * unboxes it.
	 */
	public List<OrganisationPersonOrderStep> getByOrderStep(final Long orderStepId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_step_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}

	
	public List<OrganisationPersonOrderStep> getByOrganisationPerson(OrganisationPerson organisationPerson) {
		return getByOrganisationPerson(organisationPerson.getId());
	}

	
	/**
	 * Same pattern on organisation_person_id; a null id fails when unboxed.
	 */
	public List<OrganisationPersonOrderStep> getByOrganisationPerson(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}
	
	/**
	 * An empty collection returns a new empty list without querying. Otherwise the ids, in
	 * iteration order and with duplicates kept, become SQLValues from getSQLValueForId inside an
	 * IN list. The preparer binds nothing, since the condition has no INSERT_VALUE placeholder.
	 */
	public List<OrganisationPersonOrderStep> getByOrderSteps(Collection<Long> orderStepId)
	{
		if(orderStepId.isEmpty())
			return new ArrayList<OrganisationPersonOrderStep>();
		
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
	public List<OrganisationPersonOrderStep> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		if(organisationPersonId.isEmpty())
			return new ArrayList<OrganisationPersonOrderStep>();
		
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
	
}
