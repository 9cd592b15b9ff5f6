/*
 * Receives the outcome of SdkHttpTask.post: the reply body on success, otherwise onError.
 */
package com.peltetra.Util;

/**
 * 网络请求结果回调
 */
public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
