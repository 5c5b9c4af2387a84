/*
 * Two content kinds, Query and Weather; their declaration order fixes each constant's ordinal.
 */
package com.baidu.android.keyguard;

public enum ContentType {
    Query, Weather
}
