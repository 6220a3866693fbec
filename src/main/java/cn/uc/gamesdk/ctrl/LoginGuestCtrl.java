package cn.uc.gamesdk.ctrl;

import cn.uc.gamesdk.core.CallbackDispatcher;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.ctrl.model.LoginRequest;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;
import cn.uc.gamesdk.entity.UcidHistory;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.StringUtil;

/**
 * 游客登录
 */
public class LoginGuestCtrl {
	private static final String TAG = "LoginGuestCtrl";

	private static Thread loginThread = null;

	private static volatile boolean loginRunning = false; 

	/**
	 * 以游客登录
	 */
	public static void loginGuest()
	{
		if(!loginRunning)
		{
			loginRunning = true;
			loginThread = new Thread(new Runnable() {

				@Override
				public void run() {
					String currentLoginAccount = "";
					String currentLoginPasswd = "";
					boolean loginSuccess = false ;
					boolean passwdError = false;
					try
					{
						loginRunning = true;
						
						currentLoginAccount =  AccountPrefs.getLastLoginAccount();
						if(StringUtil.isNotEmpty(currentLoginAccount))
						{//有已登录ucid
							currentLoginPasswd = getSavedPassword(currentLoginAccount);
							if(StringUtil.isNotEmpty(currentLoginPasswd))
							{//获得已保存密码
								//请求登录
								AccountResponse response = requestGuestLogin(currentLoginAccount,currentLoginPasswd);
								loginSuccess = response.isSuccess();
								if(!loginSuccess && response.getCode() == 101)
								{//密码错误
									passwdError = true;
								}
							}
							else
							{//没有找到已保存密码 
								passwdError = true;
							}
							
							if(loginSuccess)
							{//登录成功
								//设置游客状态为否
								SdkConfig.guestMode = false;
								//保存登陆ucid
								AccountPrefs.setLastLoginAccount(currentLoginAccount);

								//提示已登录
								CallbackDispatcher.notifyLoginState(-801, "状态:自动登录成功");
							}
							else
							{//登录失败
								SdkConfig.guestMode = true; //没登录成功，将状态改回游客模式
								//密码错误清空上次登录的UCID
								if(passwdError)
								{
									AccountPrefs.setLastLoginAccount("");
								}
								CallbackDispatcher.notifyLoginState(-800, "状态:游客状态");
							}
						}
						else
						{//无已登录ucid 
							//执行游客行为
							SdkConfig.guestMode = true;

							//执行回调
							CallbackDispatcher.notifyLoginState(-800, "状态:游客状态");
						}
					
					}
					catch (Exception e) {
						Logger.error(TAG, "loginGuest", "线程调用loginGuest报错", e);
					}
					finally
					{
						loginRunning = false;
					}
				}
			});
			loginThread.start();
		}

	}

	/**
	 * 通过Ucid获得已保存密码
	 */
	private static String getSavedPassword(String ucAccount) {
		UcidHistoryDao dao = DaoFactory.getUcidHistoryDao();
		UcidHistory ucidhistory = dao
				.findUcidHistoryByAccount(ucAccount);
		if (ucidhistory != null) {
			return ucidhistory.getPassword();
		}
		return "";
	}
	/**
	 * 游客类型登录
	 */
	private static AccountResponse requestGuestLogin(String ucAccount,String passwd)
	{
		LoginRequest loginVo = new LoginRequest();
		loginVo.setAccountType(0);
		loginVo.setAccount(ucAccount);
		loginVo.setPassword(passwd);
		//重新登录自动登录设置true
		loginVo.setAutoLogin(true);

		return AccountApi.login(loginVo, false);

	}

}
