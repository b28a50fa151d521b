/*
 * Maps rows of the workflow_activity_notification_snippet table to
 * WorkflowActivityNotificationSnippet objects and back, on top of the id-based base DAO, which
 * receives the class, id column, table name and column list from the constructor. The column order
 * id, workflow_activity_id, organisation_person_id, send_time is shared by the select-clause
 * builders, both result-set readers, the statement filler and the attribute count, so all of them
 * must change together. The static helpers let other queries embed this entity's columns in joined
 * selects and read them back from a running column offset. Finders select by one or many workflow
 * activities or organisation persons, and updates refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;
import at.cdes.impl.dao.WorkflowActivityNotificationSnippetDAO;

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

public class JdbcWorkflowActivityNotificationSnippetDAO extends AbstrIdDAO<WorkflowActivityNotificationSnippet> 
	implements WorkflowActivityNotificationSnippetDAO {

	public JdbcWorkflowActivityNotificationSnippetDAO() {
		// This column list fixes the positions that fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds.
		super(
			WorkflowActivityNotificationSnippet.class, 
			"id", 
			"workflow_activity_notification_snippet", 
			new String[] { 
				"id", 
				"workflow_activity_id", 
				"organisation_person_id", 
				"send_time", 
			}
		);
	}

	/**
	 * Decodes bytes as UTF-8, and null input gives null. The checked UnsupportedEncodingException
	 * is rethrown unchecked because every JVM must support UTF-8.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes as UTF-8, wrapping the checked encoding exception in the same way as the decoding
	 * helper above.
	 */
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
	 * Emits one NULL per column, in the same order and count as getSelectClauseForDto, so a select
	 * can keep its column layout where no snippet row applies. With prefix "s_" the first item is
	 * "NULL AS s_id". With a null prefix no aliases are added.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_activity_id") + "," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + "," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "send_time") + " ";
	}
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_activity_notification_snippet",null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * Qualifies each column with entityLocalName and, if a prefix is given, aliases it. For
	 * example ("s", "p_") yields "s.id AS p_id,s.workflow_activity_id AS
	 * p_workflow_activity_id,..." with a trailing space, so a FROM clause can be appended
	 * directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + 
			entityLocalName + ".workflow_activity_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_activity_id") + "," + 
			entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + "," + 
			entityLocalName + ".send_time" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "send_time") + " ";
	}

	@Override
	protected WorkflowActivityNotificationSnippet fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so the pre-increment reads columns 1 to 4.
		int columnIndex = 0;
		WorkflowActivityNotificationSnippet workflowActivityNotificationSnippet = new WorkflowActivityNotificationSnippet();
		workflowActivityNotificationSnippet.setId(JDBCHelper.getLong(rs,++columnIndex));
		workflowActivityNotificationSnippet.setWorkflowActivityId(JDBCHelper.getLong(rs,++columnIndex));
		workflowActivityNotificationSnippet.setOrganisationPersonId(JDBCHelper.getLong(rs,++columnIndex));
		workflowActivityNotificationSnippet.setSendTime(JDBCHelper.getUtcSeconds(rs,++columnIndex));
		return workflowActivityNotificationSnippet;
	}
	

	/**
	 * Reads the four columns following the current value of columnIndex and leaves the counter on
	 * the last column read. A caller can then go on reading another entity's columns from the same
	 * row. Starting at 3, it reads columns 4 to 7 and leaves the counter at 7.
	 */
	public static WorkflowActivityNotificationSnippet fillWorkflowActivityNotificationSnippetFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		WorkflowActivityNotificationSnippet workflowActivityNotificationSnippet = new WorkflowActivityNotificationSnippet();
		workflowActivityNotificationSnippet.setId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		workflowActivityNotificationSnippet.setWorkflowActivityId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		workflowActivityNotificationSnippet.setOrganisationPersonId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		workflowActivityNotificationSnippet.setSendTime(JDBCHelper.getUtcSeconds(rs,columnIndex.incrementAndGet()));
		return workflowActivityNotificationSnippet;
	}

	public static WorkflowActivityNotificationSnippet fillWorkflowActivityNotificationSnippetFromResultSet(ResultSet rs) throws SQLException {
		// A counter starting at 0 makes this read columns 1 to 4, just like fillDtoFromResultSet.
		return fillWorkflowActivityNotificationSnippetFromResultSet(rs,new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns in the constructor list and in the select clauses, because
	 * callers use it to skip past this entity's columns.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	@Override
	public void deleteByWorkflowActivity(Long workflowActivityId) {
		// Removes every snippet of the given activity in one statement. A null id fails when
		// setLong unboxes it.
		String sql = "DELETE FROM workflow_activity_notification_snippet WHERE workflow_activity_id = ? ";
		this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++,workflowActivityId); 
				statement.execute();
				return null;
			}
		});
	}
	
	@Override
	public int update(WorkflowActivityNotificationSnippet dto) {
		// A partial instance lacks some attributes, so writing all columns back would overwrite
		// stored values with unset ones.
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
				"Instance is partial, i.e. attributes are not set.  Please check the attributes clause "
				+ "of a corresponding JoinDto."
			);
		}
		return super.update(dto);
	}
	
	
	@Override
	public int[] updateBatch(Collection<WorkflowActivityNotificationSnippet> dtos) {
		// The whole collection is checked before anything is written, so a single partial instance
		// stops the entire batch.
		for(Iterator<WorkflowActivityNotificationSnippet> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
					"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
					+ "Please check the attributes clause of a corresponding JoinDto."
				);
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActivityNotificationSnippet workflowActivityNotificationSnippet) 
		throws SQLException 
	{
		// Parameter positions 1 to 4 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1,workflowActivityNotificationSnippet.getId());
		JDBCHelper.setLong(statement, 2,workflowActivityNotificationSnippet.getWorkflowActivityId());
		JDBCHelper.setLong(statement, 3,workflowActivityNotificationSnippet.getOrganisationPersonId());
		JDBCHelper.setUtcSeconds(statement, 4,workflowActivityNotificationSnippet.getSendTime());
	}

	@Override
	public List<WorkflowActivityNotificationSnippet> getByWorkflowActivity(WorkflowActivity workflowActivity) {
		return getByWorkflowActivity(workflowActivity.getId());
	}

	@Override
	public List<WorkflowActivityNotificationSnippet> getByWorkflowActivity(final Long workflowActivityId) {
		// INSERT_VALUE renders a placeholder, which the preparer below fills at position 1 with
		// the activity id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "workflow_activity_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowActivityId);
			}
		});
	}

	@Override
	public List<WorkflowActivityNotificationSnippet> getByOrganisationPerson(OrganisationPerson organisationPerson) {
		return getByOrganisationPerson(organisationPerson.getId());
	}

	@Override
	public List<WorkflowActivityNotificationSnippet> getByOrganisationPerson(final Long organisationPersonId) {
		// Same pattern as getByWorkflowActivity, but on the organisation_person_id column.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	@Override
	public List<WorkflowActivityNotificationSnippet> getByWorkflowActivitys(Collection<Long> workflowActivityId) {
		// An empty collection returns an empty list without a query, since an empty IN list is not
		// valid SQL.
		if(workflowActivityId.isEmpty()) {
			return new ArrayList<WorkflowActivityNotificationSnippet>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[workflowActivityId.size()];
		int n = 0;
		for(Iterator<Long> it = workflowActivityId.iterator();it.hasNext();n++) {
			// Each id becomes an SQLValue inside the IN list instead of a placeholder, which is
			// why the statement preparer binds nothing.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "workflow_activity_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<WorkflowActivityNotificationSnippet> getByOrganisationPersons(
			Collection<Long> organisationPersonId) {
		// Same empty-input shortcut as getByWorkflowActivitys, here for the organisation person
		// ids.
		if(organisationPersonId.isEmpty()) {
			return new ArrayList<WorkflowActivityNotificationSnippet>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for(Iterator<Long> it = organisationPersonId.iterator();it.hasNext();n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		// The ids are already part of the condition built above, so there is nothing to bind.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	
}
