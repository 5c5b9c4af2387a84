/*
 * Final and memberless, so it holds no state or behaviour and cannot be subclassed.
 */
package com.baidu.android.keyguard;

public final class EmptyResourceHolder {
}
