/*
 * Robolectric tests drive the settings activity and the screens it opens, checking that each tap
 * is written to the preference helpers or starts the expected activity. The launch helper marks
 * the guide as shown and opens the activity on a chosen tab. Row helpers find settings rows by key
 * or by SettingItem type, tap them, read their checkbox or pop the next started activity's class
 * name. Tests reach the logo view's private attached flag by reflection. One test sends the app's
 * HTTP through a local server by JVM proxy properties and polls the main looper until the
 * installer is started.
 */
package com.baidu.android.keyguard;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.keyguard.adapter.TargetAppListAdapter;
import com.baidu.android.keyguard.data.IconEntry;
import com.baidu.android.keyguard.data.SearchConfig;
import com.baidu.android.keyguard.downloads.DownloadService;
import com.baidu.android.keyguard.ui.CustomDialog;
import com.baidu.android.keyguard.ui.CustomDialogBuilder;
import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.BrowserUtils;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.ShortcutUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: the settings screen (the launcher) and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Assigned before every test; each test method runs on a fresh instance.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * JUnit runs this after every test, failing ones too, so whatever AppStatics.reset clears
     * cannot carry into the next test.
     */
    @After
    public void resetStatics() throws Exception {
        AppStatics.reset();
    }

    /**
     * The guide flag is set first because a launch without it shows the first-run guide pages
     * instead of the tabs. The "tab" extra picks the opening tab (0 template, 1 settings, 2
     * other), and setup() runs the lifecycle through resume so views can be found.
     */
    private ActivityController<KeyguardSettingActivity> launch(int tab) {
        UpdatePrefs.setGuideShown(app, true);
        Intent intent = new Intent(app, KeyguardSettingActivity.class).putExtra("tab", tab);
        return Robolectric.buildActivity(KeyguardSettingActivity.class, intent).setup();
    }

    /**
     * Pops one entry off the started-activity queue, so two calls in a row see two different
     * starts; if nothing was started the call fails with a NullPointerException.
     */
    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static ListView settingsList(KeyguardSettingActivity activity) {
        // The settings-tab page holds the preference ListView as its first child.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.settingslistfragment1)).getChildAt(0);
    }

    /** Position of the settings-tab row with this key (null: the row without a key). */
    private static int rowOf(ListView list, String key) {
        // Linear scan; the first matching row wins, and the cast means this works only on the
        // settings tab's Preference list. A null key matches the first row whose key is null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String rowKey = ((Preference) list.getAdapter().getItem(i)).getKey();
            if (key == null ? rowKey == null : key.equals(rowKey)) {
                return i;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static void tapPreference(ListView list, String key) {
        int row = rowOf(list, key);
        // A null view is passed, with the row index as both position and id.
        list.performItemClick(null, row, row);
    }

    private static boolean isChecked(ListView list, String key) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so the
        // result follows the preference state even for rows not laid out.
        View row = list.getAdapter().getView(rowOf(list, key), null, list);
        return ((CheckBox) row.findViewById(android.R.id.checkbox)).isChecked();
    }

    /** LogoView's flag of the floating logo being on the screen. */
    private static Field logoAttached() throws Exception {
        // getDeclaredField looks only at the runtime class of KeyguardCache.logoView, so the field
        // must be declared there and logoView must already exist; setAccessible lets getBoolean
        // read the private flag.
        Field attached = KeyguardCache.logoView.getClass().getDeclaredField("attached");
        attached.setAccessible(true);
        return attached;
    }

    /** Taps the row of the list-style settings with this SettingListFragment type. */
    private static void tapSetting(ListView list, int type) {
        // The other tab's list is wrapped in a HeaderViewListAdapter; the inner adapter holds only
        // the SettingItem rows, matched here by their type.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SettingItem) adapter.getItem(i)).type == type) {
                // A freshly built row view is passed so listeners that read the clicked view get
                // one.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + type);
    }

    @Test
    public void launcherShowsTitleAndThreeTabsAndTheTabAsked() {
        // Tab 2 is asked for, so the third tab ("tab_other") should be current.
        ActivityController<KeyguardSettingActivity> controller = launch(2);
        KeyguardSettingActivity activity = controller.get();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        String[] tags = { "tab_template", "tab_settings", "tab_other" };
        int[] titles = { R.string.title_fragment_main, R.string.title_fragment_settings, R.string.title_fragment_other };
        int[] pages = { R.id.templateFragment, R.id.settingslistfragment1, R.id.settingslistfragment2 };
        // tags, titles and pages are parallel arrays: each tab spec is checked for its indicator
        // text and its content view id.
        for (int i = 0; i < tags.length; i++) {
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i]));
            assertEquals(app.getString(titles[i]),
                    ((TextView) spec.getIndicatorAsView().findViewById(R.id.tab_text)).getText().toString());
            assertEquals(pages[i], spec.getContentViewId());
        }
        assertEquals(2, tabHost.getCurrentTab());

        tabHost.setCurrentTab(1);
        // The intent still asks for tab 2; getting tab 1 back shows the saved instance state wins
        // over the extra.
        controller.recreate();
        assertEquals(1, ((TabHost) controller.get().findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void firstRunGuideThenHomeDialogOpensHomeSetting() {
        // No guide flag and no tab extra: the first run shows the three-page guide, and showing it
        // clears the guide-needed flag.
        KeyguardSettingActivity activity = Robolectric.buildActivity(KeyguardSettingActivity.class).setup().get();
        Workspace workspace = (Workspace) activity.findViewById(R.id.workspace);
        assertEquals(3, workspace.getChildCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.dots_layout)).getChildCount());
        assertFalse(UpdatePrefs.isGuideNeeded(app));

        workspace.scrollToPage(1);
        // The current dot index is kept as a view tag under R.id.dots_current.
        assertEquals(1, activity.findViewById(R.id.dots_layout).getTag(R.id.dots_current));
        // Page 3 is one past the last page index 2; scrolling there removes the guide, opens the
        // template tab and shows the home-setting dialog.
        workspace.scrollToPage(3);
        assertNull(activity.findViewById(R.id.workspace));
        assertEquals("tab_template", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeSettingActivity.class.getName(), next(activity));
    }

    @Test
    public void templateChoiceIsStoredAndWallpaperEntriesOpenTheirScreens() {
        KeyguardSettingActivity activity = launch(0).get();
        // The star item stores template type 2 and the default item type 1; the two checkboxes are
        // selected one at a time.
        activity.findViewById(R.id.template_star_item).performClick();
        assertEquals(2, UpdatePrefs.getTemplateType(app));
        assertTrue(activity.findViewById(R.id.template_star_item_checkbox).isSelected());
        assertFalse(activity.findViewById(R.id.template_default_item_checkbox).isSelected());
        activity.findViewById(R.id.template_default_item).performClick();
        assertEquals(1, UpdatePrefs.getTemplateType(app));
        assertTrue(activity.findViewById(R.id.template_default_item_checkbox).isSelected());

        activity.findViewById(R.id.wallpaper_item_local).performClick();
        assertEquals(WallpaperLocalActivity.class.getName(), next(activity));
        activity.findViewById(R.id.wallpaper_item_online).performClick();
        assertEquals(WallpaperOnLineActivity.class.getName(), next(activity));
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Down time and event time are the same; the event goes through dispatchTouchEvent so the
        // workspace's intercept logic runs, and it is recycled back to the pool afterwards.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void themePagesFollowADragThatStartsOnAnItem() {
        KeyguardSettingActivity activity = launch(0).get();
        // The theme pages on tab 0 sit in their own workspace, separate from the guide's.
        Workspace workspace = (Workspace) activity.findViewById(R.id.custom_workspace);
        int[] origin = new int[2];
        int[] item = new int[2];
        workspace.getLocationInWindow(origin);
        activity.findViewById(R.id.template_star_item).getLocationInWindow(item);
        // y lies 5 px below the top of the star item, in workspace coordinates, so the down lands
        // on the item.
        float y = item[1] - origin[1] + 5;
        long t = SystemClock.uptimeMillis();
        // The item takes the down; the workspace takes the gesture over once it moves sideways.
        touch(workspace, MotionEvent.ACTION_DOWN, t, 250, y);
        // x goes 250, then 200, then 100: a 150-px drag to the left.
        touch(workspace, MotionEvent.ACTION_MOVE, t + 1000, 200, y);
        touch(workspace, MotionEvent.ACTION_MOVE, t + 2000, 100, y);
        // A relayout meanwhile leaves the page where the finger has it.
        workspace.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // 150 equals 250 minus 100, the finger's full travel, so the layout pass did not move the
        // page back.
        assertEquals(150, workspace.getScrollX());
        // Let go past a third of the width: the second page.
        touch(workspace, MotionEvent.ACTION_UP, t + 3000, 100, y);
        // The wallpaper title tab being selected marks the second page.
        assertTrue(activity.findViewById(R.id.wallpaper_title_tab).isSelected());
    }

    @Test
    public void dialogBuilderCreatesAgainWithItsContentView() {
        View content = new TextView(app);
        CustomDialogBuilder builder = new CustomDialogBuilder(app).setTitle(R.string.download_running)
                .setContentView(content);
        // The first create already made the content view a child of one dialog; Android throws
        // when a view with a parent is added again, so the assertion shows the second dialog got
        // that same view.
        builder.create();
        assertSame(content, ((ViewGroup) builder.create().findViewById(R.id.content)).getChildAt(0));
    }

    @Test
    public void settingsRowsPersistAndTakeEffect() throws Exception {
        // Tab 1 holds the preference list.
        KeyguardSettingActivity activity = launch(1).get();
        Field attached = logoAttached();
        ListView list = settingsList(activity);

        // One tap turns hotwords off and also clears the hotword "new" marker.
        tapPreference(list, "flag_show_hotword");
        assertFalse(KeyguardPrefs.isShowHotword(app));
        assertFalse(UpdatePrefs.isHotWordNew(app));
        tapPreference(list, "pref_lock_delay_index");
        // One tap on the lock-delay row leaves index 1 stored.
        assertEquals(1, KeyguardPrefs.getLockDelayIndex(app));

        tapPreference(list, "pref_flag_panel_logo_state");
        // The logo row opens a list dialog; item 2 stores state 2 and attaches the floating logo.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(2, KeyguardPrefs.getPanelLogoState(app));
        assertTrue(attached.getBoolean(KeyguardCache.logoView));

        tapPreference(list, "setting_home");
        assertEquals(HomeSettingActivity.class.getName(), next(activity));
    }

    @Test
    public void quickLockAsksOnTheFirstTapOnly() {
        // The quick-lock row asks for confirmation before starting the admin lock screen.
        KeyguardSettingActivity activity = launch(1).get();
        ListView list = settingsList(activity);
        tapPreference(list, "flag_quick_lock");
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Declining leaves the box unchecked and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(isChecked(list, "flag_quick_lock"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapPreference(list, "flag_quick_lock");
        // The latest dialog is still the first one, so no second prompt was shown, and the admin
        // lock screen is started directly.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(KeyguardAdminLockActivity.class.getName(), next(activity));
    }

    @Test
    public void otherTabActivatesOpensHelpAndRecoversDefaults() {
        KeyguardSettingActivity activity = launch(1).get();
        // Hotwords are turned off first so restoring defaults has something to change.
        tapPreference(settingsList(activity), "flag_show_hotword");
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(2);
        ListView list = (ListView) activity.findViewById(R.id.list_settings);

        // This tap switches the lock off in UpdatePrefs.
        tapSetting(list, SettingListFragment.TYPE_ACTIVATE_KEYGUARD);
        assertFalse(UpdatePrefs.isLockEnabled(app));
        tapSetting(list, SettingListFragment.TYPE_HELP);
        assertEquals(HelpActivity.class.getName(), next(activity));
        // a row view recycled from a row without a summary grows again for one with a summary
        SettingListAdapter adapter = new SettingListAdapter(
                ((SettingListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).fragment,
                activity.getLayoutInflater(), Arrays.asList(
                new SettingItem(SettingListFragment.TYPE_HELP, R.string.setting_help, null, false),
                new SettingItem(SettingListFragment.TYPE_LUNAR_SETTING, R.string.setting_lunar, "summary",
                        SwitchState.OPEN)));
        // Row 0 is built without a convertView; reusing it as the convertView for row 1 is what
        // makes the recycling path run.
        View row = adapter.getView(0, null, list);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, adapter.getView(1, row, list).getLayoutParams().height);

        tapSetting(list, SettingListFragment.TYPE_RECOVER_SETTING);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(KeyguardPrefs.isShowHotword(app));
        // Returning to the settings tab shows the checkbox follows the restored preference, not
        // only the stored value.
        tabHost.setCurrentTab(1);
        assertTrue(isChecked(settingsList(activity), "flag_show_hotword"));
    }

    @Test
    public void otherTabInstallsTheLauncherFromTheStandIn() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server's address.
        HttpServer server = StubServer.start(0);
        // The fixed download address reaches the stand-in through the JVM's HTTP proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The finally block clears the proxy properties and stops the server even when an
        // assertion fails, so later tests in the same JVM do not send HTTP to a closed port.
        try {
            // Set before the launch so the app sees mounted external storage when the download
            // starts.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            KeyguardSettingActivity activity = launch(2).get();
            tapSetting((ListView) activity.findViewById(R.id.list_settings), SettingListFragment.TYPE_DOWNLOAD_BAIDUDESK);
            Intent service;
            // Other services may have been started during launch; entries are popped until
            // DownloadService turns up, and a null entry means it never started.
            do {
                service = shadowOf(app).getNextStartedService();
            } while (!service.getComponent().getClassName().equals(DownloadService.class.getName()));
            // Robolectric does not run started services itself, so the test creates the service
            // and delivers the start with start id 1.
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            // The download runs on real threads and posts to the main looper, so the loop sleeps
            // 50 ms and idles the looper until an activity start appears, for up to 15 seconds.
            long end = System.currentTimeMillis() + 15000;
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After a timeout this is null and the next line fails.
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The file the installer would open must hold the same content as the served file.
            assertEquals(Files.readAllLines(new File("stubs/stubserver/files/Launcher.apk").toPath()),
                    Files.readAllLines(new File(installer.getData().getPath()).toPath()));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }

    @Test
    public void logoDialogStartsAndStopsTheFloatingLogo() throws Exception {
        KeyguardSettingActivity activity = launch(2).get();
        Field attached = logoAttached();

        // The dialog is built directly on the settings activity.
        LogoSettingDialog dialog = new LogoSettingDialog(activity, R.style.AppTheme_CustomDialog);
        dialog.show();
        // The third radio button stores state 2, attaches the logo and closes the dialog.
        dialog.findViewById(R.id.panellogoradiobutton3).performClick();
        assertEquals(2, KeyguardPrefs.getPanelLogoState(app));
        assertTrue(attached.getBoolean(KeyguardCache.logoView));
        assertFalse(dialog.isShowing());

        // A new dialog is needed because the first one has closed; the first radio button stores
        // state 0 and detaches the logo.
        dialog = new LogoSettingDialog(activity, R.style.AppTheme_CustomDialog);
        dialog.show();
        dialog.findViewById(R.id.panellogoradiobutton1).performClick();
        assertEquals(0, KeyguardPrefs.getPanelLogoState(app));
        assertFalse(attached.getBoolean(KeyguardCache.logoView));
    }

    @Test
    public void helpPagesFinishAfterTheLast() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Workspace workspace = (Workspace) activity.findViewById(R.id.workspace);
        assertEquals(3, workspace.getChildCount());
        // Page 2 is the last of three; scrolling one past it finishes the activity.
        workspace.scrollToPage(2);
        assertEquals(2, activity.findViewById(R.id.dots_layout).getTag(R.id.dots_current));
        assertFalse(activity.isFinishing());
        workspace.scrollToPage(3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackLoadsItsPageWithTheBridgeAndReloads() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);
        // The expected URL is built with the same helpers the activity uses.
        String url = ActiveInfoHelper.getInstance(activity).appendCommonParams(BrowserUtils.getFeedbackUrl(activity));
        assertEquals(url, webView.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(webView.getJavascriptInterface("FeedbackJavaScriptInterface"));

        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand; it
        // hides the loading view.
        webView.getWebViewClient().onPageFinished(activity.webView, url);
        assertEquals(View.GONE, activity.findViewById(R.id.webview_loading).getVisibility());
        // The right title-bar button reloads the page once and shows the loading view again.
        activity.findViewById(R.id.right_button).performClick();
        assertEquals(1, webView.getReloadInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_loading).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndTheConfiguredProducts() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is the fixed prefix text followed by the version name.
        assertEquals(app.getString(R.string.about_logo_text2)
                + ActiveInfoHelper.getInstance(app).getVersionName(),
                ((TextView) activity.findViewById(R.id.about_logo_text2)).getText().toString());
        SearchConfig config = SearchConfig.getInstance(activity);
        // keys and ids pair by index; each product is shown only when its config key is enabled,
        // and a shown product opens an ACTION_VIEW on click.
        String[] keys = { "searchbox", "appsearch", "baidubrowser", "baidushurufa", "voiceassistant" };
        int[] ids = { R.id.about_product_searchbox, R.id.about_product_appsearch, R.id.about_product_browser,
                R.id.about_product_inputmethod, R.id.about_product_voiceassistant };
        for (int i = 0; i < ids.length; i++) {
            View product = activity.findViewById(ids[i]);
            assertEquals(config.isEnabled(keys[i]) ? View.VISIBLE : View.GONE, product.getVisibility());
            if (product.getVisibility() == View.VISIBLE) {
                product.performClick();
                assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
            }
        }
    }

    @Test
    public void unlockTargetChosenIsStoredAndReadBySlots() {
        KeyguardSettingActivity settings = launch(1).get();
        // The settings row without a key opens the unlock-target screen.
        tapPreference(settingsList(settings), null);
        assertEquals(CustomTargetAppActivity.class.getName(), next(settings));

        // Started intents are only recorded, so the target screen is built directly.
        CustomTargetAppActivity activity = Robolectric.buildActivity(CustomTargetAppActivity.class).setup().get();
        ListView slots = (ListView) activity.findViewById(R.id.list_target_app);
        assertEquals(3, slots.getAdapter().getCount());
        // Tapping slot 1 starts the candidate list for a result with target_point_type 1.
        slots.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.intent.getIntExtra("target_point_type", -1));

        // The list activity gets the request intent so it knows which slot to fill.
        CustomTargetAppListActivity list = Robolectric.buildActivity(CustomTargetAppListActivity.class,
                request.intent).setup().get();
        ListView candidates = (ListView) list.findViewById(R.id.list_target_app);
        TargetAppListAdapter adapter = (TargetAppListAdapter) candidates.getAdapter();
        int last = adapter.getCount() - 1;
        // The last candidate is tapped with position last and id 0.
        candidates.performItemClick(adapter.getView(last, null, candidates), last, 0);
        IconEntry chosen = adapter.getTargetAt(last);
        // The list activity has already written the choice into slot 1 of the stored shortcuts.
        IconEntry slot = (IconEntry) ShortcutUtils.getSlotShortcuts(app).get(1);
        assertEquals(chosen.getPosition(), slot.getPosition());
        assertEquals(chosen.getUrl(), slot.getUrl());

        // Delivering the result makes the slot screen show the new target in row 1.
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(chosen.getUrl(), ((IconEntry) slots.getAdapter().getItem(1)).getUrl());
    }
}
