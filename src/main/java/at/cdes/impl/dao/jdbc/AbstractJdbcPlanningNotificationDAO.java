/*
 * Maps the planning_notification table to PlanningNotification DTOs on top of the generic id-keyed
 * DAO base class, and adds static helpers that other queries reuse. Select-clause builders emit
 * the twelve columns in one fixed order, and the positional fill methods read them back by index
 * in that same order, so both sides must change together. Two join shapes get matching select
 * clauses, union-padding builders, column counts and readers: one of 59 columns spanning meta
 * information, the notification, its meta-information tables and the project, and one of 46
 * columns spanning notification, project and project config. Writes bind the DTO plus a
 * transaction id taken from a thread-bound resource, and updates refuse DTOs flagged as partial.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.PlanningNotificationProjectJoin;
import at.cdes.impl.dao.GenPlanningNotificationDAO;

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
 * Declared abstract, so it is only ever used through a subclass; it contributes the row mapping,
 * parameter binding, partial-instance checks and the lookups by template and network.
 */
public abstract class AbstractJdbcPlanningNotificationDAO
  extends AbstrIdDAO<PlanningNotification>
  implements GenPlanningNotificationDAO
{


  /**
   * Registers the DTO class, the primary key column, the table name and the full column list with
   * the base DAO.
   */
  public AbstractJdbcPlanningNotificationDAO() {
    // The array order is the positional contract shared with fillDtoFromResultSet,
    // fillPreparedStatementFromDto, the select-clause builders and getNumberOfDtoAttributes:
    // position 1 is id, 8 is planning_notification_template_id, 10 is create_trx and 12 is mut_ts.
    super(
      PlanningNotification.class,
      "id",
      "planning_notification",
      new String[]{
        "id"
        , "title"
        , "comment"
        , "type"
        , "path"
        , "sharepoint_link"
        , "filename"
        , "planning_notification_template_id"
        , "network_id"
        , "create_trx"
        , "mut_trx"
        , "mut_ts"
      }
    );

  }

  /**
   * Decodes bytes as UTF-8; a null array yields null rather than an exception.
   */
  private static String getStringWithoutException(byte[] data) {
    if (data == null)
      return null;
    try {
      return new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every Java runtime must support, so the checked exception is only
      // rethrown unchecked to keep it out of the signature.
      throw new RuntimeException(e); // shouldn't happen
    }
  }

  /**
   * Encodes the string as UTF-8 bytes, the inverse of getStringWithoutException; unlike that
   * method it has no null branch, so the argument must not be null.
   */
  private static byte[] getBytesWithoutException(String s) {
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e); // shouldn't happen
    }
  }

  /**
   * Same twelve NULL placeholders without aliases, for select lists where only column positions
   * matter.
   */
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }
  /**
   * Builds twelve NULL columns that stand in for a planning notification in a select list, one per
   * column in the constructor's order, so a query branch without this table still lines up
   * positionally with readers such as fillPlanningNotificationFromResultSet. With prefix "pn_" the
   * result starts "NULL AS pn_id,NULL AS pn_title," and ends "NULL AS pn_mut_ts "; without a
   * prefix it is twelve NULLs joined by eleven commas plus a trailing space.
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "title") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "path") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sharepoint_link") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + ","
     + "NULL" +( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_template_id") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
     + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
  }

  /**
   * Qualifies every column with the table's own name, for queries that use the table without an
   * alias.
   */
  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("planning_notification", null);
  }
  /**
   * For a query that gives the table an alias: "pn" yields "pn.id,pn.title,...,pn.mut_ts " with no
   * column aliases.
   */
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }
  /**
   * Produces the twelve real columns in the same order as getSelectNullClauseForDto, so the two
   * can be swapped branch by branch. For entityLocalName "pn" and prefix "x_" the result begins
   * "pn.id AS x_id,pn.title AS x_title,". The prefix is glued directly onto the column name, so
   * callers supply their own separator such as the trailing underscore.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    // The space after the last column lets the caller append FROM or further clauses without
    // adding a separator.
    return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
     + entityLocalName + ".title" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "title") + ","
     + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ","
     + entityLocalName + ".type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "type") + ","
     + entityLocalName + ".path" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "path") + ","
     + entityLocalName + ".sharepoint_link" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sharepoint_link") + ","
     + entityLocalName + ".filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + ","
     + entityLocalName + ".planning_notification_template_id" +( columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_template_id") + ","
     + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ","
     + entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","
     + entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
     + entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
  }
  
  /**
   * Reads one row by position, not by column name, assuming the select list starts with the twelve
   * columns in constructor order: 1 id, 2 title, 3 comment, 4 type, 5 path, 6 sharepoint_link, 7
   * filename, 8 template id, 9 network id, 10 create_trx, 11 mut_trx, 12 mut_ts. A select clause
   * that reorders these or puts another column before them moves every later value into the wrong
   * field or fails on a type mismatch.
   */
  @Override
  protected PlanningNotification fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // The index is raised before each read because JDBC column indexes start at 1.
    int columnIndex = 0;
    PlanningNotification planningNotification = new PlanningNotification();
    columnIndex++;
    planningNotification.setId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotification.setTitle(rs.getString(columnIndex));

    columnIndex++;
    planningNotification.setComment(rs.getString(columnIndex));

    columnIndex++;
    planningNotification.setType(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotification.setPath(rs.getString(columnIndex));

    columnIndex++;
    planningNotification.setSharepointLink(rs.getString(columnIndex));

    columnIndex++;
    planningNotification.setFilename(rs.getString(columnIndex));

    columnIndex++;
    planningNotification.setPlanningNotificationTemplateId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotification.setNetworkId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // The three audit columns follow the foreign keys: creating transaction, last mutating
    // transaction, then the mutation timestamp that fillPreparedStatementFromDto writes as epoch
    // milliseconds.
    planningNotification.setCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotification.setMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotification.setMutTs(JDBCHelper.getLong(rs, columnIndex));

    return planningNotification;
  }
  /**
   * Static variant for rows that carry more than this table, such as joins: the shared counter
   * holds the index of the last column consumed, each read calls incrementAndGet first, and on
   * return it has advanced by exactly twelve. If the counter enters at 5, columns 6 to 17 are read
   * and it leaves at 17, so the caller can hand the same counter to the next reader to continue at
   * column 18.
   */
  public static PlanningNotification fillPlanningNotificationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    PlanningNotification planningNotification = new PlanningNotification();
    planningNotification.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    planningNotification.setTitle(rs.getString(columnIndex.incrementAndGet()));

    planningNotification.setComment(rs.getString(columnIndex.incrementAndGet()));

    planningNotification.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));

    planningNotification.setPath(rs.getString(columnIndex.incrementAndGet()));

    planningNotification.setSharepointLink(rs.getString(columnIndex.incrementAndGet()));

    planningNotification.setFilename(rs.getString(columnIndex.incrementAndGet()));

    planningNotification.setPlanningNotificationTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    planningNotification.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    planningNotification.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    planningNotification.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    planningNotification.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    return planningNotification;
  }

  /**
   * Starts a fresh counter at 0, so the notification columns must be the first twelve of the row.
   */
  public static PlanningNotification fillPlanningNotificationFromResultSet(ResultSet rs) throws SQLException {
    return fillPlanningNotificationFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Width of one notification in a select list; it has to equal the constructor's column array,
   * the select and NULL clauses, and the reads in both fill methods, which is also how far
   * fillPlanningNotificationFromResultSet moves its counter.
   */
  public static int getNumberOfDtoAttributes() {
    return 12;
  }

  /**
   * Reads one row of the 59-column join laid out by getPlanningNotificationJoinSelectClause or
   * getSelectClauseForPlanningNotificationJoinUnion into a single flat join DTO. The groups sit at
   * fixed positions: meta information 1 to 5, notification 6 to 17, date meta information 18 to
   * 22, notification meta-information link 23 to 27, text meta information 28 to 32, project 33 to
   * 59. Every group here must stay in step with both select builders.
   */
  public static PlanningNotificationJoin fillPlanningNotificationJoinFromResultSet(ResultSet rs)
  throws SQLException {
    int columnIndex = 0;
    PlanningNotificationJoin planningNotificationJoin = new PlanningNotificationJoin();
    columnIndex++;
    // Columns 1 to 5 come from meta_information; in a union branch without that table they arrive
    // as NULL padding.
    planningNotificationJoin.setMetaInformationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setMetaInformationMetaTagId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setMetaInformationCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setMetaInformationMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setMetaInformationMutTs(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Column 6 starts the same twelve notification columns, in the same order, that
    // fillDtoFromResultSet reads from column 1.
    planningNotificationJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationTitle(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationComment(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationType(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationPath(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationSharepointLink(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationFilename(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationPlanningNotificationTemplateId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationNetworkId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationMutTs(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Columns 18 to 22 hold date meta information, whose value column is read with getUtcSeconds
    // rather than getLong.
    planningNotificationJoin.setPlanningNotificationDateMetaInformationMetaInformationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationDateMetaInformationValue(JDBCHelper.getUtcSeconds(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationDateMetaInformationCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationDateMetaInformationMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationDateMetaInformationMutTs(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Columns 23 to 27 hold the link row that pairs a meta information id with a planning
    // notification id.
    planningNotificationJoin.setPlanningNotificationMetaInformationMetaInformationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationMetaInformationPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationMetaInformationCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationMetaInformationMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationMetaInformationMutTs(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Columns 28 to 32 hold text meta information, whose value is read as a string.
    planningNotificationJoin.setPlanningNotificationTextMetaInformationMetaInformationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationTextMetaInformationValue(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationTextMetaInformationCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationTextMetaInformationMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setPlanningNotificationTextMetaInformationMutTs(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Column 33 starts the 27 project columns that run to column 59 and match the project group in
    // both join select builders.
    planningNotificationJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectCode(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectName(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectComment(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectRouteName(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectStretchName(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, columnIndex));

    columnIndex++;
    // The project's created and modified columns are read with getUtcSeconds, unlike the
    // notification's mut_ts, which is read as a plain long.
    planningNotificationJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectCreatedById(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectModifiedById(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectNumberCount(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectNetworkId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectStatus(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectAccess(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectWizardStep(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectPrincipalProject(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, columnIndex));

    return planningNotificationJoin;
  }

  /**
   * Must equal the number of reads in fillPlanningNotificationJoinFromResultSet and the columns
   * emitted by the join select builders: 5 + 12 + 5 + 5 + 5 + 27 = 59.
   */
  public static int getNumberOfPlanningNotificationJoinAttributes() {
    return 59;
  }

  /**
   * Reads the 46-column notification, project and project config join produced by
   * getPlanningNotificationProjectJoinSelectClause or
   * getSelectClauseForPlanningNotificationProjectJoinUnion. Notification columns occupy 1 to 12,
   * project columns 13 to 39 and project config columns 40 to 46.
   */
  public static PlanningNotificationProjectJoin fillPlanningNotificationProjectJoinFromResultSet(ResultSet rs)
  throws SQLException {
    int columnIndex = 0;
    PlanningNotificationProjectJoin planningNotificationProjectJoin = new PlanningNotificationProjectJoin();
    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationTitle(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationComment(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationType(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationPath(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationSharepointLink(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationFilename(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationPlanningNotificationTemplateId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationNetworkId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setPlanningNotificationMutTs(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Column 13 begins the project group in the same order as in the larger join, but 20 places
    // earlier because no meta-information groups precede it.
    planningNotificationProjectJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectCode(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectName(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectComment(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectRouteName(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectStretchName(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectCreatedById(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectModifiedById(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectNumberCount(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectNetworkId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectStatus(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectAccess(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectWizardStep(JDBCHelper.getInt(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectPrincipalProject(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    // Column 39 was the project's project_config_id foreign key; column 40 is the id of the
    // project_config row itself, and the two are kept in separate fields.
    planningNotificationProjectJoin.setProjectConfigId(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectConfigContentLocales(rs.getString(columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectConfigPlanningNotificationOrderTagsEnabled(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectConfigWorkflowBaulosForAllNodes(JDBCHelper.getBoolean(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectConfigCreateTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectConfigMutTrx(JDBCHelper.getLong(rs, columnIndex));

    columnIndex++;
    planningNotificationProjectJoin.setProjectConfigMutTs(JDBCHelper.getLong(rs, columnIndex));

    return planningNotificationProjectJoin;
  }

  /**
   * Equals 12 notification + 27 project + 7 project config columns, the number of reads in
   * fillPlanningNotificationProjectJoinFromResultSet.
   */
  public static int getNumberOfPlanningNotificationProjectJoinAttributes() {
    return 46;
  }

  /**
   * Builds the select list for one branch of a UNION that must produce the 59-column join layout
   * even when some tables are absent from that branch. Each group named in localNames contributes
   * its real columns and every other group the same count of NULLs, so positions stay fixed for
   * fillPlanningNotificationJoinFromResultSet. For ("planningNotification", "project") the result
   * is five NULLs, the twelve notification columns, fifteen NULLs in three groups of five, then
   * the 27 project columns.
   */
  protected String getSelectClauseForPlanningNotificationJoinUnion(String... localNames) {
    String result = "";
    // A set makes the result independent of argument order and collapses duplicates; names
    // matching no group are ignored, and with no arguments every position is NULL.
    Set<String> localNamesSet = new HashSet<String>();

    for (int n = 0; n < localNames.length; n++) {
      localNamesSet.add(localNames[n]);
    }

    // Keys are camel-case local names, but the emitted columns are qualified with snake-case table
    // names, so the branch's FROM clause must expose the tables under exactly those names.
    if (localNamesSet.contains("metaInformation"))
      result += "meta_information.id, meta_information.meta_tag_id, meta_information.create_trx, meta_information.mut_trx, meta_information.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL";
    // The separator is appended whether the neighbouring groups are real or padded, so every
    // branch has the same comma count.
    result += ", ";
    if (localNamesSet.contains("planningNotification"))
      result += "planning_notification.id, planning_notification.title, planning_notification.comment, planning_notification.type, planning_notification.path, planning_notification.sharepoint_link, planning_notification.filename, planning_notification.planning_notification_template_id, planning_notification.network_id, planning_notification.create_trx, planning_notification.mut_trx, planning_notification.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
    result += ", ";
    if (localNamesSet.contains("planningNotificationDateMetaInformation"))
      result += "planning_notification_date_meta_information.meta_information_id, planning_notification_date_meta_information.value, planning_notification_date_meta_information.create_trx, planning_notification_date_meta_information.mut_trx, planning_notification_date_meta_information.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL";
    result += ", ";
    if (localNamesSet.contains("planningNotificationMetaInformation"))
      result += "planning_notification_meta_information.meta_information_id, planning_notification_meta_information.planning_notification_id, planning_notification_meta_information.create_trx, planning_notification_meta_information.mut_trx, planning_notification_meta_information.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL";
    result += ", ";
    if (localNamesSet.contains("planningNotificationTextMetaInformation"))
      result += "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL";
    result += ", ";
    if (localNamesSet.contains("project"))
      result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
    // Unlike the fixed select clauses, this result has no trailing space, so callers add their own
    // before appending FROM.
    return result;
  }
  /**
   * Union-branch counterpart for the 46-column notification, project and project config layout
   * with the same rules: named groups give real columns, the others NULLs of equal count (12, 27
   * and 7), in the order read by fillPlanningNotificationProjectJoinFromResultSet. For ("project",
   * "projectConfig") it returns twelve NULLs followed by the project and project_config columns.
   */
  protected String getSelectClauseForPlanningNotificationProjectJoinUnion(String... localNames) {
    String result = "";
    Set<String> localNamesSet = new HashSet<String>();

    for (int n = 0; n < localNames.length; n++) {
      localNamesSet.add(localNames[n]);
    }

    if (localNamesSet.contains("planningNotification"))
      result += "planning_notification.id, planning_notification.title, planning_notification.comment, planning_notification.type, planning_notification.path, planning_notification.sharepoint_link, planning_notification.filename, planning_notification.planning_notification_template_id, planning_notification.network_id, planning_notification.create_trx, planning_notification.mut_trx, planning_notification.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
    result += ", ";
    if (localNamesSet.contains("project"))
      result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
    result += ", ";
    if (localNamesSet.contains("projectConfig"))
      result += "project_config.id, project_config.content_locales, project_config.planning_notification_order_tags_enabled, project_config.workflow_baulos_for_all_nodes, project_config.create_trx, project_config.mut_trx, project_config.mut_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
    return result;
  }


  /**
   * Rejects a DTO flagged as only partially loaded before delegating. The write path in this
   * class, fillPreparedStatementFromDto, takes every column from the DTO's getters, so writing a
   * partial instance would store attributes that were never loaded.
   */
  @Override
  public int update(PlanningNotification dto) {
    if (dto.isOnlyPartialInstance())
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
  }
  
  /**
   * Checks every DTO first and only then delegates, so a single partial instance throws before
   * super.updateBatch runs and none of the batch is handed on. An empty collection passes the loop
   * and goes straight to the base method.
   */
  @Override
  public int[] updateBatch(Collection<PlanningNotification> dtos) {
    Iterator<PlanningNotification> it = dtos.iterator();
    while (it.hasNext()) {
      PlanningNotification dto = it.next();
      if (dto.isOnlyPartialInstance())
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.updateBatch(dtos);
  }

  /**
   * Fixed 59-column select list in exactly the order fillPlanningNotificationJoinFromResultSet
   * reads; it matches the union builder called with all six group names, except that it ends with
   * a space.
   */
  public static String getPlanningNotificationJoinSelectClause(){
    return "meta_information.id, meta_information.meta_tag_id, meta_information.create_trx, meta_information.mut_trx, meta_information.mut_ts, planning_notification.id, planning_notification.title, planning_notification.comment, planning_notification.type, planning_notification.path, planning_notification.sharepoint_link, planning_notification.filename, planning_notification.planning_notification_template_id, planning_notification.network_id, planning_notification.create_trx, planning_notification.mut_trx, planning_notification.mut_ts, planning_notification_date_meta_information.meta_information_id, planning_notification_date_meta_information.value, planning_notification_date_meta_information.create_trx, planning_notification_date_meta_information.mut_trx, planning_notification_date_meta_information.mut_ts, planning_notification_meta_information.meta_information_id, planning_notification_meta_information.planning_notification_id, planning_notification_meta_information.create_trx, planning_notification_meta_information.mut_trx, planning_notification_meta_information.mut_ts, planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts, project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id ";
  }
  /**
   * Same columns and order, each aliased as table name, underscore, column name, so names shared
   * across tables stay distinct in the result: planning_notification.id becomes
   * planning_notification_id and project.id becomes project_id. Positional reading is unaffected
   * by the aliases.
   */
  public static String getPrefixedPlanningNotificationJoinSelectClause(){
    return "meta_information.id AS meta_information_id, meta_information.meta_tag_id AS meta_information_meta_tag_id, meta_information.create_trx AS meta_information_create_trx, meta_information.mut_trx AS meta_information_mut_trx, meta_information.mut_ts AS meta_information_mut_ts, planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification.comment AS planning_notification_comment, planning_notification.type AS planning_notification_type, planning_notification.path AS planning_notification_path, planning_notification.sharepoint_link AS planning_notification_sharepoint_link, planning_notification.filename AS planning_notification_filename, planning_notification.planning_notification_template_id AS planning_notification_planning_notification_template_id, planning_notification.network_id AS planning_notification_network_id, planning_notification.create_trx AS planning_notification_create_trx, planning_notification.mut_trx AS planning_notification_mut_trx, planning_notification.mut_ts AS planning_notification_mut_ts, planning_notification_date_meta_information.meta_information_id AS planning_notification_date_meta_information_meta_information_id, planning_notification_date_meta_information.value AS planning_notification_date_meta_information_value, planning_notification_date_meta_information.create_trx AS planning_notification_date_meta_information_create_trx, planning_notification_date_meta_information.mut_trx AS planning_notification_date_meta_information_mut_trx, planning_notification_date_meta_information.mut_ts AS planning_notification_date_meta_information_mut_ts, planning_notification_meta_information.meta_information_id AS planning_notification_meta_information_meta_information_id, planning_notification_meta_information.planning_notification_id AS planning_notification_meta_information_planning_notification_id, planning_notification_meta_information.create_trx AS planning_notification_meta_information_create_trx, planning_notification_meta_information.mut_trx AS planning_notification_meta_information_mut_trx, planning_notification_meta_information.mut_ts AS planning_notification_meta_information_mut_ts, planning_notification_text_meta_information.meta_information_id AS planning_notification_text_meta_information_meta_information_id, planning_notification_text_meta_information.value AS planning_notification_text_meta_information_value, planning_notification_text_meta_information.create_trx AS planning_notification_text_meta_information_create_trx, planning_notification_text_meta_information.mut_trx AS planning_notification_text_meta_information_mut_trx, planning_notification_text_meta_information.mut_ts AS planning_notification_text_meta_information_mut_ts, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id ";
  }
  /**
   * Fixed 46-column list for the notification, project and project config join, matching
   * fillPlanningNotificationProjectJoinFromResultSet and the union builder called with all three
   * group names.
   */
  public static String getPlanningNotificationProjectJoinSelectClause(){
    return "planning_notification.id, planning_notification.title, planning_notification.comment, planning_notification.type, planning_notification.path, planning_notification.sharepoint_link, planning_notification.filename, planning_notification.planning_notification_template_id, planning_notification.network_id, planning_notification.create_trx, planning_notification.mut_trx, planning_notification.mut_ts, project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id, project_config.id, project_config.content_locales, project_config.planning_notification_order_tags_enabled, project_config.workflow_baulos_for_all_nodes, project_config.create_trx, project_config.mut_trx, project_config.mut_ts ";
  }
  /**
   * Aliased form of that list; project_config.id becomes project_config_id while the project's
   * foreign key project.project_config_id becomes project_project_config_id, so the two do not
   * collide.
   */
  public static String getPrefixedPlanningNotificationProjectJoinSelectClause(){
    return "planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification.comment AS planning_notification_comment, planning_notification.type AS planning_notification_type, planning_notification.path AS planning_notification_path, planning_notification.sharepoint_link AS planning_notification_sharepoint_link, planning_notification.filename AS planning_notification_filename, planning_notification.planning_notification_template_id AS planning_notification_planning_notification_template_id, planning_notification.network_id AS planning_notification_network_id, planning_notification.create_trx AS planning_notification_create_trx, planning_notification.mut_trx AS planning_notification_mut_trx, planning_notification.mut_ts AS planning_notification_mut_ts, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id, project_config.id AS project_config_id, project_config.content_locales AS project_config_content_locales, project_config.planning_notification_order_tags_enabled AS project_config_planning_notification_order_tags_enabled, project_config.workflow_baulos_for_all_nodes AS project_config_workflow_baulos_for_all_nodes, project_config.create_trx AS project_config_create_trx, project_config.mut_trx AS project_config_mut_trx, project_config.mut_ts AS project_config_mut_ts ";
  }


  /**
   * Binds the twelve placeholders in the constructor's column order, 1 for id through 12 for
   * mut_ts. The last three are not plain copies of the DTO: they come from the thread-bound
   * transaction id and the clock, so the DTO's mutTrx and mutTs are never written.
   */
  @Override
  protected void fillPreparedStatementFromDto(
    PreparedStatement statement,
    PlanningNotification planningNotification
  )
  throws SQLException {
    JDBCHelper.setLong(statement, 1, planningNotification.getId());
    statement.setString(2, planningNotification.getTitle());
    statement.setString(3, planningNotification.getComment());
    JDBCHelper.setInt(statement, 4, planningNotification.getType());
    statement.setString(5, planningNotification.getPath());
    statement.setString(6, planningNotification.getSharepointLink());
    statement.setString(7, planningNotification.getFilename());
    JDBCHelper.setLong(statement, 8, planningNotification.getPlanningNotificationTemplateId());
    JDBCHelper.setLong(statement, 9, planningNotification.getNetworkId());
    // create_trx keeps the DTO's value when one is set, so the creating transaction survives later
    // writes that carry it; only a DTO without one takes the transaction id bound to the current
    // thread under the key at.cdes.impl.db.trx::TrxId. The bound resource is cast to Long, so any
    // other type bound under that key fails with ClassCastException.
    JDBCHelper.setLong(statement, 10, planningNotification.getCreateTrx() != null ? planningNotification.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
    // mut_trx is always the current thread's transaction id regardless of the DTO, so that id has
    // to be bound before any write reaches this method.
    JDBCHelper.setLong(statement, 11, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
    // mut_ts is stamped with the current wall-clock time in epoch milliseconds at the moment of
    // binding.
    JDBCHelper.setLong(statement, 12, System.currentTimeMillis());
  }

  /**
   * Overload that queries by the template's id; a null template fails with NullPointerException at
   * getId.
   */
  @Override
  public List<PlanningNotification> getByPlanningNotificationTemplate(PlanningNotificationTemplate planningNotificationTemplate) {
    return getByPlanningNotificationTemplate(planningNotificationTemplate.getId());
  }
  @Override
  public List<PlanningNotification> getByPlanningNotificationTemplate(final Long planningNotificationTemplateId) {
    // Compares the foreign-key column against a single placeholder, which the preparer below
    // fills.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planning_notification_template_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement)
      throws SQLException {
        // setLong takes a primitive long, so the Long id is unboxed here and must not be null.
        statement.setLong(1, planningNotificationTemplateId);
      }
    });
  }

  /**
   * Overload that queries by the network's id; a null network fails at getId.
   */
  @Override
  public List<PlanningNotification> getByNetwork(Network network) {
    return getByNetwork(network.getId());
  }
  /**
   * Same single-placeholder pattern as the template lookup, on network_id; the unboxing in the
   * preparer likewise requires a non-null id.
   */
  @Override
  public List<PlanningNotification> getByNetwork(final Long networkId) {
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement)
      throws SQLException {
        statement.setLong(1, networkId);
      }
    });
  }

  /**
   * Fetches notifications whose template id is any of the given ids in one query using an IN list.
   */
  @Override
  public List<PlanningNotification> getByPlanningNotificationTemplates(Collection<Long> planningNotificationTemplateId) {
    // Returns a new empty list without querying, because an IN list with no entries is not valid
    // SQL.
    if (planningNotificationTemplateId.isEmpty()) {
      return new ArrayList<PlanningNotification>();
    }
    // The array is sized from the collection and filled in iteration order; a duplicate id just
    // repeats an entry in the IN list and does not duplicate rows in the result.
    SQLValue foreignEntityValues[] = new SQLValue[planningNotificationTemplateId.size()];
    int n = 0;
    Iterator<Long> it = planningNotificationTemplateId.iterator();
    while (it.hasNext()) {
      // Each id is converted by getSQLValueForId; since the preparer below binds nothing, these
      // values must carry themselves into the condition rather than relying on placeholders.
      foreignEntityValues[n] = getSQLValueForId(it.next());
      n++;
    }
    // For ids 3 and 7 the condition tests planning_notification_template_id against the
    // parenthesized, comma-separated list (3, 7).
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planning_notification_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // An empty preparer is still supplied because getListWithCondition takes one; this condition
    // has no placeholders to fill.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement)
      throws SQLException {
      }
    });
  }

  /**
   * Same IN-list lookup as getByPlanningNotificationTemplates, applied to network_id, with the
   * same empty-collection shortcut and no bound parameters.
   */
  @Override
  public List<PlanningNotification> getByNetworks(Collection<Long> networkId) {
    if (networkId.isEmpty()) {
      return new ArrayList<PlanningNotification>();
    }
    SQLValue foreignEntityValues[] = new SQLValue[networkId.size()];
    int n = 0;
    Iterator<Long> it = networkId.iterator();
    while (it.hasNext()) {
      foreignEntityValues[n] = getSQLValueForId(it.next());
      n++;
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement)
      throws SQLException {
      }
    });
  }
}
