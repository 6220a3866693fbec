/*
 * Per-key sliding-window rate limit. check() drops call times older than SdkConfig.apiLimitPeriod
 * seconds from the front of the key's list. It then accepts and records the call only while fewer
 * than SdkConfig.apiLimitCount times remain.
 */
package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;

/** Throttles the game's calls: at most apiLimitCount calls of one api within apiLimitPeriod seconds. */
public class ApiPermissionChecker {
	/**
	 * Call times for each api/sub key, oldest first, because new times are always appended.
	 */
	private static final HashMap<String, LinkedList<Long>> callTimes = new HashMap<String, LinkedList<Long>>();

	public static synchronized boolean check(String api, String sub) {
		String key = api + "/" + sub;
		LinkedList<Long> times = callTimes.get(key);
		if (times == null) {
			times = new LinkedList<Long>();
			callTimes.put(key, times);
		}
		long now = System.currentTimeMillis();
		// With a period of 10 and a count of 3, calls at 0, 2 and 4 s pass. A call at 5 s is
		// refused and not recorded. A call at 10 s passes, because the 0 s entry is then exactly
		// 10000 ms old and is dropped.
		while (!times.isEmpty() && now - times.getFirst() >= SdkConfig.apiLimitPeriod * 1000L) {
			times.removeFirst();
		}
		if (times.size() >= SdkConfig.apiLimitCount) {
			Logger.logWarn("ApiPermissionChecker", api, "调用过于频繁，本次调用被忽略");
			return false;
		}
		times.add(now);
		return true;
	}
}
