/*
 * Maps rows of the object_planner_release table to ObjectPlannerRelease objects and back, on top
 * of the generic id-based DAO base class, which the constructor configures with the table name,
 * key column and an ordered list of eleven columns. That column order is the shared contract: the
 * select-clause builders, fillDtoFromResultSet and fillPreparedStatementFromDto all read or write
 * by position in the same sequence, so changing one requires changing all. Static helpers also
 * build and read two wider join rows, one of 29 columns and one of 42, with matching count methods
 * and UNION-friendly variants that pad absent tables with NULLs. Finder methods filter on one
 * foreign-key column, either with a single bound parameter or with an IN list, and the update
 * paths refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.joinDto.ObjectPlannerPositionReleaseChainJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.impl.dao.GenObjectPlannerReleaseDAO;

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

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so only a subclass can be instantiated; the finders below build their
 * conditions on getTableName() from the base class rather than on a literal table name.
 */
public abstract class AbstractJdbcObjectPlannerReleaseDAO
        extends AbstrIdDAO<ObjectPlannerRelease>
        implements GenObjectPlannerReleaseDAO {

    /**
     * The column array passed here fixes the positional order used everywhere else: position 1 is
     * id and position 11 is changed, and fillPreparedStatementFromDto binds parameters 1 to 11 in
     * this same sequence. The second argument names the key column.
     */
    public AbstractJdbcObjectPlannerReleaseDAO() {
        super(ObjectPlannerRelease.class,
                "id",
                "object_planner_release",
                new String[]{
                        "id",
                        "object_id",
                        "object_planner_id",
                        "review_cycle_instance_id",
                        "planner_id",
                        "code",
                        "area",
                        "digest",
                        "digest_calculator_id",
                        "definition_id",
                        "changed"
                });
    }

    private static String getStringWithoutException(byte[] data) {
        if (null == data) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 should always be available.  This would mean some
            // severe damage in the runtime.
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 should always be available.  This would mean some
            // severe damage in the runtime.
            throw new RuntimeException(e);
        }
    }

    /**
     * Without a prefix this yields eleven bare NULLs, "NULL,NULL,...,NULL ", matching the column
     * count of getSelectClauseForDto so it can occupy the same slots in a select list when no
     * release row is selected.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * With prefix "r_" the list starts "NULL AS r_id,NULL AS r_object_id" and ends "NULL AS
     * r_changed "; the aliases equal those produced by getSelectClauseForDto with the same prefix,
     * so the two lists line up by name as well as by position. The trailing space lets a caller
     * append the next keyword directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planner_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "area")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed")
                + " ";
    }

    /**
     * Qualifies every column with the table name itself, giving
     * "object_planner_release.id,...,object_planner_release.changed ".
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("object_planner_release", null);
    }

    /**
     * For a table aliased in the FROM clause; the alias passed here must be the one used there, or
     * the database cannot resolve the qualified columns.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Example: ("r", "r_") yields "r.id AS r_id,r.object_id AS r_object_id,...,r.changed AS
     * r_changed ". The column sequence is the one fillDtoFromResultSet and
     * fillObjectPlannerReleaseFromResultSet expect, so a query built from this list can be read
     * back positionally.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + "," + entityLocalName + ".object_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_id")
                + "," + entityLocalName + ".object_planner_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id")
                + "," + entityLocalName + ".review_cycle_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id")
                + "," + entityLocalName + ".planner_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planner_id")
                + "," + entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code")
                + "," + entityLocalName + ".area" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "area")
                + "," + entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest")
                + "," + entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id")
                + "," + entityLocalName + ".definition_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id")
                + "," + entityLocalName + ".changed" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed")
                + " ";
    }

    /**
     * Reads strictly by position, starting at column 1, so the result set must begin with the
     * eleven columns in constructor order; one extra leading column would shift every value into
     * the wrong field.
     */
    @Override
    protected ObjectPlannerRelease fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Pre-incremented before each read, so the first read uses index 1, JDBC column indices
        // being 1-based.
        int columnIndex = 0;
        ObjectPlannerRelease objectPlannerRelease = new ObjectPlannerRelease();
        objectPlannerRelease.setId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerRelease.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerRelease.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerRelease.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerRelease.setPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        // code, area and digest are read as plain strings; every other column goes through a
        // JDBCHelper long or int reader.
        objectPlannerRelease.setCode(rs.getString(++columnIndex));
        objectPlannerRelease.setArea(rs.getString(++columnIndex));
        objectPlannerRelease.setDigest(rs.getString(++columnIndex));
        objectPlannerRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerRelease.setDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerRelease.setChanged(JDBCHelper.getInt(rs, ++columnIndex));

        return objectPlannerRelease;
    }

    /**
     * Static variant that shares a cursor with the caller: columnIndex holds the last column
     * already consumed and is left at the last column this method read. Starting at 0 it reads
     * columns 1 to 11 and leaves 11; starting at 11, after another entity took the first eleven
     * columns, it reads 12 to 22. The AtomicInteger serves as a mutable int that outlives the
     * call, so several readers can be chained over one wide row.
     */
    public static ObjectPlannerRelease fillObjectPlannerReleaseFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ObjectPlannerRelease objectPlannerRelease = new ObjectPlannerRelease();
        // incrementAndGet advances before reading, so the value passed in must be the index of the
        // column just before this entity's first column, not the first column itself.
        objectPlannerRelease.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setObjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setCode(rs.getString(columnIndex.incrementAndGet()));
        objectPlannerRelease.setArea(rs.getString(columnIndex.incrementAndGet()));
        objectPlannerRelease.setDigest(rs.getString(columnIndex.incrementAndGet()));
        objectPlannerRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setDefinitionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectPlannerRelease.setChanged(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));

        return objectPlannerRelease;
    }

    /**
     * Convenience form for a row that starts with this entity; it begins at 0 and discards the
     * final cursor position.
     */
    public static ObjectPlannerRelease fillObjectPlannerReleaseFromResultSet(ResultSet rs) throws SQLException {
        return fillObjectPlannerReleaseFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must stay equal to the number of reads in the fill methods and to the entries in the
     * constructor's column array; a caller can add it to a running column offset to step past this
     * entity in a wide row.
     */
    public static int getNumberOfDtoAttributes() {
        return 11;
    }


    /**
     * Reads a 29-column row positionally, in the order of
     * getObjectPlannerPositionReleaseChainJoinSelectClause and of the matching union builder:
     * network (2), object list release (2), planner definition (3), position definition (2),
     * planner release (5), object release (4), project (4), released review cycle instance (2),
     * sub project (5), that is 2+2+3+2+5+4+4+2+5 = 29.
     */
    public static ObjectPlannerPositionReleaseChainJoin fillObjectPlannerPositionReleaseChainJoinFromResultSet(ResultSet rs) throws SQLException {
        // A local counter, unlike the AtomicInteger variant: this reader always starts at column 1
        // and cannot be chained after another entity in the same row.
        int columnIndex = 0;
        ObjectPlannerPositionReleaseChainJoin objectPlannerPositionReleaseChainJoin = new ObjectPlannerPositionReleaseChainJoin();
        objectPlannerPositionReleaseChainJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setNetworkName(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectListReleaseSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerDefinitionName(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerDefinitionProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
        // Only five of the release's eleven columns take part in this join: id, code, area,
        // object_id and review_cycle_instance_id, at columns 10 to 14.
        objectPlannerPositionReleaseChainJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectReleaseCode(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectReleaseName(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setProjectCode(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setProjectName(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setProjectNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setReviewCycleInstanceReleasedName(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionReleaseChainJoin.setSubProjectCode(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setSubProjectName(rs.getString(++columnIndex));
        objectPlannerPositionReleaseChainJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        // Column 29, the last one, is sub_project.number, read as an int.
        objectPlannerPositionReleaseChainJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));

        return objectPlannerPositionReleaseChainJoin;
    }

    /**
     * Equals the number of reads in fillObjectPlannerPositionReleaseChainJoinFromResultSet and the
     * number of entries in both select clauses for this join.
     */
    public static int getNumberOfObjectPlannerPositionReleaseChainJoinAttributes() {
        return 29;
    }


    /**
     * Reads a 42-column row by position, matching getObjectPlannerReleaseObjectJoinSelectClause:
     * object (1), object list release (7), object planner (10), object planner release (11),
     * object release (13), that is 1+7+10+11+13 = 42.
     */
    public static ObjectPlannerReleaseObjectJoin fillObjectPlannerReleaseObjectJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ObjectPlannerReleaseObjectJoin objectPlannerReleaseObjectJoin = new ObjectPlannerReleaseObjectJoin();
        // Column 1 is the object's id alone; the object list release occupies columns 2 to 8.
        objectPlannerReleaseObjectJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseDigest(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectListReleaseSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
        // Columns 9 to 18 come from object_planner; inactive is read as a boolean and
        // as_built_reference as a long.
        objectPlannerReleaseObjectJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerCode(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerArea(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
        // Columns 19 to 29 are the full planner release, in the same order as the constructor's
        // column list.
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseDigest(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
        // Columns 30 to 42 come from object_release; the two stretch values are read as doubles
        // and inactive_flag as a boolean.
        objectPlannerReleaseObjectJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseCode(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseName(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseComment(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseDigest(rs.getString(++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
        objectPlannerReleaseObjectJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));

        return objectPlannerReleaseObjectJoin;
    }

    /**
     * Equals the number of reads in fillObjectPlannerReleaseObjectJoinFromResultSet.
     */
    public static int getNumberOfObjectPlannerReleaseObjectJoinAttributes() {
        return 42;
    }


    /**
     * Builds the 29-column select list for one branch of a UNION over the chain join. Each table
     * group is emitted either with its real columns or with the same number of NULLs, so every
     * branch yields the same column count in the same positions and the positional reader works on
     * the combined result. Example: passing only "network" yields "network.id, network.name, NULL,
     * NULL, ..." with 27 NULLs after the two real columns.
     */
    protected String getSelectClauseForObjectPlannerPositionReleaseChainJoinUnion(String... localNames) {
        String result = "";
        // A set makes repeated names harmless; names are matched exactly, so callers must use
        // these camel-case spellings, and a name that matches no group is ignored.
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }
        // Keys are camel-case while the emitted references use snake-case table names, so the FROM
        // part of the branch must expose those table names without other aliases.
        if (localNamesSet.contains("network")) {
            result += "network.id, network.name";
        } else {
            result += "NULL, NULL";
        }
        // A separator is added between groups whatever each group produced, so the list never has
        // a leading or trailing comma.
        result += ", ";
        if (localNamesSet.contains("objectListRelease")) {
            result += "object_list_release.id, object_list_release.sub_project_id";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectPlannerDefinition")) {
            result += "object_planner_definition.id, object_planner_definition.name, object_planner_definition.project_id";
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
        // Five release columns, in the order the chain-join reader expects: id, code, area,
        // object_id, review_cycle_instance_id.
        if (localNamesSet.contains("objectPlannerRelease")) {
            result += "object_planner_release.id, object_planner_release.code, object_planner_release.area, object_planner_release.object_id, object_planner_release.review_cycle_instance_id";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectRelease")) {
            result += "object_release.id, object_release.code, object_release.name, object_release.object_list_release_id";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("project")) {
            result += "project.id, project.code, project.name, project.network_id";
        } else {
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("reviewCycleInstanceReleased")) {
            result += "review_cycle_instance_released.id, review_cycle_instance_released.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("subProject")) {
            result += "sub_project.id, sub_project.code, sub_project.name, sub_project.project_id, sub_project.number";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL";
        }
        // Unlike the static select clauses, the result carries no trailing space; the caller
        // supplies the whitespace before the next keyword.
        return result;
    }

    /**
     * Same scheme for the 42-column release-object join: groups of 1, 7, 10, 11 and 13 columns,
     * each replaced by the same number of NULLs when its key (object, objectListRelease,
     * objectPlanner, objectPlannerRelease, objectRelease) is absent. Passing no names at all
     * yields 42 NULLs.
     */
    protected String getSelectClauseForObjectPlannerReleaseObjectJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }
        // A set lookup, so the order of the names passed in has no effect; the group order is
        // always the one fixed below.
        if (localNamesSet.contains("object")) {
            result += "object.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectListRelease")) {
            result += "object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectPlanner")) {
            result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectPlannerRelease")) {
            // These eleven columns follow the constructor order, so they line up with the release
            // fields read at positions 19 to 29 by
            // fillObjectPlannerReleaseObjectJoinFromResultSet.
            result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectRelease")) {
            result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }
        return result;
    }

    /**
     * Refuses instances flagged as partial before anything reaches the database;
     * fillPreparedStatementFromDto binds every one of the eleven columns from the object, so
     * attributes that were never loaded would otherwise be written as they stand.
     */
    @Override
    public int update(ObjectPlannerRelease dto) {
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    /**
     * Checks the whole collection first, so one partial element rejects the entire batch before
     * any row is sent; an empty collection passes straight to the base class.
     */
    @Override
    public int[] updateBatch(Collection<ObjectPlannerRelease> dtos) {
        Iterator<ObjectPlannerRelease> it = dtos.iterator();
        while (it.hasNext()) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }


    /**
     * Unaliased 29-column list in reader order, ending in a space so FROM can follow directly.
     * Several result columns share labels such as id, which does no harm because the reader goes
     * by position.
     */
    public static String getObjectPlannerPositionReleaseChainJoinSelectClause() {
        return "network.id, network.name, object_list_release.id, object_list_release.sub_project_id, object_planner_definition.id, object_planner_definition.name, object_planner_definition.project_id, object_planner_position_definition.id, object_planner_position_definition.name, object_planner_release.id, object_planner_release.code, object_planner_release.area, object_planner_release.object_id, object_planner_release.review_cycle_instance_id, object_release.id, object_release.code, object_release.name, object_release.object_list_release_id, project.id, project.code, project.name, project.network_id, review_cycle_instance_released.id, review_cycle_instance_released.name, sub_project.id, sub_project.code, sub_project.name, sub_project.project_id, sub_project.number ";
    }

    /**
     * Same columns and order, each aliased as table_column, e.g. "project.network_id AS
     * project_network_id", which gives every result column a distinct label.
     */
    public static String getPrefixedObjectPlannerPositionReleaseChainJoinSelectClause() {
        return "network.id AS network_id, network.name AS network_name, object_list_release.id AS object_list_release_id, object_list_release.sub_project_id AS object_list_release_sub_project_id, object_planner_definition.id AS object_planner_definition_id, object_planner_definition.name AS object_planner_definition_name, object_planner_definition.project_id AS object_planner_definition_project_id, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.object_list_release_id AS object_release_object_list_release_id, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.network_id AS project_network_id, review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.project_id AS sub_project_project_id, sub_project.number AS sub_project_number ";
    }

    /**
     * Unaliased 42-column list that matches fillObjectPlannerReleaseObjectJoinFromResultSet
     * position by position.
     */
    public static String getObjectPlannerReleaseObjectJoinSelectClause() {
        return "object.id, object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id, object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed, object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id ";
    }

    /**
     * Aliased form of the same 42 columns, e.g. "object.id AS object_id" and
     * "object_planner_release.object_id AS object_planner_release_object_id", so all labels
     * differ.
     */
    public static String getPrefixedObjectPlannerReleaseObjectJoinSelectClause() {
        return "object.id AS object_id, object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_list_release.sub_project_id AS object_list_release_sub_project_id, object_list_release.object_list_id AS object_list_release_object_list_id, object_list_release.digest AS object_list_release_digest, object_list_release.digest_calculator_id AS object_list_release_digest_calculator_id, object_list_release.signature_id AS object_list_release_signature_id, object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference, object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed, object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id ";
    }

    /**
     * Binds parameters 1 to 11 in constructor column order, starting with the id; the base class
     * builds the statement these indices belong to, so the constructor's array and these indices
     * must change together.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ObjectPlannerRelease objectPlannerRelease) throws SQLException {
        JDBCHelper.setLong(statement, 1, objectPlannerRelease.getId());
        JDBCHelper.setLong(statement, 2, objectPlannerRelease.getObjectId());
        JDBCHelper.setLong(statement, 3, objectPlannerRelease.getObjectPlannerId());
        JDBCHelper.setLong(statement, 4, objectPlannerRelease.getReviewCycleInstanceId());
        JDBCHelper.setLong(statement, 5, objectPlannerRelease.getPlannerId());
        // Strings are bound directly with setString; the id columns and changed go through
        // JDBCHelper.
        statement.setString(6, objectPlannerRelease.getCode());
        statement.setString(7, objectPlannerRelease.getArea());
        statement.setString(8, objectPlannerRelease.getDigest());
        JDBCHelper.setLong(statement, 9, objectPlannerRelease.getDigestCalculatorId());
        JDBCHelper.setLong(statement, 10, objectPlannerRelease.getDefinitionId());
        JDBCHelper.setInt(statement, 11, objectPlannerRelease.getChanged());
    }

    /**
     * Delegates with the release's id, which is matched against the object_id column; a null
     * argument throws NullPointerException at getId().
     */
    @Override
    public List<ObjectPlannerRelease> getByObject(ObjectRelease objectRelease) {
        return getByObject(objectRelease.getId());
    }

    /**
     * Builds an equality condition on object_id with a single placeholder (INSERT_VALUE), which
     * the anonymous StatementPreparer fills at index 1. setLong takes a primitive, so the Long is
     * auto-unboxed and a null id raises NullPointerException rather than matching NULL rows.
     */
    @Override
    public List<ObjectPlannerRelease> getByObject(final Long objectReleaseId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, objectReleaseId);
            }
        });
    }

    /**
     * Delegates with the planner's id, matched against object_planner_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByObjectPlanner(ObjectPlanner objectPlanner) {
        return getByObjectPlanner(objectPlanner.getId());
    }

    /**
     * Same single-placeholder pattern as getByObject, on object_planner_id; a null id fails at
     * unboxing.
     */
    @Override
    public List<ObjectPlannerRelease> getByObjectPlanner(final Long objectPlannerId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, objectPlannerId);
            }
        });
    }

    /**
     * Delegates with the id of a ReviewCycleInstanceReleased, matched against
     * review_cycle_instance_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByReviewCycleInstance(ReviewCycleInstanceReleased reviewCycleInstanceReleased) {
        return getByReviewCycleInstance(reviewCycleInstanceReleased.getId());
    }

    /**
     * Same single-placeholder pattern, on review_cycle_instance_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByReviewCycleInstance(final Long reviewCycleInstanceReleasedId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCycleInstanceReleasedId);
            }
        });
    }

    /**
     * The planner_id column is matched against a ProjectParticipation id.
     */
    @Override
    public List<ObjectPlannerRelease> getByPlanner(ProjectParticipation projectParticipation) {
        return getByPlanner(projectParticipation.getId());
    }

    /**
     * Same single-placeholder pattern, on planner_id; a null id fails at unboxing.
     */
    @Override
    public List<ObjectPlannerRelease> getByPlanner(final Long projectParticipationId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planner_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, projectParticipationId);
            }
        });
    }

    /**
     * Delegates with the calculator's id, matched against digest_calculator_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByDigestCalculator(DigestCalculator digestCalculator) {
        return getByDigestCalculator(digestCalculator.getId());
    }

    /**
     * Same single-placeholder pattern, on digest_calculator_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByDigestCalculator(final Long digestCalculatorId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, digestCalculatorId);
            }
        });
    }

    /**
     * Delegates with the definition's id, matched against definition_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByDefinition(ObjectPlannerDefinition objectPlannerDefinition) {
        return getByDefinition(objectPlannerDefinition.getId());
    }

    /**
     * Same single-placeholder pattern, on definition_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByDefinition(final Long objectPlannerDefinitionId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "definition_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, objectPlannerDefinitionId);
            }
        });
    }

    /**
     * Returns a fresh empty list without querying when no ids are given, since an IN list needs at
     * least one value. Otherwise each id becomes an SQL value through getSQLValueForId and the
     * values are joined in parentheses for an IN condition on object_id. The preparer binds
     * nothing, so those values must stand in the statement on their own. Duplicate ids only repeat
     * in the list and do not duplicate returned rows.
     */
    @Override
    public List<ObjectPlannerRelease> getByObjects(Collection<Long> objectReleaseId) {
        if (objectReleaseId.isEmpty()) return new ArrayList<ObjectPlannerRelease>();
        // Sized from the collection, so the loop fills every slot exactly once in iteration order.
        SQLValue[] foreignEntityValues = new SQLValue[objectReleaseId.size()];
        int n = 0;
        Iterator<Long> it = objectReleaseId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same as getByObjects, but the IN condition is on object_planner_id; an empty collection
     * returns an empty list without a query.
     */
    @Override
    public List<ObjectPlannerRelease> getByObjectPlanners(Collection<Long> objectPlannerId) {
        if (objectPlannerId.isEmpty()) return new ArrayList<ObjectPlannerRelease>();
        SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
        int n = 0;
        Iterator<Long> it = objectPlannerId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same as getByObjects, on review_cycle_instance_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByReviewCycleInstances(Collection<Long> reviewCycleInstanceReleasedId) {
        if (reviewCycleInstanceReleasedId.isEmpty()) return new ArrayList<ObjectPlannerRelease>();
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleInstanceReleasedId.size()];
        int n = 0;
        Iterator<Long> it = reviewCycleInstanceReleasedId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same as getByObjects, on planner_id, with ProjectParticipation ids.
     */
    @Override
    public List<ObjectPlannerRelease> getByPlanners(Collection<Long> projectParticipationId) {
        if (projectParticipationId.isEmpty()) return new ArrayList<ObjectPlannerRelease>();
        SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
        int n = 0;
        Iterator<Long> it = projectParticipationId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same as getByObjects, on digest_calculator_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByDigestCalculators(Collection<Long> digestCalculatorId) {
        if (digestCalculatorId.isEmpty()) return new ArrayList<ObjectPlannerRelease>();
        SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
        int n = 0;
        Iterator<Long> it = digestCalculatorId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same as getByObjects, on definition_id.
     */
    @Override
    public List<ObjectPlannerRelease> getByDefinitions(Collection<Long> objectPlannerDefinitionId) {
        if (objectPlannerDefinitionId.isEmpty()) return new ArrayList<ObjectPlannerRelease>();
        SQLValue[] foreignEntityValues = new SQLValue[objectPlannerDefinitionId.size()];
        int n = 0;
        Iterator<Long> it = objectPlannerDefinitionId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "definition_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
