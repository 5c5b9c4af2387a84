/*
 * Shows three help images as swipeable pages in a Workspace, with dot indicators.
 * setupIntroductionPages inflates one item per drawable and hides the close button on every page
 * but the last, unless KEY_ENABLE_CLOSE is set. It then wires the page-change and scroll
 * callbacks, which share the dots view and dot config. onCreate reads KEY_ENABLE_CLOSE from the
 * intent, with a default of true, and always turns on snap-out handling. When close is off, it
 * marks DelayedTaskQueue ready right away. The back key is routed to the same close listener.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.utils.DelayedTaskQueue;

public class HelpActivity extends BaseActivity {

    private View.OnClickListener closeListener = new HelpFinishListener(this);

    /**
     * <p>
     * setup view pages
     * </p>
     * 
     * @param pages drawable resources, one per page
     * @param listener click listener of the close buttons
     * @param param
     * <ul>
     * <li>"KEY_ENABLE_CLOSE": show the close button on every page. if not
     * set, the default value is false.</li>
     * <li>"KEY_EXECUTE_WHILE_SNAP_OUT": passed on to the workspace. if not
     * set, the default value is false.</li>
     * </ul>
     */
    protected void setupIntroductionPages(int[] pages, View.OnClickListener listener, Bundle param) {
        setContentView(R.layout.introduction);

        final Workspace workspace = (Workspace) findViewById(R.id.workspace);
        final ViewGroup dots = (ViewGroup) findViewById(R.id.dots_layout);

        // Both options stay false when param is null.
        boolean closeEnabled = false;
        boolean executeWhileSnapOut = false;
        if (param != null) {
            closeEnabled = param.getBoolean("KEY_ENABLE_CLOSE", false);
            executeWhileSnapOut = param.getBoolean("KEY_EXECUTE_WHILE_SNAP_OUT", false);
        }
        // config workspace
        workspace.setOverscrollEnabled(executeWhileSnapOut);
        int count = pages.length;
        
        // create dots
        Bundle dotConfig = new Bundle();
        Resources resources = getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.workspace_dot_margin);
        dotConfig.putInt("KEY_POINT_MARGIN", margin);
        // One dot per page, with page 0 marked first. dotConfig is also passed to both callbacks,
        // so later redraws use the same margin.
        Workspace.setupDots(dots, count, 0, dotConfig);

        for (int i = 0; i < count; i++) {
            View container = getLayoutInflater().inflate(R.layout.introduction_item, null);
            ImageView image = (ImageView) container.findViewById(R.id.introduction_image_view);
            // An image too large to decode leaves its page blank instead of crashing the screen.
            try {
                image.setImageResource(pages[i]);
            } catch (OutOfMemoryError e) {
            }
            View button = container.findViewById(R.id.introduction_close);
            // Example: with 3 pages and closeEnabled false, pages 0 and 1 lose the button and page
            // 2 gets the listener. With closeEnabled true, all three pages keep it.
            if ((i < count - 1) && !closeEnabled) {
                // 设置只有最后一页有关闭按钮
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(listener);
            }
            workspace.addView(container);
        }

        // set call back while the cursor changes
        workspace.setPageChangeListener(new HelpPageCallback(this, dots, pages, dotConfig));
        workspace.setScrollListener(new HelpPageChangeListener(this, pages, listener, workspace, dots, dotConfig));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pages[] = new int[] {
                R.drawable.help_00,
                R.drawable.help_01,
                R.drawable.help_02,
        };
        boolean enableClose = true;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra keeps close enabled.
            enableClose = intent.getBooleanExtra("KEY_ENABLE_CLOSE", true);
        }
        Bundle param = new Bundle();
        param.putBoolean("KEY_ENABLE_CLOSE", enableClose);
        param.putBoolean("KEY_EXECUTE_WHILE_SNAP_OUT", true);
        setupIntroductionPages(pages, closeListener, param);
        if (!enableClose) {
            DelayedTaskQueue.setReady(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back acts like the close button. The listener is called with a null view, so it
                // must not rely on its argument; returning true consumes the key.
                closeListener.onClick(null);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
