package cn.uc.gamesdk.ctrl;

import android.content.Intent;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.nav.config.MenuConfigParser;
import cn.uc.gamesdk.model.menu.config.MenuConfig;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;
import cn.uc.gamesdk.net.request.MenuCountRequest;

public class MenuCtrl {
	private static MenuConfig menuConfig = null;

	// 返回参数字段
	private static final String KEY_COUNT = "count";
	private static byte[] LOCK = new byte[1];

	private static Thread refreshThread = null;
	private static boolean refreshing = false;

	private static Timer refreshTimer = null;

	// 由菜单打开、尚未关闭界面的菜单
	private static Set<String> shownMenus = new HashSet<String>();

	/**
	 * 获取消息通知数量 调用接口并缓存结果
	 * 
	 * @param menuType
	 *            menu-游戏界面菜单
	 */
	public static void fetchCount(final String menuType, final String service) {
		MenuCountRequest data = new MenuCountRequest();
		if (SdkConfig.ucid != null && SdkConfig.ucid.length() > 0) {
			data.setUid(SdkConfig.ucid);

			AccountResponse response = HttpRequester.request(null,
					service, data);

			if (response.isSuccess()) {
				JSONObject jData = response.getData();
				int total = jData.optInt(KEY_COUNT, 0);

				saveCount(menuType, service, total);
			}
		}
	}

	/**
	 * 更新菜单消息数 1. 请求所有的接口 2. 将结果缓存起来 3. 设定更新频率的定时器 4. 发送广播通知界面
	 */
	public static synchronized void refreshMenu(final String menuType,
			boolean resetNotificationCount) {

		// 清除当前显示缓存
		if(resetNotificationCount){
			clearCount(menuType);
		}


		// 未开启线程时
		if (!refreshing) {

			refreshing = true;

			refreshThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 调用接口 各个版块消息计数在服务器端，客户端请求服务器批量拉取
						loadMenuConfig();
						if (menuConfig != null) {
							for (String service : menuConfig.getServices()) {
								if (service != null && service.length() > 0) {
									fetchCount(menuType, service);
								}
							}
							// 根据menu菜单查找消息总和 ，发送广播至通知
							if (SdkConfig.context != null) {
								Logger.info("MenuCtrl", "callUpdateMenuRemote",
										"send broadcast");
								Intent updateIntent = new Intent(
										"uc.bubble.update.action");
								updateIntent.putExtra("number",getTotalCount("menu"));
								
								SdkConfig.context.sendBroadcast(updateIntent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						refreshing = false;
					}
				}
			});
			refreshThread.start();

			if (refreshTimer == null) {
				// 设定更新频率的定时器 如果频率大于0 则开启定时器
				if (getRefreshPeriod() > 0) {
					refreshTimer = new Timer();
					refreshTimer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							refreshMenu("menu", false);
						}
					}, new Date(System.currentTimeMillis() + 60 * 1000),
							getRefreshPeriod() * 1000);
				}
			}
		}
	}

	private static void loadMenuConfig() {
		if (menuConfig == null) {
			MenuConfigParser parser = new MenuConfigParser();
			menuConfig = parser.parse();
		}
	}

	private static int getRefreshPeriod() {
		loadMenuConfig();
		if (menuConfig != null) {
			return menuConfig.getRefreshMinutes() * 60;
		}
		return 0;
	}

	/**
	 * 获取接口数量
	 */
	public static int getCount(String menuType, String business) {
		return readCount(menuType, business);
	}

	private static void saveCount(String menuType, String business, int total) {
		synchronized (LOCK) {
			// 保存到全局变量
			if (!SdkConfig.menuCounts.containsKey(menuType)) {
				SdkConfig.menuCounts.put(menuType,
						new HashMap<String, Integer>());
			}

			SdkConfig.menuCounts.get(menuType).put(business, total);
		}
	}

	private static void clearCount(String menuType) {
		synchronized (LOCK) {
			if (SdkConfig.menuCounts.containsKey(menuType)) {
				SdkConfig.menuCounts.remove(menuType);
			}
		}
	}

	private static int readCount(String menuType, String business) {
		synchronized (LOCK) {
			// 获取缓存中信息 进行显示
			if (SdkConfig.menuCounts.containsKey(menuType)) {
				// 已存在
				if (SdkConfig.menuCounts.get(menuType).containsKey(business)) {
					return SdkConfig.menuCounts.get(menuType).get(business);
				}
			}
		}
		return 0;
	}

	/**
	 * 统计当前模块的总消息数
	 */
	public static int getTotalCount(String menuType) {
		synchronized (LOCK) {
			int total = 0;
			// 获取缓存中信息 进行显示
			if (SdkConfig.menuCounts.containsKey(menuType)) {
				Iterator<Map.Entry<String, Integer>> iter = SdkConfig.menuCounts.get(menuType).entrySet().iterator();  
				while (iter.hasNext()) {  
				    Map.Entry<String, Integer> entry = iter.next();  
				    Integer val = entry.getValue();
				    total = total+val;
				}
				
			}
			return total;

		}
	}

	/**
	 * 菜单打开的界面显示/关闭，关闭时重新获取消息数
	 */
	public static synchronized void setShown(String menuType, boolean shown) {
		if (shown) {
			shownMenus.add(menuType);
		} else if (shownMenus.remove(menuType)) {
			refreshMenu(menuType, false);
		}
	}
}
