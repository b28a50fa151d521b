package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * JDBC based DAO for {@link DocumentVersion} records.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

	/* (non-Javadoc)
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, DocumentVersion dto) throws SQLException {
		// Parameters are bound strictly by position, 32 in all, so this order must match the
		// column order of the statement being filled. Inserting or moving a line shifts every
		// later index and writes values into the wrong columns without any error.
		int n = 0;
		// The id goes to index 1 and the as-built reference, the last line, to index 32.
		JDBCHelper.setLong(stmt, ++n, dto.getId());
		JDBCHelper.setLong(stmt, ++n, dto.getDocumentId());
		stmt.setString(++n, dto.getName());
		stmt.setString(++n, dto.getVersionParta());
		stmt.setString(++n, dto.getVersionPartb());
		stmt.setString(++n, dto.getFiletype());
		stmt.setString(++n, dto.getFileDigest());
		JDBCHelper.setLong(stmt, ++n, dto.getFileDigesterId());
		// The file name is stored as bytes from getBytesWithoutException. A null name is bound as
		// SQL NULL and never reaches the conversion.
		stmt.setBytes(++n, dto.getFileName() == null ? null : getBytesWithoutException(dto.getFileName()));
		JDBCHelper.setUtcSeconds(stmt, ++n, dto.getIssued());
		JDBCHelper.setUtcSeconds(stmt, ++n, dto.getUploaded());
		stmt.setString(++n, dto.getAlternativeName());
		JDBCHelper.setInt(stmt, ++n, dto.getPreviewRotation());
		JDBCHelper.setLong(stmt, ++n, dto.getActiveNodeInstanceId());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelCorrelation());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelSeparation());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelXOffset());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelYOffset());
		JDBCHelper.setLong(stmt, ++n, dto.getLabelId());
		stmt.setString(++n, dto.getVersionPartSeperator());
		JDBCHelper.setInt(stmt, ++n, dto.getStatus());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelOverlap());
		JDBCHelper.setDouble(stmt, ++n, dto.getLlx());
		JDBCHelper.setDouble(stmt, ++n, dto.getLly());
		JDBCHelper.setDouble(stmt, ++n, dto.getUrx());
		JDBCHelper.setDouble(stmt, ++n, dto.getUry());
		JDBCHelper.setInt(stmt, ++n, dto.getNativeRotation());
		JDBCHelper.setInt(stmt, ++n, dto.getNumberOfPages());
		JDBCHelper.setLong(stmt, ++n, dto.getRevisedDocumentVersionId());
		JDBCHelper.setLong(stmt, ++n, dto.getReactivatedDocumentVersionId());
		JDBCHelper.setDouble(stmt, ++n, dto.getUserUnit());
		JDBCHelper.setLong(stmt, ++n, dto.getAsBuiltReference());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByDocument(at.cdes.api.dto.Document)
	 */
	@Override
	public List<DocumentVersion> getByDocument(final Document foreignEntity) {
		// This delegates by id. A null entity, or one whose id is still null, ends in a
		// NullPointerException rather than an empty result.
		return getByDocument(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByDocument(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByDocument(final Long foreignEntityId) {
		// The single INSERT_VALUE placeholder becomes parameter 1, which fillInsertValues fills
		// with the id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "document_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// Unboxing the Long throws NullPointerException for a null id. Rows whose
				// document_id is NULL cannot be found this way, because an equality test never
				// matches NULL in SQL either.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByFileDigester(at.cdes.api.dto.DigestCalculator)
	 */
	@Override
	public List<DocumentVersion> getByFileDigester(final DigestCalculator foreignEntity) {
		// This has the same contract as getByDocument(Document): a null entity or null id throws
		// instead of returning an empty list.
		return getByFileDigester(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByFileDigester(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByFileDigester(final Long foreignEntityId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "file_digester_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id throws NullPointerException on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByActiveNodeInstance(at.cdes.api.dto.ReviewCycleNodeInstance)
	 */
	@Override
	public List<DocumentVersion> getByActiveNodeInstance(final ReviewCycleNodeInstance foreignEntity) {
		// A null entity or a null id throws instead of returning an empty list.
		return getByActiveNodeInstance(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByActiveNodeInstance(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByActiveNodeInstance(final Long foreignEntityId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "active_node_instance_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id throws NullPointerException on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByLabel(at.cdes.api.dto.LabelContent)
	 */
	@Override
	public List<DocumentVersion> getByLabel(final LabelContent foreignEntity) {
		// A null entity or a null id throws instead of returning an empty list.
		return getByLabel(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByLabel(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByLabel(final Long foreignEntityId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "label_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id throws NullPointerException on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByRevisedDocumentVersion(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<DocumentVersion> getByRevisedDocumentVersion(final DocumentVersion foreignEntity) {
		// The argument is the version being revised, and the matches are the versions whose
		// revised_document_version_id points at it.
		return getByRevisedDocumentVersion(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByRevisedDocumentVersion(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByRevisedDocumentVersion(final Long foreignEntityId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "revised_document_version_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id throws NullPointerException on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByReactivatedDocumentVersion(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<DocumentVersion> getByReactivatedDocumentVersion(final DocumentVersion foreignEntity) {
		// The matches are versions whose reactivated_document_version_id equals the given
		// version's id.
		return getByReactivatedDocumentVersion(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByReactivatedDocumentVersion(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByReactivatedDocumentVersion(final Long foreignEntityId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "reactivated_document_version_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id throws NullPointerException on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByAsBuiltReference(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<DocumentVersion> getByAsBuiltReference(final DocumentVersion foreignEntity) {
		// The matches are versions whose as_built_reference column holds the given version's id.
		return getByAsBuiltReference(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByAsBuiltReference(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByAsBuiltReference(final Long foreignEntityId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "as_built_reference"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id throws NullPointerException on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByDocuments(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByDocuments(final Collection<Long> foreignEntityId) {
		// An IN with an empty value list is not valid SQL, so an empty collection returns a new
		// empty list without querying the database.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// There is one SQL value per id, in the collection's iteration order. Duplicate ids are
		// kept, but IN still matches each row only once, so the result has no duplicates.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			// The ids become part of the condition itself rather than bound parameters. That is
			// why the preparer below sets nothing.
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "document_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			// This binds nothing, so each entry of the IN list must already be complete as
			// produced by getSQLValueForId.
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByFileDigesters(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByFileDigesters(final Collection<Long> foreignEntityId) {
		// This follows the same empty-collection rule as getByDocuments: no query, new empty list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "file_digester_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByActiveNodeInstances(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByActiveNodeInstances(final Collection<Long> foreignEntityId) {
		// This follows the same empty-collection rule as getByDocuments: no query, new empty list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "active_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByLabels(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByLabels(final Collection<Long> foreignEntityId) {
		// This follows the same empty-collection rule as getByDocuments: no query, new empty list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "label_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByRevisedDocumentVersions(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByRevisedDocumentVersions(final Collection<Long> foreignEntityId) {
		// This follows the same empty-collection rule as getByDocuments: no query, new empty list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "revised_document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByReactivatedDocumentVersions(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByReactivatedDocumentVersions(final Collection<Long> foreignEntityId) {
		// This follows the same empty-collection rule as getByDocuments: no query, new empty list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "reactivated_document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByAsBuiltReferences(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByAsBuiltReferences(final Collection<Long> foreignEntityId) {
		// This follows the same empty-collection rule as getByDocuments: no query, new empty list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}

}
