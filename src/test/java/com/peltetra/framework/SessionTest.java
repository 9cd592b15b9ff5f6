/*
 * Checks what the player's SDK actions do after login. A successful account switch reports 15,
 * logs the wrapper out and verifies the new user with the server again. A failed switch reports
 * 16, session expiry reports 7 and logs out, and closing the ad page reports 11. It also checks
 * the toolbar and the order in which PluginWrapper's lifecycle calls reach the SDK.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;

import java.util.Arrays;

/** Account switch, session expiry, toolbar, lifecycle hooks and the ad page. */
public class SessionTest extends PluginTestBase {

	@Test
	public void accountSwitchReverifiesTheNewUser() {
		init();
		login();
		BDGameSDK.switchAccount(0);
		assertEquals(Arrays.asList("15 ACCOUNTSWITCH SUCCESS"), actions);
		// Checked before any await, so the logout happens at once inside the switch callback,
		// while the new login still waits for the server.
		assertFalse(BDYouxiWrapper.isLogined());
		await(logins, 2);
		assertTrue(logins.get(1), logins.get(1).startsWith("2 ")
				&& logins.get(1).contains(BDGameSDK.getLoginUid()));
		assertTrue(BDYouxiWrapper.isLogined());
		assertEquals(BDGameSDK.getLoginUid(), BDYouxiWrapper.getUserID());
	}

	@Test
	public void failedAccountSwitchGives16() {
		init();
		login();
		BDGameSDK.switchAccount(1);
		assertEquals(Arrays.asList("16 ACCOUNTSWITCH FAIL"), actions);
	}

	@Test
	public void sessionInvalidLogsOut() {
		init();
		login();
		BDGameSDK.invalidateSession();
		assertEquals(Arrays.asList("7 SESSION_INVALID"), actions);
		assertFalse(BDYouxiWrapper.isLogined());
	}

	@Test
	public void toolBarShowsAndClosesTheFloatView() {
		init();
		BDYouxiWrapper.showToolBar();
		assertTrue(BDGameSDK.floatViewShown);
		BDYouxiWrapper.closeToolBar();
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void lifecycleReachesTheSdkThroughPluginWrapper() {
		init();
		BDYouxiWrapper.showToolBar();
		PluginWrapper.onResume();
		PluginWrapper.onPause();
		PluginWrapper.onStop();
		PluginWrapper.onDestroy();
		// onDestroy closes the float view before destroying the SDK, so closeFloatView comes
		// before destroy.
		assertEquals(Arrays.asList("analytics onResume", "adPage onResume", "analytics onPause",
				"adPage onPause", "adPage onStop", "closeFloatView", "adPage onDestroy", "destroy"),
				BDGameSDK.events);
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void closingTheAdPageGives11() {
		init();
		ActivityAdPage.close();
		assertEquals(Arrays.asList("11 action pause page"), actions);
	}
}
