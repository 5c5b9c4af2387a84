package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.keyguard.data.ComponentEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screens and the rest of the app meet in one file: what a preference widget writes
 * is what the getters read, and every name of one value reads what another name wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences screen() {
        return context.getSharedPreferences("keyguard_setting", Context.MODE_PRIVATE);
    }

    @Test
    public void gettersReadWhatThePreferenceScreenWrites() {
        // Check boxes store booleans, the panel logo list stores a String.
        screen().edit().putBoolean("pref_lock_delay_index", true)
                .putBoolean("pref_lock_statusbar", false)
                .putString("pref_flag_panel_logo_state", "2")
                .putBoolean("play_unlock_sound", false)
                .putBoolean("flag_active", false).commit();
        assertEquals(5000, UpdatePrefs.lockDelays[KeyguardPrefs.getLockDelayIndex(context)]);
        assertEquals(0, KeyguardPrefs.getLockStatusbar(context));
        assertEquals(2, KeyguardPrefs.getPanelLogoState(context));
        assertFalse(KeyguardPrefs.isPlayUnlockSound(context));
        assertFalse(UpdatePrefs.isServiceEnabled(context));

        // The setters of the list-style screen write the same types back.
        KeyguardPrefs.setPanelLogoState(context, 0);
        KeyguardPrefs.setLockDelayIndex(context, 0);
        LockUtils.setLockEnabled(context, true);
        assertEquals("0", screen().getString("pref_flag_panel_logo_state", null));
        assertFalse(screen().getBoolean("pref_lock_delay_index", true));
        assertTrue(screen().getBoolean("flag_active", false));

        // Recover restores what a fresh install shows.
        KeyguardPrefs.resetDefaults(context);
        assertEquals(1, KeyguardPrefs.getPanelLogoState(context));
        assertEquals(0, UpdatePrefs.lockDelays[KeyguardPrefs.getLockDelayIndex(context)]);
        assertTrue(KeyguardPrefs.isPlayUnlockSound(context));
    }

    @Test
    public void namesOfOneValueShareIt() {
        UpdatePrefs.setHomeItem(context, new ComponentEntry("com.example.home", "com.example.home.Main", null, null));
        assertEquals("com.example.home.Main", UpdatePrefs.getDefaultHome(context).getClassName());

        UpdatePrefs.setForeground(context, true);
        assertTrue(UpdatePrefs.isLockRequired(context));
        LockUtils.setLockShowing(context, false);
        assertFalse(UpdatePrefs.isLockRequired(context));

        UpdatePrefs.setTemplateMode(context, 2);
        assertEquals(2, UpdatePrefs.getKeyguardType(context));

        UpdatePrefs.setSecondTargetPosition(context, 7);
        UpdatePrefs.setSecondTargetTitle(context, "com.example.app");
        assertEquals(7, UpdatePrefs.getSecondSlotPosition(context));
        assertEquals("com.example.app", UpdatePrefs.getSecondSlotTitle(context));

        SettingsUtils.saveConstellationIndex(context, 3);
        assertEquals(3, UpdatePrefs.getPageOffset(context));
    }
}
