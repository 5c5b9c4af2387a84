/*
 * Replaces the stored query words with a freshly parsed list on a background-priority thread.
 * After a 2000 ms pause it sends a local REFRESH_COMPLETE broadcast carrying result 0.
 */
package com.baidu.android.keyguard.timedtask;

import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.keyguard.data.DataManager;

import java.util.List;

class SaveQueryThread extends Thread {
    final TimedTaskWorker worker;
    final List items;

    SaveQueryThread(TimedTaskWorker worker, String name, List items) {
        super(name);
        this.worker = worker;
        this.items = items;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DataManager manager = DataManager.getInstance(worker.context);
        // Clearing before saving makes the new list replace the old one rather than add to it. An
        // interrupted sleep is only printed, and the broadcast still goes out.
        manager.clearQueryWords();
        manager.saveQueryWords(items);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        intent.putExtra("result", 0);
        LocalBroadcastManager.getInstance(worker.context).sendBroadcast(intent);
    }
}
