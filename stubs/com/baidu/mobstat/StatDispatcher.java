// Stand-in for the statistics SDK's dispatcher: keeps the ended sessions until they are flushed.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

class StatDispatcher {

    private static final StatDispatcher instance = new StatDispatcher();

    final List<String> sessions = new ArrayList<String>();

    static StatDispatcher getInstance() {
        return instance;
    }

    synchronized void putSession(String sessionId) {
        sessions.add(sessionId);
    }

    synchronized void flush(Context context) {
        sessions.clear();
    }
}
