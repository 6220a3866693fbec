package cn.uc.gamesdk.util.codec;

/** Symmetric scrambling of stored text: cipher(cipher(s)) equals s. */
public class CipherUtil {
	private static final String KEY = "\u0011\u0007\u0013\u0005\u001b\u0003";

	public static String cipher(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY.charAt(i % KEY.length());
		}
		return new String(chars);
	}
}
