/*
 * Maps rows of the workflow table to Workflow objects and back, and builds SQL fragments for
 * selecting workflows alone or as part of a 43-column join with related workflow tables. The
 * constructor fixes the column order, which every reader and writer here follows by position: id,
 * workflow_template_id, create_trx, mut_trx, mut_ts. The select-clause builders produce column
 * lists, the fill methods read a result row by column index, and fillPreparedStatementFromDto
 * binds those five columns in the same order. update and updateBatch reject partially loaded
 * workflows before passing them to the inherited update logic. The lookup methods filter on
 * workflow_template_id through the inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowTemplate;
import at.cdes.api.joinDto.WorkflowJoin;
import at.cdes.impl.dao.GenWorkflowDAO;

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

@SuppressWarnings("unused")
public abstract class AbstractJdbcWorkflowDAO extends AbstrIdDAO<Workflow> implements GenWorkflowDAO {
	
	public AbstractJdbcWorkflowDAO() {
		// fillDtoFromResultSet reads columns and fillPreparedStatementFromDto binds parameters by
		// position in the order of this list, so a column added or moved here must be added or
		// moved in both methods.
		super(Workflow.class, "id", "workflow", new String[]{"id", "workflow_template_id", "create_trx", "mut_trx", "mut_ts"});
	}

	private static String getStringWithoutException(byte[] data) {
		// A null array gives null rather than failing; the UTF-8 catch only wraps the checked
		// exception, since every Java platform must support UTF-8.
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static byte[] getBytesWithoutException(String s) {
		// Unlike the decoding helper, there is no null check here, so a null string fails with
		// NullPointerException.
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	public static String getSelectNullClauseForDto() {
		// With no prefix, the result is "NULL,NULL,NULL,NULL,NULL " with no aliases.
		return getSelectNullClauseForDto(null);
	}

	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits one NULL for each of the five workflow columns, so it can stand where
		// getSelectClauseForDto would go and keep the column count the same; with prefix "w_" the
		// first item is "NULL AS w_id".
		return 
				"NULL" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id") +
				"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"workflow_template_id") +
				"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"create_trx") +
				"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_trx") +
				"," +
				"NULL" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_ts") +
				" ";
	}

	public static String getSelectClauseForDto() {
		// Qualifies the columns with the table name itself, so the query must not alias the
		// workflow table under another name.
		return getSelectClauseForDto("workflow", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// For example, ("wf", "p_") gives "wf.id AS p_id,wf.workflow_template_id AS
		// p_workflow_template_id,..." ending in a space, in the same order fillDtoFromResultSet
		// reads the columns.
		return 
				entityLocalName+"."+"id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id") +
				"," +
				entityLocalName+"."+"workflow_template_id" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"workflow_template_id") +
				"," +
				entityLocalName+"."+"create_trx" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"create_trx") +
				"," +
				entityLocalName+"."+"mut_trx" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_trx") +
				"," +
				entityLocalName+"."+"mut_ts" + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"mut_ts") +
				" ";
	}

    @Override
    protected Workflow fillDtoFromResultSet(ResultSet rs) throws SQLException {
    	// Counts up from 0 so the first read uses JDBC's first column, index 1; the row must begin
    	// with the five workflow columns in constructor order.
    	int columnIndex = 0;
    	Workflow ret = new Workflow();
	    columnIndex++;
	    ret.setId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTemplateId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setMutTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setMutTs(JDBCHelper.getLong(rs, columnIndex));
    	return ret;
    }

	/**
	 * The shared counter holds the index of the last column already read, so a caller can read
	 * several column groups from one row in turn; starting at 3 reads columns 4 to 8 and leaves
	 * the counter at 8.
	 */
	public static Workflow fillWorkflowFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		Workflow ret = new Workflow();
	    ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
	    ret.setWorkflowTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
	    ret.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
	    ret.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
	    ret.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	return ret;
	}

	public static Workflow fillWorkflowFromResultSet(ResultSet rs) throws SQLException {
		// Starting the counter at 0 reads columns 1 to 5, the same as fillDtoFromResultSet.
		return fillWorkflowFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Matches the five columns read by fillWorkflowFromResultSet and emitted by the
		// select-clause builders, so callers can skip past a workflow block in a joined row.
		return 5;
	}

	public static WorkflowJoin fillWorkflowJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads the 43 columns in the fixed order of getWorkflowJoinSelectClause and
		// getSelectClauseForWorkflowJoinUnion: 1-5 workflow, 6-7 activity position result, 8-14
		// entity, 15-20 node, 21-29 node position, 30-37 node template, 38-43 token.
		int columnIndex = 0;
    	WorkflowJoin ret = new WorkflowJoin();
	    columnIndex++;
	    ret.setWorkflowId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowWorkflowTemplateId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowCreateTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowMutTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowMutTs(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowActivityPositionResultWorkflowActivityId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowActivityPositionResultTokenInitiatorId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityWorkflowId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityWorkflowEntityStatusId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityInvalidated(JDBCHelper.getBoolean(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityCreateTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityMutTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowEntityMutTs(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeWorkflowId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeCreateTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeMutTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeMutTs(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionWorkflowNodeId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    // The two due dates are read as UTC seconds rather than as longs, unlike every other
	    // numeric column here.
	    ret.setWorkflowNodePositionDueDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionOptionalDueDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
	    columnIndex++;
	    // Text columns are read directly from the result set, not through JDBCHelper.
	    ret.setWorkflowNodePositionDueDateRemark(rs.getString(columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionCreateTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionMutTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodePositionMutTs(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateName(rs.getString(columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateWorkflowTemplateId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateIsStartNode(JDBCHelper.getBoolean(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplatePosition(JDBCHelper.getInt(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateHasMultiplePositions(JDBCHelper.getBoolean(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowNodeTemplateMandatory(JDBCHelper.getBoolean(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTokenId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTokenInitiatorPositionId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTokenOwnerPositionId(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTokenCreateTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTokenMutTrx(JDBCHelper.getLong(rs, columnIndex));
	    columnIndex++;
	    ret.setWorkflowTokenMutTs(JDBCHelper.getLong(rs, columnIndex));
    	return ret;
	}

	public static int getNumberOfWorkflowJoinAttributes() {
		// The sum of the group sizes 5 + 2 + 7 + 6 + 9 + 8 + 6, which must stay equal to the
		// columns read by fillWorkflowJoinFromResultSet.
		return 43;
	}

	/**
	 * Constructs a SELECT clause for a WorkflowJoin so that various "UNION ALL" SELECT's can be unified. 
	 * The method makes sure that all these UNION-ed select statements have a common set of attributes and are thus in the 
	 * same shape (but some of the values will be NULL).
	 */
	protected String getSelectClauseForWorkflowJoinUnion(String ... localNames) {
		// Example: ("workflow", "workflowToken") gives the five workflow columns, then 2 + 7 + 6 +
		// 9 + 8 = 32 NULLs, then the six token columns, 43 in all.
		String ret = "";
		// The set ignores duplicate names; names that match no group are ignored too, and with no
		// names every one of the 43 positions becomes NULL.
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Names are tested in their camel-case form, but the emitted columns are qualified with
		// snake-case table names, so each union branch must use the table names themselves in its
		// FROM clause.
		if(localNamesSet.contains("workflow")) {
			ret += "workflow.id, workflow.workflow_template_id, workflow.create_trx, workflow.mut_trx, workflow.mut_ts";
		}
		else {
			// The number of NULLs in each fallback must equal the number of columns in that group,
			// or the columns after it would shift and the union branches would not line up.
			ret += "NULL, NULL, NULL, NULL, NULL";
		}
		// Groups are always emitted in the same order whatever order the names were passed in,
		// which keeps positions aligned with fillWorkflowJoinFromResultSet.
		ret += ", ";
		if(localNamesSet.contains("workflowActivityPositionResult")) {
			ret += "workflow_activity_position_result.workflow_activity_id, workflow_activity_position_result.token_initiator_id";
		}
		else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("workflowEntity")) {
			ret += "workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts";
		}
		else {
			ret += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("workflowNode")) {
			ret += "workflow_node.id, workflow_node.workflow_id, workflow_node.workflow_node_template_id, workflow_node.create_trx, workflow_node.mut_trx, workflow_node.mut_ts";
		}
		else {
			ret += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("workflowNodePosition")) {
			ret += "workflow_node_position.id, workflow_node_position.workflow_node_id, workflow_node_position.project_participation_id, workflow_node_position.due_date, workflow_node_position.optional_due_date, workflow_node_position.due_date_remark, workflow_node_position.create_trx, workflow_node_position.mut_trx, workflow_node_position.mut_ts";
		}
		else {
			ret += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("workflowNodeTemplate")) {
			ret += "workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory";
		}
		else {
			ret += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("workflowToken")) {
			ret += "workflow_token.id, workflow_token.initiator_position_id, workflow_token.owner_position_id, workflow_token.create_trx, workflow_token.mut_trx, workflow_token.mut_ts";
		}
		else {
			ret += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return ret;
	}

    @Override
    public int update(Workflow dto) {
    	// A partial instance holds values only for some attributes, and
    	// fillPreparedStatementFromDto writes all five columns, so saving one would overwrite
    	// unread columns.
    	if(dto.isOnlyPartialInstance()) 
        	throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    	return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<Workflow> dtos) {
    	// Every instance is checked before the parent runs, so one partial workflow stops the
    	// whole batch and none of the rows is written.
    	for(Workflow dto : dtos) {
    		if(dto.isOnlyPartialInstance()) 
            	throw new UnsupportedOperationException(
            			"Instance is partial, i.e. maybe some of the attributes were not read from the database before." +
            			"  Please check the attributes clause of a corresponding JoinDto."
            	);
    	}
    	return super.updateBatch(dtos);
    }

	public static String getWorkflowJoinSelectClause() {
		// Lists the same 43 columns as getSelectClauseForWorkflowJoinUnion with every table
		// present, without aliases, so the query must join all seven tables under their own names.
		return "workflow.id, workflow.workflow_template_id, workflow.create_trx, workflow.mut_trx, workflow.mut_ts, " +
				"workflow_activity_position_result.workflow_activity_id, workflow_activity_position_result.token_initiator_id, " +
				"workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts, " +
				"workflow_node.id, workflow_node.workflow_id, workflow_node.workflow_node_template_id, workflow_node.create_trx, workflow_node.mut_trx, workflow_node.mut_ts, " +
				"workflow_node_position.id, workflow_node_position.workflow_node_id, workflow_node_position.project_participation_id, workflow_node_position.due_date, workflow_node_position.optional_due_date, workflow_node_position.due_date_remark, workflow_node_position.create_trx, workflow_node_position.mut_trx, workflow_node_position.mut_ts, " +
				"workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory, " +
				"workflow_token.id, workflow_token.initiator_position_id, workflow_token.owner_position_id, workflow_token.create_trx, workflow_token.mut_trx, workflow_token.mut_ts ";
	}

	public static String getPrefixedWorkflowJoinSelectClause() {
		// Each column gets a table-prefixed alias such as workflow_entity_create_trx, which keeps
		// names unique even though several tables share id, create_trx, mut_trx and mut_ts.
		return "workflow.id AS workflow_id, workflow.workflow_template_id AS workflow_workflow_template_id, workflow.create_trx AS workflow_create_trx, workflow.mut_trx AS workflow_mut_trx, workflow.mut_ts AS workflow_mut_ts, " +
				"workflow_activity_position_result.workflow_activity_id AS workflow_activity_position_result_workflow_activity_id, workflow_activity_position_result.token_initiator_id AS workflow_activity_position_result_token_initiator_id, " +
				"workflow_entity.id AS workflow_entity_id, workflow_entity.workflow_id AS workflow_entity_workflow_id, workflow_entity.workflow_entity_status_id AS workflow_entity_workflow_entity_status_id, workflow_entity.invalidated AS workflow_entity_invalidated, workflow_entity.create_trx AS workflow_entity_create_trx, workflow_entity.mut_trx AS workflow_entity_mut_trx, workflow_entity.mut_ts AS workflow_entity_mut_ts, " +
				"workflow_node.id AS workflow_node_id, workflow_node.workflow_id AS workflow_node_workflow_id, workflow_node.workflow_node_template_id AS workflow_node_workflow_node_template_id, workflow_node.create_trx AS workflow_node_create_trx, workflow_node.mut_trx AS workflow_node_mut_trx, workflow_node.mut_ts AS workflow_node_mut_ts, " +
				"workflow_node_position.id AS workflow_node_position_id, workflow_node_position.workflow_node_id AS workflow_node_position_workflow_node_id, workflow_node_position.project_participation_id AS workflow_node_position_project_participation_id, workflow_node_position.due_date AS workflow_node_position_due_date, workflow_node_position.optional_due_date AS workflow_node_position_optional_due_date, workflow_node_position.due_date_remark AS workflow_node_position_due_date_remark, workflow_node_position.create_trx AS workflow_node_position_create_trx, workflow_node_position.mut_trx AS workflow_node_position_mut_trx, workflow_node_position.mut_ts AS workflow_node_position_mut_ts, " +
				"workflow_node_template.id AS workflow_node_template_id, workflow_node_template.name AS workflow_node_template_name, workflow_node_template.workflow_template_id AS workflow_node_template_workflow_template_id, workflow_node_template.is_start_node AS workflow_node_template_is_start_node, workflow_node_template.position AS workflow_node_template_position, workflow_node_template.has_multiple_positions AS workflow_node_template_has_multiple_positions, workflow_node_template.role_type_id AS workflow_node_template_role_type_id, workflow_node_template.mandatory AS workflow_node_template_mandatory, " +
				"workflow_token.id AS workflow_token_id, workflow_token.initiator_position_id AS workflow_token_initiator_position_id, workflow_token.owner_position_id AS workflow_token_owner_position_id, workflow_token.create_trx AS workflow_token_create_trx, workflow_token.mut_trx AS workflow_token_mut_trx, workflow_token.mut_ts AS workflow_token_mut_ts ";
	}


    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, Workflow dto)
				throws SQLException {
		// Parameter indices 1 to 5 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getWorkflowTemplateId());
		// An existing creating transaction is kept; only a workflow without one takes the
		// transaction id bound to the current thread under this key.
		JDBCHelper.setLong(statement, 3, dto.getCreateTrx() != null ? dto.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// The mutating transaction is always the one bound to the current thread, whatever value
		// the object holds.
		JDBCHelper.setLong(statement, 4, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// The modification timestamp is always set to the current time in epoch milliseconds; the
		// object's own mut_ts is ignored.
		JDBCHelper.setLong(statement, 5, System.currentTimeMillis());
    }


	@Override
	public List<Workflow> getByWorkflowTemplate(WorkflowTemplate workflowTemplate) {
		// A null template fails with NullPointerException here before any query runs.
		return getByWorkflowTemplate(workflowTemplate.getId());
	}

	@Override
	public List<Workflow> getByWorkflowTemplate(final Long foreignEntityId) {
		// The condition uses a single placeholder, which the preparer below fills with the
		// template id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_template_id"), SQLValue.INSERT_VALUE);
	    return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null id fails here with NullPointerException when it is unboxed to long.
				statement.setLong(1, foreignEntityId);
			}
        });
	}

	@Override
	public List<Workflow> getByWorkflowTemplates(
			final Collection<Long> foreignEntityId) {
		// An empty collection returns a new empty list without querying, because an IN list with
		// no values could not be built.
		if(foreignEntityId.isEmpty()) {
			return new ArrayList<Workflow>();
		}
		// The array is sized from the collection, and the loop fills it in iteration order, one
		// SQLValue per id.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for(Iterator<Long> it = foreignEntityId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		// The condition is workflow_template_id IN (v1, v2, ...) over the values built above.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	    // This preparer binds nothing, because this condition is built from the values made by
	    // getSQLValueForId and has no placeholder for it to fill.
	    return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
        });
	}


}
