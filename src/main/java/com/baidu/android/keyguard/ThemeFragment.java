/*
 * Settings fragment that shows two swipeable pages inside a Workspace: a template page with two
 * mutually exclusive templates, and a wallpaper page with local, online and custom-crop entries.
 * Title tabs above the pages are kept in step with the page. UpdatePrefs supplies the active
 * template type (1 selects the default template, any other value the star template) and a stored
 * wallpaper position for each template. The thumbnails and the custom marker are derived from
 * those values. They are redrawn on resume and after activity results. Picking from the gallery
 * leads to a crop request whose result returns to onActivityResult.
 */
package com.baidu.android.keyguard;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.ui.CustomDialogBuilder;
import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.utils.NoProGuard;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;

import java.io.File;

public class ThemeFragment extends Fragment implements NoProGuard {

    private static final String TAG = "CustomFragment";
    private static final boolean DEBUG = false;
    
    /**
     * Request codes handled by onActivityResult. GALLERY starts a crop using REQUEST_CODE_CROP, so
     * one pick produces two results in sequence.
     */
    private static final int REQUEST_CODE_CROP = 0;
    static final int REQUEST_CODE_LOCAL_WALLPAPER = 1;
    static final int REQUEST_CODE_GALLERY = 2;
    static final int REQUEST_CODE_ONLINE_WALLPAPER = 3;
    
    /**
     * Page indexes understood by setTitleTab. The template page is added to the Workspace first
     * and the wallpaper page second.
     */
    private final int TEMPLATE_FRAGMENT = 0;
    private final int WALLPAPER_FRAGMENT = 1;
    
    // 模板
    private ScrollView mTemplateView;
    
    // 壁纸
    private LinearLayout mWallpaperView;
    private RelativeLayout mWallpaperLocalItem;
    /**
     * Thumbnail of the wallpaper chosen for the active template; drawLocalThumbnailView repaints
     * it after wallpaper results.
     */
    ImageView mItemImageLocal;
    private RelativeLayout mWallpaperOnlineItem;
    
    private RelativeLayout mWallpaperCustomItem;
    private ImageView mCustomIcon;
    /**
     * Shown only when the stored position equals the number of built-in pictures; see
     * readCropThumbnailFile.
     */
    ImageView mCustomIconMarker;
    
    // 标题
    private TextView mTitleTemplate;
    private TextView mTitleWallpaper;
    
    // 自定义界面主容器
    private LinearLayout mTemplateLayout;
    
    private ImageView mTemplateStarCheckBox;
    private ImageView mTemplateDefaultCheckBox;
    
    /**
     * Reassigned by every readCropThumbnailFile call to the crop file for the current template
     * type. It is null until the first call.
     */
    File mCropFile;
    
    Workspace mWorkspace;
    
