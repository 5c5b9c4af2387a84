package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.keyguard.R;

import java.text.DateFormatSymbols;

/**
 * Controller for AM/PM, just a simple wrapper class.
 *
 */

class AmPmController {

    /**
     * May be null when the layout has no am_pm view. Every setter then does nothing.
     */
    private TextView amPmView;
    private String amText;
    private String pmText;
    final StatusViewController parent;

    /**
     * A null typeface keeps the view's default.
     */
    AmPmController(StatusViewController parent, Context context, Typeface typeface) {
        this.parent = parent;
        this.amPmView = (TextView) parent.findView(R.id.am_pm);
        if (amPmView != null && typeface != null) {
            amPmView.setTypeface(typeface);
        }

        // The AM and PM strings come from the default locale at construction (index 0 AM, index 1
        // PM). A later locale change is not picked up.
        final String[] ampm = new DateFormatSymbols().getAmPmStrings();
        amText = ampm[0];
        pmText = ampm[1];
    }

    public void setAmPmVisible(boolean visible) {
        if (amPmView != null) {
            amPmView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setAmPmText(boolean isAm) {
        if (amPmView != null) {
            amPmView.setText(isAm ? amText : pmText);
        }
    }

}
