/*
 * Plays the unlock sound from the layout's SoundPool on the background thread that
 * startUnlockIntent starts. It plays only when the preference allows it and a sound id was loaded.
 * The volume comes from a decibel resource.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Process;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.KeyguardPrefs;

class UnlockSoundRunnable implements Runnable {
    final KeyguardLayout layout;

    UnlockSoundRunnable(KeyguardLayout layout) {
        this.layout = layout;
    }

    private void playUnlockSound() {
        if (KeyguardPrefs.isPlayUnlockSound(layout.context)
                && layout.unlockSoundId != 0) {
            AudioManager audioManager = (AudioManager) layout.context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Only play when the ringer is in normal mode
            if (audioManager != null
                    && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                int volumeDb = layout.context.getResources().getInteger(
                        R.integer.config_lockSoundVolumeDb);
                // Converts decibels to a linear gain: -6 dB gives 10^(-0.3), about 0.5, and 0 dB
                // gives 1.0.
                float volume = (float) Math.pow(10D, volumeDb / 20D);
                // The previous stream is stopped first, so at most one unlock sound is playing.
                layout.unlockSoundPool.stop(layout.unlockStreamId);
                // Equal left and right volume, priority 1, no loop and normal playback rate.
                layout.unlockStreamId = layout.unlockSoundPool.play(
                        layout.unlockSoundId, volume, volume, 1, 0, 1.0F);
            }
        }
    }

    @Override
    public void run() {
        // Background priority keeps sound playback from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        playUnlockSound();
    }
}
