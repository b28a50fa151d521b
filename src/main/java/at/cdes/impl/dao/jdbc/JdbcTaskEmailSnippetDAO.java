/*
 * Maps task_email_snippet rows, which link email snippets to tasks with a type, to
 * TaskEmailSnippet objects and back over JDBC, on top of AbstrIdDAO. The constructor's column list
 * fixes the order email_snippet_id, task_id, type. The select-clause builders, the result-set
 * readers and the statement filler all depend on that order, so they must change together. Static
 * helpers let other queries select these columns inside joins and read them from a shared row
 * through a common column counter. Updates reject partially loaded objects, and lookups filter by
 * either foreign key, for one id or for a collection of ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.impl.dao.TaskEmailSnippetDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcTaskEmailSnippetDAO extends AbstrIdDAO<TaskEmailSnippet> implements TaskEmailSnippetDAO
{
    public JdbcTaskEmailSnippetDAO()
    {
        // The position of each column name here is the parameter index in
        // fillPreparedStatementFromDto and the result column in fillDtoFromResultSet.
        super(TaskEmailSnippet.class, "emailSnippetId", "task_email_snippet", new String[] {"email_snippet_id","task_id","type"});
    }

    /**
     * Turns UTF-8 bytes into a String and passes null through as null. UTF-8 support is required
     * on every Java platform, so the catch only converts the checked exception.
     */
    private static String getStringWithoutException(byte[] data)  {
        if (data == null) return null;
        try {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); // should never happen
        }
    }

    /**
     * Same UTF-8 conversion in the other direction; a null argument throws NullPointerException
     * instead of returning null.
     */
    private static byte[] getBytesWithoutException(String s)  {
        try {
            return s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e); // should never happen
        }
    }

    public static String getSelectNullClauseForDto()
    {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Gives three NULLs in the select-clause order, so a query that has no snippet link to select
     * still provides the columns the readers count on. Prefix "t_" gives "NULL AS
     * t_email_snippet_id,NULL AS t_task_id,NULL AS t_type ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix)
    {
        return
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "email_snippet_id")) + "," +  // SQL Column "email_snippet_id"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "task_id")) + "," +  // SQL Column "task_id"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "type")) + " " +  // SQL Column "type"
            "";
    }

    public static String getSelectClauseForDto()
    {
        return getSelectClauseForDto("task_email_snippet", null);
    }

    public static String getSelectClauseForDto(String entityLocalName)
    {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Prefixes each column with entityLocalName and aliases it only when columnNamePrefix is not
     * null. For example, ("tes", null) yields "tes.email_snippet_id,tes.task_id,tes.type " with a
     * trailing space for appending further SQL.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix)
    {
        return
            entityLocalName + ".email_snippet_id" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "email_snippet_id")) + "," +  // SQL Column "email_snippet_id"
            entityLocalName + ".task_id" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "task_id")) + "," +  // SQL Column "task_id"
            entityLocalName + ".type" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "type")) + " " +  // SQL Column "type"
            "";
    }

    @Override
    protected TaskEmailSnippet fillDtoFromResultSet(ResultSet rs) throws SQLException
    {
        // Starting at 0 and pre-incrementing reads columns 1, 2 and 3, matching JDBC's one-based
        // indexes and the constructor order.
        int columnIndex = 0;
        TaskEmailSnippet dto = new TaskEmailSnippet();
        dto.setEmailSnippetId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        // type is read as an int through JDBCHelper, unlike the two long id columns before it.
        dto.setType(JDBCHelper.getInt(rs, ++columnIndex));
        return dto;
    }

    /**
     * Consumes three columns after the counter's current value and leaves it on the last one read,
     * so readers for other entities in a joined row can continue from there. A counter at 5 reads
     * columns 6, 7 and 8 and ends at 8.
     */
    public static TaskEmailSnippet fillTaskEmailSnippetFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException
    {
        TaskEmailSnippet dto = new TaskEmailSnippet();
        dto.setEmailSnippetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); //-->getemail_snippet_id
        dto.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); //-->gettask_id
        dto.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet())); //-->gettype
        return dto;
    }

    public static TaskEmailSnippet fillTaskEmailSnippetFromResultSet(ResultSet rs) throws SQLException
    {
        // A new counter at 0 makes this read columns 1 to 3 of the row.
        return fillTaskEmailSnippetFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes()
    {
        // Equals the column count of the select clauses and readers; callers use it to step past
        // this entity's columns in a combined row.
        return 3;
    }


    @Override
    public int update(TaskEmailSnippet dto) {
        // A partial instance is refused before delegating, because the statement filler binds all
        // three columns from the object regardless of which were loaded.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException(
                "Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int [] updateBatch(Collection<TaskEmailSnippet> dtos) {
        // The whole collection is checked first, so a single partial instance stops the batch
        // before anything reaches the superclass.
        for (TaskEmailSnippet dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException(
                    "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
                    + "Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement preparedStatement, TaskEmailSnippet dto) throws SQLException
    {
        // Indexes 1 to 3 match the constructor's column order, with type bound as an int and the
        // two ids as longs.
        JDBCHelper.setLong(preparedStatement, 1, dto.getEmailSnippetId());
        JDBCHelper.setLong(preparedStatement, 2, dto.getTaskId());
        JDBCHelper.setInt(preparedStatement, 3, dto.getType());
    }

    @Override
    public List<TaskEmailSnippet> getByEmailSnippet(EmailSnippet foreignEntity) {
        // Uses only the snippet's id; a null foreignEntity throws NullPointerException here.
        return getByEmailSnippet(foreignEntity.getId());
    }

    @Override
    public List<TaskEmailSnippet> getByEmailSnippet(final Long emailSnippetId) {
        // One placeholder for email_snippet_id, bound at index 1 by the preparer. A null
        // emailSnippetId fails on unboxing in setLong.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "email_snippet_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
                preparedStatement.setLong(1, emailSnippetId);
            }
        });
    }

    @Override
    public List<TaskEmailSnippet> getByTask(BaseTask foreignEntity) {
        // Delegates with the task's id; foreignEntity must not be null.
        return getByTask(foreignEntity.getId());
    }

    @Override
    public List<TaskEmailSnippet> getByTask(final Long baseTaskId) {
        // Same single-placeholder pattern as getByEmailSnippet, filtering on task_id instead.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
                preparedStatement.setLong(1, baseTaskId);
            }
        });
    }

    @Override
    public List<TaskEmailSnippet> getByEmailSnippets(Collection<Long> emailSnippetId) {
        // An empty IN list would not be valid SQL, so no query is run and an empty list is
        // returned.
        if (emailSnippetId.isEmpty())
            return new ArrayList<>();

        SQLValue [] foreignEntityValues = new SQLValue[emailSnippetId.size()];
        int n = 0;
        // Ids are embedded as values through getSQLValueForId rather than as placeholders, which
        // is why the preparer below binds nothing.
        for (Long id : emailSnippetId)
            foreignEntityValues[n++] = getSQLValueForId(id);

        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "email_snippet_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
            }
        });
    }

    @Override
    public List<TaskEmailSnippet> getByTasks(Collection<Long> baseTaskId) {
        // Returns an empty list without querying, for the same reason as getByEmailSnippets.
        if (baseTaskId.isEmpty())
            return new ArrayList<>();

        SQLValue [] foreignEntityValues = new SQLValue[baseTaskId.size()];
        int n = 0;
        for (Long id : baseTaskId)
            foreignEntityValues[n++] = getSQLValueForId(id);

        // task_id IN (...) over the embedded ids. A repeated id appears twice in the list but
        // matches each row only once.
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));

        // Nothing to bind, since all values are already in the condition.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
            }
        });
    }
}
