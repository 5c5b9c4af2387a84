package com.baidu.android.keyguard.ui.widget;

public interface TransformListener {
	/**
	 * Receives the x and y translation and the spacing between items.
	 */
	public void onTransform(float translationX, float translationY, float spacing);
}
