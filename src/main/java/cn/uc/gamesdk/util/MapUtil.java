package cn.uc.gamesdk.util;

import java.util.Map;

public class MapUtil {
	/** One "key=value" line per entry. */
	public static String mapToString(Map<?, ?> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		return sb.toString();
	}
}
