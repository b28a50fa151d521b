// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.criteria;

/** A composed SQL fragment such as a parenthesised value list. */
public class SQLConstruct {

	private final String sql;

	private SQLConstruct(String sql) {
		this.sql = sql;
	}

	/** "(v1,v2,...)" */
	public static SQLConstruct commaParenthesis(SQLValue... values) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < values.length; ++i)
			sb.append(i == 0 ? "" : ",").append(values[i].toSQL());
		return new SQLConstruct(sb.append(')').toString());
	}

	public String toSQL() {
		return sql;
	}
}
