/*
 * Maps workflow activity rows to WorkflowActivity objects and back through the generic id-keyed
 * base DAO. The static select-clause builders produce ten columns in a fixed order, and both
 * result-set readers consume them by position in that same order. The constructor's column list,
 * the clause builders, the readers, the statement filler and the attribute count must therefore
 * change together. Writes first pass update guards that reject partial instances; the filler then
 * binds values and stamps transaction ids and a millisecond timestamp taken from the thread-bound
 * transaction resource. Parent lookups build SQL conditions on workflow_id and hand them to the
 * inherited list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.impl.dao.WorkflowActivityDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO for the table 'workflow_activity'.
 * It expects the result set from the select clause provided
 * by the static method {@link #getSelectClauseForDto(String)} for the SQL table "workflow_activity" and
 * has insert, update and delete methods for the corresponding DTO/SQL table.
 */
public class JdbcWorkflowActivityDAO extends AbstrIdDAO<WorkflowActivity> implements WorkflowActivityDAO {

    /**
     * Creates a new instance of this class prefilled with table name "workflow_activity" and table column names.
     */
    public JdbcWorkflowActivityDAO() {
        // The key property is id, and the column array gives the positional order that the readers
        // and the statement filler follow.
        super(WorkflowActivity.class, "id", "workflow_activity",
                new String[] { "id",  "workflow_id",  "issued",  "description",  "workflow_node_name",  "token_owner",  "token_initiator",  "create_trx",  "mut_trx",  "mut_ts" });
    }

