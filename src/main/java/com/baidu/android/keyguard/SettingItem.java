/*
 * Mutable model of one settings row: a type code, a title string resource id, optional summary
 * text, a tri-state switch and a more-arrow flag. Every constructor chains into the six-argument
 * one, which sets all fields.
 */
package com.baidu.android.keyguard;

/**
 * Single item in the setting page listview.
 */
class SettingItem {

    public int type;

    public int title;

    public String summary;

    public SwitchState switchState;

    public boolean showMore;

    private final boolean enabled;

    public SettingItem(int type, int title, String summary, SwitchState switchState) {

        // Defaults to no more-arrow and enabled.
        this(type, title, summary, switchState, false, true);
    }

    public SettingItem(int type, int title, String summary, SwitchState switchState, boolean isEnabled) {

        this(type, title, summary, switchState, false, isEnabled);
    }

    public SettingItem(int type, int title, String summary, SwitchState switchState,
                       boolean showMore, boolean isEnabled) {

        this.type = type;
        this.title = title;
        this.summary = summary;
        this.switchState = switchState;
        this.showMore = showMore;
        this.enabled = isEnabled;
    }

    public SettingItem(int type, int title, String summary, boolean isEnabled) {

        // Form for arrow rows: switch NULL hides the checkbox and showMore is forced true.
        this(type, title, summary, SwitchState.NULL, true, isEnabled);
    }

    /**
     * Set new title of setting item.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    public void setSwitchOn(boolean isOpen) {

        // Always leaves OPEN or CLOSE, so a NULL row becomes a switch row after any call.
        this.switchState = isOpen ? SwitchState.OPEN : SwitchState.CLOSE;
    }

    public boolean isSwitchOn() {

        // False for both CLOSE and NULL.
        return SwitchState.OPEN == this.switchState;
    }
}
