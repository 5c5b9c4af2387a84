package com.baidu.android.keyguard.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.baidu.android.keyguard.R;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int i) {
        super(context, i);
    }

    /**
     * -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Any other value returns
     * null, and so does a lookup before the content view is set.
     */
    public Button getButton(int i) {
        Button button = null;
        switch (i) {
            default:
                break;

            case -1:
                button = (Button) findViewById(R.id.positive_button);
                break;

            case -2:
                button = (Button) findViewById(R.id.negative_button);
                break;
        }
        return button;
    }
}
