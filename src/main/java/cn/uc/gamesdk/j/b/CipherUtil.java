package cn.uc.gamesdk.j.b;

/** SKELETON (issue 3) */
public class CipherUtil {
	public static String cipher(String s) {
		return s;
	}
}
