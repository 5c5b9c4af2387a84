/*
 * Runnable that, when run, sets the holder's screen background to the resource stored at
 * drawableIndex in ResourceIdTables.pictureResIds; the index must lie within that array.
 */
package com.baidu.android.keyguard.ui;

import com.baidu.android.keyguard.ResourceIdTables;

class BackgroundSetter implements Runnable {

    final KeyguardLayout holder;

    final int drawableIndex;

    BackgroundSetter(KeyguardLayout lHolder, int lDrawableIndex) {
        holder = lHolder;
        drawableIndex = lDrawableIndex;
    }

    @Override
    public void run() {
        holder.screen.setBackgroundResource(ResourceIdTables.pictureResIds[drawableIndex]);
    }
}
