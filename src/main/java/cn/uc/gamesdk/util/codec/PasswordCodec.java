package cn.uc.gamesdk.util.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/** The stored password's text form: Base64 of its UTF-8 bytes. */
public class PasswordCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decode(String s) {
		return new String(Base64.decode(s, Base64.NO_WRAP), UTF8);
	}
}
