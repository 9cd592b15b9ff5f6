/*
 * Runs in-app payment through BDGameSDK. The constructor stores the activity and itself in static
 * fields, then initialises BDYouxiWrapper on the main thread with the developer info.
 * payForProduct checks init, network and login on the main thread, logging in first when needed.
 * addPayment then gets an order id from the order server through IAPWrapper, and payOnline passes
 * the amount in cents and that id to BDGameSDK.pay. Every outcome, init results included, goes
 * through payResult to IAPWrapper.onPayResult; because the fields are static, the most recently
 * constructed instance receives all results.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;

/**
 * 百度移动游戏在线支付插件。
 */
public class IAPOnlineBDYouxi implements InterfaceIAP {
	/**
	 * Holds the last order id from the server; it is kept across payments and returned by
	 * getOrderId.
	 */
	private static String mOrderId = "";
	private static InterfaceIAP mIAPOnline = null;
	private static Activity mActivity = null;
	private static boolean mDebug = false;
	private static final String LOG_TAG = "IAPOnlineBDYouxi";

	public IAPOnlineBDYouxi(Context context) {
		mActivity = (Activity) context;
		mIAPOnline = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	/**
	 * 打印Log信息。
	 *
	 * @param msg
	 *            Log文本。
	 */
	private static void LogD(String msg) {
		if (mDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	/**
	 * 打印Log信息。
	 *
	 * @param msg
	 *            Log文本。
	 * @param e
	 *            Exception异常。
	 */
	private static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	/**
	 * 向服务端获取订单号
	 */
	private void addPayment(final Hashtable<String, String> productInfo) {
		try {
			LogD("productInfo==>" + productInfo.toString());
			System.out.println("productInfo==>" + productInfo.toString());
			final String productId = productInfo.get("Product_Id");
			final String productName = productInfo.get("Product_Name");
			final String productPrice = productInfo.get("Product_Price");
			final String productCount = productInfo.get("Product_Count");
			final String roleId = productInfo.get("Role_Id");
			final String roleName = productInfo.get("Role_Name");
			final String serverId = productInfo.get("Server_Id");
			final String productType = productInfo.get("Product_Type");
			String goldNum = productInfo.get("Coin_Num");

			// Product_Count and Coin_Num are not checked here; a missing count makes parseInt
			// throw, which the outer catch reports as code 1.
			if (null == productId || null == productName
					|| null == productPrice || null == roleId
					|| null == roleName || null == serverId
					|| null == productType) {
				payResult(4, "something is null");
				return;
			}

			String productSegment = productInfo.get("EXT");
			productSegment = (productSegment == null) ? "" : productSegment;

			// Any count of 1 or less counts as 1, e.g. price "6" with count "3" gives 18.0, and
			// with count "0" gives 6.0.
			int count = 1;
			if (Integer.parseInt(productCount) > 1) {
				count = Integer.parseInt(productCount);
			}
			final float totalprice = Float.parseFloat(productPrice) * count;

			// The total is sent as Java's float text, e.g. "18.0".
			Hashtable<String, String> info = IAPWrapper.formatPayRequestData(totalprice+"",
					roleId, serverId, roleId, productId, productName, goldNum,
					productType, productCount, productSegment);
			// --------设置为控制台url地址
			info.put("r_order_url",
					Wrapper.getSDKParm_r_order_url(BDYouxiWrapper.getSDKServerName()));
			SdkHttpListener sdkhttplistener = new SdkHttpListener() {

				@Override
				public void onResponse(final String orderIdJsonData) {
					LogD("getOrderIdResponse==>" + orderIdJsonData);
					try {
						// The empty callbacks discard any results; only the returned object is
						// used, and a null return throws on the next line and is reported as code
						// 1 by the catch below.
						GetOrderIdCallbackDataInfo getOrderIdCallbackDataInfo = IAPWrapper
								.handlerGetOrderIdDataFromServer(orderIdJsonData,
										new IPayCallback() {

											@Override
											public void onSuccessed(int ret, String msg) {
												// unused method.
											}

											@Override
											public void onFailed(int ret, String msg) {
												// unused method.
											}
										});
						mOrderId = getOrderIdCallbackDataInfo.orderId;

						// The SDK payment is started on the main thread; an empty order id is
						// reported as failure code 1 instead.
						PluginWrapper.runOnMainThread(new Runnable() {

							@Override
							public void run() {
								if (!mOrderId.equals("")) {
									payOnline(totalprice, productName, mOrderId);
								} else {
									payResult(1, "getPayOrderId faild");
								}

							}
						});
					} catch (Exception e) {
						LogE("Error during payment", e);
						payResult(1, "getPayOrderId faild "
								+ e.toString());
					}
				}

				@Override
				public void onError() {
					payResult(1, "getPayOrderId->onError");
				}
			};

			IAPWrapper.getPayOrderId(mActivity, info, sdkhttplistener);
		} catch (Exception e) {
			LogE("Error during payment", e);
			payResult(1, "getPayOrderId faild " + e.toString());
		}
	}

	/**
	 * 用开发者信息初始化SDK
	 */
	private void configDeveloperInfo(final Hashtable<String, String> developerInfo) {
		LogD("initDeveloperInfo invoked " + developerInfo.toString());
		// Init results are routed through payResult as codes 5 for success and 6 for failure.
		final ILoginCallback initCallback = new ILoginCallback() {

			@Override
			public void onSuccessed(int ret, String msg) {
				payResult(5, msg);
			}

			@Override
			public void onFailed(int ret, String msg) {
				payResult(6, "initSDK failed! " + msg);
			}
		};
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// A false return from initSDK is also reported as code 6.
				if (!BDYouxiWrapper.initSDK(mActivity, developerInfo, initCallback)) {
					payResult(6,
							"BDYouxiWrapper.initSDK false");
					return;
				}
			}
		});
	}

