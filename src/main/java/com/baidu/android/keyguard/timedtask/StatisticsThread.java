/*
 * Runs BehaviorReporter's uploadIfDue on a background-priority thread of its own. TimedTaskWorker
 * starts one of these after each response that returns a body.
 */
package com.baidu.android.keyguard.timedtask;

import android.os.Process;

import com.baidu.android.keyguard.behavior.BehaviorReporter;

class StatisticsThread extends Thread {
    final TimedTaskWorker worker;

    StatisticsThread(TimedTaskWorker worker, String name) {
        super(name);
        this.worker = worker;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		BehaviorReporter.getInstance(worker.context).uploadIfDue();
    }
}
