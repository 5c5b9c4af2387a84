/*
 * Callable base that holds the arguments executeOnExecutor stores before the worker is run.
 */
package com.baidu.android.keyguard.async;

import java.util.concurrent.Callable;

/**
 * 异步任务工作者
 */
abstract class TaskWorker implements Callable {

    Object[] params;

}