	/**
	 * 百度移动游戏支付方式
	 */
	private void payOnline(float price, String name, String orderId) {
		// Cents come from a truncating cast and are raised to at least 1, e.g. 18.0 gives 1800,
		// and 0.004 gives 0, then 1.
		long totalPriceCent = (long) (price * 100);
		if (totalPriceCent < 1) {
			totalPriceCent = 1;
		}

		final PayOrderInfo orderInfo = new PayOrderInfo();
		orderInfo.setCooperatorOrderSerial(orderId);// 【必填】CP方订单号(外部订单号)
		orderInfo.setProductName(name);// 【必填】商品名称
		orderInfo.setTotalPriceCent(totalPriceCent);// 【必填】以分为单位，必须大于等于1分钱
		orderInfo.setExtInfo(orderId);// 【选填】扩展信息，这里传CP方订单号

		String notifyUrl = Wrapper.getSDKParm_r_nofify_url(BDYouxiWrapper.getSDKServerName());
		notifyUrl = notifyUrl == null ? "" : notifyUrl;
		BDGameSDK.pay(orderInfo, notifyUrl, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo payOrderInfo) {
				// SDK codes map as 0 to 0, -31 to 1, -30 to 2 and -32 to 7; any other code becomes
				// 1.
				switch (resultCode) {
					case 0:
							payResult(0, resultDesc);
						break;
					case -31:
							payResult(1, resultDesc);
						break;
					case -30:
							payResult(2, resultDesc);
						break;
					case -32:
							payResult(7, resultDesc);
						break;
					default:
							payResult(1, resultDesc);
						break;
				}

			}
		});
	}

	/**
	 * 支付结果回调
	 */
	private void payResult(int ret, String msg) {
		// Reports for mIAPOnline, the latest constructed instance, rather than for this one.
		IAPWrapper.onPayResult(mIAPOnline, ret, msg);
		LogD("payResult: " + ret + " msg : " + msg);
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public String getPluginId() {
		return BDYouxiWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return BDYouxiWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return BDYouxiWrapper.getSDKVersion();
	}

	@Override
	public void payForProduct(final Hashtable<String, String> productInfo) {
		LogD("ProductInfo==>" + productInfo.toString());

		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Checks run in order: init, then network, then login; the first failure is
				// reported and stops the payment.
				if (!BDYouxiWrapper.isInited()) {
					payResult(6, "inited fialed!");
					return;
				}

				if (!BDYouxiWrapper.networkReachable(mActivity)) {
					payResult(3,
							"Network not available!");
					return;
				}

				// Login success here comes from server verification. Because userLogin keeps this
				// callback, a later account switch that re-verifies calls it again; it answers
				// only the first time, so this pay is not started or failed again.
				if (BDYouxiWrapper.isLogined()) {
					addPayment(productInfo);
				} else {
					BDYouxiWrapper.userLogin(mActivity,
							new ILoginCallback() {
								private boolean mAnswered = false;

								@Override
								public void onSuccessed(int ret, String msg) {
									if (!mAnswered) {
										mAnswered = true;
										addPayment(productInfo);
									}
								}

								@Override
								public void onFailed(int ret, String msg) {
									if (!mAnswered) {
										mAnswered = true;
										payResult(1,
												"Login failed");
									}
								}
							});
				}
			}
		});
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		// Also switches debug logging in BDYouxiWrapper, since the two classes keep separate
		// flags.
		mDebug = isDebug;
		BDYouxiWrapper.setDebugMode(isDebug);
	}

}
