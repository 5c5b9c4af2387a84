package com.baidu.android.keyguard.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.baidu.android.keyguard.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only BUTTON_POSITIVE and BUTTON_NEGATIVE have a button. Any other value returns null, and so
     * does a lookup before the content view is set.
     */
    public Button getButton(int whichButton) {
        Button button = null;
        switch (whichButton) {
            default:
                break;

            case DialogInterface.BUTTON_POSITIVE:
                button = (Button) findViewById(R.id.positive_button);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                button = (Button) findViewById(R.id.negative_button);
                break;
        }
        return button;
    }
}
