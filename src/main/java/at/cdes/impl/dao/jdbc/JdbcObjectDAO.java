/*
 * Reads object rows for a JDBC-backed object DAO: plain object lists by sub-project or project,
 * the organisational context chain from an object up to its network, "show" joins of released
 * object data, review-cycle instance joins, and a filtered search within a sub-project. Each
 * method builds its SQL as a string, then either hands it to QueryHelper.getListWithSql with a row
 * mapper and a parameter-binding lambda, or runs it through the inherited
 * performWithPreparedStatement with an anonymous action. Row mapping is done by fill methods of
 * the superclass and of JdbcNetworkDAO. The show-join queries share one join tail and a base list
 * of component names that drives the generated select clause.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.unionComponent.ObjectReleaseComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets its select-clause builders, row fillers and performWithPreparedStatement from
 * AbstractJdbcObjectDAO; this class only composes the FROM/WHERE parts and binds parameters.
 */
public class JdbcObjectDAO extends AbstractJdbcObjectDAO implements ObjectDAO {

    /**
     * Used only by getObjectShowJoinsByDocument, which logs its full SQL at info level on every
     * call.
     */
    private static final Logger log = LoggerFactory.getLogger(JdbcObjectDAO.class);

    /**
     * Walks object → object_list → sub_project → sub_project_type → project → network with inner
     * joins, so an object missing any link in that chain yields no row and null is returned.
     * Project localisation and country are LEFT JOINed, so a project without them still gives a
     * row with NULLs there. object_planner is LEFT JOINed on 1=0, so it matches nothing and its
     * columns are always NULL while the table name stays available to the shared select clause.
     */
    @Override
    public ContextJoin getObjectContextJoin(final Long objectId) {
        String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() +
                "FROM (" +
                "(((((((" +
                "      object JOIN object_list                       ON object.object_list_id = object_list.id) JOIN sub_project                       ON object_list.sub_project_id = sub_project.id) JOIN sub_project_type                  ON sub_project.sub_project_type_id = sub_project_type.id) JOIN project                           ON sub_project.project_id = project.id) JOIN network                           ON project.network_id = network.id) LEFT JOIN localisation project_localisation ON project.localisation_id = project_localisation.id) LEFT JOIN countries project_country         ON project_localisation.country_id = project_country.id) LEFT JOIN object_planner                    ON 1=0" +
                ") " +
                "WHERE object.id = ? ";
        // Only the first row is read; any further rows of the result are ignored.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ContextJoin>() {
            public ContextJoin perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // JDBC parameter indexes start at 1, and this query has a single placeholder for
                // the object id.
                JDBCHelper.setLong(statement, currIndex++, objectId);
                ResultSet rs = statement.executeQuery();
                if (rs.next()) {
                    // The context select clause and this filler both come from JdbcNetworkDAO, so
                    // the column layout is shared with the network queries and must stay in step
                    // with them.
                    ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
                    return contextJoin;
                } else
                    return null;
            }
        });
    }

    /**
     * Returns the objects of every object list of the given sub-project; unlike getObjectJoins, no
     * inactive_flag condition is applied, so inactive objects are included.
     */
    @Override
    public List<at.cdes.api.dto.Object> getBySubProject(final Long subProjectId) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM object_list JOIN object         ON object.object_list_id = object_list.id " +
                "WHERE object_list.sub_project_id = ? ";
        // The mapper is this DAO's fillDtoFromResultSet and the binder sets the sub-project id
        // into placeholder 1.
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
                stmt -> JDBCHelper.setLong(stmt, 1, subProjectId));
    }

    /**
     * Reaches objects across all sub-projects of a project by going sub_project → object_list →
     * object; like getBySubProject it does not filter on inactive flags.
     */
    @Override
    public List<at.cdes.api.dto.Object> getByProject(final Long projectId) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM sub_project JOIN object_list    ON object_list.sub_project_id = sub_project.id JOIN object         ON object.object_list_id = object_list.id " +
                "WHERE sub_project.project_id = ? ";
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
                stmt -> JDBCHelper.setLong(stmt, 1, projectId));
    }

    /**
     * Shared join tail appended after each caller's own FROM part; it refers to
     * object_list_release, object_list, object_release and object_planner_release, so every caller
     * must have joined those tables under these names first. Main participants are picked in the
     * ON clause (main_participant_flag = 1, inactive_flag = 0), so a planner or position without
     * an active main participant keeps its row with NULL person columns instead of being dropped.
     * Positions are joined per planner release, so a planner release with three positions yields
     * three rows.
     */
    private static final String OBJECT_SHOW_BASE_CLAUSE =
            "JOIN signature                   ON object_list_release.signature_id = signature.id " +
            "JOIN sub_project                 ON object_list.sub_project_id = sub_project.id " +
            "JOIN project                     ON sub_project.project_id = project.id " +
            "LEFT JOIN object_type                 ON object_release.object_type_id = object_type.id " +
            "LEFT JOIN project_participation planner_participation ON object_planner_release.planner_id = planner_participation.id " +
            "LEFT JOIN organisation planner_organisation ON planner_participation.organisation_id = planner_organisation.id " +
            "LEFT JOIN project_participant planner_main_participant ON planner_main_participant.participation_id = planner_participation.id " +
            "AND planner_main_participant.main_participant_flag = 1 " +
            "AND planner_main_participant.inactive_flag = 0 " +
            "LEFT JOIN organisation_person planner_main_organisation_person ON planner_main_participant.organisation_person_id = planner_main_organisation_person.id " +
            "LEFT JOIN person planner_main_person  ON planner_main_organisation_person.person_id = planner_main_person.id " +
            "LEFT JOIN review_cycle_instance_released planner_instance_released ON object_planner_release.review_cycle_instance_id = planner_instance_released.id " +
            "LEFT JOIN review_cycle planner_instance_cycle ON planner_instance_released.review_cycle_id = planner_instance_cycle.id " +
            "LEFT JOIN label planner_instance_label ON planner_instance_released.label_id = planner_instance_label.id " +
            "LEFT JOIN object_planner_position_release planner_position_release ON planner_position_release.object_planner_id = object_planner_release.id " +
            "LEFT JOIN object_planner_position_definition planner_position_definition ON planner_position_release.definition_id = planner_position_definition.id " +
            "LEFT JOIN project_participation planner_position_participation ON planner_position_release.project_participation_id = planner_position_participation.id " +
            "LEFT JOIN organisation planner_position_organisation ON planner_position_participation.organisation_id = planner_position_organisation.id " +
            "LEFT JOIN project_participant planner_position_participant ON " +
            "    planner_position_participant.participation_id = planner_position_participation.id " +
            "AND planner_position_participant.main_participant_flag = 1 " +
            "AND planner_position_participant.inactive_flag = 0 " +
            "LEFT JOIN organisation_person planner_position_organisation_person ON planner_position_participant.organisation_person_id = planner_position_organisation_person.id " +
            "LEFT JOIN person planner_position_main_person ON planner_position_organisation_person.person_id = planner_position_main_person.id ";

    /**
     * Nineteen component names that select which column groups
     * getSelectClauseForObjectShowJoinUnion emits; getObjectShowJoins uses them as they are, and
     * the document-based queries use them as the prefix built by getObjectShowComponents.
     */
    private static final String[] BASE_OBJECT_SHOW_COMPONENTS = {
            "object",
            "objectRelease",
            "objectType",
            "objectListRelease",
            "signature",
            "subProject",
            "project",
            "objectPlannerRelease",
            "plannerParticipation",
            "plannerOrganisation",
            "plannerMainPerson",
            "plannerPositionRelease",
            "plannerPositionDefinition",
            "plannerPositionParticipation",
            "plannerPositionOrganisation",
            "plannerPositionMainPerson",
            "plannerInstanceReleased",
            "plannerInstanceCycle",
            "plannerInstanceLabel"
    };

    /**
     * Builds a fresh array of the base names followed by the extra ones, leaving the static base
     * array untouched; for example ("document", "documentRelease") gives 21 names with "document"
     * at index 19.
     */
    private String[] getObjectShowComponents(String ...components) {
        List<String> result = new ArrayList<String>();
        for (int n=0; n<BASE_OBJECT_SHOW_COMPONENTS.length; n++) {
            result.add(BASE_OBJECT_SHOW_COMPONENTS[n]);
        }
        for (int n=0; n<components.length; n++) {
            result.add(components[n]);
        }
        return result.toArray(new String[0]);
    }

    /**
     * Selects the release of the object in the object-list release with the given version; the
     * inner joins give an empty list when that version or the object's release in it does not
     * exist. object_planner_release is LEFT JOINed, so an object release with no planner releases
     * still returns one row with NULL planner columns.
     */
    @Override
    public List<ObjectShowJoin> getObjectShowJoins(final Long objectId, final Integer version) {
        String sql = "SELECT " + getSelectClauseForObjectShowJoinUnion(BASE_OBJECT_SHOW_COMPONENTS) +
                " FROM object JOIN object_list                 ON object.object_list_id = object_list.id JOIN object_list_release         ON object_list_release.object_list_id = object_list.id JOIN object_release              ON object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id LEFT JOIN object_planner_release      ON object_planner_release.object_id = object_release.id " +
                OBJECT_SHOW_BASE_CLAUSE +
                "WHERE object.id = ? AND object_list_release.version = ? ";
        // Parameters are bound in placeholder order: object id first, then the list-release
        // version.
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcObjectDAO::fillObjectShowJoinFromResultSet, stmt -> {
            int currIndex = 1;
            JDBCHelper.setLong(stmt, currIndex++, objectId);
            JDBCHelper.setInt(stmt, currIndex++, version);
        });
    }

    /**
     * Starts from a document version and walks document → object_planner → object → object_list,
     * then joins the list release whose version is object_list.version - 1; with
     * object_list.version = 5 that is release 4. The planner release is restricted to the
     * document's own planner, so other planners of the same object do not add rows. The
     * document-side joins follow the shared tail because it only needs the object-side tables; the
     * document list release uses the same version - 1 rule and is LEFT JOINed, so an unreleased
     * document still returns with NULL release columns.
     */
    @Override
    public List<ObjectShowJoin> getObjectShowJoinsByDocumentVersion(final Long documentVersionId) {
        // Adds the document-version, document-release and document column groups to the base show
        // components.
        final String[] components = getObjectShowComponents("documentVersion", "documentRelease", "document");
        String sql = "SELECT " + getSelectClauseForObjectShowJoinUnion(components) +
                " FROM document_version JOIN document                    ON document_version.document_id = document.id JOIN object_planner              ON document.object_planner_id = object_planner.id JOIN object                      ON object_planner.object_id = object.id JOIN object_list                 ON object.object_list_id = object_list.id JOIN object_list_release         ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1 JOIN object_release              ON object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id LEFT JOIN object_planner_release     ON object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id " +
                OBJECT_SHOW_BASE_CLAUSE +
                "JOIN document_list               ON document.document_list_id = document_list.id LEFT JOIN document_list_release       ON document_list_release.document_list_id = document_list.id AND document_list_release.version = document_list.version - 1 LEFT JOIN document_release            ON document_release.document_id = document.id AND document_release.document_list_id = document_list_release.id " +
                "WHERE document_version.id = ?";
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcObjectDAO::fillObjectShowJoinFromResultSet, stmt -> {
            int currIndex = 1;
            JDBCHelper.setLong(stmt, currIndex++, documentVersionId);
        });
    }

    /**
     * Same shape as the document-version query but starts from the document itself, so there is no
     * documentVersion component and the only placeholder is the document id.
     */
    @Override
    public List<ObjectShowJoin> getObjectShowJoinsByDocument(final Long documentId) {
        final String[] components = getObjectShowComponents("document", "documentRelease");
        String sql = "SELECT " + getSelectClauseForObjectShowJoinUnion(components) +
                " FROM document JOIN object_planner              ON document.object_planner_id = object_planner.id JOIN object                      ON object_planner.object_id = object.id JOIN object_list                 ON object.object_list_id = object_list.id JOIN object_list_release         ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1 JOIN object_release              ON object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id LEFT JOIN object_planner_release      ON object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id " +
                OBJECT_SHOW_BASE_CLAUSE +
                "JOIN document_list               ON document.document_list_id = document_list.id LEFT JOIN document_list_release       ON document_list_release.document_list_id = document_list.id AND document_list_release.version = document_list.version - 1 LEFT JOIN document_release            ON document_release.document_id = document.id AND document_release.document_list_id = document_list_release.id " +
                "WHERE document.id = ?";
        // Writes the whole SQL text to the log at info level each time this method runs.
        log.info(sql);
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcObjectDAO::fillObjectShowJoinFromResultSet, stmt -> {
            int currIndex = 1;
            JDBCHelper.setLong(stmt, currIndex++, documentId);
        });
    }

    /**
     * Follows the planner release to its released review-cycle instance, then its cell instances,
     * node instances, nodes and their listeners, the plott-order and notification records of each
     * node instance for that listener, and the notified participations with role and active main
     * participant. Every step is a LEFT JOIN, so missing parts give NULL columns and rows multiply
     * by each one-to-many step. end_position_type is matched only when the node's position type
     * has no review_cycle_result_option rows, so a non-NULL end_position_type id marks a position
     * type without result options.
     */
    @Override
    public List<ObjectShowInstanceJoin> getObjectShowInstanceJoins(final Long objectId, final Integer version) {
        String sql = "SELECT " + getObjectShowInstanceJoinSelectClause() +
                "FROM object JOIN object_list                         ON object.object_list_id = object_list.id JOIN object_list_release                 ON object_list_release.object_list_id = object_list.id JOIN object_release                      ON object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id LEFT JOIN object_planner_release              ON object_planner_release.object_id = object_release.id LEFT JOIN review_cycle_instance_released      ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id LEFT JOIN review_cycle_cell                   ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id LEFT JOIN review_cycle_node_instance          ON review_cycle_node_instance_released.review_cycle_node_instance_id = review_cycle_node_instance.id LEFT JOIN review_cycle_node                   ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id LEFT JOIN review_cycle_node_listener ON review_cycle_node_listener.review_cycle_node_id = review_cycle_node.id LEFT JOIN review_cycle_node_instance_plott_order_listener ON review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = review_cycle_node_instance.id AND review_cycle_node_instance_plott_order_listener.review_cycle_node_listener_id = review_cycle_node_listener.id LEFT JOIN plott_order_template plot_order_template ON review_cycle_node_instance_plott_order_listener.reference_id = plot_order_template.id LEFT JOIN review_cycle_node_instance_notification ON review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id AND review_cycle_node_instance_notification.review_cycle_node_listener_id = review_cycle_node_listener.id LEFT JOIN review_cycle_node_project_participations_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id LEFT JOIN project_participation               ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id LEFT JOIN cdes_role                           ON project_participation.role_id = cdes_role.id LEFT JOIN project_participant                 ON     project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag = 0 LEFT JOIN organisation_person                 ON project_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation                        ON organisation_person.organisation_id = organisation.id LEFT JOIN person                              ON organisation_person.person_id = person.id LEFT JOIN review_cycle_position_type          ON review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id LEFT JOIN review_cycle_position_type end_position_type ON end_position_type.id = review_cycle_position_type.id AND NOT EXISTS (SELECT 1 FROM review_cycle_result_option WHERE review_cycle_result_option.review_cycle_position_type_id = end_position_type.id) " +
                "WHERE object.id = ? AND object_list_release.version = ? ";
        // Bound in the same order as getObjectShowJoins: object id, then list-release version.
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcObjectDAO::fillObjectShowInstanceJoinFromResultSet, stmt -> {
            int currIndex = 1;
            JDBCHelper.setLong(stmt, currIndex++, objectId);
            JDBCHelper.setInt(stmt, currIndex++, version);
        });
    }

    /**
     * Searches the active objects of one sub-project with optional text filters from the search
     * model, combining three UNION ALL parts: a base row per object and active planner with
     * release data, one row per cell instance of the planner's review-cycle instance, and one row
     * per planner position with its participant. Each row carries its part's
     * ObjectReleaseComponent value as a final column, stored on the ObjectJoin through
     * setUnionClause.
     */
    @Override
    public List<ObjectJoin> getObjectJoins(ObjectSearchModel searchModel, final Long subProjectId) {
        final String obj = searchModel.getObj();
        final String objectPlanner = searchModel.getObjectPlanner();
        final String responsible = searchModel.getResponsible();

        // Filters are appended in the fixed order obj, objectPlanner, responsible; the binding
        // loop below tests the same conditions in the same order, and the two must stay aligned.
        String whereClause = "object_list.sub_project_id = ? AND object.inactive_flag = 0 ";
        if (SearchHelper.isStringFilled(obj)) {
            // Matches against code, type code, a space and name; with code "A1", type code "W" and
            // name "Wall" the searched text is "A1W Wall". COALESCE turns a missing type code into
            // an empty string, so objects without a type can still match.
            whereClause +=  "AND CONCAT(object.code, COALESCE(object_type.code, ''), ' ', object.name) LIKE ? ";
        }
        if (SearchHelper.isStringFilled(objectPlanner)) {
            // An object qualifies when any of its active planners has a "code area" text that
            // matches, for example "P3 North".
            whereClause +=  "AND EXISTS (SELECT 1 FROM object_planner local_object_planner WHERE local_object_planner.object_id = object.id AND local_object_planner.inactive = 0 AND CONCAT(local_object_planner.code, ' ', local_object_planner.area) LIKE ?) ";
        }
        if (SearchHelper.isStringFilled(responsible)) {
            // Two EXISTS branches match the text "Organisation (Surname Givenname)" of an active
            // main participant, one through the planner's own participation and one through any
            // position of an active planner; each branch has its own placeholder, so the value is
            // bound twice.
            whereClause +=  "AND (    EXISTS (SELECT 1 FROM object_planner local_object_planner JOIN project_participation local_participation ON local_object_planner.planner_id = local_participation.id JOIN project_participant local_participant     ON     local_participant.participation_id = local_participation.id AND local_participant.main_participant_flag = 1 AND local_participant.inactive_flag = 0 JOIN organisation_person local_org_person      ON local_participant.organisation_person_id = local_org_person.id JOIN organisation local_organisation           ON local_org_person.organisation_id = local_organisation.id JOIN person local_person                       ON local_org_person.person_id = local_person.id WHERE local_object_planner.object_id = object.id AND local_object_planner.inactive = 0 AND CONCAT(local_organisation.name, ' (', local_person.surName, ' ', local_person.givenName, ')') LIKE ?) OR EXISTS (SELECT 1 FROM object_planner local_object_planner JOIN object_planner_position local_position    ON local_position.object_planner_id = local_object_planner.id JOIN project_participation local_participation ON local_position.project_participation_id = local_participation.id JOIN project_participant local_participant     ON     local_participant.participation_id = local_participation.id AND local_participant.main_participant_flag = 1 AND local_participant.inactive_flag = 0 JOIN organisation_person local_org_person      ON local_participant.organisation_person_id = local_org_person.id JOIN organisation local_organisation           ON local_org_person.organisation_id = local_organisation.id JOIN person local_person                       ON local_org_person.person_id = local_person.id WHERE local_object_planner.object_id = object.id AND local_object_planner.inactive = 0 AND CONCAT(local_organisation.name, ' (', local_person.surName, ' ', local_person.givenName, ')') LIKE ?)) ";
        }

        // whereClause appears in all three parts, so its placeholders appear three times. In the
        // base part, object_list_release is the one with version object_list.version - 1, and the
        // planner_has_versions alias matches only when the planner has at least one document with
        // a document version, so its non-NULL columns flag that. Planners are joined only when
        // active in every part, and an object without one still yields a row in each part with
        // NULL planner columns.
        String sql =
                "SELECT " +
                getObjectUnionSelectClause(ObjectReleaseComponent.BASE, "objectList", "object", "objectType", "objectPlanner", "reviewCycleInstance", "projectParticipation", "organisationPerson", "organisation", "person", "objectPlannerRelease", "plannerHasVersions") +
                "FROM object_list JOIN object                         ON object.object_list_id = object_list.id LEFT JOIN object_type                    ON object.object_type_id = object_type.id LEFT JOIN object_planner                 ON      object_planner.object_id = object.id AND object_planner.inactive = 0 LEFT JOIN object_list_release            ON      object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1 LEFT JOIN object_release                 ON      object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id LEFT JOIN object_planner_release         ON      object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id LEFT JOIN object_planner planner_has_versions ON planner_has_versions.id = object_planner.id AND EXISTS (SELECT 1 FROM document JOIN document_version ON document_version.document_id = document.id WHERE document.object_planner_id = planner_has_versions.id) LEFT JOIN review_cycle_instance          ON object_planner.review_cycle_instance_id = review_cycle_instance.id LEFT JOIN project_participation          ON object_planner.planner_id = project_participation.id LEFT JOIN project_participant main_participant ON    main_participant.participation_id = project_participation.id AND main_participant.main_participant_flag = 1 AND main_participant.inactive_flag = 0 LEFT JOIN organisation_person            ON main_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation                   ON organisation_person.organisation_id = organisation.id LEFT JOIN person                         ON organisation_person.person_id = person.id " +
                "WHERE " + whereClause +
                "UNION ALL " +
                "SELECT " +
                getObjectUnionSelectClause(ObjectReleaseComponent.CELL_INSTANCE, "object", "objectPlanner", "reviewCycleCellInstance") +
                "FROM object_list JOIN object                         ON object.object_list_id = object_list.id LEFT JOIN object_type                    ON object.object_type_id = object_type.id LEFT JOIN object_planner                 ON      object_planner.object_id = object.id AND object_planner.inactive = 0 LEFT JOIN review_cycle_instance          ON object_planner.review_cycle_instance_id = review_cycle_instance.id LEFT JOIN review_cycle_cell_instance     ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
                "WHERE " + whereClause +
                "UNION ALL " +
                "SELECT " +
                getObjectUnionSelectClause(ObjectReleaseComponent.PLANNER_POSITION, "object", "objectPlanner", "objectPlannerPosition", "objectPlannerPositionDefinition", "projectParticipation", "organisationPerson", "organisation", "person") +
                "FROM object_list JOIN object                             ON object.object_list_id = object_list.id LEFT JOIN object_type                        ON object.object_type_id = object_type.id LEFT JOIN object_planner                     ON      object_planner.object_id = object.id AND object_planner.inactive = 0 LEFT JOIN object_planner_position            ON object_planner_position.object_planner_id = object_planner.id LEFT JOIN object_planner_position_definition ON object_planner_position.definition_id = object_planner_position_definition.id LEFT JOIN project_participation              ON object_planner_position.project_participation_id = project_participation.id LEFT JOIN project_participant main_participant ON    main_participant.participation_id = project_participation.id AND main_participant.main_participant_flag = 1 AND main_participant.inactive_flag = 0 LEFT JOIN organisation_person            ON main_participant.organisation_person_id = organisation_person.id LEFT JOIN organisation                   ON organisation_person.organisation_id = organisation.id LEFT JOIN person                         ON organisation_person.person_id = person.id " +
                "WHERE " + whereClause;

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectJoin>>() {
            @Override
            public List<ObjectJoin> perform(PreparedStatement statement) throws Exception {
                // Per part one sub-project id plus one value for each filled filter and two for
                // responsible; with all three filters filled that is 5 per part and 15 in total,
                // with only obj filled 2 per part and 6 in total.
                int currIndex = 1;
                // the where clause is repeated in each of the three union parts
                for (int n = 0; n< 3; n++) {
                    JDBCHelper.setLong(statement, currIndex++, subProjectId);
                    if (SearchHelper.isStringFilled(obj)) {
                        // The same converted search value is bound again in each of the three
                        // parts.
                        statement.setString(currIndex++, SearchHelper.convertForSearch(obj));
                    }
                    if (SearchHelper.isStringFilled(objectPlanner)) {
                        statement.setString(currIndex++, SearchHelper.convertForSearch(objectPlanner));
                    }
                    if (SearchHelper.isStringFilled(responsible)) {
                        statement.setString(currIndex++, SearchHelper.convertForSearch(responsible));
                        // Second binding of the same value, for the positions branch of the
                        // responsible filter.
                        statement.setString(currIndex++, SearchHelper.convertForSearch(responsible));
                    }
                }

                List<ObjectJoin> results = new ArrayList<ObjectJoin>();
                // Rows from all three parts come back in one result set and are mapped by the same
                // filler.
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    ObjectJoin joinDto = fillObjectJoinFromResultSet(rs);
                    // the union component column follows the object join attributes
                    int attributeCount = getNumberOfObjectJoinAttributes() + 1;
                    // The component column comes directly after the columns read by
                    // fillObjectJoinFromResultSet; if that filler reads 40 columns, the component
                    // value is read from column 41.
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, attributeCount++));
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

    /**
     * Builds the select list of one union part: the generated columns for the given local names,
     * then the component's value as the last column, or only that value when no columns are
     * generated. The reader at getNumberOfObjectJoinAttributes() + 1 relies on this value being
     * last in every part.
     */
    private String getObjectUnionSelectClause(ObjectReleaseComponent component, String ...localNames) {
        String selectClauseForUnion = getSelectClauseForObjectJoinUnion(localNames);
        // The trailing space keeps the following "FROM" separated from the component value.
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

}
