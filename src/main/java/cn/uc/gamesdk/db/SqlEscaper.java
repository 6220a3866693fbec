/*
 * Doubles each single quote so the value fits inside a quoted SQL literal; for example, it's
 * becomes it''s.
 */
package cn.uc.gamesdk.db;

/** Makes a value safe inside a quoted SQL string. */
public class SqlEscaper {
	public static String escape(String value) {
		return value.replace("'", "''");
	}
}
