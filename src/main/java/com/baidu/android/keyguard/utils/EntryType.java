/*
 * Names the three places a hot word search can start from.
 */
package com.baidu.android.keyguard.utils;

/**
 * 热词入口类型
 * 
 */
public enum EntryType {
	ENTRY_SLIDE, ENTRY_STAR, ENTRY_PANEL
}
