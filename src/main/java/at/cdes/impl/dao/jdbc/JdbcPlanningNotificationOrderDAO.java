/*
 * Reads planning notification orders and related rows over JDBC. Each query builds SQL text from a
 * fixed join plus optional filter fragments, binds values inside a performWithPreparedStatement
 * callback, and maps each row through a static fill method. Every fragment appender has a binder,
 * and the binders must run in the same order as the appenders. Each binder advances the one-based
 * parameter index by exactly the number of question marks its fragment added, which is zero for
 * fragments with literal values only. Task queries pair getTaskSql with populateTaskQuery the same
 * way, and the union queries tag every row with a component number.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderProjectJoin;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;
import at.cdes.api.planning.voc.DueDateRemarkOption;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.unionComponent.PlanningNotificationOrderExtraComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds no instance fields of its own. The filter and binding helpers below are static and work
 * only on the buffer or statement handed to them.
 */
public class JdbcPlanningNotificationOrderDAO extends AbstractJdbcPlanningNotificationOrderDAO implements PlanningNotificationOrderDAO {
  /**
   * Used only for the debug timing messages of the two filtered searches.
   */
  private static final Logger log = LoggerFactory.getLogger(JdbcPlanningNotificationOrderDAO.class);

  /**
   * Returns a new buffer with the parent's select list and a left-join chain from each order to
   * its notification, person in charge, subject area, statutory duty, workflow entity and that
   * entity's status. Because every join is a LEFT join, an order with a missing link still
   * appears, with nulls in that table's columns. The trailing WHERE 1=1 lets every later fragment
   * begin with AND, whether or not another filter precedes it. Callers append filters to the
   * returned buffer.
   */
  private StringBuffer getPlanningNotificationOrderJoinSelectFromClause() {
    StringBuffer sql = new StringBuffer("SELECT " + getPlanningNotificationOrderJoinSelectClause() +
        "FROM ((((((planning_notification_order LEFT JOIN planning_notification                       ON planning_notification_order.planning_notification_id = planning_notification.id) LEFT JOIN person_in_charge                            ON planning_notification_order.person_in_charge_id = person_in_charge.id) LEFT JOIN subject_area                                ON planning_notification_order.subject_area_id = subject_area.id) LEFT JOIN statutory_duty                              ON planning_notification_order.statutory_duty_id = statutory_duty.id) LEFT JOIN workflow_entity                             ON planning_notification_order.workflow_entity_id = workflow_entity.id) LEFT JOIN workflow_entity_status                      ON workflow_entity.workflow_entity_status_id = workflow_entity_status.id) " +
        "WHERE 1=1 ");
    return sql;
  }

  /**
   * Filters orders by every set field of the search model; null or unfilled fields add nothing, so
   * an empty model returns all orders. The fragments and the bindings are produced in two separate
   * passes over the same locals. A new filter therefore needs its append call and its set call at
   * the same relative position, or every later value lands on the wrong placeholder.
   */
  @Override
  public List<PlanningNotificationOrderJoin> getPlanningNotificationOrderJoins(PlanningNotificationOrderSearchModel searchModel) {
    Collection<Long> ids = searchModel.getIds();
    Long networkId = searchModel.getNetworkId();
    Long serialNumber = searchModel.getSerialNumber();
    Long projectId = searchModel.getProjectId();
    Long planningNotificationId = searchModel.getPlanningNotificationId();
    List<Long> planningNotificationIds = searchModel.getPlanningNotificationIds();
    Long subjectAreaId = searchModel.getSubjectAreaId();
    String subjectAreaName = searchModel.getSubjectAreaName();
    Boolean invalidated = searchModel.getInvalidated();
    Long stateId = searchModel.getState();
    List<String> planningNotificationTitles = searchModel.getPlanningNotificationTitles();
    String referenceString = searchModel.getReference();
    Boolean environmentallyRelevant = searchModel.getEnvironmentallyRelevant();
    Long statutoryDutyId = searchModel.getStatutoryDutyId();
    Boolean allStatutoryDuties = searchModel.getAllStatutoryDuties();
    String text = searchModel.getText();
    String orderBaulos = searchModel.getBaulos();
    String authorizedInspector = searchModel.getAuthorizedInspector();
    Long statutoryDutyFromFrom = searchModel.getStatutoryDutyFromFrom();
    Long statutoryDutyFromTo = searchModel.getStatutoryDutyFromTo();
    Long statutoryDutyToFrom = searchModel.getStatutoryDutyToFrom();
    Long statutoryDutyToTo = searchModel.getStatutoryDutyToTo();
    Integer statutoryDutyInterval = searchModel.getStatutoryDutyInterval();
    Integer statutoryDutyLeadTime = searchModel.getStatutoryDutyLeadTime();
    Boolean statutoryDutyExpired = searchModel.getStatutoryDutyExpired();
    String documentPage = searchModel.getDocumentPage();
    String documentPosition = searchModel.getDocumentPosition();
    String source = searchModel.getSource();
    Long personInChargeId = searchModel.getPersonInChargeId();
    String tagString = searchModel.getTags();
    Boolean submitAuthority = searchModel.getSubmitAuthority();
    String comment = searchModel.getComment();

    // Reference and tag strings are comma lists. They are parsed once so that the append pass and
    // the set pass iterate the very same lists and write equal counts of subqueries and values.
    List<Long> referenceIds = getReferenceIdsFromReferenceString(referenceString);
    List<String> tags = getTagsFromTagString(tagString);

    StringBuffer sql = getPlanningNotificationOrderJoinSelectFromClause();
    appendNetworkClause(sql, networkId);
    appendWorkflowEntityClause(sql, ids);
    appendSerialNumberClause(sql, serialNumber);
    appendProjectClause(sql, projectId);
    appendPlanningNotificationIdClause(sql, planningNotificationId);
    // Uses the notification DAO's combined helper for ids and titles, so the set pass must call
    // that class's matching binder at the same point.
    JdbcPlanningNotificationDAO.appendPlanningNotificationIdsClause(sql, planningNotificationIds, planningNotificationTitles);
    appendSubjectAreaClause(sql, subjectAreaId, subjectAreaName);
    appendInvalidatedClause(sql, invalidated);
    appendStateClause(sql, stateId);
    appendReferenceClause(sql, referenceIds);
    // Writes literal 1 or 0 tests only, which is why the set pass below has no call for this
    // field.
    appendEnvironmentallyRelevantClause(sql, environmentallyRelevant);
    // Asking for all statutory duties replaces the single-duty filter. The flag test has no
    // placeholder, and the set pass skips binding the duty id under the inverse condition, so both
    // tests must stay exact opposites.
    if (allStatutoryDuties != null && allStatutoryDuties) {
      appendAllStatutoryDutiesClause(sql);
    } else {
      appendStatutoryDutyClause(sql, statutoryDutyId);
    }
    appendTextClause(sql, text);
    appendOrderBaulosClause(sql, orderBaulos);
    appendAuthorizedInspectorClause(sql, authorizedInspector);
    appendStatutoryDutyFromFromClause(sql, statutoryDutyFromFrom);
    appendStatutoryDutyFromToClause(sql, statutoryDutyFromTo);
    appendStatutoryDutyToFromClause(sql, statutoryDutyToFrom);
    appendStatutoryDutyToToClause(sql, statutoryDutyToTo);
    appendStatutoryDutyIntervalClause(sql, statutoryDutyInterval);
    appendStatutoryDutyLeadTimeClause(sql, statutoryDutyLeadTime);
    // Expired, invalidated and submit-authority fragments hold literals only; their binders return
    // the index unchanged.
    appendStatutoryDutyExpiredClause(sql, statutoryDutyExpired);
    appendDocumentPageClause(sql, documentPage);
    appendDocumentPositionClause(sql, documentPosition);
    appendSourceClause(sql, source);
    appendPersonInChargeClause(sql, personInChargeId);
    appendTagsClause(sql, tags);
    appendSubmitAuthorityClause(sql, submitAuthority);
    appendOrderCommentClause(sql, comment);

    // Wall-clock time around the query feeds only the debug message below.
    long beforeMillis = System.currentTimeMillis();
    // The callback receives a statement prepared from the finished SQL text; its return value
    // becomes this method's result.
    List<PlanningNotificationOrderJoin> planningNotificationOrderJoins = performWithPreparedStatement(
        sql.toString(),
        new JdbcPreparedStatementAction<List<PlanningNotificationOrderJoin>>() {
          @Override
          public List<PlanningNotificationOrderJoin> perform(PreparedStatement statement) throws Exception {
            // JDBC parameter indexes start at 1. Each setter returns the next free index, so how
            // many values get bound follows exactly which fragments were written above.
            int currIndex = 1;
            currIndex = setNetworkIdOnStatement(statement, currIndex, networkId);
            currIndex = setOrderIdsOnStatement(statement, currIndex, ids);
            currIndex = setSerialNumberOnStatement(statement, currIndex, serialNumber);
            currIndex = setProjectIdOnStatement(statement, currIndex, projectId);
            currIndex = setPlanningNotificationIdOnStatement(statement, currIndex, planningNotificationId);
            currIndex = JdbcPlanningNotificationDAO.setPlanningNotificationIdsOnStatement(statement, currIndex, planningNotificationIds, planningNotificationTitles);
            currIndex = setSubjectAreaOnStatement(statement, currIndex, subjectAreaId, subjectAreaName);
            currIndex = setInvalidatedOnStatement(statement, currIndex, invalidated);
            currIndex = setStateOnStatement(statement, currIndex, stateId);
            currIndex = setReferenceIdsOnStatement(statement, currIndex, referenceIds);
            // Inverse of the condition that chose appendAllStatutoryDutiesClause, whose fragment
            // has no placeholder; binding the id there would shift every later value by one.
            if (allStatutoryDuties == null || !allStatutoryDuties) {
              currIndex = setStatutoryDutyIdOnStatement(statement, currIndex, statutoryDutyId);
            }
            currIndex = setTextOnStatement(statement, currIndex, text);
            currIndex = setOrderBaulosOnStatement(statement, currIndex, orderBaulos);
            currIndex = setAuthorizedInspectorOnStatement(statement, currIndex, authorizedInspector);
            currIndex = setStatutoryDutyFromFromOnStatement(statement, currIndex, statutoryDutyFromFrom);
            currIndex = setStatutoryDutyFromToOnStatement(statement, currIndex, statutoryDutyFromTo);
            currIndex = setStatutoryDutyToFromOnStatement(statement, currIndex, statutoryDutyToFrom);
            currIndex = setStatutoryDutyToToOnStatement(statement, currIndex, statutoryDutyToTo);
            currIndex = setStatutoryDutyIntervalOnStatement(statement, currIndex, statutoryDutyInterval);
            currIndex = setStatutoryDutyLeadTimeOnStatement(statement, currIndex, statutoryDutyLeadTime);
            currIndex = setDocumentPageOnStatement(statement, currIndex, documentPage);
            currIndex = setDocumentPositionOnStatement(statement, currIndex, documentPosition);
            currIndex = setSourceOnStatement(statement, currIndex, source);
            currIndex = setPersonInChargeIdOnStatement(statement, currIndex, personInChargeId);
            currIndex = setTagsOnStatement(statement, currIndex, tags);
            currIndex = setSubmitAuthorityOnStatement(statement, currIndex, submitAuthority);
            currIndex = setOrderCommentOnStatement(statement, currIndex, comment);

            // Each row becomes one join object, kept in result-set order with no de-duplication.
            ResultSet rs = statement.executeQuery();
            List<PlanningNotificationOrderJoin> ret = new ArrayList<>();
            while (rs.next()) {
              PlanningNotificationOrderJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationOrderJoinFromResultSet(rs);
              ret.add(joinDto);
            }
            return ret;
          }
        });

    long afterMillis = System.currentTimeMillis();
    // The millisecond difference over 1000 gives seconds; for example 2,350 ms logs as 2.35s.
    double seconds = ((double) afterMillis - beforeMillis) / 1000.0;

    // The guard skips building the message string when debug output is off.
    if (log.isDebugEnabled()) {
      log.debug("Query for planning notifications completed in [" + seconds + "s], retrieved ["
          + planningNotificationOrderJoins.size() + "] rows.");
    }

    return planningNotificationOrderJoins;
  }

