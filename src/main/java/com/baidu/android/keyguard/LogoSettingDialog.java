/*
 * Dialog with three radio buttons for the panel logo state. It checks the button for the stored
 * state, then attaches LogoSettingCheckListener, which saves a new choice and closes the dialog.
 */
package com.baidu.android.keyguard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.android.keyguard.utils.KeyguardPrefs;

public class LogoSettingDialog extends Dialog {

    /**
     * Kept for the listener, which reads and writes the prefs and reaches the panel and the
     * reporter through it.
     */
    Context context;

    private RadioGroup radioGroup = null;

    private RadioButton logoRadioButton1 = null;

    private RadioButton logoRadioButton2 = null;

    private RadioButton logoRadioButton3 = null;

    public LogoSettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_logo_setting);
        radioGroup = (RadioGroup) findViewById(R.id.panellogoradiogroup);
        logoRadioButton1 = (RadioButton) findViewById(R.id.panellogoradiobutton1);
        logoRadioButton2 = (RadioButton) findViewById(R.id.panellogoradiobutton2);
        logoRadioButton3 = (RadioButton) findViewById(R.id.panellogoradiobutton3);
        // The stored state is shown before the listener is attached, so this first check does not
        // save, report or dismiss. A state outside 0 to 2 leaves every button unchecked.
        switch (KeyguardPrefs.getPanelLogoState(context)) {
            case 0:
                logoRadioButton1.setChecked(true);
                break;
            case 1:
                logoRadioButton2.setChecked(true);
                break;
            case 2:
                logoRadioButton3.setChecked(true);
                break;
        }
        radioGroup.setOnCheckedChangeListener(new LogoSettingCheckListener(this));
    }

}
