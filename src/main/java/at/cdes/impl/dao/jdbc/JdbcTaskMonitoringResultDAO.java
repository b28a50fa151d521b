/*
 * Maps task_monitoring_result rows to TaskMonitoringResult objects and back over JDBC, building on
 * AbstrIdDAO for the id-keyed operations. The constructor's column order is id, task_id, date.
 * Select-clause building, result-set reading and statement filling all rely on that order. Static
 * helpers expose the column list and a counter-driven reader so other queries can include these
 * results in joins. Updates reject partial instances, and lookups filter by one task id or by a
 * collection of them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.TaskMonitoringResult;
import at.cdes.impl.dao.TaskMonitoringResultDAO;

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

public class JdbcTaskMonitoringResultDAO extends AbstrIdDAO<TaskMonitoringResult> implements TaskMonitoringResultDAO
{
    public JdbcTaskMonitoringResultDAO()
    {
        // Each name's position is its parameter index when writing and its result column when
        // reading in fillDtoFromResultSet.
        super(TaskMonitoringResult.class, "id", "task_monitoring_result", new String[] {"id","task_id","date"});
    }

    /**
     * UTF-8 decoding with null passed through. UTF-8 is always available in Java, so the exception
     * is only rewrapped.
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
     * UTF-8 encoding; a null string throws NullPointerException rather than yielding null.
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
     * Three NULLs in select-clause order keep column positions intact when no result is selected.
     * Prefix "m_" gives "NULL AS m_id,NULL AS m_task_id,NULL AS m_date ".
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix)
    {
        return
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "id")) + "," +  // SQL Column "id"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "task_id")) + "," +  // SQL Column "task_id"
            "NULL" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "date")) + " " +  // SQL Column "date"
            "";
    }

    public static String getSelectClauseForDto()
    {
        return getSelectClauseForDto("task_monitoring_result", null);
    }

    public static String getSelectClauseForDto(String entityLocalName)
    {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * With ("tmr", "m_") this returns "tmr.id AS m_id,tmr.task_id AS m_task_id,tmr.date AS m_date
     * " including the trailing space.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix)
    {
        return
            entityLocalName + ".id" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "id")) + "," +  // SQL Column "id"
            entityLocalName + ".task_id" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "task_id")) + "," +  // SQL Column "task_id"
            entityLocalName + ".date" + ( (columnNamePrefix == null) ? "" : ( " AS " + columnNamePrefix + "date")) + " " +  // SQL Column "date"
            "";
    }

    @Override
    protected TaskMonitoringResult fillDtoFromResultSet(ResultSet rs) throws SQLException
    {
        // Pre-incrementing from 0 reads columns 1 to 3, as JDBC indexes are one-based.
        int columnIndex = 0;
        TaskMonitoringResult dto = new TaskMonitoringResult();
        dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        // date is read through JDBCHelper.getUtcSeconds, and fillPreparedStatementFromDto writes
        // it back with setUtcSeconds at the same position.
        dto.setDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        return dto;
    }

    /**
     * Reads three columns after the counter's current value and leaves the counter on the last, so
     * a following reader in the same joined row starts right after. A counter at 2 reads columns 3
     * to 5 and ends at 5.
     */
    public static TaskMonitoringResult fillTaskMonitoringResultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException
    {
        TaskMonitoringResult dto = new TaskMonitoringResult();
        dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); //-->getid
        dto.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); //-->gettask_id
        dto.setDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet())); //-->getdate
        return dto;
    }

    public static TaskMonitoringResult fillTaskMonitoringResultFromResultSet(ResultSet rs) throws SQLException
    {
        return fillTaskMonitoringResultFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Matches the three columns handled above; it must change whenever the column list does.
     */
    public static int getNumberOfDtoAttributes()
    {
        return 3;
    }


    @Override
    public int update(TaskMonitoringResult dto) {
        // Rejected before delegating, since all three columns are bound from the object even when
        // some were never loaded.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException(
                "Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int [] updateBatch(Collection<TaskMonitoringResult> dtos) {
        // All instances are checked before the superclass sees any, so one partial instance
        // rejects the whole batch.
        for (TaskMonitoringResult dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException(
                    "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
                    + "Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement preparedStatement, TaskMonitoringResult dto) throws SQLException
    {
        JDBCHelper.setLong(preparedStatement, 1, dto.getId());
        JDBCHelper.setLong(preparedStatement, 2, dto.getTaskId());
        JDBCHelper.setUtcSeconds(preparedStatement, 3, dto.getDate());
    }

    @Override
    public List<TaskMonitoringResult> getByTask(BaseTask foreignEntity) {
        return getByTask(foreignEntity.getId());
    }

    @Override
    public List<TaskMonitoringResult> getByTask(final Long baseTaskId) {
        // Single placeholder on task_id, bound at index 1; a null baseTaskId throws
        // NullPointerException on unboxing.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
                preparedStatement.setLong(1, baseTaskId);
            }
        });
    }

    @Override
    public List<TaskMonitoringResult> getByTasks(Collection<Long> baseTaskId) {
        // An empty IN list is not valid SQL, so an empty result is returned without a query.
        if (baseTaskId.isEmpty())
            return new ArrayList<>();

        SQLValue [] foreignEntityValues = new SQLValue[baseTaskId.size()];
        int n = 0;
        // Ids are embedded as literal values, leaving no placeholders for the empty preparer below
        // to bind.
        for (Long id : baseTaskId)
            foreignEntityValues[n++] = getSQLValueForId(id);

        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"),
                SQLConstruct.commaParenthesis(foreignEntityValues));

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement preparedStatement) throws SQLException {
            }
        });
    }
}
