/*
 * Login-side counterpart of IAPWrapper. formatLoginRequestData builds a JSON login record,
 * getAccessToken posts form fields to the login server, and handlerLoginDataFromServer turns the
 * reply into a LoginCallbackDataInfo. serverData, which IAPWrapper also uses, accepts a reply only
 * when status is ok and data is an object.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.SdkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * 登录数据的组装、提交登录服务器和解析
 */
public class UserWrapper {

	public static JSONObject formatLoginRequestData(String serverName, String token,
			String refreshToken, String pid, String nickname, String userType, String customData,
			String loginTime, String sign, String platformSdkData, String ext1, String ext2,
			String ext3) {
		try {
			// A null argument drops its key instead of storing JSON null, because put with a null
			// value removes the mapping.
			return new JSONObject().put("server_name", serverName).put("token", token)
					.put("refresh_token", refreshToken).put("pid", pid).put("nickname", nickname)
					.put("user_type", userType).put("custom_data", customData)
					.put("login_time", loginTime).put("sign", sign)
					.put("platform_sdk_data", platformSdkData).put("ext1", ext1)
					.put("ext2", ext2).put("ext3", ext3);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * POSTs info, less server_url, to server_url.
	 */
	public static void getAccessToken(Context context, Hashtable<String, String> info,
			SdkHttpListener listener) {
		// The copy leaves the caller's table unchanged when server_url is taken out; every other
		// entry is posted as a form field.
		Hashtable<String, String> params = new Hashtable<String, String>(info);
		String serverUrl = params.remove("server_url");
		SdkHttpTask.post(serverUrl, params, listener);
	}

	/**
	 * {"status":"ok","data":{"pid","pid_prefix","user_type"}} gives the user's data, anything else
	 * null. The callers report the result.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String loginJsonData,
			ILoginCallback callback) {
		JSONObject data = serverData(loginJsonData);
		if (data == null) {
			return null;
		}
		LoginCallbackDataInfo info = new LoginCallbackDataInfo();
		// optString gives "" for a missing field, so a partial ok reply still produces an info
		// object.
		info.pid = data.optString("pid");
		info.pid_prefix = data.optString("pid_prefix");
		info.user_type = data.optString("user_type");
		return info;
	}

	/**
	 * The data of a game server's reply {"status":"ok","data":{…}}; null for any other reply.
	 */
	static JSONObject serverData(String jsonData) {
		try {
			// Text that is not a JSON object throws JSONException, which becomes null below.
			JSONObject json = new JSONObject(jsonData);
			// The status match is case-sensitive, so "OK" fails; optJSONObject gives null when
			// data is not an object, so {"status":"ok","data":5} gives null.
			return "ok".equals(json.optString("status")) ? json.optJSONObject("data") : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
