/*
 * Receives a login outcome as a result code and a message, with separate calls for success and
 * failure.
 */
package com.peltetra.framework;

/**
 * 登录及初始化结果回调
 */
public interface ILoginCallback {
	void onSuccessed(int ret, String msg);

	void onFailed(int ret, String msg);
}
