/*
 * Maps rows of status_email_snippet, each pairing an email snippet id with a document version id
 * and an integer type, to StatusEmailSnippet DTOs and back, on top of AbstrIdDAO. One three-column
 * order is shared by the constructor's column list, the select-clause builders, the positional
 * result-set readers and the statement filler. getNumberOfDtoAttributes reports that count for
 * callers that embed these columns in joins. Lookups by one or many email snippet or document
 * version ids build SQL conditions and hand them to getListWithCondition. Updates refuse DTOs
 * flagged as partial.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.StatusEmailSnippet;
import at.cdes.impl.dao.StatusEmailSnippetDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Data access object for DTO at.cdes.api.dto.StatusEmailSnippet to the
 * table status_email_snippet.
 * 
 */
public class JdbcStatusEmailSnippetDAO extends AbstrIdDAO<StatusEmailSnippet> implements StatusEmailSnippetDAO {

	/**
	 * Generic constructor with DTO, primary key, tablename and column list.
	 */
	public JdbcStatusEmailSnippetDAO() {
		// The readers and fillPreparedStatementFromDto use the order of this column list:
		// email_snippet_id at 1, document_version_id at 2 and type at 3.
		super(StatusEmailSnippet.class, "emailSnippetId", "status_email_snippet", new String[] {"email_snippet_id", "document_version_id", "type"});
	}


