/*
 * Checks payForProduct end to end. It logs in first when needed, gets a fresh order id from the
 * order server and passes the total to the SDK in cents. Each failure maps to a pay code: 6 before
 * init, 4 for a missing field, 3 without network, and 1 when the order server is down.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.gamesdk.BDGameSDK;
import com.peltetra.server.GameServer;

import org.junit.Test;

import java.util.Hashtable;

public class PayTest extends PluginTestBase {

	@Test
	public void payLogsInGetsAnOrderAndPays() {
		init();
		iap.payForProduct(product());
		// Two results arrive: the init result, then the pay result.
		await(payResults, 2);
		// The default payResult of -31 is reported as code 1.
		assertEquals("1 pay not done", payResults.get(1));
		assertTrue(BDYouxiWrapper.isLogined());
		String orderId = iap.getOrderId();
		assertFalse(orderId.isEmpty());
		// Price 6.5 times count 3 is 19.5, which is 1950 cents.
		assertEquals(1950, BDGameSDK.lastPayOrder.getTotalPriceCent());

		iap.payForProduct(product());
		await(payResults, 3);
		assertNotEquals(orderId, iap.getOrderId());
	}

	@Test
	public void accountSwitchDoesNotRepeatAPayThatHadToLogIn() throws InterruptedException {
		init();
		iap.payForProduct(product());
		await(payResults, 2);
		// Switching account logs in again; the pay that triggered the first login must not run a
		// second time.
		BDGameSDK.switchAccount(0);
		long end = System.currentTimeMillis() + 10000;
		while (!BDYouxiWrapper.isLogined() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(BDYouxiWrapper.isLogined());
		// Waiting past the re-login gives a repeated pay time to report before the count is
		// checked.
		Thread.sleep(500);
		await(payResults, 2);
		assertEquals(2, payResults.size());
	}

	@Test
	public void sdkPayResultsMapToPayCodes() {
		init();
		login();
		// Pairs of SDK code and pay code: 0 gives 0, -30 gives 2, and -32 gives 7.
		int[][] mapping = { { 0, 0 }, { -30, 2 }, { -32, 7 } };
		for (int[] codes : mapping) {
			BDGameSDK.payResult = codes[0];
			iap.payForProduct(product());
			// Each round waits for one more result than the list already holds.
			await(payResults, payResults.size() + 1);
			String last = payResults.get(payResults.size() - 1);
			assertTrue(last, last.startsWith(codes[1] + " "));
		}
	}

	@Test
	public void payBeforeInitFailsWith6() {
		BDGameSDK.initResult = 1;
		init();
		// Clearing the init failure puts the pay result at index 0.
		payResults.clear();
		iap.payForProduct(product());
		await(payResults, 1);
		assertEquals("6 inited fialed!", payResults.get(0));
	}

	@Test
	public void payWithoutProductNameFailsWith4() {
		init();
		login();
		Hashtable<String, String> product = product();
		product.remove("Product_Name");
		iap.payForProduct(product);
		await(payResults, 2);
		assertEquals("4 something is null", payResults.get(1));
	}

	@Test
	public void payWithoutNetworkFailsWith3() {
		init();
		// Robolectric then reports no active network, so pay ends with code 3.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		iap.payForProduct(product());
		await(payResults, 2);
		assertEquals("3 Network not available!", payResults.get(1));
	}

	@Test
	public void payWithOrderServerDownFailsWith1() {
		init();
		login();
		GameServer.stop();
		iap.payForProduct(product());
		await(payResults, 2);
		assertEquals("1 getPayOrderId->onError", payResults.get(1));
	}
}
