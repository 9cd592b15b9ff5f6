/*
 * Connects the plug-in to Android. runOnMainThread queues work on the main Looper. The static
 * lifecycle methods pass the host Activity's events to the one registered IActivityCallback. The
 * game must call them from its own Activity callbacks, and they do nothing while no callback is
 * set.
 */
package com.peltetra.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * 插件与游戏主线程、Activity生命周期的连接
 */
public class PluginWrapper {
	private static IActivityCallback sActivityCallback;

	public static void runOnMainThread(Runnable runnable) {
		// post only queues the runnable, so it runs later even when called on the main thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallback = callback;
	}

	public static void onResume() {
		if (sActivityCallback != null) {
			sActivityCallback.onResume();
		}
	}

	public static void onPause() {
		if (sActivityCallback != null) {
			sActivityCallback.onPause();
		}
	}

	public static void onStop() {
		if (sActivityCallback != null) {
			sActivityCallback.onStop();
		}
	}

	public static void onDestroy() {
		if (sActivityCallback != null) {
			sActivityCallback.onDestroy();
		}
	}
}
