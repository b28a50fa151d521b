/*
 * Maps the project_participation table to ProjectParticipation objects over JDBC and supplies the
 * SQL fragments and row readers that join queries build on. Static select-clause strings,
 * NULL-padded union select builders and fill*FromResultSet readers share one positional contract:
 * each reader consumes columns strictly by index, so the column order and count emitted by a
 * clause must match its reader and its getNumberOf*Attributes constant. The inherited AbstrIdDAO
 * machinery handles single-table reads and writes through fillDtoFromResultSet and
 * fillPreparedStatementFromDto, both keyed to the ten-column list given to the super constructor.
 * The getBy* lookups build an SQLCondition on one foreign-key column and pass it to
 * getListWithCondition, while getReferringInstances runs one UNION ALL query over every table that
 * points at a participation.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import at.cdes.api.joinDto.ParticipationInvalidatableJoin;
import at.cdes.api.joinDto.ParticipationListJoin;
import at.cdes.api.joinDto.ParticipationPageEditJoin;
import at.cdes.api.joinDto.ParticipationPageSearchJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.impl.dao.GenProjectParticipationDAO;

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

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.ForeignKeyInstance;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so only subclasses are instantiated; generic id-based CRUD comes from
 * AbstrIdDAO<ProjectParticipation>, and the members here add participation-specific column
 * mapping, join helpers and foreign-key lookups on top of it.
 */
