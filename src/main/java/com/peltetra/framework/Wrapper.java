/*
 * Loads developer_info.properties from the classpath once, on first use, into a shared Hashtable,
 * and looks up per-server URLs in it. Every caller gets that same table by reference, so an edit
 * to it changes all later lookups, as InitTest does with BaiduGameAppKey.
 */
package com.peltetra.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * 开发者信息，读自 developer_info.properties
 */
public class Wrapper {
	private static Hashtable<String, String> sDeveloperInfo;

	public static synchronized Hashtable<String, String> getDeveloperInfo() {
		// synchronized makes the first load happen only once, even when several threads call at
		// the same time.
		if (sDeveloperInfo == null) {
			Properties properties = new Properties();
			try (InputStream in = Wrapper.class.getResourceAsStream("/developer_info.properties")) {
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("developer_info.properties can't be read", e);
			}
			sDeveloperInfo = new Hashtable<String, String>();
			for (String name : properties.stringPropertyNames()) {
				sDeveloperInfo.put(name, properties.getProperty(name));
			}
		}
		return sDeveloperInfo;
	}

	public static String getSDKParm_r_order_url(String sdkServerName) {
		// Keys carry the server name as a prefix, so name X reads X.r_order_url; an absent key
		// gives null.
		return getDeveloperInfo().get(sdkServerName + ".r_order_url");
	}

	public static String getSDKParm_r_nofify_url(String sdkServerName) {
		return getDeveloperInfo().get(sdkServerName + ".r_nofify_url");
	}
}
