/*
 * Plain holder of a launchable app's label, icon, launch intents and resolved activity info, all
 * public and unchecked.
 */
package com.baidu.android.keyguard.data;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppEntry {
    public String label;
    public Drawable icon;
    public Intent intent;
    public Intent baseIntent;
    public ResolveInfo resolveInfo;
}
