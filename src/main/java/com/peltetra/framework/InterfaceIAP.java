/*
 * Contract for a pay plug-in: payForProduct takes the product table, and getOrderId gives the id
 * of the latest order.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * 支付插件接口
 */
public interface InterfaceIAP {
	String getOrderId();

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void payForProduct(Hashtable<String, String> productInfo);

	void setDebugMode(boolean isDebug);
}
