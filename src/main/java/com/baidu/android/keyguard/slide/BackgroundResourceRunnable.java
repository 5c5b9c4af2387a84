/*
 * Sets the activity's slideControlView background to the drawable at index resId of
 * ResourceIdTables.pictureResIds; an index outside that array throws
 * ArrayIndexOutOfBoundsException when the runnable runs.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.ResourceIdTables;

class BackgroundResourceRunnable implements Runnable
{
    final KeyguardSlideActivity activity;
    final int resId;
    BackgroundResourceRunnable(KeyguardSlideActivity theActivity , int theId) {
        activity = theActivity ;
        resId = theId;
    }
    @Override
    public void run() {
        activity.slideControlView.setBackgroundResource(
                ResourceIdTables.pictureResIds[resId]);
                }
}
