/*
 * Four download destination choices; Downloads.getDestinationPolicy falls back to AUTO when none
 * is set.
 */
package com.baidu.android.keyguard.downloads;

public enum DestinationPolicy {
    AUTO, INTERNAL_ONLY, EXTERNAL_ONLY, CUSTOM
}
