/*
 * Maps the document_type_label_content link table, whose rows pair a document type id with a label
 * content id, to DocumentTypeLabelContent objects on top of AbstrIdDAO. The two columns keep one
 * order across the select clause builders, both result set readers and
 * fillPreparedStatementFromDto, and getNumberOfDtoAttributes must match that order. Links are
 * found from either side, by a single id or by a collection of ids.
 * deleteByDocumentTypeAndLabelContent removes a single link with its own statement. Updates refuse
 * partial instances before delegating.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentTypeLabelContent;
import at.cdes.api.dto.LabelContent;
import at.cdes.impl.dao.DocumentTypeLabelContentDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentTypeLabelContentDAO extends AbstrIdDAO<DocumentTypeLabelContent> implements DocumentTypeLabelContentDAO {

	public JdbcDocumentTypeLabelContentDAO() {
		// The id property given to AbstrIdDAO is "documentTypeId". The column array puts
		// document_type_id first and label_content_id second, and reading and binding both follow
		// that order.
		super(DocumentTypeLabelContent.class, "documentTypeId", "document_type_label_content", new String[] {
				"document_type_id", 
				"label_content_id"
		});
	}

	/**
	 * Decodes the bytes as UTF-8 and passes null through. The catch only wraps the checked
	 * exception, since UTF-8 support is required on every Java platform.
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
	 * Has no null check, so a null string throws NullPointerException.
	 */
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
	 * Emits two NULL columns that keep the column count of getSelectClauseForDto. With the prefix
	 * "l_" they read "NULL AS l_document_type_id,NULL AS l_label_content_id".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_type_id") 
				+ "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_content_id") 
				+ " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_type_label_content", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * For the alias "x" and no prefix, the result is "x.document_type_id,x.label_content_id " with
	 * a trailing space.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".document_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_type_id") 
				+ "," + entityLocalName + ".label_content_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_content_id") 
				+ " ";
	}
	
	@Override
	protected DocumentTypeLabelContent fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reading starts at column 1, so the row must begin with document_type_id followed by
		// label_content_id.
		int columnIndex = 0;
		DocumentTypeLabelContent documentTypeLabelContent = new DocumentTypeLabelContent();
		documentTypeLabelContent.setDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		documentTypeLabelContent.setLabelContentId(JDBCHelper.getLong(rs, ++columnIndex));
		return documentTypeLabelContent;
	}

	/**
	 * Advances the shared counter by two. Starting at 0, it reads columns 1 and 2 and leaves 2, so
	 * a following reader begins at column 3.
	 */
	public static DocumentTypeLabelContent fillDocumentTypeLabelContentFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentTypeLabelContent documentTypeLabelContent = new DocumentTypeLabelContent();
		documentTypeLabelContent.setDocumentTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentTypeLabelContent.setLabelContentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return documentTypeLabelContent;
	}

	public static DocumentTypeLabelContent fillDocumentTypeLabelContentFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentTypeLabelContentFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the two columns consumed by each reader.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	@Override
	public void deleteByDocumentTypeAndLabelContent(final Long documentTypeId, final Long labelContentId) {
		// Both conditions must match, so only the link between these two ids is removed. If no
		// such row exists, nothing is deleted.
		String sql = "DELETE FROM document_type_label_content WHERE document_type_id = ? AND label_content_id = ? "; 
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// setLong takes a primitive long, so a null id throws NullPointerException before
				// the statement runs.
				statement.setLong(currIndex++, documentTypeId);
				statement.setLong(currIndex++, labelContentId);
				statement.execute();
				return null;
			}
		});
	}
	
	
	@Override
	public int update(DocumentTypeLabelContent dto) {
		// The check runs before super.update, so a partial instance never reaches the statement
		// that binds both columns from the DTO.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<DocumentTypeLabelContent> dtos) {
		// The whole collection is checked first, so one partial instance rejects the batch before
		// any row is written.
		for (Iterator<DocumentTypeLabelContent> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentTypeLabelContent documentTypeLabelContent)
			throws SQLException {
		// Positions 1 and 2 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, documentTypeLabelContent.getDocumentTypeId());
		JDBCHelper.setLong(statement, 2, documentTypeLabelContent.getLabelContentId());
	}

	@Override
	public List<DocumentTypeLabelContent> getByDocumentType(DocumentType documentType) {
		return getByDocumentType(documentType.getId());
	}

	@Override
	public List<DocumentTypeLabelContent> getByDocumentType(final Long documentTypeId) {
		// The one INSERT_VALUE placeholder is bound to documentTypeId below. A null id fails there
		// on unboxing.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentTypeId);
			}
		});
	}

	@Override
	public List<DocumentTypeLabelContent> getByLabelContent(LabelContent labelContent) {
		return getByLabelContent(labelContent.getId());
	}

	@Override
	public List<DocumentTypeLabelContent> getByLabelContent(final Long labelContentId) {
		// Works like getByDocumentType but filters on label_content_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "label_content_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, labelContentId);
			}
		});
	}

	
	@Override
	public List<DocumentTypeLabelContent> getByDocumentTypes(Collection<Long> documentTypeId) {
		// An empty collection returns an empty list at once, since an IN clause needs at least one
		// value.
		if (documentTypeId.isEmpty()) {
			return new ArrayList<DocumentTypeLabelContent>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[documentTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = documentTypeId.iterator(); it.hasNext(); ++n) {
			// The ids become literal values in the IN list, so fillInsertValues has nothing to
			// bind.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Nothing to do ...
			}
		});
	}

	@Override
	public List<DocumentTypeLabelContent> getByLabelContents(Collection<Long> labelContentId) {
		// Works like getByDocumentTypes: an empty input returns an empty list, and otherwise an IN
		// condition is built on label_content_id.
		if (labelContentId.isEmpty()) {
			return new ArrayList<DocumentTypeLabelContent>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[labelContentId.size()];
		int n = 0;
		for (Iterator<Long> it = labelContentId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "label_content_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Nothing to do ...
			}
		});
	}

	

}
