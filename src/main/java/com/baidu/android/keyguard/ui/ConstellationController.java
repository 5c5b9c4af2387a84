package com.baidu.android.keyguard.ui;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.AppEntry;
import com.baidu.android.keyguard.data.IconEntry;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.ui.widget.multiwaveview.MultiWaveView;
import com.baidu.android.keyguard.ui.widget.multiwaveview.OnWaveActionListener;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.ShortcutUtils;
import com.baidu.android.keyguard.utils.StatReporter;

import java.util.List;

/**
 * Turns wave-view gestures into unlock actions and shows or removes the recent-app overlay. Most
 * StatusController calls go straight to the wave view.
 */
class ConstellationController implements StatusController, OnWaveActionListener {

    final KeyguardLayout layout;
    private final MultiWaveView waveView;

    ConstellationController(KeyguardLayout layout, MultiWaveView waveView) {
        this.layout = layout;
        this.waveView = waveView;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void setWaveOffset(float x, float y, float spacing) {
        waveView.setSearchButtonPosition(x, y, spacing);
    }

    /**
     * which must be a valid index into the unlock widget's targets. Positive positions select
     * built-in actions, numbered as in ShortcutUtils.getDefaultShortcuts. Zero or negative positions
     * launch the package named by the entry's title.
     */
    public void launchRecentApp(int which) {
        List list = layout.unlockWidget.getShortcuts();
        Intent i;
        if (((IconEntry) list.get(which)).getPosition() > 0) {
            switch (((IconEntry) list.get(which)).getPosition()) {
            case 2: {
                i = IntentFactory.getDialerIntent();
                layout.startUnlockIntent(i, true);
                // The missed-call count is read after the dialer intent has been started.
                int count = IntentFactory.getMissedCallCount(layout.context, true);
                layout.actionReporter.recordCall(count);
                break;
            }
            case 1: {
                int count = IntentFactory.getUnreadSmsCount(layout.context);
                i = IntentFactory.getSmsIntent(count);
                layout.startUnlockIntent(i, true);
                layout.actionReporter.recordSms(count);
                break;
            }
            case 3:
                layout.startUnlockIntent(null, true);
                layout.actionReporter.recordUnlock();
                break;
            case 4:
            case 7:
            case 8:
                // The title is used as a package name. The launch intent is null when that package
                // has no launcher activity, and it is passed on unchanged.
                i = layout.context.getPackageManager()
                    .getLaunchIntentForPackage(((IconEntry) list.get(which)).getTitle());
                layout.startUnlockIntent(i, true);
                break;
            case 5:
                i = IntentFactory.getContactIntent();
                layout.startUnlockIntent(i, true);
                break;
            case 6:
                i = IntentFactory.getBrowserIntent();
                layout.startUnlockIntent(i, true);
                break;
            case 9:
                i = IntentFactory.getSettingsIntent();
                layout.startUnlockIntent(i, true);
                break;
            case 10:
                i = IntentFactory.getEmailIntent();
                layout.startUnlockIntent(i, true);
                break;
            // An unknown positive position just unlocks, with no intent.
            default:
                layout.startUnlockIntent(null, true);
                break;
            }
        } else {
            StatReporter.report("KeyguardLayout", "send 3rd  intent");
            i = layout.context.getPackageManager().getLaunchIntentForPackage(((IconEntry) list.get(which)).getTitle());
            layout.startUnlockIntent(i, true);
        }
    }

    @Override
    public void onGrabbed(View v, int what) {
        // A grab sends message 2 with arg1 = 1. onReleased sends the same message with arg1 = 0.
        Message message = Message.obtain(layout.handler, 2, 1, 0);
        layout.forwardMessage(message);
    }

    @Override
    public void onTargetSelected(View v, int which, boolean isRelease) {
        // Target 1 is the hotword refresh menu. Targets 0, 2 and 3 launch the entries at indices
        // 0, 1 and 2.
        switch (which) {
        case 1:
            // With hotwords enabled, only a release does anything. With them disabled, any
            // selection of target 1 opens the confirm dialog.
            if (KeyguardPrefs.isShowHotword(layout.context)) {
               if (isRelease) {
                   // A refresh still runs while one is ongoing. Only the flag reset is skipped,
                   // and a toast is shown.
                   if (layout.refreshing) {
                       Toast.makeText(layout.context, R.string.toast_info_update_ongoing, Toast.LENGTH_SHORT).show();
                   } else {
                       layout.refreshing = true;
                       LockUtils.setAutoQueryUpdate(layout.context, false);
                   }
                   layout.actionReporter.refresh();
                   onReleased(v, which);
               }
               break;
            }
            layout.alertHelper.showHotwordDialog(new MenuConfirmClickListener(this),
                new MenuCancelClickListener(this)).show();
            break;
        case 0:
            launchRecentApp(0);
            break;
        case 2:
            launchRecentApp(1);
            break;
        case 3:
            launchRecentApp(2);
            break;
        }
    }

    @Override
    public void onCenterTouch(View v, MotionEvent event) {
        ConstellationView constellation = layout.getCurrentConstellationView();
        if (constellation != null) {
            // The copy is shifted up by offsetTop into the constellation view's coordinates, which
            // leaves the caller's event untouched. The copy is recycled afterwards.
            MotionEvent ev = MotionEvent.obtainNoHistory(event);
            ev.offsetLocation(0, -layout.offsetTop);
            constellation.dispatchTouch(ev);
            ev.recycle();
        }
    }

    @Override
    public void setHintText(String text) {
        waveView.setSearchText(text);
    }

    @Override
    public void setHintVisible(boolean visible) {
        if (!visible) {
            waveView.hideSearchButton();
        }
    }

    @Override
    public void setEnabledState(boolean showTarget, boolean anim) {
        // The wave view is always activated first. updateState deactivates it again when showing
        // targets.
        waveView.setSearchMode(true);
        waveView.setEnabledState(showTarget, anim);
    }

    @Override
    public void resetWave() {
        waveView.onTouchFinished();
    }

    @Override
    public void onReleased(View v, int what) {
        Message message = Message.obtain(layout.handler, 2, 0, 0);
        layout.forwardMessage(message);
    }

    @Override
    public void onAppTouch(View v, MotionEvent event) {
        StatReporter.report("KeyguardLayout", "onAppTouch");
        if (layout.container != null) {
            // This assumes the container's first child is a ConstellationView, and the cast fails
            // otherwise. An empty container gives null, which is skipped.
            ConstellationView constellationView = (ConstellationView) layout.container.getChildAt(0);
            if (constellationView != null) {
                StatReporter.report("KeyguardLayout", "onAppTouch 1");
                MotionEvent ev = MotionEvent.obtainNoHistory(event);
                ev.offsetLocation(0, -layout.offsetTop);
                constellationView.dispatchTouch(ev);
                ev.recycle();
            }
        }
    }

    @Override
    public void updateState(boolean showTarget, boolean anim) {
        if (showTarget) {
            waveView.setSearchMode(false);
            waveView.showTargets(anim);
        } else {
            waveView.hideTargets(anim);
        }
    }

    @Override
    public void hideHandle() {
        waveView.hideSearchButton();
    }

    @Override
    public void onTrigger(View v, int what) {
        // reset weather view to initial state
        if (what == 1) {
            // Trigger 1 resets the weather view first.
            layout.weatherView.restore();
        }
        // Message 1 carries the trigger in arg1 and the refreshing flag (0 or 1) in arg2.
        Message message = Message.obtain(layout.handler, 1, what,
            layout.refreshing ? 1 : 0);
        layout.forwardMessage(message);
    }

    @Override
    public void showHandle() {
        waveView.activateSearch();
    }

    @Override
    public void stopBatteryUpdates() {
        waveView.unregisterStatusListener();
    }

    @Override
    public void startBatteryUpdates() {
        waveView.registerBatteryMonitor();
    }

    @Override
    public int getTargetCount() {
        return waveView.getTargetCount();
    }

    @Override
    public void setTargetsEnabled() {
        waveView.setSearchMode(false);
        waveView.hideSearchButton();
    }

    @Override
    public void stopRotation() {
        waveView.stopRotationPublic();
    }

    @Override
    public void setTouchEnabled(boolean pagerDragging) {
        waveView.setDisableTouch(pagerDragging);
    }

    @Override
    public int getVerticalOffset() {
        return waveView.getSearchButtonHeight();
    }

    @Override
    public void showRecentAppView() {
        // A new view for every show: setRecentApps can only shrink a view's list, and the pinned
        // hint stays once set.
        LayoutInflater inflater = LayoutInflater.from(layout.context);
        layout.constellationView = (ConstellationView) inflater.inflate(R.layout.constellationapp, null);
        List<AppEntry> recentApps = ShortcutUtils.getRecentApps(layout.context);
        // The list is capped at five entries: with 8 recent apps, only the first 5 are shown. An
        // empty list becomes a single pinned entry that opens the settings activity.
        if (recentApps.size() > 5) {
            layout.constellationView.setRecentApps(layout.context.getResources(), recentApps.subList(0, 5));
        } else if (recentApps.size() <=0 ){
            final AppEntry app = new AppEntry();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setClass(layout.context, KeyguardSettingActivity.class);
            app.intent = i;
            app.label = layout.context.getResources().getString(R.string.app_name);
            app.icon = layout.context.getResources().getDrawable(R.drawable.ic_launcher);
            recentApps.add(app);
            layout.constellationView.setRecentApps(layout.context.getResources(), recentApps);
            layout.constellationView.setPinned(true);
        } else {
            layout.constellationView.setRecentApps(layout.context.getResources(), recentApps);
        }

        // center
        layout.constellationView.setCenterListener(layout.dragListener);
        layout.constellationView.setTouchListener(layout.contentListener);

        layout.constellationView.setVerticalOffset(layout.pagerManager.getVerticalOffset());

        // removeRecentAppView clears the container, so it holds one view at a time.
        layout.container = (LinearLayout)layout.findViewById(R.id.recent_app_container);
        layout.container.setVisibility(View.VISIBLE);
        layout.container.addView(layout.constellationView);

        Animation animation= AnimationUtils.loadAnimation(layout.context,R.anim.slide_in_from_down);
        layout.constellationView.setAnimation(animation);
        // INVISIBLE keeps the pager's layout space while the overlay covers it.
        if (layout.constellationPager != null) {
            layout.constellationPager.setVisibility(View.INVISIBLE);
        }
        layout.actionReporter.recordRecentAppsShown();
    }

    @Override
    public void removeRecentAppView() {
        StatReporter.report("KeyguardLayout", "removeRecentAppView");
        if (layout.constellationPager != null) {
            layout.constellationPager.setVisibility(View.VISIBLE);
        }
        if (layout.container != null) {
            layout.container.removeAllViews();
            layout.container.setVisibility(View.GONE);
        }
    }

}
