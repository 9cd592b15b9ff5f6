// Stand-in for the Baidu mobile game SDK (no registry here serves it); see README.
// Analytics send nothing; each call is only noted in BDGameSDK.events.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	public ActivityAnalytics(Activity activity) {
	}

	public void onResume() {
		BDGameSDK.events.add("analytics onResume");
	}

	public void onPause() {
		BDGameSDK.events.add("analytics onPause");
	}
}
