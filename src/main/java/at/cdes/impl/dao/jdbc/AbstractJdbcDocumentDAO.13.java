package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.impl.dao.GenDocumentDAO;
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
 * Abstract JDBC base for Document persistence; subclasses supply the table and SQL, this class
 * maps parameters and builds the foreign-key lookups.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Document document) throws SQLException {
		// Parameter indexes 1 to 17 must match the column order of the insert/update statement the
		// base class prepares; reordering a column there requires reordering here.
		JDBCHelper.setLong(statement, 1, document.getId());
		JDBCHelper.setInt(statement, 2, document.getNumber());
		statement.setString(3, document.getName());
		statement.setString(4, document.getScale());
		statement.setString(5, document.getContent());
		statement.setString(6, document.getComment());
		JDBCHelper.setBoolean(statement, 7, document.getHasDocumentVersions());
		// The JDBCHelper setters are used for the nullable wrapper fields, while plain setString
		// is enough for strings since JDBC accepts null there.
		JDBCHelper.setLong(statement, 8, document.getDocumentListId());
		JDBCHelper.setLong(statement, 9, document.getObjectPlannerId());
		JDBCHelper.setLong(statement, 10, document.getDocumentTypeId());
		// Start and end dates are stored as UTC seconds, so the column holds a number rather than
		// a SQL timestamp.
		JDBCHelper.setUtcSeconds(statement, 11, document.getStartDate());
		JDBCHelper.setUtcSeconds(statement, 12, document.getEndDate());
		JDBCHelper.setInt(statement, 13, document.getDuration());
		JDBCHelper.setInt(statement, 14, document.getModified());
		JDBCHelper.setBoolean(statement, 15, document.getInvalidated());
		JDBCHelper.setLong(statement, 16, document.getAsBuiltReference());
		JDBCHelper.setInt(statement, 17, document.getPart());
	}
	@Override
	public List<Document> getByDocumentList(DocumentList documentList) {
		// Only the id of the DocumentList is used, so the object itself need not be loaded, but it
		// must not be null.
		return getByDocumentList(documentList.getId());
	}

	@Override
	public List<Document> getByDocumentList(final Long documentListId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_list_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// The single INSERT_VALUE placeholder in the condition is bound at index 1; a null
				// id would fail on unboxing here with a NullPointerException.
				statement.setLong(1, documentListId);
			}
		});
	}

	@Override
	public List<Document> getByObjectPlanner(ObjectPlanner objectPlanner) {
		return getByObjectPlanner(objectPlanner.getId());
	}

	@Override
	public List<Document> getByObjectPlanner(final Long objectPlannerId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerId);
			}
		});
	}

	@Override
	public List<Document> getByDocumentType(DocumentType documentType) {
		return getByDocumentType(documentType.getId());
	}

	@Override
	public List<Document> getByDocumentType(final Long documentTypeId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_type_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentTypeId);
			}
		});
	}

	@Override
	public List<Document> getByAsBuiltReference(Document document) {
		// Finds documents whose as_built_reference points at the given document, not the document
		// itself.
		return getByAsBuiltReference(document.getId());
	}

	@Override
	public List<Document> getByAsBuiltReference(final Long documentId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "as_built_reference"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentId);
			}
		});
	}
	@Override
	public List<Document> getByDocumentLists(Collection<Long> documentListId) {
	// An empty collection returns an empty list before any SQL is built, because "IN ()" with no
	// values would not form a valid condition.
	if (documentListId.isEmpty()) {
		return new ArrayList<Document>();
	}
	// The IN list holds one value per id, built in the collection's iteration order; duplicate ids
	// give duplicate list entries, which match the same rows.
	SQLValue[] foreignEntityValues = new SQLValue[documentListId.size()];
	int n = 0;
	for (Long id : documentListId) {
		// Ids are rendered into the condition through getSQLValueForId rather than bound as ?
		// placeholders, so the preparer below has nothing to fill.
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


	@Override
	public List<Document> getByObjectPlanners(Collection<Long> objectPlannerId) {
	// Same empty-collection early return as for document lists, skipping the query entirely.
	if (objectPlannerId.isEmpty()) {
		return new ArrayList<Document>();
	}
	SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
	int n = 0;
	for (Long id : objectPlannerId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


	@Override
	public List<Document> getByDocumentTypes(Collection<Long> documentTypeId) {
	if (documentTypeId.isEmpty()) {
		return new ArrayList<Document>();
	}
	SQLValue[] foreignEntityValues = new SQLValue[documentTypeId.size()];
	int n = 0;
	for (Long id : documentTypeId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


	@Override
	public List<Document> getByAsBuiltReferences(Collection<Long> documentId) {
	if (documentId.isEmpty()) {
		return new ArrayList<Document>();
	}
	SQLValue[] foreignEntityValues = new SQLValue[documentId.size()];
	int n = 0;
	for (Long id : documentId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


}
