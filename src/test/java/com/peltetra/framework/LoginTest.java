/*
 * Checks login. Success reports 2 with the user's JSON and sets the wrapper's user fields. An SDK
 * cancel gives 6, while other SDK failures, a rejected token or an unreachable server give 5.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.peltetra.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends PluginTestBase {

	@Test
	public void loginIsVerifiedByTheGameServer() throws Exception {
		init();
		login();
		String uid = BDGameSDK.getLoginUid();
		assertTrue(logins.get(0), logins.get(0).startsWith("2 "));
		// substring(2) skips the "2 " prefix, leaving the JSON message.
		JSONObject data = new JSONObject(logins.get(0).substring(2));
		assertEquals(uid, data.getString("pid"));
		assertEquals("BDYouxi_", data.getString("pid_prefix"));
		assertEquals("1", data.getString("user_type"));
		assertTrue(BDYouxiWrapper.isLogined());
		assertEquals("BDYouxi_" + uid, BDYouxiWrapper.getUserIDWithPrefix());
		assertEquals("1", BDYouxiWrapper.getLoginUserType());

		// A second login gets a new uid from the SDK, and the wrapper must follow it.
		login();
		assertTrue(logins.get(1), logins.get(1).startsWith("2 "));
		assertNotEquals(uid, BDGameSDK.getLoginUid());
		assertEquals(BDGameSDK.getLoginUid(), BDYouxiWrapper.getUserID());
	}

	@Test
	public void failedSdkLoginGives6OnCancelElse5() {
		init();
		// As the test name says, -20 gives 6, and any other failure such as -21 gives 5.
		BDGameSDK.loginResult = -20;
		login();
		assertEquals("6 login cancel", logins.get(0));
		BDGameSDK.loginResult = -21;
		login();
		assertEquals("5 login fail", logins.get(1));
		assertFalse(BDYouxiWrapper.isLogined());
	}

	@Test
	public void serverRefusingAnEmptyTokenFailsWith5() {
		init();
		// This sets the token directly and skips the SDK login, so only the server check decides
		// the result.
		BDYouxiWrapper.r_token = "";
		BDYouxiWrapper.getAccessToken(activity, loginCallback);
		await(logins, 1);
		assertEquals("5 login fail", logins.get(0));
		assertFalse(BDYouxiWrapper.isLogined());
	}

	@Test
	public void unreachableServerFailsWith5() {
		init();
		// With the server stopped, the POST fails with an IOException, which becomes onError.
		GameServer.stop();
		login();
		assertEquals("5 getAccessToken onError", logins.get(0));
		assertFalse(BDYouxiWrapper.isLogined());
	}
}
