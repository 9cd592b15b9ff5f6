/*
 * Links the pay flow to the game. formatPayRequestData builds the order-request fields,
 * getPayOrderId posts them to the order server, and handlerGetOrderIdDataFromServer parses the
 * reply. onPayResult forwards result codes to the game. The callback is one static shared by every
 * caller, so a later setResultCallback replaces the earlier one.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.Util.SdkHttpTask;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * 订单数据的组装、向订单服务器获取订单号，以及支付结果交给游戏
 */
public class IAPWrapper {
	/**
	 * Stays null until the game registers a callback; onPayResult drops any result reported before
	 * then.
	 */
	private static IResultCallback sResultCallback;

	public static void setResultCallback(IResultCallback callback) {
		sResultCallback = callback;
	}

	public static void onPayResult(InterfaceIAP iap, int ret, String msg) {
		if (sResultCallback != null) {
			sResultCallback.onResult(ret, msg);
		}
	}

	public static Hashtable<String, String> formatPayRequestData(String price, String userId,
			String serverId, String roleId, String productId, String productName, String coinNum,
			String productType, String productCount, String ext) {
		String[] keys = { "price", "user_id", "server_id", "role_id", "product_id",
				"product_name", "coin_num", "product_type", "product_count", "ext" };
		String[] values = { price, userId, serverId, roleId, productId, productName, coinNum,
				productType, productCount, ext };
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < keys.length; i++) {
			// A null argument becomes an empty string because Hashtable rejects null values, so
			// ext == null is sent as "ext=".
			info.put(keys[i], values[i] == null ? "" : values[i]);
		}
		return info;
	}

	/**
	 * POSTs info, less r_order_url, to r_order_url.
	 */
	public static void getPayOrderId(Context context, Hashtable<String, String> info,
			SdkHttpListener listener) {
		// The copy keeps the caller's table intact when r_order_url is taken out; every other
		// entry is posted as a form field.
		Hashtable<String, String> params = new Hashtable<String, String>(info);
		String orderUrl = params.remove("r_order_url");
		SdkHttpTask.post(orderUrl, params, listener);
	}

	/**
	 * {"status":"ok","data":{"order_id"}} gives the order id, anything else null.
	 */
	public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String orderIdJsonData,
			IPayCallback callback) {
		// serverData gives null for malformed JSON, for a status other than ok, or when data is
		// missing.
		JSONObject data = UserWrapper.serverData(orderIdJsonData);
		if (data == null) {
			return null;
		}
		GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
		// optString gives "" when order_id is absent, so an ok reply with no id yields an order id
		// of "" rather than null.
		info.orderId = data.optString("order_id");
		return info;
	}
}
