/*
 * Collects a title, a message or custom content view, up to two button labels with click
 * listeners, and a key listener. create then inflates the custom dialog layout into a CustomDialog
 * and fills it in. Setters take resource ids, resolve them through the context at once and return
 * the builder for chaining. A button with no text is hidden; a button with text but no listener
 * shows but does nothing when clicked. A message wins over a content view.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.keyguard.R;

public class CustomDialogBuilder {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View contentView;
    private Context context;
    /**
     * Package-private so PositiveButtonListener and NegativeButtonListener can read them at click
     * time, not at create time.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnKeyListener keyListener;

    public CustomDialogBuilder(Context context) {
        this.context = context;
    }

    public CustomDialog create() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomDialog dialog = new CustomDialog(this.context, R.style.AppTheme_CustomDialog);
        // Inflated without a parent; its layout params are given when it becomes the dialog's
        // content below.
        View view = inflater.inflate(R.layout.custom_dialog, null);

        ((TextView) view.findViewById(R.id.title)).setText(this.title);

        Button positiveButton = ((Button) view.findViewById(R.id.positive_button));
        if (this.positiveText != null) {
            positiveButton.setText(this.positiveText);
            if (this.positiveListener != null) {
                // The wrapper calls positiveListener and then dismisses the dialog; the listener
                // is read from this builder when the click happens.
                positiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
            }
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        Button negativeButton = ((Button) view.findViewById(R.id.negative_button));
        if (this.negativeText != null) {
            negativeButton.setText(this.negativeText);
            if (this.negativeListener != null) {
                negativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
            }
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        if (this.keyListener != null) {
            dialog.setOnKeyListener(this.keyListener);
        }

        // A message fills the message view and the content view is ignored; with neither set, the
        // content area stays as inflated.
        if (this.message != null) {
            ((TextView) view.findViewById(R.id.message)).setText(this.message);
        } else if (this.contentView != null) {
            LinearLayout linearLayout = ((LinearLayout) view.findViewById(R.id.content));
            linearLayout.removeAllViews();
            // A second create takes the view from the dialog made before.
            if (this.contentView.getParent() != null) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, height fitted to the content.
            linearLayout.addView(this.contentView, new ViewGroup.LayoutParams(-1, -2));
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        return dialog;
    }

    public CustomDialogBuilder setMessage(int i) {
        this.message = this.context.getString(i);
        return this;
    }

    public CustomDialogBuilder setPositiveButton(int i,
            DialogInterface.OnClickListener onclicklistener) {
        // Calling this again replaces both the label and the listener.
        this.positiveText = this.context.getString(i);
        this.positiveListener = onclicklistener;
        return this;
    }

    public CustomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onkeylistener) {
        this.keyListener = onkeylistener;
        return this;
    }

    public CustomDialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public CustomDialogBuilder setTitle(int i) {
        // The resource must be plain text, because getText's result is cast to String.
        this.title = ((String) this.context.getText(i));
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int i,
            DialogInterface.OnClickListener onclicklistener) {
        this.negativeText = ((String) this.context.getText(i));
        this.negativeListener = onclicklistener;
        return this;
    }

}