    /**
     * Turns the raw bytes of the description column back into text as UTF-8, and a null column
     * stays null. The checked encoding exception is rethrown unchecked, since every Java platform
     * must support UTF-8.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes text as UTF-8 for the description column. Callers must pass a non-null string, which
     * is why the filler checks for null before calling this.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the SELECT clause selecting NULL for every column
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Each column becomes NULL, aliased with the prefix when one is given, so the result keeps the
     * same ten positions as the real select clause. Example: prefix a_ gives NULL AS a_id,NULL AS
     * a_workflow_id and so on, ending with a space.
     */
    public static String getSelectNullClauseForDto(String prefix) {
        return
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"id") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"workflow_id") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"issued") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"description") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"workflow_node_name") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"token_owner") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"token_initiator") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"create_trx") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"mut_trx") + "," +
            "NULL" + (prefix == null ? "" : (" AS "+prefix)+"mut_ts") + " ";
    }

    /**
     * Gets the SELECT clause for all columns of the table
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("workflow_activity", null);
    }

    public static String getSelectClauseForDto(String tname) {
        return getSelectClauseForDto(tname, null);
    }


    /**
     * Qualifies each column by the table name or alias, and a non-null prefix adds an alias of
     * prefix plus column name. Example: tname wa with prefix x_ starts wa.id AS
     * x_id,wa.workflow_id AS x_workflow_id. The clause ends with a space rather than a comma.
     */
    public static String getSelectClauseForDto(String tname, String prefix) {
        return
            tname + ".id" + (prefix == null ? "" : (" AS "+prefix)+"id") + "," +
            tname + ".workflow_id" + (prefix == null ? "" : (" AS "+prefix)+"workflow_id") + "," +
            tname + ".issued" + (prefix == null ? "" : (" AS "+prefix)+"issued") + "," +
            tname + ".description" + (prefix == null ? "" : (" AS "+prefix)+"description") + "," +
            tname + ".workflow_node_name" + (prefix == null ? "" : (" AS "+prefix)+"workflow_node_name") + "," +
            tname + ".token_owner" + (prefix == null ? "" : (" AS "+prefix)+"token_owner") + "," +
            tname + ".token_initiator" + (prefix == null ? "" : (" AS "+prefix)+"token_initiator") + "," +
            tname + ".create_trx" + (prefix == null ? "" : (" AS "+prefix)+"create_trx") + "," +
            tname + ".mut_trx" + (prefix == null ? "" : (" AS "+prefix)+"mut_trx") + "," +
            tname + ".mut_ts" + (prefix == null ? "" : (" AS "+prefix)+"mut_ts") + " ";
    }

    /**
     * Fills the data transfer object properties from the SQL result set.
     * The columns correspond to the columns set in the super class constructor and
     * the SQL string provided by {@link #getSelectClauseForDto(String)}
     *
     * @param rs The SQL result set to read from
     * @return The new POJO filled from the result set
     */
    @Override
    protected WorkflowActivity fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Reads columns 1 to 10 by position, so the query must list them in the order of the
        // constructor's array.
        int col = 0;
        WorkflowActivity dst = new WorkflowActivity();
        dst.setId(JDBCHelper.getLong(rs, ++col));
        dst.setWorkflowId(JDBCHelper.getLong(rs, ++col));
        dst.setIssued(JDBCHelper.getUtcSeconds(rs, ++col));
        // The description is read as bytes and decoded as UTF-8, matching how the filler stores
        // it.
        dst.setDescription(getStringWithoutException(rs.getBytes(++col)));
        dst.setWorkflowNodeName(rs.getString(++col));
        dst.setTokenOwner(rs.getString(++col));
        dst.setTokenInitiator(rs.getString(++col));
        dst.setCreateTrx(JDBCHelper.getLong(rs, ++col));
        dst.setMutTrx(JDBCHelper.getLong(rs, ++col));
        dst.setMutTs(JDBCHelper.getLong(rs, ++col));
        return dst;
    }

    /**
     * Static helper method that fills the object from a {@link java.sql.ResultSet},
     * reading the columns following the given column index.
     */
    public static WorkflowActivity fillWorkflowActivityFromResultSet(ResultSet rs, AtomicInteger col) throws SQLException {
        // The counter is incremented before each read and is left on the last column read, so a
        // caller can go on reading the next entity's columns. Example: a counter at 3 reads
        // columns 4 to 13 and ends at 13.
        WorkflowActivity dst = new WorkflowActivity();
        dst.setId(JDBCHelper.getLong(rs, col.incrementAndGet()));
        dst.setWorkflowId(JDBCHelper.getLong(rs, col.incrementAndGet()));
        dst.setIssued(JDBCHelper.getUtcSeconds(rs, col.incrementAndGet()));
        dst.setDescription(getStringWithoutException(rs.getBytes(col.incrementAndGet())));
        dst.setWorkflowNodeName(rs.getString(col.incrementAndGet()));
        dst.setTokenOwner(rs.getString(col.incrementAndGet()));
        dst.setTokenInitiator(rs.getString(col.incrementAndGet()));
        dst.setCreateTrx(JDBCHelper.getLong(rs, col.incrementAndGet()));
        dst.setMutTrx(JDBCHelper.getLong(rs, col.incrementAndGet()));
        dst.setMutTs(JDBCHelper.getLong(rs, col.incrementAndGet()));
        return dst;
    }

    /**
     * Static helper method that fills the object from a {@link java.sql.ResultSet},
     * starting at the first column.
     */
    public static WorkflowActivity fillWorkflowActivityFromResultSet(ResultSet rs) throws SQLException {
        // Starting the counter at 0 makes the first read use column 1.
        return fillWorkflowActivityFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Returns the number of table columns mapped to DTO attributes
     * (always equals to length of {@link #getSelectClauseForDto(String)}.split(","))
     */
    public static int getNumberOfDtoAttributes() {
        // Hard-coded, so it must match the ten columns listed in the constructor and the clause
        // builders.
        return 10;
    }

    /**
     * The update method updates the contents of an object that is already
     * contained in the database.
     *
     * @param dto The object to update.
     * @return The number of rows affected (usually 1 for updates by PK)
     */
    @Override
    public int update(WorkflowActivity dto) {
        // A partial instance is rejected because the filler writes every column, so attributes
        // that were never set would overwrite the stored values.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<WorkflowActivity> dtos) {
        // All entities are checked before the base batch update runs, so one partial entity stops
        // the whole batch before any row is written here.
        for (Iterator<WorkflowActivity> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    /**
     * Fills the prepared statement for SQL insert/update/delete statements from the property values of the POJO.
     *
     * @param pst The SQL prepared statement
     * @param dto The POJO to use
     * @throws java.sql.SQLException
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement pst, WorkflowActivity dto) throws SQLException {
        int col = 0;


        // Binds values in the order of the constructor's column list, so adding or moving a column
        // means changing this sequence too.
        JDBCHelper.setLong(pst, ++col, dto.getId());
        JDBCHelper.setLong(pst, ++col, dto.getWorkflowId());
        JDBCHelper.setUtcSeconds(pst, ++col, dto.getIssued());
        // Null is passed through directly because the UTF-8 encoder cannot take null.
        pst.setBytes(++col, dto.getDescription() == null ? null : JdbcWorkflowActivityDAO.getBytesWithoutException(dto.getDescription()));
        pst.setString(++col, dto.getWorkflowNodeName());
        pst.setString(++col, dto.getTokenOwner());
        pst.setString(++col, dto.getTokenInitiator());
        // A creation transaction already set on the entity is kept. Otherwise the transaction id
        // bound to the current thread is used, so an insert records the transaction that created
        // the row.
        JDBCHelper.setLong(pst, ++col, (dto.getCreateTrx() != null) ? dto.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // The modifying transaction and the timestamp are always overwritten from the current
        // thread's transaction and the clock in milliseconds, whatever values the entity holds.
        JDBCHelper.setLong(pst, ++col, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(pst, ++col, System.currentTimeMillis());
    }

    /**
     * Returns all objects in this table that are associated with a single parent entity.
     *
     * @param workflow The parent entity.
     * @return A list of DTOs
     */
    @Override
    public List<WorkflowActivity> getByWorkflow(Workflow workflow) {
        // Only the workflow's id is used, and a null workflow throws NullPointerException here.
        return getByWorkflow(workflow.getId());
    }

    /**
     * Returns all objects in this table that are associated with a single parent entity.
     *
     * @param workflowId The parent entity's key value
     * @return A list of DTOs
     */
    @Override
    public List<WorkflowActivity> getByWorkflow(final Long workflowId) {
        // The INSERT_VALUE placeholder becomes the single parameter that is bound at index 1
        // below.
        SQLCondition cond =
            SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement pst) throws SQLException {
                // setLong unboxes the Long, so a null id throws NullPointerException instead of
                // matching NULL rows.
                pst.setLong(1, workflowId);
            }
        });
    }

    @Override
    public List<WorkflowActivity> getByWorkflows(Collection<Long> workflowId) {
        // An empty collection returns an empty list without querying, rather than building an IN
        // list with no values.
        if (workflowId.isEmpty()) {
            return new ArrayList<WorkflowActivity>();
        };

        // The base class turns each id into an SQL value, in the collection's iteration order.
        SQLValue[] vals = new SQLValue[workflowId.size()];
        int vc = 0;
        for(Long val : workflowId) {
            vals[vc] = getSQLValueForId(val);
            vc += 1;
        }

        SQLCondition cond =
            SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_id"),
                SQLConstruct.commaParenthesis(vals));

        // The preparer binds nothing, because the IN condition is built only from the values made
        // above.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement pst) throws SQLException {
            }
        });
    }

}
