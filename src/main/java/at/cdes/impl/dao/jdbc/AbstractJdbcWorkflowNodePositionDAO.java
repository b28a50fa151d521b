/*
 * Maps the workflow_node_position table to WorkflowNodePosition objects on top of AbstrIdDAO,
 * which receives the table name, the key column and nine column names in a fixed order. That order
 * ties the class together: the select-clause builders emit columns in it, the result-set readers
 * read them by position in it, and fillPreparedStatementFromDto binds parameters in it. Three join
 * shapes (WorkflowNodePositionJoin, WorkflowNodePositionMetaJoin, WorkflowSignJoin) each pair a
 * fixed select clause, an aliased variant, a union clause that pads absent tables with NULLs, a
 * positional reader and a column count. Updates refuse partial instances, writes stamp a
 * thread-bound transaction id and the clock, and the finders filter on either foreign-key column.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.impl.dao.GenWorkflowNodePositionDAO;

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
 * Declared abstract, so only subclasses are instantiated; generic id-based persistence comes from
 * AbstrIdDAO and the entity-specific contract from GenWorkflowNodePositionDAO.
 */
public abstract class AbstractJdbcWorkflowNodePositionDAO extends AbstrIdDAO<WorkflowNodePosition> implements GenWorkflowNodePositionDAO {

  /**
   * Passes the DTO class, the key column "id", the table name and the column list to AbstrIdDAO.
   * This list order must stay in step with fillDtoFromResultSet, fillPreparedStatementFromDto
   * (parameters 1 to 9), the select-clause builders and getNumberOfDtoAttributes. Adding or moving
   * a column therefore means editing all of them together.
   */
  public AbstractJdbcWorkflowNodePositionDAO() {
    super(WorkflowNodePosition.class, "id", "workflow_node_position", new String[] {
      "id",
      "workflow_node_id",
      "project_participation_id",
      "due_date",
      "optional_due_date",
      "due_date_remark",
      "create_trx",
      "mut_trx",
      "mut_ts"
    });
  }

  /**
   * Decodes bytes as UTF-8 and passes null through as null. Every Java platform must support
   * UTF-8, so the checked exception is only wrapped in a RuntimeException to satisfy the compiler.
   */
  private static String getStringWithoutException(byte[] data) {
    if (data == null)
      return null;
    try {
      return new String (data, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException (e);
    }
  }

  /**
   * Encodes a string as UTF-8. Unlike the decoder it has no null check, so a null argument raises
   * NullPointerException from getBytes. The checked exception is wrapped for the same reason as in
   * getStringWithoutException.
   */
  private static byte[] getBytesWithoutException(String s) {
    try {
        return s.getBytes ("UTF-8");
    }
    catch (UnsupportedEncodingException e) {
        throw new RuntimeException (e);
    }
  }

  /**
   * Same as the prefixed variant with no prefix. It gives nine bare NULLs, "NULL,NULL,...,NULL ",
   * ending in a space.
   */
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }

