// Stand-in for the statistics SDK's session manager: holds the current session that SessionTask rolls over.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

class SessionManager {

    static class Session {
        long time;
        long id = System.currentTimeMillis();

        void setTime(long time) {
            this.time = time;
        }

        Object getSessionId() {
            return id;
        }

        void reset() {
            time = 0;
            id = System.currentTimeMillis();
        }
    }

    final Session session = new Session();

    long getSessionTimeout() {
        return 30000;
    }

    static Context getContext(Object object) {
        if (object instanceof Context) {
            return (Context) object;
        }
        return object instanceof Fragment ? ((Fragment) object).getActivity() : null;
    }

    static void onNewSession(SessionManager manager, Context context) {
        manager.session.setTime(System.currentTimeMillis());
    }
}
