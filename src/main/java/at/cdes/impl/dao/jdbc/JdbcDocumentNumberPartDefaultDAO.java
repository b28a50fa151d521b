/*
 * Maps rows of the document_number_part_default table to DocumentNumberPartDefault objects and
 * back, and looks rows up by their group_id column. The eleven column names passed to the
 * superclass constructor fix one order, and the SELECT-clause builders, both result-set readers
 * and the statement filler all follow it. The static members let other code build joined queries:
 * a select clause or NULL padding for these columns, a reader that moves a shared column counter,
 * and the column count. Instance methods inherit the generic id-based access from AbstrIdDAO and
 * add checks on partial instances plus the group lookups.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberPartDefault;
import at.cdes.api.dto.DocumentNumberPartGroupDefault;
import at.cdes.impl.dao.DocumentNumberPartDefaultDAO;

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

public class JdbcDocumentNumberPartDefaultDAO extends AbstrIdDAO<DocumentNumberPartDefault>implements DocumentNumberPartDefaultDAO {

	public JdbcDocumentNumberPartDefaultDAO() {
		// The order of this array is the column order everywhere else in the class; adding or
		// moving a column means changing the select builders, both readers,
		// fillPreparedStatementFromDto and getNumberOfDtoAttributes to match.
		super(DocumentNumberPartDefault.class,
			"id",
			"document_number_part_default",
			new String[] { "id","name","seperator","format","ognl_rule","position","length","group_id","unique_key","part_of_file_name","field_type" });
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
	 * Emits one NULL per column in the same order as getSelectClauseForDto, each aliased when a
	 * prefix is given, so a query can fill these column positions with nothing. With prefix "p_"
	 * the text starts "NULL AS p_id,NULL AS p_name"; with null it is eleven bare NULLs.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
				  "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"seperator")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"format")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"ognl_rule")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"position")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"length")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"group_id")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"unique_key")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"part_of_file_name")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"field_type")
				+" ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_number_part_default",null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * Qualifies each column with entityLocalName and, if a prefix is given, aliases it. For
	 * entityLocalName "d" and prefix "x_" the result begins "d.id AS x_id,d.name AS x_name" and
	 * ends "d.field_type AS x_field_type ". The trailing space lets the caller append FROM
	 * directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
				 entityLocalName+"."+"id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","
				+entityLocalName+"."+"name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","
				+entityLocalName+"."+"seperator"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"seperator")+","
				+entityLocalName+"."+"format"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"format")+","
				+entityLocalName+"."+"ognl_rule"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"ognl_rule")+","
				+entityLocalName+"."+"position"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"position")+","
				+entityLocalName+"."+"length"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"length")+","
				+entityLocalName+"."+"group_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"group_id")+","
				+entityLocalName+"."+"unique_key"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"unique_key")+","
				+entityLocalName+"."+"part_of_file_name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"part_of_file_name")+","
				+entityLocalName+"."+"field_type"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"field_type")
				+" ";
	}


	/**
	 * Reads columns 1 to 11 by position, not by name. It relies on the query's column order
	 * matching the constructor's list.
	 */
	@Override
	protected DocumentNumberPartDefault fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incremented before each read, so the first column read is 1, as JDBC requires.
		int columnIndex = 0;
		DocumentNumberPartDefault documentNumberPartDefault = new DocumentNumberPartDefault();
		documentNumberPartDefault.setId(JDBCHelper.getLong(rs, ++columnIndex));
		documentNumberPartDefault.setName(rs.getString(++columnIndex));
		documentNumberPartDefault.setSeperator(rs.getString(++columnIndex));
		documentNumberPartDefault.setFormat(rs.getString(++columnIndex));
		documentNumberPartDefault.setOgnlRule(rs.getString(++columnIndex));
		documentNumberPartDefault.setPosition(JDBCHelper.getInt(rs, ++columnIndex));
		documentNumberPartDefault.setLength(JDBCHelper.getInt(rs, ++columnIndex));
		documentNumberPartDefault.setGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		documentNumberPartDefault.setUniqueKey(JDBCHelper.getBoolean(rs, ++columnIndex));
		documentNumberPartDefault.setPartOfFileName(JDBCHelper.getBoolean(rs, ++columnIndex));
		documentNumberPartDefault.setFieldType(JDBCHelper.getInt(rs, ++columnIndex));
		return documentNumberPartDefault;
	}

	/**
	 * Uses the caller's counter so several entities can be read from one joined row. A counter at
	 * 0 reads columns 1 to 11 and is left at 11, so the next reader starts at column 12. The
	 * counter must point one before this entity's first column.
	 */
	public static DocumentNumberPartDefault fillDocumentNumberPartDefaultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentNumberPartDefault documentNumberPartDefault = new DocumentNumberPartDefault();
		documentNumberPartDefault.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentNumberPartDefault.setName(rs.getString(columnIndex.incrementAndGet()));
		documentNumberPartDefault.setSeperator(rs.getString(columnIndex.incrementAndGet()));
		documentNumberPartDefault.setFormat(rs.getString(columnIndex.incrementAndGet()));
		documentNumberPartDefault.setOgnlRule(rs.getString(columnIndex.incrementAndGet()));
		documentNumberPartDefault.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentNumberPartDefault.setLength(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentNumberPartDefault.setGroupId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentNumberPartDefault.setUniqueKey(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		documentNumberPartDefault.setPartOfFileName(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		documentNumberPartDefault.setFieldType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return documentNumberPartDefault;
	}

	/**
	 * Convenience form for a row that holds only this entity's columns, starting at column 1.
	 */
	public static DocumentNumberPartDefault fillDocumentNumberPartDefaultFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentNumberPartDefaultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns each reader consumes and each select builder emits; callers can
	 * use it to skip past this entity's columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 11;
	}


	/**
	 * Partial instances are refused before delegating, because fillPreparedStatementFromDto binds
	 * all eleven columns from the DTO, including ones that were never set.
	 */
	@Override
	public int update(DocumentNumberPartDefault dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * Every element is checked before super.updateBatch is called, so one partial instance rejects
	 * the whole batch before this method writes anything. An empty collection passes straight
	 * through.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentNumberPartDefault> dtos) {
		for (Iterator<DocumentNumberPartDefault> iter = dtos.iterator(); iter.hasNext();) {
			if (iter.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}


	/**
	 * Parameter indices 1 to 11 follow the constructor's column order, with the id bound first.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
		DocumentNumberPartDefault documentNumberPartDefault) throws SQLException {
		JDBCHelper.setLong(statement, 1, documentNumberPartDefault.getId());
		statement.setString(2, documentNumberPartDefault.getName());
		statement.setString(3, documentNumberPartDefault.getSeperator());
		statement.setString(4, documentNumberPartDefault.getFormat());
		statement.setString(5, documentNumberPartDefault.getOgnlRule());
		JDBCHelper.setInt(statement, 6, documentNumberPartDefault.getPosition());
		JDBCHelper.setInt(statement, 7, documentNumberPartDefault.getLength());
		JDBCHelper.setLong(statement, 8, documentNumberPartDefault.getGroupId());
		JDBCHelper.setBoolean(statement, 9, documentNumberPartDefault.getUniqueKey());
		JDBCHelper.setBoolean(statement, 10, documentNumberPartDefault.getPartOfFileName());
		JDBCHelper.setInt(statement, 11, documentNumberPartDefault.getFieldType());
	}
	@Override
	public List<DocumentNumberPartDefault> getByGroup(final DocumentNumberPartGroupDefault documentNumberPartGroupDefault) {
		return getByGroup(documentNumberPartGroupDefault.getId());
	}

	/**
	 * A null id fails with a NullPointerException when it is unboxed for setLong, after the
	 * condition is built.
	 */
	@Override
	public List<DocumentNumberPartDefault> getByGroup(final Long documentNumberPartGroupDefaultId) {
		// INSERT_VALUE stands for the single placeholder that the preparer below fills at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "group_id"),SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentNumberPartGroupDefaultId);
			}
		});
	}
	/**
	 * An empty collection returns a new empty list without querying, since SQL rejects an empty IN
	 * ().
	 */
	@Override
	public List<DocumentNumberPartDefault> getByGroups(final Collection<Long> documentNumberPartGroupDefaultId) {
		if (documentNumberPartGroupDefaultId.isEmpty())
			return new ArrayList<>();
		// One SQLValue per id, in the collection's iteration order. Duplicate ids simply repeat
		// inside the IN list.
		SQLValue[] foreignEntityValues = new SQLValue[documentNumberPartGroupDefaultId.size()];
		int n = 0;
		for (Iterator<Long> iter = documentNumberPartGroupDefaultId.iterator(); iter.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(iter.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "group_id"),SQLConstruct.commaParenthesis(foreignEntityValues));
		// This preparer binds nothing: the ids enter the condition only through the SQLValue
		// objects returned by getSQLValueForId.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
