package com.baidu.android.keyguard.slide;

import android.media.AudioManager;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.KeyguardPrefs;

/**
 * Plays the loaded unlock sound when the setting asks for it and the ringer is normal.
 */
class UnlockSoundRunnable implements Runnable {
    final KeyguardSlideLayout layout;

    UnlockSoundRunnable(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (KeyguardPrefs.isPlayUnlockSound(layout.context) && layout.soundId != 0) {
            AudioManager audioManager = (AudioManager) layout.context
                    .getSystemService(android.content.Context.AUDIO_SERVICE);
            if (audioManager != null
                    && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // Decibels to linear gain, 10^(dB/20).
                float volume = (float) Math.pow(10D, layout.context.getResources()
                        .getInteger(R.integer.config_lockSoundVolumeDb) / 20D);
                // streamId holds the last stream, stopped first so unlocks do not overlap.
                layout.soundPool.stop(layout.streamId);
                layout.streamId = layout.soundPool.play(layout.soundId, volume, volume, 1,
                        0, 1.0F);
            }
        }
    }
}
