/*
 * Reads, counts and deletes workflow tasks in a relational database by building SQL text in Java
 * and running it through performWithPreparedStatement or QueryHelper, which hand a
 * PreparedStatement to a callback. Each callback binds its values in exactly the order the
 * question marks appear in the assembled text, so any clause added conditionally must be matched
 * by a conditional bind at the same position. Select-column lists and row mapping come from the
 * get...SelectClause and fill...FromResultSet helpers of the inherited base class. The open-task
 * list, the done-task list and the count query share string fragments: participation joins, the
 * batch and late clauses and the read-only and access filters. Because of that, a list and its
 * count apply the same visibility rules.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ReviewTaskDoneJoin;
import at.cdes.api.joinDto.ReviewTaskJoin;
import at.cdes.api.joinDto.TaskJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.task.dto.TaskCountLine;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.api.task.voc.TaskDeputyMode;
import at.cdes.api.task.voc.TaskSearchMode;
import at.cdes.api.task.voc.TaskType;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.unionComponent.TaskJoinComponent;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Instant;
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
 * Task subtypes live in separate tables keyed by task_id: review, attached review,
 * select-cell-connection, review-cycle-entry, original-document, plot-order-acceptance and
 * review_cycle_plott tasks, most with a *_done counterpart. A task is linked to its participation
 * either through document_task or through document_version_task. Most queries here LEFT JOIN the
 * subtype tables so that the non-null one tells what kind of task a row is.
 */
public class JdbcTaskDAO extends AbstractJdbcBaseTaskDAO implements TaskDAO {

    private static final Logger log = LoggerFactory.getLogger(JdbcTaskDAO.class);