  /**
   * Builds nine NULL columns in DTO column order, giving a query the column shape of a
   * workflow_node_position row without selecting one. With prefix "p_" the text starts "NULL AS
   * p_id,NULL AS p_workflow_node_id," and ends "NULL AS p_mut_ts ". The trailing space lets
   * further SQL be appended directly.
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    return
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_id") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "due_date") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "optional_due_date") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "due_date_remark") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
      "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
  }
  
  /**
   * Qualifies the columns with the table name itself, as in
   * "workflow_node_position.id,workflow_node_position.workflow_node_id,...", and adds no aliases.
   */
  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("workflow_node_position", null);
  }

  /**
   * Uses a caller-chosen table alias, which is needed when the table is joined under another name
   * or more than once; the columns stay unaliased.
   */
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }

  /**
   * Emits the nine columns in constructor order, each qualified with entityLocalName and
   * optionally renamed with a prefix. For alias "wnp" and prefix "x_" the output starts "wnp.id AS
   * x_id,wnp.workflow_node_id AS x_workflow_node_id," and ends "wnp.mut_ts AS x_mut_ts ". The
   * readers below go by column position, not by name, so aliasing does not affect them but order
   * does.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    return
      entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
      entityLocalName + ".workflow_node_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_id") + "," +
      entityLocalName + ".project_participation_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + "," +
      entityLocalName + ".due_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "due_date") + "," +
      entityLocalName + ".optional_due_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "optional_due_date") + "," +
      entityLocalName + ".due_date_remark" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "due_date_remark") + "," +
      entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
      entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
      entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
  }

  /**
   * Reads the current row by position from column 1, so the result set must carry the nine table
   * columns first and in constructor order; any columns after the ninth are ignored. The counter
   * is raised before each read because JDBC column indexes start at 1, not 0.
   */
  @Override
  protected WorkflowNodePosition fillDtoFromResultSet (ResultSet rs) throws SQLException {
    int columnIndex = 0;
    WorkflowNodePosition workflowNodePosition = new WorkflowNodePosition();

    // Id
    columnIndex++;
    workflowNodePosition.setId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePosition.setWorkflowNodeId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePosition.setProjectParticipationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    // Both dates go through getUtcSeconds, the counterpart of the setUtcSeconds calls that bind
    // parameters 4 and 5 on write.
    workflowNodePosition.setDueDate (JDBCHelper.getUtcSeconds (rs, columnIndex));

    columnIndex++;
    workflowNodePosition.setOptionalDueDate (JDBCHelper.getUtcSeconds (rs, columnIndex));

    columnIndex++;
    // due_date_remark is read with plain ResultSet.getString, which yields null for SQL NULL.
    workflowNodePosition.setDueDateRemark (rs.getString (columnIndex));

    columnIndex++;
    workflowNodePosition.setCreateTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePosition.setMutTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePosition.setMutTs (JDBCHelper.getLong (rs, columnIndex));

    return workflowNodePosition;
  }
  
  /**
   * Reads the nine DTO columns starting right after the counter's current value and leaves the
   * counter on the last column read, so several entities can be read from one wide row in turn.
   * With the counter at 0 it reads columns 1 to 9 and ends at 9. With the counter at 13, as before
   * the workflow_node_position block of the WorkflowNodePositionJoin clause (5 + 2 + 6 columns
   * precede it), it reads columns 14 to 22. The AtomicInteger serves as a mutable int whose new
   * value the caller sees after the call.
   */
  public static WorkflowNodePosition fillWorkflowNodePositionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    WorkflowNodePosition workflowNodePosition = new WorkflowNodePosition();

    // Id
    workflowNodePosition.setId (JDBCHelper.getLong (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setWorkflowNodeId (JDBCHelper.getLong (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setProjectParticipationId (JDBCHelper.getLong (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setDueDate (JDBCHelper.getUtcSeconds (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setOptionalDueDate (JDBCHelper.getUtcSeconds (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setDueDateRemark (rs.getString (columnIndex.incrementAndGet ()));

    workflowNodePosition.setCreateTrx (JDBCHelper.getLong (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setMutTrx (JDBCHelper.getLong (rs, columnIndex.incrementAndGet ()));

    workflowNodePosition.setMutTs (JDBCHelper.getLong (rs, columnIndex.incrementAndGet ()));

    return workflowNodePosition;
  }

  /**
   * Starts at column 1 with a fresh counter that is then discarded, so a caller that needs the
   * next column index must use the two-argument form.
   */
  public static WorkflowNodePosition fillWorkflowNodePositionFromResultSet(ResultSet rs) throws SQLException {
    return fillWorkflowNodePositionFromResultSet (rs, new AtomicInteger (0));
  }

  /**
   * Width of one DTO block, equal to the nine constructor columns and the nine reads in the fill
   * methods. For example, a block that follows column 13 ends at 13 + 9 = 22.
   */
  public static int getNumberOfDtoAttributes() {
    return 9;
  }

  /**
   * Reads a row produced by getWorkflowNodePositionJoinSelectClause, its prefixed variant or
   * getSelectClauseForWorkflowNodePositionJoinUnion. All three list 30 columns in the same order:
   * 5 meta-information, 2 activity-result, 6 workflow_node, 9 workflow_node_position and 8
   * workflow_node_template columns. Every read is positional, so a column added to those clauses
   * must be added here at the same place and the count method adjusted.
   */
  public static WorkflowNodePositionJoin fillWorkflowNodePositionJoinFromResultSet(ResultSet rs) throws SQLException {
    int columnIndex = 0;
    WorkflowNodePositionJoin workflowNodePositionJoin = new WorkflowNodePositionJoin ();

    columnIndex++;
    // Columns 1 to 5 are the planning_notification_text_meta_information group, laid out as in the
    // meta join.
    workflowNodePositionJoin.setPlanningNotificationTextMetaInformationMetaInformationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setPlanningNotificationTextMetaInformationValue (rs.getString (columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setPlanningNotificationTextMetaInformationCreateTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setPlanningNotificationTextMetaInformationMutTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setPlanningNotificationTextMetaInformationMutTs (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    // Columns 6 and 7 come from workflow_activity_position_result.
    workflowNodePositionJoin.setWorkflowActivityPositionResultWorkflowActivityId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowActivityPositionResultResult (rs.getString (columnIndex));

    columnIndex++;
    // Columns 8 to 13 come from workflow_node.
    workflowNodePositionJoin.setWorkflowNodeId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeWorkflowId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeWorkflowNodeTemplateId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeCreateTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeMutTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeMutTs (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    // Columns 14 to 22 repeat the DTO layout of workflow_node_position, the same order
    // fillWorkflowNodePositionFromResultSet reads.
    workflowNodePositionJoin.setWorkflowNodePositionId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionWorkflowNodeId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionProjectParticipationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionDueDate (JDBCHelper.getUtcSeconds (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionOptionalDueDate (JDBCHelper.getUtcSeconds (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionDueDateRemark (rs.getString (columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionCreateTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionMutTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodePositionMutTs (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    // Columns 23 to 30 come from workflow_node_template. The three flags are read with getBoolean
    // and position with getInt.
    workflowNodePositionJoin.setWorkflowNodeTemplateId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplateName (rs.getString (columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplateWorkflowTemplateId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplateIsStartNode (JDBCHelper.getBoolean (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplatePosition (JDBCHelper.getInt (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplateHasMultiplePositions (JDBCHelper.getBoolean (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplateRoleTypeId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionJoin.setWorkflowNodeTemplateMandatory (JDBCHelper.getBoolean (rs, columnIndex));

    return workflowNodePositionJoin;
  }

  /**
   * Equals 5 + 2 + 6 + 9 + 8 = 30, the width of every WorkflowNodePositionJoin clause and of the
   * reader above.
   */
  public static int getNumberOfWorkflowNodePositionJoinAttributes() {
    return 30;
  }

  /**
   * Reads the 7-column row of the meta join clauses positionally from column 1: five
   * meta-information columns, then the id and project_participation_id of workflow_node_position.
   */
  public static WorkflowNodePositionMetaJoin fillWorkflowNodePositionMetaJoinFromResultSet(ResultSet rs) throws SQLException {
    int columnIndex = 0;
    WorkflowNodePositionMetaJoin workflowNodePositionMetaJoin = new WorkflowNodePositionMetaJoin ();

    columnIndex++;
    workflowNodePositionMetaJoin.setPlanningNotificationTextMetaInformationMetaInformationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionMetaJoin.setPlanningNotificationTextMetaInformationValue (rs.getString (columnIndex));

    columnIndex++;
    workflowNodePositionMetaJoin.setPlanningNotificationTextMetaInformationCreateTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionMetaJoin.setPlanningNotificationTextMetaInformationMutTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionMetaJoin.setPlanningNotificationTextMetaInformationMutTs (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    // Columns 6 and 7 hold only two workflow_node_position fields, so this join never carries a
    // full WorkflowNodePosition.
    workflowNodePositionMetaJoin.setWorkflowNodePositionId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowNodePositionMetaJoin.setWorkflowNodePositionProjectParticipationId (JDBCHelper.getLong (rs, columnIndex));

    return workflowNodePositionMetaJoin;
  }

  /**
   * 5 + 2 = 7 columns, matching the meta join clauses and their reader.
   */
  public static int getNumberOfWorkflowNodePositionMetaJoinAttributes() {
    return 7;
  }

  /**
   * Reads the 40-column row of the sign join clauses positionally from column 1. Initiator tables
   * fill columns 1 to 15, owner tables 16 to 32, workflow_token 33 to 38 and workflow_token_review
   * 39 and 40. Person names come from the givenName and surName columns.
   */
  public static WorkflowSignJoin fillWorkflowSignJoinFromResultSet(ResultSet rs) throws SQLException {
    int columnIndex = 0;
    WorkflowSignJoin workflowSignJoin = new WorkflowSignJoin ();

    columnIndex++;
    workflowSignJoin.setInitiatorNetworkId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorOrganisationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorOrganisationName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorOrganisationPersonId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorPersonId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorPersonGivenName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorPersonSurName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorPlanningNotificationOrderWorkflowEntityId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorPlanningNotificationOrderSerialNumber (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorPlanningNotificationOrderPlanningNotificationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorWorkflowId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorWorkflowEntityId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorWorkflowEntityStatusId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorWorkflowEntityStatusName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setInitiatorWorkflowNodePositionId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    // Column 16 starts the owner side with the main organisation.
    workflowSignJoin.setOwnerMainOrganisationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerMainOrganisationName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerMainOrganisationPersonId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerMainPersonId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerMainPersonGivenName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerMainPersonSurName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignOrganisationId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignOrganisationName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignOrganisationPersonId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignPersonId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignPersonGivenName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignPersonSurName (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerSignProjectParticipantId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerWorkflowNodePositionResultOptionId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerWorkflowNodePositionResultOptionTitle (rs.getString (columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerWorkflowNodeTemplateId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setOwnerWorkflowNodeTemplateName (rs.getString (columnIndex));

    columnIndex++;
    // Columns 33 to 38 are the six workflow_token columns, including both position ids.
    workflowSignJoin.setWorkflowTokenId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenInitiatorPositionId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenOwnerPositionId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenCreateTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenMutTrx (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenMutTs (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenReviewId (JDBCHelper.getLong (rs, columnIndex));

    columnIndex++;
    workflowSignJoin.setWorkflowTokenReviewMutTs (JDBCHelper.getLong (rs, columnIndex));

    return workflowSignJoin;
  }

  /**
   * Sum of the group widths in getSelectClauseForWorkflowSignJoinUnion:
   * 1+2+1+3+3+1+1+2+1+2+1+3+2+1+3+1+2+2+6+2 = 40.
   */
  public static int getNumberOfWorkflowSignJoinAttributes() {
    return 40;
  }

  /**
   * Builds the 30-column select list for one branch of a UNION. Each of the five table groups
   * appears either as real columns, when its local name was passed, or as the same number of
   * NULLs. Every branch therefore has the same width and column positions, and
   * fillWorkflowNodePositionJoinFromResultSet can read rows from any branch. Names match exactly
   * and case-sensitively; unknown names are ignored. With no arguments the result is 30 NULLs.
   * Passing only "workflowNode" yields 7 NULLs, the six workflow_node columns, then 17 NULLs.
   */
  protected String getSelectClauseForWorkflowNodePositionJoinUnion(String... localNames) {
    String result = "";
    // The set makes each membership test a hash lookup and collapses repeated names; a null
    // element is stored but matches no group.
    Set<String> localNamesSet = new HashSet<String> ();
    for (int n = 0; n < localNames.length; n++)
      localNamesSet.add (localNames[n]);

    if (localNamesSet.contains ("planningNotificationTextMetaInformation"))
      result += "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL";
    // Separators go only between groups, never after the last, and unlike the fixed select clauses
    // the result has no trailing space.
    result += ", ";

    if (localNamesSet.contains ("workflowActivityPositionResult"))
      result += "workflow_activity_position_result.workflow_activity_id, workflow_activity_position_result.result";
    else
      result += "NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("workflowNode"))
      result += "workflow_node.id, workflow_node.workflow_id, workflow_node.workflow_node_template_id, workflow_node.create_trx, workflow_node.mut_trx, workflow_node.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL";
    result += ", ";

    // This group lists the nine DTO columns in constructor order at positions 14 to 22, where
    // fillWorkflowNodePositionFromResultSet can read them from counter 13.
    if (localNamesSet.contains ("workflowNodePosition"))
      result += "workflow_node_position.id, workflow_node_position.workflow_node_id, workflow_node_position.project_participation_id, workflow_node_position.due_date, workflow_node_position.optional_due_date, workflow_node_position.due_date_remark, workflow_node_position.create_trx, workflow_node_position.mut_trx, workflow_node_position.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("workflowNodeTemplate"))
      result += "workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    return result;
  }

  /**
   * Same padding scheme for the 7-column meta join: five meta-information columns or five NULLs,
   * then two workflow_node_position columns or two NULLs. Passing only "workflowNodePosition"
   * gives "NULL, NULL, NULL, NULL, NULL, workflow_node_position.id,
   * workflow_node_position.project_participation_id".
   */
  protected String getSelectClauseForWorkflowNodePositionMetaJoinUnion(String... localNames) {
    String result = "";
    Set<String> localNamesSet = new HashSet<String> ();
    for (int n = 0; n < localNames.length; n++)
      localNamesSet.add (localNames[n]);

    if (localNamesSet.contains ("planningNotificationTextMetaInformation"))
      result += "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("workflowNodePosition"))
      result += "workflow_node_position.id, workflow_node_position.project_participation_id";
    else
      result += "NULL, NULL";

    return result;
  }

  /**
   * Same padding scheme across twenty sign join groups, producing 40 columns in the order
   * fillWorkflowSignJoinFromResultSet reads. Each NULL group must have as many NULLs as its real
   * group has columns. A mismatch would shift every later column in that branch and make the UNION
   * branches differ in width.
   */
  protected String getSelectClauseForWorkflowSignJoinUnion(String... localNames) {
    String result = "";
    Set<String> localNamesSet = new HashSet<String> ();
    for (int n = 0; n < localNames.length; n++)
      localNamesSet.add (localNames[n]);

    if (localNamesSet.contains ("initiatorNetwork"))
      result += "initiator_network.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorOrganisation"))
      result += "initiator_organisation.id, initiator_organisation.name";
    else
      result += "NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorOrganisationPerson"))
      result += "initiator_organisation_person.id";
    else
      result += "NULL";
    result += ", ";

    // The person groups use the mixed-case givenName and surName column names, spelled the same
    // way in the fixed sign join clauses.
    if (localNamesSet.contains ("initiatorPerson"))
      result += "initiator_person.id, initiator_person.givenName, initiator_person.surName";
    else
      result += "NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorPlanningNotificationOrder"))
      result += "initiator_planning_notification_order.workflow_entity_id, initiator_planning_notification_order.serial_number, initiator_planning_notification_order.planning_notification_id";
    else
      result += "NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorWorkflow"))
      result += "initiator_workflow.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorWorkflowEntity"))
      result += "initiator_workflow_entity.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorWorkflowEntityStatus"))
      result += "initiator_workflow_entity_status.id, initiator_workflow_entity_status.name";
    else
      result += "NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("initiatorWorkflowNodePosition"))
      result += "initiator_workflow_node_position.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerMainOrganisation"))
      result += "owner_main_organisation.id, owner_main_organisation.name";
    else
      result += "NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerMainOrganisationPerson"))
      result += "owner_main_organisation_person.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerMainPerson"))
      result += "owner_main_person.id, owner_main_person.givenName, owner_main_person.surName";
    else
      result += "NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerSignOrganisation"))
      result += "owner_sign_organisation.id, owner_sign_organisation.name";
    else
      result += "NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerSignOrganisationPerson"))
      result += "owner_sign_organisation_person.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerSignPerson"))
      result += "owner_sign_person.id, owner_sign_person.givenName, owner_sign_person.surName";
    else
      result += "NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerSignProjectParticipant"))
      result += "owner_sign_project_participant.id";
    else
      result += "NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerWorkflowNodePositionResultOption"))
      result += "owner_workflow_node_position_result_option.id, owner_workflow_node_position_result_option.title";
    else
      result += "NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("ownerWorkflowNodeTemplate"))
      result += "owner_workflow_node_template.id, owner_workflow_node_template.name";
    else
      result += "NULL, NULL";
    result += ", ";

    // workflow_token is the widest group; its six columns are padded with six NULLs when the name
    // is absent.
    if (localNamesSet.contains ("workflowToken"))
      result += "workflow_token.id, workflow_token.initiator_position_id, workflow_token.owner_position_id, workflow_token.create_trx, workflow_token.mut_trx, workflow_token.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL";
    result += ", ";

    if (localNamesSet.contains ("workflowTokenReview"))
      result += "workflow_token_review.id, workflow_token_review.mut_ts";
    else
      result += "NULL, NULL";

    return result;
  }

  /**
   * Refuses instances flagged as partial before anything reaches super.update. A row is thus not
   * written from an object whose attributes were not all read, since fillPreparedStatementFromDto
   * binds every column.
   */
  @Override
  public int update(WorkflowNodePosition dto) {
    if (dto.isOnlyPartialInstance ())
      throw new UnsupportedOperationException ("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
  }

  /**
   * Checks the whole collection before delegating, so one partial instance anywhere aborts the
   * call with an exception and super.updateBatch runs for no element. An empty collection passes
   * the loop and is handed on unchanged.
   */
  @Override
  public int[] updateBatch(Collection<WorkflowNodePosition> dtos) {
    for (Iterator<WorkflowNodePosition> it = dtos.iterator (); it.hasNext(); ) {
      if (it.next ().isOnlyPartialInstance ())
        throw new UnsupportedOperationException ("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.updateBatch (dtos);
  }

  /**
   * Fixed 30-column list for WorkflowNodePositionJoin, in the same order as the union builder
   * given all five names, plus a trailing space so FROM can follow.
   */
  public static String getWorkflowNodePositionJoinSelectClause() {
    return "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts, workflow_activity_position_result.workflow_activity_id, workflow_activity_position_result.result, workflow_node.id, workflow_node.workflow_id, workflow_node.workflow_node_template_id, workflow_node.create_trx, workflow_node.mut_trx, workflow_node.mut_ts, workflow_node_position.id, workflow_node_position.workflow_node_id, workflow_node_position.project_participation_id, workflow_node_position.due_date, workflow_node_position.optional_due_date, workflow_node_position.due_date_remark, workflow_node_position.create_trx, workflow_node_position.mut_trx, workflow_node_position.mut_ts, workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory ";
  }

  /**
   * Same columns and order, each aliased as table_column, as in workflow_node.id AS
   * workflow_node_id. This keeps repeated bare names such as id distinct by label, while the
   * positional reader works on either form.
   */
  public static String getPrefixedWorkflowNodePositionJoinSelectClause() {
    return "planning_notification_text_meta_information.meta_information_id AS planning_notification_text_meta_information_meta_information_id, planning_notification_text_meta_information.value AS planning_notification_text_meta_information_value, planning_notification_text_meta_information.create_trx AS planning_notification_text_meta_information_create_trx, planning_notification_text_meta_information.mut_trx AS planning_notification_text_meta_information_mut_trx, planning_notification_text_meta_information.mut_ts AS planning_notification_text_meta_information_mut_ts, workflow_activity_position_result.workflow_activity_id AS workflow_activity_position_result_workflow_activity_id, workflow_activity_position_result.result AS workflow_activity_position_result_result, workflow_node.id AS workflow_node_id, workflow_node.workflow_id AS workflow_node_workflow_id, workflow_node.workflow_node_template_id AS workflow_node_workflow_node_template_id, workflow_node.create_trx AS workflow_node_create_trx, workflow_node.mut_trx AS workflow_node_mut_trx, workflow_node.mut_ts AS workflow_node_mut_ts, workflow_node_position.id AS workflow_node_position_id, workflow_node_position.workflow_node_id AS workflow_node_position_workflow_node_id, workflow_node_position.project_participation_id AS workflow_node_position_project_participation_id, workflow_node_position.due_date AS workflow_node_position_due_date, workflow_node_position.optional_due_date AS workflow_node_position_optional_due_date, workflow_node_position.due_date_remark AS workflow_node_position_due_date_remark, workflow_node_position.create_trx AS workflow_node_position_create_trx, workflow_node_position.mut_trx AS workflow_node_position_mut_trx, workflow_node_position.mut_ts AS workflow_node_position_mut_ts, workflow_node_template.id AS workflow_node_template_id, workflow_node_template.name AS workflow_node_template_name, workflow_node_template.workflow_template_id AS workflow_node_template_workflow_template_id, workflow_node_template.is_start_node AS workflow_node_template_is_start_node, workflow_node_template.position AS workflow_node_template_position, workflow_node_template.has_multiple_positions AS workflow_node_template_has_multiple_positions, workflow_node_template.role_type_id AS workflow_node_template_role_type_id, workflow_node_template.mandatory AS workflow_node_template_mandatory ";
  }

  /**
   * Fixed 7-column list matching fillWorkflowNodePositionMetaJoinFromResultSet, with a trailing
   * space.
   */
  public static String getWorkflowNodePositionMetaJoinSelectClause() {
    return "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts, workflow_node_position.id, workflow_node_position.project_participation_id ";
  }

  /**
   * Aliased form of the meta join list, in the same order so positional reads are unaffected.
   */
  public static String getPrefixedWorkflowNodePositionMetaJoinSelectClause() {
    return "planning_notification_text_meta_information.meta_information_id AS planning_notification_text_meta_information_meta_information_id, planning_notification_text_meta_information.value AS planning_notification_text_meta_information_value, planning_notification_text_meta_information.create_trx AS planning_notification_text_meta_information_create_trx, planning_notification_text_meta_information.mut_trx AS planning_notification_text_meta_information_mut_trx, planning_notification_text_meta_information.mut_ts AS planning_notification_text_meta_information_mut_ts, workflow_node_position.id AS workflow_node_position_id, workflow_node_position.project_participation_id AS workflow_node_position_project_participation_id ";
  }

  /**
   * Fixed 40-column list matching fillWorkflowSignJoinFromResultSet and the sign join union
   * builder given all twenty names.
   */
  public static String getWorkflowSignJoinSelectClause() {
    return "initiator_network.id, initiator_organisation.id, initiator_organisation.name, initiator_organisation_person.id, initiator_person.id, initiator_person.givenName, initiator_person.surName, initiator_planning_notification_order.workflow_entity_id, initiator_planning_notification_order.serial_number, initiator_planning_notification_order.planning_notification_id, initiator_workflow.id, initiator_workflow_entity.id, initiator_workflow_entity_status.id, initiator_workflow_entity_status.name, initiator_workflow_node_position.id, owner_main_organisation.id, owner_main_organisation.name, owner_main_organisation_person.id, owner_main_person.id, owner_main_person.givenName, owner_main_person.surName, owner_sign_organisation.id, owner_sign_organisation.name, owner_sign_organisation_person.id, owner_sign_person.id, owner_sign_person.givenName, owner_sign_person.surName, owner_sign_project_participant.id, owner_workflow_node_position_result_option.id, owner_workflow_node_position_result_option.title, owner_workflow_node_template.id, owner_workflow_node_template.name, workflow_token.id, workflow_token.initiator_position_id, workflow_token.owner_position_id, workflow_token.create_trx, workflow_token.mut_trx, workflow_token.mut_ts, workflow_token_review.id, workflow_token_review.mut_ts ";
  }

  /**
   * Aliased form of the sign join list, in the same order; the mixed-case person columns keep
   * their case in the aliases.
   */
  public static String getPrefixedWorkflowSignJoinSelectClause() {
    return "initiator_network.id AS initiator_network_id, initiator_organisation.id AS initiator_organisation_id, initiator_organisation.name AS initiator_organisation_name, initiator_organisation_person.id AS initiator_organisation_person_id, initiator_person.id AS initiator_person_id, initiator_person.givenName AS initiator_person_givenName, initiator_person.surName AS initiator_person_surName, initiator_planning_notification_order.workflow_entity_id AS initiator_planning_notification_order_workflow_entity_id, initiator_planning_notification_order.serial_number AS initiator_planning_notification_order_serial_number, initiator_planning_notification_order.planning_notification_id AS initiator_planning_notification_order_planning_notification_id, initiator_workflow.id AS initiator_workflow_id, initiator_workflow_entity.id AS initiator_workflow_entity_id, initiator_workflow_entity_status.id AS initiator_workflow_entity_status_id, initiator_workflow_entity_status.name AS initiator_workflow_entity_status_name, initiator_workflow_node_position.id AS initiator_workflow_node_position_id, owner_main_organisation.id AS owner_main_organisation_id, owner_main_organisation.name AS owner_main_organisation_name, owner_main_organisation_person.id AS owner_main_organisation_person_id, owner_main_person.id AS owner_main_person_id, owner_main_person.givenName AS owner_main_person_givenName, owner_main_person.surName AS owner_main_person_surName, owner_sign_organisation.id AS owner_sign_organisation_id, owner_sign_organisation.name AS owner_sign_organisation_name, owner_sign_organisation_person.id AS owner_sign_organisation_person_id, owner_sign_person.id AS owner_sign_person_id, owner_sign_person.givenName AS owner_sign_person_givenName, owner_sign_person.surName AS owner_sign_person_surName, owner_sign_project_participant.id AS owner_sign_project_participant_id, owner_workflow_node_position_result_option.id AS owner_workflow_node_position_result_option_id, owner_workflow_node_position_result_option.title AS owner_workflow_node_position_result_option_title, owner_workflow_node_template.id AS owner_workflow_node_template_id, owner_workflow_node_template.name AS owner_workflow_node_template_name, workflow_token.id AS workflow_token_id, workflow_token.initiator_position_id AS workflow_token_initiator_position_id, workflow_token.owner_position_id AS workflow_token_owner_position_id, workflow_token.create_trx AS workflow_token_create_trx, workflow_token.mut_trx AS workflow_token_mut_trx, workflow_token.mut_ts AS workflow_token_mut_ts, workflow_token_review.id AS workflow_token_review_id, workflow_token_review.mut_ts AS workflow_token_review_mut_ts ";
  }

  /**
   * Binds parameters 1 to 9 in constructor column order. create_trx keeps the DTO's value when it
   * is set and otherwise takes the value that ThreadLocalManager has bound to the current thread
   * under "at.cdes.impl.db.trx::TrxId". mut_trx always takes that bound value and mut_ts the
   * current time, so the stored values come from the thread and the clock, not from the DTO. The
   * bound resource is cast to Long, so any other type throws ClassCastException.
   */
  @Override
  protected void fillPreparedStatementFromDto (PreparedStatement statement, WorkflowNodePosition workflowNodePosition) throws SQLException {
    JDBCHelper.setLong (statement, 1, workflowNodePosition.getId ());

    JDBCHelper.setLong (statement, 2, workflowNodePosition.getWorkflowNodeId ());

    JDBCHelper.setLong (statement, 3, workflowNodePosition.getProjectParticipationId ());

    JDBCHelper.setUtcSeconds (statement, 4, workflowNodePosition.getDueDate ());

    JDBCHelper.setUtcSeconds (statement, 5, workflowNodePosition.getOptionalDueDate ());

    statement.setString (6, workflowNodePosition.getDueDateRemark ());

    // Example: with createTrx 7 on the DTO and 12 bound for the thread, parameter 7 gets 7 and
    // parameter 8 gets 12; with createTrx null both get 12.
    JDBCHelper.setLong (statement, 7, (workflowNodePosition.getCreateTrx () != null ? workflowNodePosition.getCreateTrx () : (Long) ThreadLocalManager.getBoundResource ("at.cdes.impl.db.trx::TrxId")));

    JDBCHelper.setLong (statement, 8, (Long) ThreadLocalManager.getBoundResource ("at.cdes.impl.db.trx::TrxId"));

    // mut_ts is stored in milliseconds from System.currentTimeMillis, unlike the due dates, which
    // are bound with setUtcSeconds.
    JDBCHelper.setLong (statement, 9, System.currentTimeMillis ());

  }

  /**
   * Delegates with the node's id, so the node itself must not be null.
   */
  @Override
  public java.util.List<WorkflowNodePosition> getByWorkflowNode (final WorkflowNode workflowNode) {
    return getByWorkflowNode (workflowNode.getId ());
  }

  /**
   * Filters on the table's workflow_node_id column with one placeholder, which the anonymous
   * StatementPreparer fills at index 1. setLong unboxes the id, so a null id fails with
   * NullPointerException while the statement is being filled rather than matching rows with NULL.
   */
  @Override
  public java.util.List<WorkflowNodePosition> getByWorkflowNode (final Long workflowNodeId) {
    SQLCondition cond = SQLCondition.eq (SQLValue.tableColumn (getTableName (), "workflow_node_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition (cond, new StatementPreparer () {
      @Override
      public void fillInsertValues (PreparedStatement statement) throws SQLException {
        statement.setLong (1, workflowNodeId);
      }
    });
  }

  /**
   * Delegates with the participation's id, so the participation must not be null.
   */
  @Override
  public java.util.List<WorkflowNodePosition> getByProjectParticipation (final ProjectParticipation projectParticipation) {
    return getByProjectParticipation (projectParticipation.getId ());
  }

  /**
   * Same single-placeholder pattern as getByWorkflowNode, on project_participation_id; a null id
   * fails on unboxing in the same way.
   */
  @Override
  public java.util.List<WorkflowNodePosition> getByProjectParticipation (final Long projectParticipationId) {
    SQLCondition cond = SQLCondition.eq (SQLValue.tableColumn (getTableName (), "project_participation_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition (cond, new StatementPreparer () {
      @Override
      public void fillInsertValues (PreparedStatement statement) throws SQLException {
        statement.setLong (1, projectParticipationId);
      }
    });
  }

  /**
   * Looks up positions for many workflow nodes at once with one IN condition on the table's
   * workflow_node_id column. Each id becomes an SQLValue through getSQLValueForId, and the
   * preparer binds nothing, so the ids reach the query only through those values. A row matches
   * once even if its id appears twice in the collection. Ids 3 and 5 select rows whose
   * workflow_node_id is 3 or 5.
   */
  @Override
  public List<WorkflowNodePosition> getByWorkflowNodes(Collection<Long> workflowNodeId) {
    // An empty collection returns a new empty list at once, so no condition with an empty IN list
    // is built and no query runs.
    if (workflowNodeId.isEmpty ())
      return new ArrayList<WorkflowNodePosition> ();

    SQLValue[] foreignEntityValues = new SQLValue[workflowNodeId.size ()];
    int n = 0;
    // n advances in the for header alongside the iterator, so the array gets exactly size()
    // entries in the collection's iteration order.
    for (Iterator<Long> it = workflowNodeId.iterator (); it.hasNext(); n++) {
      foreignEntityValues[n] = getSQLValueForId (it.next ());
    }

    SQLCondition cond = SQLCondition.in (SQLValue.tableColumn (getTableName (), "workflow_node_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
    return getListWithCondition (cond, new StatementPreparer () {
      @Override
      public void fillInsertValues (PreparedStatement statement) throws SQLException {
      }
    });
  }

  /**
   * Same scheme as getByWorkflowNodes, on project_participation_id: an empty collection returns a
   * new empty list without a query, and otherwise one IN condition carries every id.
   */
  @Override
  public List<WorkflowNodePosition> getByProjectParticipations(Collection<Long> projectParticipationId) {
    if (projectParticipationId.isEmpty ())
      return new ArrayList<WorkflowNodePosition> ();

    SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size ()];
    int n = 0;
    for (Iterator<Long> it = projectParticipationId.iterator (); it.hasNext(); n++) {
      foreignEntityValues[n] = getSQLValueForId (it.next ());
    }

    SQLCondition cond = SQLCondition.in (SQLValue.tableColumn (getTableName (), "project_participation_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
    return getListWithCondition (cond, new StatementPreparer () {
      @Override
      public void fillInsertValues (PreparedStatement statement) throws SQLException {
      }
    });
  }

}
