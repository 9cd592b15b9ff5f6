/*
 * IAPWrapper and UserBDYouxi each keep one static instance of this and pass codes to it.
 */
package com.peltetra.framework;

/**
 * The game's receiver of the plug-in's result codes (pay channel and action channel).
 */
public interface IResultCallback {
	void onResult(int ret, String msg);
}