public abstract class AbstractJdbcProjectParticipationDAO extends AbstrIdDAO<ProjectParticipation> implements
        GenProjectParticipationDAO {
    /**
     * Registers the DTO class, the key column "id", the table name and the ten column names with
     * the base DAO. The order of this array is the positional contract shared by
     * getSelectClauseForDto, getSelectNullClauseForDto, fillDtoFromResultSet,
     * fillProjectParticipationFromResultSet and fillPreparedStatementFromDto; adding, removing or
     * reordering a column means changing all of them and getNumberOfDtoAttributes (10) together,
     * or values land in the wrong fields.
     */
    public AbstractJdbcProjectParticipationDAO() {
        super(ProjectParticipation.class, "id", "project_participation", new String[] { "id", "project_id", "role_id",
                "mail_flag", "comment", "customer_id", "organisation_id", "attachmentEmailAddress", "invalidated",
                "as_built_planner_participation_id" });
    }

    /**
     * Decodes a byte array as UTF-8 text; a null array gives null instead of throwing, so nullable
     * binary columns can be passed straight through.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        // UTF-8 is a charset every Java platform must support, so the checked
        // UnsupportedEncodingException is not expected here; it is rethrown unchecked so callers
        // need no throws clause.
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a string as UTF-8 bytes. Unlike its decoding counterpart it has no null guard, so a
     * null argument throws NullPointerException from s.getBytes; callers must pass a non-null
     * string.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Without a prefix the result is ten bare NULLs,
     * "NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL ", which keeps the column count of a
     * UNION branch or outer-join slot equal to the full participation column list while yielding
     * no data.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per participation column, in the same order as getSelectClauseForDto,
     * optionally aliased. The prefix is glued on as is, with no separator added: prefix "pp_"
     * gives "NULL AS pp_id,NULL AS pp_project_id,..." ending with "NULL AS
     * pp_as_built_planner_participation_id ". The trailing space lets a caller append FROM or
     * another clause directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_id"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_id"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mail_flag"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "customer_id"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_id"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attachmentEmailAddress"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "invalidated"))
                + ",NULL"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "as_built_planner_participation_id"))
                + " ";
    }

    /**
     * Uses the table name itself as the qualifier and no aliases, giving
     * "project_participation.id,project_participation.project_id,... ".
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("project_participation", null);
    }

    /**
     * Qualifies each column with the given table alias and adds no AS aliases.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Lists the ten participation columns qualified by entityLocalName, in the constructor's
     * order, each optionally aliased with the prefix. Example: ("pp", "x_") yields "pp.id AS
     * x_id,pp.project_id AS x_project_id,...,pp.as_built_planner_participation_id AS
     * x_as_built_planner_participation_id ". A null prefix omits every AS; the trailing space
     * allows direct concatenation of the next clause.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName
                + ".id"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
                + ","
                + entityLocalName
                + ".project_id"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_id"))
                + ","
                + entityLocalName
                + ".role_id"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_id"))
                + ","
                + entityLocalName
                + ".mail_flag"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mail_flag"))
                + ","
                + entityLocalName
                + ".comment"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment"))
                + ","
                + entityLocalName
                + ".customer_id"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "customer_id"))
                + ","
                + entityLocalName
                + ".organisation_id"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_id"))
                + ","
                + entityLocalName
                + ".attachmentEmailAddress"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attachmentEmailAddress"))
                + ","
                + entityLocalName
                + ".invalidated"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "invalidated"))
                + ","
                + entityLocalName
                + ".as_built_planner_participation_id"
                + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "as_built_planner_participation_id"))
                + " ";
    }

    /**
     * Reads one participation from the current row starting at column 1, so the ten participation
     * columns must be the first ten of the select list, in the constructor's order; any leading
     * join columns would shift every field.
     */
    @Override
    protected ProjectParticipation fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Starts at 0 and is pre-incremented before each read, so the first read uses JDBC column
        // 1 and the last uses column 10.
        int columnIndex = 0;

        ProjectParticipation projectParticipation = new ProjectParticipation();
        projectParticipation.setId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipation.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipation.setRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipation.setMailFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        // comment and customer_id are read with plain getString, which under JDBC returns null for
        // SQL NULL, so the DTO receives null rather than an empty string.
        projectParticipation.setComment(rs.getString(++columnIndex));
        projectParticipation.setCustomerId(rs.getString(++columnIndex));
        projectParticipation.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipation.setAttachmentEmailAddress(rs.getString(++columnIndex));
        // The invalidated column is read as an int, not as a boolean like mail_flag, so it can
        // carry more than two states in the DTO.
        projectParticipation.setInvalidated(JDBCHelper.getInt(rs, ++columnIndex));
        projectParticipation.setAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        return projectParticipation;
    }

    /**
     * Positional reader for use inside wider rows: the caller supplies the counter, reading begins
     * at columnIndex + 1, and on return the counter sits on the last column consumed. Example: a
     * counter at 55 after a ParticipationListJoin block reads columns 56 to 65 and leaves the
     * counter at 65, ready for the next block's reader.
     */
    public static ProjectParticipation fillProjectParticipationFromResultSet(ResultSet rs, AtomicInteger columnIndex)
            throws SQLException {
        ProjectParticipation projectParticipation = new ProjectParticipation();
        // incrementAndGet advances first and returns the new value, so a counter at 0 makes the id
        // read use column 1, matching the one-based JDBC indexing.
        projectParticipation.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectParticipation.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectParticipation.setRoleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectParticipation.setMailFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        projectParticipation.setComment(rs.getString(columnIndex.incrementAndGet()));
        projectParticipation.setCustomerId(rs.getString(columnIndex.incrementAndGet()));
        projectParticipation.setOrganisationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectParticipation.setAttachmentEmailAddress(rs.getString(columnIndex.incrementAndGet()));
        projectParticipation.setInvalidated(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        projectParticipation.setAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return projectParticipation;
    }

    /**
     * Convenience form that starts a fresh counter at 0, behaving like fillDtoFromResultSet but
     * usable as a static helper without a DAO instance.
     */
    public static ProjectParticipation fillProjectParticipationFromResultSet(ResultSet rs) throws SQLException {
        return fillProjectParticipationFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Number of columns read by the participation readers and emitted by the DTO select and NULL
     * clauses; callers can add it to a column offset to skip past a participation block.
     */
    public static int getNumberOfDtoAttributes() {
        return 10;
    }

    /**
     * Reads a ParticipationListJoin row from column 1 onward in the fixed order of
     * getParticipationListJoinSelectClause and getSelectClauseForParticipationListJoinUnion. Every
     * setter consumes one column, so a clause that omits or reorders even one column shifts all
     * later values into the wrong fields; ids and flags go through JDBCHelper typed getters and
     * text columns through getString.
     */
    public static ParticipationListJoin fillParticipationListJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;

        ParticipationListJoin participationListJoin = new ParticipationListJoin();
        // The first five columns come from the base organisation person (id, retired flag) and the
        // base participant (id, main-participant flag, inactive flag), the only tables in this
        // join that differ from the plain organisation_person and participant tables read further
        // down.
        participationListJoin.setBaseOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setBaseOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationListJoin.setBaseParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setBaseParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationListJoin.setBaseParticipantInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationListJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setCdesRoleName(rs.getString(++columnIndex));
        participationListJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setNetworkName(rs.getString(++columnIndex));
        participationListJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
        participationListJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
        participationListJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
        participationListJoin.setObjectPlannerReleasePositionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setObjectPlannerReleasePositionCode(rs.getString(++columnIndex));
        participationListJoin.setObjectPlannerReleasePositionArea(rs.getString(++columnIndex));
        participationListJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setObjectReleaseCode(rs.getString(++columnIndex));
        participationListJoin.setObjectReleaseName(rs.getString(++columnIndex));
        participationListJoin.setObjectReleasePositionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setObjectReleasePositionCode(rs.getString(++columnIndex));
        participationListJoin.setObjectReleasePositionName(rs.getString(++columnIndex));
        participationListJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setOrganisationName(rs.getString(++columnIndex));
        participationListJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationListJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setPersonGivenName(rs.getString(++columnIndex));
        participationListJoin.setPersonSurName(rs.getString(++columnIndex));
        participationListJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setProjectCode(rs.getString(++columnIndex));
        participationListJoin.setProjectName(rs.getString(++columnIndex));
        // Participation id and its invalidated state sit at columns 34 and 35; invalidated is read
        // as an int here as in the participation DTO itself.
        participationListJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++columnIndex));
        participationListJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setRealmCode(rs.getString(++columnIndex));
        participationListJoin.setRealmName(rs.getString(++columnIndex));
        participationListJoin.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setReviewCycleName(rs.getString(++columnIndex));
        participationListJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setReviewCycleCellCode(rs.getString(++columnIndex));
        participationListJoin.setReviewCycleCellName(rs.getString(++columnIndex));
        participationListJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setReviewCycleInstanceReleasedName(rs.getString(++columnIndex));
        participationListJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
        // Sub-project and sub-project-position numbers are read as int, unlike their ids which are
        // read as long; these eight columns close the row at column 55.
        participationListJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setSubProjectCode(rs.getString(++columnIndex));
        participationListJoin.setSubProjectName(rs.getString(++columnIndex));
        participationListJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
        participationListJoin.setSubProjectPositionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationListJoin.setSubProjectPositionCode(rs.getString(++columnIndex));
        participationListJoin.setSubProjectPositionName(rs.getString(++columnIndex));
        participationListJoin.setSubProjectPositionNumber(JDBCHelper.getInt(rs, ++columnIndex));
        return participationListJoin;
    }

    /**
     * Must equal the 55 setters in fillParticipationListJoinFromResultSet and the 55 columns
     * emitted by both ParticipationListJoin select builders; all three change together.
     */
    public static int getNumberOfParticipationListJoinAttributes() {
        return 55;
    }

    /**
     * Reads a ProjectParticipationJoin row from column 1 in the order of
     * getProjectParticipationJoinSelectClause; the project participation's own columns come last,
     * at 31 to 37, after role, organisations, person, locale, project and participant data.
     */
    public static ProjectParticipationJoin fillProjectParticipationJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;

        ProjectParticipationJoin projectParticipationJoin = new ProjectParticipationJoin();
        projectParticipationJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setCdesRoleName(rs.getString(++columnIndex));
        projectParticipationJoin.setCdesRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        // project_flag of the role is read as an int, whereas several other flags in this row are
        // read as booleans; the getter must match how the DTO stores it.
        projectParticipationJoin.setCdesRoleProjectFlag(JDBCHelper.getInt(rs, ++columnIndex));
        projectParticipationJoin.setOpOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setOpOrganisationName(rs.getString(++columnIndex));
        projectParticipationJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setOrganisationName(rs.getString(++columnIndex));
        projectParticipationJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setOrganisationPersonOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs, ++columnIndex));
        projectParticipationJoin.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs, ++columnIndex));
        projectParticipationJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        projectParticipationJoin.setOrganisationPersonEmailAddress(rs.getString(++columnIndex));
        projectParticipationJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setPersonGivenName(rs.getString(++columnIndex));
        projectParticipationJoin.setPersonSurName(rs.getString(++columnIndex));
        projectParticipationJoin.setPersonVariablesId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setPersonVariablesUserLocale(rs.getString(++columnIndex));
        projectParticipationJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setProjectCode(rs.getString(++columnIndex));
        projectParticipationJoin.setProjectName(rs.getString(++columnIndex));
        projectParticipationJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
        // This setter spans two source lines but consumes exactly one column, the project's
        // with_participants_sub_project_restriction flag at column 24.
        projectParticipationJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper
                .getBoolean(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipantParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipantOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipantInactiveComment(rs.getString(++columnIndex));
        // The participation block here is a subset and reorders the DTO columns: id,
        // organisation_id, mail_flag, comment, customer_id, attachmentEmailAddress, role_id,
        // matching the projectParticipation branch of the union builder rather than the
        // constructor's column order.
        projectParticipationJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        projectParticipationJoin.setProjectParticipationComment(rs.getString(++columnIndex));
        projectParticipationJoin.setProjectParticipationCustomerId(rs.getString(++columnIndex));
        projectParticipationJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(++columnIndex));
        projectParticipationJoin.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        return projectParticipationJoin;
    }

    /**
     * Must equal the 37 columns read by fillProjectParticipationJoinFromResultSet and emitted by
     * both ProjectParticipationJoin select builders.
     */
    public static int getNumberOfProjectParticipationJoinAttributes() {
        return 37;
    }

    /**
     * Reads a ParticipationDeleteJoin row from column 1 in the order of
     * getParticipationDeleteJoinSelectClause; it gathers the entities found when a participation
     * is to be removed, such as attached review tasks, planners, plot templates and review cycle
     * positions.
     */
    public static ParticipationDeleteJoin fillParticipationDeleteJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;

        ParticipationDeleteJoin participationDeleteJoin = new ParticipationDeleteJoin();
        // The attached review task is identified by task_id, not id, and its realm_description is
        // read as text; together they fill columns 1 and 2.
        participationDeleteJoin.setAttachedReviewTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setAttachedReviewTaskRealmDescription(rs.getString(++columnIndex));
        participationDeleteJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setCdesRoleName(rs.getString(++columnIndex));
        participationDeleteJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setDocumentVersionName(rs.getString(++columnIndex));
        participationDeleteJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setObjectCode(rs.getString(++columnIndex));
        participationDeleteJoin.setObjectName(rs.getString(++columnIndex));
        participationDeleteJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setObjectPlannerCode(rs.getString(++columnIndex));
        participationDeleteJoin.setObjectPlannerArea(rs.getString(++columnIndex));
        // Several entities in this join contribute only an id column (object planner position,
        // plot order item template, project participation, notification, plot order listener, node
        // position), so their union branches emit a single NULL when absent.
        participationDeleteJoin.setObjectPlannerPositionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setOrganisationName(rs.getString(++columnIndex));
        participationDeleteJoin.setPlottOrderItemTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setPlottOrderTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setPlottOrderTemplateName(rs.getString(++columnIndex));
        participationDeleteJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setRealmCode(rs.getString(++columnIndex));
        participationDeleteJoin.setRealmName(rs.getString(++columnIndex));
        participationDeleteJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setReviewCycleCellCode(rs.getString(++columnIndex));
        participationDeleteJoin.setReviewCycleCellName(rs.getString(++columnIndex));
        participationDeleteJoin.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setReviewCycleInstanceName(rs.getString(++columnIndex));
        participationDeleteJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
        participationDeleteJoin.setReviewCycleNodeInstanceNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setReviewCycleNodeInstancePlottOrderListenerId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setReviewCycleNodePositionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationDeleteJoin.setSubProjectCode(rs.getString(++columnIndex));
        participationDeleteJoin.setSubProjectName(rs.getString(++columnIndex));
        return participationDeleteJoin;
    }

    /**
     * Must equal the 35 columns read by fillParticipationDeleteJoinFromResultSet and emitted by
     * both ParticipationDeleteJoin select builders.
     */
    public static int getNumberOfParticipationDeleteJoinAttributes() {
        return 35;
    }

    /**
     * Reads a ParticipationInvalidatableJoin row from column 1 in the order of
     * getParticipationInvalidatableJoinSelectClause; at 61 columns it is the widest row layout
     * here, covering objects, planners, notifications, plot orders, review cycles and workflow
     * templates.
     */
    public static ParticipationInvalidatableJoin fillParticipationInvalidatableJoinFromResultSet(ResultSet rs)
            throws SQLException {
        int columnIndex = 0;

        ParticipationInvalidatableJoin participationInvalidatableJoin = new ParticipationInvalidatableJoin();
        participationInvalidatableJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setCdesRoleName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setNetworkName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setObjectCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        // The object list release version is read as an int, so the column must hold a numeric
        // value.
        participationInvalidatableJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++columnIndex));
        participationInvalidatableJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setObjectPlannerCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectPlannerArea(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setObjectReleaseCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setObjectReleaseName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setOrganisationName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlanningNotificationTitle(rs.getString(++columnIndex));
        // The planning notification order has no id column in this row; it is identified by its
        // workflow_entity_id and serial_number, both read as long.
        participationInvalidatableJoin.setPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlanningNotificationOrderSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlottOrderId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlottOrderJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlottOrderTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setPlottOrderTemplateName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setProjectCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setProjectName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setRealmCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setRealmName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
        // For review cycle cells and nodes the position column precedes code and name, so the
        // order is id, position, code, name for cells and id, position, name for nodes; union
        // branches must keep the same order.
        participationInvalidatableJoin.setReviewCycleCellPosition(JDBCHelper.getInt(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleCellCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleCellName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleInstanceName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleInstanceReleasedName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleNodePosition(JDBCHelper.getInt(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCycleNodeListenerName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setReviewCycleNodeListenerPosition(JDBCHelper.getInt(rs, ++columnIndex));
        // The listener's pre-listener flag is read as a boolean, after its id, name and position.
        participationInvalidatableJoin.setReviewCycleNodeListenerIsPreListener(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setReviewCyclePositionTypeName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setSubProjectCode(rs.getString(++columnIndex));
        participationInvalidatableJoin.setSubProjectName(rs.getString(++columnIndex));
        participationInvalidatableJoin.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
        participationInvalidatableJoin.setWorkflowNodeTemplateName(rs.getString(++columnIndex));
        return participationInvalidatableJoin;
    }

    /**
     * Must equal the 61 columns read by fillParticipationInvalidatableJoinFromResultSet and
     * emitted by both ParticipationInvalidatableJoin select builders.
     */
    public static int getNumberOfParticipationInvalidatableJoinAttributes() {
        return 61;
    }

    /**
     * Reads a ParticipationPageSearchJoin row of 15 columns from column 1: role, organisation,
     * organisation person with unit name, person, participant with main flag, and sub project
     * including its int number.
     */
    public static ParticipationPageSearchJoin fillParticipationPageSearchJoinFromResultSet(ResultSet rs)
            throws SQLException {
        int columnIndex = 0;

        ParticipationPageSearchJoin participationPageSearchJoin = new ParticipationPageSearchJoin();
        participationPageSearchJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageSearchJoin.setCdesRoleName(rs.getString(++columnIndex));
        participationPageSearchJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageSearchJoin.setOrganisationName(rs.getString(++columnIndex));
        participationPageSearchJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageSearchJoin.setOrganisationPersonOrganisationalUnitName(rs.getString(++columnIndex));
        participationPageSearchJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageSearchJoin.setPersonGivenName(rs.getString(++columnIndex));
        participationPageSearchJoin.setPersonSurName(rs.getString(++columnIndex));
        participationPageSearchJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageSearchJoin.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationPageSearchJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageSearchJoin.setSubProjectCode(rs.getString(++columnIndex));
        participationPageSearchJoin.setSubProjectName(rs.getString(++columnIndex));
        participationPageSearchJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
        return participationPageSearchJoin;
    }

    /**
     * Must equal the 15 columns read by fillParticipationPageSearchJoinFromResultSet and emitted
     * by both ParticipationPageSearchJoin select builders.
     */
    public static int getNumberOfParticipationPageSearchJoinAttributes() {
        return 15;
    }

    /**
     * Reads a ParticipationPageEditJoin row of 21 columns from column 1 in the order of
     * getParticipationPageEditJoinSelectClause.
     */
    public static ParticipationPageEditJoin fillParticipationPageEditJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;

        ParticipationPageEditJoin participationPageEditJoin = new ParticipationPageEditJoin();
        participationPageEditJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setCdesRoleName(rs.getString(++columnIndex));
        participationPageEditJoin.setConsortiumId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setConsortiumName(rs.getString(++columnIndex));
        // The consortium member contributes two foreign-key columns, consortium_id and
        // organisation_id, rather than an id of its own.
        participationPageEditJoin.setConsortiumMemberConsortiumId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setConsortiumMemberOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setOrganisationName(rs.getString(++columnIndex));
        participationPageEditJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setOrganisationPersonOrganisationalUnitName(rs.getString(++columnIndex));
        participationPageEditJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setPersonGivenName(rs.getString(++columnIndex));
        participationPageEditJoin.setPersonSurName(rs.getString(++columnIndex));
        participationPageEditJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setProjectCode(rs.getString(++columnIndex));
        participationPageEditJoin.setProjectName(rs.getString(++columnIndex));
        participationPageEditJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++columnIndex));
        participationPageEditJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        participationPageEditJoin.setSubProjectCode(rs.getString(++columnIndex));
        participationPageEditJoin.setSubProjectName(rs.getString(++columnIndex));
        participationPageEditJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
        return participationPageEditJoin;
    }

    /**
     * Must equal the 21 columns read by fillParticipationPageEditJoinFromResultSet and emitted by
     * both ParticipationPageEditJoin select builders.
     */
    public static int getNumberOfParticipationPageEditJoinAttributes() {
        return 21;
    }

    /**
     * Reads a ParticipationSelectionJoin row of 11 columns from column 1: role with type,
     * organisation, organisation person id, person names, and the participation id and comment.
     */
    public static ParticipationSelectionJoin fillParticipationSelectionJoinFromResultSet(ResultSet rs)
            throws SQLException {
        int columnIndex = 0;

        ParticipationSelectionJoin participationSelectionJoin = new ParticipationSelectionJoin();
        participationSelectionJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        participationSelectionJoin.setCdesRoleName(rs.getString(++columnIndex));
        participationSelectionJoin.setCdesRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        participationSelectionJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationSelectionJoin.setOrganisationName(rs.getString(++columnIndex));
        participationSelectionJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationSelectionJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        participationSelectionJoin.setPersonGivenName(rs.getString(++columnIndex));
        participationSelectionJoin.setPersonSurName(rs.getString(++columnIndex));
        participationSelectionJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        participationSelectionJoin.setProjectParticipationComment(rs.getString(++columnIndex));
        return participationSelectionJoin;
    }

    /**
     * Must equal the 11 columns read by fillParticipationSelectionJoinFromResultSet and emitted by
     * both ParticipationSelectionJoin select builders.
     */
    public static int getNumberOfParticipationSelectionJoinAttributes() {
        return 11;
    }

    /**
     * Single-id form of the batch lookup; it wraps the id in a one-element list, so the query runs
     * with one placeholder per branch.
     */
    @Override
    public List<ForeignKeyInstance> getReferringInstances(Long id) {
        // The id goes into the list as given; a null id would fail later when the batch form
        // unboxes it for setLong.
        List<Long> idList = new ArrayList<>();
        idList.add(id);
        return getReferringInstances(idList);
    }

    /**
     * Lists every row in other tables, and in this table, whose foreign key points at one of the
     * given participations, one ForeignKeyInstance per referring row. Results of all twenty
     * branches are concatenated with UNION ALL, so a participation referenced from three rows
     * yields three entries. Duplicate ids in the input add placeholders but not rows, because IN
     * tests membership.
     */
    @Override
    public List<ForeignKeyInstance> getReferringInstances(List<Long> ids) {
        // An empty list returns an empty result without touching the database; without this the
        // placeholder list would be "(" and the generated SQL invalid.
        if (ids.size() == 0) {
            return new ArrayList<>();
        }
        // Builds a placeholder list with one "?" per id. For three ids the loop appends "?, "
        // twice and then "?)", giving "(?, ?, ?)"; for one id it gives "(?)". The same string is
        // reused in every branch below.
        String wildcardString = "(";
        for (int n = 0; n < ids.size(); n++) {
            wildcardString += ("?" + (n < ids.size() - 1 ? ", " : ")"));
        }
        // Each branch selects the participation id, the referring row's id and two string
        // placeholders that become the referring entity name and foreign-key attribute, joined on
        // one foreign-key column. With n ids the statement holds 20 × (2 + n) parameters, e.g. 100
        // for three ids. The project_participation branch is a self-join that finds other
        // participations whose as_built_planner_participation_id points at own.id; in the
        // sub-project-restrictions branch the reported id is the project_participation_id column
        // itself.
        String sql = "SELECT own.id, attached_review_cycle_node_position.id, ?, ? FROM project_participation own, attached_review_cycle_node_position WHERE attached_review_cycle_node_position.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, document_task.task_id, ?, ? FROM project_participation own, document_task WHERE document_task.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, document_version_task.task_id, ?, ? FROM project_participation own, document_version_task WHERE document_version_task.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, future_email.id, ?, ? FROM project_participation own, future_email WHERE future_email.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, object_planner.id, ?, ? FROM project_participation own, object_planner WHERE object_planner.planner_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, object_planner_position.id, ?, ? FROM project_participation own, object_planner_position WHERE object_planner_position.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, object_planner_position_release.id, ?, ? FROM project_participation own, object_planner_position_release WHERE object_planner_position_release.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, object_planner_release.id, ?, ? FROM project_participation own, object_planner_release WHERE object_planner_release.planner_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, original_document_order.id, ?, ? FROM project_participation own, original_document_order WHERE original_document_order.document_owner_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, plott_order_item.id, ?, ? FROM project_participation own, plott_order_item WHERE plott_order_item.receiver_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, plott_order_template.id, ?, ? FROM project_participation own, plott_order_template WHERE plott_order_template.plotter_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, project_participant.id, ?, ? FROM project_participation own, project_participant WHERE project_participant.participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, project_participation.id, ?, ? FROM project_participation own, project_participation WHERE project_participation.as_built_planner_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, project_participation_order_step.order_step_id, ?, ? FROM project_participation own, project_participation_order_step WHERE project_participation_order_step.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, project_participation_sub_project_restrictions.project_participation_id, ?, ? FROM project_participation own, project_participation_sub_project_restrictions WHERE project_participation_sub_project_restrictions.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, review_cycle_node_position.id, ?, ? FROM project_participation own, review_cycle_node_position WHERE review_cycle_node_position.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, review_cycle_node_position_released.id, ?, ? FROM project_participation own, review_cycle_node_position_released WHERE review_cycle_node_position_released.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, review_cycle_node_project_participations_notification.notification_id, ?, ? FROM project_participation own, review_cycle_node_project_participations_notification WHERE review_cycle_node_project_participations_notification.project_participation_id = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, review_cycle_status_search.search_id, ?, ? FROM project_participation own, review_cycle_status_search WHERE review_cycle_status_search.projectParticipation = own.id AND own.id IN "
                + wildcardString
                + " UNION ALL SELECT own.id, workflow_node_position.id, ?, ? FROM project_participation own, workflow_node_position WHERE workflow_node_position.project_participation_id = own.id AND own.id IN "
                + wildcardString + " ";

        // performWithPreparedStatement, inherited from the base DAO, prepares the SQL and passes
        // the statement to the action below, whose return value becomes the method result.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ForeignKeyInstance>>() {
            @Override
            public List<ForeignKeyInstance> perform(PreparedStatement statement) throws Exception {
                // Parameters are bound in exactly the order the branches appear in the SQL: for
                // each branch the entity name, then the attribute name, then every id. Adding,
                // removing or reordering a branch in the SQL requires the same change to its
                // binding block here, or names and ids shift into the wrong placeholders.
                int currIndex = 1;
                // These two strings are selected back as columns 3 and 4, so each result row
                // carries the referring entity's name and the attribute that holds the
                // participation id.
                statement.setString(currIndex++, "AttachedReviewCycleNodePosition");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "DocumentTask");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "DocumentVersionTask");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "FutureEmail");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                // The object planner refers to a participation through plannerId, not
                // projectParticipationId, matching the planner_id join column of its branch.
                statement.setString(currIndex++, "ObjectPlanner");
                statement.setString(currIndex++, "plannerId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ObjectPlannerPosition");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ObjectPlannerPositionRelease");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ObjectPlannerRelease");
                statement.setString(currIndex++, "plannerId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                // Original document orders reference the participation as their document owner,
                // and plot order items and templates below as receiver and plotter, so the
                // attribute names differ from the usual projectParticipationId.
                statement.setString(currIndex++, "OriginalDocumentOrder");
                statement.setString(currIndex++, "documentOwnerId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "PlottOrderItem");
                statement.setString(currIndex++, "receiverId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "PlottOrderTemplate");
                statement.setString(currIndex++, "plotterId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ProjectParticipant");
                statement.setString(currIndex++, "participationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                // Names this table itself: the branch reports participations whose
                // asBuiltPlannerParticipationId references one of the given ids.
                statement.setString(currIndex++, "ProjectParticipation");
                statement.setString(currIndex++, "asBuiltPlannerParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ProjectParticipationOrderStep");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ProjectParticipationSubProjectRestrictions");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ReviewCycleNodePosition");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ReviewCycleNodePositionReleased");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "ReviewCycleNodeProjectParticipationsNotification");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                // Here the attribute is projectParticipation, matching the
                // review_cycle_status_search column of that name, and the reported foreign id is
                // search_id.
                statement.setString(currIndex++, "ReviewCycleStatusSearch");
                statement.setString(currIndex++, "projectParticipation");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }
                statement.setString(currIndex++, "WorkflowNodePosition");
                statement.setString(currIndex++, "projectParticipationId");
                for (int n = 0; n < ids.size(); n++) {
                    statement.setLong(currIndex++, ids.get(n));
                }

                // After this block the parameter count equals 20 × (2 + ids.size()), which must
                // match the placeholders in the assembled SQL.
                ResultSet rs = statement.executeQuery();
                List<ForeignKeyInstance> foreignKeyInstances = new ArrayList<>();
                // Columns are read by position: 1 is the participation id, 2 the referring row's
                // id, 3 and 4 the bound entity and attribute names.
                while (rs.next()) {
                    ForeignKeyInstance foreignKeyInstance = new ForeignKeyInstance();
                    foreignKeyInstance.setOwnId(JDBCHelper.getLong(rs, 1));
                    foreignKeyInstance.setForeignId(JDBCHelper.getLong(rs, 2));
                    foreignKeyInstance.setForeignEntity(rs.getString(3));
                    foreignKeyInstance.setForeignKeyAttribute(rs.getString(4));
                    foreignKeyInstances.add(foreignKeyInstance);
                }

                return foreignKeyInstances;
            }
        });
    }

    /**
     * Builds the select list for one branch of a UNION over ParticipationListJoin rows: each
     * entity whose local name is passed contributes its real columns, every other entity
     * contributes the same number of NULLs. This keeps every branch at exactly 55 columns in the
     * reader's order, which both UNION and the positional reader require.
     */
    protected String getSelectClauseForParticipationListJoinUnion(String... localNames) {
        String result = "";
        // Collecting the names into a set makes their order irrelevant and duplicates harmless;
        // names that match none of the entity checks below are ignored without error.
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        // Each block tests one local name and appends either its columns or an equal count of
        // NULLs; the counts must stay identical in both branches. With no names at all the result
        // is 55 NULLs.
        if (localNamesSet.contains("baseOrganisationPerson")) {
            result += "base_organisation_person.id, base_organisation_person.retired_flag";
        } else {
            result += "NULL, NULL";
        }
        // A separator follows every block except the last, so the result has no leading or
        // trailing comma and can be placed directly after SELECT.
        result += ", ";

        if (localNamesSet.contains("baseParticipant")) {
            result += "base_participant.id, base_participant.main_participant_flag, base_participant.inactive_flag";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("network")) {
            result += "network.id, network.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlannerPositionDefinition")) {
            result += "object_planner_position_definition.id, object_planner_position_definition.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlannerRelease")) {
            result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlannerReleasePosition")) {
            result += "object_planner_release_position.id, object_planner_release_position.code, object_planner_release_position.area";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectRelease")) {
            result += "object_release.id, object_release.code, object_release.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectReleasePosition")) {
            result += "object_release_position.id, object_release_position.code, object_release_position.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisationPerson")) {
            result += "organisation_person.id, organisation_person.retired_flag";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        // person.givenName and person.surName are mixed-case column names, used as written here
        // and in the static select clauses.
        if (localNamesSet.contains("person")) {
            result += "person.id, person.givenName, person.surName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("project")) {
            result += "project.id, project.code, project.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("projectParticipation")) {
            result += "project_participation.id, project_participation.invalidated";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("realm")) {
            result += "realm.id, realm.code, realm.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycle")) {
            result += "review_cycle.id, review_cycle.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleCell")) {
            result += "review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleInstanceReleased")) {
            result += "review_cycle_instance_released.id, review_cycle_instance_released.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleNode")) {
            result += "review_cycle_node.id, review_cycle_node.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("subProject")) {
            result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";

        // The final block appends no separator, so the result ends on the last column or NULL;
        // callers add their own whitespace before FROM.
        if (localNamesSet.contains("subProjectPosition")) {
            result += "sub_project_position.id, sub_project_position.code, sub_project_position.name, sub_project_position.number";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }

        return result;
    }

    /**
     * Union select builder for ProjectParticipationJoin rows: same NULL-padding scheme as the list
     * join, producing 37 columns in the order fillProjectParticipationJoinFromResultSet reads.
     * Example: passing only "project" yields 14 NULLs, the five project columns, then 18 NULLs.
     */
    protected String getSelectClauseForProjectParticipationJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name, cdes_role.type_id, cdes_role.project_flag";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("opOrganisation")) {
            result += "op_organisation.id, op_organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        // organisation_person contributes six columns here, including emailAddress in mixed case,
        // so its NULL branch must also hold six NULLs.
        if (localNamesSet.contains("organisationPerson")) {
            result += "organisation_person.id, organisation_person.organisation_id, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag, organisation_person.emailAddress";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("person")) {
            result += "person.id, person.givenName, person.surName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("personVariables")) {
            result += "person_variables.id, person_variables.user_locale";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("project")) {
            result += "project.id, project.code, project.name, project.status, project.with_participants_sub_project_restriction";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("projectParticipant")) {
            result += "project_participant.id, project_participant.participation_id, project_participant.organisation_person_id, project_participant.inactive_flag, project_participant.main_participant_flag, project_participant.inactive_comment";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";

        // The participation block lists seven of its columns in join order, not the DTO order;
        // this order is what the reader expects at columns 31 to 37.
        if (localNamesSet.contains("projectParticipation")) {
            result += "project_participation.id, project_participation.organisation_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.attachmentEmailAddress, project_participation.role_id";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }

        return result;
    }

    /**
     * Union select builder for ParticipationDeleteJoin rows, producing 35 columns in the order
     * fillParticipationDeleteJoinFromResultSet reads; absent entities become NULLs of matching
     * count.
     */
    protected String getSelectClauseForParticipationDeleteJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        // The attached review task block selects task_id and realm_description, so two NULLs stand
        // in when the name is absent.
        if (localNamesSet.contains("attachedReviewTask")) {
            result += "attached_review_task.task_id, attached_review_task.realm_description";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("documentVersion")) {
            result += "document_version.id, document_version.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("object")) {
            result += "object.id, object.code, object.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlanner")) {
            result += "object_planner.id, object_planner.code, object_planner.area";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        // Single-column entities such as this one pad with exactly one NULL; mixing up one- and
        // multi-column counts would shift every later column.
        if (localNamesSet.contains("objectPlannerPosition")) {
            result += "object_planner_position.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("plottOrderItemTemplate")) {
            result += "plott_order_item_template.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("plottOrderTemplate")) {
            result += "plott_order_template.id, plott_order_template.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("projectParticipation")) {
            result += "project_participation.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("realm")) {
            result += "realm.id, realm.code, realm.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleCell")) {
            result += "review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleInstance")) {
            result += "review_cycle_instance.id, review_cycle_instance.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleNode")) {
            result += "review_cycle_node.id, review_cycle_node.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleNodeInstanceNotification")) {
            result += "review_cycle_node_instance_notification.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleNodeInstancePlottOrderListener")) {
            result += "review_cycle_node_instance_plott_order_listener.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleNodePosition")) {
            result += "review_cycle_node_position.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("subProject")) {
            result += "sub_project.id, sub_project.code, sub_project.name";
        } else {
            result += "NULL, NULL, NULL";
        }

        return result;
    }

    /**
     * Union select builder for ParticipationInvalidatableJoin rows, producing 61 columns in the
     * order fillParticipationInvalidatableJoinFromResultSet reads. Example: passing "project" and
     * "realm" yields 31 NULLs, the three project columns, the three realm columns, then 24 NULLs.
     */
    protected String getSelectClauseForParticipationInvalidatableJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("network")) {
            result += "network.id, network.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("object")) {
            result += "object.id, object.code, object.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectListRelease")) {
            result += "object_list_release.id, object_list_release.version";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlanner")) {
            result += "object_planner.id, object_planner.code, object_planner.area";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlannerPositionDefinition")) {
            result += "object_planner_position_definition.id, object_planner_position_definition.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectPlannerRelease")) {
            result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("objectRelease")) {
            result += "object_release.id, object_release.code, object_release.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisationPerson")) {
            result += "organisation_person.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("planningNotification")) {
            result += "planning_notification.id, planning_notification.title";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        // The planning notification order block has no id; its two columns are workflow_entity_id
        // and serial_number, matching the reader.
        if (localNamesSet.contains("planningNotificationOrder")) {
            result += "planning_notification_order.workflow_entity_id, planning_notification_order.serial_number";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("plottOrder")) {
            result += "plott_order.id, plott_order.job_number";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("plottOrderTemplate")) {
            result += "plott_order_template.id, plott_order_template.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("project")) {
            result += "project.id, project.code, project.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("realm")) {
            result += "realm.id, realm.code, realm.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycle")) {
            result += "review_cycle.id, review_cycle.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        // Review cycle cells place position between id and code, four columns in all, so the
        // absent branch emits four NULLs.
        if (localNamesSet.contains("reviewCycleCell")) {
            result += "review_cycle_cell.id, review_cycle_cell.position, review_cycle_cell.code, review_cycle_cell.name";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleInstance")) {
            result += "review_cycle_instance.id, review_cycle_instance.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleInstanceReleased")) {
            result += "review_cycle_instance_released.id, review_cycle_instance_released.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCycleNode")) {
            result += "review_cycle_node.id, review_cycle_node.position, review_cycle_node.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        // The listener block has four columns ending in is_pre_listener, which the reader takes as
        // a boolean.
        if (localNamesSet.contains("reviewCycleNodeListener")) {
            result += "review_cycle_node_listener.id, review_cycle_node_listener.name, review_cycle_node_listener.position, review_cycle_node_listener.is_pre_listener";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("reviewCyclePositionType")) {
            result += "review_cycle_position_type.id, review_cycle_position_type.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("subProject")) {
            result += "sub_project.id, sub_project.code, sub_project.name";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("workflowNodeTemplate")) {
            result += "workflow_node_template.id, workflow_node_template.name";
        } else {
            result += "NULL, NULL";
        }

        return result;
    }

    /**
     * Union select builder for ParticipationPageSearchJoin rows, producing 15 columns for
     * fillParticipationPageSearchJoinFromResultSet; organisation_person contributes its id and
     * organisationalUnitName.
     */
    protected String getSelectClauseForParticipationPageSearchJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisationPerson")) {
            result += "organisation_person.id, organisation_person.organisationalUnitName";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("person")) {
            result += "person.id, person.givenName, person.surName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("projectParticipant")) {
            result += "project_participant.id, project_participant.main_participant_flag";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("subProject")) {
            result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }

        return result;
    }

    /**
     * Union select builder for ParticipationPageEditJoin rows, producing 21 columns for
     * fillParticipationPageEditJoinFromResultSet; the project block has four columns here, ending
     * with with_participants_sub_project_restriction.
     */
    protected String getSelectClauseForParticipationPageEditJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("consortium")) {
            result += "consortium.id, consortium.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("consortiumMember")) {
            result += "consortium_member.consortium_id, consortium_member.organisation_id";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisationPerson")) {
            result += "organisation_person.id, organisation_person.organisationalUnitName";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("person")) {
            result += "person.id, person.givenName, person.surName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("project")) {
            result += "project.id, project.code, project.name, project.with_participants_sub_project_restriction";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("subProject")) {
            result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }

        return result;
    }

    /**
     * Union select builder for ParticipationSelectionJoin rows, producing 11 columns. Example:
     * passing only "person" yields "NULL, NULL, NULL, NULL, NULL, NULL, person.id,
     * person.givenName, person.surName, NULL, NULL".
     */
    protected String getSelectClauseForParticipationSelectionJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name, cdes_role.type_id";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisation")) {
            result += "organisation.id, organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("organisationPerson")) {
            result += "organisation_person.id";
        } else {
            result += "NULL";
        }
        result += ", ";

        if (localNamesSet.contains("person")) {
            result += "person.id, person.givenName, person.surName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";

        if (localNamesSet.contains("projectParticipation")) {
            result += "project_participation.id, project_participation.comment";
        } else {
            result += "NULL, NULL";
        }

        return result;
    }

    /**
     * Refuses DTOs flagged as partial before delegating; fillPreparedStatementFromDto binds all
     * ten columns from the DTO, so fields never read from the database would otherwise be written
     * back as whatever the object holds.
     */
    @Override
    public int update(ProjectParticipation dto) {
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    /**
     * Checks every DTO before any is written: the first partial one throws, and super.updateBatch
     * is not reached, so this call updates nothing in that case.
     */
    @Override
    public int[] updateBatch(Collection<ProjectParticipation> dtos) {
        // An empty collection passes the check and is handed to the base batch update unchanged.
        Iterator<ProjectParticipation> it = dtos.iterator();
        while (it.hasNext()) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException(
                        "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        // Only reached when no DTO in the collection is partial; the per-row update counts come
        // from the base class.
        return super.updateBatch(dtos);
    }

    /**
     * Full ParticipationListJoin select list without aliases, 55 columns in reader order, with a
     * trailing space for appending FROM; it equals the union builder's output when every local
     * name is passed.
     */
    public static String getParticipationListJoinSelectClause() {
        return "base_organisation_person.id, base_organisation_person.retired_flag, base_participant.id, base_participant.main_participant_flag, base_participant.inactive_flag, cdes_role.id, cdes_role.name, network.id, network.name, object_planner_position_definition.id, object_planner_position_definition.name, object_planner_release.id, object_planner_release.code, object_planner_release.area, object_planner_release_position.id, object_planner_release_position.code, object_planner_release_position.area, object_release.id, object_release.code, object_release.name, object_release_position.id, object_release_position.code, object_release_position.name, organisation.id, organisation.name, organisation_person.id, organisation_person.retired_flag, person.id, person.givenName, person.surName, project.id, project.code, project.name, project_participation.id, project_participation.invalidated, realm.id, realm.code, realm.name, review_cycle.id, review_cycle.name, review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name, review_cycle_instance_released.id, review_cycle_instance_released.name, review_cycle_node.id, review_cycle_node.name, sub_project.id, sub_project.code, sub_project.name, sub_project.number, sub_project_position.id, sub_project_position.code, sub_project_position.name, sub_project_position.number ";
    }

    /**
     * Same 55 columns as the unaliased list, each aliased as table_column, e.g. person.givenName
     * AS person_givenName, so the names stay unique when the list is wrapped in a subquery or
     * outer query.
     */
    public static String getPrefixedParticipationListJoinSelectClause() {
        return "base_organisation_person.id AS base_organisation_person_id, base_organisation_person.retired_flag AS base_organisation_person_retired_flag, base_participant.id AS base_participant_id, base_participant.main_participant_flag AS base_participant_main_participant_flag, base_participant.inactive_flag AS base_participant_inactive_flag, cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, network.id AS network_id, network.name AS network_name, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release_position.id AS object_planner_release_position_id, object_planner_release_position.code AS object_planner_release_position_code, object_planner_release_position.area AS object_planner_release_position_area, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release_position.id AS object_release_position_id, object_release_position.code AS object_release_position_code, object_release_position.name AS object_release_position_name, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name, project_participation.id AS project_participation_id, project_participation.invalidated AS project_participation_invalidated, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle.id AS review_cycle_id, review_cycle.name AS review_cycle_name, review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.code AS review_cycle_cell_code, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number, sub_project_position.id AS sub_project_position_id, sub_project_position.code AS sub_project_position_code, sub_project_position.name AS sub_project_position_name, sub_project_position.number AS sub_project_position_number ";
    }

    /**
     * Full ProjectParticipationJoin select list, 37 columns in the order
     * fillProjectParticipationJoinFromResultSet reads.
     */
    public static String getProjectParticipationJoinSelectClause() {
        return "cdes_role.id, cdes_role.name, cdes_role.type_id, cdes_role.project_flag, op_organisation.id, op_organisation.name, organisation.id, organisation.name, organisation_person.id, organisation_person.organisation_id, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag, organisation_person.emailAddress, person.id, person.givenName, person.surName, person_variables.id, person_variables.user_locale, project.id, project.code, project.name, project.status, project.with_participants_sub_project_restriction, project_participant.id, project_participant.participation_id, project_participant.organisation_person_id, project_participant.inactive_flag, project_participant.main_participant_flag, project_participant.inactive_comment, project_participation.id, project_participation.organisation_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.attachmentEmailAddress, project_participation.role_id ";
    }

    /**
     * Aliased form of the ProjectParticipationJoin list; aliases are table name, underscore and
     * column name, keeping mixed case such as organisation_person_emailAddress.
     */
    public static String getPrefixedProjectParticipationJoinSelectClause() {
        return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, cdes_role.type_id AS cdes_role_type_id, cdes_role.project_flag AS cdes_role_project_flag, op_organisation.id AS op_organisation_id, op_organisation.name AS op_organisation_name, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, organisation_person.organisation_id AS organisation_person_organisation_id, organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.retired_flag AS organisation_person_retired_flag, organisation_person.emailAddress AS organisation_person_emailAddress, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person_variables.id AS person_variables_id, person_variables.user_locale AS person_variables_user_locale, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.status AS project_status, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project_participant.id AS project_participant_id, project_participant.participation_id AS project_participant_participation_id, project_participant.organisation_person_id AS project_participant_organisation_person_id, project_participant.inactive_flag AS project_participant_inactive_flag, project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participant.inactive_comment AS project_participant_inactive_comment, project_participation.id AS project_participation_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.role_id AS project_participation_role_id ";
    }

    /**
     * Full ParticipationDeleteJoin select list, 35 columns in reader order; the attached review
     * task columns are task_id and realm_description.
     */
    public static String getParticipationDeleteJoinSelectClause() {
        return "attached_review_task.task_id, attached_review_task.realm_description, cdes_role.id, cdes_role.name, document_version.id, document_version.name, object.id, object.code, object.name, object_planner.id, object_planner.code, object_planner.area, object_planner_position.id, organisation.id, organisation.name, plott_order_item_template.id, plott_order_template.id, plott_order_template.name, project_participation.id, realm.id, realm.code, realm.name, review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name, review_cycle_instance.id, review_cycle_instance.name, review_cycle_node.id, review_cycle_node.name, review_cycle_node_instance_notification.id, review_cycle_node_instance_plott_order_listener.id, review_cycle_node_position.id, sub_project.id, sub_project.code, sub_project.name ";
    }

    /**
     * Aliased form of the ParticipationDeleteJoin list with table_column aliases.
     */
    public static String getPrefixedParticipationDeleteJoinSelectClause() {
        return "attached_review_task.task_id AS attached_review_task_task_id, attached_review_task.realm_description AS attached_review_task_realm_description, cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, document_version.id AS document_version_id, document_version.name AS document_version_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner_position.id AS object_planner_position_id, organisation.id AS organisation_id, organisation.name AS organisation_name, plott_order_item_template.id AS plott_order_item_template_id, plott_order_template.id AS plott_order_template_id, plott_order_template.name AS plott_order_template_name, project_participation.id AS project_participation_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.code AS review_cycle_cell_code, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.name AS review_cycle_instance_name, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_node_instance_notification.id AS review_cycle_node_instance_notification_id, review_cycle_node_instance_plott_order_listener.id AS review_cycle_node_instance_plott_order_listener_id, review_cycle_node_position.id AS review_cycle_node_position_id, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name ";
    }

    /**
     * Full ParticipationInvalidatableJoin select list, 61 columns in reader order.
     */
    public static String getParticipationInvalidatableJoinSelectClause() {
        return "cdes_role.id, cdes_role.name, network.id, network.name, object.id, object.code, object.name, object_list_release.id, object_list_release.version, object_planner.id, object_planner.code, object_planner.area, object_planner_position_definition.id, object_planner_position_definition.name, object_planner_release.id, object_planner_release.code, object_planner_release.area, object_release.id, object_release.code, object_release.name, organisation.id, organisation.name, organisation_person.id, planning_notification.id, planning_notification.title, planning_notification_order.workflow_entity_id, planning_notification_order.serial_number, plott_order.id, plott_order.job_number, plott_order_template.id, plott_order_template.name, project.id, project.code, project.name, realm.id, realm.code, realm.name, review_cycle.id, review_cycle.name, review_cycle_cell.id, review_cycle_cell.position, review_cycle_cell.code, review_cycle_cell.name, review_cycle_instance.id, review_cycle_instance.name, review_cycle_instance_released.id, review_cycle_instance_released.name, review_cycle_node.id, review_cycle_node.position, review_cycle_node.name, review_cycle_node_listener.id, review_cycle_node_listener.name, review_cycle_node_listener.position, review_cycle_node_listener.is_pre_listener, review_cycle_position_type.id, review_cycle_position_type.name, sub_project.id, sub_project.code, sub_project.name, workflow_node_template.id, workflow_node_template.name ";
    }

    /**
     * Aliased form of the ParticipationInvalidatableJoin list with table_column aliases.
     */
    public static String getPrefixedParticipationInvalidatableJoinSelectClause() {
        return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification_order.workflow_entity_id AS planning_notification_order_workflow_entity_id, planning_notification_order.serial_number AS planning_notification_order_serial_number, plott_order.id AS plott_order_id, plott_order.job_number AS plott_order_job_number, plott_order_template.id AS plott_order_template_id, plott_order_template.name AS plott_order_template_name, project.id AS project_id, project.code AS project_code, project.name AS project_name, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle.id AS review_cycle_id, review_cycle.name AS review_cycle_name, review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.position AS review_cycle_cell_position, review_cycle_cell.code AS review_cycle_cell_code, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.name AS review_cycle_instance_name, review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.position AS review_cycle_node_position, review_cycle_node.name AS review_cycle_node_name, review_cycle_node_listener.id AS review_cycle_node_listener_id, review_cycle_node_listener.name AS review_cycle_node_listener_name, review_cycle_node_listener.position AS review_cycle_node_listener_position, review_cycle_node_listener.is_pre_listener AS review_cycle_node_listener_is_pre_listener, review_cycle_position_type.id AS review_cycle_position_type_id, review_cycle_position_type.name AS review_cycle_position_type_name, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, workflow_node_template.id AS workflow_node_template_id, workflow_node_template.name AS workflow_node_template_name ";
    }

    /**
     * Full ParticipationPageSearchJoin select list, 15 columns in reader order.
     */
    public static String getParticipationPageSearchJoinSelectClause() {
        return "cdes_role.id, cdes_role.name, organisation.id, organisation.name, organisation_person.id, organisation_person.organisationalUnitName, person.id, person.givenName, person.surName, project_participant.id, project_participant.main_participant_flag, sub_project.id, sub_project.code, sub_project.name, sub_project.number ";
    }

    /**
     * Aliased form of the ParticipationPageSearchJoin list with table_column aliases.
     */
    public static String getPrefixedParticipationPageSearchJoinSelectClause() {
        return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project_participant.id AS project_participant_id, project_participant.main_participant_flag AS project_participant_main_participant_flag, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
    }

    /**
     * Full ParticipationPageEditJoin select list, 21 columns in reader order.
     */
    public static String getParticipationPageEditJoinSelectClause() {
        return "cdes_role.id, cdes_role.name, consortium.id, consortium.name, consortium_member.consortium_id, consortium_member.organisation_id, organisation.id, organisation.name, organisation_person.id, organisation_person.organisationalUnitName, person.id, person.givenName, person.surName, project.id, project.code, project.name, project.with_participants_sub_project_restriction, sub_project.id, sub_project.code, sub_project.name, sub_project.number ";
    }

    /**
     * Aliased form of the ParticipationPageEditJoin list with table_column aliases.
     */
    public static String getPrefixedParticipationPageEditJoinSelectClause() {
        return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, consortium.id AS consortium_id, consortium.name AS consortium_name, consortium_member.consortium_id AS consortium_member_consortium_id, consortium_member.organisation_id AS consortium_member_organisation_id, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
    }

    /**
     * Full ParticipationSelectionJoin select list, 11 columns in reader order.
     */
    public static String getParticipationSelectionJoinSelectClause() {
        return "cdes_role.id, cdes_role.name, cdes_role.type_id, organisation.id, organisation.name, organisation_person.id, person.id, person.givenName, person.surName, project_participation.id, project_participation.comment ";
    }

    /**
     * Aliased form of the ParticipationSelectionJoin list with table_column aliases.
     */
    public static String getPrefixedParticipationSelectionJoinSelectClause() {
        return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, cdes_role.type_id AS cdes_role_type_id, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project_participation.id AS project_participation_id, project_participation.comment AS project_participation_comment ";
    }

    /**
     * Binds the DTO into parameters 1 to 10 in the column order given to the super constructor,
     * which the base class's generated statements rely on; a change in that order must be mirrored
     * here.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ProjectParticipation projectParticipation)
            throws SQLException {
        // Ids and numeric fields go through JDBCHelper setters, while the three text fields use
        // statement.setString directly.
        JDBCHelper.setLong(statement, 1, projectParticipation.getId());
        JDBCHelper.setLong(statement, 2, projectParticipation.getProjectId());
        JDBCHelper.setLong(statement, 3, projectParticipation.getRoleId());
        JDBCHelper.setBoolean(statement, 4, projectParticipation.getMailFlag());
        statement.setString(5, projectParticipation.getComment());
        statement.setString(6, projectParticipation.getCustomerId());
        JDBCHelper.setLong(statement, 7, projectParticipation.getOrganisationId());
        statement.setString(8, projectParticipation.getAttachmentEmailAddress());
        JDBCHelper.setInt(statement, 9, projectParticipation.getInvalidated());
        JDBCHelper.setLong(statement, 10, projectParticipation.getAsBuiltPlannerParticipationId());
    }

    /**
     * Delegates with the project's id; the project must not be null since its getId is called.
     */
    @Override
    public List<ProjectParticipation> getByProject(final Project project) {
        return getByProject(project.getId());
    }

    /**
     * Returns every participation whose project_id equals the given id, via a one-placeholder
     * equality condition handed to the base class's getListWithCondition.
     */
    @Override
    public List<ProjectParticipation> getByProject(final Long projectId) {
        // SQLValue.INSERT_VALUE marks a bind placeholder, filled by the StatementPreparer below at
        // parameter 1.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // setLong takes a primitive long, so a null projectId fails here with
                // NullPointerException on unboxing.
                statement.setLong(1, projectId);
            }
        });
    }

    /**
     * Delegates with the role's id.
     */
    @Override
    public List<ProjectParticipation> getByRole(final CdesRole cdesRole) {
        return getByRole(cdesRole.getId());
    }

    /**
     * Returns every participation whose role_id equals the given role id; the id must be non-null
     * because setLong unboxes it.
     */
    @Override
    public List<ProjectParticipation> getByRole(final Long cdesRoleId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, cdesRoleId);
            }
        });
    }

    /**
     * Delegates with the organisation's id.
     */
    @Override
    public List<ProjectParticipation> getByOrganisation(final Organisation organisation) {
        return getByOrganisation(organisation.getId());
    }

    /**
     * Returns every participation whose organisation_id equals the given id; the id must be
     * non-null because setLong unboxes it.
     */
    @Override
    public List<ProjectParticipation> getByOrganisation(final Long organisationId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, organisationId);
            }
        });
    }

    /**
     * Delegates with the given participation's own id, finding the participations that name it as
     * their as-built planner participation.
     */
    @Override
    public List<ProjectParticipation> getByAsBuiltPlannerParticipation(final ProjectParticipation projectParticipation) {
        return getByAsBuiltPlannerParticipation(projectParticipation.getId());
    }

    /**
     * Returns every participation whose as_built_planner_participation_id equals the given id; the
     * id must be non-null because setLong unboxes it.
     */
    @Override
    public List<ProjectParticipation> getByAsBuiltPlannerParticipation(final Long projectParticipationId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "as_built_planner_participation_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, projectParticipationId);
            }
        });
    }

    /**
     * Returns participations belonging to any of the given projects using one IN condition. An
     * empty collection returns an empty list at once, since "IN ()" is not valid SQL.
     */
    @Override
    public List<ProjectParticipation> getByProjects(final Collection<Long> projectId) {
        if (projectId.isEmpty()) {
            return new ArrayList<>();
        }
        // The array is sized from the collection and filled in iterator order; the loop advances n
        // alongside the iterator, so three ids fill slots 0, 1 and 2.
        SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
        int n = 0;
        for (Iterator<Long> it = projectId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        // commaParenthesis joins the values into the parenthesised IN list; the values come from
        // getSQLValueForId rather than INSERT_VALUE placeholders.
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

        // No placeholders were created, so the preparer binds nothing; the ids are carried by the
        // condition's SQL values.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same IN-list pattern as getByProjects on the role_id column, returning an empty list for an
     * empty collection.
     */
    @Override
    public List<ProjectParticipation> getByRoles(final Collection<Long> cdesRoleId) {
        if (cdesRoleId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[cdesRoleId.size()];
        int n = 0;
        for (Iterator<Long> it = cdesRoleId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same IN-list pattern on the organisation_id column, returning an empty list for an empty
     * collection.
     */
    @Override
    public List<ProjectParticipation> getByOrganisations(final Collection<Long> organisationId) {
        if (organisationId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
        int n = 0;
        for (Iterator<Long> it = organisationId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same IN-list pattern on the as_built_planner_participation_id column, returning an empty
     * list for an empty collection.
     */
    @Override
    public List<ProjectParticipation> getByAsBuiltPlannerParticipations(final Collection<Long> projectParticipationId) {
        if (projectParticipationId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
        int n = 0;
        for (Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "as_built_planner_participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
