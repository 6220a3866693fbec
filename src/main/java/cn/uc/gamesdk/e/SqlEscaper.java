package cn.uc.gamesdk.e;

/** SKELETON (issue 3) */
public class SqlEscaper {
	public static String escape(String value) {
		return value;
	}
}
