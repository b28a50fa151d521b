/*
 * Maps rows of the workflow_action_precondition table to WorkflowActionPrecondition objects and
 * back, on top of the generic AbstrIdDAO, which gets the table, the id column and the column list
 * from the constructor. fillDtoFromResultSet reads rows by column position and
 * fillPreparedStatementFromDto writes them by parameter position, both in the constructor's column
 * order, so all three must change together. Static helpers build SELECT column lists and read a
 * precondition out of a wider row through a caller-owned AtomicInteger column cursor. Lookups by
 * node template, entity status or action listener build an SQLCondition on the matching foreign
 * key column and run it through getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowActionListener;
import at.cdes.api.dto.WorkflowActionPrecondition;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.impl.dao.WorkflowActionPreconditionDAO;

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

public class JdbcWorkflowActionPreconditionDAO
    extends AbstrIdDAO<WorkflowActionPrecondition>
    implements WorkflowActionPreconditionDAO
{
  public JdbcWorkflowActionPreconditionDAO()
  {
    // Five columns in all, the count getNumberOfDtoAttributes returns and the number of NULLs
    // getSelectNullClauseForDto emits.
    super(WorkflowActionPrecondition.class, "id",
        "workflow_action_precondition",
        new String[] { "id", "type", "workflow_node_template_id",
        "workflow_entity_status_id", "workflow_action_listener_id"
          });
  }

  /**
   * Decodes bytes as UTF-8 and passes null through as null.
   */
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
   * Encodes as UTF-8; unlike the decoding helper there is no null check, so a null string fails in
   * getBytes with NullPointerException.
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

  /**
   * With no prefix the result is five bare NULLs separated by commas, with a trailing space.
   */
  public static String getSelectNullClauseForDto()
  {
    return getSelectNullClauseForDto(null);
  }

  public static String getSelectNullClauseForDto(
      String columnNamePrefix)
  {
    // Emits one NULL per column, in the same order and with the same aliases getSelectClauseForDto
    // gives for the same prefix, so both produce the same column shape; with prefix "p_" the text
    // begins "NULL AS p_id,NULL AS p_type," and ends "NULL AS p_workflow_action_listener_id ".
    return
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + 
                 ","+
        "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + 
                 ","+
        "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_template_id") + 
                 ","+
        "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_entity_status_id") + 
                 ","+
        "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_listener_id") + 
                 " ";
  }

  /**
   * Qualifies every column with the table name itself and adds no aliases.
   */
  public static String getSelectClauseForDto()
  {
    return getSelectClauseForDto("workflow_action_precondition", null);
  }

  public static String getSelectClauseForDto(String entityLocalName)
  {
    return getSelectClauseForDto(entityLocalName, null);
  }

  public static String getSelectClauseForDto(
      String entityLocalName, String columnNamePrefix)
  {
    // Each column is qualified with the given alias and, when a prefix is set, renamed to prefix
    // plus column name; for alias "w" and prefix "p_" the first entry is "w.id AS p_id" and the
    // text ends "w.workflow_action_listener_id AS p_workflow_action_listener_id ", with no leading
    // comma.
    return
      entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + 
                 ","+
        entityLocalName + ".type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + 
                 ","+
        entityLocalName + ".workflow_node_template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_template_id") + 
                 ","+
        entityLocalName + ".workflow_entity_status_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_entity_status_id") + 
                 ","+
        entityLocalName + ".workflow_action_listener_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_listener_id") + 
                 " ";
  }

  /**
   * Reads positions 1 to 5 of the current row, so the query must select these columns first and in
   * constructor order; the ids go through JDBCHelper.getLong and the type through
   * JDBCHelper.getInt.
   */
  @Override
  protected WorkflowActionPrecondition fillDtoFromResultSet(ResultSet rs)
      throws SQLException
  {
    int columnIndex = 0;

    WorkflowActionPrecondition workflowActionPrecondition = new WorkflowActionPrecondition();

    columnIndex++;
    workflowActionPrecondition.setId(JDBCHelper.getLong(rs, columnIndex));
    columnIndex++;
    workflowActionPrecondition.setType(JDBCHelper.getInt(rs, columnIndex));
    columnIndex++;
    workflowActionPrecondition.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
    columnIndex++;
    workflowActionPrecondition.setWorkflowEntityStatusId(JDBCHelper.getLong(rs, columnIndex));
    columnIndex++;
    workflowActionPrecondition.setWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex));

    return workflowActionPrecondition;
  }

  /**
   * Starts one past the cursor's current value and leaves the cursor on the last column read; a
   * cursor at 3 reads columns 4 to 8 and is left at 8, so the next reader of the same row
   * continues at 9.
   */
  public static WorkflowActionPrecondition fillWorkflowActionPreconditionFromResultSet(
        ResultSet rs, final AtomicInteger columnIndex) throws SQLException
  {
    WorkflowActionPrecondition workflowActionPrecondition = new WorkflowActionPrecondition();

    workflowActionPrecondition.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    workflowActionPrecondition.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
    workflowActionPrecondition.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    workflowActionPrecondition.setWorkflowEntityStatusId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    workflowActionPrecondition.setWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    return workflowActionPrecondition;
  }

  public static WorkflowActionPrecondition fillWorkflowActionPreconditionFromResultSet(
        ResultSet rs) throws SQLException
  {
    // A fresh cursor at 0 makes this read columns 1 to 5, like fillDtoFromResultSet.
    return fillWorkflowActionPreconditionFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Must stay equal to the number of columns the readers consume and the select clauses emit.
   */
  public static int getNumberOfDtoAttributes()
  {
    return 5;
  }

  @Override
  public int update(WorkflowActionPrecondition dto)
  {
    // A partial instance is refused before anything reaches the superclass update.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException(
          "Instance is partial, i.e. attributes are not "
              + "set.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<WorkflowActionPrecondition> dtos)
  {
    // Every element is checked before super.updateBatch is called, so a single partial instance
    // anywhere in the collection throws before any update of the batch is issued.
    for (WorkflowActionPrecondition dto : dtos) {
      if (dto.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException(
            "Instance is partial, i.e. maybe some of the "
                + "attributes were not read from the database before.  Please check the attributes clause of a "
                + "corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }


  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement,
      WorkflowActionPrecondition workflowActionPrecondition)
      throws SQLException
  {
    // Parameter positions 1 to 5 follow the constructor's column order, id included.
    JDBCHelper.setLong(statement, 1, workflowActionPrecondition.getId());
    JDBCHelper.setInt(statement, 2, workflowActionPrecondition.getType());
    JDBCHelper.setLong(statement, 3, workflowActionPrecondition.getWorkflowNodeTemplateId());
    JDBCHelper.setLong(statement, 4, workflowActionPrecondition.getWorkflowEntityStatusId());
    JDBCHelper.setLong(statement, 5, workflowActionPrecondition.getWorkflowActionListenerId());
  }

  public java.util.List<WorkflowActionPrecondition> getByWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate)
  {
    // Only the template's id is used; a null template throws NullPointerException here.
    return getByWorkflowNodeTemplate(workflowNodeTemplate.getId());
  }

  public java.util.List<WorkflowActionPrecondition> getByWorkflowNodeTemplate(Long workflowNodeTemplateId)
  {
    // SQLValue.INSERT_VALUE leaves one placeholder in the condition, and the StatementPreparer
    // below fills it as parameter 1.
    final SQLCondition cond = SQLCondition.eq(
      SQLValue.tableColumn(getTableName(), "workflow_node_template_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException
      {
        // The Long is unboxed here, so a null id throws NullPointerException instead of matching
        // rows with a NULL column.
        statement.setLong(1, workflowNodeTemplateId);
      }
    });
  }


  public java.util.List<WorkflowActionPrecondition> getByWorkflowEntityStatus(WorkflowEntityStatus workflowEntityStatus)
  {
    return getByWorkflowEntityStatus(workflowEntityStatus.getId());
  }

  public java.util.List<WorkflowActionPrecondition> getByWorkflowEntityStatus(Long workflowEntityStatusId)
  {
    // Same single-placeholder pattern as the node template lookup, on the entity status column.
    final SQLCondition cond = SQLCondition.eq(
      SQLValue.tableColumn(getTableName(), "workflow_entity_status_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException
      {
        // Unboxing here means a null id throws NullPointerException.
        statement.setLong(1, workflowEntityStatusId);
      }
    });
  }


  public java.util.List<WorkflowActionPrecondition> getByWorkflowActionListener(WorkflowActionListener workflowActionListener)
  {
    return getByWorkflowActionListener(workflowActionListener.getId());
  }

  public java.util.List<WorkflowActionPrecondition> getByWorkflowActionListener(Long workflowActionListenerId)
  {
    // Same single-placeholder pattern, on the action listener column.
    final SQLCondition cond = SQLCondition.eq(
      SQLValue.tableColumn(getTableName(), "workflow_action_listener_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond,
      new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException
      {
        statement.setLong(1, workflowActionListenerId);
      }
    });
  }


  @Override
  public java.util.List<WorkflowActionPrecondition> getByWorkflowNodeTemplates(java.util.Collection<Long> workflowNodeTemplateId)
  {
    // An empty collection returns a new empty list without running a query, because an SQL IN list
    // needs at least one value.
    if (workflowNodeTemplateId.isEmpty()) {
      return new java.util.ArrayList<>();
    }
    // getSQLValueForId builds one SQLValue per element, and duplicates are kept; three ids give an
    // IN list of three values.
    final SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
    int n = 0;
    for (Long e: workflowNodeTemplateId) {
      foreignEntityValues[n] = getSQLValueForId(e);
      ++n;
    }

    final SQLCondition cond = SQLCondition.in(
      SQLValue.tableColumn(getTableName(), "workflow_node_template_id"),
      SQLConstruct.commaParenthesis(foreignEntityValues));

    // The ids are already built into the condition and there is no INSERT_VALUE placeholder, so
    // the preparer binds nothing.
    return getListWithCondition(
        cond,
        new StatementPreparer() {
          @Override
          public void fillInsertValues(PreparedStatement statement) throws SQLException
          {
          }
        });
  }

  @Override
  public java.util.List<WorkflowActionPrecondition> getByWorkflowEntityStatuss(java.util.Collection<Long> workflowEntityStatusId)
  {
    // Empty input returns a new empty list without a query, for the same IN-list reason as the
    // node template variant.
    if (workflowEntityStatusId.isEmpty()) {
      return new java.util.ArrayList<>();
    }
    final SQLValue[] foreignEntityValues = new SQLValue[workflowEntityStatusId.size()];
    int n = 0;
    for (Long e: workflowEntityStatusId) {
      foreignEntityValues[n] = getSQLValueForId(e);
      ++n;
    }

    final SQLCondition cond = SQLCondition.in(
      SQLValue.tableColumn(getTableName(), "workflow_entity_status_id"),
      SQLConstruct.commaParenthesis(foreignEntityValues));

    // No placeholders in the condition, so nothing is bound.
    return getListWithCondition(
        cond,
        new StatementPreparer() {
          @Override
          public void fillInsertValues(PreparedStatement statement) throws SQLException
          {
          }
        });
  }

  @Override
  public java.util.List<WorkflowActionPrecondition> getByWorkflowActionListeners(java.util.Collection<Long> workflowActionListenerId)
  {
    // Empty input returns a new empty list without a query.
    if (workflowActionListenerId.isEmpty()) {
      return new java.util.ArrayList<>();
    }
    final SQLValue[] foreignEntityValues = new SQLValue[workflowActionListenerId.size()];
    int n = 0;
    for (Long e: workflowActionListenerId) {
      foreignEntityValues[n] = getSQLValueForId(e);
      ++n;
    }

    final SQLCondition cond = SQLCondition.in(
      SQLValue.tableColumn(getTableName(), "workflow_action_listener_id"),
      SQLConstruct.commaParenthesis(foreignEntityValues));

    // The ids sit in the IN list itself, so the preparer binds nothing.
    return getListWithCondition(
        cond,
        new StatementPreparer() {
          @Override
          public void fillInsertValues(PreparedStatement statement) throws SQLException
          {
          }
        });
  }
}
