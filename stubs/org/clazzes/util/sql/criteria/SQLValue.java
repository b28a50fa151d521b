// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.criteria;

/** A value in SQL text: a column, a literal or the '?' parameter placeholder. */
public class SQLValue {

	public static final SQLValue INSERT_VALUE = new SQLValue("?");

	private final String sql;

	private SQLValue(String sql) {
		this.sql = sql;
	}

	public static SQLValue tableColumn(String table, String column) {
		return new SQLValue(table + "." + column);
	}

	public static SQLValue newLong(long value) {
		return new SQLValue(Long.toString(value));
	}

	public String toSQL() {
		return sql;
	}
}
