/*
 * Persists the document-version text field rows of label_document_version_text_field on top of the
 * generic AbstrIdDAO, which supplies the table name, id handling and condition-based list queries.
 * The two columns, label_text_field_id and content, appear in the same order in the constructor,
 * the select clause builders, both row mappers and fillPreparedStatementFromDto, and
 * getNumberOfDtoAttributes reports that count. Updates refuse partially loaded instances. Lookups
 * by one or many label text field ids go through getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelDocumentVersionTextField;
import at.cdes.impl.dao.LabelDocumentVersionTextFieldDAO;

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

public class JdbcLabelDocumentVersionTextFieldDAO extends AbstrIdDAO <LabelDocumentVersionTextField> implements LabelDocumentVersionTextFieldDAO {
    /**
     * The id property labelTextFieldId maps to label_text_field_id, the first listed column, so
     * each row is keyed by its label text field and has no separate id column.
     */
    public JdbcLabelDocumentVersionTextFieldDAO() {
        super(LabelDocumentVersionTextField.class,
                "labelTextFieldId",
                "label_document_version_text_field",
                new String [] {
                      "label_text_field_id" ,      "content" 
                });
    }

    /**
     * Decodes the bytes as UTF-8 and passes null through. The checked exception is only wrapped,
     * because every Java platform must support UTF-8.
     */
    private static String getStringWithoutException(byte [] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Encodes the string as UTF-8, wrapping the checked exception in the same way.
     */
    private static byte [] getBytesWithoutException(String s) {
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
     * Emits NULL for both columns, aliased with the prefix when one is given. This keeps the same
     * column count and order as the real select clause where no such row is selected.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_text_field_id")+ "," +
        "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content")+ " ";
    }

    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("label_document_version_text_field", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
    	return getSelectClauseForDto(entityLocalName, null);
    }
    
    /**
     * With entity "f" and prefix "d_" this yields f.label_text_field_id AS
     * d_label_text_field_id,f.content AS d_content followed by a space. The trailing space lets
     * FROM or more columns be appended directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".label_text_field_id"
            + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_text_field_id")+ "," + entityLocalName + ".content"
            + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content")+ " ";
    }
    
    @Override
    protected LabelDocumentVersionTextField fillDtoFromResultSet(ResultSet rs)
            throws SQLException {
          // Columns are read by position starting at 1, so they must arrive in the order
          // label_text_field_id, content.
          int columnIndex = 0;

        LabelDocumentVersionTextField labelDocumentVersionTextField = new LabelDocumentVersionTextField();

        columnIndex++;
        labelDocumentVersionTextField.setLabelTextFieldId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        labelDocumentVersionTextField.setContent(rs.getString(columnIndex));

        return labelDocumentVersionTextField;
    }

    /**
     * The shared counter lets a caller read several DTOs from one wide joined row. incrementAndGet
     * runs before each read, so a counter at 10 reads columns 11 and 12 and is left at 12 for the
     * next mapper.
     */
    public static LabelDocumentVersionTextField fillLabelDocumentVersionTextFieldFromResultSet(ResultSet rs,
            final AtomicInteger columnIndex) throws SQLException {

        LabelDocumentVersionTextField labelDocumentVersionTextField = new LabelDocumentVersionTextField();

        labelDocumentVersionTextField.setLabelTextFieldId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        labelDocumentVersionTextField.setContent(rs.getString(columnIndex.incrementAndGet()));

            return labelDocumentVersionTextField; 
    }

    /**
     * Starting the counter at 0 reads columns 1 and 2, the same as fillDtoFromResultSet.
     */
    public static LabelDocumentVersionTextField fillLabelDocumentVersionTextFieldFromResultSet(ResultSet rs)
            throws SQLException {
        return fillLabelDocumentVersionTextFieldFromResultSet(rs, new AtomicInteger(0));
    }
    
    public static int getNumberOfDtoAttributes() {
        return 2;
    }

    @Override
    public int update(LabelDocumentVersionTextField dto) {
          // A partial instance is rejected before super.update runs, so no statement reaches the
          // database for it.
          if (dto.isOnlyPartialInstance()) {
              throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
          }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<LabelDocumentVersionTextField> dtos) {
        // All instances are checked before any write, so one partial instance aborts the whole
        // batch and no row is updated.
        for (Iterator<LabelDocumentVersionTextField> it = dtos.iterator(); it.hasNext(); ) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement,
            LabelDocumentVersionTextField labelDocumentVersionTextField) throws SQLException {
          
          // Parameter positions 1 and 2 must follow the constructor's column order,
          // label_text_field_id and then content.
          JDBCHelper.setLong(statement, 1, labelDocumentVersionTextField.getLabelTextFieldId());

          statement.setString(2, labelDocumentVersionTextField.getContent());

          
    }
    
    @Override
    public List<LabelDocumentVersionTextField> getByLabelTextField(
            BaseLabelTextField baseLabelTextField) {
        // Delegates using the text field's id, so the text field object itself must be non-null.
        return this.getByLabelTextField(baseLabelTextField.getId());
    }
    
    
    @Override
    public List<LabelDocumentVersionTextField> getByLabelTextField(final Long baseLabelTextFieldId) {
        // INSERT_VALUE leaves a placeholder that the preparer below fills at index 1 with the id.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(this.getTableName(), "label_text_field_id"), 
                SQLValue.INSERT_VALUE);
          
          return getListWithCondition(cond, new StatementPreparer() {
              @Override
              public void fillInsertValues(PreparedStatement statement)
                      throws SQLException {
                  statement.setLong(1, baseLabelTextFieldId);
                  
              }
          });
    }
    
    @Override
    public List<LabelDocumentVersionTextField> getByLabelTextFields(
            Collection<Long> baseLabelTextFieldId) {
        
        if (baseLabelTextFieldId.isEmpty()) {
            // Return an empty list -- don't do any database queries.
            return new ArrayList<LabelDocumentVersionTextField>();
        }
        
        // Every id becomes its own value in the parenthesised IN list built below. Duplicate ids
        // only repeat an entry and match the same rows.
        SQLValue[] foreignEntityValues = new SQLValue[baseLabelTextFieldId.size()];
        int n = 0;
        for (Iterator<Long> it = baseLabelTextFieldId.iterator(); it.hasNext(); )
            foreignEntityValues[n++] = getSQLValueForId(it.next());
        
        SQLCondition cond = SQLCondition.in(
                SQLValue.tableColumn(this.getTableName(), "label_text_field_id"), 
                SQLConstruct.commaParenthesis(foreignEntityValues));
          
        return getListWithCondition(cond, new StatementPreparer() {
              @Override
              public void fillInsertValues(PreparedStatement statement)
                      throws SQLException {
                  // We don't need to set any values here, as everything has been already set
              }
          });
    }
}
