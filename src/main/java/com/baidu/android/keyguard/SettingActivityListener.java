/*
 * Marker interface with no methods, implemented by SettingActivityCallback.
 */
package com.baidu.android.keyguard;

interface SettingActivityListener {

}
