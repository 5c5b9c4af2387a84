/*
 * Handler that receives the messages posted by background tasks and passes them on to the task's
 * callbacks.
 */
package com.baidu.android.keyguard.async;

import android.os.Handler;
import android.os.Message;

/**
 * 内部的Handler
 */
class TaskHandler extends Handler {

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        TaskMessage data = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                // Message 1 carries one result in args[0] and ends the task. Message 2 passes the
                // whole args array on as progress values.
                data.task.finish(data.args[0]);
                break;
            case 2:
                data.task.onProgressUpdate(data.args);
                break;
            default:
                break;
        }
    }
}
