package com.baidu.android.keyguard.ui.widget;

public interface TransformListener {
	/**
	 * Receives the x and y translation and one scale factor.
	 */
	public void onTransform(float translationX, float translationY, float scale);
}
