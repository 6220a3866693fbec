package cn.uc.gamesdk.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PatternUtil {
	/** Whether the whole url matches the regex; a null url or a bad regex never matches. */
	public static boolean matches(String url, String regex) {
		if (url == null) {
			return false;
		}
		try {
			return Pattern.matches(regex, url);
		} catch (PatternSyntaxException e) {
			return false;
		}
	}
}
