/*
 * Plays a whole session the way a game would. An Activity registers the result callbacks and
 * builds the pay plug-in; the test then logs in, buys one product, shows and closes the toolbar,
 * and pauses, stops and destroys the Activity. Each result the plug-in reports adds one to a
 * shared counter. waitForResults blocks until the counter reaches the running total that each step
 * expects.
 */
package com.peltetra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.peltetra.framework.BDYouxiWrapper;
import com.peltetra.framework.IAPOnlineBDYouxi;
import com.peltetra.framework.ILoginCallback;
import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserBDYouxi;
import com.peltetra.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Hashtable;

/**
 * The game's part, as the host that loads the plug-in: run with {@code mvn -q test -Dtest=ExampleGame}.
 * Its server is the stand-in in stubs/, the Baidu SDK the stand-in there.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * A running total across all steps, which each waitForResults call compares with its
	 * cumulative target.
	 */
	static int results;

	/** A small game Activity: receives the plug-in's results and hands it its lifecycle. */
	public static class GameActivity extends Activity {
		InterfaceIAP iap;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// These are registered before the plug-in is built, because its init result comes back
			// on the pay channel and would otherwise be dropped.
			IAPWrapper.setResultCallback((ret, msg) -> print("pay channel: " + ret + " " + msg));
			UserBDYouxi.setResultCallback((ret, msg) -> print("action: " + ret + " " + msg));
			iap = new IAPOnlineBDYouxi(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			// The plug-in hears onResume after the Activity's own, and hears onPause, onStop and
			// onDestroy before the Activity's.
			PluginWrapper.onResume();
		}

		@Override
		protected void onPause() {
			PluginWrapper.onPause();
			super.onPause();
		}

		@Override
		protected void onStop() {
			PluginWrapper.onStop();
			super.onStop();
		}

		@Override
		protected void onDestroy() {
			PluginWrapper.onDestroy();
			super.onDestroy();
		}
	}

	@Test
	public void play() throws Exception {
		GameServer.start();
		try {
			// setup() drives create, start and resume, so the plug-in is built here and gets
			// onResume through PluginWrapper.
			ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
			GameActivity activity = game.get();
			// Result 1 is the init result from the plug-in's constructor.
			waitForResults(1);

			BDYouxiWrapper.userLogin(activity, new ILoginCallback() {
				@Override
				public void onSuccessed(int ret, String msg) {
					print("login: " + ret + " " + msg + ", user id " + BDYouxiWrapper.getUserIDWithPrefix());
				}

				@Override
				public void onFailed(int ret, String msg) {
					print("login failed: " + ret + " " + msg);
				}
			});
			// Result 2 is the login result, which comes once the login server has answered.
			waitForResults(2);

			Hashtable<String, String> product = new Hashtable<>();
			// Keys use the capitalisation the plug-in reads; PayTest shows that a missing
			// Product_Name fails with code 4.
			product.put("Product_Id", "gems_60");
			product.put("Product_Name", "60 gems");
			product.put("Product_Price", "6");
			product.put("Product_Count", "1");
			product.put("Role_Id", "role_1");
			product.put("Role_Name", "Hero");
			product.put("Server_Id", "server_1");
			product.put("Product_Type", "1");
			product.put("Coin_Num", "60");
			activity.iap.payForProduct(product);
			// Result 3 is the pay result; the order id is read only after it, once the order
			// server has answered.
			waitForResults(3);
			System.out.println("order id: " + activity.iap.getOrderId());

			BDYouxiWrapper.showToolBar();
			System.out.println("toolbar shown: " + BDYouxiWrapper.ismIsToolBar());
			BDYouxiWrapper.closeToolBar();
			System.out.println("toolbar shown: " + BDYouxiWrapper.ismIsToolBar());

			// Each controller step runs the matching Activity callback, which passes the event
			// through PluginWrapper to the plug-in.
			game.pause();
			System.out.println("game paused");
			game.stop();
			System.out.println("game stopped");
			game.destroy();
			System.out.println("game destroyed");
		} finally {
			// Runs even when a wait times out, so the server does not outlive a failed run.
			GameServer.stop();
		}
	}

	/**
	 * synchronized because results come in from several threads and results++ is not atomic.
	 */
	static synchronized void print(String line) {
		System.out.println(line);
		results++;
	}

	/** Runs the main Looper until that many results came; the server answers on other threads. */
	static void waitForResults(int count) throws InterruptedException {
		// Waits at most 10 seconds; each pass runs queued main-thread work, then sleeps 20 ms so
		// background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (results < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs anything posted just as the count was reached.
		shadowOf(Looper.getMainLooper()).idle();
		if (results < count) {
			throw new AssertionError("no answer from the plug-in");
		}
	}
}
