/*
 * Maps rows of the workflow_action_token_deletion table, whose only column is workflow_action_id,
 * to WorkflowActionTokenDeletion objects on top of AbstrIdDAO. The constructor names
 * workflowActionId as the id and workflow_action_id as the only column, so each row is identified
 * by its workflow action id. Reading uses column position 1 and writing uses parameter 1. The
 * static select helpers and the cursor-based reader let this column be read as part of a wider
 * joined row. The lookups filter on that column for one workflow action or for many.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenDeletion;
import at.cdes.impl.dao.WorkflowActionTokenDeletionDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowActionTokenDeletionDAO extends AbstrIdDAO<WorkflowActionTokenDeletion> implements WorkflowActionTokenDeletionDAO
{
  public JdbcWorkflowActionTokenDeletionDAO()
  {
    super(WorkflowActionTokenDeletion.class, "workflowActionId", "workflow_action_token_deletion", new String[] {"workflow_action_id"
          });
  }

  private static String getStringWithoutException(byte[] data)
  {
    if (data == null) {
      return null;
    } else {
      try {
        // Every Java platform must support UTF-8, so this catch only turns the checked exception
        // into an unchecked one.
        return new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // Should never happen ;-)
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * No null check here, so a null string throws NullPointerException in getBytes.
   */
  private static byte[] getBytesWithoutException(String s)
  {
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Will never happen ;-)
      throw new RuntimeException(e);
    }
  }

  public static String getSelectNullClauseForDto()
  {
    return getSelectNullClauseForDto(null);
  }

  public static String getSelectNullClauseForDto(String columnNamePrefix)
  {
    // Emits one NULL, aliased to prefix plus workflow_action_id when a prefix is given; with "p_"
    // this is "NULL AS p_workflow_action_id " with a trailing space, the same shape
    // getSelectClauseForDto gives for that prefix.
    return  "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + " ";
  }

  public static String getSelectClauseForDto()
  {
    return getSelectClauseForDto("workflow_action_token_deletion", null);
  }

  public static String getSelectClauseForDto(String entityLocalName)
  {
    return getSelectClauseForDto(entityLocalName, null);
  }

  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix)
  {
    // With alias "d" and prefix "p_" this yields "d.workflow_action_id AS p_workflow_action_id ";
    // the no-argument variant uses the table name as the alias and no prefix.
    return  entityLocalName + ".workflow_action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + " ";
  }

  @Override
  protected WorkflowActionTokenDeletion fillDtoFromResultSet(ResultSet rs) throws SQLException
  {
    // Reads only column 1, so the query must select workflow_action_id first.
    int columnIndex = 0;

    WorkflowActionTokenDeletion workflowActionTokenDeletion = new WorkflowActionTokenDeletion();

    columnIndex++;
    workflowActionTokenDeletion.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));

    return workflowActionTokenDeletion;
  }

  /**
   * Reads the column one past the cursor and advances it by one; a cursor at 5 reads column 6 and
   * is left at 6 for the next reader of the row.
   */
  public static WorkflowActionTokenDeletion fillWorkflowActionTokenDeletionFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException
  {
    WorkflowActionTokenDeletion workflowActionTokenDeletion = new WorkflowActionTokenDeletion();

    workflowActionTokenDeletion.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    return workflowActionTokenDeletion;
  }

  public static WorkflowActionTokenDeletion fillWorkflowActionTokenDeletionFromResultSet(ResultSet rs) throws SQLException
  {
    return fillWorkflowActionTokenDeletionFromResultSet(rs, new AtomicInteger(0));
  }

  public static int getNumberOfDtoAttributes()
  {
    // Equals the one column the readers consume and the select clauses emit.
    return 1;
  }

  @Override
  public int update(WorkflowActionTokenDeletion dto)
  {
    // A partial instance is refused before the superclass update runs.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<WorkflowActionTokenDeletion> dtos)
  {
    // Every element is checked before super.updateBatch, so one partial instance throws before any
    // update of the batch is issued.
    for (WorkflowActionTokenDeletion dto : dtos) {
      if (dto.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }

  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionTokenDeletion workflowActionTokenDeletion) throws SQLException
  {
    // Parameter 1 is the only column and is also the id.
    JDBCHelper.setLong(statement, 1, workflowActionTokenDeletion.getWorkflowActionId());
  }

  public java.util.List<WorkflowActionTokenDeletion> getByWorkflowAction(WorkflowAction workflowAction)
  {
    // Only the action's id is used; a null action throws NullPointerException.
    return getByWorkflowAction(workflowAction.getId());
  }

  public java.util.List<WorkflowActionTokenDeletion> getByWorkflowAction(Long workflowActionId)
  {
    // INSERT_VALUE leaves one placeholder, filled below as parameter 1.
    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {

          @Override
          public void fillInsertValues(PreparedStatement statement) throws SQLException
          {
            // The Long is unboxed here, so a null id throws NullPointerException.
            statement.setLong(1, workflowActionId);
          }
        });
  }

  @Override
  public java.util.List<WorkflowActionTokenDeletion> getByWorkflowActions(java.util.Collection<Long> workflowActionId)
  {
    // An empty collection returns a new empty list without a query, because an SQL IN list needs
    // at least one value.
    if (workflowActionId.isEmpty()) {
      return new java.util.ArrayList<>();
    }
    // getSQLValueForId builds one SQLValue per element, duplicates included.
    final SQLValue[] foreignEntityValues = new SQLValue[workflowActionId.size()];
    int n = 0;
    for (Long e : workflowActionId) {
      foreignEntityValues[n] = getSQLValueForId(e);
      ++n;
    }

    final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_action_id"),
                                              SQLConstruct.commaParenthesis(foreignEntityValues));

    // The ids are built into the IN list, so the preparer has nothing to bind.
    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException
      {
      }
    });
  }
}
