package com.baidu.android.keyguard.ui;

import android.media.AudioManager;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.KeyguardPrefs;

class UnlockSoundRunnable implements Runnable {
    final KeyguardLayout layout;

    UnlockSoundRunnable(KeyguardLayout keyguardlayout) {
        layout = keyguardlayout;
    }

    private void playUnlockSound() {
        // A sound id of 0 means nothing was loaded, so nothing is played.
        if (KeyguardPrefs.isPlayUnlockSound(layout.context)
                && layout.unlockSoundId != 0) {
            AudioManager audiomanager = (AudioManager) layout.context
                    .getSystemService("audio");
            // Only play when the ringer is in normal mode
            if (audiomanager != null
                    && audiomanager.getRingerMode() == 2) {
                int i = layout.context.getResources().getInteger(
                        R.integer.config_lockSoundVolumeDb);
                // Converts decibels to linear gain, 10^(dB/20). -6 dB gives about 0.5, and 0 dB
                // gives 1.0.
                float f = (float) Math.pow(10D, (double) i / 20D);
                // Stops the previous stream first so that repeated unlocks do not overlap.
                layout.unlockSoundPool.stop(layout.unlockStreamId);
                layout.unlockStreamId = layout.unlockSoundPool.play(
                        layout.unlockSoundId, f, f, 1, 0, 1.0F);
            }
        }
    }

    @Override
    public void run() {
        // 10 is THREAD_PRIORITY_BACKGROUND.
        android.os.Process.setThreadPriority(10);
        playUnlockSound();
    }
}
