package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.keyguard.AppStatics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screens and the rest of the app meet in one file: what a preference widget writes
 * is what the getters read, and what the setters write is what the widgets read.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() throws Exception {
        AppStatics.reset();
    }

    private SharedPreferences screen() {
        return context.getSharedPreferences("keyguard_setting", Context.MODE_PRIVATE);
    }

    @Test
    public void preferenceScreenAndGettersAgreeOnKeysAndTypes() {
        // Check boxes store booleans, the panel logo list stores a String.
        screen().edit().putBoolean("pref_lock_statusbar", false)
                .putBoolean("play_unlock_sound", false).commit();
        assertEquals(0, KeyguardPrefs.getLockStatusbar(context));
        assertFalse(KeyguardPrefs.isPlayUnlockSound(context));

        // The setters of the list-style screen and of the logo dialog write the same types back.
        KeyguardPrefs.setPanelLogoState(context, 0);
        KeyguardPrefs.setLockDelayIndex(context, 1);
        KeyguardPrefs.setLockStatusbar(context, 1);
        assertEquals("0", screen().getString("pref_flag_panel_logo_state", null));
        assertTrue(screen().getBoolean("pref_lock_delay_index", false));
        assertTrue(screen().getBoolean("pref_lock_statusbar", false));

        // Recover restores what a fresh install shows.
        KeyguardPrefs.resetDefaults(context);
        assertEquals(1, KeyguardPrefs.getPanelLogoState(context));
        assertEquals(0, UpdatePrefs.lockDelays[KeyguardPrefs.getLockDelayIndex(context)]);
        assertTrue(KeyguardPrefs.isPlayUnlockSound(context));
    }
}
