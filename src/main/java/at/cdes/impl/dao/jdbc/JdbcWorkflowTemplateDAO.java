/*
 * Maps rows of workflow_template (id, name, comment) to WorkflowTemplate objects and back through
 * the AbstrIdDAO base class. It also offers static helpers that build select-column fragments and
 * read rows by position, so other queries can embed these columns in wider joins. The column order
 * id, name, comment is shared by the constructor, the select-clause builders, fillDtoFromResultSet
 * and fillPreparedStatementFromDto, so changing it in one place means changing it in all of them.
 * The join query pairs each workflow_node_template with its workflow_template and reads eleven
 * columns per row. Updates refuse instances flagged as partial.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowTemplate;
import at.cdes.api.joinDto.WorkflowTemplateJoin;
import at.cdes.impl.dao.WorkflowTemplateDAO;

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
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowTemplateDAO extends AbstrIdDAO<WorkflowTemplate> implements WorkflowTemplateDAO {

    public JdbcWorkflowTemplateDAO() {
        // The base class gets the DTO class, the key column, the table name and the column list;
        // the fill methods below read and bind by position in exactly this column order.
        super(WorkflowTemplate.class, "id", "workflow_template", "id", "name", "comment");
    }

    /**
     * Decodes UTF-8 bytes and maps a null array to null instead of failing. UTF-8 is a charset
     * every Java platform must support, so the checked exception is rethrown unchecked rather than
     * declared.
     */
    private static String getStringWithoutException(byte bytes[]) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never happen
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes with UTF-8; a null string throws NullPointerException from getBytes, because there
     * is no null check here.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never happen
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a part of a select clause to fill the JoinDto attributes by a
     * resultSet.  In this variant all of the JoinDtos's attributes are returned
     * as NULL.
     *
     * See also {@link #getSelectClauseForDto()}, {@link
     * #getSelectNullClauseForDto(String columnNamePrefix)}, {@link
     * #getSelectClauseForDto(String localName)}, {@link
     * #getSelectClauseForDto(String localName, String columnNamePrefix)}.
     *
     */
    public static String getSelectNullClauseForDto() {
        // With no prefix the result is three bare columns, "NULL,NULL,NULL ", with no aliases.
        return getSelectNullClauseForDto(null);
    }

    /**
     * Returns a part of a select clause to fill the JoinDto attributes by a
     * resultSet.  In this variant all of the JoinDtos's attributes are returned
     * as NULL.
     *
     * See also {@link #getSelectClauseForDto()}, {@link
     * #getSelectNullClauseForDto()}, {@link #getSelectClauseForDto(String
     * localName)}, {@link #getSelectClauseForDto(String localName, String
     * columnNamePrefix)}.
     *
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        // Emits one NULL per DTO column so the column count stays at three when this table is
        // absent from a row and positional readers stay aligned. Example: prefix "attr_" gives
        // "NULL AS attr_id,NULL AS attr_name,NULL AS attr_comment ". The trailing space lets a
        // caller append FROM directly.
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                + (columnNamePrefix == null ? "NULL" : "NULL" + " AS " + columnNamePrefix + "name") + ","
                + (columnNamePrefix == null ? "NULL" : "NULL" + " AS " + columnNamePrefix + "comment") + " ";
    }

    /**
     * Returns a part of a select clause in order to fill the JoinDto's
     * attributes by a resultSet.
     *
     * See also {@link #getSelectNullClauseForDto()}, {@link
     * #getSelectNullClauseForDto(String columnNamePrefix)}, {@link
     * #getSelectClauseForDto(String localName)}, {@link
     * #getSelectClauseForDto(String localName, String columnNamePrefix)}.
     *
     */
    public static String getSelectClauseForDto() {
        // Uses the table name itself as the qualifier, giving
        // "workflow_template.id,workflow_template.name,workflow_template.comment ".
        return getSelectClauseForDto("workflow_template", null);
    }

    /**
     * Returns a part of a select clause in order to fill the JoinDto's
     * attributes by a resultSet.
     *
     * See also {@link #getSelectNullClauseForDto()}, {@link
     * #getSelectNullClauseForDto(String columnNamePrefix)}, {@link
     * #getSelectClauseForDto()}, {@link #getSelectClauseForDto(String
     * localName, String columnNamePrefix)}.
     *
     * @param localName The DTO's table's local name in a select clause, e.g.
     * employment.  Attributes will be resolved against this name.
     * {@code employment.priority} might be one possible consequence of using
     * {@code "employment"} as parameter value.
     *
     */
    public static String getSelectClauseForDto(String localName) {
        // No prefix is added, so the result columns keep their plain names id, name and comment.
        return getSelectClauseForDto(localName, null);
    }

    /**
     * Returns a part of a select clause to fill the JoinDto's attributes by a
     * resultSet.
     *
     * See also {@link #getSelectNullClauseForDto()}, {@link
     * #getSelectNullClauseForDto(String columnNamePrefix)}, {@link
     * #getSelectClauseForDto()}, {@link #getSelectClauseForDto(String
     * localName)}.
     *
     * @param localName The DTO's table's local name in a select clause, e.g.
     * employment.  Attributes will be resolved against this name.
     * {@code employment.priority} might be one possible consequence of using
     * {@code "employment"} as parameter value.
     *
     * @param columnNamePrefix A prefix for each column which will be added to
     * the column's names returned by the select clause.  E.g. "attr_".  In order
     * to avoid collisions, a result set for e.g. an attribute {@code id} of this
     * DTO will be called {@code "attr_id"}.
     *
     */
    public static String getSelectClauseForDto(String localName, String columnNamePrefix) {

        // Example: localName "wt" and prefix "t_" give "wt.id AS t_id,wt.name AS t_name,wt.comment
        // AS t_comment ". The order must match the order that fillDtoFromResultSet and
        // fillWorkflowTemplateFromResultSet read.
        return localName + "." + "id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
               + localName + "." + "name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
               + localName + "." + "comment" + (columnNamePrefix == null ? "" :
                                                " AS " + columnNamePrefix + "comment") +
               " ";

    }

    @Override
    protected WorkflowTemplate fillDtoFromResultSet(ResultSet resultSet) throws SQLException {
        // JDBC columns are 1-based, and pre-increment makes the first read column 1. The query
        // must therefore select id, name and comment first and in that order.
        int currIndex = 0;
        WorkflowTemplate dto = new WorkflowTemplate();
        dto.setId(JDBCHelper.getLong(resultSet, ++currIndex));
        dto.setName(resultSet.getString(++currIndex));
        dto.setComment(resultSet.getString(++currIndex));
        return dto;
    }

    /**
     * The shared counter lets a caller read several DTOs from one wide row. It holds the index of
     * the last column consumed, and each call advances it by three. Example: a counter at 0 reads
     * columns 1–3 and is left at 3, so the next filler starts at column 4.
     */
    public static WorkflowTemplate fillWorkflowTemplateFromResultSet(ResultSet resultSet, AtomicInteger currIndex)
            throws SQLException {

        WorkflowTemplate dto = new WorkflowTemplate();
        dto.setId(JDBCHelper.getLong(resultSet, currIndex.incrementAndGet()));
        dto.setName(resultSet.getString(currIndex.incrementAndGet()));
        dto.setComment(resultSet.getString(currIndex.incrementAndGet()));
        return dto;

    }
    public static WorkflowTemplate fillWorkflowTemplateFromResultSet(ResultSet resultSet) throws SQLException {
        // Starts the counter at 0 so that the first read is column 1.
        return fillWorkflowTemplateFromResultSet(resultSet, new AtomicInteger(0));
    }

    /**
     * Must equal the number of columns emitted by the select-clause helpers and read by the fill
     * methods; callers use it to skip past this DTO's columns.
     */
    public static int getNumberOfDtoAttributes() {
        return 3;
    }

    /**
     * Reads eleven columns by position: eight workflow_node_template columns first, then the three
     * workflow_template columns. This is the layout produced by
     * getWorkflowTemplateJoinSelectClause and getSelectClauseForWorkflowTemplateJoinUnion.
     */
    public static WorkflowTemplateJoin fillWorkflowTemplateJoinFromResultSet(ResultSet resultSet) throws SQLException {
        int currIndex = 0;
        WorkflowTemplateJoin dto = new WorkflowTemplateJoin();
        dto.setWorkflowNodeTemplateId(JDBCHelper.getLong(resultSet, ++currIndex));
        dto.setWorkflowNodeTemplateName(resultSet.getString(++currIndex));
        dto.setWorkflowNodeTemplateWorkflowTemplateId(JDBCHelper.getLong(resultSet, ++currIndex));
        dto.setWorkflowNodeTemplateIsStartNode(JDBCHelper.getBoolean(resultSet, ++currIndex));
        dto.setWorkflowNodeTemplatePosition(JDBCHelper.getInt(resultSet, ++currIndex));
        dto.setWorkflowNodeTemplateHasMultiplePositions(JDBCHelper.getBoolean(resultSet, ++currIndex));
        dto.setWorkflowNodeTemplateRoleTypeId(JDBCHelper.getLong(resultSet, ++currIndex));
        dto.setWorkflowNodeTemplateMandatory(JDBCHelper.getBoolean(resultSet, ++currIndex));
        dto.setWorkflowTemplateId(JDBCHelper.getLong(resultSet, ++currIndex));
        dto.setWorkflowTemplateName(resultSet.getString(++currIndex));
        dto.setWorkflowTemplateComment(resultSet.getString(++currIndex));
        return dto;
    }

    /**
     * Eight node-template columns plus three template columns.
     */
    public static int getNumberOfWorkflowTemplateJoinAttributes() {
        return 11;
    }

    /**
     * Builds the same eleven-column layout as getWorkflowTemplateJoinSelectClause, but puts NULL
     * in place of each table not named. This gives every branch of a UNION the same column count
     * and positions. Only "workflowNodeTemplate" and "workflowTemplate" are recognised; other
     * names are ignored, and duplicates collapse in the set. Example: ("workflowTemplate") yields
     * eight NULLs followed by the workflow_template columns. Unlike the other builders, the result
     * has no trailing space.
     */
    protected String getSelectClauseForWorkflowTemplateJoinUnion(String... localNames) {
        String result = "";
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("workflowNodeTemplate")) {
            result +=
                "workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory";
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }
        // The separator is always added, because both halves always emit columns, either real ones
        // or NULLs.
        result += ", ";
        if (localNamesSet.contains("workflowTemplate")) {
            result += "workflow_template.id, workflow_template.name, workflow_template.comment";
        } else {
            result += "NULL, NULL, NULL";
        }
        return result;
    }
    @Override
    public int update(WorkflowTemplate dto) {
        // A partial instance is rejected before any SQL is issued.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }
    
    @Override
    public int[] updateBatch(Collection<WorkflowTemplate> dtos) {
        // Every element is checked before the base batch runs, so one partial instance aborts the
        // whole batch before this method writes anything.
        for (Iterator<WorkflowTemplate> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    
    /**
     * The trailing space lets "FROM" be appended directly. The column order matches
     * fillWorkflowTemplateJoinFromResultSet.
     */
    public static String getWorkflowTemplateJoinSelectClause() {
        return "workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory, workflow_template.id, workflow_template.name, workflow_template.comment ";
    }

    /**
     * Aliases each column as table_column, so that columns sharing a name in both tables, such as
     * id and name, stay distinct when read by label instead of by position.
     */
    public static String getPrefixedWorkflowTemplateJoinSelectClause() {
        return "workflow_node_template.id AS workflow_node_template_id, workflow_node_template.name AS workflow_node_template_name, workflow_node_template.workflow_template_id AS workflow_node_template_workflow_template_id, workflow_node_template.is_start_node AS workflow_node_template_is_start_node, workflow_node_template.position AS workflow_node_template_position, workflow_node_template.has_multiple_positions AS workflow_node_template_has_multiple_positions, workflow_node_template.role_type_id AS workflow_node_template_role_type_id, workflow_node_template.mandatory AS workflow_node_template_mandatory, workflow_template.id AS workflow_template_id, workflow_template.name AS workflow_template_name, workflow_template.comment AS workflow_template_comment ";
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement pstmt, WorkflowTemplate dto) throws SQLException {
        // Binds id, name and comment to parameters 1–3, in the same order as the column list given
        // to the base constructor.
        int currIndex = 0;
        JDBCHelper.setLong(pstmt, ++currIndex, dto.getId());
        pstmt.setString(++currIndex, dto.getName());
        pstmt.setString(++currIndex, dto.getComment());
    }

    @Override
    public List<WorkflowTemplateJoin> getWorkflowTemplateJoin() {
        // This is an inner join, so a template without node templates produces no row. A template
        // with several node templates repeats its columns on each row. There is no ORDER BY, so
        // row order is not fixed.
        String sql = "SELECT " + getWorkflowTemplateJoinSelectClause() + "FROM workflow_template, workflow_node_template WHERE workflow_node_template.workflow_template_id = workflow_template.id ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowTemplateJoin>>() {
            @Override
            public List<WorkflowTemplateJoin> perform(PreparedStatement pstmt) throws Exception {
                ResultSet resultSet = pstmt.executeQuery();
                List<WorkflowTemplateJoin> ret = new ArrayList<>();
                while (resultSet.next()) {
                    // Each row is read positionally from column 1, relying on the select clause
                    // having exactly the eleven-column layout.
                    ret.add(fillWorkflowTemplateJoinFromResultSet(resultSet));
                }
                return ret;
            }
        });
    }

}
