package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.AppContext;
import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.ConfigParser;
import cn.uc.gamesdk.core.ResultCallback;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.nav.config.BusinessRegistry;
import cn.uc.gamesdk.nav.config.RexProjConfig;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.net.request.SiApplyRequest;
import cn.uc.gamesdk.net.request.SystemConfigRequest;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.prefs.ChannelIdResolver;
import cn.uc.gamesdk.util.LoginHistoryMigrator;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.util.network.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程 1.初始化系统常量 2.检测本地配置文件(资源文件) system.config:调用Sdk Server接口获取当前的接口域名信任域名
 * 根据不同的环境(开发/测试/线上)切换请求服务器地址
 */
public class InitCtrl {
	private static final String TAG = "InitCtrl";

	private static final Object LOCK = new Object();

	private static boolean initRunning = false;

	/**
	 * 根据参数配置SdkServer调试模式
	 */
	private static void applyChannelMode() {
		if (SdkConfig.debugMode) {
			if (StringUtil.isEmpty(SdkConfig.channel)) {
				SdkConfig.channel = "beta";
			}
		} else {
			SdkConfig.channel = "";
		}
		RexProjConfig.setConfigOption(SdkConfig.channel);
	}

	/**
	 * 检测屏幕方向发生改变
	 */
	private static boolean checkOrientationChanged() {
		boolean result = false;
		String resultOrient = "P";
		if (UCOrientation.LANDSCAPE.ordinal() == SdkConfig.orientation
				.ordinal()) {
			resultOrient = "L";
		}
		String lastOrient = AccountPrefs.getLastOrientation();
		if (AccountPrefs.hasLastOrientation()
				&& !resultOrient.equals(lastOrient)) {
			result = true;
		}
		AccountPrefs.saveOrientation(resultOrient);
		return result;
	}

