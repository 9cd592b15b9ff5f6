/*
 * Passes user-action codes to the game's single static callback, for example 7 when the session
 * expires in the tests.
 */
package com.peltetra.framework;

/**
 * 用户动作结果（切换账号、会话失效、暂停页关闭）交给游戏
 */
public class UserBDYouxi {
	private static IResultCallback sResultCallback;

	public static void setResultCallback(IResultCallback callback) {
		sResultCallback = callback;
	}

	public static void actionResult(int ret, String msg) {
		if (sResultCallback != null) {
			sResultCallback.onResult(ret, msg);
		}
	}
}
