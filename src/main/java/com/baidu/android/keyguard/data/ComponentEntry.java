/*
 * Holds a component's package and class names together with a display label and icon. Only the
 * label can change after construction.
 */
package com.baidu.android.keyguard.data;

import android.graphics.drawable.Drawable;

public class ComponentEntry {

    private String packageName;
    private String className;
    private String label;
    private Drawable icon;

    public ComponentEntry(String packageName, String className,
            String label, Drawable icon) {
        super();
        this.packageName = packageName;
        this.className = className;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClassName() {
        return className;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        // Example: label Mail, package a.b and class C give "Mail:a.b.C"; a null label prints as
        // null.
        return label + ":" + packageName + "." + className;
    }

}
