/*
 * Shared map from each Activity to its FloatWindow; Activity does not override equals, so entries
 * are matched by identity and kept until they are removed.
 */
package cn.uc.gamesdk.core;

import android.app.Activity;

import cn.uc.gamesdk.view.bubble.FloatWindow;

import java.util.HashMap;
import java.util.Map;

/** The float button of each activity. */
public class FloatButtonRegistry {
	public static Map<Activity, FloatWindow> floatWindows = new HashMap<Activity, FloatWindow>();
}
