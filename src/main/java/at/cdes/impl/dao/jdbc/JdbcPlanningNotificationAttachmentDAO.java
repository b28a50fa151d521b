/*
 * Maps rows of the planning_notification_attachment table to PlanningNotificationAttachment
 * objects and back, with the generic insert, update and lookup work left to AbstrIdDAO. One column
 * order (id, filename, filetype, original_name) is shared by the constructor's column list, the
 * select-clause builders, both result-set readers and the statement filler, so a column added or
 * moved must change in all of them and in getNumberOfDtoAttributes. The static builders and
 * readers let other queries, such as joins, embed these four columns and read them back at any
 * offset.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.impl.dao.PlanningNotificationAttachmentDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPlanningNotificationAttachmentDAO extends AbstrIdDAO<PlanningNotificationAttachment> 
    implements PlanningNotificationAttachmentDAO {

    public JdbcPlanningNotificationAttachmentDAO() {
        // The column array order is the order the readers and fillPreparedStatementFromDto assume;
        // "id" is also named as the key column.
        super(PlanningNotificationAttachment.class, "id", "planning_notification_attachment", new String[] { "id", "filename", "filetype", "original_name" });
    }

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
     * Emits four NULL columns so that a query without an attachment keeps the same column count
     * and later columns keep their positions. With prefix "a_" it returns "NULL AS a_id,NULL AS
     * a_filename,NULL AS a_filetype,NULL AS a_original_name "; the trailing space lets the next
     * SQL keyword be appended directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
        		"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + "," +
        		"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filetype") + "," +
        		"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "original_name") + " ";
    }
    
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("planning_notification_attachment", null);
    }
    
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * With entityLocalName "pna" and prefix "x_" the result is "pna.id AS x_id,pna.filename AS
     * x_filename,pna.filetype AS x_filetype,pna.original_name AS x_original_name "; with a null
     * prefix the AS parts are dropped.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
        		+ entityLocalName + ".filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + "," 
        		+ entityLocalName + ".filetype" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filetype") + "," 
        		+ entityLocalName + ".original_name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "original_name") + " ";
    }

    @Override
    protected PlanningNotificationAttachment fillDtoFromResultSet(ResultSet rs) throws SQLException {
    	// Starts at 0 and is pre-incremented, so reading begins at JDBC's first column, index 1.
    	int columnIndex = 0;
        PlanningNotificationAttachment planningNotificationAttachment = new PlanningNotificationAttachment();
        planningNotificationAttachment.setId(JDBCHelper.getLong(rs, ++columnIndex));
        planningNotificationAttachment.setFileName(rs.getString(++columnIndex));
        planningNotificationAttachment.setFileType(rs.getString(++columnIndex));
        planningNotificationAttachment.setOriginalName(rs.getString(++columnIndex));
        return planningNotificationAttachment;
    }

    /**
     * The counter is shared with the caller and advanced once per column: if it holds 3 on entry,
     * columns 4 to 7 are read and it holds 7 on return, so the caller can go on reading the next
     * object's columns.
     */
    public static PlanningNotificationAttachment fillPlanningNotificationAttachmentFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        PlanningNotificationAttachment planningNotificationAttachment = new PlanningNotificationAttachment();
        planningNotificationAttachment.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        planningNotificationAttachment.setFileName(rs.getString(columnIndex.incrementAndGet()));
        planningNotificationAttachment.setFileType(rs.getString(columnIndex.incrementAndGet()));
        planningNotificationAttachment.setOriginalName(rs.getString(columnIndex.incrementAndGet()));
        return planningNotificationAttachment;
    }

    public static PlanningNotificationAttachment fillPlanningNotificationAttachmentFromResultSet(ResultSet rs) throws SQLException {
        return fillPlanningNotificationAttachmentFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must equal the number of columns each select clause emits and each reader consumes.
     */
    public static int getNumberOfDtoAttributes() {
        return 4;
    }
    
    @Override
    public int update(PlanningNotificationAttachment dto) {
        // A partial instance does not carry all attributes, so writing it back is refused before
        // the base update runs.
        if (dto.isOnlyPartialInstance())            
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(Collection<PlanningNotificationAttachment> dtos) {
        // Every element is checked before the base batch update is called, so a single partial
        // instance rejects the whole batch and nothing is written.
        for(PlanningNotificationAttachment d : dtos)
            if (d.isOnlyPartialInstance())            
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        return super.updateBatch(dtos);
    }
    
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement stmt, PlanningNotificationAttachment dto) throws SQLException {
        // Parameter positions 1 to 4 follow the constructor's column list order.
        JDBCHelper.setLong(stmt, 1, dto.getId());
        stmt.setString(2, dto.getFileName());
        stmt.setString(3, dto.getFileType());
        stmt.setString(4, dto.getOriginalName());
    }
}
