/*
 * Lifecycle hooks that the game's Activity passes to the plug-in; PluginWrapper relays onResume,
 * onPause, onStop and onDestroy to the one registered instance.
 */
package com.peltetra.framework;

import android.content.Intent;

/**
 * 游戏Activity生命周期回调
 */
public interface IActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();

	void onNewIntent(Intent newIntent);

	void onPause();

	void onRestart();

	void onResume();

	void onStop();

	void onWindowFocusChanged(boolean hasFocus);
}
