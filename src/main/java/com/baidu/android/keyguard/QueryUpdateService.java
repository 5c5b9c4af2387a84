/*
 * Runs as a started service that refreshes or schedules query and weather content, chosen by the
 * intent's action and its type extra. An UPDATE_QUERY intent clears that type's pending flag, then
 * hands off to TimedTaskScheduler when wifi-only is off or wifi is connected. If no request
 * starts, it broadcasts a refresh-complete intent with result 1 locally and re-arms the alarm.
 * SCHEDULE_UPDATE re-arms the alarm and CANCEL_UPDATE cancels it; the alarm's PendingIntent sends
 * UPDATE_QUERY back into this service. Apart from the case where a request starts, each call ends
 * with stopSelf(startId).
 */
package com.baidu.android.keyguard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.keyguard.timedtask.TimedTaskScheduler;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.Calendar;

public class QueryUpdateService extends Service {
    /**
     * Without the scheduled window, returns now plus 30 minutes. Otherwise the slots are 8:30,
     * 12:00 and 18:30 today, each plus an offset, and the first slot after now wins; from the
     * evening slot onward it returns tomorrow's morning slot. E.g. with offset 0 it returns today
     * 12:00 at 10:00, tomorrow 8:30 at 20:00, and today 8:30 at 7:00.
     */
    private long calculateNextTime() {
        // 8:30 a.m. - 12:00 p.m.
        // 12:00 p.m. - 6:30 p.m.
        // 6:30 p.m. - 8:30 a.m.
        long current = System.currentTimeMillis();

        long next = 0;
        if (!UpdatePrefs.isScheduledWindowEnabled(getApplicationContext())) {
            return current + AlarmManager.INTERVAL_HALF_HOUR; // 30 minutes from now.
        }
        Calendar morning = getCalendarAt(8, 30);
        Calendar noon = getCalendarAt(12, 0);
        Calendar evening = getCalendarAt(18, 30);

        // The value from getOrCreateId is added as milliseconds to all three slots, so they all
        // shift by the same amount.
        long offset = LockUtils.getOrCreateId(getApplicationContext());

        long morningMillis = morning.getTimeInMillis() + offset;
        long noonMillis = noon.getTimeInMillis() + offset;
        long eveningMillis = evening.getTimeInMillis() + offset;
        next = morningMillis;

        if (current >= next) {
            if (next <= current && current < noonMillis) {
                next = noonMillis;
            } else if (noonMillis <= current && current < eveningMillis) {
                next = eveningMillis;
            } else {
                // Reached only at or after the evening slot; moves the morning slot forward by
                // 86,400,000 ms to the next day.
                next += 1000 * 24 * 60 * 60; // 24 hours.
            }
        }

        return next;
    }

    /**
     * Starts from the current date in the default time zone, sets the given hour and minute, and
     * zeroes seconds and milliseconds.
     */
    private Calendar getCalendarAt(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is kept and returned on every path.
        int result = super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            String action = intent.getAction();
            String typeName = intent.getStringExtra("type");
            // A missing isAuto extra counts as true.
            final boolean isAuto = intent.getBooleanExtra("isAuto", true);
            // A missing or empty type extra defaults to Query; a name that matches no constant
            // makes valueOf throw IllegalArgumentException.
            ContentType type = ContentType
                    .valueOf(TextUtils.isEmpty(typeName) ? ContentType.Query.name() : typeName);

            if ("com.baidu.android.keyguard.action.UPDATE_QUERY".equals(action)) {
                // update the content immediately
                switch (type) {
                    case Query:
                        // The pending flag for the type is cleared before any fetch is attempted.
                        UpdatePrefs.setQueryPending(getApplicationContext(), false);
                        break;
                    case Weather:
                        UpdatePrefs.setWeatherPending(getApplicationContext(), false);
                        break;

                    default:
                        break;
                }

                // A fetch is attempted when wifi-only is off, or when wifi is connected.
                if (!KeyguardPrefs.isWifiOnly(getApplicationContext())
                        || LockUtils.isWifiConnected(getApplicationContext())) {
                    TimedTaskScheduler updater = new TimedTaskScheduler(this, type, isAuto);

                    // Once a request starts, this returns without stopSelf and without re-arming
                    // the alarm.
                    if (updater.startRequest()) {
                        // 开始联网抓取
                        return result;
                    }
                }
                // 不能进行联网查询抓取
                switch (type) {
                    case Query: {
                        // With no fetch started, local listeners still get a completion broadcast
                        // carrying result 1.
                        Intent completeIntent = new Intent("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
                        completeIntent.putExtra("result", 1);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(completeIntent);
                        break;
                    }
                    case Weather: {
                        Intent completeIntent = new Intent("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
                        completeIntent.putExtra("result", 1);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(completeIntent);
                        break;
                    }

                    default:
                        break;
                }

                // Re-arms the alarm whenever the fetch was skipped or failed to start.
                updateAlarm(type, false);
            } else if ("com.baidu.android.keyguard.action.SCHEDULE_UPDATE".equals(action)) {
                updateAlarm(type, false);
            } else if ("com.baidu.android.keyguard.action.CANCEL_UPDATE".equals(action)) {
                updateAlarm(type, true);
            }
        }

        // stopSelf(startId) stops the service only if startId belongs to the most recent start
        // request.
        stopSelf(startId);
        return result;
    }

    private void updateAlarm(ContentType type, boolean stop) {
        Intent intent = new Intent(this, QueryUpdateService.class);
        intent.setAction("com.baidu.android.keyguard.action.UPDATE_QUERY");
        intent.putExtra("type", type.name());
        // The type's ordinal is the request code, so each type has one PendingIntent that both
        // cancel and set reach; FLAG_UPDATE_CURRENT replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getService(this, type.ordinal(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (stop) {
            alarmManager.cancel(pendingIntent);
        } else {
            switch (type) {
                // Query schedules nothing, so SCHEDULE_UPDATE and the re-arm after a failed Query
                // fetch set no alarm.
                case Query:
                    break;
                case Weather:
                    // An RTC alarm at wall-clock time that does not wake the device; set replaces
                    // any pending alarm for the same PendingIntent.
                    alarmManager.set(AlarmManager.RTC, calculateNextTime(), pendingIntent);
                    UpdatePrefs.setWeatherScheduled(getApplicationContext(), type, true);
                    break;

                default:
                    break;
            }
        }

    }

}
