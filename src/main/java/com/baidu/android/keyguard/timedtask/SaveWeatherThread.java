/*
 * Replaces the stored weather entries with a freshly parsed list on a background-priority thread,
 * then waits 2000 ms and sends a local WEATHER_REFRESH_COMPLETE broadcast.
 */
package com.baidu.android.keyguard.timedtask;

import android.content.Intent;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.keyguard.data.DataManager;

import java.util.List;

class SaveWeatherThread extends Thread {
    final TimedTaskWorker worker;
    final List items;

    SaveWeatherThread(TimedTaskWorker worker, String name, List items) {
        super(name);
        this.worker = worker;
        this.items = items;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DataManager manager = DataManager.getInstance(worker.context);
        manager.clearWeather();
        manager.saveWeather(items);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The failure broadcasts from TimedTaskWorker carry result 1 or 2, but this success
        // broadcast puts no "result" extra, so receivers get whatever default they read with.
        Intent intent = new Intent("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
        LocalBroadcastManager.getInstance(worker.context).sendBroadcast(intent);
    }
}
