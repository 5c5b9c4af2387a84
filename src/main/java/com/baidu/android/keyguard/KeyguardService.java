/*
 * START_STICKY service whose onCreate builds state shared with ScreenStateReceiver,
 * CallStateListener and the two posted tasks: a handler, a non-counted partial wake lock, screen
 * and presence flags, and a local broadcast manager. onDestroy unregisters the receiver and call
 * listener, drops pending tasks, releases the wake lock and re-enables the system keyguard.
 */
package com.baidu.android.keyguard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.baidu.android.keyguard.utils.KeyguardController;

/**
 * Runs while the lock is enabled: locks on screen off (ScreenStateReceiver) unless a call is
 * ringing or active (CallStateListener).
 */
public class KeyguardService extends Service {

    Handler handler;
    Runnable lockRunnable;
    Runnable showKeyguardRunnable;
    PowerManager.WakeLock wakeLock;
    boolean screenOn;
    boolean userPresent;
    LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver screenReceiver;
    private PhoneStateListener callListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate on the main thread, so it uses the main looper and both tasks run
        // there.
        handler = new Handler();
        lockRunnable = new LockScreenTask(this);
        showKeyguardRunnable = new ShowKeyguardTask(this);
        // A partial wake lock keeps the CPU running while held, even with the screen off.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "KeyguardService");
        // Released on every screen on, held or not.
        wakeLock.setReferenceCounted(false);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver(this);
        registerReceiver(screenReceiver, filter);

        callListener = new CallStateListener(this);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service after it is killed; the intent is not
        // read, since all setup happens in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener,
                PhoneStateListener.LISTEN_NONE);
        // Pending tasks are removed so none runs after the service is destroyed.
        handler.removeCallbacks(lockRunnable);
        handler.removeCallbacks(showKeyguardRunnable);
        wakeLock.release();
        // The system keyguard comes back once the lock is turned off.
        KeyguardController.getInstance(this).reenableKeyguard();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
