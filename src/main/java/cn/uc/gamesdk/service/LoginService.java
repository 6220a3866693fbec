/*
 * Routes named actions from the bridge to account operations: login, registration, logout,
 * password change, login history lookup and deletion, and binding a guest player to a UC account.
 * execute checks the action against each constant in turn, runs the matching private method, logs
 * the result with any password values masked, and returns it. isSynch tells the caller which of
 * these actions are synchronous. The methods share state through static fields in SdkConfig,
 * GuestBindState and AccountPrefs, such as the login flag, the sid, the last login account and the
 * bind-success flag. The two guest-bind flows call the game's IUCBindGuest only after the UC login
 * or registration succeeds.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.IUCBindGuest;
import cn.uc.gamesdk.UCBindGuestResult;
import cn.uc.gamesdk.bridge.api.ServiceHandler;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.AppContext;
import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.GuestBindState;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.AccountApi;
import cn.uc.gamesdk.ctrl.MenuCtrl;
import cn.uc.gamesdk.ctrl.model.LoginRequest;
import cn.uc.gamesdk.ctrl.model.RegisterRequest;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.dao.legacy.LegacyHistoryDao;
import cn.uc.gamesdk.db.dao.GameUserHistoryDao;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;
import cn.uc.gamesdk.entity.GameUserHistoryEntry;
import cn.uc.gamesdk.entity.UcidHistory;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends ServiceHandler{
    /**
     * The only public action name. execute routes it to getLoginHistorySync, the same method that
     * getLoginHistoryWithGameSync reaches, but isSynch does not list it.
     */
    public final static String METHOD_GET_LOGIN_HISTORY = "getLoginHistory";

    private static final String LOG_TAG = "LoginService";

    private final static String ACTION_GET_LOGIN_CONFIG = "getLoginConfig";
    private final static String ACTION_GET_LOGIN_HISTORY_WITH_GAME = "getLoginHistoryWithGame";
    private final static String ACTION_GET_LOGIN_HISTORY_WITH_GAME_SYNC = "getLoginHistoryWithGameSync";
    private final static String ACTION_DELETE_LOGIN_HISTORY = "deleteLoginHistory";
    private final static String ACTION_LOGIN = "login";
    private final static String ACTION_REGISTER = "register";
    private final static String ACTION_DO_LOGIN_FOR_REGISTER = "doLoginForRegister";
    private final static String ACTION_EXIT_SDK = "exitSdk";
    private final static String ACTION_LOGIN_NOTIFY_CP = "loginNotifyCp";
    private final static String ACTION_LOGOUT = "logout";
    private final static String ACTION_CHANGE_PASSWORD = "changePassword";
    private final static String ACTION_LOGOUT_NOTIFY_CP = "logoutNotifyCp";
    //获取UCID登录历史
    private final static String ACTION_GET_UCID_LOGIN_HISTORY_COUNT = "getUCIDLoginHistoryCount";

    //用于登录的 接口
    private final static String ACTION_LOGIN_FOR_GUEST_BIND = "loginForGuestBind";
    //用于注册账号的 接口
    private final static String ACTION_REGISTER_FOR_GUEST_BIND = "registerForGuestBind";

    /**
     * Each action string matches at most one constant, so at most one handler runs even though the
     * checks are separate ifs rather than else-ifs. An unknown action leaves result null, and null
     * is what the caller gets back.
     */
    @Override
    public ServiceResult execute(String action, JSONObject paramObj, String callbackId) {
        ServiceResult result = null;
        if (ACTION_GET_LOGIN_CONFIG.equals(action)) {
            result = getLoginConfig();
        }
        if (ACTION_GET_LOGIN_HISTORY_WITH_GAME.equals(action)) {
            result = getLoginHistoryWithGame(paramObj);
        }
        if (ACTION_GET_LOGIN_HISTORY_WITH_GAME_SYNC.equals(action)){
            result = getLoginHistoryWithGameSync(paramObj);
        }
        if (ACTION_DELETE_LOGIN_HISTORY.equals(action)) {
            result = deleteLoginHistory(paramObj);
        }
        if (ACTION_LOGIN.equals(action)) {
            result = login(paramObj);
        }
        if (ACTION_REGISTER.equals(action)) {
            result = register(paramObj);
        }
        if (ACTION_DO_LOGIN_FOR_REGISTER.equals(action)) {
            result = doLoginForRegister(paramObj);
        }
        if (ACTION_EXIT_SDK.equals(action)) {
            result = exitSdk();
        }
        if (ACTION_LOGIN_NOTIFY_CP.equals(action)) {
            result = loginNotifyCp(paramObj);
        }
        if (ACTION_LOGOUT.equals(action)) {
            result = logout(paramObj);
        }
        if (ACTION_LOGOUT_NOTIFY_CP.equals(action)) {
            result = logoutNotifyCp(paramObj);
        }
        if (ACTION_CHANGE_PASSWORD.equals(action)){
            result = changePassword(paramObj);
        }
        if(METHOD_GET_LOGIN_HISTORY.equals(action)){
            result = getLoginHistorySync(paramObj);
        }
        if(ACTION_GET_UCID_LOGIN_HISTORY_COUNT.equals(action)){
            result = getLoginHistoryCount(paramObj);
        }
        if(ACTION_LOGIN_FOR_GUEST_BIND.equals(action)){
            result = loginForGuestBind(paramObj);
        }
        if(ACTION_REGISTER_FOR_GUEST_BIND.equals(action)){
            result = registerForGuestBind(paramObj);
        }
        // The log line is built from the result JSON, so a masked copy is needed before logging
        // when a handler echoes back a password.
        String msg = null;
        if(result == null){
            msg = "action not result or action not found";
        }else{
            msg  = result.toJsonString();
            // The non-greedy pattern stops at the first closing quote. For example,
            // {"password":"abc","x":1} is logged as {"password":"*","x":1}. Only the logged string
            // changes; the returned result keeps its original value.
            if(msg.contains("\"password\":\"")){
                msg = msg.replaceAll("\"password\":\".*?\"","\"password\":\"*\"");
            }
        }
        Logger.logAction(LOG_TAG, action, msg);
        return result;
    }

    /**
     * Returns true for nine actions: delete history, get config, exit, doLoginForRegister, the two
     * notify actions, logout, the sync history call and the count call. Every other action gets
     * false, including login, register, changePassword, getLoginHistory and both guest-bind
     * actions.
     */
    @Override
    public boolean isSynch(String action) {
        if (ACTION_DELETE_LOGIN_HISTORY.equals(action)
                || ACTION_GET_LOGIN_CONFIG.equals(action)
                || ACTION_EXIT_SDK.equals(action)
                || ACTION_DO_LOGIN_FOR_REGISTER.equals(action)
                || ACTION_LOGIN_NOTIFY_CP.equals(action)
                || ACTION_LOGOUT.equals(action)
                || ACTION_GET_LOGIN_HISTORY_WITH_GAME_SYNC.equals(action)
                || ACTION_LOGOUT_NOTIFY_CP.equals(action)
                || ACTION_GET_UCID_LOGIN_HISTORY_COUNT.equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * Missing keys become empty strings through optString, so the account call runs even when the
     * input is incomplete. The response is returned as a success result whatever its own outcome,
     * so callers must read the outcome from the JSON.
     */
    private ServiceResult changePassword(JSONObject paramObj) {
        Logger.logTiming(LOG_TAG,ACTION_CHANGE_PASSWORD,"enter","");
        String oldPassword = paramObj.optString("oldPassword");
        String password = paramObj.optString("password");
        AccountResponse response = AccountApi.changePassword(ctx.getContext(), oldPassword, password);
        Logger.logTiming(LOG_TAG,ACTION_CHANGE_PASSWORD,"cost","");
        return ServiceResultConverter.toSuccessResult(response.toResultJson());
    }

    /**
     * Clears the sid and the login flag locally without calling any game callback. logoutNotifyCp
     * is the path that reports the logout to the game.
     */
    private ServiceResult logout(JSONObject paramObj) {
        SdkConfig.sid = "";
        SdkConfig.loggedIn = false;
        return ServiceResultConverter.toWrapSuccessResult(null);
    }

    /**
     * A missing code defaults to 0 and so counts as a failure. Code 1 sets the login flag and
     * passes 0 to the game, and any other value clears the flag and passes -200.
     */
    private ServiceResult loginNotifyCp(JSONObject paramObj) {
        int code = paramObj.optInt("code");
        String msg = paramObj.optString("msg");
        if (code == 1) {
            SdkConfig.loggedIn = true;
            CallbackDispatcher.notifyLoginResult(0, msg);
        } else {
            SdkConfig.loggedIn = false;
            CallbackDispatcher.notifyLoginResult(-200, msg);
        }
        return ServiceResultConverter.toWrapSuccessResult(null);
    }

    /**
     * The default here is 1, so a missing code counts as a successful logout. The session is
     * cleared and the game gets 0. Any other code leaves the session untouched and reports -2.
     */
    private ServiceResult logoutNotifyCp(JSONObject paramObj) {
        int code = paramObj.optInt("code", 1);
        String msg = paramObj.optString("msg");
        if(code == 1){
            SdkConfig.sid = "";
            SdkConfig.loggedIn = false;
            CallbackDispatcher.notifyLogoutResult(0, msg);
        }else{
            CallbackDispatcher.notifyLogoutResult(-2, msg);
        }
        return ServiceResultConverter.toWrapSuccessResult(null);
    }

    private ServiceResult exitSdk() {
        ctx.finish();
        return ServiceResultConverter.toWrapSuccessResult(null);
    }

    /**
     * Ignores paramObj and returns an empty success result right after AccountApi.loginForRegister
     * returns.
     */
    private ServiceResult doLoginForRegister(JSONObject paramObj) {
        AccountApi.loginForRegister(ctx.getContext());
        return ServiceResultConverter.toWrapSuccessResult(null);
    }

    /**
     * Builds a RegisterRequest from five optional fields, each defaulting to an empty string. Like
     * changePassword, it wraps the response JSON as a success result whatever that response's
     * outcome was.
     */
    private ServiceResult register(JSONObject paramObj) {
        Logger.logTiming(LOG_TAG,ACTION_REGISTER,"enter","");
        String nickName = paramObj.optString("nickName");
        String password = paramObj.optString("password");
        String email = paramObj.optString("email");
        String name = paramObj.optString("name");
        String mobile = paramObj.optString("mobile");

        RegisterRequest data = new RegisterRequest();
        data.setNickName(nickName);
        data.setEmail(email);
        data.setMobile(mobile);
        data.setName(name);
        data.setPassword(password);

        AccountResponse response = AccountApi.register(ctx.getContext(), data);
        Logger.logTiming(LOG_TAG,ACTION_REGISTER,"cost","");
        return ServiceResultConverter.toSuccessResult(response.toResultJson());
    }

    /**
     * Unlike the other fields, rememberPassword is read with getBoolean. A missing or non-boolean
     * value throws JSONException, which the catch below turns into an error result before any
     * request is sent. isAutoLogin defaults to false.
     */
    private ServiceResult login(JSONObject paramObj) {
        Logger.logTiming(LOG_TAG,ACTION_LOGIN,"enter","");
        try {
            String account = paramObj.optString("account");
            String password = paramObj.optString("password");
            int accountType = paramObj.optInt("accountType");
            boolean rememberPassword = paramObj.getBoolean("rememberPassword");
            boolean isAutoLogin = paramObj.optBoolean("isAutoLogin",false);

            LoginRequest loginVo = new LoginRequest();
            loginVo.setAccount(account);
            loginVo.setAccountType(accountType);
            loginVo.setPassword(password);
            loginVo.setRememberPassword(rememberPassword);
            loginVo.setAutoLogin(isAutoLogin);
            AccountResponse response = AccountApi.login(loginVo);
            Logger.logTiming(LOG_TAG,ACTION_LOGIN,"cost","");
            //登录之后，刷新浮标中的账号
            MenuCtrl.refreshMenu("menu",true);
            return ServiceResultConverter.toSuccessResult(response.toResultJson());
        } catch (JSONException e) {
            Logger.error(LOG_TAG, ACTION_LOGIN, "json exception", "json解析异常");
            Logger.logTiming(LOG_TAG,ACTION_LOGIN,"cost","出现异常");
            return ServiceResultConverter.toErrorResult(ACTION_LOGIN, e);
        }
    }

    /**
     * accountType 0, also the default when the key is missing, handles UC accounts. It marks the
     * matching UcidHistory row as deleted and also removes rows for that account through the
     * legacy DAO. Type 1 deletes the game user history entry. Any other type returns an error and
     * touches neither store.
     */
    private ServiceResult deleteLoginHistory(JSONObject paramObj) {
        int accountType = paramObj.optInt("accountType");
        String account = paramObj.optString("account");

        switch (accountType) {
            case 0:
                UcidHistoryDao ucidHisDao = DaoFactory.getUcidHistoryDao();
                UcidHistory toDeleteUcidHistory = new UcidHistory();
                toDeleteUcidHistory.setAccount(account);
                ucidHisDao.markUcidHistoryDeleted(toDeleteUcidHistory);
                //为什么要删除老数据
                LegacyHistoryDao oldDao = DaoFactory.getLegacyHistoryDao();
                oldDao.deleteByAccount(account);

                return ServiceResultConverter.toWrapSuccessResult(null);
            case 1:
                GameUserHistoryDao gameUserHisDao = DaoFactory.getGameUserHistoryDao();
                GameUserHistoryEntry toDeleteGameUserHistory = new GameUserHistoryEntry();
                toDeleteGameUserHistory.setAccount(account);
                gameUserHisDao.delete(toDeleteGameUserHistory);

                return ServiceResultConverter.toWrapSuccessResult(null);
        }
        return ServiceResultConverter.toErrorResult("accountType参数有误");
    }

    /**
     * Both history wrappers only delegate. This one reaches the version that may fetch from the
     * server, and the Sync one reaches the local-only version.
     */
    private ServiceResult getLoginHistoryWithGame(JSONObject paramObj) {
        return getLoginHistory(paramObj);
    }

    private ServiceResult getLoginHistoryWithGameSync(JSONObject paramObj) {
        return getLoginHistorySync(paramObj);
    }

    /**
     * For UC accounts, an empty local list triggers AccountApi.fetchUcidHistory and then a second
     * read of the DAO. The static ucidHistoryFetched flag stops a second fetch once a fetch has
     * reported true. If the fetch returns false, the next call tries again.
     */
    private ServiceResult getLoginHistory(JSONObject paramObj) {
        Logger.logTiming(LOG_TAG,"getLoginHistory","enter","");
        int accountType = paramObj.optInt("accountType",0);

        JSONArray jsonArr = new JSONArray();
        switch (accountType) {
            case 0:
                /*
                 * UC 账号
                 */
                UcidHistoryDao ucidHisDao = DaoFactory.getUcidHistoryDao();
                ArrayList<UcidHistory> ucidHisList = ucidHisDao.getUcidHistories();
                if (ucidHisList.size() == 0 && !ucidHistoryFetched) {
                    ucidHistoryFetched = AccountApi.fetchUcidHistory(AppContext.getContext());
                    ucidHisList = ucidHisDao.getUcidHistories();
                }
                int len = ucidHisList.size();
                for(int index = 0; index < len; index++){
                    UcidHistory ucidHis = ucidHisList.get(index);
                    jsonArr.put(ucidHis.toJson());
                }
                Logger.logTiming(LOG_TAG,"getLoginHistory","cost","获取UC账号历史");
                return ServiceResultConverter.toWrapSuccessResult(jsonArr);
            case 1:
                /*
                 * 游戏账号
                 */
                GameUserHistoryDao gameUserHisDao = DaoFactory.getGameUserHistoryDao();
                ArrayList<GameUserHistoryEntry> gameUserHisList = gameUserHisDao.getAll();
                // len was declared in the case 0 branch. A switch shares one scope, so it is
                // visible here but must be assigned before use, which this line does.
                len = gameUserHisList.size();
                for(int index = 0; index < len; index++){
                    GameUserHistoryEntry gameHistory = gameUserHisList.get(index);
                    jsonArr.put(gameHistory.toJson());
                }
                Logger.logTiming(LOG_TAG,"getLoginHistory","cost","获取游戏账号历史");
                return ServiceResultConverter.toWrapSuccessResult(jsonArr);
        }
        Logger.logTiming(LOG_TAG,"getLoginHistory","cost","accountType参数错误");
        return ServiceResultConverter.toErrorResult("accountType参数有误");
    }

    //同步获取登录历史
    private ServiceResult getLoginHistorySync(JSONObject paramObj) {
        Logger.logTiming(LOG_TAG,"getLoginHistorySync","enter","");
        int accountType = paramObj.optInt("accountType",0);

        JSONArray jsonArr = new JSONArray();
        switch (accountType) {
            case 0:
                /*
                 * UC 账号
                 */
                UcidHistoryDao ucidHisDao = DaoFactory.getUcidHistoryDao();
                ArrayList<UcidHistory> ucidHisList = ucidHisDao.getUcidHistories();
                int len = ucidHisList.size();
                for(int i = 0; i < len; i++){
                    UcidHistory ucidHis = ucidHisList.get(i);
                    jsonArr.put(ucidHis.toJson());
                }
                Logger.logTiming(LOG_TAG,"getLoginHistorySync","cost","获取UC账号历史");
                return ServiceResultConverter.toWrapSuccessResult(jsonArr);
            case 1:
                /*
                 * 游戏账号
                 */
                GameUserHistoryDao gameUserHisDao = DaoFactory.getGameUserHistoryDao();
                ArrayList<GameUserHistoryEntry> gameUserHisList = gameUserHisDao.getAll();
                len = gameUserHisList.size();
                for(int i = 0; i < len; i++){
                    GameUserHistoryEntry gameHistory = gameUserHisList.get(i);
                    jsonArr.put(gameHistory.toJson());
                }
                Logger.logTiming(LOG_TAG,"getLoginHistorySync","cost","获取游戏账号历史");
                return ServiceResultConverter.toWrapSuccessResult(jsonArr);
        }
        Logger.logTiming(LOG_TAG,"getLoginHistorySync","cost","accountType参数错误");
        return ServiceResultConverter.toErrorResult("accountType参数有误");
    }

    /**
     * allowGameLogin is true whenever GuestBindState.getGameUserLogin() returns a non-null value.
     * The three values come from preferences and static config at the time of the call.
     */
    private ServiceResult getLoginConfig() {
        JSONObject retObj = new JSONObject();
        try {
            //上次登录的账号类型,使用的UC账号还是游戏账号
            retObj.put("lastAccountType", AccountPrefs.getLastAccountType());
            //是否允许游戏账号登录
            retObj.put("allowGameLogin", GuestBindState.getGameUserLogin() != null);
            //游戏账号字段名称
            retObj.put("gameAccountTitle", SdkConfig.gameAccountTitle);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "getLoginConfig", "json exception", "json解析异常", e);
            return ServiceResultConverter.toErrorResult("getLoginConfig", e);
        }
        return ServiceResultConverter.toWrapSuccessResult(retObj);
    }

    /**
     * 只是获取当前登录过的UCID的历史列表的多少
     */
    private ServiceResult getLoginHistoryCount(JSONObject paramObj){
        UcidHistoryDao ucidHisDao = DaoFactory.getUcidHistoryDao();
        int total = ucidHisDao.countUcidLoginHistory();
        JSONObject jb = new JSONObject();
        if(total >= 0){
            try {
                jb.put("count",total);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(jb.has("count")){
            return ServiceResultConverter.toWrapSuccessResult(jb);
        }else{
            return ServiceResultConverter.toErrorResult("获取UC账号登录历史出错");
        }
    }

    private ServiceResult loginForGuestBind(JSONObject paramObj){
        //在执行绑定操作之前首先获取当前UC账号的数据
        String lastLoginUCAccount = AccountPrefs.getLastLoginAccount();

        // Reset first so a bind-success value from an earlier attempt cannot survive a failure
        // here. Only the single success branch below sets it to true.
        GuestBindState.bindSuccess = false;
        //UC 登录的服务接口
        Logger.logTiming(LOG_TAG,"loginForGuestBind","enter","");
        String account = paramObj.optString("account");
        String password = paramObj.optString("password");
        int accountType = paramObj.optInt("accountType");
        // Both flags default to true here, while login defaults isAutoLogin to false and requires
        // rememberPassword.
        boolean rememberPassword = paramObj.optBoolean("rememberPassword", true);
        boolean isAutoLogin = paramObj.optBoolean("isAutoLogin",true);

        LoginRequest loginVo = new LoginRequest();
        loginVo.setAccount(account);
        loginVo.setAccountType(accountType);
        loginVo.setPassword(password);
        loginVo.setRememberPassword(rememberPassword);
        loginVo.setAutoLogin(isAutoLogin);
        AccountResponse response = AccountApi.login(loginVo);
        //登录之后，刷新浮标中的账号
        MenuCtrl.refreshMenu("menu",true);
        // If the UC login itself fails, the saved account was never cleared, so there is nothing
        // to restore. Only the response message is returned.
        if(response.isSuccess()){
            //需要在登录uc账号成功之后调用游戏的绑定账号方法
            IUCBindGuest bindGuestImpl = GuestBindState.getBindGuest();
            UCBindGuestResult bindResult = null;
            //重置保存的UC账号
            AccountPrefs.setLastLoginAccount("");
            if (bindGuestImpl != null) {
                // The sid from the login response is handed to the game's bind implementation. An
                // empty or missing sid skips the bind and returns the login response's message as
                // the error.
                String sid = response.getData().optString("sid", "");
                if (StringUtil.isNotEmpty(sid)) {
                    try {
                        // This is the game's own code. Any exception it throws, or any thrown
                        // while its result is read, is caught below, restores the saved account
                        // and returns a generic activation-failure error.
                        bindResult = bindGuestImpl.bind(sid);
                        if (bindResult.isSuccess()) {
                            Logger.logTiming(LOG_TAG,"loginForGuestBind","cost","");
                            //保存成功登录的UC账号
                            AccountPrefs.setLastLoginAccount(account);
                            //返回绑定成功
                            GuestBindState.bindSuccess = true;
                            SdkConfig.guestMode = false;
                            // Besides the bind flag, success clears guestMode, and the response's
                            // result data is passed back to the caller.
                            return ServiceResultConverter.toWrapSuccessResult(response.getResultData());
                        } else {
                            //如果绑定失败，则重新存入初始的UC账号
                            AccountPrefs.setLastLoginAccount(lastLoginUCAccount);
                            Logger.logTiming(LOG_TAG,"loginForGuestBind","cost","");
                            return ServiceResultConverter.toErrorResult(bindResult.getMsg());
                        }
                    } catch (Exception e) {
                        AccountPrefs.setLastLoginAccount(lastLoginUCAccount);
                        Logger.error(LOG_TAG, "loginForGuestBind", "bind guest op by cp", "调用游戏的游客绑定操作时出错", e);
                        Logger.logTiming(LOG_TAG,"loginForGuestBind","cost","");
                        return ServiceResultConverter.toErrorResult("游客激活失败");
                    }
                } else {
                    AccountPrefs.setLastLoginAccount(lastLoginUCAccount);
                    Logger.logTiming(LOG_TAG,"loginForGuestBind","cost","");
                    return ServiceResultConverter.toErrorResult(response.getMessage());
                }
            } else {
                AccountPrefs.setLastLoginAccount(lastLoginUCAccount);
                Logger.logTiming(LOG_TAG,"loginForGuestBind","cost","");
                return ServiceResultConverter.toErrorResult("没有对应的绑定操作，请退出重试");
            }
        }else{
            Logger.logTiming(LOG_TAG,"loginForGuestBind","cost","");
            return ServiceResultConverter.toErrorResult(response.getMessage());
        }
    }

    /**
     * Unlike loginForGuestBind, it never reads or clears the last login account before binding, so
     * failure paths need no restore. On success it fills the SdkConfig login fields and saves the
     * session itself from the registration response.
     */
    private ServiceResult registerForGuestBind(JSONObject paramObj){
        GuestBindState.bindSuccess = false;
        Logger.logTiming(LOG_TAG,"registerForGuestBind","enter","");

        String nickName = paramObj.optString("nickName");
        String password = paramObj.optString("password");
        String email = paramObj.optString("email");
        String name = paramObj.optString("name");
        String mobile = paramObj.optString("mobile");

        RegisterRequest data = new RegisterRequest();
        data.setNickName(nickName);
        data.setEmail(email);
        data.setMobile(mobile);
        data.setName(name);
        data.setPassword(password);

        AccountResponse response = AccountApi.register(ctx.getContext(), data);
        if (response.isSuccess()) {
            //需要在注册uc账号成功之后调用游戏的绑定账号方法
            IUCBindGuest bindGuestImpl = GuestBindState.getBindGuest();
            UCBindGuestResult bindResult = null;
            if (bindGuestImpl != null) {
                String sid = response.getData().optString("sid", "");
                // -1 marks a response without a ucid. That value decides below whether a last
                // login account is recorded at all.
                int ucid = response.getData().optInt("ucid", -1);
                if (StringUtil.isNotEmpty(sid)) {
                    try {
                        bindResult = bindGuestImpl.bind(sid);
                        if (bindResult.isSuccess()) {
                            String account = "";
                            if (ucid != -1) {
                                //优先使用邮件地址
                                account = StringUtil.isNotEmpty(email) ? email : ucid + "";
                                AccountPrefs.setLastLoginAccount(account);
                            }
                            SdkConfig.loggedIn = true;
                            SdkConfig.ucid = ucid + "";
                            SdkConfig.gameName = response.getData().optString("gameName", "");
                            SdkConfig.nickName = response.getData().optString("nickName");
                            SdkConfig.isGameAccount = false;
                            SdkConfig.account = account;

                            // Stores the registration password with rememberPassword true and no
                            // accountType set, as the last login request for later use through
                            // SdkConfig.
                            LoginRequest loginVo = new LoginRequest();
                            loginVo.setAccount(account);
                            loginVo.setPassword(password);
                            loginVo.setRememberPassword(true);
                            SdkConfig.lastLoginRequest = loginVo;
                            // The sid and timeout are read from the response again, and a missing
                            // timeout is passed as 0 by optInt.
                            AccountApi.saveSession(response.getData().optString("sid"), response.getData().optInt("timeout"));
                            //返回注册并且激活成功
                            GuestBindState.bindSuccess = true;

                            Logger.logTiming(LOG_TAG, "registerForGuestBind", "cost", "");
                            SdkConfig.guestMode = false;
                            return ServiceResultConverter.toWrapSuccessResult(response.getResultData());
                        } else {
                            Logger.logTiming(LOG_TAG, "registerForGuestBind", "cost", "");
                            return ServiceResultConverter.toErrorResult(bindResult.getMsg());
                        }
                    } catch (Exception e) {
                        Logger.error(LOG_TAG, "registerForGuestBind", "bind guest op by cp", "调用游戏的游客绑定操作时出错", e);
                        Logger.logTiming(LOG_TAG, "registerForGuestBind", "cost", "");
                        return ServiceResultConverter.toErrorResult("游客激活失败");
                    }
                } else {
                    Logger.logTiming(LOG_TAG, "registerForGuestBind", "cost", "");
                    return ServiceResultConverter.toErrorResult(response.getMessage());
                }
            } else {
                Logger.logTiming(LOG_TAG, "registerForGuestBind", "cost", "");
                return ServiceResultConverter.toErrorResult("没有对应的绑定操作，请重试");
            }
        } else {
            Logger.logTiming(LOG_TAG, "registerForGuestBind", "cost", "");
            return ServiceResultConverter.toErrorResult(response.getMessage());
        }
    }

    /**
     * Static, so once the server history fetch reports true, no LoginService instance in the
     * process fetches again. getLoginHistory is the only method that reads or sets it.
     */
    private static boolean ucidHistoryFetched = false;
}