    /**
     * Collects tasks of one project whose end_date lies before the current moment, for four
     * subtypes. Review, attached review and select-cell-connection tasks hang off a document
     * version and its active review cycle node. Review-cycle-entry tasks hang off a document. Each
     * subtype is one UNION ALL branch with the same join chain, limited to projects whose access
     * is neither 0 nor 3 and to the participation's non-retired main participant. The query has no
     * task.done condition, so finished tasks past their end date are returned as well.
     */
    @Override
    public List<TaskJoin> getLateTaskJoins(final Long projectId) {
        //@formatter:off
        final String sql = "SELECT " + getTaskUnionSelectClause(TaskJoinComponent.REVIEW_TASK,
                "task",
                "documentVersion",
                "document",
                "organisation",
                "person",
                "reviewCycleNode",
                "reviewCycleCell")
                + "FROM project_participant " +
                "JOIN project_participation       " +
                "ON project_participant.participation_id = project_participation.id " +
                "JOIN project                     " +
                "ON project_participation.project_id = project.id AND project.access != 0 AND project.access != 3 " +
                "JOIN document_version_task       " +
                "ON document_version_task.project_participation_id = project_participation.id " +
                "JOIN review_task                 " +
                "ON review_task.task_id = document_version_task.task_id " +
                "JOIN task                        " +
                "ON document_version_task.task_id = task.id " +
                "JOIN document_version            " +
                "ON document_version_task.document_version_id = document_version.id " +
                "JOIN document                    " +
                "ON document_version.document_id = document.id " +
                "JOIN review_cycle_node_instance  " +
                "ON document_version.active_node_instance_id = review_cycle_node_instance.id " +
                "JOIN review_cycle_node           " +
                "ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
                "JOIN review_cycle_cell           " +
                "ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id " +
                "JOIN project_participant main_participant         " +
                "ON    main_participant.participation_id = project_participation.id AND main_participant.main_participant_flag = 1 " +
                "JOIN organisation_person         " +
                "ON main_participant.organisation_person_id = organisation_person.id AND organisation_person.retired_flag = 0 " +
                "JOIN organisation                " +
                "ON organisation_person.organisation_id = organisation.id " +
                "JOIN person                      " +
                "ON organisation_person.person_id = person.id " +
                "WHERE project_participation.project_id = ? " +
                "AND task.end_date < ? " +
                "UNION ALL SELECT " + getTaskUnionSelectClause(TaskJoinComponent.ATTACHED_REVIEW_TASK,
                "task",
                "documentVersion",
                "document",
                "organisation",
                "person",
                "reviewCycleNode",
                "reviewCycleCell")
                + "FROM project_participant " +
                "JOIN project_participation       " +
                "ON project_participant.participation_id = project_participation.id " +
                "JOIN project                     " +
                "ON project_participation.project_id = project.id AND project.access != 0 AND project.access != 3 " +
                "JOIN document_version_task       " +
                "ON document_version_task.project_participation_id = project_participation.id " +
                "JOIN attached_review_task        " +
                "ON attached_review_task.task_id = document_version_task.task_id " +
                "JOIN task                        " +
                "ON document_version_task.task_id = task.id " +
                "JOIN document_version            " +
                "ON document_version_task.document_version_id = document_version.id " +
                "JOIN document                    " +
                "ON document_version.document_id = document.id " +
                "JOIN review_cycle_node_instance  " +
                "ON document_version.active_node_instance_id = review_cycle_node_instance.id " +
                "JOIN review_cycle_node           " +
                "ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
                "JOIN review_cycle_cell           " +
                "ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id " +
                "JOIN project_participant main_participant         " +
                "ON    main_participant.participation_id = project_participation.id AND main_participant.main_participant_flag = 1 " +
                "JOIN organisation_person         " +
                "ON main_participant.organisation_person_id = organisation_person.id AND organisation_person.retired_flag = 0 " +
                "JOIN organisation                " +
                "ON organisation_person.organisation_id = organisation.id " +
                "JOIN person                      " +
                "ON organisation_person.person_id = person.id " +
                "WHERE project_participation.project_id = ? " +
                "AND task.end_date < ? " +
                "UNION ALL SELECT " + getTaskUnionSelectClause(TaskJoinComponent.SELECT_CELL_CONNECTION_TASK,
                "task",
                "documentVersion",
                "document",
                "organisation",
                "person",
                "reviewCycleNode",
                "reviewCycleCell")
                + "FROM project_participant " +
                "JOIN project_participation       " +
                "ON project_participant.participation_id = project_participation.id " +
                "JOIN project                     " +
                "ON project_participation.project_id = project.id AND project.access != 0 AND project.access != 3 " +
                "JOIN document_version_task       " +
                "ON document_version_task.project_participation_id = project_participation.id " +
                "JOIN select_cell_connection_task " +
                "ON select_cell_connection_task.task_id = document_version_task.task_id " +
                "JOIN task                        " +
                "ON document_version_task.task_id = task.id " +
                "JOIN document_version            " +
                "ON document_version_task.document_version_id = document_version.id " +
                "JOIN document                    " +
                "ON document_version.document_id = document.id " +
                "JOIN review_cycle_node_instance  " +
                "ON document_version.active_node_instance_id = review_cycle_node_instance.id " +
                "JOIN review_cycle_node           " +
                "ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
                "JOIN review_cycle_cell           " +
                "ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id " +
                "JOIN project_participant main_participant         " +
                "ON    main_participant.participation_id = project_participation.id AND main_participant.main_participant_flag = 1 " +
                "JOIN organisation_person         " +
                "ON main_participant.organisation_person_id = organisation_person.id AND organisation_person.retired_flag = 0 " +
                "JOIN organisation                " +
                "ON organisation_person.organisation_id = organisation.id " +
                "JOIN person                      " +
                "ON organisation_person.person_id = person.id " +
                "WHERE project_participation.project_id = ? " +
                "AND task.end_date < ? " +
                "UNION ALL SELECT " + getTaskUnionSelectClause(TaskJoinComponent.REVIEW_CYCLE_ENTRY_TASK,
                "task",
                "document",
                "organisation",
                "person")
                + "FROM project_participant " +
                "JOIN project_participation       " +
                "ON project_participant.participation_id = project_participation.id " +
                "JOIN project                     " +
                "ON project_participation.project_id = project.id  AND project.access != 0 AND project.access != 3 " +
                "JOIN document_task               " +
                "ON document_task.project_participation_id = project_participation.id " +
                "JOIN review_cycle_entry_task     " +
                "ON review_cycle_entry_task.task_id = document_task.task_id " +
                "JOIN task                        " +
                "ON document_task.task_id = task.id " +
                "JOIN document                    " +
                "ON document_task.document_id = document.id " +
                "JOIN project_participant main_participant         " +
                "ON    main_participant.participation_id = project_participation.id AND main_participant.main_participant_flag = 1 " +
                "JOIN organisation_person         " +
                "ON main_participant.organisation_person_id = organisation_person.id AND organisation_person.retired_flag = 0 " +
                "JOIN organisation                " +
                "ON organisation_person.organisation_id = organisation.id " +
                "JOIN person                      " +
                "ON organisation_person.person_id = person.id " +
                "WHERE project_participation.project_id = ? " +
                "AND task.end_date < ? ";
        //@formatter:on

        return performWithPreparedStatement(sql,
                new JdbcPreparedStatementAction<List<TaskJoin>>() {

                    // Binds eight placeholders, the project id and then the cutoff for each of the
                    // four branches in UNION order. The pairs below must follow the branch order
                    // of the SQL text.
                    @Override
                    public List<TaskJoin> perform(final PreparedStatement statement) throws Exception {
                        int currIndex = 1;
                        // The cutoff is taken once and reused by all four branches, so every
                        // branch compares against the same instant. It is passed to setUtcSeconds
                        // as a seconds value.
                        final Double now = DateHelper.getCurrentUtcSeconds();

                        //Review Task
                        JDBCHelper.setLong(statement, currIndex++, projectId);
                        JDBCHelper.setUtcSeconds(statement, currIndex++, now);

                        //Attached Review Task
                        JDBCHelper.setLong(statement, currIndex++, projectId);
                        JDBCHelper.setUtcSeconds(statement, currIndex++, now);

                        //Select Cell Connection Task
                        JDBCHelper.setLong(statement, currIndex++, projectId);
                        JDBCHelper.setUtcSeconds(statement, currIndex++, now);

                        //Review Cycle Entry Task
                        JDBCHelper.setLong(statement, currIndex++, projectId);
                        JDBCHelper.setUtcSeconds(statement, currIndex++, now);

                        // Receives the final text and the next free index, which is 9 after the
                        // eight binds above. Adding a branch also means adding its two binds here.
                        QueryHelper.checkNumberOfWildcards(sql, currIndex);

                        // The guard keeps the long string from being built when debug output is
                        // off.
                        if (log.isDebugEnabled()) {
                            log.debug("Will query sql for projectId [" + projectId + "]: " + sql);
                        }

                        final List<TaskJoin> results = new ArrayList<TaskJoin>();
                        final ResultSet rs = statement.executeQuery();
                        while (rs.next()) {
                            // fillTaskJoinFromResultSet reads the columns shared by all four
                            // branches; the branch-specific column follows right after them.
                            final TaskJoin joinDto = fillTaskJoinFromResultSet(rs);

                            //Specific TaskJoin attributes
                            currIndex = getNumberOfTaskJoinAttributes() + 1;
                            // Column getNumberOfTaskJoinAttributes()+1 holds the value that
                            // getTaskUnionSelectClause appended from the TaskJoinComponent, and it
                            // is read as an int. Each row therefore records which UNION branch,
                            // and so which task subtype, produced it. If the number of shared
                            // columns changes, this index moves with it.
                            joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));

                            results.add(joinDto);
                        }
                        // Rows are not merged, so a task that matches several join rows, for
                        // example several participant rows of its participation, appears once per
                        // row.
                        return results;
                    }
                });
    }

    /**
     * Chooses which rows getReviewTaskSql exposes as project_participation, relative to the
     * deciding person's own participations.
     */
    private enum ProjectSearchMode {
        /**
         * Every non-invalidated participation in the same project as one of the person's
         * participations. The person's own participation is then aliased
         * decide_project_participation.
         */
        SAME_PROJECT,
        /**
         * Only the person's own participations. project_participation is then the person's own
         * row, and no decide_project_participation alias exists.
         */
        SAME_PARTICIPATION
    }

    /**
     * Builds the column list for one UNION branch in getLateTaskJoins. It takes the shared columns
     * for the given table aliases, adds the component's value as one extra column, and ends with a
     * space so that the caller can append FROM directly.
     */
    private String getTaskUnionSelectClause(final TaskJoinComponent component, final String... localNames) {
        final String selectClauseForUnion = getSelectClauseForTaskJoinUnion(localNames);
        // The comma is added only when the shared list is non-empty, so an empty list gives just
        // the component value and no leading comma. For example, a shared list "x, y" becomes "x,
        // y, " followed by the value and a space.
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    //@formatter:off
    private static String sameParticipationJoins =
            "     FROM organisation_person decide_organisation_person\n" +
            "     JOIN project_participant decide_project_participant\n" +
            "                                        ON  decide_project_participant.inactive_flag = 0\n" +
            "                                        AND decide_project_participant.organisation_person_id = decide_organisation_person.id\n" +
            "     JOIN project_participation         ON  project_participation.invalidated = 0\n" +
            "                                        AND decide_project_participant.participation_id = project_participation.id\n";
    //@formatter:on

    //@formatter:off
    private static String sameProjectJoins =
            "     FROM organisation_person decide_organisation_person\n" +
            "     JOIN project_participant decide_project_participant\n" +
            "                                        ON  decide_project_participant.inactive_flag = 0\n" +
            "                                        AND decide_project_participant.organisation_person_id = decide_organisation_person.id\n" +
            "     JOIN project_participation decide_project_participation\n" +
            "                                        ON  decide_project_participation.invalidated = 0\n" +
            "                                        AND decide_project_participant.participation_id = decide_project_participation.id\n" +
            "     JOIN project_participation         ON  project_participation.invalidated = 0\n" +
            "                                        AND decide_project_participation.project_id = project_participation.project_id\n";
    //@formatter:on

    private static final String TASK_MODE_OWN_WHERE_CLAUSE = "";
    /**
     * Keeps only rows whose review task or attached review task has task_status 1. Wherever this
     * clause is used, both tables are LEFT JOINed, so tasks of any other subtype have NULL in both
     * columns and drop out. The clause starts with AND and ends with a space, so it can be placed
     * anywhere in a WHERE chain.
     */
    private static final String TASK_MODE_BATCH_WHERE_CLAUSE = "AND (review_task.task_status = 1 OR attached_review_task.task_status = 1) ";

    // @formatter:off
    private String getReviewTaskSql(final String selectClause,
                                    final String reviewTask,
                                    final String reviewCycleEntryTask,
                                    final String originalDocumentTask,
                                    final String plotOrderAcceptanceTask,
                                    final String reviewCyclePlotTask,
                                    final String attachedReviewTask,
                                    final String selectCellConnectionTask,
                                    final String additionalStartJoins,
                                    final String additionalJoins,
                                    final String additionalConditions,
                                    final ProjectSearchMode projectSearchMode) {

        // Every query built here starts with QueryHelper's prefix for this DAO. In the WHERE part,
        // sub_project.read_only = 0 rejects NULL. So even though the planner, object and
        // sub-project chain is LEFT JOINed, a task without that chain never survives.
        String prefix = QueryHelper.getLargeQueryPrefix(this);
        // Assembles the open-task query. It starts from the deciding person's organisation_person
        // and active participant rows and their participations, either their own or all
        // participations of the same projects depending on projectSearchMode. It then adds t, a
        // UNION ALL of document_task and document_version_task that gives each task link one row
        // with its participation, planner and document; version tasks take the document from
        // document_version. The participant join keeps only the main participant or the deciding
        // participant. The table-name arguments are spliced in as LEFT JOIN targets.
        // additionalConditions follows the fixed WHERE and must start with AND. The only
        // placeholder is the person id.
        return prefix +
                "SELECT " + selectClause + "\n"
                + (projectSearchMode == ProjectSearchMode.SAME_PARTICIPATION ? JdbcTaskDAO.sameParticipationJoins : JdbcTaskDAO.sameProjectJoins)
                + additionalStartJoins
                + "     JOIN (SELECT document_task.task_id, document_task.project_participation_id, document_task.object_planner_id, document_task.document_id\n"
                + "FROM document_task\n"
                + "UNION ALL\n"
                + "SELECT document_version_task.task_id, document_version_task.project_participation_id, document_version_task.object_planner_id, document_version.document_id\n"
                + "FROM document_version_task JOIN document_version ON document_version_task.document_version_id = document_version.id) as t\n"
                + "ON t.project_participation_id = project_participation.id\n"
                + "     JOIN task                          ON task.id = t.task_id\n"
                + "LEFT JOIN document_task                 ON document_task.task_id = t.task_id\n"
                + "LEFT JOIN document_version_task         ON document_version_task.task_id = t.task_id\n"
                + "     JOIN project                       ON project_participation.project_id = project.id\n"
                + "     JOIN network                       ON project.network_id = network.id\n"
                + "LEFT JOIN project_participant           ON project_participant.participation_id = project_participation.id\n"
                + "AND project_participant.inactive_flag = 0\n"
                + "AND (project_participant.main_participant_flag = 1\n"
                + "OR project_participant.id = decide_project_participant.id)\n"
                + "LEFT JOIN organisation_person           ON project_participant.organisation_person_id = organisation_person.id\n"
                + "AND organisation_person.retired_flag = 0\n"
                + "LEFT JOIN certificate          \t\t\t\tON organisation_person.id = certificate.organisation_person_id\n"
                + "AND certificate.may_sign = 1 AND certificate.may_login = 1\n"
                + "LEFT JOIN organisation                  ON organisation.id = organisation_person.organisation_id\n"
                + "LEFT JOIN person                        ON organisation_person.person_id = person.id\n"
                + "LEFT JOIN object_planner                ON object_planner.id = t.object_planner_id\n"
                + "LEFT JOIN object                        ON object_planner.object_id = object.id\n"
                + "LEFT JOIN object_list                   ON object.object_list_id = object_list.id\n"
                + "LEFT JOIN object_list_release           ON object_list_release.object_list_id = object_list.id AND object_list_release.version = (object_list.version - 1)\n"
                + "LEFT JOIN object_release                ON object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id\n"
                + "LEFT JOIN object_type AS object_type_release    ON object_release.object_type_id = object_type_release.id "
                + "LEFT JOIN sub_project                   ON object_list.sub_project_id = sub_project.id\n"
                + "LEFT JOIN document_version              ON document_version_task.document_version_id = document_version.id\n"
                + "LEFT JOIN document                      ON document.id = t.document_id\n"
                + "LEFT JOIN document_list                 ON document_list.id = document.document_list_id\n"
                + "LEFT JOIN document_list_release         ON document_list_release.document_list_id = document_list.id\n"
                + "                                       AND document_list_release.version = (document_list.version - 1)\n"
                + "LEFT JOIN document_release              ON document_release.document_list_id = document_list_release.id\n"
                + "                                       AND document_release.document_id = document.id\n"
                + "LEFT JOIN " + reviewCycleEntryTask + "      ON " + reviewCycleEntryTask + ".task_id = task.id\n"
                + "LEFT JOIN " + originalDocumentTask + "      ON " + originalDocumentTask + ".task_id = task.id\n"
                + "LEFT JOIN " + plotOrderAcceptanceTask + "   ON " + plotOrderAcceptanceTask + ".task_id = task.id\n"
                + "LEFT JOIN " + reviewCyclePlotTask + "       ON " + reviewCyclePlotTask + ".task_id = task.id\n"
                + "LEFT JOIN " + reviewTask + "                ON " + reviewTask + ".task_id = task.id\n"
                + "LEFT JOIN " + attachedReviewTask + "        ON " + attachedReviewTask + ".task_id = task.id\n"
                + "LEFT JOIN " + selectCellConnectionTask + "  ON " + selectCellConnectionTask + ".task_id = task.id\n"
                + additionalJoins
                + "WHERE decide_organisation_person.person_id = ?\n"
                + "AND decide_organisation_person.retired_flag = 0\n "
                // plot tasks are shown even when the object is read-only
                + "AND ((" + reviewCyclePlotTask + ".task_id IS NOT NULL)" + "\n"
                + "     OR (" + plotOrderAcceptanceTask + ".task_id IS NOT NULL)" + "\n"
                + "     OR object.read_only = 0)\n"
                + "AND sub_project.read_only = 0\n"
                + "AND project.access = 2\n"
                + additionalConditions;
    }
    //@formatter:on

    // @formatter:off
    private String getReviewTaskDoneSql() {
        // Uses the same prefix as getReviewTaskSql, the SAME_PARTICIPATION form of the
        // deciding-person joins and the same t union. Unlike that query, it has no retired_flag
        // test, and its participant join is not limited to main or deciding participants.
        String prefix = QueryHelper.getLargeQueryPrefix(this);
        // sub_task flattens the seven *_done tables into one shape: task id, done date, entry
        // result, cell connection result, plot flag, order step and order id. A table that lacks a
        // column contributes NULL. Only the two plot tables set is_plot_task to 1 and carry order
        // columns. The signature may come from a position result, a cell connection result, an
        // entry result or an order step. A task without any done row has a NULL plot flag, so it
        // passes only when object.read_only = 0. The single placeholder is the person id.
        return prefix +
                "SELECT " + getReviewTaskDoneJoinSelectClause() + "\n"
                + "     FROM organisation_person decide_organisation_person\n"
                + "     JOIN project_participant decide_project_participant\n"
                + "                                        ON  decide_project_participant.inactive_flag = 0\n"
                + "                                        AND decide_project_participant.organisation_person_id = decide_organisation_person.id\n"
                + "     JOIN project_participation         ON  project_participation.invalidated = 0\n"
                + "                                        AND decide_project_participant.participation_id = project_participation.id\n"
                + "     JOIN (SELECT document_task.task_id, document_task.project_participation_id, document_task.object_planner_id, document_task.document_id\n"
                + "FROM document_task\n"
                + "UNION ALL\n"
                + "SELECT document_version_task.task_id, document_version_task.project_participation_id, document_version_task.object_planner_id, document_version.document_id\n"
                + "FROM document_version_task JOIN document_version ON document_version_task.document_version_id = document_version.id) as t\n"
                + "ON t.project_participation_id = project_participation.id\n"
                + "     JOIN task                          ON task.id = t.task_id\n"
                + "LEFT JOIN document_task                 ON document_task.task_id = t.task_id\n"
                + "LEFT JOIN document_version_task         ON document_version_task.task_id = t.task_id\n"
                + "     JOIN project                       ON project_participation.project_id = project.id\n"
                + "     JOIN network                       ON project.network_id = network.id\n"
                + "LEFT JOIN project_participant           ON     project_participant.participation_id = project_participation.id\n"
                + "AND project_participant.inactive_flag = 0\n"
                + "LEFT JOIN organisation_person           ON project_participant.organisation_person_id = organisation_person.id\n"
                + "LEFT JOIN organisation                  ON organisation.id = organisation_person.organisation_id\n"
                + "LEFT JOIN person                        ON organisation_person.person_id = person.id\n"
                + "LEFT JOIN object_planner                ON object_planner.id = t.object_planner_id\n"
                + "LEFT JOIN object                        ON object_planner.object_id = object.id\n"
                + "LEFT JOIN object_list                   ON object.object_list_id = object_list.id\n"
                + "LEFT JOIN object_list_release           ON object_list_release.object_list_id = object_list.id AND object_list_release.version = (object_list.version - 1)\n"
                + "LEFT JOIN object_release                ON object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id\n"
                + "LEFT JOIN object_type AS object_type_release    ON object_release.object_type_id = object_type_release.id "
                + "LEFT JOIN sub_project                   ON object_list.sub_project_id = sub_project.id\n"
                + "LEFT JOIN document_version              ON document_version_task.document_version_id = document_version.id\n"
                + "LEFT JOIN document                      ON document.id = t.document_id\n"
                + "LEFT JOIN document_list                 ON document_list.id = document.document_list_id\n"
                + "LEFT JOIN document_list_release         ON document_list_release.document_list_id = document_list.id\n"
                + "                                       AND document_list_release.version = (document_list.version - 1)\n"
                + "LEFT JOIN document_release              ON document_release.document_list_id = document_list_release.id\n"
                + "                                       AND document_release.document_id = document.id\n"
                + "LEFT JOIN (\n"
                + "SELECT review_cycle_entry_task_done.task_id, review_cycle_entry_task_done.done_date,\n"
                + "review_cycle_entry_task_done.review_cycle_entry_result_id,\n"
                + "NULL as review_cycle_cell_connection_result_id,\n"
                + "0 as is_plot_task, NULL as order_step_id, NULL as plot_order_id\n"
                + "FROM review_cycle_entry_task_done\n"
                + "UNION ALL\n"
                + "SELECT original_document_task_done.task_id, original_document_task_done.done_date,\n"
                + "NULL as review_cycle_entry_result_id, NULL as review_cycle_cell_connection_result_id,\n"
                + "0 as is_plot_task, NULL as order_step_id, NULL as plot_order_id\n"
                + "FROM original_document_task_done\n"
                + "UNION ALL\n"
                + "SELECT plot_order_acceptance_task_done.task_id, plot_order_acceptance_task_done.done_date,\n"
                + "NULL as review_cycle_entry_result_id, NULL as review_cycle_cell_connection_result_id,\n"
                + "1 as is_plot_task, plot_order_acceptance_task_done.order_step_id, plot_order_acceptance_task_done.order_id as plot_order_id\n"
                + "FROM plot_order_acceptance_task_done\n"
                + "UNION ALL\n"
                + "SELECT review_cycle_plott_task_done.task_id, review_cycle_plott_task_done.done_date,\n"
                + "NULL as review_cycle_entry_result_id, NULL as review_cycle_cell_connection_result_id,\n"
                + "1 as is_plot_task, review_cycle_plott_task_done.order_step_id, review_cycle_plott_task_done.order_id as plot_order_id\n"
                + "FROM review_cycle_plott_task_done\n"
                + "UNION ALL\n"
                + "SELECT review_task_done.task_id, review_task_done.done_date,\n"
                + "NULL as review_cycle_entry_result_id, NULL as review_cycle_cell_connection_result_id,\n"
                + "0 as is_plot_task, NULL as order_step_id, NULL as plot_order_id\n"
                + "FROM review_task_done\n"
                + "UNION ALL\n"
                + "SELECT attached_review_task_done.task_id, attached_review_task_done.done_date,\n"
                + "NULL as review_cycle_entry_result_id, NULL as review_cycle_cell_connection_result_id,\n"
                + "0 as is_plot_task, NULL as order_step_id, NULL as plot_order_id\n"
                + "FROM attached_review_task_done\n"
                + "UNION ALL\n"
                + "SELECT select_cell_connection_task_done.task_id, select_cell_connection_task_done.done_date,\n"
                + "NULL as review_cycle_entry_result_id,\n"
                + "select_cell_connection_task_done.review_cycle_cell_connection_result_id,\n"
                + "0 as is_plot_task, NULL as order_step_id, NULL as plot_order_id\n"
                + "FROM select_cell_connection_task_done) as sub_task\n"
                + "ON sub_task.task_id = t.task_id\n"
                + "LEFT JOIN plott_order plot_order        ON sub_task.plot_order_id = plot_order.id\n"
                + "LEFT JOIN review_cycle_entry_task_done  ON review_cycle_entry_task_done.task_id = t.task_id\n"
                + "LEFT JOIN original_document_task_done   ON original_document_task_done.task_id = t.task_id\n"
                + "LEFT JOIN plot_order_acceptance_task_done ON plot_order_acceptance_task_done.task_id = t.task_id\n"
                + "LEFT JOIN review_cycle_plott_task_done  ON review_cycle_plott_task_done.task_id = t.task_id\n"
                + "LEFT JOIN review_task_done              ON review_task_done.task_id = t.task_id\n"
                + "LEFT JOIN attached_review_task_done     ON attached_review_task_done.task_id = t.task_id\n"
                + "LEFT JOIN select_cell_connection_task_done ON select_cell_connection_task_done.task_id = t.task_id\n"
                + "LEFT JOIN review_task_done_results_map  ON review_task_done_results_map.review_task_done_id = sub_task.task_id\n"
                + "LEFT JOIN review_cycle_position_result  ON review_cycle_position_result.id = review_task_done_results_map.review_cycle_position_result_id\n"
                + "LEFT JOIN project_participant position_result_participant ON review_cycle_position_result.project_participant_id = position_result_participant.id"
                + " LEFT JOIN organisation_person position_result_org_person ON position_result_participant.organisation_person_id = position_result_org_person.id"
                + " LEFT JOIN organisation position_result_organisation ON position_result_org_person.organisation_id = position_result_organisation.id"
                + " LEFT JOIN person position_result_person ON position_result_org_person.person_id = position_result_person.id"
                + " LEFT JOIN review_cycle_result_option    ON review_cycle_result_option.id = review_cycle_position_result.review_cycle_result_option_id\n"
                + "LEFT JOIN review_cycle_entry_result     ON review_cycle_entry_result.id = sub_task.review_cycle_entry_result_id\n"
                + "LEFT JOIN document_version review_cycle_entry_result_document_version\n"
                + "                                        ON review_cycle_entry_result_document_version.id = review_cycle_entry_result.document_version_id\n"
                + "LEFT JOIN realm                         ON realm.id = review_cycle_position_result.realm_id\n"
                + "LEFT JOIN review_cycle_cell_connection_result\n"
                + "                                        ON review_cycle_cell_connection_result.id = sub_task.review_cycle_cell_connection_result_id\n"
                + "LEFT JOIN order_step                    ON sub_task.order_step_id = order_step.id\n"
                + "LEFT JOIN signature                     ON (   review_cycle_position_result.signature_id = signature.id\n"
                + "     OR review_cycle_cell_connection_result.signature_id = signature.id\n"
                + "     OR review_cycle_entry_result.signature_id = signature.id\n"
                + "     OR order_step.signature_id = signature.id)\n"
                + "LEFT JOIN project_participant pp_res ON pp_res.id = signature.project_participant_id\n"
                + "LEFT JOIN organisation_person pp_res_orgp ON pp_res.organisation_person_id = pp_res_orgp.id\n"
                + "LEFT JOIN person signer_person          ON pp_res_orgp.person_id = signer_person.id\n"
                + "LEFT JOIN organisation signer_organisation ON pp_res_orgp.organisation_id = signer_organisation.id\n"
                + "WHERE decide_organisation_person.person_id = ?\n"
                + "AND (sub_task.is_plot_task = 1 OR object.read_only = 0)\n"
                + "AND sub_project.read_only = 0\n"
                + "AND project.access = 2\n";
    }
    //@formatter:on

    private static String taskModeLateWhereClause(final boolean decide) {
        //@formatter:off
        return "AND task.end_date <= CURRENT_TIMESTAMP "
                + "AND project.access = 2 "
                + "AND EXISTS (SELECT *\n"
                + "FROM cdes_role\n"
                + "JOIN role_type ON role_type.id = cdes_role.type_id\n"
                + "JOIN role_action_rule ON role_action_rule.cdes_role_id = cdes_role.id\n"
                + "JOIN action_rule ON action_rule.id = role_action_rule.action_rule_id\n"
                + "JOIN action ON action.id = action_rule.action_id\n"
                + "WHERE action.name IN ('monitorLateReviews', 'overrideLateReviews')\n"
                + "  AND cdes_role.id = " + (decide ? "decide_" : "") + "project_participation.role_id\n"
                + "  AND role_type.type = 2) \n";
        //@formatter:on
    }

    /**
     * Lists open tasks visible to a person in OWN, BATCH or LATE mode; DONE is refused. The base
     * query comes from getReviewTaskSql with all seven subtype tables and task.done = 0. Its extra
     * joins attach the plot order and, for review tasks, the released positions and the active
     * node instance. They also attach an unsigned position result without a comment reference,
     * belonging to the position's participant or to the deciding participant. LATE uses
     * SAME_PROJECT; the other modes use SAME_PARTICIPATION.
     */
    @Override
    public List<ReviewTaskJoin> getReviewTaskJoins(final Long personId,
                                                   final TaskSearchModel searchModel) {

        // The search-model values are copied into final locals because the anonymous callback
        // below captures them. The SQL text and the binds are then driven by the same values.
        final Long organisationPersonId = searchModel.getOrganisationPersonId();
        final TaskSearchMode mode = searchModel.getSearchMode();
        final TaskDeputyMode deputyMode = searchModel.getDeputyMode();
        final Double fromTs = searchModel.getFromTs();
        final Double toTs = searchModel.getToTs();

        final Double now = Instant.now().toEpochMilli() / 1000.0d;

        //@formatter:off
        String sql = getReviewTaskSql(getReviewTaskJoinSelectClause(),
                "review_task",
                "review_cycle_entry_task",
                "original_document_task",
                "plot_order_acceptance_task",
                "review_cycle_plott_task",
                "attached_review_task",
                "select_cell_connection_task",
                "",
                "LEFT JOIN plott_order plot_order        ON " +
                "   plot_order_acceptance_task.order_id = plot_order.id OR" +
                " review_cycle_plott_task.order_id = plot_order.id " +
                "LEFT JOIN review_task_position_map      ON review_task_position_map.review_task_id = review_task.task_id\n"
                + "LEFT JOIN review_cycle_node_position_released\n"
                + "                                        ON review_cycle_node_position_released.id = review_task_position_map.review_cycle_node_position_released_id\n"
                + "LEFT JOIN review_cycle_node_instance    ON review_cycle_node_instance.id = document_version.active_node_instance_id\n"
                + "\n"
                + "LEFT JOIN project_participant review_cycle_participant\n"
                + "                                        ON review_cycle_participant.participation_id = review_cycle_node_position_released.project_participation_id\n"
                + "\n"
                + "LEFT JOIN review_cycle_position_result  ON review_cycle_position_result.document_version_id = document_version.id\n"
                + "                                        AND review_cycle_position_result.review_cycle_node_id = review_cycle_node_instance.review_cycle_node_id\n"
                + "                                        AND review_cycle_position_result.realm_id = review_cycle_node_position_released.realm_id\n"
                + "                                        AND review_cycle_position_result.comment_reference_id IS NULL\n"
                + "                                        AND review_cycle_position_result.signature_id IS NULL\n"
                + "                                        AND (review_cycle_position_result.project_participant_id = review_cycle_participant.id\n"
                + "                                           OR review_cycle_position_result.project_participant_id = decide_project_participant.id)\n"
                + "LEFT JOIN project_participant position_result_participant ON review_cycle_position_result.project_participant_id = position_result_participant.id"
                + " LEFT JOIN organisation_person position_result_org_person ON position_result_participant.organisation_person_id = position_result_org_person.id"
                + " LEFT JOIN organisation position_result_organisation ON position_result_org_person.organisation_id = position_result_organisation.id"
                + " LEFT JOIN person position_result_person ON position_result_org_person.person_id = position_result_person.id \n"
                + "LEFT JOIN realm                         ON realm.id = review_cycle_node_position_released.realm_id\n"
                + "LEFT JOIN review_cycle_result_option    ON review_cycle_result_option.id = review_cycle_position_result.review_cycle_result_option_id ",
                "AND task.done = 0\n ",
                (mode == TaskSearchMode.LATE ? ProjectSearchMode.SAME_PROJECT : ProjectSearchMode.SAME_PARTICIPATION));
        //@formatter:on

        if (deputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
            // In LATE mode the tested row is project_participant, the main or deciding participant
            // of the task's participation, because that search spans the whole project. In the
            // other modes the tested row is decide_project_participant, the person's own
            // participant row. A deputy mode other than these two adds no condition.
            sql += "AND " + (mode == TaskSearchMode.LATE ? "" : "decide_") + "project_participant.main_participant_flag = 1\n";
        } else if (deputyMode == TaskDeputyMode.DEPUTY) {
            // DEPUTY keeps rows whose tested participant is not the main participant.
            sql += "AND " + (mode == TaskSearchMode.LATE ? "" : "decide_") + "project_participant.main_participant_flag = 0\n";
        }

        if (organisationPersonId != null) {
            // Narrows the result to one of the person's organisation_person rows. Its bind comes
            // right after the person id, which matches this position in the text.
            sql += "AND decide_organisation_person.id = ?\n";
        }

        if (mode == TaskSearchMode.OWN) {
            sql += JdbcTaskDAO.TASK_MODE_OWN_WHERE_CLAUSE + "\n";
        } else if (mode == TaskSearchMode.BATCH) {
            // Appends the status-1 condition described at the constant. It works here because the
            // base query LEFT JOINs both review_task and attached_review_task.
            sql += JdbcTaskDAO.TASK_MODE_BATCH_WHERE_CLAUSE + "\n";
        } else if (mode == TaskSearchMode.DONE) {
            // DONE results need the done tables and a date range, which getReviewTaskDoneJoins
            // provides, so this method stops here instead.
            throw new RuntimeException("Use getReviewTaskDoneJoins instead.");
        } else if (mode == TaskSearchMode.LATE) {
            // Adds three conditions: end_date <= CURRENT_TIMESTAMP, using the database clock;
            // project.access = 2; and an EXISTS test on the role of decide_project_participation.
            // That alias exists because LATE uses SAME_PROJECT. The role must carry a
            // monitorLateReviews or overrideLateReviews action with role_type.type equal to 2. The
            // flag passed here must match whether the FROM part defines that alias.
            sql += JdbcTaskDAO.taskModeLateWhereClause(true);
        }

        // The date window applies to end_date and only in these three modes. The same mode test
        // guards the binds below, so the two must stay in step. Either bound may be null, which
        // leaves that side open; both bounds are inclusive.
        if (mode == TaskSearchMode.OWN || mode == TaskSearchMode.BATCH || mode == TaskSearchMode.LATE) {
            if (fromTs != null) {
                sql += "AND task.end_date >= ?\n";
            }

            if (toTs != null) {
                sql += "AND task.end_date <= ?\n";
            }
        }

        // Effectively-final copy of the finished text, so the callback can use it.
        final String fsql = sql;
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ReviewTaskJoin>>() {

            // Binds values in text order: the person id, the optional organisation-person id, then
            // the optional from and to timestamps as UTC seconds. For example, OWN with an
            // organisation-person id and only toTs set binds three values and leaves currIndex at
            // 4.
            @Override
            public List<ReviewTaskJoin> perform(final PreparedStatement statement) throws Exception {
                int currIndex = 1;

                // The person id always comes first because the base query's WHERE precedes every
                // appended clause.
                JDBCHelper.setLong(statement, currIndex++, personId);

                if (organisationPersonId != null) {
                    JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                }

                if (mode == TaskSearchMode.OWN || mode == TaskSearchMode.BATCH || mode == TaskSearchMode.LATE) {
                    if (fromTs != null) {
                        JDBCHelper.setUtcSeconds(statement, currIndex++, fromTs);
                    }

                    if (toTs != null) {
                        JDBCHelper.setUtcSeconds(statement, currIndex++, toTs);
                    }
                }

                QueryHelper.checkNumberOfWildcards(fsql, currIndex);

                if (log.isDebugEnabled()) {
                    log.debug("Will query sql for personId [" + personId + "]: " + fsql);
                }

                // The timer covers only executeQuery, not the row loop below. For example, 1250 ms
                // is logged as 1.25s, at info level on every call.
                final long beforeMillis = System.currentTimeMillis();

                final List<ReviewTaskJoin> results = new ArrayList<ReviewTaskJoin>();
                final ResultSet rs = statement.executeQuery();
                final long afterMillis = System.currentTimeMillis();

                log.info("Duration for query: [" + (new Double(afterMillis - beforeMillis).doubleValue() / 1000.0d) + "s]");

                // Rows are collapsed per task and participant. The joins can return one task
                // several times, for example once per position mapped to a review task, and a
                // later row with the same key replaces the earlier one.
                final Map<String, ReviewTaskJoin> keyToJoin = new HashMap<String, ReviewTaskJoin>();
                while (rs.next()) {
                    final ReviewTaskJoin joinDto = fillReviewTaskJoinFromResultSet(rs);

                    final Long taskId = joinDto.getBaseTaskId();
                    final Long participantId = joinDto.getProjectParticipantId();

                    // For example, task 42 seen through participant 7 gives "42 7". With no
                    // participant row it gives "42 null", so such rows still collapse to a single
                    // entry.
                    final String key = taskId + " " + (participantId != null ? participantId.toString() : "null");
                    keyToJoin.put(key, joinDto);
                }

                // The list follows HashMap iteration order, not SQL row order, so callers get no
                // particular ordering.
                results.addAll(keyToJoin.values());

                return results;
            }
        });
    }

    /**
     * Lists a person's done tasks within a done-date window, built on getReviewTaskDoneSql. It
     * accepts only TaskSearchMode.DONE; the other modes go through getReviewTaskJoins.
     */
    @Override
    public List<ReviewTaskDoneJoin> getReviewTaskDoneJoins(final Long personId, final TaskSearchModel searchModel) {
        if (searchModel.getSearchMode() != TaskSearchMode.DONE) {
            throw new RuntimeException("getReviewTaskDoneJoins can only be used for TaskSearchMode DONE");
        }

        final Long organisationPersonId = searchModel.getOrganisationPersonId();
        final TaskDeputyMode deputyMode = searchModel.getDeputyMode();
        final Double fromTs = searchModel.getFromTs();
        final Double toTs = searchModel.getToTs();

        //@formatter:off
        String sql = getReviewTaskDoneSql();
        //@formatter:on

        if (deputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
            // Here the deputy choice compares the signer of the result's signature with the
            // person. MAIN_PARTICIPANT keeps results the person signed, and DEPUTY keeps results
            // someone else signed. A row without a signature has a NULL signer, so both
            // comparisons are unknown and such rows drop out whenever either mode is set.
            sql += "AND pp_res_orgp.person_id = ?\n";
        } else if (deputyMode == TaskDeputyMode.DEPUTY) {
            sql += "AND pp_res_orgp.person_id != ?\n";
        }
        if (organisationPersonId != null) {
            // Same narrowing to one organisation_person as in getReviewTaskJoins, bound after the
            // signer value.
            sql += "AND decide_organisation_person.id = ?\n";
        }
        // This clause is always appended, so fromTs and toTs are always bound. BETWEEN includes
        // both ends, and a NULL done_date never matches.
        sql += "AND sub_task.done_date BETWEEN ? AND ?\n";

        final String fsql = sql;
        return performWithPreparedStatement(sql, statement -> {
                    int currIndex = 1;

                    // Binds in text order: the person id of the base query, the person id again
                    // for the signer clause, the organisation-person id, then the two dates.
                    JDBCHelper.setLong(statement, currIndex++, personId);

                    // Binds personId for the signer clause appended above for MAIN_PARTICIPANT or
                    // DEPUTY; the guard here only checks that the mode is not null.
                    if (deputyMode != null) {
                        JDBCHelper.setLong(statement, currIndex++, personId);
                    }

                    if (organisationPersonId != null) {
                        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                    }

                    JDBCHelper.setUtcSeconds(statement, currIndex++, fromTs);
                    JDBCHelper.setUtcSeconds(statement, currIndex++, toTs);

                    QueryHelper.checkNumberOfWildcards(fsql, currIndex);

                    if (log.isDebugEnabled()) {
                        log.debug("Will query sql for personId [" + personId + "]: " + fsql);
                    }

                    final long beforeMillis = System.currentTimeMillis();

                    final List<ReviewTaskDoneJoin> results = new ArrayList<>();
                    final ResultSet rs = statement.executeQuery();
                    final long afterMillis = System.currentTimeMillis();

                    log.info("Duration for query: [" + (new Double(afterMillis - beforeMillis).doubleValue() / 1000.0d) + "s]");

                    // Uses the same task-and-participant collapse as getReviewTaskJoins. A done
                    // task joined to several position results or signatures yields one entry, the
                    // last row read for its key, in HashMap order.
                    final Map<String, ReviewTaskDoneJoin> keyToJoin = new HashMap<>();
                    while (rs.next()) {
                        final ReviewTaskDoneJoin joinDto = fillReviewTaskDoneJoinFromResultSet(rs);

                        final Long taskId = joinDto.getBaseTaskId();
                        final Long participantId = joinDto.getProjectParticipantId();

                        final String key = taskId + " " + (participantId != null ? participantId.toString() : "null");
                        keyToJoin.put(key, joinDto);
                    }

                    results.addAll(keyToJoin.values());

                    return results;
                });
    }

    /**
     * Loads the project context of one task through its object planner, then the object, object
     * list, sub-project and its type, project, localisation, country and network. All of these are
     * inner joins, so a task missing any link gives no row and the method returns null.
     */
    @Override
    public ContextJoin getContext(final Long taskId) {
        // The planner is taken from the version task when one exists. The document task's planner
        // is used only when there is no document_version_task row, so a task with both links
        // resolves through the version task.
        final String sql = "SELECT " + getContextJoinSelectClause() + "\n" + "     FROM task\n"
                + "LEFT JOIN document_version_task ON document_version_task.task_id = task.id\n"
                + "LEFT JOIN document_task         ON document_task.task_id = task.id\n"
                + "     JOIN object_planner        ON (object_planner.id = document_version_task.object_planner_id OR ((document_version_task.task_id IS NULL) AND object_planner.id = document_task.object_planner_id))\n"
                + "     JOIN object                ON object.id = object_planner.object_id\n"
                + "     JOIN object_list           ON object_list.id = object.object_list_id\n"
                + "     JOIN sub_project           ON sub_project.id = object_list.sub_project_id\n"
                + "\t\tJOIN sub_project_type      ON sub_project.sub_project_type_id = sub_project_type.id\n"
                + "     JOIN project               ON project.id = sub_project.project_id\n"
                + "     JOIN localisation          ON localisation.id = project.localisation_id\n"
                + "     JOIN countries project_country ON project_country.id = localisation.country_id\n"
                + "     JOIN network               ON project.network_id = network.id\n" + "WHERE task.id = ?\n";

        return performWithPreparedStatement(sql, statement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    final ResultSet rs = statement.executeQuery();
                    // Only the first row is mapped; any further rows are ignored.
                    if (rs.next()) {
                        return fillContextJoinFromResultSet(rs);
                    } else {
                        return null;
                    }
                });
    }

    /**
     * Deletes every task on the same document version that belongs to the review cycle node
     * instance of the given task. The argument is compared with curr.task_id, so it must be the
     * task id of a document_version_task row.
     */
    @Override
    public void deleteNodeTasks(final Long documentVersionTaskId) {

        // The subquery finds the current task's node instance in whichever of its six review,
        // attached review or select-cell-connection tables, open or done, holds it; COALESCE takes
        // the first non-null. It then pairs every document_version_task on the same version with
        // those six tables, restricted to that instance, and collects their task ids, including
        // the current task itself. If the task has none of those rows, the inner join fails and
        // nothing is deleted.
        final String sql = "DELETE FROM task\n"
                + "WHERE task.id IN (SELECT COALESCE(\n"
                + "                    next_review.task_id,\n"
                + "                    next_review_done.task_id,\n"
                + "                    next_attached_review.task_id,\n"
                + "                    next_attached_review_done.task_id,\n"
                + "                    next_select_cell_connection.task_id,\n"
                + "                    next_select_cell_connection_done.task_id)\n"
                + "     FROM document_version_task curr\n"
                + "LEFT JOIN review_task curr_review                                           ON curr_review.task_id = curr.task_id\n"
                + "LEFT JOIN review_task_done curr_review_done                                 ON curr_review_done.task_id = curr.task_id\n"
                + "LEFT JOIN attached_review_task curr_attached_review                         ON curr_attached_review.task_id = curr.task_id\n"
                + "LEFT JOIN attached_review_task_done curr_attached_review_done               ON curr_attached_review_done.task_id = curr.task_id\n"
                + "LEFT JOIN select_cell_connection_task_done curr_select_cell_connection_done ON curr_select_cell_connection_done.task_id = curr.task_id\n"
                + "LEFT JOIN select_cell_connection_task curr_select_cell_connection           ON curr_select_cell_connection.task_id = curr.task_id\n"
                + "     JOIN review_cycle_node_instance                                        ON review_cycle_node_instance.id = COALESCE(\n"
                + "                                        curr_review.review_cycle_node_instance_id,\n"
                + "                                        curr_review_done.review_cycle_node_instance_id,\n"
                + "                                        curr_attached_review.review_cycle_node_instance_id,\n"
                + "                                        curr_attached_review_done.review_cycle_node_instance_id,\n"
                + "                                        curr_select_cell_connection.review_cycle_node_instance_id,\n"
                + "                                        curr_select_cell_connection_done.review_cycle_node_instance_id)\n"
                + "     JOIN document_version_task next                                        ON next.document_version_id = curr.document_version_id\n"
                + "LEFT JOIN review_task next_review                                           ON next_review.review_cycle_node_instance_id = review_cycle_node_instance.id\n"
                + "                                                                           AND next_review.task_id = next.task_id\n"
                + "LEFT JOIN review_task_done next_review_done                                 ON next_review_done.review_cycle_node_instance_id = review_cycle_node_instance.id\n"
                + "                                                                           AND next_review_done.task_id = next.task_id\n"
                + "LEFT JOIN attached_review_task next_attached_review                         ON next_attached_review.review_cycle_node_instance_id = review_cycle_node_instance.id\n"
                + "                                                                           AND next_attached_review.task_id = next.task_id\n"
                + "LEFT JOIN attached_review_task_done next_attached_review_done               ON next_attached_review_done.review_cycle_node_instance_id = review_cycle_node_instance.id\n"
                + "                                                                           AND next_attached_review_done.task_id = next.task_id\n"
                + "LEFT JOIN select_cell_connection_task_done next_select_cell_connection_done ON next_select_cell_connection_done.review_cycle_node_instance_id = review_cycle_node_instance.id\n"
                + "                                                                           AND next_select_cell_connection_done.task_id = next.task_id\n"
                + "LEFT JOIN select_cell_connection_task next_select_cell_connection           ON next_select_cell_connection.review_cycle_node_instance_id = review_cycle_node_instance.id\n"
                + "                                                                           AND next_select_cell_connection.task_id = next.task_id\n"
                + "WHERE curr.task_id = ?\n" + ")";

        performWithPreparedStatement(sql, statement -> {
            JDBCHelper.setLong(statement, 1, documentVersionTaskId);

            // The DELETE runs through execute and its result is not read; the callback returns
            // null because there is nothing to hand back.
            statement.execute();
            return null;
        });
    }

    /**
     * Shared query behind the *IdsBySubProject methods. It takes task ids from a link table that
     * also appear in the given subtype table, and keeps those whose planner's object list belongs
     * to the sub-project. Both names are spliced into the SQL, so the link table needs
     * object_planner_id and both tables need task_id.
     */
    private Collection<Long> getTaskIdsBySubProject(final Long subProjectId, final String secondLevelTaskTable, final String thirdLevelTaskTable) {
        final String sql = "SELECT " + secondLevelTaskTable + ".task_id FROM " + secondLevelTaskTable + " JOIN " + thirdLevelTaskTable + " ON "
                + thirdLevelTaskTable + ".task_id = " + secondLevelTaskTable + ".task_id JOIN object_planner           ON " + secondLevelTaskTable
                + ".object_planner_id = object_planner.id JOIN object                   ON object_planner.object_id = object.id JOIN object_list              ON object.object_list_id = object_list.id WHERE object_list.sub_project_id = ? ";

        return performWithPreparedStatement(sql, statement -> {
                    int currIndex = 1;

                    JDBCHelper.setLong(statement, currIndex++, subProjectId);

                    final ResultSet rs = statement.executeQuery();

                    // The HashSet drops repeated ids and has no defined order.
                    final Set<Long> taskIds = new HashSet<>();
                    while (rs.next()) {
                        taskIds.add(JDBCHelper.getLong(rs, 1));
                    }

                    return taskIds;
                });
    }

    @Override
    public Collection<Long> getReviewCycleEntryTaskIdsBySubProject(final Long subProjectId) {
        // Review-cycle-entry tasks hang off documents, so this one goes through document_task. The
        // other subtypes below are linked through document_version_task.
        return getTaskIdsBySubProject(subProjectId, "document_task", "review_cycle_entry_task");
    }

    @Override
    public Collection<Long> getOriginalDocumentTaskIdsBySubProject(final Long subProjectId) {
        return getTaskIdsBySubProject(subProjectId, "document_version_task", "original_document_task");
    }

    @Override
    public Collection<Long> getReviewCyclePlotTaskIdsBySubProject(final Long subProjectId) {
        // In the schema, the subtype table is spelt review_cycle_plott_task.
        return getTaskIdsBySubProject(subProjectId, "document_version_task", "review_cycle_plott_task");
    }

    @Override
    public Collection<Long> getReviewTaskIdsBySubProject(final Long subProjectId) {
        return getTaskIdsBySubProject(subProjectId, "document_version_task", "review_task");
    }

    @Override
    public Collection<Long> getAttachedReviewTaskIdsBySubProject(final Long subProjectId) {
        return getTaskIdsBySubProject(subProjectId, "document_version_task", "attached_review_task");
    }

    @Override
    public Collection<Long> getSelectCellConnectionTaskIdsBySubProject(final Long subProjectId) {
        return getTaskIdsBySubProject(subProjectId, "document_version_task", "select_cell_connection_task");
    }

    /**
     * Returns plot order acceptance tasks in the sub-project whose order has no item pointing at a
     * document version in a document list of another sub-project. An order without items passes as
     * well, because NOT EXISTS over no rows is true.
     */
    @Override
    public Collection<Long> getInvalidatePlotOrderAcceptanceTaskIdsBySubProject(final Long subProjectId) {
        // Both placeholders are bound to the same sub-project id. The NOT EXISTS subquery tests
        // only the plot order items of the task's own order.
        final String sql = "SELECT document_version_task.task_id FROM document_version_task JOIN plot_order_acceptance_task ON document_version_task.task_id = plot_order_acceptance_task.task_id JOIN object_planner           ON document_version_task.object_planner_id = object_planner.id JOIN object                   ON object_planner.object_id = object.id JOIN object_list              ON object.object_list_id = object_list.id JOIN plott_order              ON plot_order_acceptance_task.order_id = plott_order.id WHERE object_list.sub_project_id = ? AND NOT EXISTS (SELECT 1 FROM plott_order_item JOIN document_version  ON plott_order_item.document_version_id = document_version.id JOIN document          ON document_version.document_id = document.id JOIN document_list     ON document.document_list_id = document_list.id WHERE plott_order_item.order_contract_id = plott_order.id AND document_list.sub_project_id != ?) ";

        return performWithPreparedStatement(sql, statement -> {
                    int currIndex = 1;

                    JDBCHelper.setLong(statement, currIndex++, subProjectId);
                    JDBCHelper.setLong(statement, currIndex++, subProjectId);

                    final ResultSet rs = statement.executeQuery();

                    // Ids reached through several rows are collapsed by the set.
                    final Set<Long> taskIds = new HashSet<>();
                    while (rs.next()) {
                        taskIds.add(JDBCHelper.getLong(rs, 1));
                    }

                    return taskIds;
                });
    }

    /**
     * Returns the acceptance tasks of one plot order as BaseTask DTOs, but only when no item of
     * that order has an order step with a null signature_id. For example, an order with three
     * steps of which one is unsigned gives an empty list; once all three are signed, every
     * acceptance task of the order is returned. An order without steps also passes.
     */
    @Override
    public List<BaseTask> getPlotOrderAcceptanceTasksToMarkDone(final Long plotOrderId) {
        final String sql = "SELECT " + getSelectClauseForDto()
                + "FROM plott_order plot_order JOIN plot_order_acceptance_task ON plot_order_acceptance_task.order_id = plot_order.id JOIN document_version_task      ON document_version_task.task_id = plot_order_acceptance_task.task_id JOIN task                       ON document_version_task.task_id = task.id WHERE plot_order.id = ? AND NOT EXISTS (SELECT 1 FROM plott_order_item plot_order_item JOIN order_step ON order_step.order_item_id = plot_order_item.id WHERE plot_order_item.order_contract_id = plot_order.id AND order_step.signature_id IS NULL) ";

        // getListWithSql is given fillDtoFromResultSet as the row mapper, and the lambda only
        // binds the order id.
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;

            JDBCHelper.setLong(statement, currIndex++, plotOrderId);
        });
    }

    /**
     * Finds which subtype table holds a task by querying all seven with the same id. Each branch
     * selects a bound label string, so the returned row names the matching type.
     */
    @Override
    public TaskType getTaskType(final Long taskId) {
        // Fourteen placeholders, a label and then the task id for each branch; the binds below
        // follow the branch order.
        final String sql = "SELECT ? FROM task JOIN attached_review_task ON attached_review_task.task_id = task.id WHERE task.id = ? " + "UNION ALL " +
                "SELECT ? FROM task JOIN original_document_task ON original_document_task.task_id = task.id WHERE task.id = ? " + "UNION ALL " +
                "SELECT ? FROM task JOIN plot_order_acceptance_task ON plot_order_acceptance_task.task_id = task.id WHERE task.id = ? " + "UNION ALL "
                + "SELECT ? FROM task JOIN review_cycle_entry_task ON review_cycle_entry_task.task_id = task.id WHERE task.id = ? " + "UNION ALL " +
                "SELECT ? FROM task JOIN review_cycle_plott_task ON review_cycle_plott_task.task_id = task.id WHERE task.id = ? " + "UNION ALL " +
                "SELECT ? FROM task JOIN review_task ON review_task.task_id = task.id WHERE task.id = ? " + "UNION ALL " +
                "SELECT ? FROM task JOIN select_cell_connection_task ON select_cell_connection_task.task_id = task.id WHERE task.id = ? ";

        return performWithPreparedStatement(sql, statement -> {
                    int currIndex = 1;

                    // Each label is bound as a string parameter rather than written into the SQL.
                    // The pairs go in branch order, starting with attached review.
                    statement.setString(currIndex++, TaskType.ATTACHED_REVIEW_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    statement.setString(currIndex++, TaskType.ORIGINAL_DOCUMENT_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    statement.setString(currIndex++, TaskType.PLOT_ORDER_ACCEPTANCE_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    statement.setString(currIndex++, TaskType.REVIEW_CYCLE_ENTRY_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    statement.setString(currIndex++, TaskType.REVIEW_CYCLE_PLOT_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    statement.setString(currIndex++, TaskType.REVIEW_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    statement.setString(currIndex++, TaskType.SELECT_CELL_CONNECTION_TASK.getValue());
                    JDBCHelper.setLong(statement, currIndex++, taskId);

                    final ResultSet rs = statement.executeQuery();

                    // If no row matches, this stays null, so a task id without any subtype row
                    // returns null instead of failing.
                    TaskType taskType = null;
                    while (rs.next()) {
                        // A second row means the id appears in two subtype tables. That is raised
                        // as an error instead of picking one.
                        if (taskType != null) {
                            throw new RuntimeException(
                                    "Found multiple task types for taskId [" + taskId + "]; one of them is [" + taskType + "], this is strange, please inspect.");
                        }

                        taskType = TaskType.getByValue(rs.getString(1));
                    }

                    return taskType;
                });
    }

    /**
     * Opens the derived table used by each getTaskCounts branch. The text starts "FROM (SELECT 1
     * as e", and the caller closes it with "GROUP BY t.task_id) as c". The outer COUNT(1)
     * therefore counts groups, which means distinct tasks. A task reached through two participants
     * of one participation is counted once.
     */
    private String getTaskCountsFromPrefix(final boolean late, final boolean done) {
        //@formatter:off
        String fromPrefix =
                "FROM (SELECT 1 as e FROM organisation_person JOIN project_participant     ON" +
                " project_participant.organisation_person_id = organisation_person.id ";

        if (late) {
            // With late set, the person's participation becomes decide_project_participation and
            // project_participation ranges over every participation of that project.
            // taskModeLateWhereClause(true) relies on this alias.
            fromPrefix += "JOIN project_participation decide_project_participation ON " +
                    "    project_participant.participation_id = decide_project_participation.id " +
                    "AND decide_project_participation.invalidated = 0 " +
                    "JOIN project_participation   ON project_participation.project_id = decide_project_participation.project_id "
            ;
        } else {
            // Otherwise project_participation is the person's own participation and no decide_
            // alias exists.
            fromPrefix += "JOIN project_participation   ON project_participant.participation_id = project_participation.id ";
        }

        // Same task union as getReviewTaskSql but without document_id. The object chain is
        // inner-joined here, so tasks without a planner, object, list or sub-project are never
        // counted.
        fromPrefix += "JOIN (SELECT document_task.task_id, document_task.project_participation_id, document_task.object_planner_id FROM document_task " +
                "UNION ALL SELECT document_version_task.task_id, document_version_task.project_participation_id, document_version_task.object_planner_id FROM document_version_task) AS t ON t.project_participation_id = project_participation.id " +
                "JOIN task                    ON task.id = t.task_id " +
                "JOIN object_planner          ON object_planner.id = t.object_planner_id " +
                "JOIN object                  ON object_planner.object_id = object.id " +
                "JOIN object_list             ON object.object_list_id = object_list.id " +
                "JOIN sub_project             ON object_list.sub_project_id = sub_project.id " +
                "JOIN project                 ON project_participation.project_id = project.id ";

        // Done counts use the done plot tables and open counts use the open ones for the plot
        // exception in the WHERE prefix. getTaskCountsWherePrefix must receive the same flag.
        if (done) {
            fromPrefix += "LEFT JOIN review_cycle_plott_task_done ON review_cycle_plott_task_done.task_id = task.id " +
                    "LEFT JOIN plot_order_acceptance_task_done ON plot_order_acceptance_task_done.task_id = task.id ";
        } else {
            fromPrefix += "LEFT JOIN review_cycle_plott_task ON review_cycle_plott_task.task_id = task.id " +
                    "LEFT JOIN plot_order_acceptance_task ON plot_order_acceptance_task.task_id = task.id ";
        }

        return fromPrefix;
        //@formatter:on
    }

    /**
     * Shared WHERE part of each count branch, holding its one placeholder, the person id. It
     * mirrors the list queries. Plot and plot acceptance tasks pass whatever object.read_only is;
     * any other task needs object.read_only = 0. The sub-project must not be read-only,
     * project.access must be 2, and the retired, inactive and invalidated flags must all be 0.
     */
    private String getTaskCountsWherePrefix(boolean done) {
        //@formatter:off
        String wherePrefix =
                "WHERE organisation_person.person_id = ? ";
        if (done) {
            wherePrefix += "AND ((" +
                    "    review_cycle_plott_task_done.task_id IS NOT NULL) " +
                    "     OR (plot_order_acceptance_task_done.task_id IS NOT NULL) " +
                    "     OR object.read_only = 0) " +
                    "";
        } else {
            wherePrefix += "AND ((" +
                    "    review_cycle_plott_task.task_id IS NOT NULL) " +
                    "     OR (plot_order_acceptance_task.task_id IS NOT NULL) " +
                    "     OR object.read_only = 0) " +
                    "";
        }

        wherePrefix += "AND sub_project.read_only = 0 " +
                "AND project.access = 2 " +
                "AND organisation_person.retired_flag = 0 " +
                "AND project_participant.inactive_flag = 0 " +
                "AND project_participation.invalidated = 0 ";

        return wherePrefix;
        //@formatter:on
    }

    /**
     * Returns twelve count lines for a person. For each of OWN, BATCH, DONE and LATE there is a
     * main-participant line, a deputy line and a combined line with a NULL deputy mode. Each
     * branch is an outer SELECT of two literal labels and COUNT(1) without GROUP BY, so it yields
     * exactly one row, which is 0 when nothing matches. The deputy-split LATE branches use the
     * non-late prefix with taskModeLateWhereClause(false), so they count only tasks of the
     * person's own participation. The combined LATE branch is project-wide.
     */
    @Override
    public List<TaskCountLine> getTaskCounts(final Long personId) {
        //@formatter:off
        final String sql = "SELECT '" + TaskSearchMode.OWN.getValue() + "' as search_mode, '" + TaskDeputyMode.MAIN_PARTICIPANT.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                "LEFT JOIN review_task           ON review_task.task_id = t.task_id " +
                "LEFT JOIN attached_review_task  ON attached_review_task.task_id = t.task_id " +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " +
                JdbcTaskDAO.TASK_MODE_OWN_WHERE_CLAUSE +
                "AND project_participant.main_participant_flag = 1 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.OWN.getValue() + "' as search_mode, '" + TaskDeputyMode.DEPUTY.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                "LEFT JOIN review_task           ON review_task.task_id = t.task_id " +
                "LEFT JOIN attached_review_task  ON attached_review_task.task_id = t.task_id " +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " +
                JdbcTaskDAO.TASK_MODE_OWN_WHERE_CLAUSE +
                "AND project_participant.main_participant_flag = 0 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.BATCH.getValue() + "' as search_mode, '" + TaskDeputyMode.MAIN_PARTICIPANT.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                "LEFT JOIN review_task           ON review_task.task_id = t.task_id " +
                "LEFT JOIN attached_review_task  ON attached_review_task.task_id = t.task_id " +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " + JdbcTaskDAO.TASK_MODE_BATCH_WHERE_CLAUSE +
                "AND project_participant.main_participant_flag = 1 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.BATCH.getValue() + "' as search_mode, '" + TaskDeputyMode.DEPUTY.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                "LEFT JOIN review_task           ON review_task.task_id = t.task_id " +
                "LEFT JOIN attached_review_task  ON attached_review_task.task_id = t.task_id " +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " + JdbcTaskDAO.TASK_MODE_BATCH_WHERE_CLAUSE +
                "AND project_participant.main_participant_flag = 0 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.DONE.getValue() + "' as search_mode, '" + TaskDeputyMode.MAIN_PARTICIPANT.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, true) +
                getTaskCountsWherePrefix(true) +
                "AND task.done = 1 " +
                "AND project_participant.main_participant_flag = 1 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.DONE.getValue() + "' as search_mode, '" + TaskDeputyMode.DEPUTY.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, true) +
                getTaskCountsWherePrefix(true) +
                "AND task.done = 1 " +
                "AND project_participant.main_participant_flag = 0 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.LATE.getValue() + "' as search_mode, '" + TaskDeputyMode.MAIN_PARTICIPANT.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " +
                JdbcTaskDAO.taskModeLateWhereClause(false) +
                "AND project_participant.main_participant_flag = 1 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.LATE.getValue() + "' as search_mode, '" + TaskDeputyMode.DEPUTY.getValue() +
                "' as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " +
                JdbcTaskDAO.taskModeLateWhereClause(false) +
                "AND project_participant.main_participant_flag = 0 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.OWN.getValue() + "' as search_mode, NULL as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                "LEFT JOIN review_task           ON review_task.task_id = t.task_id " +
                "LEFT JOIN attached_review_task  ON attached_review_task.task_id = t.task_id " +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " +
                JdbcTaskDAO.TASK_MODE_OWN_WHERE_CLAUSE +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.BATCH.getValue() + "' as search_mode, NULL as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, false) +
                "LEFT JOIN review_task           ON review_task.task_id = t.task_id " +
                "LEFT JOIN attached_review_task  ON attached_review_task.task_id = t.task_id " +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " + JdbcTaskDAO.TASK_MODE_BATCH_WHERE_CLAUSE +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.DONE.getValue() + "' as search_mode, NULL as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(false, true) +
                getTaskCountsWherePrefix(true) +
                "AND task.done = 1 " +
                "GROUP BY t.task_id) as c " +

                "UNION ALL SELECT '" + TaskSearchMode.LATE.getValue() + "' as search_mode, NULL as deputy_mode, COUNT(1) as c " + getTaskCountsFromPrefix(true, false) +
                getTaskCountsWherePrefix(false) +
                "AND task.done = 0 " +
                JdbcTaskDAO.taskModeLateWhereClause(true) +
                "GROUP BY t.task_id) as c ";
        //@formatter:on
        if (log.isDebugEnabled()) {
            log.info(sql);
        }

        return performWithPreparedStatement(sql, statement -> {
                    // Each of the twelve branches has exactly one placeholder, the person id in
                    // its WHERE prefix, so the same value fills positions 1 to 12. Adding or
                    // removing a branch means changing this bound.
                    for (int n = 1; n <= 12; n++) {
                        JDBCHelper.setLong(statement, n, personId);
                    }

                    final ResultSet rs = statement.executeQuery();
                    final List<TaskCountLine> taskCountLines = new ArrayList<>();
                    while (rs.next()) {
                        final String searchModeString = rs.getString(1);
                        // The labels come back as the strings written into the SQL and are mapped
                        // back to enum constants; the combined lines carry a NULL deputy label.
                        final TaskSearchMode searchMode = TaskSearchMode.getByValue(searchModeString);

                        final String deputyModeString = rs.getString(2);
                        final TaskDeputyMode deputyMode = TaskDeputyMode.getByValue(deputyModeString);

                        // COUNT(1) of that branch, read as an int.
                        final Integer count = JDBCHelper.getInt(rs, 3);
                        final TaskCountLine taskCountLine = new TaskCountLine();
                        taskCountLine.setSearchMode(searchMode);
                        taskCountLine.setDeputyMode(deputyMode);
                        taskCountLine.setCount(count);

                        taskCountLines.add(taskCountLine);
                    }

                    return taskCountLines;
                });
    }

    /**
     * Lists open tasks (task.done = 0) tied to a document version. Every subtype table is LEFT
     * JOINed so that fillTaskTreeJoinFromResultSet can tell the type of each task.
     */
    @Override
    public List<TaskTreeJoin> getTaskTreeJoinsByVersionId(Long documentVersionId) {
        // plott_order_item is joined by the version id alone, not by task, and a plot task is
        // joined only when its order contains such an item. The WHERE accepts a task whose
        // document_version_task points at the version. The second alternative requires that same
        // link, plus no review, select-cell-connection, original-document or entry row and a plot
        // order item for the version.
        final String sql = "SELECT " + getTaskTreeJoinSelectClause() + "FROM task "
                + "LEFT JOIN document_version_task       ON document_version_task.task_id = task.id "
                + "LEFT JOIN document_task               ON document_task.task_id = task.id "
                + "LEFT JOIN review_cycle_entry_task     ON review_cycle_entry_task.task_id = task.id "
                + "LEFT JOIN original_document_task      ON original_document_task.task_id = task.id "
                + "LEFT JOIN plot_order_acceptance_task  ON plot_order_acceptance_task.task_id = task.id "
                + "LEFT JOIN plott_order_item ON plott_order_item.document_version_id = ? " +
                "LEFT JOIN review_cycle_plott_task review_cycle_plot_task " +
                "ON (review_cycle_plot_task.order_id = plott_order_item.order_contract_id                                                          AND review_cycle_plot_task.task_id = task.id) "
                + "LEFT JOIN review_task                 ON review_task.task_id = task.id "
                + "LEFT JOIN attached_review_task        ON attached_review_task.task_id = task.id "
                + "LEFT JOIN select_cell_connection_task ON select_cell_connection_task.task_id = task.id "
                + "WHERE (document_version_task.document_version_id = ? " +
                "   OR ((review_task.task_id IS NULL " +
                "   \tAND select_cell_connection_task.task_id is NULL " +
                "   \tAND original_document_task.task_id is NULL AND document_version_task.document_version_id = ?)" +
                "   \tAND review_cycle_entry_task.task_id is NULL " +
                "   \tAND plott_order_item.document_version_id = ?)) " +
                "AND task.done = 0 ";

        // All four placeholders take the same version id: one in the plott_order_item join and
        // three in the WHERE.
        return performWithPreparedStatement(sql, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
            JDBCHelper.setLong(statement, currIndex++, documentVersionId);

            final ResultSet rs = statement.executeQuery();
            List<TaskTreeJoin> taskTreeJoins = new ArrayList<>();
            while (rs.next()) {
                taskTreeJoins.add(fillTaskTreeJoinFromResultSet(rs));
            }

            return taskTreeJoins;
        });
    }

    /**
     * Loads one task with the same subtype joins but without the done or version filters. Here the
     * plot task is joined by task id only.
     */
    @Override
    public TaskTreeJoin getTaskTreeJoinByTaskId(Long taskId) {
        final String sql = "SELECT " + getTaskTreeJoinSelectClause() + "FROM task "
                + "LEFT JOIN document_version_task       ON document_version_task.task_id = task.id "
                + "LEFT JOIN document_task               ON document_task.task_id = task.id "
                + "LEFT JOIN review_cycle_entry_task     ON review_cycle_entry_task.task_id = task.id "
                + "LEFT JOIN original_document_task      ON original_document_task.task_id = task.id "
                + "LEFT JOIN plot_order_acceptance_task  ON plot_order_acceptance_task.task_id = task.id "
                + "LEFT JOIN review_cycle_plott_task review_cycle_plot_task ON review_cycle_plot_task.task_id = task.id "
                + "LEFT JOIN review_task                 ON review_task.task_id = task.id "
                + "LEFT JOIN attached_review_task        ON attached_review_task.task_id = task.id "
                + "LEFT JOIN select_cell_connection_task ON select_cell_connection_task.task_id = task.id "
                + "WHERE task.id = ? ";

        // getUniqueWithSql is given the static row mapper and a binder for the task id.
        return QueryHelper.getUniqueWithSql(this, sql, AbstractJdbcBaseTaskDAO::fillTaskTreeJoinFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, taskId);
        });
    }

    /**
     * Lists select-cell-connection tasks in a sub-project, found through their
     * document_version_task planner's object list. The inner joins drop tasks without that chain,
     * and done tasks are included because there is no done filter.
     */
    @Override
    public List<TaskTreeJoin> getSelectCellConnectionTaskTreeJoinsBySubProject(Long subProjectId) {
        final String sql = "SELECT " + getTaskTreeJoinSelectClause() + "FROM task "
                + "JOIN document_version_task       ON document_version_task.task_id = task.id "
                + "JOIN object_planner              ON document_version_task.object_planner_id = object_planner.id "
                + "JOIN object                      ON object_planner.object_id = object.id "
                + "JOIN object_list                 ON object.object_list_id = object_list.id "
                + "LEFT JOIN document_task               ON document_task.task_id = task.id "
                + "LEFT JOIN review_cycle_entry_task     ON review_cycle_entry_task.task_id = task.id "
                + "LEFT JOIN original_document_task      ON original_document_task.task_id = task.id "
                + "LEFT JOIN plot_order_acceptance_task  ON plot_order_acceptance_task.task_id = task.id "
                + "LEFT JOIN review_cycle_plott_task review_cycle_plot_task ON review_cycle_plot_task.task_id = task.id "
                + "LEFT JOIN review_task                 ON review_task.task_id = task.id "
                + "LEFT JOIN attached_review_task        ON attached_review_task.task_id = task.id "
                + "LEFT JOIN select_cell_connection_task ON select_cell_connection_task.task_id = task.id "
                + "WHERE object_list.sub_project_id = ? "
                + "AND select_cell_connection_task.task_id IS NOT NULL";

        return QueryHelper.getListWithSql(this, sql, AbstractJdbcBaseTaskDAO::fillTaskTreeJoinFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
        });
    }

    /**
     * Counterpart for review-cycle-entry tasks, which are reached through document_task instead.
     * document_version_task stays a LEFT JOIN so the tree mapper still gets its columns.
     */
    @Override
    public List<TaskTreeJoin> getReviewCycleEntryTaskTreeJoinsBySubProject(Long subProjectId) {
        final String sql = "SELECT " + getTaskTreeJoinSelectClause() + "FROM task "
                + "JOIN document_task               ON document_task.task_id = task.id "
                + "JOIN object_planner              ON document_task.object_planner_id = object_planner.id "
                + "JOIN object                      ON object_planner.object_id = object.id "
                + "JOIN object_list                 ON object.object_list_id = object_list.id "
                + "LEFT JOIN document_version_task       ON document_version_task.task_id = task.id "
                + "LEFT JOIN review_cycle_entry_task     ON review_cycle_entry_task.task_id = task.id "
                + "LEFT JOIN original_document_task      ON original_document_task.task_id = task.id "
                + "LEFT JOIN plot_order_acceptance_task  ON plot_order_acceptance_task.task_id = task.id "
                + "LEFT JOIN review_cycle_plott_task review_cycle_plot_task ON review_cycle_plot_task.task_id = task.id "
                + "LEFT JOIN review_task                 ON review_task.task_id = task.id "
                + "LEFT JOIN attached_review_task        ON attached_review_task.task_id = task.id "
                + "LEFT JOIN select_cell_connection_task ON select_cell_connection_task.task_id = task.id "
                + "WHERE object_list.sub_project_id = ? "
                + "AND review_cycle_entry_task.task_id IS NOT NULL";

        return QueryHelper.getListWithSql(this, sql, AbstractJdbcBaseTaskDAO::fillTaskTreeJoinFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
        });
    }

}
