/*
 * Receives a pay outcome as a result code and a message, split into success and failure calls.
 */
package com.peltetra.framework;

/**
 * 支付结果回调
 */
public interface IPayCallback {
	void onSuccessed(int ret, String msg);

	void onFailed(int ret, String msg);
}
