/*
 * Keeps project-wide settings in project_config: content locales as text, two boolean flags, and
 * audit columns for the creating transaction, the last modifying transaction and the modification
 * time. The constructor gives AbstrIdDAO the column order, and the select builders, both readers
 * and fillPreparedStatementFromDto follow that same order. On every write the audit columns come
 * from the transaction id bound to the current thread and from the system clock, not from the DTO;
 * the one exception is an already set create_trx, which is kept. Partial DTOs are refused before
 * any update.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectConfig;
import at.cdes.impl.dao.ProjectConfigDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcProjectConfigDAO extends AbstrIdDAO<ProjectConfig> implements ProjectConfigDAO {
    /**
     * The seven columns fix the indices 1 to 7 used for reading and binding, so adding a column
     * means changing every index-based method below as well as getNumberOfDtoAttributes.
     */
    public JdbcProjectConfigDAO() {
        super(
                ProjectConfig.class,
                "id",
                "project_config",
                new String[] {
                        "id",
                        "content_locales",
                        "planning_notification_order_tags_enabled",
                        "workflow_baulos_for_all_nodes",
                        "create_trx",
                        "mut_trx",
                        "mut_ts"
                }
        );
    }

    /**
     * Decodes UTF-8 bytes, returns null for null input, and wraps the checked encoding exception
     * as an unchecked one.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes to UTF-8; a null string throws NullPointerException.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits seven NULL columns in the same order as getSelectClauseForDto. With prefix "c_" the
     * first two are "NULL AS c_id,NULL AS c_content_locales", and the result ends with a space.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content_locales")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_order_tags_enabled")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_baulos_for_all_nodes")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx")
                + ","
                + "NULL"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
                + " "
                ;
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("project_config", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Qualifies all seven columns with entityLocalName and adds aliases when a prefix is given;
     * the shorter overloads default the qualifier to project_config and the prefix to null.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName
                + "."
                + "id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + ","
                + entityLocalName
                + "."
                + "content_locales"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content_locales")
                + ","
                + entityLocalName
                + "."
                + "planning_notification_order_tags_enabled"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_order_tags_enabled")
                + ","
                + entityLocalName
                + "."
                + "workflow_baulos_for_all_nodes"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_baulos_for_all_nodes")
                + ","
                + entityLocalName
                + "."
                + "create_trx"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx")
                + ","
                + entityLocalName
                + "."
                + "mut_trx"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx")
                + ","
                + entityLocalName
                + "."
                + "mut_ts"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
                + " "
                ;
    }

    @Override
    protected ProjectConfig fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ProjectConfig projectConfig = new ProjectConfig();
        projectConfig.setId(JDBCHelper.getLong(rs, ++columnIndex));
        // content_locales is read as a plain string, so a SQL NULL comes back as null.
        projectConfig.setContentLocales(rs.getString( ++columnIndex));
        projectConfig.setPlanningNotificationOrderTagsEnabled(JDBCHelper.getBoolean(rs, ++columnIndex));
        projectConfig.setWorkflowBaulosForAllNodes(JDBCHelper.getBoolean(rs, ++columnIndex));
        projectConfig.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
        projectConfig.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
        projectConfig.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
        return projectConfig;
    }

    /**
     * Advances the shared counter by seven. With the counter at 2, this reads columns 3 to 9 and
     * leaves it at 9 for the next entity in the row.
     */
    public static ProjectConfig fillProjectConfigFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
        ProjectConfig projectConfig = new ProjectConfig();
        projectConfig.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectConfig.setContentLocales(rs.getString(columnIndex.incrementAndGet()));
        projectConfig.setPlanningNotificationOrderTagsEnabled(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        projectConfig.setWorkflowBaulosForAllNodes(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        projectConfig.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectConfig.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectConfig.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return projectConfig;
    }

    public static ProjectConfig fillProjectConfigFromResultSet(ResultSet rs) throws SQLException {
        return fillProjectConfigFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        return 7;
    }

    @Override
    public int update(ProjectConfig dto) {
        // Refuses partial instances, since they lack attributes that the full-row write would
        // need.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<ProjectConfig> dtos) {
        // All entries are checked before delegating, so one partial DTO aborts the whole batch.
        for (Iterator<ProjectConfig> it = dtos.iterator(); it.hasNext(); ) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ProjectConfig projectConfig) throws SQLException {
        JDBCHelper.setLong(statement, 1, projectConfig.getId());
        statement.setString(2, projectConfig.getContentLocales());
        JDBCHelper.setBoolean(statement, 3, projectConfig.getPlanningNotificationOrderTagsEnabled());
        JDBCHelper.setBoolean(statement, 4, projectConfig.getWorkflowBaulosForAllNodes());
        // create_trx keeps the DTO's value when it is set, so later updates preserve the first
        // writing transaction. A new DTO takes the thread's bound transaction id, and the cast
        // throws ClassCastException if anything other than a Long is bound under that key.
        JDBCHelper.setLong(statement, 5, projectConfig.getCreateTrx() != null ? projectConfig.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // mut_trx always takes the current thread's transaction id and ignores the DTO's mutTrx.
        JDBCHelper.setLong(statement, 6, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // mut_ts is the write time in epoch milliseconds and ignores the DTO's mutTs, so the
        // values read into these two fields are replaced on the next write.
        JDBCHelper.setLong(statement, 7, System.currentTimeMillis());
    }
}