  /**
   * Fetches orders by workflow entity id, using the same select and join as the filtered search.
   * An empty list returns a new empty list before any SQL is built, so an IN () with zero
   * placeholders is never sent. Ids are bound in list order, one per placeholder; a repeated id
   * adds a placeholder but no extra row.
   */
  @Override
  public List<PlanningNotificationOrderJoin> getPlanningNotificationOrderJoins(List<Long> workflowEntityIds) {
    if (workflowEntityIds.size() == 0) return new ArrayList<>();

    StringBuffer sql = getPlanningNotificationOrderJoinSelectFromClause();
    // The placeholder count equals the list size, matching the single loop that binds the ids
    // below.
    sql.append("AND planning_notification_order.workflow_entity_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") ");

    List<PlanningNotificationOrderJoin> planningNotificationOrderJoins = performWithPreparedStatement(
        sql.toString(),
        new JdbcPreparedStatementAction<List<PlanningNotificationOrderJoin>>() {
          @Override
          public List<PlanningNotificationOrderJoin> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;

            for (Long workflowEntityId : workflowEntityIds)
              JDBCHelper.setLong(statement, currIndex++, workflowEntityId);

            ResultSet rs = statement.executeQuery();
            List<PlanningNotificationOrderJoin> ret = new ArrayList<>();
            while (rs.next()) {
              PlanningNotificationOrderJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationOrderJoinFromResultSet(rs);
              ret.add(joinDto);
            }
            return ret;
          }
        });

