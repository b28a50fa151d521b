/*
 * Maps rows of the info_message table to InfoMessage objects and back, on top of the generic
 * AbstrIdDAO base class. It stores three timestamps through the UTC-seconds helpers and keeps
 * content as UTF-8 bytes. The SELECT-clause builders, the result-set readers and
 * fillPreparedStatementFromDto share one column order: id, record_date, start_date, end_date,
 * headline, content. Static readers accept a shared AtomicInteger cursor so that this entity can
 * be read from part of a joined row. Updates are refused for partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public abstract class AbstractJdbcInfoMessageDAO extends org.clazzes.util.sql.dao.AbstrIdDAO<at.cdes.api.dto.InfoMessage> implements at.cdes.impl.dao.GenInfoMessageDAO {
	public AbstractJdbcInfoMessageDAO() {
		// The column array order must match the read order in both readers and the parameter
		// indexes 1 to 6 in fillPreparedStatementFromDto.
		super(at.cdes.api.dto.InfoMessage.class, "id", "info_message", new String[] { "id", "record_date", "start_date", "end_date", "headline", "content"});
	}

	/**
	 * Decodes the content column's bytes as UTF-8, so a null column yields null content instead of
	 * an exception.
	 */
	private static String getStringWithoutException(byte[] s) {
		if (s == null)
			return null;
		try {
			return new String(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes content as UTF-8 for the byte column. Its caller checks for null first, because
	 * s.getBytes would throw on null.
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
	 * With prefix "im_" the result is "NULL AS im_id,NULL AS im_record_date,..." for all six
	 * columns. This keeps UNION branches the same width when this entity is absent.
	 */
	public static String getSelectNullClauseForDto(String prefix) {
		return "NULL" + (prefix == null ? "" : " AS " +prefix + "id")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "record_date")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "start_date")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "end_date")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "headline")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "content")  + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("info_message", null);
	}
	
	public static String getSelectClauseForDto(String tableName) {
		return getSelectClauseForDto(tableName, null);
	}
	
	/**
	 * Qualifies each of the six columns with tableName and optionally aliases it with prefix plus
	 * the column name, in reader order.
	 */
	public static String getSelectClauseForDto(String tableName, String prefix) {
		return tableName + ".id" + (prefix == null ? "" : " AS " +prefix + "id")  + ","
				+ tableName + ".record_date" + (prefix == null ? "" : " AS " +prefix + "record_date")  + ","
				+ tableName + ".start_date" + (prefix == null ? "" : " AS " +prefix + "start_date")  + ","
				+ tableName + ".end_date" + (prefix == null ? "" : " AS " +prefix + "end_date")  + ","
				+ tableName + ".headline" + (prefix == null ? "" : " AS " +prefix + "headline")  + ","
				+ tableName + ".content" + (prefix == null ? "" : " AS " +prefix + "content")  + " ";
	}
	
	@Override
	protected at.cdes.api.dto.InfoMessage fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int n = 0;
		at.cdes.api.dto.InfoMessage res = new at.cdes.api.dto.InfoMessage();

		++n;	res.setId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		// The three date columns go through getUtcSeconds, so they are read the same way
		// fillPreparedStatementFromDto writes them with setUtcSeconds.
		++n;	res.setRecordDate(org.clazzes.util.sql.helper.JDBCHelper.getUtcSeconds(rs, n));
		++n;	res.setStartDate(org.clazzes.util.sql.helper.JDBCHelper.getUtcSeconds(rs, n));
		++n;	res.setEndDate(org.clazzes.util.sql.helper.JDBCHelper.getUtcSeconds(rs, n));
		++n;	res.setHeadline(rs.getString(n));
		// Content is read as raw bytes and decoded, which mirrors the setBytes write so text
		// survives the round trip as UTF-8.
		++n;	res.setContent(getStringWithoutException(rs.getBytes(n)));

		return res;
	}
	
	/**
	 * The cursor is incremented before each read, so starting from 0 this reads columns 1 to 6 and
	 * leaves the cursor at 6 for the next entity's reader.
	 */
	public static at.cdes.api.dto.InfoMessage fillInfoMessageFromResultSet(ResultSet rs, java.util.concurrent.atomic.AtomicInteger effIdx) throws SQLException {
		at.cdes.api.dto.InfoMessage res = new at.cdes.api.dto.InfoMessage();

		res.setId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, effIdx.incrementAndGet()));
		res.setRecordDate(org.clazzes.util.sql.helper.JDBCHelper.getUtcSeconds(rs, effIdx.incrementAndGet()));
		res.setStartDate(org.clazzes.util.sql.helper.JDBCHelper.getUtcSeconds(rs, effIdx.incrementAndGet()));
		res.setEndDate(org.clazzes.util.sql.helper.JDBCHelper.getUtcSeconds(rs, effIdx.incrementAndGet()));
		res.setHeadline(rs.getString(effIdx.incrementAndGet()));
		res.setContent(getStringWithoutException(rs.getBytes(effIdx.incrementAndGet())));

		return res;
	}
	
	public static at.cdes.api.dto.InfoMessage fillInfoMessageFromResultSet(ResultSet rs) throws SQLException {
		return fillInfoMessageFromResultSet(rs, new java.util.concurrent.atomic.AtomicInteger(0));
	}
	
	/**
	 * Must equal the six columns consumed by each reader.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}
	
	@Override
	public int update(at.cdes.api.dto.InfoMessage dto) {
	
		if (dto.isOnlyPartialInstance())
		throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
	
		return super.update(dto);
	
	}
	
	@Override
	public int[] updateBatch(java.util.Collection<at.cdes.api.dto.InfoMessage> dtos) {
	
		// All instances are checked before the superclass runs, so a single partial instance
		// rejects the entire batch with nothing written.
		Iterator<at.cdes.api.dto.InfoMessage> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
	
		return super.updateBatch(dtos);
	
	}
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement preparedStatement,at.cdes.api.dto.InfoMessage dto) throws SQLException {
		org.clazzes.util.sql.helper.JDBCHelper.setLong(preparedStatement, 1, dto.getId());
		org.clazzes.util.sql.helper.JDBCHelper.setUtcSeconds(preparedStatement, 2, dto.getRecordDate());
		org.clazzes.util.sql.helper.JDBCHelper.setUtcSeconds(preparedStatement, 3, dto.getStartDate());
		org.clazzes.util.sql.helper.JDBCHelper.setUtcSeconds(preparedStatement, 4, dto.getEndDate());
		preparedStatement.setString(5, dto.getHeadline());
		// A null content is bound as a null byte array, and any other content is encoded as UTF-8.
		preparedStatement.setBytes(6, dto.getContent() == null ? null : getBytesWithoutException(dto.getContent()));
	}
	
}
