package com.baidu.android.keyguard.utils;

import android.os.Process;

/**
 * A {@link com.baidu.android.keyguard.async.BackgroundTask} that runs the held {@link Runnable} at background thread priority.
 */
/*package*/ class BackgroundTask extends com.baidu.android.keyguard.async.BackgroundTask {

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs params to really be a TaskHolder[] at runtime. A plain Object[] throws
		// ClassCastException.
		return runTask((TaskHolder[])params);
	}
	
    /**
     * Only the first holder is run, at background priority. An empty array throws.
     */
    protected Object runTask(TaskHolder... params) {
        if (params[0] != null && params[0].runnable != null) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            params[0].runnable.run();
        }

        return null;
    }
}