    return planningNotificationOrderJoins;
  }

  /**
   * Same as the previous lookup, but it matches on the notification id, so every order of each
   * listed notification is returned. An empty list short-circuits to an empty result.
   */
  @Override
  public List<PlanningNotificationOrderJoin> getOrderJoinsByPlanningNotificationIds(List<Long> planningNotificationIds) {
    if (planningNotificationIds.size() == 0) return new ArrayList<>();

    StringBuffer sql = getPlanningNotificationOrderJoinSelectFromClause();
    // One placeholder per notification id, filled in list order by the loop below.
    sql.append("AND planning_notification.id IN (" + QueryHelper.getPlaceHolderSequence(planningNotificationIds.size()) + ") ");

    List<PlanningNotificationOrderJoin> planningNotificationOrderJoins = performWithPreparedStatement(
        sql.toString(),
        new JdbcPreparedStatementAction<List<PlanningNotificationOrderJoin>>() {
          @Override
          public List<PlanningNotificationOrderJoin> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;

            for (Long planningNotificationId : planningNotificationIds)
              JDBCHelper.setLong(statement, currIndex++, planningNotificationId);

            ResultSet rs = statement.executeQuery();
            List<PlanningNotificationOrderJoin> ret = new ArrayList<>();
            while (rs.next()) {
              PlanningNotificationOrderJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationOrderJoinFromResultSet(rs);
              ret.add(joinDto);
            }
            return ret;
          }
        });

    return planningNotificationOrderJoins;
  }

  /**
   * Builds report rows from a notification search and an order search at once. Notification
   * filters come first in both passes, using the notification DAO's helpers against the
   * notification tables joined here. Next come the order filters shared with the plain search,
   * then the due date, due-date remark and participation filters, which only this query has. Null
   * meta-tag maps are replaced by empty ones so the helpers always receive a map.
   */
  @Override
  public List<PlanningNotificationReportJoin> getPlanningNotificationReportJoins(
      PlanningNotificationSearchModel notificationSearchModel, PlanningNotificationOrderSearchModel orderSearchModel) {
    Long notificationId = notificationSearchModel.getId();
    Collection<Long> planningNotificationIds = notificationSearchModel.getPlanningNotificationIds();
    List<String> planningNotificationTitles = notificationSearchModel.getPlanningNotificationTitles();
    String notificationComment = notificationSearchModel.getComment();
    Long networkId = notificationSearchModel.getNetworkId();
    Long projectId = notificationSearchModel.getProjectId();
    Map<Long, String> textMetaTagIdToValue = notificationSearchModel.getTextMetaTagIdToValue() != null ?
        notificationSearchModel.getTextMetaTagIdToValue() : new HashMap<Long, String>();
    Map<Long, Double> dateMetaTagIdToFrom = notificationSearchModel.getDateMetaTagIdToFrom() != null ?
        notificationSearchModel.getDateMetaTagIdToFrom() : new HashMap<Long, Double>();
    Map<Long, Double> dateMetaTagIdToTo = notificationSearchModel.getDateMetaTagIdToTo() != null ?
        notificationSearchModel.getDateMetaTagIdToTo() : new HashMap<Long, Double>();
    // This id set is passed both to the date append helper and to the date binder, so both walk
    // the same tags.
    Set<Long> dateMetaTagIds = JdbcPlanningNotificationDAO.getDateMetaTagIds(dateMetaTagIdToFrom, dateMetaTagIdToTo);

    Collection<Long> orderIds = orderSearchModel.getIds();
    Long serialNumber = orderSearchModel.getSerialNumber();
    Long subjectAreaId = orderSearchModel.getSubjectAreaId();
    String subjectAreaName = orderSearchModel.getSubjectAreaName();
    Boolean invalidated = orderSearchModel.getInvalidated();
    Long stateId = orderSearchModel.getState();
    String referenceString = orderSearchModel.getReference();
    Boolean environmentallyRelevant = orderSearchModel.getEnvironmentallyRelevant();
    Long statutoryDutyId = orderSearchModel.getStatutoryDutyId();
    Boolean allStatutoryDuties = orderSearchModel.getAllStatutoryDuties();
    String text = orderSearchModel.getText();
    String authorizedInspector = orderSearchModel.getAuthorizedInspector();
    Long statutoryDutyFromFrom = orderSearchModel.getStatutoryDutyFromFrom();
    Long statutoryDutyFromTo = orderSearchModel.getStatutoryDutyFromTo();
    Long statutoryDutyToFrom = orderSearchModel.getStatutoryDutyToFrom();
    Long statutoryDutyToTo = orderSearchModel.getStatutoryDutyToTo();
    Integer statutoryDutyInterval = orderSearchModel.getStatutoryDutyInterval();
    Integer statutoryDutyLeadTime = orderSearchModel.getStatutoryDutyLeadTime();
    Boolean statutoryDutyExpired = orderSearchModel.getStatutoryDutyExpired();
    String documentPage = orderSearchModel.getDocumentPage();
    String documentPosition = orderSearchModel.getDocumentPosition();
    String source = orderSearchModel.getSource();
    Long personInChargeId = orderSearchModel.getPersonInChargeId();
    String tagString = orderSearchModel.getTags();
    Boolean submitAuthority = orderSearchModel.getSubmitAuthority();
    String orderComment = orderSearchModel.getComment();
    String orderBaulos = orderSearchModel.getBaulos();
    Long dueDateFrom = orderSearchModel.getDueDateFrom();
    Long dueDateTo = orderSearchModel.getDueDateTo();
    String dueDateRemark = orderSearchModel.getDueDateRemark();
    List<Long> participationIds = orderSearchModel.getOrganisationPersonIds();

    // Parsed once, as in the plain search, so subquery count and bound value count stay equal.
    List<Long> referenceIds = getReferenceIdsFromReferenceString(referenceString);
    List<String> tags = getTagsFromTagString(tagString);

    // Adds mapped projects and every meta information entry of the notification to the order join.
    // These are one-to-many links, so one order can produce several rows. For example, a
    // notification in two projects with three meta entries can give six rows for each of its
    // orders. The filters below only remove rows; they never merge them.
    StringBuffer sql = new StringBuffer("SELECT " + getPlanningNotificationReportJoinSelectClause() +
        "FROM (((((((((((((   planning_notification_order LEFT JOIN person_in_charge                            ON planning_notification_order.person_in_charge_id = person_in_charge.id) LEFT JOIN subject_area                                ON planning_notification_order.subject_area_id = subject_area.id) " +
        "LEFT JOIN statutory_duty                              ON planning_notification_order.statutory_duty_id = statutory_duty.id) LEFT JOIN workflow_entity                             ON planning_notification_order.workflow_entity_id = workflow_entity.id) LEFT JOIN workflow_entity_status                      ON workflow_entity.workflow_entity_status_id = workflow_entity_status.id) LEFT JOIN planning_notification                       ON planning_notification_order.planning_notification_id = planning_notification.id) LEFT JOIN planning_notification_project_map           ON planning_notification_project_map.planning_notification_id = planning_notification.id) LEFT JOIN project                                     ON planning_notification_project_map.project_id = project.id) " +
        "LEFT JOIN planning_notification_meta_information      ON planning_notification_meta_information.planning_notification_id = planning_notification.id) LEFT JOIN meta_information                            ON planning_notification_meta_information.meta_information_id = meta_information.id) LEFT JOIN meta_tag                                    ON meta_information.meta_tag_id = meta_tag.id) LEFT JOIN planning_notification_text_meta_information ON planning_notification_text_meta_information.meta_information_id = planning_notification_meta_information.meta_information_id) LEFT JOIN planning_notification_date_meta_information ON planning_notification_date_meta_information.meta_information_id = planning_notification_meta_information.meta_information_id) " +
        "WHERE 1=1 ");

    JdbcPlanningNotificationDAO.appendPlanningNotificationIdClause(sql, notificationId);
    JdbcPlanningNotificationDAO.appendPlanningNotificationIdsClause(sql, planningNotificationIds, planningNotificationTitles);
    JdbcPlanningNotificationDAO.appendNotificationCommentClause(sql, notificationComment);
    JdbcPlanningNotificationDAO.appendNetworkClause(sql, networkId);
    JdbcPlanningNotificationDAO.appendProjectClause(sql, projectId);
    JdbcPlanningNotificationDAO.appendTextMetaTagClause(sql, textMetaTagIdToValue);
    JdbcPlanningNotificationDAO.appendDateMetaTagClause(sql, dateMetaTagIds, dateMetaTagIdToFrom, dateMetaTagIdToTo);
    // Order filters start here, in the same sequence as the order binders in the callback.
    appendWorkflowEntityClause(sql, orderIds);
    appendSerialNumberClause(sql, serialNumber);
    appendSubjectAreaClause(sql, subjectAreaId, subjectAreaName);
    appendInvalidatedClause(sql, invalidated);
    appendStateClause(sql, stateId);
    appendReferenceClause(sql, referenceIds);
    appendEnvironmentallyRelevantClause(sql, environmentallyRelevant);
    if (allStatutoryDuties != null && allStatutoryDuties) {
      appendAllStatutoryDutiesClause(sql);
    } else {
      appendStatutoryDutyClause(sql, statutoryDutyId);
    }
    appendTextClause(sql, text);
    appendAuthorizedInspectorClause(sql, authorizedInspector);
    appendStatutoryDutyFromFromClause(sql, statutoryDutyFromFrom);
    appendStatutoryDutyFromToClause(sql, statutoryDutyFromTo);
    appendStatutoryDutyToFromClause(sql, statutoryDutyToFrom);
    appendStatutoryDutyToToClause(sql, statutoryDutyToTo);
    appendStatutoryDutyIntervalClause(sql, statutoryDutyInterval);
    appendStatutoryDutyLeadTimeClause(sql, statutoryDutyLeadTime);
    appendStatutoryDutyExpiredClause(sql, statutoryDutyExpired);
    appendDocumentPageClause(sql, documentPage);
    appendDocumentPositionClause(sql, documentPosition);
    appendSourceClause(sql, source);
    appendPersonInChargeClause(sql, personInChargeId);
    appendTagsClause(sql, tags);
    appendSubmitAuthorityClause(sql, submitAuthority);
    appendOrderCommentClause(sql, orderComment);
    appendOrderBaulosClause(sql, orderBaulos);
    // Due date, remark and participation each test node positions of the order's workflow through
    // EXISTS subqueries, so they narrow rows without multiplying them.
    appendDueDateClause(sql, dueDateFrom, dueDateTo);
    appendDueDateRemarkClause(sql, dueDateRemark);
    appendWorkflowNodePositionParticipationClause(sql, participationIds);

    long beforeMillis = System.currentTimeMillis();
    List<PlanningNotificationReportJoin> planningNotificationReportJoins = performWithPreparedStatement(
        sql.toString(),
        new JdbcPreparedStatementAction<List<PlanningNotificationReportJoin>>() {
          @Override
          public List<PlanningNotificationReportJoin> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;

            // Notification binders first, in the order their fragments were appended above.
            currIndex = JdbcPlanningNotificationDAO.setNotificationIdOnStatement(statement, currIndex, notificationId);
            currIndex = JdbcPlanningNotificationDAO.setPlanningNotificationIdsOnStatement(statement, currIndex, planningNotificationIds, planningNotificationTitles);
            currIndex = JdbcPlanningNotificationDAO.setNotificationCommentOnStatement(statement, currIndex, notificationComment);
            currIndex = JdbcPlanningNotificationDAO.setNetworkOnStatement(statement, currIndex, networkId);
            currIndex = JdbcPlanningNotificationDAO.setProjectOnStatement(statement, currIndex, projectId);
            currIndex = JdbcPlanningNotificationDAO.setTextMetaTagsOnStatement(statement, currIndex, textMetaTagIdToValue);
            currIndex = JdbcPlanningNotificationDAO.setDateMetaTagsOnStatement(statement, currIndex, dateMetaTagIds, dateMetaTagIdToFrom, dateMetaTagIdToTo);
            currIndex = setOrderIdsOnStatement(statement, currIndex, orderIds);
            currIndex = setSerialNumberOnStatement(statement, currIndex, serialNumber);
            currIndex = setSubjectAreaOnStatement(statement, currIndex, subjectAreaId, subjectAreaName);
            currIndex = setInvalidatedOnStatement(statement, currIndex, invalidated);
            currIndex = setStateOnStatement(statement, currIndex, stateId);
            currIndex = setReferenceIdsOnStatement(statement, currIndex, referenceIds);
            // Its fragment holds literals only, so this call returns the index unchanged. Unlike
            // the plain search, this query keeps the call so the two passes line up call for call.
            currIndex = setEnvironmentallyRelevantOnStatement(statement, currIndex, environmentallyRelevant);
            if (allStatutoryDuties == null || !allStatutoryDuties) {
              currIndex = setStatutoryDutyIdOnStatement(statement, currIndex, statutoryDutyId);
            }
            currIndex = setTextOnStatement(statement, currIndex, text);
            currIndex = setAuthorizedInspectorOnStatement(statement, currIndex, authorizedInspector);
            currIndex = setStatutoryDutyFromFromOnStatement(statement, currIndex, statutoryDutyFromFrom);
            currIndex = setStatutoryDutyFromToOnStatement(statement, currIndex, statutoryDutyFromTo);
            currIndex = setStatutoryDutyToFromOnStatement(statement, currIndex, statutoryDutyToFrom);
            currIndex = setStatutoryDutyToToOnStatement(statement, currIndex, statutoryDutyToTo);
            currIndex = setStatutoryDutyIntervalOnStatement(statement, currIndex, statutoryDutyInterval);
            currIndex = setStatutoryDutyLeadTimeOnStatement(statement, currIndex, statutoryDutyLeadTime);
            currIndex = setStatutoryDutyExpiredOnStatement(statement, currIndex, statutoryDutyExpired);
            currIndex = setDocumentPageOnStatement(statement, currIndex, documentPage);
            currIndex = setDocumentPositionOnStatement(statement, currIndex, documentPosition);
            currIndex = setSourceOnStatement(statement, currIndex, source);
            currIndex = setPersonInChargeIdOnStatement(statement, currIndex, personInChargeId);
            currIndex = setTagsOnStatement(statement, currIndex, tags);
            currIndex = setSubmitAuthorityOnStatement(statement, currIndex, submitAuthority);
            currIndex = setOrderCommentOnStatement(statement, currIndex, orderComment);
            currIndex = setOrderBaulosOnStatement(statement, currIndex, orderBaulos);
            // Each due date bound fills two placeholders: one for the optional due date and one
            // for the fallback due date.
            currIndex = setDueDateFromOnStatement(statement, currIndex, dueDateFrom);
            currIndex = setDueDateToOnStatement(statement, currIndex, dueDateTo);
            currIndex = setDueDateRemarkOnStatement(statement, currIndex, dueDateRemark);
            currIndex = setPositionParticipationOnStatement(statement, currIndex, participationIds);

            ResultSet rs = statement.executeQuery();
            List<PlanningNotificationReportJoin> ret = new ArrayList<>();
            while (rs.next()) {
              PlanningNotificationReportJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationReportJoinFromResultSet(rs);
              ret.add(joinDto);
            }
            return ret;
          }
        });

    long afterMillis = System.currentTimeMillis();
    double seconds = ((double) afterMillis - beforeMillis) / 1000.0;

    if (log.isDebugEnabled()) {
      log.debug("Query for planning notifications completed in [" + seconds + "s], retrieved ["
          + planningNotificationReportJoins.size() + "] rows.");
    }

    return planningNotificationReportJoins;
  }

  /**
   * Tests the notification's network. Orders without a notification have a NULL there and so drop
   * out whenever a network is given.
   */
  private static void appendNetworkClause(StringBuffer sql, Long networkId) {
    if (networkId != null)
      sql.append("AND planning_notification.network_id = ? ");
  }

  /**
   * Null or empty collections add nothing, which matches setOrderIdsOnStatement binding only for a
   * non-empty collection. The column tested is the order's workflow entity id.
   */
  private static void appendWorkflowEntityClause(StringBuffer sql, Collection<Long> ids) {
    if (ids != null && ids.size() > 0)
      sql.append("AND planning_notification_order.workflow_entity_id IN (" + QueryHelper.getPlaceHolderSequence(ids.size()) + ") ");
  }

  private static void appendSerialNumberClause(StringBuffer sql, Long serialNumber) {
    if (serialNumber != null)
      sql.append("AND planning_notification_order.serial_number = ? ");
  }

  /**
   * EXISTS is used instead of a join, so an order whose notification sits in several projects
   * still yields a single row.
   */
  private static void appendProjectClause(StringBuffer sql, Long projectId) {
    if (projectId != null)
      sql.append("AND EXISTS (SELECT 1 FROM planning_notification_project_map " +
          "WHERE planning_notification_project_map.planning_notification_id = planning_notification.id " +
          "AND planning_notification_project_map.project_id = ?) ");
  }

  private static void appendPlanningNotificationIdClause(StringBuffer sql, Long planningNotificationId) {
    if (planningNotificationId != null)
      sql.append("AND planning_notification.id = ? ");
  }

  /**
   * Appends one equality test per id, all joined by AND. Null entries are skipped here and by
   * setPlanningNotificationIdsOnStatement alike, so the two stay in step. A null list adds
   * nothing.
   */
  private static void appendPlanningNotificationIdsClause(StringBuffer sql, List<Long> planningNotificationIds) {
    if (planningNotificationIds != null) {
      for (Long planningNotificationId : planningNotificationIds)
        appendPlanningNotificationIdClause(sql, planningNotificationId);
    }
  }

  /**
   * The id and name filters are independent; either, both or neither may be added, and
   * setSubjectAreaOnStatement checks the same two conditions in the same order.
   */
  private static void appendSubjectAreaClause(StringBuffer sql, Long subjectAreaId, String subjectAreaName) {
    if (subjectAreaId != null)
      sql.append("AND subject_area.id = ? ");
    if (SearchHelper.isStringFilled(subjectAreaName))
      sql.append("AND subject_area.name LIKE ? ");
  }

  /**
   * Three states: null adds nothing, true requires 1, and false accepts 0 or NULL, so rows never
   * flagged count as not invalidated. There is no placeholder, so setInvalidatedOnStatement leaves
   * the index as it is.
   */
  private static void appendInvalidatedClause(StringBuffer sql, Boolean invalidated) {
    if (invalidated != null) {
      if (invalidated)
        sql.append("AND workflow_entity.invalidated = 1 ");
      else
        sql.append("AND (workflow_entity.invalidated IS NULL OR workflow_entity.invalidated = 0) ");
    }
  }

  /**
   * A state of -1 asks for entities whose status join found nothing and writes no placeholder. Any
   * other value, for example 5, writes = ? and setStateOnStatement binds 5; that binder skips -1
   * in the same way.
   */
  private static void appendStateClause(StringBuffer sql, Long stateId) {
    if (stateId != null) {
      if (stateId == -1L)
        sql.append("AND workflow_entity_status.id IS NULL ");
      else
        sql.append("AND workflow_entity_status.id = ? ");
    }
  }

  /**
   * Wraps one LIKE per title in parentheses joined by OR, so a match on any title is enough. Two
   * titles give AND (title LIKE ? OR title LIKE ? ), and setTitlesOnStatement binds them in list
   * order.
   */
  private static void appendPlanningNotificationTitlesClause(StringBuffer sql, List<String> planningNotificationTitles) {
    if (planningNotificationTitles != null && planningNotificationTitles.size() > 0) {
      sql.append("AND (");
      for (int n = 0; n < planningNotificationTitles.size(); n++) {
        if (n > 0)
          sql.append("OR ");
        sql.append("planning_notification.title LIKE ? ");
      }
      sql.append(")");
    }
  }

  /**
   * Writes one EXISTS per reference, all joined by AND. An order must therefore link through the
   * order map to orders carrying every listed serial number. For "12,7" two subqueries are
   * written, and setReferenceIdsOnStatement binds 12 and then 7. The list is never null because
   * the parser always returns a list.
   */
  private static void appendReferenceClause(StringBuffer sql, List<Long> referenceIds) {
    for (int n = 0; n < referenceIds.size(); n++)
      sql.append("AND EXISTS (SELECT 1 FROM (       planning_notification_order_map " +
          "JOIN planning_notification_order dest_planning_notification_order " +
          "ON planning_notification_order_map.destination_id = dest_planning_notification_order.workflow_entity_id) " +
          "WHERE planning_notification_order_map.source_id = planning_notification_order.workflow_entity_id " +
          "AND dest_planning_notification_order.serial_number = ?) ");
  }

  /**
   * Three-state flag, handled like the invalidated filter, with no placeholder.
   */
  private static void appendEnvironmentallyRelevantClause(StringBuffer sql, Boolean environmentallyRelevant) {
    if (environmentallyRelevant != null) {
      if (environmentallyRelevant)
        sql.append("AND planning_notification_order.environmentally_relevant = 1 ");
      else
        sql.append("AND (planning_notification_order.environmentally_relevant IS NULL " +
            "OR planning_notification_order.environmentally_relevant = 0) ");
    }
  }

  private static void appendStatutoryDutyClause(StringBuffer sql, Long statutoryDutyId) {
    if (statutoryDutyId != null)
      sql.append("AND statutory_duty.id = ? ");
  }

  /**
   * Unconditional; the caller decides when this replaces the single-duty filter.
   */
  private static void appendAllStatutoryDutiesClause(StringBuffer sql) {
    sql.append("AND statutory_duty.is_statutory_duty = 1 ");
  }

  /**
   * Only filled strings add the fragment. setTextOnStatement applies the same test and passes the
   * value through SearchHelper.convertForSearch before binding it.
   */
  private static void appendTextClause(StringBuffer sql, String text) {
    if (SearchHelper.isStringFilled(text))
      sql.append("AND planning_notification_order.text LIKE ? ");
  }

  private static void appendAuthorizedInspectorClause(StringBuffer sql, String authorizedInspector) {
    if (SearchHelper.isStringFilled(authorizedInspector))
      sql.append("AND planning_notification_order.authorized_inspector LIKE ? ");
  }

  /**
   * The four bounds on statutory_duty_from and statutory_duty_to are inclusive and independent, so
   * any subset may be given. For example, FromFrom 10 and FromTo 20 keep rows whose from value
   * lies between 10 and 20.
   */
  private static void appendStatutoryDutyFromFromClause(StringBuffer sql, Long statutoryDutyFromFrom) {
    if (statutoryDutyFromFrom != null)
      sql.append("AND planning_notification_order.statutory_duty_from >= ? ");
  }

  private static void appendStatutoryDutyFromToClause(StringBuffer sql, Long statutoryDutyFromTo) {
    if (statutoryDutyFromTo != null)
      sql.append("AND planning_notification_order.statutory_duty_from <= ? ");
  }

  private static void appendStatutoryDutyToFromClause(StringBuffer sql, Long statutoryDutyToFrom) {
    if (statutoryDutyToFrom != null)
      sql.append("AND planning_notification_order.statutory_duty_to >= ? ");
  }

  private static void appendStatutoryDutyToToClause(StringBuffer sql, Long statutoryDutyToTo) {
    if (statutoryDutyToTo != null)
      sql.append("AND planning_notification_order.statutory_duty_to <= ? ");
  }

  /**
   * Interval and lead time are exact matches bound as ints.
   */
  private static void appendStatutoryDutyIntervalClause(StringBuffer sql, Integer statutoryDutyInterval) {
    if (statutoryDutyInterval != null)
      sql.append("AND planning_notification_order.statutory_duty_interval = ? ");
  }

  private static void appendStatutoryDutyLeadTimeClause(StringBuffer sql, Integer statutoryDutyLeadTime) {
    if (statutoryDutyLeadTime != null)
      sql.append("AND planning_notification_order.statutory_duty_lead_time = ? ");
  }

  /**
   * Three-state flag like the others: true needs 1, false takes 0 or NULL, and the binder adds
   * nothing.
   */
  private static void appendStatutoryDutyExpiredClause(StringBuffer sql, Boolean statutoryDutyExpired) {
    if (statutoryDutyExpired != null) {
      if (statutoryDutyExpired)
        sql.append("AND planning_notification_order.statutory_duty_expired = 1 ");
      else
        sql.append("AND (planning_notification_order.statutory_duty_expired IS NULL " +
            "OR planning_notification_order.statutory_duty_expired = 0) ");
    }
  }

  private static void appendDocumentPageClause(StringBuffer sql, String documentPage) {
    if (SearchHelper.isStringFilled(documentPage))
      sql.append("AND planning_notification_order.document_page LIKE ? ");
  }

  private static void appendDocumentPositionClause(StringBuffer sql, String documentPosition) {
    if (SearchHelper.isStringFilled(documentPosition))
      sql.append("AND planning_notification_order.document_position LIKE ? ");
  }

  private static void appendSourceClause(StringBuffer sql, String source) {
    if (SearchHelper.isStringFilled(source))
      sql.append("AND planning_notification_order.source LIKE ? ");
  }

  private static void appendPersonInChargeClause(StringBuffer sql, Long personInChargeId) {
    if (personInChargeId != null)
      sql.append("AND person_in_charge.id = ? ");
  }

  /**
   * Writes one EXISTS per tag, all joined by AND, so an order must carry a tag whose label matches
   * each entry. The tag map is keyed by the order's workflow entity id. setTagsOnStatement binds
   * the converted tags in the same list order.
   */
  private static void appendTagsClause(StringBuffer sql, List<String> tags) {
    for (int n = 0; n < tags.size(); n++)
      sql.append("AND EXISTS (SELECT 1 FROM (      planning_notification_order_tag_map " +
          "JOIN planning_notification_order_tag " +
          "ON planning_notification_order_tag_map.planning_notification_order_tag_id = planning_notification_order_tag.id) " +
          "WHERE planning_notification_order_tag_map.planning_notification_order_id = planning_notification_order.workflow_entity_id " +
          "AND planning_notification_order_tag.label LIKE ?) ");
  }

  private static void appendSubmitAuthorityClause(StringBuffer sql, Boolean submitAuthority) {
    if (submitAuthority != null) {
      if (submitAuthority)
        sql.append("AND planning_notification_order.submit_authority = 1 ");
      else
        sql.append("AND (planning_notification_order.submit_authority IS NULL " +
            "OR planning_notification_order.submit_authority = 0) ");
    }
  }

  private static void appendOrderCommentClause(StringBuffer sql, String comment) {
    if (SearchHelper.isStringFilled(comment))
      sql.append("AND planning_notification_order.comment LIKE ? ");
  }

  /**
   * Splits the text into search tokens. It then requires a node of the order's workflow whose
   * position carries a Baulos text meta entry matching any token. The OR chain is seeded with 0=1
   * so every token can be added with a leading OR. setOrderBaulosOnStatement repeats the same
   * extraction and binds the tokens as returned, with no second conversion.
   */
  private static void appendOrderBaulosClause(StringBuffer sql, String baulos) {
    if (SearchHelper.isStringFilled(baulos)) {
      List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(baulos);
      sql.append(" AND EXISTS (SELECT 1 FROM ((((( workflow_node  " +
          "JOIN workflow_node_position " +
          "ON workflow_node_position.workflow_node_id = workflow_node.id) " +
          "JOIN workflow_node_position_meta_information_map map " +
          "ON map.workflow_node_position_id = workflow_node_position.id) " +
          "JOIN meta_information                  ON map.meta_information_id = meta_information.id) " +
          "JOIN meta_tag                          ON meta_information.meta_tag_id = meta_tag.id) " +
          "JOIN planning_notification_text_meta_information ON planning_notification_text_meta_information.meta_information_id = meta_information.id) " +
          "WHERE workflow_node.workflow_id = workflow_entity.workflow_id  " +
          "AND meta_tag.name = 'Baulos' AND (0=1 ");
      for (int n = 0; n < searchedNames.size(); n++)
        sql.append("OR planning_notification_text_meta_information.value LIKE ? ");
      sql.append(")) ");
    }
  }

  /**
   * Both bounds sit inside one EXISTS, so a single node position of the order's workflow must
   * satisfy from and to together. The optional due date is compared when present, otherwise the
   * plain due date. For example, a position with optional 150 and due 50 passes a from of 100
   * through the optional date. Each bound adds two placeholders.
   */
  private static void appendDueDateClause(StringBuffer sql, Long dueDateFrom, Long dueDateTo) {
    if (dueDateFrom != null || dueDateTo != null) {
      sql.append("AND EXISTS (SELECT 1 FROM " +
          " (workflow_node LEFT JOIN workflow_node_position " +
          "ON workflow_node_position.workflow_node_id = workflow_node.id) " +
          "WHERE workflow_node.workflow_id = workflow_entity.workflow_id ");
      if (dueDateFrom != null)
        sql.append("AND (workflow_node_position.optional_due_date >= ? " +
            "OR (workflow_node_position.optional_due_date IS NULL AND workflow_node_position.due_date >= ?)) ");
      if (dueDateTo != null)
        sql.append("AND (workflow_node_position.optional_due_date <= ? " +
            "OR (workflow_node_position.optional_due_date IS NULL AND workflow_node_position.due_date <= ?)) ");
      sql.append(")");
    }
  }

  /**
   * Checks only for null, so an empty string still adds the filter. setDueDateRemarkOnStatement
   * uses the same null test and binds the value unchanged for an equality test, not LIKE.
   */
  private static void appendDueDateRemarkClause(StringBuffer sql, String dueDateRemark) {
    if (dueDateRemark != null)
      sql.append("AND EXISTS (SELECT 1 FROM  (" +
          "            workflow_node LEFT JOIN workflow_node_position " +
          "ON workflow_node_position.workflow_node_id = workflow_node.id) " +
          "WHERE workflow_node.workflow_id = workflow_entity.workflow_id " +
          "AND workflow_node_position.due_date_remark = ?) ");
  }

  /**
   * Matches orders whose workflow has a node position held by a participation of any given
   * organisation person; the ids are OR-ed inside one EXISTS. Null or empty lists add nothing, and
   * setPositionParticipationOnStatement binds the ids in list order.
   */
  private static void appendWorkflowNodePositionParticipationClause(
      StringBuffer sql, List<Long> organisationPersonIds) {
    if (organisationPersonIds != null && organisationPersonIds.size() > 0) {
      sql.append("AND EXISTS (SELECT 1 FROM  (((         " +
          " workflow_node LEFT JOIN workflow_node_position " +
          "ON workflow_node_position.workflow_node_id = workflow_node.id) " +
          "LEFT JOIN project_participation  " +
          "ON workflow_node_position.project_participation_id = project_participation.id) " +
          "LEFT JOIN project_participant    " +
          "ON project_participant.participation_id = project_participation.id) " +
          "WHERE workflow_node.workflow_id = workflow_entity.workflow_id AND (");
      for (int n = 0; n < organisationPersonIds.size(); n++) {
        if (n > 0) sql.append("OR ");
        sql.append("project_participant.organisation_person_id = ? ");
      }
      sql.append(")) ");
    }
  }

  /**
   * Splits on commas, trims each piece, and silently drops blanks and pieces that are not numbers.
   * For example, "12, x, ,7" gives [12, 7]. Unfilled input yields an empty list, never null, which
   * the reference appender and binder rely on.
   */
  private static List<Long> getReferenceIdsFromReferenceString(String referenceString) {
    if (SearchHelper.isStringFilled(referenceString)) {
      List<Long> referenceIds = new ArrayList<>();
      String[] referenceArray = referenceString.split(",");
      for (String reference : referenceArray) {
        String trimmedReference = reference.trim();
        if (trimmedReference.length() > 0) {
          try {
            Long referenceLong = Long.parseLong(trimmedReference);
            referenceIds.add(referenceLong);
          } catch (NumberFormatException e) {/* do nothing */}
        }
      }
      return referenceIds;
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Same splitting without number parsing: " a, ,b " gives [a, b]. The result is never null, as
   * appendTagsClause and setTagsOnStatement expect.
   */
  private static List<String> getTagsFromTagString(String tagString) {
    if (SearchHelper.isStringFilled(tagString)) {
      List<String> tags = new ArrayList<>();
      String[] tagArray = tagString.split(",");
      for (String tag : tagArray) {
        String trimmedTag = tag.trim();
        if (trimmedTag.length() > 0)
          tags.add(trimmedTag);
      }
      return tags;
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Every set helper returns the index after its last bound value so calls can chain. A skipped
   * filter returns the index unchanged.
   */
  private static int setNetworkIdOnStatement(PreparedStatement statement, int currIndex, Long networkId) throws SQLException {
    if (networkId != null)
      JDBCHelper.setLong(statement, currIndex++, networkId);
    return currIndex;
  }

  /**
   * Binds only for a non-empty collection, mirroring appendWorkflowEntityClause, and follows the
   * collection's iteration order.
   */
  private static int setOrderIdsOnStatement(PreparedStatement statement, int currIndex, Collection<Long> ids) throws SQLException {
    if (ids != null && ids.size() > 0) {
      for (Long id : ids)
        JDBCHelper.setLong(statement, currIndex++, id);
    }
    return currIndex;
  }

  private static int setSerialNumberOnStatement(PreparedStatement statement, int currIndex, Long serialNumber) throws SQLException {
    if (serialNumber != null)
      JDBCHelper.setLong(statement, currIndex++, serialNumber);
    return currIndex;
  }

  private static int setProjectIdOnStatement(PreparedStatement statement, int currIndex, Long projectId) throws SQLException {
    if (projectId != null)
      JDBCHelper.setLong(statement, currIndex++, projectId);
    return currIndex;
  }

  private static int setPlanningNotificationIdOnStatement(PreparedStatement statement, int currIndex, Long planningNotificationId) throws SQLException {
    if (planningNotificationId != null)
      JDBCHelper.setLong(statement, currIndex++, planningNotificationId);
    return currIndex;
  }

  /**
   * Delegates per id, so null entries are skipped exactly as appendPlanningNotificationIdsClause
   * skips them.
   */
  private static int setPlanningNotificationIdsOnStatement(
      PreparedStatement statement, int currIndex, Collection<Long> planningNotificationIds) throws SQLException {
    if (planningNotificationIds != null) {
      for (Long planningNotificationId : planningNotificationIds)
        currIndex = setPlanningNotificationIdOnStatement(statement, currIndex, planningNotificationId);
    }
    return currIndex;
  }

  /**
   * Name values go through SearchHelper.convertForSearch before binding to the LIKE placeholder.
   */
  private static int setSubjectAreaOnStatement(
      PreparedStatement statement, int currIndex, Long subjectAreaId, String subjectAreaName) throws SQLException {
    if (subjectAreaId != null)
      JDBCHelper.setLong(statement, currIndex++, subjectAreaId);
    if (SearchHelper.isStringFilled(subjectAreaName))
      statement.setString(currIndex++, SearchHelper.convertForSearch(subjectAreaName));
    return currIndex;
  }

  /**
   * Binds nothing, because the invalidated fragment holds literal values only. The method lets the
   * set pass mirror the append pass call for call.
   */
  private static int setInvalidatedOnStatement(PreparedStatement statement, int currIndex, Boolean invalidated) throws SQLException {
    return currIndex;
  }

  /**
   * -1 is excluded because appendStateClause writes IS NULL for it, without a placeholder.
   */
  private static int setStateOnStatement(PreparedStatement statement, int currIndex, Long stateId) throws SQLException {
    if (stateId != null && stateId != -1L)
      JDBCHelper.setLong(statement, currIndex++, stateId);
    return currIndex;
  }

  /**
   * Binds each title converted for LIKE, one per term written by
   * appendPlanningNotificationTitlesClause; a null list binds nothing.
   */
  private static int setTitlesOnStatement(
      PreparedStatement statement, int currIndex, List<String> planningNotificationTitles) throws SQLException {
    if (planningNotificationTitles != null) {
      for (String planningNotificationTitle : planningNotificationTitles)
        statement.setString(currIndex++, SearchHelper.convertForSearch(planningNotificationTitle));
    }
    return currIndex;
  }

  /**
   * Each serial number fills the single placeholder of one EXISTS subquery from
   * appendReferenceClause.
   */
  private static int setReferenceIdsOnStatement(
      PreparedStatement statement, int currIndex, List<Long> referenceIds) throws SQLException {
    for (Long referenceId : referenceIds)
      JDBCHelper.setLong(statement, currIndex++, referenceId);
    return currIndex;
  }

  /**
   * Binds nothing; the environmentally relevant fragment is literal only.
   */
  private static int setEnvironmentallyRelevantOnStatement(
      PreparedStatement statement, int currIndex, Boolean environmentallyRelevant) {
    return currIndex;
  }

  private static int setStatutoryDutyIdOnStatement(PreparedStatement statement, int currIndex, Long statutoryDutyId) throws SQLException {
    if (statutoryDutyId != null)
      JDBCHelper.setLong(statement, currIndex++, statutoryDutyId);
    return currIndex;
  }

  private static int setTextOnStatement(PreparedStatement statement, int currIndex, String text) throws SQLException {
    if (SearchHelper.isStringFilled(text))
      statement.setString(currIndex++, SearchHelper.convertForSearch(text));
    return currIndex;
  }

  private static int setAuthorizedInspectorOnStatement(PreparedStatement statement, int currIndex, String authorizedInspector) throws SQLException {
    if (SearchHelper.isStringFilled(authorizedInspector))
      statement.setString(currIndex++, SearchHelper.convertForSearch(authorizedInspector));
    return currIndex;
  }

  private static int setStatutoryDutyFromFromOnStatement(
      PreparedStatement statement, int currIndex, Long statutoryDutyFromFrom) throws SQLException {
    if (statutoryDutyFromFrom != null)
      JDBCHelper.setLong(statement, currIndex++, statutoryDutyFromFrom);
    return currIndex;
  }

  private static int setStatutoryDutyFromToOnStatement(
      PreparedStatement statement, int currIndex, Long statutoryDutyFromTo) throws SQLException {
    if (statutoryDutyFromTo != null)
      JDBCHelper.setLong(statement, currIndex++, statutoryDutyFromTo);
    return currIndex;
  }

  private static int setStatutoryDutyToFromOnStatement(
      PreparedStatement statement, int currIndex, Long statutoryDutyToFrom) throws SQLException {
    if (statutoryDutyToFrom != null)
      JDBCHelper.setLong(statement, currIndex++, statutoryDutyToFrom);
    return currIndex;
  }

  private static int setStatutoryDutyToToOnStatement(
      PreparedStatement statement, int currIndex, Long statutoryDutyToTo) throws SQLException {
    if (statutoryDutyToTo != null)
      JDBCHelper.setLong(statement, currIndex++, statutoryDutyToTo);
    return currIndex;
  }

  /**
   * Interval and lead time are Integer fields, so they are bound with setInt.
   */
  private static int setStatutoryDutyIntervalOnStatement(
      PreparedStatement statement, int currIndex, Integer statutoryDutyInterval) throws SQLException {
    if (statutoryDutyInterval != null)
      JDBCHelper.setInt(statement, currIndex++, statutoryDutyInterval);
    return currIndex;
  }

  private static int setStatutoryDutyLeadTimeOnStatement(
      PreparedStatement statement, int currIndex, Integer statutoryDutyLeadTime) throws SQLException {
    if (statutoryDutyLeadTime != null)
      JDBCHelper.setInt(statement, currIndex++, statutoryDutyLeadTime);
    return currIndex;
  }

  /**
   * Binds nothing; the expired fragment is literal only.
   */
  private static int setStatutoryDutyExpiredOnStatement(
      PreparedStatement statement, int currIndex, Boolean statutoryDutyExpired) {
    return currIndex;
  }

  private static int setDocumentPageOnStatement(PreparedStatement statement, int currIndex, String documentPage) throws SQLException {
    if (SearchHelper.isStringFilled(documentPage))
      statement.setString(currIndex++, SearchHelper.convertForSearch(documentPage));
    return currIndex;
  }

  private static int setDocumentPositionOnStatement(
      PreparedStatement statement, int currIndex, String documentPosition) throws SQLException {
    if (SearchHelper.isStringFilled(documentPosition))
      statement.setString(currIndex++, SearchHelper.convertForSearch(documentPosition));
    return currIndex;
  }

  private static int setSourceOnStatement(PreparedStatement statement, int currIndex, String source) throws SQLException {
    if (SearchHelper.isStringFilled(source))
      statement.setString(currIndex++, SearchHelper.convertForSearch(source));
    return currIndex;
  }

  private static int setPersonInChargeIdOnStatement(
      PreparedStatement statement, int currIndex, Long personInChargeId) throws SQLException {
    if (personInChargeId != null)
      JDBCHelper.setLong(statement, currIndex++, personInChargeId);
    return currIndex;
  }

  /**
   * One converted label per EXISTS subquery written by appendTagsClause.
   */
  private static int setTagsOnStatement(
      PreparedStatement statement, int currIndex, List<String> tags) throws SQLException {
    for (String tag : tags)
      statement.setString(currIndex++, SearchHelper.convertForSearch(tag));
    return currIndex;
  }

  /**
   * Binds nothing; the submit authority fragment is literal only.
   */
  private static int setSubmitAuthorityOnStatement(PreparedStatement statement, int currIndex, Boolean submitAuthority) throws SQLException {
    return currIndex;
  }

  private static int setOrderCommentOnStatement(PreparedStatement statement, int currIndex, String comment) throws SQLException {
    if (SearchHelper.isStringFilled(comment))
      statement.setString(currIndex++, SearchHelper.convertForSearch(comment));
    return currIndex;
  }

  /**
   * Extracts the tokens again from the same string, so the count equals the LIKE terms written by
   * appendOrderBaulosClause.
   */
  private static int setOrderBaulosOnStatement(PreparedStatement statement, int currIndex, String baulos) throws SQLException {
    if (SearchHelper.isStringFilled(baulos)) {
      List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(baulos);
      for (String searchedName : searchedNames)
        statement.setString(currIndex++, searchedName);
    }
    return currIndex;
  }

  /**
   * The bound is in seconds; multiplying by 1000.0 gives milliseconds for Timestamp, so 1,500
   * becomes 1,500,000 ms. The same timestamp fills both placeholders of the due date fragment:
   * first the optional due date, then the plain due date.
   */
  private static int setDueDateFromOnStatement(PreparedStatement statement, int currIndex, Long dueDateFrom) throws SQLException {
    if (dueDateFrom != null) {
      long utcMillis = (long) (dueDateFrom * 1000.0);
      Timestamp timeStamp = new Timestamp(utcMillis);
      statement.setTimestamp(currIndex++, timeStamp);
      statement.setTimestamp(currIndex++, timeStamp);
    }
    return currIndex;
  }

  /**
   * Upper bound, converted and bound twice exactly like the lower bound.
   */
  private static int setDueDateToOnStatement(PreparedStatement statement, int currIndex, Long dueDateTo) throws SQLException {
    if (dueDateTo != null) {
      long utcMillis = (long) (dueDateTo * 1000.0);
      Timestamp timeStamp = new Timestamp(utcMillis);
      statement.setTimestamp(currIndex++, timeStamp);
      statement.setTimestamp(currIndex++, timeStamp);
    }
    return currIndex;
  }

  /**
   * Same null test as appendDueDateRemarkClause; the value is bound unconverted.
   */
  private static int setDueDateRemarkOnStatement(PreparedStatement statement, int currIndex, String dueDateRemark) throws SQLException {
    if (dueDateRemark != null)
      statement.setString(currIndex++, dueDateRemark);
    return currIndex;
  }

  /**
   * Binds only when the list is not null. An empty list binds nothing, matching the appender's
   * empty check.
   */
  private static int setPositionParticipationOnStatement(
      PreparedStatement statement, int currIndex, List<Long> participationIds) throws SQLException {
    if (participationIds != null) {
      for (Long participationId : participationIds)
        JDBCHelper.setLong(statement, currIndex++, participationId);
    }
    return currIndex;
  }

  /**
   * Fetches side data for a set of orders in one round trip. Five SELECTs are joined by UNION ALL:
   * projects with configs, Baulos text meta entries, referenced orders with their notification and
   * project, tags, and site types. Each branch ends with its component value as a literal column,
   * so rows can be told apart after the union. The list size sets the placeholder count of every
   * branch.
   */
  @Override
  public List<PlanningNotificationOrderExtraJoin> getPlanningNotificationOrderExtraJoins(List<Long> workflowEntityIds) {
    String sql = "SELECT DISTINCT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.PROJECT, "planningNotificationOrder", "project", "projectConfig") +
        "FROM (((         planning_notification_order LEFT JOIN planning_notification_project_map       ON planning_notification_project_map.planning_notification_id = planning_notification_order.planning_notification_id) LEFT JOIN project                                 ON planning_notification_project_map.project_id = project.id) LEFT JOIN project_config                          ON project.project_config_id = project_config.id) " +
        "WHERE planning_notification_order.workflow_entity_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
        "UNION ALL " +
        "SELECT DISTINCT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.BAULOS, "planningNotificationOrder", "baulosTextMetaInformation") +
        "FROM ((((        planning_notification_order LEFT JOIN planning_notification_meta_information          ON planning_notification_meta_information.planning_notification_id = planning_notification_order.planning_notification_id) LEFT JOIN planning_notification_text_meta_information baulos_text_meta_information ON baulos_text_meta_information.meta_information_id = planning_notification_meta_information.meta_information_id) LEFT JOIN meta_information                                ON planning_notification_meta_information.meta_information_id = meta_information.id) LEFT JOIN meta_tag                                        ON meta_information.meta_tag_id = meta_tag.id) " +
        "WHERE planning_notification_order.workflow_entity_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
        "AND meta_tag.name = ? " +
        "UNION ALL " +
        "SELECT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.REFERENCE, "planningNotificationOrder",
            "referencedWorkflowEntity", "referencedPlanningNotificationOrder", "planningNotification", "project") +
        "FROM ((((((    planning_notification_order LEFT JOIN planning_notification_order_map                 ON planning_notification_order_map.source_id = planning_notification_order.workflow_entity_id) LEFT JOIN planning_notification_order referenced_planning_notification_order ON planning_notification_order_map.destination_id = referenced_planning_notification_order.workflow_entity_id) LEFT JOIN workflow_entity referenced_workflow_entity      ON referenced_planning_notification_order.workflow_entity_id = referenced_workflow_entity.id) LEFT JOIN planning_notification                           ON referenced_planning_notification_order.planning_notification_id = planning_notification.id) LEFT JOIN planning_notification_project_map               ON planning_notification_project_map.planning_notification_id = planning_notification.id) LEFT JOIN project                                 ON planning_notification_project_map.project_id = project.id) " +
        "WHERE planning_notification_order_map.source_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
        "UNION ALL " +
        "SELECT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.TAG, "planningNotificationOrder", "planningNotificationOrderTag") +
        "FROM ((        planning_notification_order LEFT JOIN planning_notification_order_tag_map             ON planning_notification_order_tag_map.planning_notification_order_id = planning_notification_order.workflow_entity_id) LEFT JOIN planning_notification_order_tag ON planning_notification_order_tag_map.planning_notification_order_tag_id = planning_notification_order_tag.id) " +
        "WHERE planning_notification_order_tag_map.planning_notification_order_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
        "UNION ALL " +
        "SELECT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.SITE_TYPE, "planningNotificationOrder", "siteType") +
        "FROM ((        planning_notification_order LEFT JOIN site_type_map             ON site_type_map.planning_notification_order_id = planning_notification_order.workflow_entity_id) LEFT JOIN site_type                 ON site_type_map.site_type_id = site_type.id) " +
        "WHERE site_type_map.planning_notification_order_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") ";

    return performWithPreparedStatement(
        sql,
        new JdbcPreparedStatementAction<List<PlanningNotificationOrderExtraJoin>>() {
          @Override
          public List<PlanningNotificationOrderExtraJoin> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;

            // Binds in branch order: ids for projects, ids for Baulos, then the meta tag name,
            // then ids for references, tags and site types.
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
            statement.setString(currIndex++, "Baulos");
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);

            List<PlanningNotificationOrderExtraJoin> results = new ArrayList<>();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
              PlanningNotificationOrderExtraJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationOrderExtraJoinFromResultSet(rs);
              // The component column sits right after the columns the fill method reads. currIndex
              // is reused here as a column index, not a parameter index.
              currIndex = getNumberOfPlanningNotificationOrderExtraJoinAttributes() + 1;
              joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
              results.add(joinDto);
            }

            return results;
          }
        });
  }

  /**
   * Lists orders of one network through their notification's mapped projects. Filtering on
   * project.network_id drops rows whose left joins found no project, so orders without a mapped
   * project are left out. An order whose notification sits in two projects of the network appears
   * twice.
   */
  @Override
  public List<PlanningNotificationOrderProjectJoin> getPlanningNotificationOrderProjectJoins(Long networkId) {
    String sql = "SELECT " + getPlanningNotificationOrderProjectJoinSelectClause() +
        "FROM ((((      planning_notification_order LEFT JOIN workflow_entity                                 ON planning_notification_order.workflow_entity_id = workflow_entity.id) LEFT JOIN planning_notification                           ON planning_notification_order.planning_notification_id = planning_notification.id) LEFT JOIN planning_notification_project_map               ON planning_notification_project_map.planning_notification_id = planning_notification.id) LEFT JOIN project                                         ON planning_notification_project_map.project_id = project.id) " +
        "WHERE project.network_id = ? ";

    return performWithPreparedStatement(
        sql,
        new JdbcPreparedStatementAction<List<PlanningNotificationOrderProjectJoin>>() {
          @Override
          public List<PlanningNotificationOrderProjectJoin> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;

            JDBCHelper.setLong(statement, currIndex++, networkId);

            List<PlanningNotificationOrderProjectJoin> results = new ArrayList<>();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
              PlanningNotificationOrderProjectJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationOrderProjectJoinFromResultSet(rs);
              results.add(joinDto);
            }

            return results;
          }
        });
  }

  /**
   * Builds the task SQL and then binds it through populateTaskQuery with the same inputs. Both
   * methods branch on mode, person, token, due date options, serial number, entity and project in
   * the same order, so a change to one needs the same change to the other.
   */
  @Override
  public List<PlanningNotificationTaskJoin> getPlanningNotificationTaskJoins(
      Collection<Long> projectIds, PlanningNotificationTaskSearchModel searchModel) {

    String sql = getTaskSql(projectIds, searchModel, getPlanningNotificationTaskJoinSelectClause());

    return performWithPreparedStatement(
        sql,
        new JdbcPreparedStatementAction<List<PlanningNotificationTaskJoin>>() {
          @Override
          public List<PlanningNotificationTaskJoin> perform(PreparedStatement statement) throws Exception {
            // Binding runs inside the callback, after getTaskSql has already fixed which
            // placeholders exist.
            populateTaskQuery(statement, projectIds, searchModel);

            List<PlanningNotificationTaskJoin> results = new ArrayList<>();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
              PlanningNotificationTaskJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationTaskJoinFromResultSet(rs);
              results.add(joinDto);
            }

            return results;
          }
        });
  }

  /**
   * Starts from each participant and walks to its participation, the node positions it holds and
   * the workflow tokens those positions own, so rows begin as one per token and participant. Left
   * joins add any review of the token, the main active participant's person and organisation, and
   * the initiator position with its Baulos text and main participant. They also add the order,
   * notification and lookups of the token's workflow. The base WHERE drops invalidated entities.
   */
  private String getTaskSql(Collection<Long> projectIds, PlanningNotificationTaskSearchModel searchModel, String selectClause) {
    String sql = "SELECT " + selectClause +
        "FROM ((((((((((((((((((((((((( (((( project_participant participant JOIN project_participation " +
        "ON participant.participation_id = project_participation.id) JOIN workflow_node_position " +
        "ON workflow_node_position.project_participation_id = project_participation.id) " +
        "JOIN workflow_token                                          ON workflow_token.owner_position_id = workflow_node_position.id) LEFT JOIN workflow_token_review " +
        "ON workflow_token_review.workflow_token_id = workflow_token.id) " +
        "LEFT JOIN workflow_node_position_result_option workflow_token_review_option ON workflow_token_review.workflow_node_position_result_option_id = workflow_token_review_option.id) " +
        "LEFT JOIN project_participant main_participant                    ON main_participant.participation_id = project_participation.id " +
        "AND main_participant.main_participant_flag = 1 AND (main_participant.inactive_flag IS NULL OR main_participant.inactive_flag = 0)) " +
        "LEFT JOIN organisation_person                                     ON main_participant.organisation_person_id = organisation_person.id) LEFT JOIN organisation                                            ON organisation_person.organisation_id = organisation.id) LEFT JOIN person                                                  ON organisation_person.person_id = person.id) LEFT JOIN workflow_node_position initiator_workflow_node_position " +
        "ON workflow_token.initiator_position_id = initiator_workflow_node_position.id) " +
        "LEFT JOIN workflow_node_position_meta_information_map initiator_workflow_node_position_meta_information_map " +
        "ON initiator_workflow_node_position_meta_information_map.workflow_node_position_id = initiator_workflow_node_position.id) " +
        "LEFT JOIN meta_information initiator_meta_information " +
        "ON initiator_workflow_node_position_meta_information_map.meta_information_id = initiator_meta_information.id) " +
        "LEFT JOIN meta_tag initiator_meta_tag " +
        "ON initiator_meta_information.meta_tag_id = initiator_meta_tag.id AND initiator_meta_tag.name = 'Baulos') " +
        "LEFT JOIN planning_notification_text_meta_information initiator_workflow_node_position_meta_information " +
        "ON initiator_workflow_node_position_meta_information.meta_information_id = initiator_meta_information.id) " +
        "LEFT JOIN project_participation initiator_project_participation " +
        "ON initiator_workflow_node_position.project_participation_id = initiator_project_participation.id) " +
        "LEFT JOIN project_participant initiator_project_participant " +
        "ON initiator_project_participant.participation_id = initiator_project_participation.id AND initiator_project_participant.main_participant_flag = 1 AND (initiator_project_participant.inactive_flag IS NULL OR initiator_project_participant.inactive_flag = 0)) " +
        "LEFT JOIN organisation_person initiator_organisation_person " +
        "ON initiator_project_participant.organisation_person_id = initiator_organisation_person.id) LEFT JOIN organisation initiator_organisation " +
        "ON initiator_organisation_person.organisation_id = initiator_organisation.id) LEFT JOIN person initiator_person " +
        "ON initiator_organisation_person.person_id = initiator_person.id) LEFT JOIN workflow_node " +
        "ON workflow_node_position.workflow_node_id = workflow_node.id) LEFT JOIN workflow_node_template " +
        "ON workflow_node.workflow_node_template_id = workflow_node_template.id) LEFT JOIN workflow                                                ON workflow_node.workflow_id = workflow.id) LEFT JOIN workflow_entity                                         ON workflow_entity.workflow_id = workflow.id) LEFT JOIN workflow_entity_status                                  ON workflow_entity.workflow_entity_status_id = workflow_entity_status.id) LEFT JOIN planning_notification_order                             ON planning_notification_order.workflow_entity_id = workflow_entity.id) LEFT JOIN person_in_charge                                        ON planning_notification_order.person_in_charge_id = person_in_charge.id) LEFT JOIN statutory_duty                                          ON planning_notification_order.statutory_duty_id = statutory_duty.id) LEFT JOIN subject_area                                            ON planning_notification_order.subject_area_id = subject_area.id) LEFT JOIN planning_notification                                   ON planning_notification_order.planning_notification_id = planning_notification.id) " +
        "WHERE (workflow_entity.invalidated IS NULL OR workflow_entity.invalidated = 0) ";

    PlanningNotificationTaskSearchMode mode = searchModel.getMode();
    Long organisationPersonId = searchModel.getOrganisationPersonId();
    if (mode != null) {
      // OWN: tokens of the given person that have no review yet.
      if (mode == PlanningNotificationTaskSearchMode.OWN) {
        sql = sql + "AND participant.organisation_person_id = ? AND workflow_token_review.id IS NULL ";

      } else if (mode == PlanningNotificationTaskSearchMode.OPEN
          || mode == PlanningNotificationTaskSearchMode.LATE) {

        // OPEN and LATE both need tokens without a review.
        sql = sql + "AND workflow_token_review.id IS NULL ";

        if (organisationPersonId != null) {
          // With a person given, a token qualifies if it is the person's own or if its
          // notification is in one of the given projects. The project alternative is written only
          // when projects are supplied, and populateTaskQuery binds the project ids right after
          // the person in that same case.
          sql = sql + "AND (    participant.organisation_person_id = ? ";

          if (projectIds.size() > 0) {
            sql = sql + "OR EXISTS (SELECT 1 FROM planning_notification_project_map " +
                "WHERE     planning_notification_project_map.planning_notification_id = planning_notification.id " +
                "AND planning_notification_project_map.project_id IN (" + QueryHelper.getPlaceHolderSequence(projectIds.size()) + ")) ";
          }
          sql = sql + ") ";
        }

        // LATE also requires the initiator's effective due date, optional if set and plain
        // otherwise, to be at or before the bound time. This uses two placeholders.
        if (mode == PlanningNotificationTaskSearchMode.LATE) {
          sql = sql + "AND (        (initiator_workflow_node_position.optional_due_date IS NOT NULL AND initiator_workflow_node_position.optional_due_date <= ?) OR      (initiator_workflow_node_position.optional_due_date IS NULL AND initiator_workflow_node_position.due_date <= ?)) ";
        }

      } else if (mode == PlanningNotificationTaskSearchMode.BATCH) {
        // BATCH: the person's tokens that already carry a review.
        sql = sql + "AND participant.organisation_person_id = ? AND workflow_token_review.id IS NOT NULL ";

      } else {
        // Unknown modes fail here, before any statement is prepared.
        throw new IllegalArgumentException("Unsupported PlanningNotificationTaskSearchMode: " + mode);
      }
    } else if (searchModel.getOrganisationPersonId() != null) {
      // Without a mode, the person filter applies only when a person is given.
      sql = sql + "AND participant.organisation_person_id = ? ";
    }
    if (searchModel.getWorkflowTokenId() != null) {
      sql = sql + "AND workflow_token.id = ? ";
    }

    Double from = searchModel.getFrom();
    Double to = searchModel.getTo();
    DueDateRemarkOption remarkOption = searchModel.getRemarkOption();

    // A remark option excludes the date range: it asks for initiator positions with neither date
    // set and the given remark, and from and to are then ignored. Otherwise each bound compares
    // the optional due date if present, else the due date, and uses two placeholders.
    if (remarkOption != null) {
      sql = sql + "AND initiator_workflow_node_position.due_date IS NULL AND initiator_workflow_node_position.optional_due_date IS NULL AND initiator_workflow_node_position.due_date_remark = ? ";

    } else {
      if (from != null) {
        sql = sql + "AND (        (initiator_workflow_node_position.optional_due_date IS NOT NULL AND initiator_workflow_node_position.optional_due_date >= ?) OR      (initiator_workflow_node_position.optional_due_date IS NULL AND initiator_workflow_node_position.due_date >= ?)) ";
      }
      if (to != null) {
        sql = sql + "AND (        (initiator_workflow_node_position.optional_due_date IS NOT NULL AND initiator_workflow_node_position.optional_due_date <= ?) OR      (initiator_workflow_node_position.optional_due_date IS NULL AND initiator_workflow_node_position.due_date <= ?)) ";
      }
    }

    Long serialNumber = searchModel.getSerialNumber();
    if (serialNumber != null) {
      sql = sql + "AND planning_notification_order.serial_number = ? ";
    }
    Long workflowEntityId = searchModel.getWorkflowEntityId();
    if (workflowEntityId != null) {
      sql = sql + "AND planning_notification_order.workflow_entity_id = ? ";
    }
    Long projectId = searchModel.getProjectId();
    if (projectId != null) {
      sql = sql + "AND EXISTS (SELECT 1 FROM planning_notification_project_map " +
          "WHERE planning_notification_project_map.planning_notification_id = planning_notification.id " +
          "AND planning_notification_project_map.project_id = ?) ";
    }

    // Added to every task query regardless of mode. It keeps only active participants of
    // participations that are not invalidated.
    sql = sql + "AND (participant.inactive_flag IS NULL OR participant.inactive_flag = 0) AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0) ";
    return sql;
  }

  /**
   * Binds values for getTaskSql's placeholders in the same order and under the same conditions.
   * Any branch added there needs a matching bind here.
   */
  private void populateTaskQuery(
      PreparedStatement statement, Collection<Long> projectIds, PlanningNotificationTaskSearchModel searchModel)
      throws SQLException {

    PlanningNotificationTaskSearchMode mode = searchModel.getMode();
    Long organisationPersonId = searchModel.getOrganisationPersonId();
    DueDateRemarkOption remarkOption = searchModel.getRemarkOption();
    Double from = searchModel.getFrom();
    Double to = searchModel.getTo();
    Long serialNumber = searchModel.getSerialNumber();
    Long workflowEntityId = searchModel.getWorkflowEntityId();
    Long projectId = searchModel.getProjectId();

    int currIndex = 1;
    if (mode != null) {
      if (mode == PlanningNotificationTaskSearchMode.OWN) {
        // The OWN and BATCH fragments always contain one person placeholder, so the person is
        // bound without a null check.
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);

      } else if (mode == PlanningNotificationTaskSearchMode.OPEN
          || mode == PlanningNotificationTaskSearchMode.LATE) {

        // Bind order mirrors the fragment: the person first, then each project id in the
        // collection's iteration order.
        if (organisationPersonId != null) {
          JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
          for (Long currProjectId : projectIds)
            JDBCHelper.setLong(statement, currIndex++, currProjectId);
        }

        if (mode == PlanningNotificationTaskSearchMode.LATE) {
          // LATE compares against the current time in seconds, bound twice for the optional and
          // plain due dates. For example, 1,234,567 ms becomes 1234.567 s.
          Long lateTo = System.currentTimeMillis();
          JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(lateTo / 1000.0));
          JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(lateTo / 1000.0));
        }

      } else if (mode == PlanningNotificationTaskSearchMode.BATCH) {
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);

      } else {
        throw new IllegalArgumentException("Unsupported PlanningNotificationTaskSearchMode: " + mode);
      }
    } else if (searchModel.getOrganisationPersonId() != null) {
      JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
    }
    if (searchModel.getWorkflowTokenId() != null) {
      JDBCHelper.setLong(statement, currIndex++, searchModel.getWorkflowTokenId());
    }

    // Mirrors the either-or in getTaskSql: either one remark string, or up to two pairs of date
    // bounds.
    if (remarkOption != null) {
      statement.setString(currIndex++, remarkOption.getValue());
    } else {
      if (from != null) {
        JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(from));
        JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(from));
      }
      if (to != null) {
        JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(to));
        JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(to));
      }
    }
    // Serial number, entity and project come last, in the order getTaskSql appended them.
    if (serialNumber != null) {
      JDBCHelper.setLong(statement, currIndex++, serialNumber);
    }
    if (workflowEntityId != null) {
      JDBCHelper.setLong(statement, currIndex++, workflowEntityId);
    }
    if (projectId != null) {
      JDBCHelper.setLong(statement, currIndex++, projectId);
    }
  }

  /**
   * Uses the same union scheme as getPlanningNotificationOrderExtraJoins, with three branches:
   * projects without configs, Baulos text, and references without the referenced workflow entity.
   * The binds are ids, ids, the tag name, then ids.
   */
  @Override
  public List<PlanningNotificationOrderExtraJoin> getPlanningNotificationTaskExtraJoins(List<Long> workflowEntityIds) {
    String sql = "SELECT DISTINCT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.PROJECT, "planningNotificationOrder", "project") +
        "FROM ((          planning_notification_order LEFT JOIN planning_notification_project_map       ON planning_notification_project_map.planning_notification_id = planning_notification_order.planning_notification_id) LEFT JOIN project                                 ON planning_notification_project_map.project_id = project.id) " +
        "WHERE planning_notification_order.workflow_entity_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
        "UNION ALL " +
        "SELECT DISTINCT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.BAULOS, "planningNotificationOrder", "baulosTextMetaInformation") +
        "FROM ((((        planning_notification_order LEFT JOIN planning_notification_meta_information          ON planning_notification_meta_information.planning_notification_id = planning_notification_order.planning_notification_id) LEFT JOIN planning_notification_text_meta_information baulos_text_meta_information ON baulos_text_meta_information.meta_information_id = planning_notification_meta_information.meta_information_id) LEFT JOIN meta_information                                ON planning_notification_meta_information.meta_information_id = meta_information.id) LEFT JOIN meta_tag                                        ON meta_information.meta_tag_id = meta_tag.id) " +
        "WHERE planning_notification_order.workflow_entity_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") " +
        "AND meta_tag.name = ? " +
        "UNION ALL " +
        "SELECT " +
        getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent.REFERENCE, "planningNotificationOrder",
        "referencedPlanningNotificationOrder", "planningNotification", "project") +
        "FROM (((((     planning_notification_order LEFT JOIN planning_notification_order_map                 ON planning_notification_order_map.source_id = planning_notification_order.workflow_entity_id) LEFT JOIN planning_notification_order referenced_planning_notification_order ON planning_notification_order_map.destination_id = referenced_planning_notification_order.workflow_entity_id) LEFT JOIN planning_notification                           ON referenced_planning_notification_order.planning_notification_id = planning_notification.id) LEFT JOIN planning_notification_project_map               ON planning_notification_project_map.planning_notification_id = planning_notification.id) LEFT JOIN project                                 ON planning_notification_project_map.project_id = project.id) " +
        "WHERE planning_notification_order_map.source_id IN (" + QueryHelper.getPlaceHolderSequence(workflowEntityIds.size()) + ") ";

    return performWithPreparedStatement(
        sql,
        new JdbcPreparedStatementAction<List<PlanningNotificationOrderExtraJoin>>() {
          @Override
          public List<PlanningNotificationOrderExtraJoin> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;

            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);
            statement.setString(currIndex++, "Baulos");
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex, workflowEntityIds);

            List<PlanningNotificationOrderExtraJoin> results = new ArrayList<>();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
              PlanningNotificationOrderExtraJoin joinDto = JdbcPlanningNotificationOrderDAO.fillPlanningNotificationOrderExtraJoinFromResultSet(rs);
              currIndex = getNumberOfPlanningNotificationOrderExtraJoinAttributes() + 1;
              // The component column follows the filled columns, as in the five-branch union.
              joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
              results.add(joinDto);
            }

            return results;
          }
        });
  }

  /**
   * Puts the parent's union select list for the given aliases, when it is not empty, in front of
   * the component value written as a literal. For example, a list "x, y" gives "x, y, " followed
   * by the value and a space. The trailing space keeps the following FROM apart.
   */
  private String getExtraUnionSelectClause(PlanningNotificationOrderExtraComponent component, String... localNames) {
    String selectClauseForUnion = getSelectClauseForPlanningNotificationOrderExtraJoinUnion(localNames);
    return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") +
        component.getValue() + " ";
  }

  /**
   * Collects serial numbers of all orders whose notifications share a project with the given
   * notification, including the given notification's own orders when it has any project. Equal
   * numbers, for example from a notification found through two shared projects, collapse in the
   * HashSet. A notification with no project gives an empty set.
   */
  @Override
  public Set<Long> getAllSerialNumbersInPlanningNotificationProject(final Long planningNotificationId) {
    String sql = "SELECT planning_notification_order.serial_number " +
        "FROM ((      planning_notification_project_map JOIN planning_notification              ON planning_notification_project_map.planning_notification_id = planning_notification.id) JOIN planning_notification_order        ON planning_notification_order.planning_notification_id = planning_notification.id) " +
        "WHERE planning_notification_project_map.project_id IN (SELECT local_map.project_id FROM planning_notification_project_map local_map WHERE local_map.planning_notification_id = ?) " +
        "ORDER BY planning_notification_order.serial_number";

    return performWithPreparedStatement(
        sql,
        new JdbcPreparedStatementAction<Set<Long>>() {
          @Override
          public Set<Long> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, planningNotificationId);

            Set<Long> results = new HashSet<>();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
              // Column 1 is the only selected column.
              results.add(JDBCHelper.getLong(rs, 1));
            }

            return results;
          }
        });
  }

  /**
   * Serial numbers of all orders in notifications mapped to one project. A project without orders
   * gives an empty set, and duplicates collapse in the HashSet.
   */
  @Override
  public Set<Long> getAllSerialNumbersInProject(final Long projectId) {
    String sql = "SELECT planning_notification_order.serial_number " +
        "FROM ((      planning_notification_project_map JOIN planning_notification              ON planning_notification_project_map.planning_notification_id = planning_notification.id) JOIN planning_notification_order        ON planning_notification_order.planning_notification_id = planning_notification.id) " +
        "WHERE planning_notification_project_map.project_id = ? " +
        "ORDER BY planning_notification_order.serial_number";

    return performWithPreparedStatement(
        sql,
        new JdbcPreparedStatementAction<Set<Long>>() {
          @Override
          public Set<Long> perform(PreparedStatement statement) throws Exception {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, projectId);

            Set<Long> results = new HashSet<>();
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
              results.add(JDBCHelper.getLong(rs, 1));
            }

            return results;
          }
        });
  }
}
