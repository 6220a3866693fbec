/*
 * Singleton entry point through which a game drives the SDK: initialisation, normal, game-account
 * and guest login, guest binding, payment, VIP and friend queries, the user center, per-activity
 * float buttons, logout and exit. Most public methods follow one order: an ApiPermissionChecker
 * gate that returns silently when false, a null-listener check that throws, saving the application
 * context into SdkConfig, registering the listener with CallbackDispatcher, then gating on
 * SdkConfig.initialized and often SdkConfig.loggedIn. Failures after registration are reported
 * through the dispatcher (-10 when not initialised or a server URL is empty, -11 when not logged
 * in), and only then does control pass to a controller or PageLauncher. All shared state is static
 * in SdkConfig and related registries; this class reads initialized and loggedIn but never sets
 * them to true.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.core.FloatButtonRegistry;
import cn.uc.gamesdk.core.GuestBindState;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.ctrl.ApiPermissionChecker;
import cn.uc.gamesdk.nav.config.BusinessRegistry;
import cn.uc.gamesdk.ctrl.BusinessLauncher;
import cn.uc.gamesdk.ctrl.ExtendDataSubmitter;
import cn.uc.gamesdk.ctrl.FriendListLoader;
import cn.uc.gamesdk.ctrl.InitCtrl;
import cn.uc.gamesdk.ctrl.LoginGuestCtrl;
import cn.uc.gamesdk.ctrl.PaymentHandler;
import cn.uc.gamesdk.ctrl.SdkExitHandler;
import cn.uc.gamesdk.ctrl.UPointChargeLauncher;
import cn.uc.gamesdk.ctrl.VipInfoLoader;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.prefs.ChannelIdResolver;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.info.UCFriendList;
import cn.uc.gamesdk.info.VipInfo;
import cn.uc.gamesdk.util.ContextInitializer;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.view.PageLauncher;
import cn.uc.gamesdk.view.bubble.FloatWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class UCGameSDK
{
  private static final String TAG = "UCGameSDK";

  /**
   * Created lazily by defaultSDK; notifyZone also reads it directly.
   */
  private static UCGameSDK instance = null;

  private UCGameSDK()
  {
  }

  /**
   * Synchronized so that concurrent first calls create only one instance; every later call returns
   * that same object.
   */
  public static synchronized UCGameSDK defaultSDK()
  {
    if (instance == null) {
      instance = new UCGameSDK();
    }
    return instance;
  }

  public void setLogLevel(UCLogLevel loglevel)
  {
    Logger.setLevel(loglevel);
  }

  @Deprecated
  public void setUIStyle(UCUIStyle uiStyle)
  {
  }

  public void setOrientation(UCOrientation orientation)
  {
    // Only stored in the shared config; nothing in this class reads it back.
    SdkConfig.orientation = orientation;
  }

  /**
   * Because the permission gate runs before the listener check, a denied call returns quietly even
   * with a null listener. The listener is registered before the init and business checks, so those
   * failures reach it through notifyUiExit rather than being thrown.
   */
  public void enterUI(Context ctx, String business, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("enterUI", "business")) {
      return;
    }
    Logger.logEnter(business, "enter", "");
    // Used only to label log and error messages.
    String businessTitle = "业务(" + business + " )";
    if (listener == null) {
      throw new UCCallbackListenerNullException(businessTitle + "回调侦听器（listener）为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerBusinessListener(business, listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "enterUI", "在未成功初始化的状态下调用 enterUI方法." + businessTitle);
      CallbackDispatcher.notifyUiExit(business, -10, "没有进行初始化，请在初始化成功再调用enterUI功能！" + businessTitle);
      return;
    }
    // An unregistered business name is reported with -2, distinct from the -10 used for a missing
    // initialisation.
    if (false == BusinessRegistry.exists(business)) {
      Logger.logWarn(TAG, "enterUI", "业务功能不存在!" + businessTitle);
      CallbackDispatcher.notifyUiExit(business, -2, "业务功能不存在!");
      return;
    }
    // The three trailing arguments are passed as empty strings.
    BusinessLauncher.launch(business, "", "", "");
  }

  @Deprecated
  public void setAlternateDebugHost(String domain)
  {
    ServerUrls.setDebugHost(domain);
  }

  /**
   * Whatever sid the shared config holds; logout resets it to an empty string.
   */
  public String getSid()
  {
    return SdkConfig.sid;
  }

  /**
   * A null ctx is reported with the same exception type as a null listener, and both are checked
   * before any shared state is written. The listener is registered before ContextInitializer and
   * InitCtrl run, so it is in place for whatever InitCtrl reports.
   */
  public void initSDK(Context ctx, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParams, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("initSDK", "")) {
      return;
    }
    if (listener == null) {
      throw new UCCallbackListenerNullException("初始化回调侦听器（listener）为空！");
    }
    if (ctx == null) {
      throw new UCCallbackListenerNullException("应用上下文（ctx）不能为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    SdkConfig.debugMode = debugMode;
    SdkConfig.gameParams = gameParams;
    // A saved channel id wins; only when it is null or empty is one resolved from the context and
    // persisted, so later launches reuse the first resolved value.
    String channelId = AccountPrefs.getSavedChannelId();
    Logger.info(TAG, "initSDK", "首选项，channelId=" + channelId);
    if (StringUtil.isEmpty(channelId)) {
      channelId = ChannelIdResolver.resolve(ctx);
      AccountPrefs.saveChannelId(channelId);
    }
    SdkConfig.channelId = channelId;
    // Set after the channel-id info line, so that line is filtered by the previous log level.
    Logger.setLevel(logLevel);
    Logger.logEnter("init", "enter", "");
    // Clears any game-account login hook left by an earlier login call that supplied one.
    GuestBindState.setGameUserLogin(null);
    CallbackDispatcher.registerInitListener(listener);
    ContextInitializer.init(SdkConfig.context);
    InitCtrl.init();
  }

  /**
   * Clears the game-account hook so a plain login never reuses one. A null or empty login URL is
   * reported with -10, the same code as a missing initialisation.
   */
  public void login(Context ctx, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("login", "")) {
      return;
    }
    Logger.logEnter("login", "enter", "");
    if (listener == null)
      throw new UCCallbackListenerNullException("登录回调侦听器（listener）为空！");
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerLoginListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "login", "在未成功初始化的状态下调用 login 方法！");
      CallbackDispatcher.notifyLoginResult(-10, "没有进行初始化，请在初始化成功再调用登录功能！");
      return;
    }
    GuestBindState.setGameUserLogin(null);
    String url = ServerUrls.getUrl("ucid");
    if ((url != null) && (url.length() > 0)) {
      PageLauncher.launch("login");
    } else {
      Logger.logWarn(TAG, "login", "登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
      CallbackDispatcher.notifyLoginResult(-10, "初始化时获取的登录地址为空,需要检查SDK Server接口返回！");
    }
  }

  /**
   * Unlike the plain login, the hook is stored before the init check, so it stays set even when
   * the call fails with -10. The account title is stored only when the login URL is present.
   */
  public void login(Context ctx, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin, String gameAccountTitle)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("login", "")) {
      return;
    }
    Logger.logEnter("login", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("登录回调侦听器（listener）为空！");
    }
    if (gameUserLogin == null) {
      throw new UCCallbackListenerNullException("游戏帐户登录接口为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerLoginListener(listener);
    GuestBindState.setGameUserLogin(gameUserLogin);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "login(gameuser)", "在未成功初始化的状态下调用 login 方法！");
      CallbackDispatcher.notifyLoginResult(-10, "没有进行初始化，请在初始化成功再调用登录功能！");
      return;
    }
    String url = ServerUrls.getUrl("ucid");
    if ((url != null) && (url.length() > 0)) {
      SdkConfig.gameAccountTitle = gameAccountTitle;
      PageLauncher.launch("login");
    } else {
      Logger.logWarn(TAG, "login(gameuser)", "登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
      CallbackDispatcher.notifyLoginResult(-10, "初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
    }
  }

  /**
   * Checks run in order: initialised, logged in, non-empty pay URL. Each failure reports a null
   * order with -10 or -11.
   */
  public void pay(Context ctx, PaymentInfo payInfo, UCCallbackListener<OrderInfo> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("pay", "")) {
      return;
    }
    Logger.logEnter("pay", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("充值回调侦听器（listener）为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerPayListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "pay", "在未成功初始化的状态下调用 pay 方法！");
      CallbackDispatcher.notifyPayResult(-10, null);
      return;
    }
    if (!SdkConfig.loggedIn) {
      Logger.logWarn(TAG, "pay", "在未成功登录的状态下调用 pay 方法！");
      CallbackDispatcher.notifyPayResult(-11, null);
      return;
    }
    String url = ServerUrls.getUrl("pay");
    if ((url == null) || (url.length() <= 0)) {
      Logger.logWarn(TAG, "pay", "充值调用时 SDK Server 支付服务的URL为空，需检查初始化是否存在问题！");
      CallbackDispatcher.notifyPayResult(-10, null);
      return;
    }
    // startPayment receives payInfo before it is stored in the shared config.
    PaymentHandler.startPayment(payInfo);
    SdkConfig.payInfo = payInfo;
    // A non-zero server id in the payment overrides the game's configured one. For example, 1234
    // replaces it, while 0 leaves the value from initSDK. The null checks skip this when no
    // payment info or game params exist.
    if ((SdkConfig.payInfo != null) && (SdkConfig.gameParams != null) && 
      (SdkConfig.payInfo.getServerId() != 0)) {
      SdkConfig.gameParams.setServerId(SdkConfig.payInfo.getServerId());
    }
    PageLauncher.launch("pay");
  }

  /**
   * Paging arguments are passed to FriendListLoader unchanged; no range checks happen here.
   */
  public void getUCZoneFriendList(Context ctx, int pageIndex, int pageSize, int type, UCCallbackListener<UCFriendList> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("getUCZoneFriendList", "")) {
      return;
    }
    Logger.logEnter("getUCZoneFriendList", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("好友关系回调侦听器（listener）为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerFriendListListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "getUCZoneFriendList", "在未成功初始化的状态下调用 getUCZoneFriendList 方法！");
      CallbackDispatcher.notifyFriendListResult(-10, null);
      return;
    }
    if (!SdkConfig.loggedIn) {
      Logger.logWarn(TAG, "getUCZoneFriendList", "在未成功登录的状态下调用 getUCZoneFriendList 方法！");
      CallbackDispatcher.notifyFriendListResult(-11, null);
      return;
    }
    FriendListLoader.load(ctx, pageIndex, pageSize, type);
  }

  /**
   * On init or login failure the listener receives false rather than null, alongside the -10 or
   * -11 code.
   */
  public void isUCVip(Context ctx, UCCallbackListener<Boolean> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("isUCVip", "")) {
      return;
    }
    Logger.logEnter("isUCVip", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("是否会员接口回调侦听器（listener）为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerVipListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "isUCVip", "在未成功初始化的状态下调用 isUCVip 方法！");
      CallbackDispatcher.notifyVipResult(-10, Boolean.valueOf(false));
      return;
    }
    if (!SdkConfig.loggedIn) {
      Logger.logWarn(TAG, "isUCVip", "在未成功登录的状态下调用 isUCVip 方法！");
      CallbackDispatcher.notifyVipResult(-11, Boolean.valueOf(false));
      return;
    }
    VipInfoLoader.checkVip(ctx);
  }

  /**
   * On init or login failure the listener receives null with -10 or -11.
   */
  public void getUCVipInfo(Context ctx, UCCallbackListener<VipInfo> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("getUCVipInfo", "")) {
      return;
    }
    Logger.logEnter("getUCVipInfo", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("是否会员接口回调侦听器（listener）为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerVipInfoListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "getUCVipInfo", "在未成功初始化的状态下调用 getUCVipInfo 方法！");
      CallbackDispatcher.notifyVipInfoResult(-10, null);
      return;
    }
    if (!SdkConfig.loggedIn) {
      Logger.logWarn(TAG, "getUCVipInfo", "在未成功登录的状态下调用 getUCVipInfo 方法！");
      CallbackDispatcher.notifyVipInfoResult(-11, null);
      return;
    }
    VipInfoLoader.loadInfo(ctx);
  }

  /**
   * Both the "isVip" gate and the "isUCVip" gate inside the delegate must pass.
   */
  @Deprecated
  public void isVip(Context ctx, UCCallbackListener<Boolean> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("isVip", "")) {
      return;
    }
    isUCVip(ctx, listener);
  }

  /**
   * Two permission gates apply here too: this one and the one inside getUCVipInfo.
   */
  @Deprecated
  public void getVipInfo(Context ctx, UCCallbackListener<VipInfo> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("getVipInfo", "")) {
      return;
    }
    getUCVipInfo(ctx, listener);
  }

  /**
   * No permission or init check is made. The listener registered here is the one logout() later
   * requires, so it must be set before logout is called.
   */
  public void setLogoutNotifyListener(UCCallbackListener<String> logoutListener)
    throws UCCallbackListenerNullException
  {
    Logger.logEnter("userCenter", "enter", "");

    if (logoutListener == null) {
      throw new UCCallbackListenerNullException("接收退出通知的侦听器（logoutListener）为空！");
    }
    CallbackDispatcher.registerLogoutListener(logoutListener);
  }

  /**
   * Guest mode lets the user center open without a completed login. The pending flag is cleared
   * before the launch.
   */
  public void enterUserCenter(Context ctx, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("enterUserCenter", "")) {
      return;
    }
    Logger.logEnter("userCenter", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("九游社区回调侦听器（listener）为空！");
    }
    SdkConfig.context = ctx.getApplicationContext();
    CallbackDispatcher.registerUserCenterListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "enterUserCenter", "在未成功初始化的状态下调用 enterUserCenter 方法！");
      CallbackDispatcher.notifyUserCenterResult(-10, "没有初始化，请在初始化成功后再调用enterUserCenter功能！");
      return;
    }
    if ((!SdkConfig.guestMode) && (!SdkConfig.loggedIn)) {
      Logger.logWarn(TAG, "enterUserCenter", "在未成功登录的状态下调用 enterUserCenter 方法！");
      CallbackDispatcher.notifyUserCenterResult(-11, "没有进登录，请在登录成功后再调用九游社区功能！");
      return;
    }
    SdkConfig.userCenterPending = false;

    BusinessLauncher.launch("个人中心");
  }

  /**
   * Apart from the permission gate, no init or login check is made here; notifyZone does its own
   * before calling in.
   */
  public void submitExtendData(String type, JSONObject data)
  {
    if (!ApiPermissionChecker.check("submitExtendData", "")) {
      return;
    }
    ExtendDataSubmitter.submit(type, data);
  }

  /**
   * The extra info is written into the shared game params before delegating, so it is stored even
   * if the delegate then reports a failure.
   */
  @Deprecated
  public void enterUserCenter(Context ctx, UCCallbackListener<String> listener, ExInfo exInfo)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("enterUserCenter", "")) {
      return;
    }
    SdkConfig.gameParams.setExInfo(exInfo);
    enterUserCenter(ctx, listener);
  }

  @Deprecated
  public void setFullScreen(boolean fullScreenFlag)
  {
  }

  @Deprecated
  public void setLoginLayoutMode(Context ctx, UCLayoutMode layoutMode)
  {
  }

  /**
   * A null config is ignored. devMode defaults to false when the key is absent, and the whole
   * object is also passed to BusinessRegistry.
   */
  @Deprecated
  public void setDebugConfig(JSONObject configJson)
  {
    if (configJson == null) {
      return;
    }
    SdkConfig.devMode = configJson.optBoolean("devMode", false);
    BusinessRegistry.loadConfig(configJson);
  }

  /**
   * Failures here are only logged; no listener is involved. Missing init or login stops the call.
   * A failed zone check is logged but does not stop submission.
   */
  public void notifyZone(String zoneName, String roleId, String roleName)
  {
    if (!ApiPermissionChecker.check("notifyZone", "")) {
      return;
    }

    StringBuilder errorInfo = new StringBuilder();
    if (!(SdkConfig.initialized) || !(SdkConfig.loggedIn)) {
      errorInfo.append("尚未成功初始化或者尚未成功登录");
      Logger.logWarn(TAG, "notifyZone", errorInfo.toString());
      return;
    }

    if (!PaymentHandler.checkZone(zoneName, roleId, roleName, errorInfo)) {
      Logger.logWarn(TAG, "notifyZone", errorInfo.toString());
    }

    // Nulls become empty strings, and a call where all three are empty submits nothing. For
    // example, ("s1", null, null) submits zoneName "s1", roleId "" and roleName "".
    if (zoneName == null) zoneName = "";
    if (roleId == null) roleId = "";
    if (roleName == null) roleName = "";
    if (("".equals(zoneName)) && ("".equals(roleId)) && ("".equals(roleName)))
    {
      return;
    }

    JSONObject content = new JSONObject();
    try {
      content.put("zoneName", zoneName);
      content.put("roleId", roleId);
      content.put("roleName", roleName);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    // Goes through the public submitExtendData, so the "submitExtendData" permission gate applies
    // on top of the "notifyZone" one.
    instance.submitExtendData("notifyZone", content);
  }

  /**
   * Errors are thrown, not reported through a callback, and there is no permission gate. A second
   * call for an activity that already has a button is ignored, including its listener, which is
   * then not registered.
   */
  public void createFloatButton(Activity activity, UCCallbackListener<String> sdkListener)
    throws UCCallbackListenerNullException, UCFloatButtonCreateException
  {
    if (sdkListener == null) {
      throw new UCCallbackListenerNullException("SDK界面消息侦听器 (sdkListener) 为空！");
    }
    if (!SdkConfig.initialized) {
      throw new UCFloatButtonCreateException("请在初始化成功后在调用createFloatButton方法！");
    }
    // at most one float button per activity
    if (!FloatButtonRegistry.floatWindows.containsKey(activity)) {
      CallbackDispatcher.registerFloatListener(sdkListener);
      FloatWindow floatWindow = new FloatWindow();
      floatWindow.attach(activity);
      FloatButtonRegistry.floatWindows.put(activity, floatWindow);
    }
  }

  /**
   * Does nothing when no button was created for this activity or it has been destroyed.
   */
  public void showFloatButton(Activity activity, double x, double y, boolean visible)
  {
    FloatWindow floatWindow = FloatButtonRegistry.floatWindows.get(activity);
    if (floatWindow != null)
      floatWindow.showAt(x, y, visible);
  }

  /**
   * The registry entry is removed before hiding. Later show calls for this activity become no-ops,
   * and createFloatButton may attach a new one.
   */
  public void destoryFloatButton(Activity activity)
  {
    FloatWindow floatWindow = FloatButtonRegistry.floatWindows.get(activity);
    if (floatWindow != null) {
      FloatButtonRegistry.floatWindows.remove(activity);
      floatWindow.hide();
    }
  }

  /**
   * Only initialisation is required; there is no login check, and the init failure is reported
   * through notifyLoginState.
   */
  public void loginGuest(Context context, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("loginGuest", "")) {
      return;
    }
    Logger.logEnter("loginGuest", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("游客登录回调侦听器 (listener) 为空！");
    }
    SdkConfig.context = context.getApplicationContext();
    CallbackDispatcher.registerGuestLoginListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "loginGuest", "在未成功初始化的状态下调用 loginGuest 方法！");
      CallbackDispatcher.notifyLoginState(-10, "没有进行初始化，请在初始化成功后再调用loginGuest功能！");
      return;
    }
    LoginGuestCtrl.loginGuest();
  }

  /**
   * No permission or init check; the object is simply stored for later bind flows.
   */
  public void setBindOperation(IUCBindGuest ucBindGuest) throws UCBindGuestNullException {
    if (ucBindGuest == null) {
      throw new UCBindGuestNullException("游客账号绑定操作对象（ucBindGuest参数）为空!");
    }
    GuestBindState.setBindOperation(ucBindGuest);
  }

  /**
   * Unlike most entry points, no context is stored. The init failure passes false as the third
   * argument. The pending flag is cleared before the activation page opens.
   */
  public void bindGuest(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
    if (!ApiPermissionChecker.check("bindGuest", "")) {
      return;
    }
    Logger.logEnter("activateGuest", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("游客激活侦听器 (listener) 为空！");
    }
    CallbackDispatcher.registerBindListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "bindGuest", "在未成功初始化的状态下调用 bindGuest 方法！");
      CallbackDispatcher.notifyBindGuestResult(-10, "没有进行初始化，请在初始化成功后再调用绑定游客功能！", false);
      return;
    }
    GuestBindState.bindPending = false;

    PageLauncher.launch("user", "user/regActivate", null, "bindGuest");
  }

  /**
   * The numeric id is stored as a string before delegating, so it persists even when the delegated
   * login fails its init check.
   */
  @Deprecated
  public void login(Context ctx, int ucid, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
    if (!ApiPermissionChecker.check("login", "")) {
      return;
    }
    SdkConfig.ucid = (ucid + "");
    login(ctx, listener);
  }

  /**
   * Does not store a context, unlike most entry points. The activity and server id go straight to
   * the launcher once init and login pass.
   */
  public void uPointCharge(Activity activity, int serverId, UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException {
    if (!ApiPermissionChecker.check("uPointCharge", "")) {
      return;
    }
    Logger.logEnter("uCharge", "enter", "");
    if (listener == null) {
      throw new UCCallbackListenerNullException("U点充值回调侦听器（listener）为空！");
    }
    CallbackDispatcher.registerUPointListener(listener);
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "uPointCharge", "在未成功初始化的状态下调用 uPointCharge方法！");
      CallbackDispatcher.notifyChargeResult(-10, "没有进行初始化，请在初始化成功再调用u点充值功能！");
      return;
    }
    if (!SdkConfig.loggedIn) {
      Logger.logWarn(TAG, "uPointCharge", "在未成功登录的状态下调用 uPointCharge 方法！");
      CallbackDispatcher.notifyChargeResult(-11, "没有进行登录，请在登录成功再调用u点充值功能！");
      return;
    }

    UPointChargeLauncher.launch(activity, serverId);
  }

  @Deprecated
  public void logout(UCCallbackListener<String> listener)
    throws UCCallbackListenerNullException
  {
  }

  /**
   * Uses the listener from setLogoutNotifyListener and throws if none was registered; there is no
   * permission gate. On success the sid is cleared and loggedIn becomes false before reporting 0,
   * so later pay, VIP, friend-list and U-point calls report -11 until login succeeds again.
   */
  public void logout()
    throws UCCallbackListenerNullException
  {
    UCCallbackListener<String> listener = CallbackDispatcher.getLogoutListener();
    if (listener == null) {
      throw new UCCallbackListenerNullException("退出登录回调侦听器（listener）为空！");
    }
    if (!SdkConfig.initialized) {
      Logger.logWarn(TAG, "logout", "在未成功初始化的状态下调用 logout方法！");
      CallbackDispatcher.notifyLogoutResult(-10, "没有进行初始化，请在初始化成功再调用logout功能！");
      return;
    }
    if (!SdkConfig.loggedIn) {
      Logger.logWarn(TAG, "logout", "在未成功登录的状态下调用 logout方法！");
      CallbackDispatcher.notifyLogoutResult(-11, "没有进行登录，请在登录成功再调用logout功能！");
      return;
    }
    SdkConfig.sid = "";
    SdkConfig.loggedIn = false;
    CallbackDispatcher.notifyLogoutResult(0, "退出登录成功");
  }

  /**
   * The log line is written only after SdkExitHandler.exit has returned.
   */
  public void exitSDK() {
    SdkExitHandler.exit();
    Logger.info(TAG, "exitSDK", "call exitSDK");
  }
}
