// Stand-in for the statistics SDK's report scheduler: counts the reports asked for (the SDK's servers are not contacted).
package com.baidu.mobstat;

import android.content.Context;

class ReportScheduler {

    private static final ReportScheduler instance = new ReportScheduler();

    int reports;

    static ReportScheduler getInstance() {
        return instance;
    }

    void report(Context context) {
        reports++;
    }
}
