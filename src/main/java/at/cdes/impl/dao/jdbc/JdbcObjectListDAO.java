/*
 * Maps rows of the object_list table, which hold an id, an integer version and a sub project id,
 * to ObjectList objects on top of the AbstrIdDAO base. The base calls fillDtoFromResultSet for
 * each row read and fillPreparedStatementFromDto for each object written. The sub project finders
 * build a condition on sub_project_id and let the base run it. Static select-clause builders and
 * row readers allow this table's three columns to be read from a joined query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.SubProject;
import at.cdes.impl.dao.ObjectListDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectListDAO extends AbstrIdDAO<ObjectList> implements ObjectListDAO {

    /**
     * The id property is "id", and the column order id, version, sub_project_id is the order that
     * every reader, writer and select clause below follows.
     */
    public JdbcObjectListDAO() {
        super(ObjectList.class, "id", "object_list", new String[]{"id", "version", "sub_project_id"});
    }

    /**
     * Decodes UTF-8 bytes and returns null for null. The encoding always exists, so the checked
     * exception is rethrown unchecked.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per column in select-clause order. With prefix "ol_" it gives "NULL AS
     * ol_id,NULL AS ol_version,NULL AS ol_sub_project_id ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "version")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id")
                + " ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("object_list", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * With alias "o" and prefix "p_" this gives "o.id AS p_id,o.version AS
     * p_version,o.sub_project_id AS p_sub_project_id ".
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                + entityLocalName + ".version" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "version") + ","
                + entityLocalName + ".sub_project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + " ";
    }

    @Override
    protected ObjectList fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ObjectList objectList = new ObjectList();
        objectList.setId(JDBCHelper.getLong(rs, ++columnIndex));
        // Unlike the two id columns, the version column is read with getInt, and it is bound with
        // setInt on write.
        objectList.setVersion(JDBCHelper.getInt(rs, ++columnIndex));
        objectList.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        return objectList;
    }

    /**
     * Advances the shared counter by three. Starting at 2, it reads columns 3 to 5 and leaves the
     * counter at 5 for the next reader.
     */
    public static ObjectList fillObjectListFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ObjectList objectList = new ObjectList();
        objectList.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        objectList.setVersion(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        objectList.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return objectList;
    }

    public static ObjectList fillObjectListFromResultSet(ResultSet rs) throws SQLException {
        return fillObjectListFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() { return 3; }

    @Override
    public int update(ObjectList dto) {
        // Partial instances are refused before the base update, since all three columns would be
        // bound from the object.
        if (dto.isOnlyPartialInstance()) 
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<ObjectList> dtos) {
        // The whole batch is checked first, so one partial instance stops it before any object is
        // passed on.
        for (Iterator<ObjectList> it = dtos.iterator(); it.hasNext(); ) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

	@Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ObjectList objectList) throws SQLException {
        JDBCHelper.setLong(statement, 1, objectList.getId());
        JDBCHelper.setInt(statement, 2, objectList.getVersion());
        JDBCHelper.setLong(statement, 3, objectList.getSubProjectId());
    }

    @Override
    public List<ObjectList> getBySubProject(SubProject subProject) {
        return getBySubProject(subProject.getId());
    }

    @Override
    public List<ObjectList> getBySubProject(final Long subProjectId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "sub_project_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
					// Binds the sub project id at parameter 1 for the INSERT_VALUE placeholder. A
					// null id fails on unboxing.
					statement.setLong(1, subProjectId);
                }
            }
        );
    }

    @Override
    public List<ObjectList> getBySubProjects(Collection<Long> subProjectId) {
        // Returns a new empty list for no ids without running a query, as an empty IN list is not
        // valid SQL.
        if (subProjectId.isEmpty()) {
            return new ArrayList<>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
        int n = 0;
        for (java.util.Iterator<Long> it = subProjectId.iterator(); it.hasNext(); )
            foreignEntityValues[n++] = getSQLValueForId(it.next());
        SQLCondition cond = SQLCondition.in(
                SQLValue.tableColumn(getTableName(), "sub_project_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));
        // The ids are placed into the IN condition through getSQLValueForId, so the preparer has
        // no parameters to bind.
        return getListWithCondition(cond, 
            new StatementPreparer() {
                @Override
                public void fillInsertValues(PreparedStatement statement) throws SQLException {
                }
            }
        );
    }
}
