/*
 * Maps rows of the document_list table to DocumentList objects and back, on top of the generic
 * id-based DAO base class, and adds lookups by sub-project. The column order id, version,
 * sub_project_id is set in the constructor and repeated by the clause builders, both row readers
 * and the statement filler, so all of them must change together. The static clause builders and
 * the AtomicInteger reader let other queries embed these three columns in wider joined rows and
 * read them back out.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.SubProject;
import at.cdes.impl.dao.DocumentListDAO;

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

public class JdbcDocumentListDAO extends AbstrIdDAO<DocumentList> implements DocumentListDAO {
	public JdbcDocumentListDAO() {
		// Table document_list with key column id; the array order is the order that
		// fillDtoFromResultSet reads and fillPreparedStatementFromDto binds.
		super(DocumentList.class, "id", "document_list", new String[] {"id", "version", "sub_project_id"});
	}
	
	/**
	 * Returns null for null input; every Java platform must support UTF-8, so the wrapped
	 * exception is not expected in practice.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike its counterpart there is no null check, so a null string fails with a
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	} 
	
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Gives the same three columns as getSelectClauseForDto but as NULL literals, keeping the
	 * column count equal; prefix "dl_" gives "NULL AS dl_id,NULL AS dl_version,NULL AS
	 * dl_sub_project_id ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
				","	+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "version") +
				","	+ "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") +
				" ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_list", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * With entityLocalName "d" and prefix "p_" this gives "d.id AS p_id,d.version AS
	 * p_version,d.sub_project_id AS p_sub_project_id "; the trailing space lets the caller append
	 * FROM directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
				","	+ entityLocalName + ".version" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "version") +
				","	+ entityLocalName + ".sub_project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") +
				" ";
	}

	@Override
	protected DocumentList fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-increment makes the reads hit columns 1, 2 and 3, so these columns must come first
		// in the select list.
		int columnIndex = 0;
		DocumentList documentList = new DocumentList();

		documentList.setId(JDBCHelper.getLong(rs, ++columnIndex));
		documentList.setVersion(JDBCHelper.getInt(rs, ++columnIndex));
		documentList.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		return documentList;
	}

	/**
	 * Reads the three columns after the shared counter and leaves it on the last one read, so the
	 * next entity in the same row continues from there; starting at 4 it reads columns 5, 6 and 7
	 * and leaves 7.
	 */
	public static DocumentList fillDocumentListFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentList documentList = new DocumentList();
		documentList.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentList.setVersion(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentList.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return documentList;
	}

	public static DocumentList fillDocumentListFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentListFromResultSet(rs, new AtomicInteger(0));
	}
	/**
	 * Equals the number of columns the clause builders emit and the readers consume.
	 */
	public static int getNumberOfDtoAttributes() {
		return 3;
	}

	/**
	 * Rejects a partial instance before the base update runs, so attributes that were never read
	 * are not written back.
	 */
	@Override
		public int update(DocumentList dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. " + 
				" Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<DocumentList> dtos) {
		// Every instance is checked before the base batch update, so one partial instance rejects
		// the whole batch and nothing is written.
		for (DocumentList dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before. " + 
					" Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentList documentList) throws SQLException {
		JDBCHelper.setLong(statement, 1, documentList.getId());
		JDBCHelper.setInt(statement, 2, documentList.getVersion());
		JDBCHelper.setLong(statement, 3, documentList.getSubProjectId());
	}

	@Override
	public List<DocumentList> getBySubProject(SubProject subProject) {
		return getBySubProject(subProject.getId());
	}

	@Override
	public List<DocumentList> getBySubProject(final Long subProjectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "sub_project_id"),
				SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null subProjectId fails here with a
				// NullPointerException when the query runs.
				statement.setLong(1, subProjectId);
			}
		});
	}

	@Override
	public List<DocumentList> getBySubProjects(final Collection<Long> subProjectId) {
		// An empty collection returns an empty list at once instead of building an IN clause with
		// no values.
		if (subProjectId.isEmpty())
			return new ArrayList<DocumentList>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		for (Long id : subProjectId) {
			foreignEntityValues[n] = this.getSQLValueForId(id);
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "sub_project_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, so the values from getSQLValueForId must be complete in the
		// SQL and leave no placeholder to fill.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
}