    ActionReporter mStatisticUtil;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatReporter.report(TAG, "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Crop, local-wallpaper and online-wallpaper results all fall through to the same refresh
        // of the local thumbnail.
        case REQUEST_CODE_CROP:
        case REQUEST_CODE_LOCAL_WALLPAPER:
        case REQUEST_CODE_ONLINE_WALLPAPER:
            drawLocalThumbnailView(mItemImageLocal);
            break;
        case REQUEST_CODE_GALLERY:
            // Run before building the crop intent so that mCropFile points at the file for the
            // current template type; this also refreshes the custom marker.
            readCropThumbnailFile();
            // With no returned data, no crop is started and only the marker is refreshed.
            if (data != null) {
                Intent cropIntent = ImageCropHelper.createCustomCropIntent(
                        getActivity(), data.getData(), mCropFile, false,
                        R.string.setting_wallpaper_user);
                startActivityForResult(cropIntent, REQUEST_CODE_CROP);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatReporter.report(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        StatReporter.report(TAG, "onCreateView");
        // Root container returned from onCreateView. It is not attached here; the framework
        // attaches it to the container.
        mTemplateLayout = (LinearLayout) inflater.inflate(R.layout.fragment_custom_settings, 
                container, false);
        mTitleTemplate = (TextView) mTemplateLayout.findViewById(R.id.template_title_tab);
        mTitleWallpaper = (TextView) mTemplateLayout.findViewById(R.id.wallpaper_title_tab);
        
        mWorkspace = (Workspace) mTemplateLayout.findViewById(R.id.custom_workspace);
        
        // 模板
        mTemplateView = (ScrollView) inflater.inflate(R.layout.fragment_template, null, true);
        // Needs mTemplateView assigned first. It also wires the item clicks and sets the
        // checkboxes from the stored template type.
        findTemplateView();
        mWorkspace.addView(mTemplateView);
        
        // 壁纸
        mWallpaperView = (LinearLayout) inflater.inflate(R.layout.fragment_wallpaper, null, true);
        // Draws the local thumbnail immediately, so the preferences must be readable at this
        // point.
        findWallpaperView();
        mWorkspace.addView(mWallpaperView);
        
        // 自定义，头部
        mWallpaperCustomItem = (RelativeLayout) mWallpaperView.
                findViewById(R.id.wallpaper_custom_item);
        mCustomIcon = (ImageView) mWallpaperView.findViewById(R.id.wallpaper_custom_icon);
        mCustomIconMarker = (ImageView) mWallpaperView.findViewById(R.id.wallpaper_custom_marker);
        
        // 设置监听器
        mCustomIcon.setOnClickListener(new ThemeWallpaperClickListener(this));
        mWallpaperCustomItem.setOnClickListener(new CustomItemClickListener(this));
        
        mWorkspace.setOverscrollEnabled(false);
        mWorkspace.setPageChangeListener(new WorkspaceSnapListener(this));
        mWorkspace.setScrollListener(new ViewChangeListener(this));
        
        // Selects the template tab initially, matching the Workspace's first page.
        initTitleTab();
        mStatisticUtil = ActionReporter.getInstance(getActivity());
        return mTemplateLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatReporter.report(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatReporter.report(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatReporter.report(TAG, "onResume");
        // Repaints the custom icon whenever the fragment returns, so a crop file written by
        // another screen shows up.
        drawCropThumbnailView();
    }

    /**
     * Uses the crop file of the active template as the icon background when it exists, and the
     * bundled default icon otherwise. It also updates the marker through readCropThumbnailFile.
     */
    final void drawCropThumbnailView() {
        readCropThumbnailFile();
        if (mCropFile.exists()) {
            String path = mCropFile.getAbsolutePath();
            mCustomIcon.setBackgroundDrawable(new BitmapDrawable(path));
        } else {
            mCustomIcon.setBackgroundResource(R.drawable.wallpaper_custom_icon);
        }
    }
    
    /**
     * Chooses the stored position of the active template. Positions below
     * ImageCropHelper.ITEM_COUNT index ResourceIdTables.pictureResIds. A zero entry there means
     * the current system wallpaper is shown instead of a resource: for example, if
     * pictureResIds[0] is 0, position 0 draws WallpaperManager's drawable. Higher positions show
     * the template's online crop file, and leave the view unchanged if that file is absent.
     */
    final void drawLocalThumbnailView(ImageView view) {
        StatReporter.report(TAG, "drawLocalView");
        int style = UpdatePrefs.getTemplateType(getActivity());
        int itemPosition;
        if (style == 1) {
            itemPosition = UpdatePrefs.getDefaultTemplateWallpaper(getActivity());
        } else {
            itemPosition = UpdatePrefs.getStarTemplateWallpaper(getActivity());
        }
        if (itemPosition < ImageCropHelper.ITEM_COUNT) {
            // 加载本地图片
            final int resId = ResourceIdTables.pictureResIds[itemPosition];
            if (resId != 0) {
                view.setImageResource(resId);
            } else {
                Drawable wallPaperDrawable =
                        WallpaperManager.getInstance(getActivity()).getDrawable();
                view.setImageDrawable(wallPaperDrawable);
            }
        } else {
            // 加载裁剪后图片
            File onlineFile;
            if (style == 1) {
                onlineFile = ImageCropHelper.getSlideUserOnlineCropFile(getActivity());
            } else {
                onlineFile = ImageCropHelper.getUserOnlineCropFile(getActivity());
            }
            if (onlineFile.exists()) {
                view.setImageDrawable(new BitmapDrawable(
                        onlineFile.getAbsolutePath()));
            }
        }
    }
    
    /**
     * Keeps exactly one of the two template checkboxes selected.
     */
    final void drawTemplateCheckBox(boolean isDefault) {
        if (isDefault) {
            mTemplateDefaultCheckBox.setSelected(true);
            mTemplateStarCheckBox.setSelected(false);
        } else {
            mTemplateDefaultCheckBox.setSelected(false);
            mTemplateStarCheckBox.setSelected(true);
        }
    }

    private void findTemplateView() {
        RelativeLayout defaultItem = (RelativeLayout) mTemplateView.
                findViewById(R.id.template_default_item);
        mTemplateDefaultCheckBox = (ImageView) mTemplateView
                .findViewById(R.id.template_default_item_checkbox);
        mTemplateStarCheckBox = (ImageView) mTemplateView
                .findViewById(R.id.template_star_item_checkbox);
        RelativeLayout starItem = (RelativeLayout) mTemplateView.
                findViewById(R.id.template_star_item);
        
        defaultItem.setOnClickListener(new TemplateEnableClickListener(this));
        starItem.setOnClickListener(new ThemeTemplateClickListener(this));
        
        int type = UpdatePrefs.getTemplateType(getActivity());
        // Type 1 marks the default template; every other stored value marks the star template.
        if (type == 1) {
            drawTemplateCheckBox(true);
        } else {
            drawTemplateCheckBox(false);
        }
    }
    
    private void findWallpaperView() {
        // 本地壁纸
        mWallpaperLocalItem = (RelativeLayout) mWallpaperView
                .findViewById(R.id.wallpaper_item_local);
        mItemImageLocal = (ImageView) mWallpaperView
               .findViewById(R.id.wallpaper_item_image_local);
        TextView titleLocal = (TextView) mWallpaperView
                .findViewById(R.id.wallpaper_item_title_local);
        
        // 在线壁纸
        mWallpaperOnlineItem = (RelativeLayout) mWallpaperView
                .findViewById(R.id.wallpaper_item_online);
        ImageView imageOnline = (ImageView) mWallpaperView
                .findViewById(R.id.wallpaper_item_image_online);
        TextView titleOnline = (TextView) mWallpaperView
                .findViewById(R.id.wallpaper_item_title_online);
       
        // 设置监听器
        mWallpaperLocalItem.setOnClickListener(new OpenLocalWallpaperClickListener(this));
        
        titleLocal.setText(R.string.fragment_wallpaper_local_title);
        drawLocalThumbnailView(mItemImageLocal);
        
        mWallpaperOnlineItem.setOnClickListener(new OpenOnlineWallpaperClickListener(this));
        
        titleOnline.setText(R.string.fragment_wallpaper_online_title);
        // The online entry always shows the fixed placeholder image; only the local entry reflects
        // the chosen wallpaper.
        imageOnline.setImageResource(R.drawable.wallpaper_online_default);
    }
    
    private void initTitleTab() {
        setTitleTab(TEMPLATE_FRAGMENT);
        mTitleTemplate.setOnClickListener(new FirstTabClickListener(this));
        mTitleWallpaper.setOnClickListener(new SecondTabClickListener(this));
    }
    
    /**
     * Must run after onCreateView, because it touches mCustomIconMarker. A stored position equal
     * to pictureResIds.length, one past the last built-in index, is treated as the custom
     * wallpaper: with 10 built-in pictures, position 10 shows the marker and 0 to 9 hide it.
     */
    private void readCropThumbnailFile()
    {
        StatReporter.report(TAG, "readCropFile");
        final int style = UpdatePrefs.getTemplateType(getActivity());
        int pos;
        if (style == 1) {
            pos = UpdatePrefs.getDefaultTemplateWallpaper(getActivity());
        } else {
            pos = UpdatePrefs.getStarTemplateWallpaper(getActivity());
        }
        if (pos == ResourceIdTables.pictureResIds.length) {
            mCustomIconMarker.setVisibility(View.VISIBLE);
        } else {
            mCustomIconMarker.setVisibility(View.GONE);
        }
        if (style == 1) {
            mCropFile = ImageCropHelper.getSlideUserCropFile(getActivity());
        } else {
            mCropFile = ImageCropHelper.getDefaultCropFile(getActivity());
        }
    }
    
    /**
     * Any index other than the two page constants leaves both tabs as they are.
     */
    final void setTitleTab(int index) {
        switch (index) {
        case TEMPLATE_FRAGMENT:
            mTitleTemplate.setSelected(true);
            mTitleWallpaper.setSelected(false);
            break;
            
        case WALLPAPER_FRAGMENT:
            mTitleWallpaper.setSelected(true);
            mTitleTemplate.setSelected(false);
            break;

        default:
            break;
        }
    }
    
    /**
     * Positive button (pick again) goes to PickImageDialogClickListener, and negative button (use
     * current) goes to CropHintDialogClickListener. Touching outside does not cancel the dialog,
     * so a choice must be made through a button or the back key.
     */
    void showUserCutSelectDialog() {
        CropHintDialogClickListener useCurrentListener = new CropHintDialogClickListener(this);
        PickImageDialogClickListener pickAgainListener = new PickImageDialogClickListener(this);
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity())
                .setTitle(R.string.setting_wallpaper_user_cut_title)
                .setMessage(R.string.setting_wallpaper_user_cut_message)
                .setPositiveButton(R.string.setting_wallpaper_user_cut_again,
                        pickAgainListener)
                .setNegativeButton(R.string.setting_wallpaper_user_cut_current,
                        useCurrentListener);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