	/**
	 * 系统初始化入口:资源已就绪则直接回调,否则启动线程请求接口
	 */
	public static void init() {
		Logger.info(
				TAG,
				"init",
				"应用机身存储剩余空间："
						+ AppContext.getFreeSpace() + "MB");
		if (BusinessRegistry.resourceState.isReady()) {
			if (SdkConfig.devMode) {
				AppContext
						.showToast("开发提示:更换调试模式，横竖屏，选项等请在资源初始化完毕后，再次执行初始化");
			}
			// 执行回调
			finishInit();
			return;
		}
		// 重置资源和状态
		AccountPrefs.setLastRequestTime(-1L);
		AccountResponse.setListener(null);

		synchronized (LOCK) {
			if (initRunning) {
				return;
			}
			initRunning = true;
		}
		// 启动线程请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 设定渠道参数， 是否调试模式
				applyChannelMode();

				// 检测屏幕方向
				boolean orientChange = checkOrientationChanged();
				if (orientChange) {
					// 屏幕方向发生改变, 删除资源和文件
					Logger.info(TAG, "init", "屏幕方向发生改变，重置资源");

					BusinessRegistry.reset(false);
				}

				if (!NetworkUtil.isConnected(SdkConfig.context)) {
					AppContext.showToast(
							"网络未连接，请检查网络");
				}

				boolean succ = true;

				// 获取si请求服务端接口获取si
				if (!AccountPrefs.isSiSaved()) {
					AccountResponse siResponse = requestSiApply();
					succ = siResponse.isSuccess();
				}

				// 调用Sdk Server接口获取当前的接口域名信任域名
				AccountResponse configResponse = requestSystemConfig();
				if (succ) {
					succ = configResponse.isSuccess();
				}

				Logger.info(TAG, "init", "请求SdkServer完成");

				// 设置初始化结果
				SdkConfig.initialized = succ;

				if (!succ) {
					finishInit();
					return;
				}

				LoginHistoryMigrator.migrate(AppContext.getContext());
				Logger.info(TAG, "init", "迁移登录历史结束");
				// 初始化资源
				boolean rexInitAvailable = BusinessRegistry.rexInitAvailable;

				if (!rexInitAvailable) {
					BusinessRegistry.reset();
					finishInit();
					return;
				}

				int initUpdateFreq = configResponse.getRefreshFrequency();
				BusinessRegistry.loadResources(
						BusinessRegistry.getAppUrl(),
						initUpdateFreq, new ResultCallback<String>() {
							public void onResult(String obj) {
								// 初始化完成后回调
								finishInit();
							}

							@Override
							public void callback(String result) {
								onResult(result);
							}
						});
			}
		}).start();
	}

	/**
	 * 执行完sdk初始化后回调通知
	 */
	private static void finishInit() {
		synchronized (LOCK) {
			initRunning = false;
		}
		// 执行CP游戏回调
		if (SdkConfig.initialized) {
			CallbackDispatcher.dispatch(0, "初始化成功");
		} else {
			CallbackDispatcher.dispatch(-100, "初始化失败");
		}
		Logger.info(TAG, "init", "回调初始化接口执行完毕");
	}

	/**
	 * 调用系统配置接口
	 */
	public static AccountResponse requestSystemConfig() {
		SystemConfigRequest configData = new SystemConfigRequest();
		configData.setDebug(SdkConfig.debugMode);
		boolean isAddExInfo = ChannelIdResolver.shouldAddExInfo(AppContext
				.getContext());
		AccountResponse resp = HttpRequester.request(
				ServerUrls.getConfigUrl(),
				"system.config", configData, isAddExInfo);
		if (resp.isSuccess()) {
			if (isAddExInfo) {
				ChannelIdResolver.markExInfoSent();
			}
			JSONObject jsonObj = null;
			try {
				JSONObject dataJsonObj = resp.getData();
				JSONObject clientConfigJsonObj = null;
				if (dataJsonObj.has("clientConfig")) {
					clientConfigJsonObj = dataJsonObj
							.optJSONObject("clientConfig");
				} else {
					clientConfigJsonObj = dataJsonObj;
				}

				// 解析客户端配置
				ConfigParser.parse(clientConfigJsonObj);

				if (clientConfigJsonObj.has("apiLimitPeriod")) {
					String apiLimitPeriod = clientConfigJsonObj.optString(
							"apiLimitPeriod", "3");
					try {
						int period = Integer.parseInt(apiLimitPeriod);
						if (period > 0) {
							SdkConfig.apiLimitPeriod = period;
						}
					} catch (NumberFormatException nfe) {
						Logger.info(TAG, "systemConfig",
								"apiLimitPeriod 参数不合法");
					}
				}
				if (clientConfigJsonObj.has("apiLimitCount")) {
					String apiLimitCount = clientConfigJsonObj.optString(
							"apiLimitCount", "3");
					try {
						int count = Integer.parseInt(apiLimitCount);
						if (count > 0) {
							SdkConfig.apiLimitCount = count;
						}
					} catch (NumberFormatException nfe) {
						Logger.info(TAG, "systemConfig",
								"apiLimitCount 参数不合法");
					}
				}

				if (clientConfigJsonObj.has("msg")) {
					SdkConfig.tipsMessage = clientConfigJsonObj.optString(
							"msg", SdkConfig.tipsMessage);
				}
				if (clientConfigJsonObj.has("firstTipsDispalyTime")) {
					String firstTipsShowTime = clientConfigJsonObj.optString(
							"firstTipsDispalyTime", SdkConfig.firstTipsShowTime
									+ "");
					try {
						int temp = Integer.parseInt(firstTipsShowTime);
						if (temp > 0) {
							SdkConfig.firstTipsShowTime = temp;
						}
					} catch (NumberFormatException nfe) {
						Logger.info(TAG, "systemConfig",
								"firstTipsShowTime 参数不合法");
					}
				}
				if (clientConfigJsonObj.has("getTipsInfoTime")) {
					String getTipsInfoTime = clientConfigJsonObj.optString(
							"getTipsInfoTime", SdkConfig.tipsInfoTime + "");
					try {
						int temp = Integer.parseInt(getTipsInfoTime);
						if (temp > 0) {
							SdkConfig.tipsInfoTime = temp;
						}
					} catch (NumberFormatException nfe) {
						Logger.info(TAG, "systemConfig",
								"getTipsInfoTime 参数不合法");
					}
				}
				if (clientConfigJsonObj.has("tipsShowBlankPeriod")) {
					String tipsShowBlankPeriod = clientConfigJsonObj
							.optString("tipsShowBlankPeriod",
									SdkConfig.tipsShowBlankPeriod + "");
					try {
						int temp = Integer.parseInt(tipsShowBlankPeriod);
						if (temp > 0) {
							SdkConfig.tipsShowBlankPeriod = temp;
						}
					} catch (NumberFormatException nfe) {
						Logger.info(TAG, "systemConfig",
								"tipsShowBlankPeriod 参数不合法");
					}
				}

				JSONArray hostJsonArr = null;
				if (clientConfigJsonObj.has("host")) {
					hostJsonArr = clientConfigJsonObj.getJSONArray("host");
				} else {
					hostJsonArr = dataJsonObj.getJSONArray("host");
				}

				if (SdkConfig.debugMode && clientConfigJsonObj.has("host_debug")) {
					Logger.info(TAG, "systemConfig", "使用hostDebug参数");
					hostJsonArr = clientConfigJsonObj.getJSONArray("host_debug");
				}

				Logger.info(TAG, "systemConfig", "host = "
						+ (hostJsonArr != null ? hostJsonArr.toString() : ""));

				int len = hostJsonArr.length();

				for (int i = 0; i < len; i++) {
					jsonObj = hostJsonArr.getJSONObject(i);
					ServerUrls.register(jsonObj.getString("scope"),
							jsonObj.getString("url"));
				}

				JSONArray trustDomainJsonArr = null;
				if (clientConfigJsonObj.has("trustDomain")) {
					trustDomainJsonArr = clientConfigJsonObj
							.optJSONArray("trustDomain");
				} else {
					trustDomainJsonArr = dataJsonObj.optJSONArray("trustDomain");
				}

				Logger.info(
						TAG,
						"systemConfig",
						"trustDomain = "
								+ (trustDomainJsonArr != null ? trustDomainJsonArr
										.toString() : ""));

				int trustDomainLen = trustDomainJsonArr != null ? trustDomainJsonArr.length() : 0;

				for (int i = 0; i < trustDomainLen; i++) {
					TrustDomain.trustDomainList.add(trustDomainJsonArr
							.getString(i));
				}

				JSONObject logCfg = null;
				if (clientConfigJsonObj.has("log")) {
					logCfg = clientConfigJsonObj.optJSONObject("log");
				} else {
					logCfg = dataJsonObj.optJSONObject("log");
				}

				Logger.info(TAG, "systemConfig",
						"logCfg = " + (logCfg != null ? logCfg.toString() : ""));

				if (logCfg != null) {
					int size = logCfg.optInt("size", 10);
					int upload = logCfg.optInt("upload", 1);
					int level = logCfg.optInt("level", 0);
					if (upload == 0) {
						// 开关为关闭状态
						LogCtrl.setUploadLevel(upload);
					} else {
						// 设置上传级别
						LogCtrl.setUploadLevel(level);

					}
					// 设置日志文件大小
					LogCtrl.setFileSize(size);
					LogCtrl.applyConfig();
				}

				if (dataJsonObj.has("appCache")) {
					// 此字段在公共字段
					int appCachePolicy = dataJsonObj.optInt("appCache", 0);
					if (clientConfigJsonObj.has("appCache")) {
						appCachePolicy = clientConfigJsonObj.optInt("appCache",
								0);
					}
					Logger.info(TAG, "systemConfig", "appCache = "
							+ appCachePolicy);
					AccountPrefs.saveAppCachePolicy(appCachePolicy);

					// 根据策略删除
					if (appCachePolicy == 1) {
						try {
							WebBridge.clearWebviewCache(AppContext.getContext());
						} catch (Exception e) {
							Logger.info(TAG, "systemConfig",
									"SDK INNER API call error", "清除离线缓存出错");
						}
					}
				}
			} catch (Exception e) {
				Logger.error(TAG, "systemConfig", "json exception", "数据解析错误",
						e);
				resp = new AccountResponse(AccountResponse.CODE_NETWORK_ERROR, "服务器返回数据错误", null);
			}
		}
		return resp;
	}

	/**
	 * 请求服务器获取si,并保存
	 */
	public static AccountResponse requestSiApply() {
		SiApplyRequest siApply = new SiApplyRequest();
		AccountResponse res = HttpRequester.request(ServerUrls.getSiApplyUrl(),
				"si.apply", siApply);
		if (res.isSuccess()) {
			JSONObject jsonObj = res.getData();
			try {
				String si = jsonObj.getString("si");
				AccountPrefs.saveSi(si);
				Logger.info(TAG, "siApply", "si:" + si + " 保存成功");
			} catch (JSONException e) {
				Logger.info(TAG, "siApply", "json exception", "数据解析错误");
				res = new AccountResponse(AccountResponse.CODE_NETWORK_ERROR, "服务器返回数据错误", null);
			}
		}
		return res;
	}
}
