/*
 * Maps rows of the two-column hi_value table, id and next_value, to HiValue objects and back
 * through JDBC. Reading and binding go by position in constructor order. Static clause builders
 * let other queries select the same two columns or two NULLs under an alias prefix. Updates reject
 * partial instances before delegating to the superclass.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.HiValue;
import at.cdes.impl.dao.HiValueDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcHiValueDAO extends AbstrIdDAO<HiValue> implements HiValueDAO {

	public JdbcHiValueDAO() {
		// Column order id, next_value must match the positions 1 and 2 used by
		// fillDtoFromResultSet and fillPreparedStatementFromDto.
		super(HiValue.class, "id", "hi_value", "id", "next_value");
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

	private static byte getBytesWithoutException(String s)[] {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// With prefix "h_" this gives "NULL AS h_id,NULL AS h_next_value ". Without a prefix it
		// gives "NULL,NULL ".
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "next_value") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("hi_value", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// With ("h", null) this gives "h.id,h.next_value ", and the trailing space lets FROM
		// follow directly.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
					+ entityLocalName + ".next_value"
					+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "next_value") + " ";
	}

	@Override
	protected HiValue fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		HiValue ret = new HiValue();

		ret.setId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setNextValue(JDBCHelper.getLong(rs, ++columnIndex));

		return ret;
	}

	/**
	 * Reads two columns after the counter's value. From 0 it reads 1 and 2 and leaves the counter
	 * at 2.
	 */
	public static HiValue fillHiValueFromResultSet(ResultSet rs, AtomicInteger columnIndex)
				throws SQLException {
		HiValue ret = new HiValue();

		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setNextValue(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		return ret;
	}

	public static HiValue fillHiValueFromResultSet(ResultSet rs) throws SQLException {
		return fillHiValueFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	public int update(HiValue dto) {
		// A partial instance is refused because both columns are always written, and an unset
		// next_value would be stored.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
						"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	public int[] updateBatch(Collection<HiValue> dtos) {
		// All elements are checked before super.updateBatch runs, so one partial instance blocks
		// the whole batch.
		for (HiValue dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
							"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	protected void fillPreparedStatementFromDto(PreparedStatement statement, HiValue dto)
				throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getNextValue());
	}

}
