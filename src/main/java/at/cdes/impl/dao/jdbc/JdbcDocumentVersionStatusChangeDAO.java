/*
 * Maps rows of the document_version_status_change table to DocumentVersionStatusChange DTOs on top
 * of AbstrIdDAO. The constructor registers the table, its id column and eight column names.
 * fillDtoFromResultSet, fillPreparedStatementFromDto and the static select-clause builders all use
 * those eight columns in that same order, so the static fill method can read them back out of
 * joined queries. The filename column holds UTF-8 bytes and is converted in both directions.
 * Updates reject partial instances before handing off to the base class, and lookups by document
 * version filter on document_version_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.impl.dao.DocumentVersionStatusChangeDAO;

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

public class JdbcDocumentVersionStatusChangeDAO extends AbstrIdDAO<DocumentVersionStatusChange> implements DocumentVersionStatusChangeDAO {

	public JdbcDocumentVersionStatusChangeDAO() {
		// The order of this column array is the contract every index below relies on: id is column
		// 1 and review_cycle_node_id is column 8, both when binding a statement and when reading a
		// row.
		super(DocumentVersionStatusChange.class, "id", "document_version_status_change", new String[]{"id", "document_version_id", "change_date", "name", "filename", "old_status", "new_status", "review_cycle_node_id"});
	}

	/**
	 * Decodes the stored filename bytes, passing null through. Every Java platform must support
	 * UTF-8, so the wrapping RuntimeException is not expected to be thrown.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		else {
			try {
				return new String(data, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Takes no null check of its own, so callers must test for null first, as the statement filler
	 * does for the filename.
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
	 * Emits eight NULL columns in the same count and order as getSelectClauseForDto, so this
	 * entity's column slots can be filled with nulls. For example, the prefix "dvsc_" gives "NULL
	 * AS dvsc_id,NULL AS dvsc_document_version_id,…", and a null prefix gives bare NULLs with no
	 * aliases. The trailing space lets FROM be appended directly.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		String plusPrefix = columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id";
		String clause = "NULL" + plusPrefix + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "change_date") + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "old_status") + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "new_status") + 
			"," + 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + 
			" "
		;
		return clause;
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_version_status_change", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * The table alias qualifies each column, and the optional prefix aliases it. For example,
	 * alias "c" with a null prefix gives "c.id,c.document_version_id,…,c.review_cycle_node_id ".
	 * The trailing space separates the clause from whatever follows.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		String plusPrefix = columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id";
		String clause = entityLocalName + ".id" + plusPrefix + 
			"," + 
			entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + 
			"," + 
			entityLocalName + ".change_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "change_date") + 
			"," + 
			entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + 
			"," + 
			entityLocalName + ".filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + 
			"," + 
			entityLocalName + ".old_status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "old_status") + 
			"," + 
			entityLocalName + ".new_status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "new_status") + 
			"," + 
			entityLocalName + ".review_cycle_node_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + 
			" "
		;
		return clause;
	}

	@Override
	protected DocumentVersionStatusChange fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// The index is pre-incremented so that reading starts at JDBC column 1. The result set
		// must therefore begin with exactly these eight columns in constructor order.
		int columnIndex = 0;
		DocumentVersionStatusChange documentVersionStatusChange = new DocumentVersionStatusChange();
		documentVersionStatusChange.setId(JDBCHelper.getLong(rs, ++columnIndex));
		documentVersionStatusChange.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		documentVersionStatusChange.setChangeDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		documentVersionStatusChange.setName(rs.getString(++columnIndex));
		documentVersionStatusChange.setFileName(getStringWithoutException(rs.getBytes(++columnIndex)));
		documentVersionStatusChange.setOldStatus(JDBCHelper.getInt(rs, ++columnIndex));
		documentVersionStatusChange.setNewStatus(JDBCHelper.getInt(rs, ++columnIndex));
		documentVersionStatusChange.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		return documentVersionStatusChange;
	}

	/**
	 * The AtomicInteger works as a shared cursor across several entities read from one joined row.
	 * The caller passes the index of the last column already consumed, and on return it points at
	 * this entity's last column. Starting from 0 reads columns 1 to 8 and leaves 8, so the next
	 * entity's filler continues at 9.
	 */
	public static DocumentVersionStatusChange fillDocumentVersionStatusChangeFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		DocumentVersionStatusChange documentVersionStatusChange = new DocumentVersionStatusChange();
		documentVersionStatusChange.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentVersionStatusChange.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentVersionStatusChange.setChangeDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentVersionStatusChange.setName(rs.getString(columnIndex.incrementAndGet()));
		documentVersionStatusChange.setFileName(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		documentVersionStatusChange.setOldStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentVersionStatusChange.setNewStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentVersionStatusChange.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return documentVersionStatusChange;
	}

	public static DocumentVersionStatusChange fillDocumentVersionStatusChangeFromResultSet(final ResultSet rs) throws SQLException {
		return fillDocumentVersionStatusChangeFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must stay equal to the number of columns read and written above; callers can use it to step
	 * past this entity's columns.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}

	/**
	 *  Ensures that the object is not only a partial one
	 */
	@Override
	public int update(final DocumentVersionStatusChange dto) {
		// A partial instance lacks attributes that were never read, and writing it back through
		// the full column list would overwrite those columns.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 *  Ensures that none of the objects is only a partial one
	 */
	@Override
	public int[] updateBatch(final Collection<DocumentVersionStatusChange> dtos) {
		// Every element is checked before anything is written, so one partial instance rejects the
		// whole batch rather than leaving it half applied.
		for (final Iterator<DocumentVersionStatusChange> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement ps, final DocumentVersionStatusChange documentVersionStatusChange) throws SQLException {
		JDBCHelper.setLong(ps, 1, documentVersionStatusChange.getId());
		JDBCHelper.setLong(ps, 2, documentVersionStatusChange.getDocumentVersionId());
		JDBCHelper.setUtcSeconds(ps, 3, documentVersionStatusChange.getChangeDate());
		ps.setString(4, documentVersionStatusChange.getName());
		// A null filename is bound as SQL NULL; any other value is stored as its UTF-8 bytes.
		ps.setBytes(5, ((documentVersionStatusChange.getFileName() == null) ? (null) : (getBytesWithoutException(documentVersionStatusChange.getFileName()))));
		JDBCHelper.setInt(ps, 6, documentVersionStatusChange.getOldStatus());
		JDBCHelper.setInt(ps, 7, documentVersionStatusChange.getNewStatus());
		JDBCHelper.setLong(ps, 8, documentVersionStatusChange.getReviewCycleNodeId());
	}

	@Override
	public List<DocumentVersionStatusChange> getByDocumentVersion(final DocumentVersion documentVersion) {
		return getByDocumentVersion(documentVersion.getId());
	}

	@Override
	public List<DocumentVersionStatusChange> getByDocumentVersion(final Long documentVersionId) {
		// INSERT_VALUE marks the single placeholder that the statement preparer below binds at
		// index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement ps) throws SQLException {
				// setLong takes a primitive long, so documentVersionId has to be non-null here.
				ps.setLong(1, documentVersionId);
			}
		});
	}

	@Override
	public List<DocumentVersionStatusChange> getByDocumentVersions(final Collection<Long> documentVersionId) {
		// An empty collection returns a fresh empty list without querying, which avoids rendering
		// an empty IN list.
		if (documentVersionId.isEmpty())
			return new ArrayList<DocumentVersionStatusChange>();
		SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
		int n = 0;
		for (final Iterator<Long> it = documentVersionId.iterator(); it.hasNext(); ) {
			// Each id becomes a SQL value inside the condition itself rather than a placeholder,
			// which is why the preparer below binds nothing.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement ps) throws SQLException {
			}
		});
	}
}
