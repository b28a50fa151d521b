/*
 * Maps the object_planner_position table, whose five id columns link a position to a role, a
 * project participation, an object planner and a definition, onto ObjectPlannerPosition DTOs for a
 * generic id-keyed JDBC base class. Static helpers build SELECT column lists, either real columns,
 * aliased columns or NULL placeholders, and matching readers consume those columns by position
 * from a ResultSet. All of these depend on one fixed column order: id, role_id,
 * project_participation_id, object_planner_id, definition_id. Finder methods turn a foreign key,
 * or a collection of them, into an SQLCondition and let the base class run the query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.joinDto.ObjectPlannerPositionJoin;
import at.cdes.impl.dao.GenObjectPlannerPositionDAO;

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
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcObjectPlannerPositionDAO extends AbstrIdDAO<ObjectPlannerPosition>
    implements
        GenObjectPlannerPositionDAO {

    /**
     * The no-argument constructor fixes the table mapping, so subclasses only need to add
     * behaviour on top of it.
     */
    public AbstractJdbcObjectPlannerPositionDAO() {
        // Passes the DTO type, the id column, the table name and the column list to the base
        // class. The order of this array must match the 1 to 5 indexes used in
        // fillDtoFromResultSet and fillPreparedStatementFromDto, or values end up in the wrong
        // fields.
        super(
                ObjectPlannerPosition.class,
                "id",
                "object_planner_position",
                new String[] { "id","role_id","project_participation_id","object_planner_id","definition_id" });
    }

    /**
     * Decodes bytes as UTF-8 and returns null for null input. The checked
     * UnsupportedEncodingException is rethrown unchecked; it cannot occur in practice because
     * every Java platform must support UTF-8.
     */
    private static String getStringWithoutException(final byte[] b) {
        if (b == null)
            return null;
        try {
            return new String(b, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a string as UTF-8. Unlike the decoding helper it has no null guard, so a null
     * argument throws NullPointerException.
     */
    private static byte[] getBytesWithoutException(final String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields five NULL columns in place of this entity's columns, keeping column counts aligned
     * when the entity is absent from a query. With prefix "opp_" the result starts "NULL AS
     * opp_id,NULL AS opp_role_id,...". With a null prefix there are no aliases, just
     * "NULL,NULL,NULL,NULL,NULL ".
     */
    public static String getSelectNullClauseForDto(final String columnNamePrefix) {
           return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
            + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_id")) + ","
            + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_participation_id")) + ","
            + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "object_planner_id")) + ","
            + "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "definition_id")) + " ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("object_planner_position", null);
    }

    public static String getSelectClauseForDto(final String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies each column with the table alias and, if a prefix is given, aliases it. For alias
     * "p" and prefix "x_", the first item becomes "p.id AS x_id". The trailing space lets a caller
     * append "FROM ..." directly.
     */
    public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
            + entityLocalName + ".role_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "role_id")) + ","
            + entityLocalName + ".project_participation_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_participation_id")) + ","
            + entityLocalName + ".object_planner_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "object_planner_id")) + ","
            + entityLocalName + ".definition_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "definition_id")) + " ";
    }

    @Override
    protected ObjectPlannerPosition fillDtoFromResultSet(final ResultSet rs)
            throws SQLException {
        // Columns are read strictly in the order 1 to 5, so the query must select exactly the
        // constructor's column order, for example via getSelectClauseForDto.
        int columnIndex = 0;
        final ObjectPlannerPosition objectPlannerPosition = new ObjectPlannerPosition();
        objectPlannerPosition.setId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPosition.setRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPosition.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPosition.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPosition.setDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        return objectPlannerPosition;
    }

    /**
     * The shared AtomicInteger cursor lets a caller read several entities from one wide joined
     * row. Starting at 0 this reads columns 1 to 5 and leaves the counter at 5, so the next reader
     * begins at column 6. Each call advances the counter by getNumberOfDtoAttributes().
     */
    public static ObjectPlannerPosition fillObjectPlannerPositionFromResultSet(final ResultSet resultSet, final AtomicInteger columnIndex) throws SQLException {
        final ObjectPlannerPosition objectPlannerPosition = new ObjectPlannerPosition();
        objectPlannerPosition.setId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
        objectPlannerPosition.setRoleId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
        objectPlannerPosition.setProjectParticipationId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
        objectPlannerPosition.setObjectPlannerId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
        objectPlannerPosition.setDefinitionId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
        return objectPlannerPosition;
    }

    /**
     * Starts a fresh cursor at 0, so the row's first five columns must be this entity's.
     */
    public static ObjectPlannerPosition fillObjectPlannerPositionFromResultSet(final ResultSet resultSet) throws SQLException {
        return fillObjectPlannerPositionFromResultSet(resultSet, new AtomicInteger(0));
    }

    /**
     * Must equal the number of columns each reader consumes and each select clause emits. Callers
     * use it to skip past this entity's columns when they compute offsets.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }

    /**
     * Reads the five columns in the order of getObjectPlannerPositionJoinSelectClause: role id,
     * role name, planner id, definition id, definition name. The names are read as plain strings,
     * and the ids go through JDBCHelper like the DTO reader.
     */
    public static ObjectPlannerPositionJoin fillObjectPlannerPositionJoinFromResultSet(final ResultSet rs) throws SQLException {
        int columnIndex = 0;
        final ObjectPlannerPositionJoin objectPlannerPositionJoin = new ObjectPlannerPositionJoin();
        objectPlannerPositionJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionJoin.setCdesRoleName(rs.getString(++columnIndex));
        objectPlannerPositionJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        objectPlannerPositionJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
        return objectPlannerPositionJoin;
    }

    /**
     * Matches the five columns emitted by the join select clauses and read by
     * fillObjectPlannerPositionJoinFromResultSet.
     */
    public static int getNumberOfObjectPlannerPositionJoinAttributes() {
        return 5;
    }

    /**
     * Removes every position row of one object planner in a single statement, whatever the role,
     * participation or definition.
     */
    public void deleteByObjectPlannerId(final Long objectPlannerId) {
        final String sql = "DELETE FROM object_planner_position WHERE object_planner_id = ? ";
        this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

            @Override
            public Void perform(final PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // setLong takes a primitive, so a null objectPlannerId fails here with
                // NullPointerException during unboxing, before any SQL runs.
                statement.setLong(currIndex ++, objectPlannerId);

                statement.execute();
                return null;
            }
        });
    }

    /**
     * Always emits five columns in the same order as the join select clause, whichever names are
     * passed, so every branch of a UNION lines up. Relations not named get NULL placeholders. For
     * ("objectPlanner") the result is "NULL, NULL, object_planner.id, NULL, NULL".
     */
    protected String getSelectClauseForObjectPlannerPositionJoinUnion(final String... localNames) {
        String result = "";
        // A set makes repeated names harmless. Names other than the three checked below are
        // ignored, and an empty argument list yields five NULLs.
        final Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }
        // The role and the definition each give two columns (id and name) and the planner gives
        // one, so each NULL branch must keep the same width.
        if (localNamesSet.contains("cdesRole")) {
            result += "cdes_role.id, cdes_role.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectPlanner")) {
            result += "object_planner.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("objectPlannerPositionDefinition")) {
            result += "object_planner_position_definition.id, object_planner_position_definition.name";
        } else {
            result += "NULL, NULL";
        }
        return result;
    }

    @Override
    public int update(final ObjectPlannerPosition dto) {
        // A partial instance, read through a join with only some attributes, would overwrite the
        // missing columns with unset values. It is rejected before the base class builds any
        // statement.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. "
                    + " Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(final Collection<ObjectPlannerPosition> dtos) {
        // The whole collection is checked before anything is written. One partial element rejects
        // the entire batch, so no row is updated, and an empty collection passes straight to the
        // base class.
        for (final Iterator<ObjectPlannerPosition> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException(
                        "Instance is partial, i.e. maybe some of the attributes were not read from the database before. "
                        + " Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    /**
     * Unaliased join columns. Their order is the one fillObjectPlannerPositionJoinFromResultSet
     * reads, and it requires the query to join cdes_role, object_planner and
     * object_planner_position_definition under those table names.
     */
    public static String getObjectPlannerPositionJoinSelectClause() {
        return "cdes_role.id, cdes_role.name, object_planner.id, object_planner_position_definition.id, object_planner_position_definition.name " ;
    }

    /**
     * Same columns and order as the unaliased clause. The aliases keep the result columns apart
     * when several tables with id or name columns are selected together.
     */
    public static String getPrefixedObjectPlannerPositionJoinSelectClause() {
        return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, object_planner.id AS object_planner_id, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name " ;
    }

    /**
     * The parameter indexes 1 to 5 follow the constructor's column list, and the id is bound as
     * the first parameter. This mapping is used when the base class writes rows.
     */
    @Override
    protected void fillPreparedStatementFromDto(final PreparedStatement statement,
            final ObjectPlannerPosition objectPlannerPosition) throws SQLException {
        JDBCHelper.setLong(statement, 1, objectPlannerPosition.getId());
        JDBCHelper.setLong(statement, 2, objectPlannerPosition.getRoleId());
        JDBCHelper.setLong(statement, 3, objectPlannerPosition.getProjectParticipationId());
        JDBCHelper.setLong(statement, 4, objectPlannerPosition.getObjectPlannerId());
        JDBCHelper.setLong(statement, 5, objectPlannerPosition.getDefinitionId());
    }

    /*  < Foreign Entity - One-to-Many - List - By Role
  ==================================================================================================================================  */

    /**   Returns all objectPlannerPositions of the given role. */
    public List<ObjectPlannerPosition> getByRole(final CdesRole cdesRole) {
        // Only the role's id is used, so a role that has not been saved yet (null id) fails in the
        // id overload when it is bound.
        return getByRole(cdesRole.getId());
    }

    /**   Returns all objectPlannerPositions with the given role id. */
    public List<ObjectPlannerPosition> getByRole(final Long cdesRoleId) {
        // INSERT_VALUE marks a placeholder that the preparer below fills as parameter 1.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // A null cdesRoleId throws NullPointerException when unboxed for setLong. It is
                // not translated into an IS NULL query.
                statement.setLong(1, cdesRoleId);
            }
        });
    }


    /*  < Foreign Entity - One-to-Many - List - By Project Participation
  ==================================================================================================================================  */

    /**   Returns all objectPlannerPositions of the given project participation. */
    public List<ObjectPlannerPosition> getByProjectParticipation(final ProjectParticipation projectParticipation) {
        return getByProjectParticipation(projectParticipation.getId());
    }

    /**   Returns all objectPlannerPositions with the given project participation id. */
    public List<ObjectPlannerPosition> getByProjectParticipation(final Long projectParticipationId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // As in the role lookup, this is the single placeholder of the condition, and a
                // null id fails on unboxing.
                statement.setLong(1, projectParticipationId);
            }
        });
    }


    /*  < Foreign Entity - One-to-Many - List - By Object Planner
  ==================================================================================================================================  */

    /**   Returns all objectPlannerPositions of the given object planner. */
    public List<ObjectPlannerPosition> getByObjectPlanner(final ObjectPlanner objectPlanner) {
        return getByObjectPlanner(objectPlanner.getId());
    }

    /**   Returns all objectPlannerPositions with the given object planner id. */
    public List<ObjectPlannerPosition> getByObjectPlanner(final Long objectPlannerId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // This binds the sole placeholder, and a null id throws NullPointerException.
                statement.setLong(1, objectPlannerId);
            }
        });
    }


    /*  < Foreign Entity - One-to-Many - List - By Definition
  ==================================================================================================================================  */

    /**   Returns all objectPlannerPositions of the given definition. */
    public List<ObjectPlannerPosition> getByDefinition(final ObjectPlannerPositionDefinition objectPlannerPositionDefinition) {
        return getByDefinition(objectPlannerPositionDefinition.getId());
    }

    /**   Returns all objectPlannerPositions with the given definition id. */
    public List<ObjectPlannerPosition> getByDefinition(final Long objectPlannerPositionDefinitionId) {
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "definition_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
                // This binds the sole placeholder of the definition_id condition.
                statement.setLong(1, objectPlannerPositionDefinitionId);
            }
        });
    }


    /*  Foreign Entity - One-to-Many - Collections - By Roles  */

    /**   Returns all objectPlannerPositions with one of the given role ids. */
    public List<ObjectPlannerPosition> getByRoles(final Collection<Long> cdesRoleId) {
        // An empty IN () list is not valid SQL, so an empty input returns a new, modifiable empty
        // list without touching the database.
        if (cdesRoleId.isEmpty()) {
            List<ObjectPlannerPosition> emptyList = new ArrayList<ObjectPlannerPosition>();
            return emptyList;
        }
        // One SQLValue is built per element, so duplicates stay in the IN list. That does not
        // change the result, because SQL IN matches a row once.
        final SQLValue[] foreignEntityValues = new SQLValue[cdesRoleId.size()];
        int n = 0;
        for (final Iterator<Long> it = cdesRoleId.iterator(); it.hasNext(); ) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // The preparer binds nothing. The condition carries only the values that getSQLValueForId
        // produced for each id, so no parameter index is involved.
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }


    /*  Foreign Entity - One-to-Many - Collections - By Project Participations  */

    /**   Returns all objectPlannerPositions with one of the given project participation ids. */
    public List<ObjectPlannerPosition> getByProjectParticipations(final Collection<Long> projectParticipationId) {
        // This skips the query for an empty collection, which would otherwise produce an invalid
        // empty IN list.
        if (projectParticipationId.isEmpty()) {
            List<ObjectPlannerPosition> emptyList = new ArrayList<ObjectPlannerPosition>();
            return emptyList;
        }
        final SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
        int n = 0;
        for (final Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        // The IN list has one value per input element, in the collection's iteration order.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }


    /*  Foreign Entity - One-to-Many - Collections - By Object Planners  */

    /**   Returns all objectPlannerPositions with one of the given object planner ids. */
    public List<ObjectPlannerPosition> getByObjectPlanners(final Collection<Long> objectPlannerId) {
        // An empty input returns an empty list at once, because the IN construct needs at least
        // one value.
        if (objectPlannerId.isEmpty()) {
            List<ObjectPlannerPosition> emptyList = new ArrayList<ObjectPlannerPosition>();
            return emptyList;
        }
        final SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
        int n = 0;
        for (final Iterator<Long> it = objectPlannerId.iterator(); it.hasNext(); ) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {

            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }


    /*  Foreign Entity - One-to-Many - Collections - By Definitions  */

    /**   Returns all objectPlannerPositions with one of the given definition ids. */
    public List<ObjectPlannerPosition> getByDefinitions(final Collection<Long> objectPlannerPositionDefinitionId) {
        // The same empty-collection guard as the other collection finders, returning a fresh empty
        // list.
        if (objectPlannerPositionDefinitionId.isEmpty()) {
            List<ObjectPlannerPosition> emptyList = new ArrayList<ObjectPlannerPosition>();
            return emptyList;
        }
        final SQLValue[] foreignEntityValues = new SQLValue[objectPlannerPositionDefinitionId.size()];
        int n = 0;
        for (final Iterator<Long> it = objectPlannerPositionDefinitionId.iterator(); it.hasNext(); ) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            n++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "definition_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {

            // No parameters are bound, because the definition ids are part of the condition
            // itself.
            @Override
            public void fillInsertValues(final PreparedStatement statement) throws SQLException {
            }
        });
    }


}
