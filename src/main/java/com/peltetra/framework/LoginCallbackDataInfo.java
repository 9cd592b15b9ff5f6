/*
 * Holds the user fields from the login server's reply, and toString renders them as a JSON object.
 */
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录服务器验证后返回的用户信息
 */
public class LoginCallbackDataInfo {
	public String pid;
	public String pid_prefix;
	public String user_type;

	@Override
	public String toString() {
		try {
			// A null field is left out of the JSON, because put with a null value removes the key.
			return new JSONObject().put("pid", pid).put("pid_prefix", pid_prefix)
					.put("user_type", user_type).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
