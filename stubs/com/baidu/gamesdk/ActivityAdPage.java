// Stand-in for the Baidu mobile game SDK (no registry here serves it); see README.
// The ad (pause) page shows nothing; its lifecycle calls are noted in BDGameSDK.events, and
// close() does what the player's closing the page does.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	private static Listener sListener;

	public ActivityAdPage(Activity activity, Listener listener) {
		sListener = listener;
	}

	/** The player closes the page. */
	public static void close() {
		sListener.onClose();
	}

	public void onResume() {
		BDGameSDK.events.add("adPage onResume");
	}

	public void onPause() {
		BDGameSDK.events.add("adPage onPause");
	}

	public void onStop() {
		BDGameSDK.events.add("adPage onStop");
	}

	public void onDestroy() {
		BDGameSDK.events.add("adPage onDestroy");
	}
}
