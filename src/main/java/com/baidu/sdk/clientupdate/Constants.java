/*
 * Compile-time flags for the update SDK; both are false.
 */
package com.baidu.sdk.clientupdate;

final class Constants {
    static final boolean DEBUG = false;
    /** true 时请求测试服务器 */
    static final boolean IS_TEST_URL = false;
}
