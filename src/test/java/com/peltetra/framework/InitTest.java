/*
 * Checks how building the plug-in reports init: 5 on success, and 6 when the app key is missing or
 * the SDK init fails, with isInited matching in each case.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;

import java.util.Hashtable;

public class InitTest extends PluginTestBase {

	@Test
	public void initReportsSuccessOnThePayChannel() {
		init();
		assertEquals("5 INIT_SUCCESS", payResults.get(0));
		assertTrue(BDYouxiWrapper.isInited());
	}

	@Test
	public void initWithoutAppKeyFails() {
		Hashtable<String, String> developerInfo = Wrapper.getDeveloperInfo();
		// This edits the shared developer-info table directly; the finally block puts the key back
		// so later tests still see it.
		String appKey = developerInfo.remove("BaiduGameAppKey");
		try {
			init();
		} finally {
			developerInfo.put("BaiduGameAppKey", appKey);
		}
		assertTrue(payResults.toString(), payResults.get(0).startsWith("6 "));
		assertFalse(BDYouxiWrapper.isInited());
	}

	@Test
	public void sdkInitFailureFails() {
		// A non-zero initResult makes the SDK answer init with a failure.
		BDGameSDK.initResult = 1;
		init();
		assertEquals("6 initSDK failed! INIT_FAIL", payResults.get(0));
		assertFalse(BDYouxiWrapper.isInited());
	}
}
