// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.criteria;

/** A WHERE condition; its '?' placeholders are bound in text order by the caller's StatementPreparer. */
public class SQLCondition {

	private final String sql;

	private SQLCondition(String sql) {
		this.sql = sql;
	}

	public static SQLCondition eq(SQLValue left, SQLValue right) {
		return new SQLCondition(left.toSQL() + " = " + right.toSQL());
	}

	public static SQLCondition in(SQLValue left, SQLConstruct values) {
		return new SQLCondition(left.toSQL() + " IN " + values.toSQL());
	}

	public String toSQL() {
		return sql;
	}
}