	/**
	 * Decodes UTF-8 bytes, returning null for null input.
	 */
	private static String getStringWithoutException(byte[] data)
	{
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Encodes a string as UTF-8 bytes.
	 */
	private static byte[] getBytesWithoutException(String s)
	{
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Generates a select clause of NULL values for all columns of
	 * StatusEmailSnippet, without column aliases.
	 * 
	 * @return NULL select clause for StatusEmailSnippet.
	 */
	public static String getSelectNullClauseForDto()
	{
		return getSelectNullClauseForDto(null);
	}


	/**
	 * Generates a select clause of NULL values for all columns of
	 * StatusEmailSnippet.
	 * 
	 * @param columnNamePrefix Prefix for the returned column names, or null.
	 * @return NULL select clause for StatusEmailSnippet.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix)
	{
		// Keeps the three-column shape of the real select clause when a query needs an empty
		// StatusEmailSnippet slot. With prefix "p_" the result is "NULL AS p_email_snippet_id,NULL
		// AS p_document_version_id,NULL AS p_type ".
		return "NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"email_snippet_id") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"document_version_id") +
		 ",NULL" +(columnNamePrefix == null ? "" : " AS " +columnNamePrefix +"type") +" ";
	}	

	/**
	 * Generates the select clause for a select statement.  This
	 * select statement assumes the default table alias to be
	 * "status_email_snippet".
	 * 
	 * @return Select clause for StatusEmailSnippet.
	 */
	public static String getSelectClauseForDto()
	{
		return getSelectClauseForDto("status_email_snippet", null);
	}


	/**
	 * Generates the select clause for a select statement.  The
	 * tableAlias is the identifier prefixed to attribute's columns.
	 * 
	 * @param tableAlias Prefix for table attributes.
	 * @return Select clause for StatusEmailSnippet.
	 */
	public static String getSelectClauseForDto(String tableAlias)
	{
		return getSelectClauseForDto(tableAlias, null);
	}


	/**
	 * Generates the select clause for a select statement.  The
	 * tableAlias is the identifier prefixed to attribute's columns, the
	 * columnAlias is a prefix for the returned SQL column names.  (The
	 * later is for manual name shadowing.)
	 * 
	 * @param tableAlias Prefix for table attributes.
	 * @param columnAlias Prefix for attribute's columns.
	 * @return Select clause for StatusEmailSnippet.
	 */
	public static String getSelectClauseForDto(String tableAlias, String columnAlias)
	{
		// With tableAlias "e" and columnAlias "x_" this yields "e.email_snippet_id AS
		// x_email_snippet_id,e.document_version_id AS x_document_version_id,e.type AS x_type ".
		// With a null columnAlias the plain qualified names are emitted.
		return tableAlias +".email_snippet_id" +(columnAlias == null ? "" : " AS " +columnAlias +"email_snippet_id") + "," +
			 tableAlias +".document_version_id" +(columnAlias == null ? "" : " AS " +columnAlias +"document_version_id") + "," +
			 tableAlias +".type" +(columnAlias == null ? "" : " AS " +columnAlias +"type") +" ";
	}


	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillDtoFromResultSet(java.sql.ResultSet)
	 */
	@Override
	protected StatusEmailSnippet fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The pre-increment reads columns 1, 2 and 3, because JDBC indexes start at one.
		int columnIndex = 0;
		StatusEmailSnippet statusEmailSnippet;
		
		statusEmailSnippet = new StatusEmailSnippet();
		
		statusEmailSnippet.setEmailSnippetId(JDBCHelper.getLong(rs, ++columnIndex));
		statusEmailSnippet.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		// type is read as an int, unlike the two id columns, which are read as longs.
		statusEmailSnippet.setType(JDBCHelper.getInt(rs, ++columnIndex));
		return statusEmailSnippet;
	}	


	/**
	 * To be used together with getSelectClauseForDto and
	 * getNumberOfDtoAttributes methods (see below) Will fill
	 * StatusEmailSnippet from result set rs in column numbers starting
	 * after the one available in columnIndex.
	 * 
	 * @param rs
	 * @param columnIndex
	 * @return Composed dto
	 * @throws SQLException
	 */
	public static StatusEmailSnippet fillStatusEmailSnippetFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException
	{
		StatusEmailSnippet statusEmailSnippet;
		
		statusEmailSnippet = new StatusEmailSnippet();
		
		// Each read advances the shared cursor first. With columnIndex at 6 this reads columns 7
		// to 9 and leaves it at 9 for the next DTO in the same row.
		statusEmailSnippet.setEmailSnippetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		statusEmailSnippet.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		statusEmailSnippet.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return statusEmailSnippet;
	}
	
	
	/**
	 * To be used together with getSelectClauseForDto and
	 * getNumberOfDtoAttributes methods (see below). Will fill
	 * StatusEmailSnippet from result set rs in column numbers starting
	 * from one.
	 * 
	 * @param rs
	 * @return Composed dto
	 * @throws SQLException
	 */
	public static StatusEmailSnippet fillStatusEmailSnippetFromResultSet(ResultSet rs) throws SQLException
	{
		// A cursor starting at 0 makes the first read use column 1.
		return fillStatusEmailSnippetFromResultSet(rs, new AtomicInteger(0));
	}



	/**
	 * To be used together with getSelectClauseForDto and
	 * fillStatusEmailSnippetFromResultSet methods, i.e. contains the
	 * number of columns required for one dto object.
	 * 
	 * @return Number of columns.
	 */
	public static int getNumberOfDtoAttributes()
	{
		// Must match the three columns of the select clauses and fill methods, so callers that
		// skip past this DTO's columns stay aligned.
		return 3;
	}
	


	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#update(java.lang.Object)
	 */
	@Override
	public int update(StatusEmailSnippet dto)
	{
		// Refuses DTOs flagged as partial before delegating, so this override never writes one.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#updateBatch(java.util.Collection)
	 */
	@Override
	public int[] updateBatch(Collection<StatusEmailSnippet> dtos)
	{
		// All DTOs are checked first, so one partial instance aborts the whole batch before the
		// base class writes anything.
		for (StatusEmailSnippet dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}
	


	/* (non-Javadoc)
	 * 
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
	 */
	@Override
	protected void fillPreparedStatementFromDto(
			PreparedStatement statement, StatusEmailSnippet statusEmailSnippet) throws SQLException {
		// Binds only the three mapped columns in list order. This table has no transaction or
		// timestamp columns to stamp, unlike site_type_map.
		JDBCHelper.setLong(statement, 1, statusEmailSnippet.getEmailSnippetId());
		JDBCHelper.setLong(statement, 2, statusEmailSnippet.getDocumentVersionId());
		JDBCHelper.setInt(statement, 3, statusEmailSnippet.getType());
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.StatusEmailSnippetDAO#getByEmailSnippet(at.cdes.api.dto.EmailSnippet)
	 */
	@Override
	public List<StatusEmailSnippet> getByEmailSnippet(EmailSnippet emailSnippet)
	{
		// emailSnippet must be non-null, and only its id is passed on.
		return getByEmailSnippet(emailSnippet.getId());
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.StatusEmailSnippetDAO#getByEmailSnippet(java.lang.Long)
	 */
	@Override
	public List<StatusEmailSnippet> getByEmailSnippet(final Long emailSnippetId) {
		SQLCondition cond;
		
		// The single INSERT_VALUE placeholder is bound at index 1 below. A null emailSnippetId
		// fails when it is unboxed for setLong.
		cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"email_snippet_id"), 
				       SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, emailSnippetId);
			}
		});
	}
	
	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.StatusEmailSnippetDAO#getByDocumentVersion(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<StatusEmailSnippet> getByDocumentVersion(DocumentVersion documentVersion)
	{
		// documentVersion must be non-null, and only its id is used.
		return getByDocumentVersion(documentVersion.getId());
	}


	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.StatusEmailSnippetDAO#getByDocumentVersion(java.lang.Long)
	 */
	@Override
	public List<StatusEmailSnippet> getByDocumentVersion(final Long documentVersionId) {
		SQLCondition cond;
		
		// Same single-placeholder pattern, bound to documentVersionId.
		cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"document_version_id"), 
				       SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentVersionId);
			}
		});
	}
	
	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.StatusEmailSnippetDAO#getByEmailSnippets(java.util.Collection<java.lang.Long>)
	 */
	@Override
	public List<StatusEmailSnippet> getByEmailSnippets(Collection<Long> emailSnippetId) {
		SQLCondition cond;
		
		// Empty input returns a new empty list without a query, which also avoids an IN condition
		// with an empty list.
		if (emailSnippetId.isEmpty())
			return new ArrayList<StatusEmailSnippet>();
		final SQLValue foreignEntityValues[] = new SQLValue[emailSnippetId.size()];
		int n = 0;
		for (Long foreignEntityId : emailSnippetId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
		// Each id becomes a value from getSQLValueForId inside the IN list, in iteration order.
		// The preparer therefore has no placeholders to fill.
		cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "email_snippet_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	/* (non-Javadoc)
	 * 
	 * @see at.cdes.impl.dao.StatusEmailSnippetDAO#getByDocumentVersions(java.util.Collection<java.lang.Long>)
	 */
	@Override
	public List<StatusEmailSnippet> getByDocumentVersions(Collection<Long> documentVersionId) {
		SQLCondition cond;
		
		// Empty input short-circuits to a new empty list without a query.
		if (documentVersionId.isEmpty())
			return new ArrayList<StatusEmailSnippet>();
		final SQLValue foreignEntityValues[] = new SQLValue[documentVersionId.size()];
		int n = 0;
		for (Long foreignEntityId : documentVersionId)
			foreignEntityValues[n++] = getSQLValueForId(foreignEntityId);
		// As for email snippets, the ids sit in the IN list itself, so nothing is bound below.
		cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	
	
}
