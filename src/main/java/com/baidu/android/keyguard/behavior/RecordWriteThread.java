/*
 * Background thread that persists a snapshot of records through writeRecords, with url passed as
 * the storage key; copying the list lets callers clear theirs at once.
 */
package com.baidu.android.keyguard.behavior;

import android.os.Process;

import java.util.ArrayList;
import java.util.List;

class RecordWriteThread extends Thread {

    final BehaviorPreferences config;
    private String url;
    private List records;


    public RecordWriteThread(BehaviorPreferences config, String url, List list) {
        this.config = config;
        this.url = url;
        this.records = new ArrayList(list);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        config.writeRecords(url, this.records);
    }
}
