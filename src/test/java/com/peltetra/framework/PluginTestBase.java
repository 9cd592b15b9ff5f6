/*
 * Shared setup for the plug-in tests. It resets the plug-in's and the SDK's static state,
 * registers callbacks that log each result as "code message" into lists, starts the server and
 * builds an Activity. init() builds the plug-in and waits for its init result, and login() waits
 * for one more login result. await runs the main Looper while background HTTP threads finish, and
 * fails after 10 seconds.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.peltetra.server.GameServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the game's part: result callbacks set, the plug-in built on an Activity, its server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
	/**
	 * CopyOnWriteArrayList because results may be added on threads other than the test thread
	 * while it reads.
	 */
	final List<String> payResults = new CopyOnWriteArrayList<>();
	final List<String> actions = new CopyOnWriteArrayList<>();
	final List<String> logins = new CopyOnWriteArrayList<>();
	final ILoginCallback loginCallback = new ILoginCallback() {
		@Override
		public void onSuccessed(int ret, String msg) {
			logins.add(ret + " " + msg);
		}

		@Override
		public void onFailed(int ret, String msg) {
			logins.add(ret + " " + msg);
		}
	};
	Activity activity;
	IAPOnlineBDYouxi iap;

	@Before
	public void setUpGame() throws Exception {
		// The plug-in keeps its state in statics, which outlive one test.
		Field inited = BDYouxiWrapper.class.getDeclaredField("mIsInited");
		inited.setAccessible(true);
		inited.set(null, false);
		BDYouxiWrapper.setLogined(false);
		BDGameSDK.initResult = 0;
		BDGameSDK.loginResult = 0;
		// By default a pay answers "not done", which PayTest expects as code 1.
		BDGameSDK.payResult = -31;
		BDGameSDK.events.clear();
		// Set before the plug-in is built, so its init result becomes payResults.get(0).
		IAPWrapper.setResultCallback((ret, msg) -> payResults.add(ret + " " + msg));
		UserBDYouxi.setResultCallback((ret, msg) -> actions.add(ret + " " + msg));
		// Started again for each test because some tests stop it.
		GameServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void init() {
		// The constructor runs init, and its result arrives on the pay channel.
		iap = new IAPOnlineBDYouxi(activity);
		await(payResults, 1);
	}

	void login() {
		// Waits relative to the current count, so repeated logins in one test work.
		int before = logins.size();
		BDYouxiWrapper.userLogin(activity, loginCallback);
		await(logins, before + 1);
	}

	static Hashtable<String, String> product() {
		Hashtable<String, String> product = new Hashtable<>();
		// Price 6.5 with count 3 gives the 1950-cent total that PayTest checks.
		String[][] entries = { { "Product_Id", "p1" }, { "Product_Name", "Gems" },
				{ "Product_Price", "6.5" }, { "Product_Count", "3" }, { "Role_Id", "r1" },
				{ "Role_Name", "Hero" }, { "Server_Id", "s1" }, { "Product_Type", "1" },
				{ "Coin_Num", "60" } };
		for (String[] entry : entries) {
			product.put(entry[0], entry[1]);
		}
		return product;
	}

	/** Runs the main Looper until the list holds size results; server answers come on other threads. */
	static void await(List<String> results, int size) {
		long end = System.currentTimeMillis() + 10000;
		// The deadline is checked only after an idle pass, so a result posted at the last moment
		// still counts.
		while (results.size() < size) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("timed out waiting for result " + size + ", have " + results,
					System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs work queued by the callback that delivered the last result.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
