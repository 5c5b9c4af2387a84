/*
 * Declares three outcome methods through which an update check reports its result.
 */
package com.baidu.android.keyguard.update;

/**
 * 应用自身更新检查（UpdateManager.checkUpdate）的结果回调，在请求线程上调用
 */
public interface UpdateCallback {
    void onNoUpdate();

    /** info 已存入 UpdateManager */
    void onUpdateFound(UpdateInfo info);

    /**
     * Takes no arguments, so no error detail reaches the implementer.
     */
    void onNetworkError();
}
