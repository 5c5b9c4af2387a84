/*
 * Kinds of shortcut; ShortcutItem handles Refresh and App specially.
 */
package com.baidu.android.keyguard.data;

public enum ItemType {
    Query,
    News,
    App,
    Refresh
}
