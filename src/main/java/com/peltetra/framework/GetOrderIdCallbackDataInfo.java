/*
 * Holds the order id that IAPWrapper parses from the order server's reply.
 */
package com.peltetra.framework;

/**
 * 订单服务器返回的订单号
 */
public class GetOrderIdCallbackDataInfo {
	public String orderId;
}
