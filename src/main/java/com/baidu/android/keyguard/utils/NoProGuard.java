package com.baidu.android.keyguard.utils;

/**
 * Marks classes whose names and members must survive obfuscation (fragments made by name, JS bridges).
 */
public interface NoProGuard {
}
