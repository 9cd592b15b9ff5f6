/*
 * Wraps BDGameSDK for the plugin framework, keeping all of its state in static fields shared with
 * callers such as IAPOnlineBDYouxi. initSDK configures and starts the SDK once. userLogin then
 * runs the SDK login and hands the SDK uid and token to getAccessToken, which sends them with the
 * oauthLoginServer URL for server verification. That verification sets sIsLogined, mUserId, the
 * prefix and the user type. After a successful SDK login, listeners for account switch and session
 * invalidation are registered; a switch runs verification again through the stored
 * mILoginCallback, and activity lifecycle events go to the SDK analytics and ad-page objects
 * through PluginWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class BDYouxiWrapper {

	private static final String PLUGIN_ID = "110000";
	private static final String PLUGIN_VERSION = "2.0.4_3.2.0";
	private static final String SDK_VERSION = "3.2.0";
	private static final String SDK_SERVER_NAME = "BDYouxi";

	private static ActivityAdPage acAdPage;
	public static String getSDKServerName(){
		return SDK_SERVER_NAME;
	}
	/**
	 * Joins the prefix from server verification with mUserId; before any login mUserId is null, so
	 * Java string concatenation gives "null", e.g. "" + null yields "null".
	 */
	public static String getUserIDWithPrefix() {
		return getUserIDPrefix() + getUserID();

	}

	public static String getUserIDPrefix() {
		return userIDPrefix;
	}

	public static void setUserIDPrefix(String theUserIDPrefix) {
		userIDPrefix = theUserIDPrefix;
	}

	public static String getLoginUserType() {
		return userType;

	}

	/**
	 * Replaced by each userLogin call; account-switch verification also reports to whichever
	 * callback was stored last.
	 */
	static ILoginCallback mILoginCallback;

	/**
	 * Built once by setAccountSwitch and reused across logins; it forwards switch results to
	 * UserBDYouxi.actionResult.
	 */
	static ILoginCallback mAccountSwitchListener = null;

	static Activity mActivity = null;

	/**
	 * Set true before BDGameSDK.init answers, so later initSDK calls return true even while init
	 * is still pending; only a failing init callback resets it.
	 */
	private static boolean mIsInited = false;

	private static boolean mDebug = false;

	private static boolean mIsToolBar = false;

	/**
	 * Taken from the server pid when that is non-empty, or from the SDK uid on account switch.
	 */
	static String mUserId ;

	/**
	 * True only after server verification succeeds; cleared on verification failure, login cancel
	 * or error, account switch and session invalidation.
	 */
	static boolean sIsLogined;

	private static  String mAuthLoginServer ;

	private static String userIDPrefix = "";
	
	private static String userType = "";

	private static ActivityAnalytics mActivityAnalytics;
	

	private static String r_sdkserver_name = "BDYouxi";
	
	/**
	 * Only r_pid and r_token change, from the SDK uid and access token; the other r_ fields keep
	 * these defaults in every login request.
	 */
	static String r_token = "";
	private static String r_refresh_token = "";
	static String r_pid = "";
	private static String r_nickname  = "";
	private static String r_userType  = "1";
	private static String r_customData  = "";
	private static String r_login_time  = "";
	private static String r_sign = "";
	private static String r_platform_sdk_data = "";
	private static String r_ext1 = "";
	private static String r_ext2 = "";
	private static String r_ext3 = "";


	/**
	 * 打印Log信息。
	 *
	 * @param msg Log文本。
	 */
	static void LogD(String msg) {
		// Debug messages are dropped unless setDebugMode(true) was called, while LogE always logs.
		if (mDebug) {
			Log.d("BDYouxiWrapper", msg);
		}
	}

	/**
	 * 打印Log信息。
	 *
	 * @param msg Log文本。
	 * @param e   Exception异常。
	 */
	private static void LogE(String msg, Exception e) {
		Log.e("BDYouxiWrapper", msg, e);
		e.printStackTrace();
	}

	/**
	 * 和服务端验证登录
	 */
	static void getAccessToken(Context context, final ILoginCallback loginCallback) {
		// The map carries the verification server URL and the formatted login fields;
		// UserWrapper.getAccessToken makes the request and calls back the listener below.
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("server_url", mAuthLoginServer);
		info.put("rsdk_param",
				UserWrapper.formatLoginRequestData(r_sdkserver_name,r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3).toString());
		UserWrapper.getAccessToken(context, info, new SdkHttpListener() {
			
			/**
			 * @Description:获取accessToken成功
			 */
			@Override
			public void onResponse(String loginJsonData) {
				// A null result means the server reply did not yield a login, which is reported as
				// failure code 5.
				final LoginCallbackDataInfo loginCallbackDataInfo = UserWrapper.handlerLoginDataFromServer(loginJsonData, loginCallback);
				if(loginCallbackDataInfo!= null){
					sIsLogined = true;
					
					setUserIDPrefix(loginCallbackDataInfo.pid_prefix);
					userType=loginCallbackDataInfo.user_type;
					
					// A null or empty server pid leaves the previous mUserId in place.
					if (loginCallbackDataInfo.pid!=null&&!loginCallbackDataInfo.pid.equals("")&&!loginCallbackDataInfo.pid.isEmpty()) {
						
						mUserId = loginCallbackDataInfo.pid;
					}
					loginCallback.onSuccessed(2, loginCallbackDataInfo.toString());
				}else {
					sIsLogined = false;
					loginCallback.onFailed(5, "login fail");
				}
			}

			/**
			 * @Description:获取accessToken失败
			 */
			@Override
			public void onError() {
				LogD("getAccessToken onError");
				sIsLogined = false;
				loginCallback.onFailed(5, "getAccessToken onError");
			}
		});
	}
	/**
	 * 获取插件信息
	 */
	public static String getPluginId() {
		return PLUGIN_ID;
	}

	public static String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public static String getSDKVersion() {
		return SDK_VERSION;
	}

	public static String getUserID() {
		return mUserId;
	}

	public static boolean ismIsToolBar() {
		return mIsToolBar;
	}

	public static void setmIsToolBar(boolean mIsToolBar) {
		BDYouxiWrapper.mIsToolBar = mIsToolBar;
	}

	/**
	 * 初始化接口
	 *
	 * @return boolean
	 */
	public static boolean initSDK(Activity activity,
                                  Hashtable<String, String> info, ILoginCallback listener) {

		// Once flagged, later calls return at once without reading info or using the new listener.
		if (mIsInited == true) {
			return true;
		}

		mActivity = activity;
		String app_id = info.get("BaiduGameAppId");
		String app_key = info.get("BaiduGameAppKey");

		String dkAppId = info.get("BaiduDKGameAppId");
		String dkAppKey = info.get("BaiduDKGameAppKey");
		mAuthLoginServer = info.get("oauthLoginServer");

		// DuoKu id and key are optional, but a missing app id, app key, server URL or listener
		// fails init; with a null listener nothing is reported and only false is returned.
		if (app_id == null || app_id.equals("") || app_key == null
				|| app_key.equals("") || mAuthLoginServer == null
				|| mAuthLoginServer.equals("") || listener == null) {
			Log.e("BaiduGame", "DeveloperInfo something is null.");
			if (listener != null) {
				listener.onFailed(0, "INIT_FAIL DeveloperInfo something is null");
			}
			return false;
		}
		if (dkAppId != null && !dkAppId.equals("") && dkAppKey != null
				&& !dkAppKey.equals("")) {
			setDuoKuSDK(dkAppId, dkAppKey);
		}
		String baiduGameOrientation = info.get("BaiduGameOrientation");
		String mode = info.get("BDDebugMode");
		BDGameSDKSetting bdGameSdkSetting = new BDGameSDKSetting();
		// A non-numeric BaiduGameAppId makes parseInt throw out of initSDK before mIsInited is
		// set.
		bdGameSdkSetting.setAppID(Integer.parseInt(app_id));
		bdGameSdkSetting.setAppKey(app_key);
		// Only the exact value "portrait" selects portrait; anything else, including a missing
		// key, gives landscape.
		if ("portrait".equals(baiduGameOrientation)) {
			bdGameSdkSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);// 【横版游戏请务必设置为Orientation.LANDSCAPE】横屏则为：Orientation.LANDSCAPE，默认为横屏
		} else {
			bdGameSdkSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);// 【横版游戏请务必设置为Orientation.LANDSCAPE】横屏则为：Orientation.LANDSCAPE，默认为横屏
		}
		// Only the exact string "true" selects the debug domain.
		if (mode != null && mode.equals("true")) {
			bdGameSdkSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
		} else {
			bdGameSdkSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		}
		// Registering the lifecycle callback before init means the analytics and ad-page objects
		// exist for every lifecycle event that follows.
		setActivityCallback();
		mIsInited = true;
		BDGameSDK.init(mActivity, bdGameSdkSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
					case 0:
						mIsInited = true;
						listener.onSuccessed(0, "INIT_SUCCESS");

						// The announcement is requested only after init reports success.
						BDGameSDK.getAnnouncementInfo(mActivity);

						break;
					default:
						mIsInited = false;
						listener.onFailed(1, "INIT_FAIL");
						break;
				}
			}
		});
		// False here only if the init callback has already run with a failure code by the time
		// BDGameSDK.init returns.
		return mIsInited;
	}

	public static boolean isInited() {
		return mIsInited;
	}

	public static boolean isLogined() {
		return sIsLogined;
	}

	/**
	 * Returns false when there is no active network or when any exception occurs while querying
	 * it.
	 */
	public static boolean networkReachable(Context context) {
		boolean networkReachable = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				networkReachable = ni.isAvailable();
			}
		} catch (Exception error) {
			LogE("netWork error", error);
		}

		return networkReachable;
	}

	private static void setAccountSwitch() {
		LogD("setAccountSwitch");
		// Only the forwarding listener is reused; the SDK switch listener is registered again on
		// every successful login.
		if (mAccountSwitchListener == null) {
			mAccountSwitchListener = new ILoginCallback(){

				@Override
				public void onSuccessed(int ret, String msg) {
					System.out.println("\n<-switch success->");
					UserBDYouxi.actionResult(ret, msg);
				}

				@Override
				public void onFailed(int ret, String msg) {
					UserBDYouxi.actionResult(ret, msg);
				}
			};
		}

		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {

				// Switch events that arrive before any login callback has been stored are ignored.
				if (mAccountSwitchListener == null || mILoginCallback == null) {
					return;
				}

				switch (resultCode) {
					case 0:
						mAccountSwitchListener.onSuccessed(15,
								"ACCOUNTSWITCH SUCCESS");
						LogD("切换账号 LOGIN_SUCCESS");
						// The user counts as logged out until the new uid and token pass server
						// verification. That verification runs 3000 ms later on the Timer's own
						// thread, not the main thread. Each switch creates a new Timer, cancelled
						// after its one run so that its thread ends.
						sIsLogined = false;
						mUserId = BDGameSDK.getLoginUid();
						r_pid = BDGameSDK.getLoginUid();
						r_token = BDGameSDK.getLoginAccessToken();
						// 延迟3秒后用新账号重新验证登录
						final Timer timer = new Timer();
				        timer.schedule(new TimerTask() {
				            @Override
				            public void run() {
								timer.cancel();
								System.out.println("\n<-switch and login->");
								getAccessToken(mActivity, mILoginCallback);
				            }
				        }, 3000);
						break;
					default:
						mAccountSwitchListener.onFailed(16,
								"ACCOUNTSWITCH FAIL");
						break;
				}
			}
		});
	}

	/**
	 * The analytics and ad page are bound to the activity held at init time; a different activity
	 * passed later to userLogin does not rebind them.
	 */
	private static void setActivityCallback() {
		mActivityAnalytics = new ActivityAnalytics(mActivity);
		acAdPage = new ActivityAdPage(mActivity, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				// Closing the ad page is reported as action 11.
				UserBDYouxi.actionResult(11,
						"action pause page");
			}
		});
		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// unused method.

			}

			@Override
			public void onDestroy() {
				System.out.println("<--onDestroy-->");
				// The float view and ad page are torn down before BDGameSDK.destroy.
				BDGameSDK.closeFloatView(mActivity);
				acAdPage.onDestroy();
				BDGameSDK.destroy();
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				// unused method.

			}

			@Override
			public void onPause() {
				mActivityAnalytics.onPause();
				acAdPage.onPause();
			}

			@Override
			public void onRestart() {
				// unused method.

			}

			@Override
			public void onResume() {
				Log.d("BDYouxiWrapper", "onResume");
				mActivityAnalytics.onResume();
				acAdPage.onResume();
			}

			@Override
			public void onStop() {
				Log.d("BDYouxiWrapper", "onStop");
				acAdPage.onStop();
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				// unused method.

			}
		});
	}

	public static void setDebugMode(boolean isDebug) {
		mDebug = isDebug;
	}

	/**
	 * Repeats the emptiness check from initSDK, so a direct call with empty values skips the SDK
	 * call.
	 */
	private static void setDuoKuSDK(String dkAppId, String dkAppKey) {
		LogD("setDuoKuSDK dkAppId=" + dkAppId);
		if (dkAppId != null && dkAppId.length() > 0 && dkAppKey != null
				&& dkAppKey.length() > 0) {
			BDGameSDK.oldDKSdkSetting(dkAppId, dkAppKey);
		}
	}

	public static void setLogined(boolean logined) {
		sIsLogined = logined;
	}

	private static void setSessionInvalid() {
		LogD("setSessionInvalid");
		BDGameSDK.setSessionInvalidListener(new IResponse<Void> () {

			@Override
			public void onResponse(int resultCode,
                                   String resultDesc, Void extraData) {
				// Only resultCode 0 clears the login and reports code 7; other codes are ignored.
				if (resultCode == 0) {
					setLogined(false);
					LogD("SESSION_INVALID:" + resultDesc);
					UserBDYouxi.actionResult(
							7,
							"SESSION_INVALID");
				}
			}
		});
	}

	/**
	 * On SDK success, verification starts first, then the switch and session listeners are
	 * registered. Code -20 is reported as cancel code 6, and any other code as 5 with the SDK
	 * description.
	 */
	public static void userLogin(final Activity context,
			final ILoginCallback loginCallback) {
		mActivity = context;
		mILoginCallback = loginCallback;
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				Log.d("BDYouxiWrapper", "resultCode:" + resultCode+ "resultDesc:" + resultDesc );
				// With a null callback, the SDK result is discarded and sIsLogined stays
				// unchanged.
				if (mILoginCallback != null) {
					switch (resultCode) {
						case 0:
							r_pid = BDGameSDK.getLoginUid();
							r_token = BDGameSDK.getLoginAccessToken();
							getAccessToken(context, mILoginCallback);
							setAccountSwitch();
							setSessionInvalid();
						break;
						case -20:
							sIsLogined = false;
							mILoginCallback
								.onFailed(6,
										"login cancel");
						break;
						default:
							sIsLogined = false;
							mILoginCallback
								.onFailed(5, resultDesc);
						break;
					}

				}
			}
		});
	}
	/**
	 * mIsToolBar only records which of these two methods ran last.
	 */
	public static void showToolBar() {
		BDGameSDK.showFloatView(mActivity);
		mIsToolBar = true;
	}

	public static void closeToolBar() {
		BDGameSDK.closeFloatView(mActivity);
		mIsToolBar = false;
	}
}
