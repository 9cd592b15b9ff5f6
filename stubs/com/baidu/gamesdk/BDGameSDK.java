// Stand-in for the Baidu mobile game SDK (no registry here serves it); see README.
// A sign-in, billing and ad service is not rebuilt: every call answers at once with the result
// code in the public fields below. Pay answers unpaid (-31) unless a test sets payResult.
// switchAccount and invalidateSession do what the player does in the SDK's float window.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BDGameSDK {
	public static int initResult = 0;
	public static int loginResult = 0;
	public static int payResult = -31;
	/** Whether the float view (toolbar) shows. */
	public static boolean floatViewShown;
	/** The order of the last pay call. */
	public static PayOrderInfo lastPayOrder;
	/** Lifecycle calls that reached the SDK, its analytics and its ad page, in order. */
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	private static int sUserCount;
	private static String sUid;
	private static String sAccessToken;
	private static IResponse<Void> sChangeAccountListener;
	private static IResponse<Void> sSessionInvalidListener;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		response.onResponse(initResult, initResult == 0 ? "init success" : "init fail", null);
	}

	public static void oldDKSdkSetting(String dkAppId, String dkAppKey) {
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void login(IResponse<Void> response) {
		if (loginResult == 0) {
			newAccount();
		}
		response.onResponse(loginResult, loginResult == 0 ? "login success" : "login fail", null);
	}

	public static String getLoginUid() {
		return sUid;
	}

	public static String getLoginAccessToken() {
		return sAccessToken;
	}

	public static void pay(PayOrderInfo payOrderInfo, String notifyUrl,
			IResponse<PayOrderInfo> response) {
		lastPayOrder = payOrderInfo;
		response.onResponse(payResult, payResult == 0 ? "pay success" : "pay not done", payOrderInfo);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		sChangeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sSessionInvalidListener = listener;
	}

	/** The player switches account in the float window; 0 logs in as a new user. */
	public static void switchAccount(int resultCode) {
		if (resultCode == 0) {
			newAccount();
		}
		sChangeAccountListener.onResponse(resultCode, "change account", null);
	}

	/** The player's session runs out. */
	public static void invalidateSession() {
		sSessionInvalidListener.onResponse(0, "session invalid", null);
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
		events.add("closeFloatView");
	}

	public static void destroy() {
		events.add("destroy");
	}

	private static void newAccount() {
		sUid = String.valueOf(10000 + ++sUserCount);
		sAccessToken = UUID.randomUUID().toString();
	}
}
