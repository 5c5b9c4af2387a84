/*
 * Frameless guide dialog with two variants chosen by the "type" argument. Type 0 shows the clear
 * hint with the step-one picture, and its positive button opens the details of the current default
 * home app. Any other type shows the lock hint with the step-two picture, and its positive button
 * calls PackageUtil.startActivityByComponent. The negative button only dismisses.
 */
package com.baidu.android.keyguard;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeSettingGuideDialog extends DialogFragment {

    /**
     * Built when the fragment object is created; each listener keeps a reference to this fragment.
     */
    private View.OnClickListener defaultHomeListener = new GuideDialogDefaultHomeListener(this);

    private View.OnClickListener clearHomeListener = new GuideDialogClearListener(this);

    /**
     * The type goes into the argument bundle, which a fragment keeps when it is recreated, so the
     * chosen variant survives a configuration change.
     */
    public static HomeSettingGuideDialog newInstance(int type) {
        HomeSettingGuideDialog f = new HomeSettingGuideDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_CustomDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not dismiss it, so it closes only through its buttons or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_setting_guide_dialog, null, false);

        // A missing type reads as 0, which selects the first variant.
        int viewType = getArguments().getInt("type", 0);

        TextView message = (TextView)root.findViewById(R.id.message);
        ImageView pic = (ImageView)root.findViewById(R.id.pic);
        if (viewType == 0) {
            message.setText(R.string.setting_home_clear_hint);
            pic.setImageResource(R.drawable.ic_homesetting_step1_guide);
        } else {
            message.setText(R.string.setting_home_lock_hint);
            pic.setImageResource(R.drawable.ic_homesetting_step2_guide);
        }

        Button negativeButton = (Button)root.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new GuideDialogDismissListener(this));
        Button positiveButton = (Button)root.findViewById(R.id.positive_button);
        if (viewType == 0) {
            positiveButton.setOnClickListener(defaultHomeListener);
        } else {
            positiveButton.setOnClickListener(clearHomeListener);
        }

        return root;
    }

}
