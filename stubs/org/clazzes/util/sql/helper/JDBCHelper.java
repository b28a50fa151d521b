// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.helper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Null-aware column access: SQL NULL reads as null and null writes as SQL NULL. UTC seconds
 * (Double) are held in DATETIME/TIMESTAMP columns as UTC.
 */
public final class JDBCHelper {

	private JDBCHelper() {
	}

	private static Calendar utc() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

	public static Long getLong(ResultSet rs, int column) throws SQLException {
		long v = rs.getLong(column);
		return rs.wasNull() ? null : v;
	}

	public static Integer getInt(ResultSet rs, int column) throws SQLException {
		int v = rs.getInt(column);
		return rs.wasNull() ? null : v;
	}

	public static Boolean getBoolean(ResultSet rs, int column) throws SQLException {
		boolean v = rs.getBoolean(column);
		return rs.wasNull() ? null : v;
	}

	public static Double getDouble(ResultSet rs, int column) throws SQLException {
		double v = rs.getDouble(column);
		return rs.wasNull() ? null : v;
	}

	public static Double getUtcSeconds(ResultSet rs, int column) throws SQLException {
		Timestamp ts = rs.getTimestamp(column, utc());
		return ts == null ? null : ts.getTime() / 1000.0;
	}

	public static void setLong(PreparedStatement statement, int index, Number value) throws SQLException {
		if (value == null)
			statement.setNull(index, Types.BIGINT);
		else
			statement.setLong(index, value.longValue());
	}

	public static void setInt(PreparedStatement statement, int index, Number value) throws SQLException {
		if (value == null)
			statement.setNull(index, Types.INTEGER);
		else
			statement.setInt(index, value.intValue());
	}

	public static void setBoolean(PreparedStatement statement, int index, Boolean value) throws SQLException {
		if (value == null)
			statement.setNull(index, Types.BOOLEAN);
		else
			statement.setBoolean(index, value);
	}

	public static void setDouble(PreparedStatement statement, int index, Number value) throws SQLException {
		if (value == null)
			statement.setNull(index, Types.DOUBLE);
		else
			statement.setDouble(index, value.doubleValue());
	}

	public static void setUtcSeconds(PreparedStatement statement, int index, Double value) throws SQLException {
		if (value == null)
			statement.setNull(index, Types.TIMESTAMP);
		else
			statement.setTimestamp(index, new Timestamp(Math.round(value * 1000)), utc());
	}
}
