package cn.uc.gamesdk.j.b;

/** SKELETON (issue 3) */
public class PasswordCodec {
	public static String encode(String s) {
		return s;
	}

	public static String decode(String s) {
		return s;
	}
}
