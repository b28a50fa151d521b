/*
 * Reads documents and many joined views of them from a relational database through JDBC, building
 * each SQL statement as a string and binding its parameters inside a JdbcPreparedStatementAction
 * callback or a QueryHelper lambda. Column lists, column counts and row-to-object mapping come
 * from the inherited select-clause and fill helpers; this class composes the FROM and WHERE text
 * and binds the parameters in the exact order their placeholders appear. Several queries are UNION
 * ALL statements whose branches end with a component marker column, which is read into
 * setUnionClause so callers can tell which branch produced a row. Search filters are written twice
 * in lockstep: a clause builder appends placeholders and a populate method binds values, so the
 * two must always change together. No state is kept between calls apart from the logger.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.PlanDeliverSearchModel;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.DestinationJoin;
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.api.joinDto.DocumentListSmallJoin;
import at.cdes.api.joinDto.DocumentNumberUniqueJoin;
import at.cdes.api.joinDto.DocumentSearchJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import at.cdes.api.joinDto.PlanDeliverNewJoin;
import at.cdes.api.joinDto.PlanDeliverSaveJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.ReviewCycleStatusSearchDelay;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.unionComponent.DocumentListComponent;
import at.cdes.impl.dao.unionComponent.DocumentSearchComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverNewComponent;
import at.cdes.impl.dao.unionComponent.PlanDeliverSaveComponent;
import at.cdes.impl.dao.util.RoleHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcDocumentDAO extends AbstractJdbcDocumentDAO implements DocumentDAO {
    /**
     * Shared by all methods; every message that contains generated SQL or search values is built
     * inside an isTraceEnabled or isDebugEnabled check, so the string concatenation is skipped
     * when those levels are off.
     */
    private final static Logger log = LoggerFactory.getLogger(JdbcDocumentDAO.class);

    @Override
    public List<DocumentNumberUniqueJoin> getUniqueJoinByObjectPlanners(Collection<Long> objectPlannerIds) {
        // The IN list is sized from the collection, and the binding loop below sets exactly one
        // parameter per id, so for three ids the values land at indexes 1, 2 and 3 in the
        // collection's iteration order.
        final String sql = "SELECT " + getDocumentNumberUniqueJoinSelectClause() +
            "FROM ((((((     document JOIN object_planner           ON document.object_planner_id = object_planner.id) JOIN object                   ON object_planner.object_id = object.id) JOIN object_list           \t  ON object_list.id = object.object_list_id) JOIN object_list_release      ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) JOIN object_release           ON object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) LEFT JOIN project_participation    ON object_planner.planner_id = project_participation.id) " +
            "WHERE object_planner.id IN (" + QueryHelper.getPlaceHolderSequence(objectPlannerIds.size()) + ")";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentNumberUniqueJoin>>() {
            @Override
            public List<DocumentNumberUniqueJoin> perform(PreparedStatement statement) throws Exception {
                // JDBC parameter indexes start at 1; the index is advanced once per id, so binding
                // order is the iterator order of the collection.
                int currIndex = 1;
                for (Long objectPlannerId : objectPlannerIds) {
                    JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
                }
                ResultSet rs = statement.executeQuery();
                List<DocumentNumberUniqueJoin> ret = new ArrayList<DocumentNumberUniqueJoin>();
                // Each row is mapped by the inherited fill method; a query with no hits yields an
                // empty list, never null.
                while (rs.next()) {
                    ret.add(fillDocumentNumberUniqueJoinFromResultSet(rs));
                }
                return ret;
            }
        });
    }

    @Override
    public List<Document> getByObject(final Long objectId) {
        final String sql = "SELECT " + getSelectClauseForDto() +
            "FROM document WHERE document.object_planner_id IN (SELECT id from object_planner WHERE object_id = ?)";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Document>>() {
            @Override
            public List<Document> perform(PreparedStatement statement) throws Exception {
                // The single placeholder is the object id inside the subquery.
                JDBCHelper.setLong(statement, 1, objectId);
                ResultSet rs = statement.executeQuery();
                List<Document> ret = new ArrayList<Document>();
                while (rs.next()) {
                    ret.add(fillDtoFromResultSet(rs));
                }
                return ret;
            }
        });
    }

    @Override
    public List<DocumentNumberUniqueJoin> getByObjects(final Collection<Long> objectIds) {
        final String sql = "SELECT " + getDocumentNumberUniqueJoinSelectClause() +
            "FROM ((((((      document JOIN object_planner        ON document.object_planner_id = object_planner.id) JOIN object                ON object_planner.object_id = object.id) JOIN object_list           ON object_list.id = object.object_list_id) JOIN object_list_release   ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) JOIN object_release        ON object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) LEFT JOIN project_participation ON object_planner.planner_id = project_participation.id) " +
            "WHERE object_planner.object_id IN (" + QueryHelper.getPlaceHolderSequence(objectIds.size()) + ")";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentNumberUniqueJoin>>() {
            @Override
            public List<DocumentNumberUniqueJoin> perform(PreparedStatement statement) throws Exception {
                // One binding per object id, in iteration order, matching the size-based
                // placeholder sequence of the IN list.
                int currIndex = 1;
                for (Long objectId : objectIds) {
                    JDBCHelper.setLong(statement, currIndex++, objectId);
                }
                ResultSet rs = statement.executeQuery();
                List<DocumentNumberUniqueJoin> ret = new ArrayList<DocumentNumberUniqueJoin>();
                while (rs.next()) {
                    ret.add(fillDocumentNumberUniqueJoinFromResultSet(rs));
                }
                return ret;
            }
        });
    }

    @Override
    public List<DocumentNumberUniqueJoin> getBySubproject(final Long subProjectId) {
        final String sql = "SELECT " + getDocumentNumberUniqueJoinSelectClause() +
            "FROM (((((((      document JOIN document_list ON document.document_list_id = document_list.id) JOIN object_planner        ON document.object_planner_id = object_planner.id) JOIN object                ON object_planner.object_id = object.id) JOIN object_list           ON object_list.id = object.object_list_id) JOIN object_list_release   ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) JOIN object_release        ON object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) LEFT JOIN project_participation ON object_planner.planner_id = project_participation.id) " +
            "WHERE document_list.sub_project_id = ? ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentNumberUniqueJoin>>() {
            @Override
            public List<DocumentNumberUniqueJoin> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                ResultSet rs = statement.executeQuery();
                List<DocumentNumberUniqueJoin> ret = new ArrayList<DocumentNumberUniqueJoin>();
                while (rs.next()) {
                    ret.add(fillDocumentNumberUniqueJoinFromResultSet(rs));
                }
                return ret;
            }
        });
    }

    @Override
    public List<PlanDeliverJoinDto> getPlanDeliverUnreleasedJoin(final PlanDeliverSearchModel searchModel) {
        // The COUNT column is appended after the generated select list, so its position is the
        // attribute count plus one; if the select clause gains columns,
        // getNumberOfPlanDeliverJoinDtoAttributes has to grow with it or the count is read from
        // the wrong column.
        final String sql = "SELECT " + getPlanDeliverJoinDtoSelectClause() + ", " +
            "(SELECT COUNT(1) FROM document_release WHERE document_release.document_id = document.id) " +
            "FROM " + getUnreleasedPlanDeliverJoinFromClause(searchModel) +
            " WHERE " + getUnreleasedPlanDeliverJoinWhereClause(searchModel) + " ";
        // Trace output prints the complete generated SQL; debug output prints only the two scope
        // ids of the search model.
        if (log.isTraceEnabled()) {
            log.trace("Will query unreleased join SQL: " + sql);
        }
        if (log.isDebugEnabled()) {
            printSearchModelToDebug(searchModel);
        }
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanDeliverJoinDto>>() {
            @Override
            public List<PlanDeliverJoinDto> perform(PreparedStatement statement) throws Exception {
                // false makes the sub-project id fill the first placeholder, which is
                // document_list.sub_project_id from getUnreleasedPlanDeliverJoinWhereClause.
                populatePlanDeliverStatement(statement, searchModel, false);
                ResultSet rs = statement.executeQuery();
                List<PlanDeliverJoinDto> ret = new ArrayList<PlanDeliverJoinDto>();
                while (rs.next()) {
                    PlanDeliverJoinDto joinDto = fillPlanDeliverJoinDtoFromResultSet(rs);
                    // For example, with 30 mapped attributes the count of releases is read from
                    // column 31.
                    int currIndex = getNumberOfPlanDeliverJoinDtoAttributes() + 1;
                    joinDto.setDerivedInfoNumberOfReleasedDocuments(JDBCHelper.getInt(rs, currIndex++));
                    ret.add(joinDto);
                }
                return ret;
            }
        });
    }

    @Override
    public List<PlanDeliverJoinDto> getPlanDeliverReleasedJoin(final PlanDeliverSearchModel searchModel) {
        final String selectClause = getPlanDeliverJoinDtoSelectClause();
        String sql = "SELECT " + selectClause + ", " +
            "(SELECT COUNT(1) FROM document_release WHERE document_release.document_id = document.id) " +
            "FROM " + getReleasedPlanDeliverJoinFromClause(searchModel) +
            " WHERE " + getReleasedPlanDeliverJoinWhereClause(searchModel) + " ";

        // make sure all property names are prefixed with the released table
        sql = sql.replaceAll("document.name", "document_release.name");
        // Each replaceAll rewrites the whole statement, including the joins produced by
        // getPlanDeliverJoinFromPostfix; for example document.object_planner_id =
        // object_planner.id becomes document_release.object_planner_id = object_planner.id, so
        // planner and document type are reached through the release. Columns not listed here, such
        // as document.id or document.invalidated, still refer to the live document reached through
        // document_release.document_id.
        sql = sql.replaceAll("document.number", "document_release.number");
        sql = sql.replaceAll("document.startDate", "document_release.startDate");
        sql = sql.replaceAll("document.endDate", "document_release.endDate");
        sql = sql.replaceAll("document.duration", "document_release.duration");
        sql = sql.replaceAll("document.scale", "document_release.scale");
        sql = sql.replaceAll("document.content", "document_release.content");
        sql = sql.replaceAll("document.comment", "document_release.comment");
        sql = sql.replaceAll("document.modified", "document_release.modified");
        sql = sql.replaceAll("document.document_type_id", "document_release.document_type_id");
        sql = sql.replaceAll("document.object_planner_id", "document_release.object_planner_id");

        // Logging happens after the rewrite, so the trace output shows the release-prefixed
        // statement that is actually executed.
        if (log.isTraceEnabled()) {
            log.trace("Will query released join SQL: " + sql);
        }
        if (log.isDebugEnabled()) {
            printSearchModelToDebug(searchModel);
        }
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanDeliverJoinDto>>() {
            @Override
            public List<PlanDeliverJoinDto> perform(PreparedStatement statement) throws Exception {
                // true binds the document list id first, matching the
                // document_release.document_list_id placeholder that opens the released WHERE
                // clause; all later bindings are the same as in the unreleased query.
                populatePlanDeliverStatement(statement, searchModel, true);
                ResultSet rs = statement.executeQuery();
                List<PlanDeliverJoinDto> ret = new ArrayList<PlanDeliverJoinDto>();
                while (rs.next()) {
                    PlanDeliverJoinDto joinDto = fillPlanDeliverJoinDtoFromResultSet(rs);
                    int currIndex = getNumberOfPlanDeliverJoinDtoAttributes() + 1;
                    // The release count sits right after the mapped attributes, exactly as in the
                    // unreleased variant.
                    joinDto.setDerivedInfoNumberOfReleasedDocuments(JDBCHelper.getInt(rs, currIndex++));
                    ret.add(joinDto);
                }
                return ret;
            }
        });
    }

    /**
     * Logs only the two ids that decide the query's scope; the other filter values are not printed
     * here.
     */
    private void printSearchModelToDebug(PlanDeliverSearchModel searchModel) {
        log.debug("subProjectId = [" + searchModel.getSubProjectId() + "]");
        log.debug("documentListId = [" + searchModel.getDocumentListId() + "]");
    }

    /**
     * Starts from document_list so the LEFT JOIN keeps a list even without documents at join time,
     * although the WHERE conditions on object_planner_release later require a joined planner
     * release for every returned row.
     */
    private String getUnreleasedPlanDeliverJoinFromClause(PlanDeliverSearchModel searchModel) {
        return "document_list LEFT JOIN document ON document.document_list_id = document_list.id " + getPlanDeliverJoinFromPostfix(searchModel);
    }

    /**
     * Starts from document_release and reaches the live document and its list through LEFT JOINs;
     * the postfix is shared with the unreleased query and is rewritten to release columns by the
     * caller afterwards.
     */
    private String getReleasedPlanDeliverJoinFromClause(PlanDeliverSearchModel searchModel) {
        return "document_release LEFT JOIN document                      ON document_release.document_id = document.id " +
            "LEFT JOIN document_list                 ON document.document_list_id = document_list.id " +
            getPlanDeliverJoinFromPostfix(searchModel);
    }

    /**
     * Returns the LEFT JOIN chain shared by both plan-deliver queries: type, planner, object,
     * lists, project, object and planner releases, date history with its person, released review
     * cycle instance, participations, roles and main planner person. last_version matches only
     * when the most recently uploaded version has status 2 or 10; if the newest upload has another
     * status, the last_version columns stay null rather than falling back to an older version.
     * first_version is the version with the smallest upload time.
     */
    private String getPlanDeliverJoinFromPostfix(PlanDeliverSearchModel searchModel) {
        // the trailing joins add the first and the last document version of each document
        String sql = "LEFT JOIN document_type                ON document_type.id = document.document_type_id LEFT JOIN object_planner               ON document.object_planner_id = object_planner.id LEFT JOIN object                       ON object_planner.object_id = object.id LEFT JOIN object_list                  ON object.object_list_id = object_list.id LEFT JOIN sub_project                  ON object_list.sub_project_id = sub_project.id LEFT JOIN project                      ON sub_project.project_id = project.id LEFT JOIN object_planner_definition    ON object_planner_definition.project_id = project.id LEFT JOIN object_list_release          ON object_list_release.object_list_id = object_list.id LEFT JOIN object_release               ON object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id LEFT JOIN object_planner_release       ON object_planner_release.object_planner_id = object_planner.id AND object_planner_release.object_id = object_release.id LEFT JOIN document_date_history_part   ON document_date_history_part.document_id = document.id LEFT JOIN project_participant history_project_participant ON document_date_history_part.project_participant_id = history_project_participant.id LEFT JOIN organisation_person history_organisation_person ON history_project_participant.organisation_person_id = history_organisation_person.id LEFT JOIN person history_person        ON history_organisation_person.person_id = history_person.id LEFT JOIN review_cycle_instance_released review_cycle_instance ON object_planner_release.review_cycle_instance_id = review_cycle_instance.id LEFT JOIN document_type document_type_group ON document_type_group.id = document_type.document_type_group_id LEFT JOIN object_type  ON object_release.object_type_id = object_type.id LEFT JOIN object_planner_position             ON object_planner_position.object_planner_id = object_planner.id LEFT JOIN project_participation search_project_participation ON (object_planner.planner_id = search_project_participation.id OR object_planner_position.project_participation_id = search_project_participation.id) AND (search_project_participation.invalidated IS NULL OR search_project_participation.invalidated = 0) LEFT JOIN cdes_role                           ON search_project_participation.role_id = cdes_role.id LEFT JOIN project_participation       ON object_planner_release.planner_id = project_participation.id AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0) LEFT JOIN organisation                ON project_participation.organisation_id = organisation.id LEFT JOIN project_participant         ON (project_participant.participation_id = project_participation.id) AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0)AND project_participant.main_participant_flag = 1 LEFT JOIN organisation_person         ON project_participant.organisation_person_id = organisation_person.id LEFT JOIN person                      ON organisation_person.person_id = person.id LEFT JOIN document_version first_version      ON first_version.document_id = document.id AND first_version.uploaded = (SELECT min(document_version_local.uploaded) FROM   document_version document_version_local WHERE  document_version_local.document_id = document.id) LEFT JOIN (((((document_version last_version LEFT JOIN document_version reactivated_version ON last_version.reactivated_document_version_id = reactivated_version.id) LEFT JOIN document_version revised_last_version ON last_version.revised_document_version_id = revised_last_version.id) LEFT JOIN review_cycle_node_instance node_instance ON node_instance.id = last_version.active_node_instance_id) LEFT JOIN review_cycle_node_result node_result ON node_result.review_cycle_node_id = node_instance.review_cycle_node_id AND node_result.document_version_id = last_version.id AND node_result.arrivalDate = (SELECT MAX(node_result_local.arrivalDate)  FROM review_cycle_node_result node_result_local  WHERE  node_result_local.review_cycle_node_id = node_instance.review_cycle_node_id  AND  node_result_local.document_version_id = last_version.id)) LEFT JOIN (review_cycle_position_result position_result JOIN review_cycle_result_option review_cycle_result_option ON position_result.review_cycle_result_option_id = review_cycle_result_option.id AND (   review_cycle_result_option.document_version_status = 2 OR review_cycle_result_option.document_version_status = 10)) ON position_result.document_version_id = last_version.id AND position_result.comment_reference_id IS NULL AND (last_version.status = 2 OR last_version.status = 10) AND position_result.result_date = (SELECT MAX(position_result_local.result_date)  FROM review_cycle_position_result position_result_local  WHERE position_result_local.document_version_id = last_version.id    AND position_result_local.comment_reference_id IS NULL)) ON last_version.document_id = document.id AND (last_version.status = 2 OR last_version.status = 10) AND last_version.uploaded = (SELECT MAX(document_version_local.uploaded) FROM   document_version document_version_local WHERE   document_version_local.document_id = document.id) ";

        // Only add participation data if needed
        if (searchModel.getPlannerOrgPersonId() != null || SearchHelper.isStringFilled(searchModel.getPlannerName())) {
            // These aliases are referenced only by the planner filter that
            // getPlanDeliverJoinWhereClause adds under the same condition (planner org-person id
            // set or planner name filled), so both conditions must stay identical.
            // search_project_participation and cdes_role are always joined above, which is why the
            // role filter needs no extra joins.
            sql +=
                "LEFT JOIN organisation search_organisation    ON search_project_participation.organisation_id = search_organisation.id " +
                "LEFT JOIN project_participant search_project_participant ON (search_project_participant.participation_id = search_project_participation.id) AND (search_project_participant.inactive_flag IS NULL OR search_project_participant.inactive_flag = 0)" +
                "LEFT JOIN organisation_person search_organisation_person ON search_project_participant.organisation_person_id = search_organisation_person.id " +
                "LEFT JOIN person search_person                ON search_organisation_person.person_id = search_person.id ";
        }
        return sql;
    }

    /**
     * Unreleased scope: the first placeholder is the sub-project of the document list, and passing
     * true adds the filter that excludes invalidated documents.
     */
    private String getUnreleasedPlanDeliverJoinWhereClause(PlanDeliverSearchModel searchModel) {
        return "document_list.sub_project_id = ? AND " +
            getPlanDeliverJoinWhereClause(searchModel, true);
    }

    /**
     * Released scope: the first placeholder is the document list of the release rows, and passing
     * false leaves out the invalidated filter, so documents invalidated later still appear through
     * their releases.
     */
    private String getReleasedPlanDeliverJoinWhereClause(PlanDeliverSearchModel searchModel) {
        return "document_release.document_list_id = ? AND " +
            getPlanDeliverJoinWhereClause(searchModel, false);
    }

    /**
     * Builds the shared WHERE body; every placeholder it adds is bound by
     * populatePlanDeliverStatement in the same order: the sub-project id for the newest object
     * list release, then role, planner, number tokens, name tokens, object release, object planner
     * release, date from and date to. The boolean, when true, excludes invalidated documents.
     */
    private String getPlanDeliverJoinWhereClause(PlanDeliverSearchModel searchModel, boolean unreleased) {
        // Restricts rows to the highest object list release version of the sub-project, so joins
        // to older release rows are filtered out; this placeholder is the second parameter in both
        // variants.
        String whereClause = "object_list_release.version = (SELECT MAX(object_list_release_local.version) FROM object_list_release object_list_release_local WHERE object_list_release_local.sub_project_id = ?) ";
        // Each extracted token adds one OR-ed LIKE placeholder below; populatePlanDeliverStatement
        // derives the same token lists from the same fields, so the placeholder and binding counts
        // agree.
        final List<String> searchedNumbers = SearchHelper.extractAndConvertSearchTokens(searchModel.getDocumentNumber());
        final List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(searchModel.getDocumentName());
        if (unreleased) {
            whereClause += "AND (document.invalidated IS NULL OR document.invalidated = 0) ";
        }
        // Rows without a planner release for the newest object list release are dropped, which
        // turns the LEFT JOINs along that path into a requirement.
        whereClause += "AND (object_planner_release.id IS NOT NULL) ";
        // An id filter takes precedence over a name filter; only one of each pair contributes a
        // placeholder, and populatePlanDeliverStatement mirrors the same if/else order.
        if (searchModel.getCdesRoleId() != null) {
            whereClause += "AND cdes_role.id = ? ";
        } else if (SearchHelper.isStringFilled(searchModel.getCdesRoleName())) {
            whereClause += "AND cdes_role.name LIKE ? ";
        }
        if (searchModel.getPlannerOrgPersonId() != null) {
            whereClause += "AND search_organisation_person.id = ? ";
        } else if (SearchHelper.isStringFilled(searchModel.getPlannerName())) {
            whereClause += "AND CONCAT(search_organisation.name, ' (', search_person.givenName, ' ', search_person.surName, ')') LIKE ? ";
        }
        // The token list becomes an OR chain seeded with 0=1 so every token can simply prepend OR;
        // for two tokens the text is AND (0=1 OR document.name LIKE ? OR document.name LIKE ? ),
        // so a row passes if any token matches.
        if (searchedNumbers.size() > 0) {
            whereClause += "AND (0=1 ";
            for (int n = 0; n < searchedNumbers.size(); n++) {
                whereClause += "OR document.name LIKE ? ";
            }
            whereClause += ") ";
        }
        if (searchedNames.size() > 0) {
            whereClause += "AND (0=1 ";
            for (int n = 0; n < searchedNames.size(); n++) {
                whereClause += "OR document.content LIKE ? ";
            }
            whereClause += ") ";
        }
        // Again the id wins over the text; the text variant builds the searchable string from the
        // release code, the object type code and the name.
        if (searchModel.getObjectReleaseId() != null) {
            whereClause += "AND object_release.id = ? ";
        } else if (SearchHelper.isStringFilled(searchModel.getObjectReleaseString())) {
            // COALESCE substitutes an empty string when no object type is joined, so a release
            // without a type can still be matched by code and name.
            whereClause += "AND CONCAT(object_release.code, COALESCE(object_type.code, ''), ' ', object_release.name) LIKE ? ";
        }
        if (searchModel.getObjectPlannerReleaseId() != null) {
            whereClause += "AND object_planner_release.id = ? ";
        } else if (SearchHelper.isStringFilled(searchModel.getObjectPlannerReleaseString())) {
            whereClause += "AND CONCAT(object_planner_release.code, ' ', object_planner_release.area) LIKE ? ";
        }
        // A document falls in range when either its start or its end date lies on the given side
        // of the bound; each bound therefore uses two placeholders that are bound to the same
        // timestamp.
        if (searchModel.getDocumentVersionFrom() != null) {
            whereClause += "AND (document.startDate >= ? OR document.endDate >= ?) ";
        }
        if (searchModel.getDocumentVersionTo() != null) {
            whereClause += "AND (document.startDate <= ? OR document.endDate <= ?) ";
        }
        return whereClause;
    }

    /**
     * Binds parameters in the order the scope clause and getPlanDeliverJoinWhereClause emit them,
     * starting at 1. The released flag chooses which id fills the first placeholder; everything
     * after it is identical for both variants. Tokens are recomputed here from the same search
     * fields so their count matches the LIKE placeholders emitted earlier.
     */
    private void populatePlanDeliverStatement(PreparedStatement statement, PlanDeliverSearchModel searchModel, boolean released) throws SQLException {
        final List<String> searchedNumbers = SearchHelper.extractAndConvertSearchTokens(searchModel.getDocumentNumber());
        final List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(searchModel.getDocumentName());

        int index = 1;
        // Released queries open with document_release.document_list_id, unreleased ones with
        // document_list.sub_project_id; both then need the sub-project id again for the newest
        // object list release subquery.
        if (released) {
            JDBCHelper.setLong(statement, index, searchModel.getDocumentListId());
            if (log.isDebugEnabled()) {
                log.debug("Setting query parameter " + index + ": documentListId = [" + searchModel.getDocumentListId() + "]");
            }
            index++;
        } else {
            JDBCHelper.setLong(statement, index, searchModel.getSubProjectId());
            if (log.isDebugEnabled()) {
                log.debug("Setting query parameter " + index + ": subProjectId = [" + searchModel.getSubProjectId() + "]");
            }
            index++;
        }
        // Filtering by subProjectId is done in both cases
        JDBCHelper.setLong(statement, index, searchModel.getSubProjectId());
        if (log.isDebugEnabled()) {
            log.debug("Setting query parameter " + index + ": subProjectId = [" + searchModel.getSubProjectId() + "]");
        }
        index++;

        // Role and planner bindings follow the same id-before-name precedence as the WHERE
        // builder; names pass through convertForSearch before binding, while the number and name
        // tokens below arrive already converted from extractAndConvertSearchTokens.
        if (searchModel.getCdesRoleId() != null) {
            JDBCHelper.setLong(statement, index++, searchModel.getCdesRoleId());
        } else if (SearchHelper.isStringFilled(searchModel.getCdesRoleName())) {
            statement.setString(index++, SearchHelper.convertForSearch(searchModel.getCdesRoleName()));
        }
        if (searchModel.getPlannerOrgPersonId() != null) {
            JDBCHelper.setLong(statement, index++, searchModel.getPlannerOrgPersonId());
        } else if (SearchHelper.isStringFilled(searchModel.getPlannerName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getPlannerName());
            statement.setString(index++, searchString);
        }
        // Number tokens come before name tokens because the number OR group is appended first in
        // the WHERE text.
        if (searchedNumbers.size() > 0) {
            for (String searchedNumber : searchedNumbers) {
                statement.setString(index++, searchedNumber);
            }
        }
        if (searchedNames.size() > 0) {
            for (String searchedName : searchedNames) {
                statement.setString(index++, searchedName);
            }
        }
        // Object release then object planner release, each as id or converted search string, in
        // the same order as their WHERE conditions.
        if (searchModel.getObjectReleaseId() != null) {
            JDBCHelper.setLong(statement, index++, searchModel.getObjectReleaseId());
        } else if (SearchHelper.isStringFilled(searchModel.getObjectReleaseString())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getObjectReleaseString());
            statement.setString(index++, searchString);
        }
        if (searchModel.getObjectPlannerReleaseId() != null) {
            JDBCHelper.setLong(statement, index++, searchModel.getObjectPlannerReleaseId());
        } else if (SearchHelper.isStringFilled(searchModel.getObjectPlannerReleaseString())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getObjectPlannerReleaseString());
            statement.setString(index++, searchString);
        }
        if (searchModel.getDocumentVersionFrom() != null) {
            // The model value is treated as seconds: it is multiplied by 1000 and truncated to a
            // long of milliseconds, so 1500000000 becomes 1500000000000 for the Timestamp.
            long utcMillis = (long) (searchModel.getDocumentVersionFrom() * 1000);
            Timestamp timeStamp = new Timestamp(utcMillis);
            // one parameter for the start date and one for the end date
            statement.setTimestamp(index++, timeStamp);
            statement.setTimestamp(index++, timeStamp);
        }
        if (searchModel.getDocumentVersionTo() != null) {
            // The upper bound is converted the same way and also bound twice, for the start date
            // and the end date condition.
            long utcMillis = (long) (searchModel.getDocumentVersionTo() * 1000);
            Timestamp timeStamp = new Timestamp(utcMillis);
            // one parameter for the start date and one for the end date
            statement.setTimestamp(index++, timeStamp);
            statement.setTimestamp(index++, timeStamp);
        }
    }


    @Override
    public List<Document> getAllDocumentsForObjectPlanners(final List<Long> objectPlannerIds) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM document WHERE document.object_planner_id IN (";
        for (int n = 0; n < objectPlannerIds.size(); n++) {
            sql += "?" + (n < objectPlannerIds.size() - 1 ? ", " : ")");
        }
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Document>>() {
            @Override
            public List<Document> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                for (Long objectPlannerId : objectPlannerIds) {
                    JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
                }
                ResultSet rs = statement.executeQuery();
                List<Document> ret = new ArrayList<Document>();
                while (rs.next()) {
                    ret.add(fillDtoFromResultSet(rs));
                }
                return ret;
            }
        });
    }

    @Override
    public List<PlanDeliverNewJoin> getPlanDeliverNewJoin(final Long objectPlannerId) {
        // document_list is joined only by sub-project, so a sub-project with several document
        // lists multiplies the planner rows; checkDocumentListId turns that case into an
        // exception. Object release and planner release are joined as one parenthesised inner
        // pair, so for the release at version - 1 either both are present or both are null.
        String sql = "SELECT " + getNewUnionSelectClause(PlanDeliverNewComponent.OBJECT_PLANNER, "documentList", "object", "objectList", "objectPlanner", "objectRelease", "objectPlannerRelease", "organisation", "person", "project", "subProject", "projectParticipation", "reviewCycleInstance") +
            "FROM ((((((((((((( object_planner LEFT JOIN object                            ON object_planner.object_id = object.id) LEFT JOIN object_list                       ON object.object_list_id = object_list.id) LEFT JOIN sub_project                       ON object_list.sub_project_id = sub_project.id) LEFT JOIN project                           ON sub_project.project_id = project.id) LEFT JOIN document_list                     ON document_list.sub_project_id = sub_project.id) LEFT JOIN project_participation             ON object_planner.planner_id = project_participation.id) LEFT JOIN organisation                      ON project_participation.organisation_id = organisation.id) LEFT JOIN project_participant               ON project_participant.participation_id = project_participation.id) LEFT JOIN organisation_person               ON project_participant.organisation_person_id = organisation_person.id) LEFT JOIN person                            ON organisation_person.person_id = person.id) LEFT JOIN object_list_release               ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) LEFT JOIN (      object_release \t\t\tJOIN object_planner_release ON object_planner_release.object_id = object_release.id) ON object_release.object_list_release_id = object_list_release.id AND object_planner_release.object_planner_id = object_planner.id) LEFT JOIN review_cycle_instance_released review_cycle_instance ON object_planner_release.review_cycle_instance_id = review_cycle_instance.id) " +
            "WHERE object_planner.id = ? " +
            "UNION ALL " +
            "SELECT " + getNewUnionSelectClause(PlanDeliverNewComponent.PROJECT_HOLIDAY, "projectHoliday") +
            "FROM ((((( object_planner  LEFT JOIN object                            ON object_planner.object_id = object.id) LEFT JOIN object_list                       ON object.object_list_id = object_list.id) LEFT JOIN sub_project                       ON object_list.sub_project_id = sub_project.id) LEFT JOIN project                           ON sub_project.project_id = project.id) LEFT JOIN project_holiday                   ON project_holiday.project_id = project.id) " +
            "WHERE object_planner.id = ? ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanDeliverNewJoin>>() {
            @Override
            public List<PlanDeliverNewJoin> perform(PreparedStatement statement) throws Exception {
                // Index 1 filters the planner branch and index 2 the holiday branch; the two must
                // carry the same id.
                JDBCHelper.setLong(statement, 1, objectPlannerId);
                JDBCHelper.setLong(statement, 2, objectPlannerId);

                List<PlanDeliverNewJoin> results = new ArrayList<PlanDeliverNewJoin>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    PlanDeliverNewJoin joinDto = fillPlanDeliverNewJoinFromResultSet(rs);
                    // The marker column follows the mapped attributes, so for a layout of 50
                    // attributes it is column 51.
                    int currIndex = getNumberOfPlanDeliverNewJoinAttributes() + 1;
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
                    results.add(joinDto);
                }
                // Runs after every row has been mapped, so the check sees all rows of both
                // branches.
                checkDocumentListId(results);
                return results;
            }

            // Remembers the first document list id seen per object planner and throws a
            // DAOException when a later row names a different one; rows lacking either id are
            // ignored and repeats of the same pair pass. Example: rows (planner 5, list 3) and
            // again (planner 5, list 3) pass, but a following (planner 5, list 4) throws.
            private void checkDocumentListId(List<PlanDeliverNewJoin> results) {
                Map<Long,Long> objectPlannerIdToDocumentListId = new HashMap<Long, Long>();
                for (PlanDeliverNewJoin dto : results) {
                    Long objectPlannerId = dto.getObjectPlannerId();
                    Long documentListId = dto.getDocumentListId();
                    if (objectPlannerId != null && documentListId != null) {
                        if (objectPlannerIdToDocumentListId.get(objectPlannerId) != null && !documentListId.equals(objectPlannerIdToDocumentListId.get(objectPlannerId))) {
                            throw new DAOException("More than one document list exists for subProject [" + dto.getSubProjectId() + "]; one of them has id [" + documentListId + "] for objectPlanner [" + objectPlannerId + "]");
                        }
                        objectPlannerIdToDocumentListId.put(objectPlannerId, documentListId);
                    }
                }
            }
        });
    }

    /**
     * Composes one branch's select list: the columns for the given aliases, then the component's
     * marker value, then a trailing space before FROM. When the alias columns produce no text the
     * comma is omitted and the list is just the marker value. The other union select helpers below
     * follow the same pattern with their own column sets.
     */
    private String getNewUnionSelectClause(PlanDeliverNewComponent component, String... localNames) {
        String selectClauseForUnion = getSelectClauseForPlanDeliverNewJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    @Override
    public List<PlanDeliverSaveJoin> getPlanDeliverSaveJoin(final List<Long> documentIds, final Long organisationPersonId, final Long subProjectId, final Long projectId) {

        // The signer clause receives these five action names; its placeholder count is derived
        // from the array length, so an action added here changes both the SQL text and the
        // bindings together.
        final String signerActionNames[] = { Action.EDIT_PLAN_DELIVER_CATALOGUE.getName(),
            Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES.getName(),
            Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE.getName(),
            Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE.getName(),
            Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES_PROJ_CONT.getName()
        };

        // In the document branch last_version is the newest upload only if it has status 2 or 10.
        // Both release lookups pick the release whose version is one below the live list version,
        // for the object list and for the document list alike, and the document release must
        // belong to that document list release.
        final String sql = "SELECT " + getSaveUnionSelectClause(PlanDeliverSaveComponent.DOCUMENT, "document", "lastVersion", "reactivatedVersion", "objectPlanner", "object", "objectList", "subProject", "project", "projectParticipation", "objectPlannerRelease", "objectRelease", "documentRelease") +
            "FROM ((((((((((((( document  LEFT JOIN document_version last_version ON          last_version.document_id = document.id AND (last_version.status = 2 OR last_version.status = 10) AND last_version.uploaded = (SELECT MAX(document_version_local.uploaded) FROM   document_version document_version_local WHERE   document_version_local.document_id = document.id)) LEFT JOIN document_version reactivated_version ON last_version.reactivated_document_version_id = reactivated_version.id) LEFT JOIN object_planner                ON document.object_planner_id = object_planner.id) LEFT JOIN project_participation         ON object_planner.planner_id = project_participation.id) LEFT JOIN object                        ON object_planner.object_id = object.id) LEFT JOIN object_list                   ON object.object_list_id = object_list.id) LEFT JOIN sub_project                   ON object_list.sub_project_id = sub_project.id) LEFT JOIN project                       ON sub_project.project_id = project.id) LEFT JOIN object_list_release           ON object_list_release.object_list_id = object_list.id AND object_list.version = object_list_release.version + 1) LEFT JOIN (       object_planner_release  JOIN object_release   ON object_planner_release.object_id = object_release.id) ON      object_planner_release.object_planner_id = object_planner.id AND object_release.object_list_release_id = object_list_release.id) LEFT JOIN document_list           ON document_list.sub_project_id = sub_project.id) LEFT JOIN document_list_release   ON document_list_release.document_list_id = document_list.id AND document_list.version = document_list_release.version + 1) LEFT JOIN document_release        ON document_release.document_id = document.id AND document_release.document_list_id = document_list_release.id) " +
            "WHERE sub_project.id = ? AND document.id IN (" + QueryHelper.getPlaceHolderSequence(documentIds.size()) + ") " +
        "UNION ALL " +
        "SELECT " + getSaveUnionSelectClause(PlanDeliverSaveComponent.SIGNER, "person", "projectParticipant") +
        JdbcProjectParticipantDAO.getGetSignerFromWhereClause(signerActionNames.length) +
        "UNION ALL " +
        "SELECT " + getSaveUnionSelectClause(PlanDeliverSaveComponent.PROJECT_HOLIDAY, "projectHoliday") +
        "FROM project_holiday WHERE project_holiday.project_id = ? " +
        "UNION ALL " +
        "SELECT " + getSaveUnionSelectClause(PlanDeliverSaveComponent.PROJECT_LOCALISATION, "project", "localisation", "country") +
        "FROM ((project  LEFT JOIN localisation                              ON project.localisation_id = localisation.id) LEFT JOIN countries                                 ON localisation.country_id = countries.id) WHERE project.id = ? ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanDeliverSaveJoin>>() {
            @Override
            public List<PlanDeliverSaveJoin> perform(PreparedStatement statement) throws Exception {
                if (log.isDebugEnabled()) {
                    // The ids are logged one per line so long id lists stay readable in debug
                    // output.
                    log.debug("organisationPerson = [" + organisationPersonId + "]; projectId = [" + projectId + "]; subProjectId = [" + subProjectId + "]; documentIds = ");
                    for (Long documentId : documentIds) {
                        log.debug("===> [" + documentId + "]");
                    }
                }
                if (log.isTraceEnabled()) {
                    log.trace("Will execute sql: " + sql);
                }

                // Binding order: sub-project id, each document id, whatever populateSignerClause
                // sets from the current index, then the project id for the holiday branch and
                // again for the localisation branch. For two documents the ids occupy indexes 2
                // and 3 and the signer parameters begin at 4.
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                // The index advances in the for header rather than in the setLong call, but each
                // document still takes exactly one index.
                for (int i = 0; i < documentIds.size(); i++, currIndex++) {
                    Long documentId = documentIds.get(i);
                    JDBCHelper.setLong(statement, currIndex, documentId);
                }
                // populateSignerClause starts at the given index and returns the next free one, so
                // the two project bindings follow directly after the signer parameters.
                currIndex = JdbcProjectParticipantDAO.populateSignerClause(statement, currIndex, organisationPersonId, projectId, signerActionNames);
                JDBCHelper.setLong(statement, currIndex++, projectId);
                JDBCHelper.setLong(statement, currIndex++, projectId);

                // currIndex is now one past the last bound parameter and is compared with the
                // statement text before the query runs.
                QueryHelper.checkNumberOfWildcards(sql, currIndex);

                List<PlanDeliverSaveJoin> results = new ArrayList<PlanDeliverSaveJoin>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    PlanDeliverSaveJoin joinDto = fillPlanDeliverSaveJoinFromResultSet(rs);
                    // The binding index is reused to address the marker column, which sits right
                    // after the mapped save-join attributes.
                    currIndex = getNumberOfPlanDeliverSaveJoinAttributes() + 1;
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

    /**
     * Same composition as getNewUnionSelectClause but with the save-join column set.
     */
    private String getSaveUnionSelectClause(PlanDeliverSaveComponent component, String... localNames) {
        String selectClauseForUnion = getSelectClauseForPlanDeliverSaveJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    @Override
    public List<DocumentSearchJoin> getDocumentSearchJoin(final Long subProjectId) {
        // The role branch excludes project_flag values 7 and 8; the review cycle branch keeps
        // instances whose object list release is one version below the live object list.
        final String sql = "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.DOCUMENT_TYPE, "documentType") +
            "FROM ((( sub_project JOIN project              ON sub_project.project_id = project.id) JOIN document_number_part_group        ON project.document_number_part_group_id = document_number_part_group.id) JOIN document_type                     ON document_number_part_group.master_data_set_id = document_type.master_data_set_id) " +
            "WHERE sub_project.id = ? " +
            "UNION ALL " +
            "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.NETWORK, "network", "subProject") +
            "FROM ((       sub_project JOIN project      ON sub_project.project_id = project.id) JOIN network      ON project.network_id = network.id) " +
            "WHERE sub_project.id = ? " +
            "UNION ALL " +
            "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.OBJECT_RELEASE, "objectRelease", "objectType", "objectPlannerRelease") +
            "FROM (((      object_list_release JOIN object_release             ON object_release.object_list_release_id = object_list_release.id) JOIN object_planner_release     ON object_planner_release.object_id = object_release.id) LEFT JOIN object_type           ON object_release.object_type_id = object_type.id) " +
            "WHERE object_list_release.sub_project_id = ? AND object_list_release.version = (SELECT MAX(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = ?) " +
            "UNION ALL " +
            "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.OBJECT_PLANNER_POSITION_PERSON, "cdesRole", "person", "organisation", "organisationPerson") + RoleHelper.getObjectPlannerPositionRoleClause() +
            "UNION ALL " +
            "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.OBJECT_PLANNER_PERSON, "cdesRole", "person", "organisation", "organisationPerson") + RoleHelper.getObjectPlannerRoleClause() +
            "UNION ALL " +
            "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.CDES_ROLE, "cdesRole") +
            "FROM (((    cdes_role JOIN network                 ON cdes_role.network_id = network.id) JOIN project                 ON project.network_id = network.id) JOIN sub_project             ON sub_project.project_id = project.id) " +
            "WHERE sub_project.id = ? AND cdes_role.project_flag NOT IN (7, 8) " +
            "UNION ALL " +
            "SELECT " + getDocumentSearchUnionSelectClause(DocumentSearchComponent.REVIEW_CYCLE_INSTANCE_RELEASED, "reviewCycleInstanceReleased") +
            "FROM ((   review_cycle_instance_released JOIN object_list_release     ON review_cycle_instance_released.object_list_id = object_list_release.id) JOIN object_list             ON object_list_release.object_list_id = object_list.id) " +
            "WHERE review_cycle_instance_released.sub_project_id = ? AND object_list_release.version = object_list.version - 1 ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentSearchJoin>>() {
            @Override
            public List<DocumentSearchJoin> perform(PreparedStatement statement) throws Exception {
                // Every placeholder in every branch, including those inside the two RoleHelper
                // clauses, receives the same sub-project id. Eight bindings are made and then
                // checked against the statement, so a branch that adds or drops a placeholder
                // needs this count changed too.
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                QueryHelper.checkNumberOfWildcards(sql, currIndex);

                List<DocumentSearchJoin> results = new ArrayList<DocumentSearchJoin>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    DocumentSearchJoin joinDto = fillDocumentSearchJoinFromResultSet(rs);
                    // The marker column comes right after the search-join attributes.
                    currIndex = getNumberOfDocumentSearchJoinAttributes() + 1;
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

    /**
     * Same composition as the other union select helpers, using the document-search column set.
     */
    private String getDocumentSearchUnionSelectClause(DocumentSearchComponent component, String... localNames) {
        String selectClauseForUnion = getSelectClauseForDocumentSearchJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    @Override
    public List<DocumentListSmallJoin> getDocumentListSmallJoins(final DocumentSearchModel searchModel, final HolidayCalculator holidayCalculator) {

        // The base clause is requested with true, so search_dv is limited to each document's
        // newest upload. The position result join picks, among a version's results without a
        // comment reference, the highest id at the latest result date, where that latest date is
        // taken only from results on nodes with free = 0.
        final StringBuffer sql = new StringBuffer("SELECT " + getDocumentListSmallUnionSelectClause(DocumentListComponent.BASE, "document", "documentRelease", "documentVersion", "reviewCycleInstanceReleased", "reviewCycleCellResult", "reviewCycleNodeResult", "reviewCyclePositionResult", "object", "objectRelease", "objectPlanner", "objectPlannerRelease", "objectReleaseObjectType", "objectListRelease", "project", "subProject", "reviewCycleNodeInstance", "previewSupportDocumentVersion", "revisedDocumentVersion", "allNodeDepNodeInstanceReleased", "allNodeDepSignature", "plannerMainPerson", "plannerOrganisation") +
            "FROM (((( " + getDocumentListJoinBaseClause(true) + JdbcDocumentVersionDAO.getPreviewSupportDocumentVersionClause() +
            "LEFT JOIN project_participation  ON object_planner_release.planner_id = project_participation.id LEFT JOIN project_participant planner_participant ON planner_participant.participation_id = project_participation.id AND planner_participant.main_participant_flag = 1 AND planner_participant.inactive_flag = 0 LEFT JOIN organisation_person    ON planner_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation planner_organisation ON organisation_person.organisation_id = planner_organisation.id LEFT JOIN person planner_main_person ON organisation_person.person_id = planner_main_person.id LEFT JOIN sub_project            ON object_list.sub_project_id = sub_project.id\n LEFT JOIN project                ON sub_project.project_id = project.id\n" +
            " LEFT JOIN document_version revised_document_version ON document_version.revised_document_version_id = revised_document_version.id" + " LEFT JOIN review_cycle_position_result\n" + " ON     review_cycle_position_result.document_version_id = document_version.id\n" + " AND review_cycle_position_result.comment_reference_id IS NULL\n" + " AND review_cycle_position_result.id =\n" + " (SELECT max(local_position_result.id)\n" + " FROM review_cycle_position_result local_position_result\n" + " WHERE local_position_result.document_version_id = document_version.id\n" + " AND local_position_result.comment_reference_id IS NULL\n" + " AND local_position_result.result_date =\n" + " (SELECT max(local_review_cycle_position_result.result_date)\n" + " FROM review_cycle_position_result local_review_cycle_position_result\n" + " JOIN review_cycle_node posres_review_cycle_node\n" + " ON local_review_cycle_position_result.review_cycle_node_id = posres_review_cycle_node.id AND posres_review_cycle_node.free = 0\n" + " WHERE local_review_cycle_position_result.document_version_id = document_version.id\n" + " AND local_review_cycle_position_result.comment_reference_id IS NULL))\n" + " LEFT JOIN review_cycle_cell_result ON review_cycle_cell_result.document_version_id = document_version.id" + " LEFT JOIN review_cycle_node_result" + " ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id " +
            // join with object list release for nested release version against which all_node_dep dependency
            // was resolved; or NULL
            "LEFT JOIN object_list_release all_node_dep_object_list_release" + " ON review_cycle_node_result.departure_object_list_id = all_node_dep_object_list_release.id\n" + "LEFT JOIN object_release all_node_dep_object_release" + " ON     all_node_dep_object_release.object_list_release_id = all_node_dep_object_list_release.id\n" + "AND all_node_dep_object_release.object_id = object.id\n" +
            // join with object planner release for nested release version of review cycle instance against which
            // all_node_dep dependency was resolved; or NULL
            "LEFT JOIN object_planner_release all_node_dep_object_planner_release" + " ON     all_node_dep_object_planner_release.object_planner_id = object_planner.id" + " AND all_node_dep_object_planner_release.object_id = all_node_dep_object_release.id\n" + "LEFT JOIN review_cycle_instance_released all_node_dep_instance_released" + " ON all_node_dep_object_planner_release.review_cycle_instance_id = all_node_dep_instance_released.id\n" +
            // join with nested node instances of the all_node_dep review cycle instance; or NULL
            "LEFT JOIN (     review_cycle_cell_instance_released all_node_dep_cell_instance_released JOIN review_cycle_node_instance_released all_node_dep_node_instance_released" + " ON all_node_dep_node_instance_released.review_cycle_cell_instance_id = all_node_dep_cell_instance_released.id)\n" + "ON    all_node_dep_cell_instance_released.review_cycle_instance_id = all_node_dep_instance_released.id" + " AND all_node_dep_node_instance_released.review_cycle_node_id = review_cycle_node_result.review_cycle_node_id\n" +
            // join with signature for nested release version against which all_node_dep dependency
            // was resolved; or NULL
            "LEFT JOIN signature all_node_dep_signature" + "         ON all_node_dep_object_list_release.signature_id = all_node_dep_signature.id\n" + "WHERE 1=1 ");
        // Appends the filters and their placeholders for the BASE branch; the identical text is
        // appended again after the INSTANCE branch, and populateStatement binds each copy
        // separately.
        appendSearchModelWhereClauses(sql, searchModel);

        // UNION ALL keeps duplicate rows and needs both select lists to have the same number of
        // columns; both branches take theirs from getDocumentListSmallUnionSelectClause with
        // different alias lists.
        sql.append("UNION ALL ");

        sql.append("SELECT " + getDocumentListSmallUnionSelectClause(DocumentListComponent.INSTANCE, "document", "documentVersion", "reviewCycleInstanceReleased", "reviewCycleCellInstanceReleased", "reviewCycleNodeInstanceReleased", "reviewCycleNodePositionReleased", "realm", "reviewerParticipant", "reviewerOrganisation", "reviewerMainPerson") +
            "FROM " + getDocumentListJoinBaseClause(true) +
            "LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id\n" +
            "LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id\n" +
            "LEFT JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id\n" +
            "LEFT JOIN realm                               ON review_cycle_node_position_released.realm_id = realm.id\n" +
            "LEFT JOIN project_participation               ON review_cycle_node_position_released.project_participation_id = project_participation.id LEFT JOIN project_participant reviewer_participant ON     reviewer_participant.participation_id = project_participation.id AND reviewer_participant.main_participant_flag = 1 LEFT JOIN organisation_person reviewer_op     ON reviewer_participant.organisation_person_id = reviewer_op.id LEFT JOIN person reviewer_main_person         ON reviewer_op.person_id = reviewer_main_person.id LEFT JOIN organisation reviewer_organisation  ON reviewer_op.organisation_id = reviewer_organisation.id WHERE 1=1\n");
        appendSearchModelWhereClauses(sql, searchModel);


        return performWithPreparedStatement(sql.toString(), new JdbcPreparedStatementAction<List<DocumentListSmallJoin>>() {
            @Override
            public List<DocumentListSmallJoin> perform(PreparedStatement statement) throws Exception {

                int currIndex = 1;
                // The first call binds the preview-support parameters and the BASE filters and
                // returns the next index; the second binds the INSTANCE filters without preview
                // support. The order must match the order in which the branches were appended.
                currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, true);
                currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, false);
                // Confirms that the number of bound parameters fits the placeholders of both
                // branches before executing.
                QueryHelper.checkNumberOfWildcards(sql.toString(), currIndex);
                List<DocumentListSmallJoin> results = new ArrayList<DocumentListSmallJoin>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    DocumentListSmallJoin joinDto = fillDocumentListSmallJoinFromResultSet(rs);
                    currIndex = getNumberOfDocumentListSmallJoinAttributes() + 1;
                    // The marker column follows the small-join attributes and identifies BASE or
                    // INSTANCE rows.
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

    @Override
    public List<DocumentListJoin> getDocumentListJoinByIds(final List<Long> documentVersionIds) {

        if (documentVersionIds.size() == 0) {
            return new ArrayList<DocumentListJoin>();
        }

        // document_type is chosen by the OR condition: the release's type when a release row was
        // joined, otherwise the live document's type. Unlike the base clause, the release lookups
        // use the maximum existing release version rather than version - 1, and the inner joins
        // drop versions lacking a planner, object, list, sub-project, project or document list.
        final String sql = "SELECT " + getSelectClauseForDocumentListJoinUnion("documentVersion", "document", "documentRelease", "documentType", "objectRelease", "project", "objectPlanner") +
            " FROM (((((((((((( document_version JOIN document                   ON document_version.document_id = document.id) JOIN object_planner             ON document.object_planner_id = object_planner.id) JOIN object                     ON object_planner.object_id = object.id) JOIN object_list                ON object.object_list_id = object_list.id) JOIN sub_project                ON object_list.sub_project_id = sub_project.id) JOIN project                    ON sub_project.project_id = project.id) LEFT JOIN object_list_release    ON     object_list_release.object_list_id = object_list.id AND object_list_release.version  = (SELECT max(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.object_list_id = object_list.id)) LEFT JOIN object_release         ON     object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id) JOIN document_list          ON document.document_list_id = document_list.id) LEFT JOIN document_list_release  ON     document_list_release.document_list_id = document_list.id AND document_list_release.version  = (SELECT max(local_document_list_release.version) FROM document_list_release local_document_list_release WHERE local_document_list_release.document_list_id = document_list.id)) LEFT JOIN document_release       ON     document_release.document_id = document.id AND document_release.document_list_id = document_list_release.id) LEFT JOIN document_type          ON (     (document_release.id IS NOT NULL AND document_release.document_type_id = document_type.id) OR (document_release.id IS NULL AND document.document_type_id = document_type.id))) " +
            "WHERE document_version.id IN (" + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ") ";

        return performWithPreparedStatement(sql.toString(), new JdbcPreparedStatementAction<List<DocumentListJoin>>() {
            @Override
            public List<DocumentListJoin> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // One binding per version id in list order, matching the size-based placeholder
                // sequence.
                for (Long documentVersionId : documentVersionIds) {
                    JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                }
                List<DocumentListJoin> results = new ArrayList<DocumentListJoin>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    DocumentListJoin joinDto = fillDocumentListJoinFromResultSet(rs);
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

    /**
     * Returns the shared FROM core of the document list queries. search_dv is the version the
     * filters look at: with onlyMaxVersion only the newest upload, otherwise every version.
     * document_version then re-joins all versions of the same document, so filters select
     * documents while rows cover all their versions: a document with three versions yields three
     * rows with the flag on and nine without. Review cycle node, cell and cycle follow each
     * version's active node instance.
     */
    private final static String getDocumentListJoinBaseClause(boolean onlyMaxVersion) {
        return "       document\n" +
            "JOIN object_planner         ON document.object_planner_id = object_planner.id\n JOIN object                 ON object_planner.object_id = object.id\n JOIN object_list            ON object.object_list_id = object_list.id\n" +
            // joins the newest release (version - 1) of the object list and of the document list
            " LEFT JOIN object_list_release ON     object_list_release.object_list_id = object_list.id\n" + " AND object_list_release.version = object_list.version - 1\n" + " LEFT JOIN object_release    ON     object_release.object_list_release_id = object_list_release.id\n AND object_release.object_id = object.id\n LEFT JOIN object_type object_release_object_type ON object_release.object_type_id = object_release_object_type.id LEFT JOIN object_planner_release ON     object_planner_release.object_id = object_release.id\n AND object_planner_release.object_planner_id = object_planner.id\n LEFT JOIN review_cycle_instance_released\n ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id\n JOIN document_list          ON document.document_list_id = document_list.id\n LEFT JOIN document_list_release  ON     document_list_release.document_list_id = document_list.id\n" + " AND document_list_release.version = document_list.version - 1\n" + " LEFT JOIN document_release       ON     document_release.document_id = document.id\n AND document_release.document_list_id = document_list_release.id\n" + " LEFT JOIN document_version search_dv ON search_dv.document_id = document.id\n" + (onlyMaxVersion ? "AND search_dv.uploaded = (SELECT MAX(local_dv.uploaded) FROM document_version local_dv WHERE local_dv.document_id = document.id)\n" : "") + "LEFT JOIN document_version        ON document_version.document_id = search_dv.document_id\n" + " LEFT JOIN review_cycle_node_instance\n" + " ON document_version.active_node_instance_id = review_cycle_node_instance.id\n" + " LEFT JOIN review_cycle_node      ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id\n LEFT JOIN review_cycle_cell      ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id\n LEFT JOIN review_cycle           ON review_cycle_cell.review_cycle_id = review_cycle.id\n ";
    }

    /**
     * Retrieves a list of document list joins.
     *
     * @param searchModel          the search model.
     * @param components           an enum set which determines which of the components (this method supports a UNION query) are actually assembled.
     * @param restrictToMaxVersion only consider the latest uploaded document version of each document.
     * @return the joined rows of all requested components.
     */
    @Override
    public List<DocumentListJoin> getDocumentListJoin(final DocumentSearchModel searchModel, final HolidayCalculator holidayCalculator, final Set<DocumentListComponent> components, boolean restrictToMaxVersion) {
        // first records whether a branch was already appended, so UNION ALL is written only
        // between branches. Branches are appended in the fixed order BASE, INSTANCE, CYCLE,
        // CELL_CONNECTION_RESULT, ENTRY_RESULT, ATTACHED_NODE_POSITION regardless of the set's
        // iteration order, and the binding code below follows that same order.
        boolean first = true;
        final StringBuffer sql = new StringBuffer("");
        if (components.contains(DocumentListComponent.BASE)) {
            first = false;
            // Joins the full review history of each version: cell, node and position results with
            // result options, an is_attached_result copy that is non-null only when the position
            // result appears in attached_review_task_done_results_map, the realm, the reviewer
            // participant and the main participant of the same participation, plus the
            // all_node_dep release chain. Inner joins on document_type, sub_project and project
            // drop documents lacking any of them.
            sql.append("SELECT " + getDocumentListUnionSelectClause(DocumentListComponent.BASE, "documentVersion", "document", "documentRelease", "project", "subProject", "object", "objectRelease", "objectListRelease", "objectPlanner", "objectPlannerRelease", "objectReleaseObjectType", "plannerParticipant", "plannerOrganisation", "plannerMainPerson", "reviewerParticipant", "reviewerOrganisation", "reviewerPerson", "reviewerMainPerson", "isAttachedResult", "realm", "reviewCycleNodeInstance", "reviewCycleInstanceReleased", "reviewCycleCellResult", "reviewCycleNodeResult", "reviewCyclePositionResult", "reviewCycleResultOption", "reviewCycleNode", "reviewCycleCell", "documentType", "firstVersion", "otherVersion", "asBuiltFirstVersion", "previewSupportDocumentVersion", "revisedDocumentVersion", "allNodeDepNodeInstanceReleased", "allNodeDepSignature") +
                " FROM ((((\n" + getDocumentListJoinBaseClause(restrictToMaxVersion) +
                "JOIN document_type          ON document.document_type_id = document_type.id\n" +
                "JOIN sub_project            ON object_list.sub_project_id = sub_project.id\n" +
                " JOIN project                ON project.id = sub_project.project_id\n" +
                " LEFT JOIN project_participation  ON object_planner_release.planner_id = project_participation.id LEFT JOIN project_participant planner_participant ON planner_participant.participation_id = project_participation.id AND planner_participant.main_participant_flag = 1 LEFT JOIN organisation_person    ON planner_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation planner_organisation ON organisation_person.organisation_id = planner_organisation.id LEFT JOIN person planner_main_person ON organisation_person.person_id = planner_main_person.id" +
                " LEFT JOIN document_version revised_document_version ON revised_document_version.id = document_version.revised_document_version_id\n" +
                JdbcDocumentVersionDAO.getPreviewSupportDocumentVersionClause() +
                "LEFT JOIN review_cycle_cell_result     ON review_cycle_cell_result.document_version_id = document_version.id\n" + "LEFT JOIN review_cycle_node_result     ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id\n" + "LEFT JOIN review_cycle_position_result ON review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id\n" + "LEFT JOIN review_cycle_result_option   ON review_cycle_position_result.review_cycle_result_option_id = review_cycle_result_option.id\n" + " LEFT JOIN review_cycle_position_result is_attached_result" + " ON is_attached_result.id = review_cycle_position_result.id" + " AND EXISTS (SELECT 1" + " FROM attached_review_task_done_results_map" + " WHERE attached_review_task_done_results_map.review_cycle_position_result_id = review_cycle_position_result.id)" + " LEFT JOIN realm                        ON review_cycle_position_result.realm_id = realm.id" + " LEFT JOIN project_participant reviewer_participant ON review_cycle_position_result.project_participant_id = reviewer_participant.id" + " LEFT JOIN organisation_person reviewer_op ON reviewer_participant.organisation_person_id = reviewer_op.id" + " LEFT JOIN organisation reviewer_organisation ON reviewer_op.organisation_id = reviewer_organisation.id" + " LEFT JOIN person reviewer_person       ON reviewer_op.person_id = reviewer_person.id" + " LEFT JOIN project_participant reviewer_main_participant ON reviewer_main_participant.participation_id = reviewer_participant.participation_id" + " AND reviewer_main_participant.main_participant_flag = 1" + " LEFT JOIN organisation_person reviewer_main_op ON reviewer_main_participant.organisation_person_id = reviewer_main_op.id" + " LEFT JOIN person reviewer_main_person  ON reviewer_main_op.person_id = reviewer_main_person.id " +
                // join with object list release for nested release version against which all_node_dep dependency
                // was resolved; or NULL
                "LEFT JOIN object_list_release all_node_dep_object_list_release" + " ON review_cycle_node_result.departure_object_list_id = all_node_dep_object_list_release.id\n" + "LEFT JOIN object_release all_node_dep_object_release" + " ON     all_node_dep_object_release.object_list_release_id = all_node_dep_object_list_release.id\n" + "AND all_node_dep_object_release.object_id = object.id\n" +
                // join with object planner release for nested release version of review cycle instance against which
                // all_node_dep dependency was resolved; or NULL
                "LEFT JOIN object_planner_release all_node_dep_object_planner_release" + " ON     all_node_dep_object_planner_release.object_planner_id = object_planner.id" + " AND all_node_dep_object_planner_release.object_id = all_node_dep_object_release.id\n" +
                // join with the released review cycle instance of that object planner release; or NULL
                "LEFT JOIN review_cycle_instance_released all_node_dep_instance_released" + " ON all_node_dep_object_planner_release.review_cycle_instance_id = all_node_dep_instance_released.id\n" +
                // join with nested node instances of the all_node_dep review cycle instance; or NULL
                "LEFT JOIN (     review_cycle_cell_instance_released all_node_dep_cell_instance_released JOIN review_cycle_node_instance_released all_node_dep_node_instance_released" + " ON all_node_dep_node_instance_released.review_cycle_cell_instance_id = all_node_dep_cell_instance_released.id)\n" + "ON    all_node_dep_cell_instance_released.review_cycle_instance_id = all_node_dep_instance_released.id" + " AND all_node_dep_node_instance_released.review_cycle_node_id = review_cycle_node_result.review_cycle_node_id\n" +
                // join with signature for nested release version against which all_node_dep dependency
                // was resolved; or NULL
                "LEFT JOIN signature all_node_dep_signature" + "         ON all_node_dep_object_list_release.signature_id = all_node_dep_signature.id\n" +
                "WHERE 1=1\n ");
            // Adds the BASE filters; the debug output prints the SQL built so far, which at this
            // point contains only the BASE branch.
            appendSearchModelWhereClauses(sql, searchModel);
            if (log.isDebugEnabled()) {
                log.debug(sql.toString());
            }
        }
        if (components.contains(DocumentListComponent.INSTANCE)) {
            if (!first) {
                sql.append("UNION ALL ");
            }
            first = false;
            // Lists the released review cycle's cell, node and position instances for each version
            // with the reviewer's main participant; it uses the same base clause and filters as
            // BASE but no preview-support clause, so its bindings start without those parameters.
            sql.append("SELECT " + getDocumentListUnionSelectClause(DocumentListComponent.INSTANCE, "document", "documentVersion", "reviewCycleInstanceReleased", "reviewCycleCellInstanceReleased", "reviewCycleNodeInstanceReleased", "reviewCycleNodePositionReleased", "realm", "reviewerParticipant", "reviewerOrganisation", "reviewerMainPerson") +
                "FROM " + getDocumentListJoinBaseClause(restrictToMaxVersion) +
                "LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id\n" +
                "LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id\n" +
                "LEFT JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id\n" +
                "LEFT JOIN realm                               ON review_cycle_node_position_released.realm_id = realm.id\n" +
                "LEFT JOIN project_participation               ON review_cycle_node_position_released.project_participation_id = project_participation.id LEFT JOIN project_participant reviewer_participant ON     reviewer_participant.participation_id = project_participation.id AND reviewer_participant.main_participant_flag = 1 LEFT JOIN organisation_person reviewer_op     ON reviewer_participant.organisation_person_id = reviewer_op.id LEFT JOIN person reviewer_main_person         ON reviewer_op.person_id = reviewer_main_person.id LEFT JOIN organisation reviewer_organisation  ON reviewer_op.organisation_id = reviewer_organisation.id WHERE 1=1\n");
            appendSearchModelWhereClauses(sql, searchModel);
        }
        if (components.contains(DocumentListComponent.CYCLE)) {
            if (!first) {
                sql.append("UNION ALL ");
            }
            first = false;
            // This branch has no WHERE clause and no placeholders, so it returns every review
            // cycle with its cells, nodes and incoming cell connections regardless of the search
            // model; end_node is filled only for nodes whose position type has no result option.
            // Because it binds nothing, the populate sequence below skips it.
            sql.append("SELECT " + getDocumentListUnionSelectClause(DocumentListComponent.CYCLE, "reviewCycle", "reviewCycleCell", "reviewCycleNode", "endNode", "reviewCycleCellConnection") +
                "FROM review_cycle\n" + "LEFT JOIN review_cycle_cell ON review_cycle_cell.review_cycle_id = review_cycle.id\n" + "LEFT JOIN review_cycle_node ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id\n" + "LEFT JOIN review_cycle_position_type\n" + "ON review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id\n" + "LEFT JOIN review_cycle_node end_node ON end_node.id = review_cycle_node.id AND NOT EXISTS (SELECT 1 FROM review_cycle_result_option WHERE review_cycle_result_option.review_cycle_position_type_id = review_cycle_position_type.id)\n" + "LEFT JOIN review_cycle_cell_connection ON review_cycle_cell_connection.destination_cell_id = review_cycle_cell.id\n");
        }
        if (components.contains(DocumentListComponent.CELL_CONNECTION_RESULT)) {
            if (!first) {
                sql.append("UNION ALL ");
            }
            first = false;
            // The inner join on review_cycle_cell_connection_result keeps only versions that are
            // the destination of a connection result; each statement result adds a row, together
            // with the planner participant and the main participant of the same participation.
            sql.append("SELECT " + getDocumentListUnionSelectClause(DocumentListComponent.CELL_CONNECTION_RESULT, "documentVersion", "reviewCycleCellConnectionResult", "reviewCycleCellConnectionStatementResult", "realm", "reviewCycleResultOption", "destCellResult", "plannerParticipant", "plannerOrganisation", "plannerMainPerson", "plannerPerson") +
                "FROM " + getDocumentListJoinBaseClause(restrictToMaxVersion) +
                "JOIN review_cycle_cell_connection_result       ON review_cycle_cell_connection_result.destination_document_version_id = document_version.id LEFT JOIN review_cycle_cell_connection_statement_result ON review_cycle_cell_connection_statement_result.review_cycle_cell_connection_result_id = review_cycle_cell_connection_result.id LEFT JOIN realm                                     ON review_cycle_cell_connection_statement_result.realm_id = realm.id LEFT JOIN review_cycle_result_option                ON review_cycle_cell_connection_statement_result.review_cycle_result_option_id = review_cycle_result_option.id LEFT JOIN project_participant planner_participant   ON review_cycle_cell_connection_result.project_participant_id = planner_participant.id LEFT JOIN organisation_person                       ON planner_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation planner_organisation         ON organisation_person.organisation_id = planner_organisation.id LEFT JOIN person planner_person                     ON organisation_person.person_id = planner_person.id" +
                " LEFT JOIN project_participant main_participant      " + "ON main_participant.participation_id = planner_participant.participation_id" + " AND main_participant.main_participant_flag = 1" + " LEFT JOIN organisation_person main_op               ON main_participant.organisation_person_id = main_op.id" + " LEFT JOIN person planner_main_person                ON main_op.person_id = planner_main_person.id" + " LEFT JOIN review_cycle_cell_result dest_cell_result ON review_cycle_cell_connection_result.destination_review_cycle_cell_result_id = dest_cell_result.id " +
                "WHERE 1=1\n");
            appendSearchModelWhereClauses(sql, searchModel);
        }

        if (components.contains(DocumentListComponent.ENTRY_RESULT)) {
            if (!first) {
                sql.append("UNION ALL ");
            }
            first = false;
            // Same shape as the cell connection branch, but for entry results recorded against a
            // version; versions without entry results produce no rows here.
            sql.append("SELECT " + getDocumentListUnionSelectClause(DocumentListComponent.ENTRY_RESULT, "documentVersion", "reviewCycleEntryResult", "reviewCycleEntryStatementResult", "realm", "reviewCycleResultOption", "plannerParticipant", "plannerOrganisation", "plannerMainPerson", "plannerPerson") + "FROM " + getDocumentListJoinBaseClause(restrictToMaxVersion) + "JOIN review_cycle_entry_result               ON review_cycle_entry_result.document_version_id = document_version.id LEFT JOIN review_cycle_entry_statement_result     ON review_cycle_entry_statement_result.review_cycle_entry_result_id = review_cycle_entry_result.id LEFT JOIN realm                                   ON review_cycle_entry_statement_result.realm_id = realm.id LEFT JOIN review_cycle_result_option              ON review_cycle_entry_statement_result.review_cycle_result_option_id = review_cycle_result_option.id LEFT JOIN project_participant planner_participant ON review_cycle_entry_result.project_participant_id = planner_participant.id LEFT JOIN organisation_person                     ON planner_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation planner_organisation       ON organisation_person.organisation_id = planner_organisation.id LEFT JOIN person planner_person                   ON organisation_person.person_id = planner_person.id" + " LEFT JOIN project_participant main_participant    " + "ON main_participant.participation_id = planner_participant.participation_id" + " AND main_participant.main_participant_flag = 1" + " LEFT JOIN organisation_person main_op             ON main_participant.organisation_person_id = main_op.id" + " LEFT JOIN person planner_main_person              ON main_op.person_id = planner_main_person.id " + "WHERE 1=1\n");
            appendSearchModelWhereClauses(sql, searchModel);
        }

        if (components.contains(DocumentListComponent.ATTACHED_NODE_POSITION)) {
            if (!first) {
                sql.append("UNION ALL ");
            }
            first = false;
            // Here the participation, main participant, organisation person, person and
            // organisation are inner joins, so an attached node position without a complete main
            // reviewer chain yields no row; only the realm is optional.
            sql.append("SELECT " + getDocumentListUnionSelectClause(DocumentListComponent.ATTACHED_NODE_POSITION, "documentVersion", "attachedReviewCycleNodePosition", "reviewerParticipant", "reviewerMainPerson", "reviewerOrganisation", "realm") +
                "FROM " + getDocumentListJoinBaseClause(restrictToMaxVersion) +
                "JOIN attached_review_cycle_node_position ON attached_review_cycle_node_position.document_version_id = document_version.id LEFT JOIN realm                               ON attached_review_cycle_node_position.realm_id = realm.id JOIN project_participation               ON attached_review_cycle_node_position.project_participation_id = project_participation.id JOIN project_participant reviewer_participant ON     reviewer_participant.participation_id = project_participation.id AND reviewer_participant.main_participant_flag = 1 JOIN organisation_person reviewer_op     ON reviewer_participant.organisation_person_id = reviewer_op.id JOIN person reviewer_main_person         ON reviewer_op.person_id = reviewer_main_person.id JOIN organisation reviewer_organisation  ON reviewer_op.organisation_id = reviewer_organisation.id WHERE 1=1 ");
            appendSearchModelWhereClauses(sql, searchModel);
        }

        if (log.isTraceEnabled()) {
            log.trace("Querying sql: " + sql);
        }

        return performWithPreparedStatement(sql.toString(), new JdbcPreparedStatementAction<List<DocumentListJoin>>() {
            @Override
            public List<DocumentListJoin> perform(PreparedStatement statement) throws Exception {

                // Populate calls run in the order the branches were appended and skip CYCLE, which
                // has no parameters. Only BASE passes withPreviewSupport=true because only its
                // FROM text contains the preview-support clause. Each call returns the next free
                // index: if BASE binds eight parameters it returns 9, where INSTANCE starts.
                int currIndex = 1;
                if (components.contains(DocumentListComponent.BASE)) {
                    currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, true);
                }
                if (components.contains(DocumentListComponent.INSTANCE)) {
                    currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, false);
                }
                if (components.contains(DocumentListComponent.CELL_CONNECTION_RESULT)) {
                    currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, false);
                }
                if (components.contains(DocumentListComponent.ENTRY_RESULT)) {
                    currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, false);
                }
                if (components.contains(DocumentListComponent.ATTACHED_NODE_POSITION)) {
                    currIndex = populateStatement(currIndex, statement, searchModel, holidayCalculator, false);
                }
                // At this point currIndex is one past the last bound parameter of all requested
                // branches.
                QueryHelper.checkNumberOfWildcards(sql.toString(), currIndex);
                List<DocumentListJoin> results = new ArrayList<DocumentListJoin>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    DocumentListJoin joinDto = fillDocumentListJoinFromResultSet(rs);
                    currIndex = getNumberOfDocumentListJoinAttributes() + 1;
                    // The marker column follows the document list attributes and identifies the
                    // component of each row.
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

    /**
     * Same composition as the other union select helpers, using the full document list column set.
     */
    private String getDocumentListUnionSelectClause(DocumentListComponent component, String... localNames) {
        String selectClauseForUnion = getSelectClauseForDocumentListJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    /**
     * Same composition, using the reduced column set of the small document list join.
     */
    private String getDocumentListSmallUnionSelectClause(DocumentListComponent component, String... localNames) {
        String selectClauseForUnion = getSelectClauseForDocumentListSmallJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    /**
     * When extending the where clause, make sure to adapt <code>populateStatement()</code> as well for correctly filling the statement parameters.
     */
    private void appendSearchModelWhereClauses(StringBuffer sql, DocumentSearchModel searchModel) {

        // Every condition starts with AND so it can follow the WHERE 1=1 already written in each
        // branch. The getters are read into locals once here; populateStatement reads the same
        // getters again, so the model must not change between building and binding.
        final Long documentVersionId = searchModel.getDocumentVersionId();
        final List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(searchModel.getName());
        final List<String> searchedContents = SearchHelper.extractAndConvertSearchTokens(searchModel.getContent());

        final List<Long> searchedReviewCycleNodeIds = searchModel.getReviewCycleNodeIds();
        final List<Long> searchedReviewCycleCellIds = searchModel.getReviewCycleCellIds();
        final List<Long> searchedReviewCycleIds = searchModel.getReviewCycleIds();
        final Integer searchedStatus = searchModel.getStatus();
        final Integer searchedDelayOption = searchModel.getDelayOption();
        final Long searchedDocumentTypeId = searchModel.getDocumentTypeId();
        final Long reviewCycleInstanceReleasedId = searchModel.getReviewCycleInstanceReleasedId();
        final String reviewCycleInstanceReleasedName = searchModel.getReviewCycleInstanceReleasedName();
        final Long plannerOrgPersonId = searchModel.getPlannerOrgPersonId();
        final String plannerName = searchModel.getPlannerName();
        final Long cdesRoleId = searchModel.getCdesRoleId();
        final String cdesRoleName = searchModel.getCdesRoleName();

        // Filters on the searched version's id; when a version id is given, the sub-project filter
        // further down is not added.
        if (documentVersionId != null) {
            sql.append("AND search_dv.id = ?\n");
        }
        // Invalidated documents are left out unless showDeleted is explicitly true; this condition
        // needs no parameter.
        if (searchModel.getShowDeleted() == null || !searchModel.getShowDeleted()) {
            sql.append("AND document.invalidated != 1\n ");
        }
        // The review cycle instance id and name filters are independent, so both may add a
        // placeholder at once, unlike the planner and role pairs below.
        if (reviewCycleInstanceReleasedId != null) {
            sql.append("AND review_cycle_instance_released.id = ? ");
        }
        if (reviewCycleInstanceReleasedName != null) {
            sql.append("AND review_cycle_instance_released.name LIKE ? ");
        }
        // One EXISTS subquery covers both planner and role filters, so a single participation must
        // satisfy both when both are given. It accepts a participation that is either the planner
        // of the object planner release or holds a position on it, counting only active
        // participants, non-retired organisation persons and non-invalidated participations.
        if (plannerOrgPersonId != null || SearchHelper.isStringFilled(plannerName) || cdesRoleId != null || SearchHelper.isStringFilled(cdesRoleName)) {
            String participationSelect = "AND EXISTS (SELECT 1\n" +
                " FROM (((((\n" +
                " project_participation search_participation\n" +
                " JOIN cdes_role search_role                  ON search_participation.role_id = search_role.id)\n" +
                " JOIN organisation search_organisation        ON search_participation.organisation_id = search_organisation.id)\n" +
                " JOIN project_participant search_participant  ON      search_participant.participation_id = search_participation.id\n" +
                " AND search_participant.inactive_flag = 0)\n" +
                " JOIN organisation_person search_org_person   ON      search_participant.organisation_person_id = search_org_person.id\n" +
                " AND search_org_person.retired_flag = 0)\n" +
                " JOIN person search_person                    ON search_org_person.person_id = search_person.id)\n" +
                " WHERE     search_participation.invalidated = 0\n" +
                " AND (    object_planner_release.planner_id = search_participation.id\n" +
                " OR EXISTS (SELECT 1\n" +
                " FROM object_planner_position_release\n" +
                " WHERE     object_planner_position_release.project_participation_id = search_participation.id\n" +
                " AND object_planner_position_release.object_planner_id = object_planner_release.id))\n ";
            // The id wins over the name for the planner and for the role, each adding at most one
            // placeholder; populateStatement binds planner before role with the same precedence.
            if (plannerOrgPersonId != null) {
                participationSelect += "AND search_org_person.id = ?\n ";
            } else if (SearchHelper.isStringFilled(plannerName)) {
                participationSelect += "AND CONCAT(search_organisation.name, ' (', search_person.givenName, ' ', search_person.surName, ')') LIKE ?\n ";
            }
            if (cdesRoleId != null) {
                participationSelect += "AND search_role.id = ?\n ";
            } else if (SearchHelper.isStringFilled(cdesRoleName)) {
                participationSelect += "AND search_role.name LIKE ?\n ";
            }
            participationSelect += ")\n ";
            sql.append(participationSelect);
        }
        // A single object planner id wins over the as-built id list; a null or empty list adds no
        // condition.
        if (searchModel.getObjectPlannerId() != null) {
            sql.append("AND object_planner.id = ?\n ");
        } else if (searchModel.getAsBuiltObjectPlannerIds() != null && searchModel.getAsBuiltObjectPlannerIds().size() > 0) {
            sql.append("AND object_planner.id IN (" + QueryHelper.getPlaceHolderSequence(searchModel.getAsBuiltObjectPlannerIds().size()) + ")\n ");
        }
        if (searchModel.getObjectId() != null) {
            sql.append("AND object.id = ?\n ");
        }
        // The sub-project is the fallback scope, used only when no version, object planner or
        // object id narrows the search; an as-built id list does not suppress it.
        // populateStatement repeats this exact condition.
        if ((documentVersionId == null) && searchModel.getObjectPlannerId() == null && searchModel.getObjectId() == null) {
            sql.append("AND object_list.sub_project_id = ?\n ");
        }
        // NOTUPLOADED needs no parameter and keeps documents without a matching search_dv;
        // NOTINREVIEW excludes four statuses and ACTIVE three, each as its own placeholder; any
        // other value is matched exactly.
        if (searchedStatus != null) {
            if (searchedStatus == DocumentVersionStatus.NOTUPLOADED.getValue()) {
                sql.append("AND search_dv.id IS NULL\n");
            } else if (searchedStatus == DocumentVersionStatus.NOTINREVIEW.getValue()) {
                sql.append("AND search_dv.status NOT IN (?, ?, ?, ?)\n ");
            } else if (searchedStatus == DocumentVersionStatus.ACTIVE.getValue()) {
                sql.append("AND search_dv.status NOT IN (?, ?, ?)\n ");
            } else {
                sql.append("AND search_dv.status = ?\n ");
            }
        }
        // Asks whether the searched version has at least one review, attached review or
        // select-cell-connection task whose end date lies after the threshold for NO_DELAY or
        // before it for any other option; populateStatement computes the threshold.
        if (searchedDelayOption != null) {
            String endDateClause = (searchedDelayOption == ReviewCycleStatusSearchDelay.NO_DELAY.getValue()) ?
                "AND task.end_date > ?\n " : "AND task.end_date < ?\n ";

            sql.append("AND EXISTS (SELECT 1\n" +
                " FROM ((((\n" + " task\n" + " JOIN document_version_task       ON document_version_task.task_id = task.id)\n" + " LEFT JOIN review_task                 ON review_task.task_id = task.id)\n" + " LEFT JOIN attached_review_task        ON attached_review_task.task_id = task.id)\n" + " LEFT JOIN select_cell_connection_task ON select_cell_connection_task.task_id = task.id)\n" + " WHERE document_version_task.document_version_id = search_dv.id\n" + " AND (    review_task.task_id IS NOT NULL\n" + " OR attached_review_task.task_id IS NOT NULL\n" + " OR select_cell_connection_task.task_id IS NOT NULL)\n " + endDateClause +
                ")\n ");
        }
        // Matches the released type when a release row exists, otherwise the live type; the id is
        // bound twice, once per side of the OR.
        if (searchedDocumentTypeId != null) {
            sql.append("AND (      (document_release.id IS NOT NULL AND document_release.document_type_id LIKE ?)\n OR (document_release.id IS NULL AND document.document_type_id LIKE ?))\n ");
        }
        // Each name token adds one OR group with three placeholders: the searched version's name
        // if a version exists, otherwise the release's name, otherwise the document's name. Two
        // tokens therefore need six parameters, all bound to the token text.
        if (searchedNames.size() > 0) {
            sql.append("AND (0=1\n ");
            for (int n = 0; n < searchedNames.size(); n++) {
                sql.append("OR (   (search_dv.id IS NOT NULL AND search_dv.name LIKE ?)\n OR (search_dv.id IS NULL AND document_release.id IS NOT NULL AND document_release.name LIKE ?)\n OR (search_dv.id IS NULL AND document_release.id IS NULL AND document.name LIKE ?))\n ");
            }
            sql.append(")\n ");
        }
        // Content tokens check the release content when a release exists and the document content
        // otherwise, so each token needs two placeholders.
        if (searchedContents.size() > 0) {
            sql.append("AND (0=1\n ");
            for (int n = 0; n < searchedContents.size(); n++) {
                sql.append("OR (   (document_release.id IS NOT NULL AND document_release.content LIKE ?)\n OR (document_release.id IS NULL AND document.content LIKE ?))\n ");
            }
            sql.append(")\n ");
        }
        // Both upload bounds compare search_dv.uploaded inclusively and are bound as UTC seconds
        // by populateStatement.
        if (searchModel.getUploadedFrom() != null) {
            sql.append("AND search_dv.uploaded >= ?\n ");
        }
        if (searchModel.getUploadedTo() != null) {
            sql.append("AND search_dv.uploaded <= ?\n ");
        }
        final boolean searchForReviewCycleNodeIds = (searchedReviewCycleNodeIds != null && searchedReviewCycleNodeIds.size() > 0);
        final boolean searchForReviewCycleCellIds = (searchedReviewCycleCellIds != null && searchedReviewCycleCellIds.size() > 0);
        final boolean searchForReviewCycleIds = (searchedReviewCycleIds != null && searchedReviewCycleIds.size() > 0);

        // The node, cell and cycle id lists are OR-ed inside one group seeded with 0=1, so a row
        // passes if its active node, cell or cycle is in any provided list; null or empty lists
        // are left out. Node ids [1, 2] with cycle ids [7] give a node IN list with two
        // placeholders and a cycle IN list with one.
        if (searchForReviewCycleNodeIds || searchForReviewCycleCellIds || searchForReviewCycleIds) {
            sql.append("AND (0=1\n ");

            if (searchForReviewCycleNodeIds) {
                sql.append("OR review_cycle_node.id IN (" + QueryHelper.getPlaceHolderSequence(searchedReviewCycleNodeIds.size()) + ")\n ");
            }
            if (searchForReviewCycleCellIds) {
                sql.append("OR review_cycle_cell.id IN (" + QueryHelper.getPlaceHolderSequence(searchedReviewCycleCellIds.size()) + ")\n ");
            }
            if (searchForReviewCycleIds) {
                sql.append("OR review_cycle.id IN (" + QueryHelper.getPlaceHolderSequence(searchedReviewCycleIds.size()) + ")\n ");
            }
            sql.append(")\n ");
        }
    }

    /**
     * Binds the values for one copy of the clauses written by appendSearchModelWhereClauses,
     * starting at currIndex and returning the index after the last one set, so calls for several
     * union branches chain. Binding order must equal placeholder order in that text;
     * withPreviewSupport first lets JdbcDocumentVersionDAO bind the preview-support clause, which
     * sits in the FROM part before the WHERE text.
     */
    private int populateStatement(int currIndex, PreparedStatement statement, DocumentSearchModel searchModel, HolidayCalculator holidayCalculator, boolean withPreviewSupport) throws Exception {
        final Long documentVersionId = searchModel.getDocumentVersionId();
        final List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(searchModel.getName());
        final List<String> searchedContents = SearchHelper.extractAndConvertSearchTokens(searchModel.getContent());
        final List<Long> searchedReviewCycleNodeIds = searchModel.getReviewCycleNodeIds();
        final List<Long> searchedReviewCycleCellIds = searchModel.getReviewCycleCellIds();
        final List<Long> searchedReviewCycleIds = searchModel.getReviewCycleIds();
        final Integer searchedStatus = searchModel.getStatus();
        final Integer searchedDelayOption = searchModel.getDelayOption();
        final Long searchedDocumentTypeId = searchModel.getDocumentTypeId();
        final Long reviewCycleInstanceReleasedId = searchModel.getReviewCycleInstanceReleasedId();
        final String reviewCycleInstanceReleasedName = searchModel.getReviewCycleInstanceReleasedName();
        final Long plannerOrgPersonId = searchModel.getPlannerOrgPersonId();
        final String plannerName = searchModel.getPlannerName();
        final Long cdesRoleId = searchModel.getCdesRoleId();
        final String cdesRoleName = searchModel.getCdesRoleName();
        final boolean searchForReviewCycleNodeIds = (searchedReviewCycleNodeIds != null && searchedReviewCycleNodeIds.size() > 0);
        final boolean searchForReviewCycleCellIds = (searchedReviewCycleCellIds != null && searchedReviewCycleCellIds.size() > 0);
        final boolean searchForReviewCycleIds = (searchedReviewCycleIds != null && searchedReviewCycleIds.size() > 0);

        if (log.isDebugEnabled()) {
            log.debug("Will populate statement, currIndex is [" + currIndex + "]");
        }

        if (withPreviewSupport) {
            currIndex = JdbcDocumentVersionDAO.populatePreviewSupportDocumentVersionClause(statement, currIndex);
        }
        // Order from here on: version id, review cycle instance id and name, planner, role, object
        // planner or as-built ids, object id, sub-project, status, delay, type, names, contents,
        // upload bounds, then node, cell and cycle id lists.
        if (documentVersionId != null) {
            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
        }
        if (reviewCycleInstanceReleasedId != null) {
            JDBCHelper.setLong(statement, currIndex++, reviewCycleInstanceReleasedId);
        }
        if (reviewCycleInstanceReleasedName != null) {
            statement.setString(currIndex++, SearchHelper.convertForSearch(reviewCycleInstanceReleasedName));
        }
        if (plannerOrgPersonId != null) {
            if (log.isDebugEnabled()) {
                log.debug("... plannerOrgPersonId [" + plannerOrgPersonId + "]");
            }
            JDBCHelper.setLong(statement, currIndex++, plannerOrgPersonId);
        } else if (SearchHelper.isStringFilled(plannerName)) {
            if (log.isDebugEnabled()) {
                log.debug("... plannerName [" + plannerName + "]");
            }
            statement.setString(currIndex++, SearchHelper.convertForSearch(plannerName));
        }
        if (cdesRoleId != null) {
            if (log.isDebugEnabled()) {
                log.debug("... cdesRoleId [" + cdesRoleId + "]");
            }
            JDBCHelper.setLong(statement, currIndex++, cdesRoleId);
        } else if (SearchHelper.isStringFilled(cdesRoleName)) {
            if (log.isDebugEnabled()) {
                log.debug("... cdesRoleName [" + cdesRoleName + "]");
            }
            statement.setString(currIndex++, SearchHelper.convertForSearch(cdesRoleName));
        }
        // The object planner id and the as-built list are exclusive here exactly as in the WHERE
        // builder; setIdsToStatement returns the index after the last id it sets.
        if (searchModel.getObjectPlannerId() != null) {
            if (log.isDebugEnabled()) {
                log.debug("... objectPlannerId [" + searchModel.getObjectPlannerId() + "]");
            }
            JDBCHelper.setInt(statement, currIndex++, searchModel.getObjectPlannerId());
        } else if (searchModel.getAsBuiltObjectPlannerIds() != null && searchModel.getAsBuiltObjectPlannerIds().size() > 0) {
            if (log.isDebugEnabled()) {
                log.debug("... asBuiltObjectPlannerIds [" + searchModel.getAsBuiltObjectPlannerIds() + "]");
            }
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex,  searchModel.getAsBuiltObjectPlannerIds());
        }
        if (searchModel.getObjectId() != null) {
            if (log.isDebugEnabled()) {
                log.debug("... objectId [" + searchModel.getObjectId() + "]");
            }
            JDBCHelper.setInt(statement, currIndex++, searchModel.getObjectId());
        }
        // Same fallback condition as in the WHERE builder, written in a different order: the
        // sub-project id is bound only when no version, object or object planner id is given.
        if ((documentVersionId == null) && ((searchModel.getObjectId() == null) && (searchModel.getObjectPlannerId() == null))) {
            if (log.isDebugEnabled()) {
                log.debug("... subProjectId [" + searchModel.getSubProjectId() + "]");
            }
            JDBCHelper.setInt(statement, currIndex++, searchModel.getSubProjectId());
        }
        // NOTUPLOADED wrote no placeholder, so it is excluded here; the other cases bind exactly
        // the number of statuses the WHERE text reserved: four for NOTINREVIEW, three for ACTIVE
        // and one otherwise.
        if ((searchedStatus != null) && (searchedStatus != DocumentVersionStatus.NOTUPLOADED.getValue())) {
            if (searchedStatus == DocumentVersionStatus.NOTINREVIEW.getValue()) {
                if (log.isDebugEnabled()) {
                    log.debug("... case NOTINREVIEW, 4 times DocumentVersionStatus");
                }
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.RELEASEDPOSITIV.getValue());
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.INVALIDATEDALL.getValue());
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.DELETED.getValue());
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.PREREVIEWED.getValue());
            } else if (searchedStatus == DocumentVersionStatus.ACTIVE.getValue()) {
                if (log.isDebugEnabled()) {
                    log.debug("... case ACTIVE, 3 times DocumentVersionStatus");
                }
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.DELETED.getValue());
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.INVALIDATEDVERSION.getValue());
                JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.INVALIDATEDALL.getValue());
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("... searchedStatus [" + searchedStatus + "]");
                }
                JDBCHelper.setInt(statement, currIndex++, searchedStatus);
            }
        }
        if (searchedDelayOption != null) {
            // Current time in seconds. NO_DELAY and DELAY both use one day (86400 seconds) before
            // now as the threshold, the WHERE text differing only in > versus <: at currTime
            // 1000000.0 the bound value is 913600.0. LONG_DELAY instead goes back three working
            // days, and any other option throws IllegalArgumentException before the query runs.
            Double currTime = new Double(System.currentTimeMillis()) / 1000D;
            if (searchedDelayOption == ReviewCycleStatusSearchDelay.NO_DELAY.getValue()) {
                if (log.isDebugEnabled()) {
                    log.debug("... case NO_DELAY, [" + (currTime - 86400) + "]");
                }
                JDBCHelper.setUtcSeconds(statement, currIndex++, currTime - 86400);
            } else if (searchedDelayOption == ReviewCycleStatusSearchDelay.DELAY.getValue()) {
                if (log.isDebugEnabled()) {
                    log.debug("... case DELAY, [" + (currTime - 86400) + "]");
                }
                JDBCHelper.setUtcSeconds(statement, currIndex++, currTime - 86400);
            } else if (searchedDelayOption == ReviewCycleStatusSearchDelay.LONG_DELAY.getValue()) {
                // Only LONG_DELAY dereferences holidayCalculator; the other options never touch
                // it.
                Double threeDaysBefore = holidayCalculator.addWorkingDays(currTime, -3);
                if (log.isDebugEnabled()) {
                    log.debug("... case LONG_DELAY, [" + threeDaysBefore + "]");
                }
                JDBCHelper.setUtcSeconds(statement, currIndex++, threeDaysBefore);
            } else {
                throw new IllegalArgumentException("Unsupported delay option [" + searchedDelayOption + "]");
            }
        }
        if (searchedDocumentTypeId != null) {
            if (log.isDebugEnabled()) {
                log.debug("... two times searchedDocumentTypeId [" + searchedDocumentTypeId + "]");
            }
            // Bound twice, for the release side and the document side of the type condition.
            JDBCHelper.setLong(statement, currIndex++, searchedDocumentTypeId);
            JDBCHelper.setLong(statement, currIndex++, searchedDocumentTypeId);
        }
        if (searchedNames.size() > 0) {
            if (log.isDebugEnabled()) {
                log.debug("... searchedNames [" + searchedNames + "]");
            }
            // Three bindings per token, in the same order as the three LIKE conditions of its OR
            // group; the tokens are already converted by extractAndConvertSearchTokens and are
            // bound as they are.
            for (final String searchedName : searchedNames) {
                statement.setString(currIndex++, searchedName);
                statement.setString(currIndex++, searchedName);
                statement.setString(currIndex++, searchedName);
            }
        }
        if (searchedContents.size() > 0) {
            if (log.isDebugEnabled()) {
                log.debug("... searchedContents [" + searchedContents + "]");
            }
            // Two bindings per token, for the release content and the document content.
            for (final String searchedContent : searchedContents) {
                statement.setString(currIndex++, searchedContent);
                statement.setString(currIndex++, searchedContent);
            }
        }
        if (searchModel.getUploadedFrom() != null) {
            if (log.isDebugEnabled()) {
                log.debug("... uploadedFrom [" + searchModel.getUploadedFrom() + "]");
            }
            // Upload bounds are handed over as UTC seconds, and JDBCHelper turns them into the
            // statement value.
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getUploadedFrom());
        }
        if (searchModel.getUploadedTo() != null) {
            if (log.isDebugEnabled()) {
                log.debug("... uploadedTo [" + searchModel.getUploadedTo() + "]");
            }
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getUploadedTo());
        }
        // same order as the IN clauses in appendSearchModelWhereClauses: nodes, cells, cycles
        if (searchForReviewCycleNodeIds) {
            if (log.isDebugEnabled()) {
                log.debug("... searchedReviewCycleNodeIds [" + searchedReviewCycleNodeIds + "]");
            }
            // Each setIdsToStatement call returns the next index; empty lists were skipped here
            // and in the WHERE text through the same size() > 0 tests, so both sides stay aligned.
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex,  searchedReviewCycleNodeIds);
        }
        if (searchForReviewCycleCellIds) {
            if (log.isDebugEnabled()) {
                log.debug("... searchedReviewCycleCellIds [" + searchedReviewCycleCellIds + "]");
            }
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex,  searchedReviewCycleCellIds);
        }
        if (searchForReviewCycleIds) {
            if (log.isDebugEnabled()) {
                log.debug("... searchedReviewCycleIds [" + searchedReviewCycleIds + "]");
            }
            currIndex = QueryHelper.setIdsToStatement(statement, currIndex,  searchedReviewCycleIds);
        }
        if (log.isDebugEnabled()) {
            log.debug("Returning currIndex [" + currIndex + "]");
        }
        // The caller feeds this back in as currIndex for the next union branch or passes it to the
        // wildcard check.
        return currIndex;
    }


    @Override
    public Document getByDocumentVersion(final Long documentVersionId) {
        final String sql = "SELECT " + getSelectClauseForDto() +
            "FROM      document_version JOIN document         ON document_version.document_id = document.id " +
            "WHERE document_version.id = ? ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Document>() {
            @Override
            public Document perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, documentVersionId);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    return fillDtoFromResultSet(rs);
                } else {
                    return null;
                }
            }
        });
    }

    @Override
    public List<DestinationJoin> getCandidateDestinationsViaDocumentRelease(Long documentId, Long subProjectId) {

        // The length function name comes from QueryHelper for this DAO, so the emptiness test on
        // the two rule columns uses the database's own string-length function.
        final String lengthFunctionName = QueryHelper.getLengthFunctionName(this);

        // The planner release is matched through the live document's planner only when the
        // document has no release row, otherwise through the release's planner. Because
        // sub_project is inner-joined through document_list_release, a document whose list has no
        // release at version - 1 yields no rows.
        final String sql = "SELECT " + getDestinationJoinSelectClause() + "\n" +
            "     FROM document\n" +
            "LEFT JOIN document_list                  ON document_list.id = document.document_list_id\n" +
            "LEFT JOIN document_list_release          ON document_list_release.document_list_id = document_list.id\n" +
            "                                        AND document_list_release.version = (document_list.version - 1)\n" +
            "LEFT JOIN document_release               ON document_release.document_id = document.id\n" +
            "                                        AND document_release.document_list_id = document_list_release.id\n" +
            "     JOIN sub_project                    ON sub_project.id = document_list_release.sub_project_id\n" +
            "     JOIN object_list                    ON object_list.sub_project_id = sub_project.id\n" +
            "     JOIN object_list_release            ON object_list_release.object_list_id = object_list.id\n" +
            "                                        AND object_list_release.version = (object_list.version - 1)\n" +
            "     JOIN object_planner_release         ON ((object_planner_release.object_planner_id = document.object_planner_id AND (document_release.id IS NULL)) OR object_planner_release.object_planner_id = document_release.object_planner_id )\n" +
            "     JOIN object_release                 ON object_release.id = object_planner_release.object_id\n" +
            "                                        AND object_release.object_list_release_id = object_list_release.id\n" +
            "     JOIN review_cycle_instance_released ON review_cycle_instance_released.id = object_planner_release.review_cycle_instance_id\n" +
            "     JOIN review_cycle                   ON review_cycle.id = review_cycle_instance_released.review_cycle_id\n" +
            "     JOIN review_cycle_cell              ON review_cycle_cell.review_cycle_id = review_cycle.id\n" +
            "     JOIN review_cycle_entry_condition   ON review_cycle_entry_condition.id = review_cycle_cell.review_cycle_entry_condition_id\n" +
            "                                        AND " + lengthFunctionName + "(review_cycle_entry_condition.ognl_rule) > 0\n" +
            "                                        AND " + lengthFunctionName + "(review_cycle_entry_condition.partb_rule) > 0\n" +
            "     JOIN review_cycle_cell_instance_released\n" +
            "                                         ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id\n" +
            "                                        AND review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id\n" +
            "WHERE document.id = ?\n" +
            "ORDER BY review_cycle_cell.position\n";

        // Rows are mapped by the inherited static fill method, and the filler binds the document
        // id as the only parameter.
        return QueryHelper.getListWithSqlFiller(this, sql, AbstractJdbcDocumentDAO::fillDestinationJoinFromResultSet,
                filler -> filler.addLong(documentId));
    }

    @Override
    public List<DestinationJoin> getCandidateDestinationsViaDocument(Long documentId, Long subProjectId) {

        final String lengthFunctionName = QueryHelper.getLengthFunctionName(this);

        // The LEFT JOIN to object_planner is followed by inner joins on its review cycle instance,
        // so a document without a planner or without an instance returns an empty list.
        final String sql = "SELECT " + getDestinationJoinSelectClause() + "\n" +
            "     FROM document\n" +
            "LEFT JOIN object_planner                 ON document.object_planner_id = object_planner.id\n" +
            "     JOIN review_cycle_instance          ON object_planner.review_cycle_instance_id = review_cycle_instance.id\n" +
            "     JOIN review_cycle                   ON review_cycle.id = review_cycle_instance.review_cycle_id\n" +
            "     JOIN review_cycle_cell              ON review_cycle_cell.review_cycle_id = review_cycle.id\n" +
            "     JOIN review_cycle_entry_condition   ON review_cycle_entry_condition.id = review_cycle_cell.review_cycle_entry_condition_id\n" +
            "                                        AND " + lengthFunctionName + "(review_cycle_entry_condition.ognl_rule) > 0\n" +
            "                                        AND " + lengthFunctionName + "(review_cycle_entry_condition.partb_rule) > 0\n" +
            "     JOIN review_cycle_cell_instance\n" +
            "                                         ON review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id\n" +
            "                                        AND review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id\n" +
            "WHERE document.id = ?\n" +
            "ORDER BY review_cycle_cell.position\n";

        return QueryHelper.getListWithSqlFiller(this, sql, AbstractJdbcDocumentDAO::fillDestinationJoinFromResultSet,
                filler -> filler.addLong(documentId));
    }

    @Override
    public List<Document> getByProject(Long projectId) {
        final String sql = "SELECT " + getSelectClauseForDto() + "\n" +
                           "FROM project\n" +
                           "JOIN sub_project ON sub_project.project_id = project.id\n" +
                           "JOIN document_list ON document_list.sub_project_id = sub_project.id\n" +
                           "JOIN document ON document.document_list_id = document_list.id\n" +
                           "WHERE project.id = ?\n";

        // getListWithSql runs the statement with the lambda that binds the project id at index 1
        // and maps each row with fillDtoFromResultSet.
        return QueryHelper.getListWithSql(this, sql, (rs)-> fillDtoFromResultSet(rs), (statement)-> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, projectId);
        });
    }

    @Override
    public List<Document> getBySubProject(Long subProjectId) {
        final String sql = "SELECT " + getSelectClauseForDto() +
            "FROM document_list JOIN document ON document.document_list_id = document_list.id " +
            "WHERE document_list.sub_project_id = ? ";
        return QueryHelper.getListWithSql(this, sql, (rs)-> fillDtoFromResultSet(rs), (statement)-> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
        });
    }

    @Override
    public ContextJoin getContextJoin(Long documentId) {
        final String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() +
            "FROM document JOIN object_planner            ON document.object_planner_id = object_planner.id " +
            "JOIN object                    ON object_planner.object_id = object.id " +
            "JOIN object_list               ON object.object_list_id = object_list.id " +
            "JOIN sub_project               ON object_list.sub_project_id = sub_project.id " +
            "JOIN sub_project_type          ON sub_project.sub_project_type_id = sub_project_type.id " +
            "JOIN project                   ON sub_project.project_id = project.id " +
            "JOIN network                   ON project.network_id = network.id " +
            "LEFT JOIN localisation              ON project.localisation_id = localisation.id " +
            "LEFT JOIN countries project_country ON localisation.country_id = project_country.id " +
            "WHERE document.id = ? ";
        return QueryHelper.getUniqueWithSql(this, sql, AbstractJdbcNetworkDAO::fillContextJoinFromResultSet, (statement)-> {
            int currIndex = 1;
            // The document id is the only parameter, bound at index 1.
            JDBCHelper.setLong(statement, currIndex++, documentId);
        });
    }
}
