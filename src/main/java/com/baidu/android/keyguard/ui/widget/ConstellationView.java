/*
 * Shows up to five shortcut items (query words, news or recent apps) as labelled stars around a
 * ring, or stacks them on a vertical axis in App mode, and turns touches into selection changes.
 * The constructor builds the items from styled attributes and coordinate arrays. onLayout derives
 * the center, the axis top and bottom, and the slot spacing. onDraw paints everything relative to
 * that center. Touches arrive through onTouchEvent (drawState 0) or dispatchTouch (drawState 1);
 * both update the shared selectedIndex and report changes to the ItemCallback. While stashed is
 * set, onTouchEvent swallows every event until resetToQuery clears it.
 */
package com.baidu.android.keyguard.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.StyleableAttrs;
import com.baidu.android.keyguard.async.DeviceFeatures;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.data.AppEntry;
import com.baidu.android.keyguard.data.ItemType;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.ui.widget.multiwaveview.TargetDrawable;
import com.baidu.android.keyguard.ui.widget.multiwaveview.TextedTargetNoDrawable;
import com.baidu.android.keyguard.ui.widget.multiwaveview.Tweener;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.SettingsUtils;
import com.baidu.android.keyguard.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class ConstellationView extends View {
    /**
     * The fade in animateState and the alpha reset in releaseAnimator run only when this is true.
     */
    private final boolean animationEnabled = DeviceFeatures.isHoneycombOrAbove();
    private final float normalTextSize;
    private final float activeTextSize;
    private final TargetDrawable starDrawable;
    private final TargetDrawable ringDrawable;
    private final TargetDrawable hoverDrawable;
    private final BitmapDrawable axisDrawable;
    private final int hoverWidth;
    private final int hoverHeight;
    private final int ringHeight;
    private Context context;
    private List<ShortcutItem> items;
    private TransformListener centerListener;
    private ItemCallback touchListener;
    private Tweener tweener;
    private TextedTargetNoDrawable emptyHint;
    private float centerX;
    private float centerY;
    private float axisY;
    /**
     * UI scale factor. Item coordinates are kept unscaled: they are multiplied by this for drawing
     * and divided by it for hit tests.
     */
    private float scale;
    /**
     * topY, baseY and itemSpacing are relative to centerY and set in onLayout. Slot i sits at
     * baseY + i * itemSpacing, so a negative spacing climbs from the bottom slot toward topY.
     */
    private float topY;
    private float baseY;
    private float itemSpacing;
    /**
     * Index into items of the focused item, or -1 when nothing is focused.
     */
    private int selectedIndex = -1;
    private int viewWidth;
    private int viewHeight;
    /**
     * 0 for the view's own touches and 1 for touches from dispatchTouch. drawHover draws the
     * marker only for 0.
     */
    private int drawState = 0;
    /**
     * Unscaled inset that onLayout applies to topY and baseY. A new value takes effect at the next
     * layout.
     */
    private int verticalOffset = 130;
    private int screenType;
    private ItemType mode;
    private boolean touchEnabled = true;
    private float hoverX = 0;
    private float hoverY = 0;
    /**
     * True while items are parked on the axis (App mode or after switchToAppMode). onTouchEvent
     * ignores input while it is set.
     */
    private boolean stashed = false;
    private boolean pinned = false;

    /**
     * Throws IllegalStateException when the coordinate attributes are missing, because items then
     * stays null, or when they yield zero or more than five items.
     */
    public ConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final Resources res = context.getResources();
        scale = LockUtils.getUiScale(this.context);
        screenType = SettingsUtils.getScreenType(this.context);
        StatReporter.report("ConstellationView", "mScale:" + scale);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrGroupB);
        // Defaults are 16 and 20 before scaling, so at a UI scale of 1.5 they become 24 and 30.
        normalTextSize = a.getFloat(9, 16.0f) * LockUtils.getUiScale(this.context);
        activeTextSize = a.getFloat(10, 20.0f) * LockUtils.getUiScale(this.context);
        ringDrawable = new TargetDrawable(res, a.getDrawable(0));
        ringHeight = ringDrawable.getHeight();
        hoverDrawable = new TargetDrawable(res, a.getDrawable(5));
        hoverWidth = hoverDrawable.getWidth();
        hoverHeight = hoverDrawable.getHeight();
        Drawable drawable = a.getDrawable(8);
        if (drawable == null) {
            drawable = res.getDrawable(R.drawable.ic_constellation_star);
        }
        starDrawable = new TargetDrawable(res, drawable);
        // Attribute 0 selects Query mode and any other value selects App mode. The mode must be
        // set before loadItems, because it decides the item count there.
        int modeValue = a.getInteger(11, 0);
        if (modeValue == 0) {
            this.mode = ItemType.Query;
        } else {
            this.mode = ItemType.App;
        }
        TypedValue coordinatesX = new TypedValue();
        TypedValue coordinatesY = new TypedValue();
        // Both coordinate arrays are required. Types and tags are optional: a resource id of 0
        // marks them absent, and loadItems then skips them.
        if (a.getValue(1, coordinatesX)
                && a.getValue(2, coordinatesY)) {
            TypedValue contentTypes = new TypedValue();
            if (!a.getValue(3, contentTypes)) {
                contentTypes.resourceId = 0;
            }
            TypedValue contentTags = new TypedValue();
            if (!a.getValue(4, contentTags)) {
                contentTags.resourceId = 0;
            }
            loadItems(coordinatesX.resourceId, coordinatesY.resourceId, contentTypes.resourceId, contentTags.resourceId);
        }
        // For example, in Query mode with a query limit of 0 the list is empty and construction
        // fails here.
        if (items == null || items.size() == 0 || items.size() > 5) {
            throw new IllegalStateException("Must specify 1~MAX coordinates where MAX=5");
        }
        axisDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, a.getResourceId(7, R.drawable.ic_constellation_axis)));
        if (axisDrawable == null) {
            throw new IllegalStateException("Must specify a drawable for center line!");
        }
        // Vertical repeat lets the axis bitmap tile over whatever height onLayout gives it in
        // setBounds.
        axisDrawable.setTileModeY(Shader.TileMode.REPEAT);
        // App mode starts stashed, with the ring hidden and the axis at 30% alpha. Query mode
        // shows the ring and hides the axis and the stars.
        if (mode == ItemType.App) {
            stashed = true;
            ringDrawable.setAlpha(0.0f);
            axisDrawable.setAlpha(TargetDrawable.getAlphaInt(0.3f));
            starDrawable.setAlpha(1.0f);
            // The empty-list hint exists only in App mode, and onDraw draws it only in that mode.
            emptyHint = new TextedTargetNoDrawable(res, R.drawable.ic_action_search_drag, 20.0f * LockUtils.getUiScale(context));
            emptyHint.setText(this.context.getResources().getString(R.string.recent_app_none));
            emptyHint.setAlpha(1.0f);
        } else {
            ringDrawable.setAlpha(1.0f);
            axisDrawable.setAlpha(TargetDrawable.getAlphaInt(0.0f));
            starDrawable.setAlpha(0.0f);
        }
        a.recycle();
    }

    private Paint createTextPaint(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(0xFFFFFFFF);
        return paint;
    }

    /**
     * Reports a newly focused item through onItemAdded. buttonState is 0 from the view's own
     * touches and 1 from dispatched ones.
     */
    private void notifyHoverStart(int buttonState, int focusedItem) {
        if (touchListener != null) {
            touchListener.onItemAdded(buttonState, (ShortcutItem) items.get(focusedItem));
        }
    }

    /**
     * Creates querySize items from parallel resource arrays, which is 5 in App mode and the
     * settings limit otherwise. For example, with 5 coordinates and a limit of 3, items are built
     * from the first three coordinates only. Types and tags are applied only when both exist and
     * each has exactly as many entries as the coordinates.
     */
    private void loadItems(int xId, int yId, int contentTypesId, int contentTagsId) {
        Resources res = getContext().getResources();
        TypedArray xa = res.obtainTypedArray(xId);
        TypedArray ya = res.obtainTypedArray(yId);
        int xSize = xa.length();
        int ySize = ya.length();
        if (xSize != ySize) {
            throw new IllegalStateException("The size of CoordinatesX must equals the size of CoordinatesY.");
        }
        int querySize;
        if (this.mode == ItemType.App) {
            querySize = 5;
        } else {
            querySize = SettingsUtils.getQueryLimit(context);
        }
        // App mode with only 4 coordinates fails here, since its item count is fixed at 5.
        if (querySize < 0 || querySize > xSize) {
            throw new IllegalStateException("The max query number in settings must be no more than the size of coordinates.");
        }
        TypedArray types;
        if (contentTypesId == 0) {
            types = null;
        } else {
            types = res.obtainTypedArray(contentTypesId);
        }
        TypedArray tags;
        if (contentTagsId == 0) {
            tags = null;
        } else {
            tags = res.obtainTypedArray(contentTagsId);
        }
        // Every item built here shares this one text paint.
        List list = new ArrayList(querySize);
        Paint textPaint = createTextPaint(normalTextSize);
        if (types != null && tags != null && types.length() == xSize && tags.length() == xSize) {
            for (int i = 0; i < querySize; i++) {
                ShortcutItem item = new ShortcutItem(mode, xa.getInteger(i, 0), ya.getInteger(i, 0), null, types.getInteger(i, 0)
                        , tags.getInteger(i, 0), textPaint
                );
                list.add(item);
            }
        } else {
            for (int i = 0; i < querySize; i++) {
                ShortcutItem item = new ShortcutItem(mode, xa.getInteger(i, 0), ya.getInteger(i, 0), null, textPaint);
                list.add(item);
            }
        }
        if (types != null) {
            types.recycle();
        }
        if (tags != null) {
            tags.recycle();
        }
        xa.recycle();
        ya.recycle();
        items = list;
    }

    private void notifyFocus(int buttonState, boolean notifyStatusText) {
        if (touchListener != null) {
            touchListener.onItemEnabled(buttonState, notifyStatusText);
        }
    }

    /**
     * Draws the hover marker above the selected item's label, and only when buttonState is 0. The
     * marker is drawn at x 0, the axis, which is also where hitTestStar centers its circle.
     */
    private void drawHover(Canvas canvas, int buttonState) {
        ShortcutItem item = items.get(selectedIndex);
        switch (buttonState) {
            case 0:
                float width = item.getTextWidth();
                float height = item.getTextHeight();
                float offset = item.getOffsetX() + item.getX();
                float l, r;
                switch (item.getTextAlign()) {
                    case LEFT:
                        l = offset * scale + (width - hoverWidth) / 2.0f;
                        r = l + hoverWidth;
                        break;
                    case RIGHT:
                        r = offset * scale - (width - hoverWidth) / 2.0f;
                        l = r - hoverWidth;
                        break;
                    case CENTER:
                        // For a centered label, with offset 100, scale 2 and hoverWidth 40, l =
                        // 200 - 20 = 180 and r = 220.
                        l = offset * scale - this.hoverWidth / 2.0f;
                        r = l + hoverWidth;
                        break;
                    default:
                        r = 0;
                        l = 0;
                        break;
                }
                offset = item.getY() + item.getOffsetY();
                // t is the label's top edge on the center-translated canvas. With y 50, scale 2
                // and text height 20, t = 100 - 10 = 90, and a hoverHeight of 40 gives hoverY =
                // 70.
                float t = offset * scale - height / 2.0f;
                hoverX = (r - l) / 2 + l;
                hoverY = t - hoverHeight / 2.0f;
                hoverDrawable.setX(0);
                hoverDrawable.setY(hoverY);
                hoverDrawable.setAlpha(1.0f);
                hoverDrawable.draw(canvas);
                break;
        }
    }

    /**
     * Draws the star at the item's scaled position, then the label. Refresh items are skipped.
     */
    private void drawItem(Canvas canvas, int index, int buttonState) {
        ShortcutItem item = (ShortcutItem) items.get(index);
        if (item.getType() != ItemType.Refresh) {
            float x = item.getX();
            float y = item.getY();
            starDrawable.setX(x * scale);
            starDrawable.setY(y * scale);
            starDrawable.draw(canvas);
            item.draw(canvas, scale, stashed);
        }
    }

    /**
     * Tests whether a view-space point lies in a circle around the marker at (centerX, centerY +
     * hoverY). The radius is the larger half-dimension, so a 40 x 60 marker uses radius 30. The
     * hover position comes from the last drawHover.
     */
    private boolean hitTestStar(float x, float y, ShortcutItem item) {
        float toX = toViewX(0);
        float toY = toViewY(hoverY);
        float radius = Math.max(hoverHeight / 2.0f, hoverWidth / 2.0f);
        return LockUtils.sumOfSquares(x - toX, y - toY) < radius * radius;
    }

    /**
     * Expects coordinates relative to the center, and converts them back to unscaled item space
     * for the vertical test.
     */
    private boolean hitTest(ShortcutItem item, float x, float y) {
        return item.hitTestVertical(x / scale, y / scale);
    }

    private float toViewX(float x) {
        return centerX + x;
    }

    private void notifyHoverEnd(int buttonState, int focusedItem) {
        if (touchListener != null) {
            touchListener.onItemRemoved(buttonState, (ShortcutItem) items.get(focusedItem));
        }
    }

    /**
     * Moves each app item to axis slot index before drawing it. With baseY 400, itemSpacing -100,
     * scale 2 and index 1, y = round(300 / 2) = 150.
     */
    private void drawRecentItem(Canvas canvas, int index, int buttonState) {
        ShortcutItem item = (ShortcutItem) items.get(index);
        if (item.getType() != ItemType.Refresh) {
            item.setX(0);
            item.setY(Math.round((baseY + index * itemSpacing) / scale));
            float x = item.getX();
            float y = item.getY();
            item.getDrawable().setX(x * scale);
            item.getDrawable().setY(y * scale);
            item.getDrawable().draw(canvas);
            item.draw(canvas, scale, stashed);
        }
    }

    /**
     * Only toggles the marker's active state as the pointer enters or leaves its circle. The
     * selection stays unchanged.
     */
    private void updateHoverState(MotionEvent event) {
        if (selectedIndex > -1) {
            final ShortcutItem item = items.get(selectedIndex);
            boolean hover = hitTestStar(event.getX(), event.getY(), item);
            if (hover) {
                hoverDrawable.setState(TargetDrawable.STATE_ACTIVE);
            } else {
                hoverDrawable.setState(TargetDrawable.STATE_INACTIVE);
            }
        }
    }

    private float toViewY(float y) {
        return centerY + y;
    }

    /**
     * Lifting inside the marker ends the hover with buttonState 0 and restores the ring. Lifting
     * anywhere else keeps the selection.
     */
    private void handleRelease(MotionEvent event) {
        hoverDrawable.setState(TargetDrawable.STATE_INACTIVE);
        if (selectedIndex > -1) {
            final int index = selectedIndex;
            final ShortcutItem item = (ShortcutItem) items.get(index);
            // check whether we click on the hover area
            boolean hover = hitTestStar(event.getX(), event.getY(), item);
            if (hover) {
                notifyHoverEnd(0, index);
                restoreTexts();
                ringDrawable.setAlpha(1.0f);
                selectedIndex = -1;
            }
        }
    }

    /**
     * Resets the view alpha after cancelling, because a fade cut short can leave the view partly
     * transparent.
     */
    private void releaseAnimator() {
        if (animationEnabled) {
            if (tweener != null) {
                tweener.cancel();
                tweener = null;
            }
            setAlpha(1f);
        }
    }

    /**
     * If the touch lands on the current selection's marker, only the marker is activated.
     * Otherwise the first item whose hitTest contains the point becomes selected, and all others
     * are reset.
     */
    private void handleDown(MotionEvent event) {
        boolean inQuery = false;
        if (selectedIndex > -1) {
            final ShortcutItem item = items.get(selectedIndex);
            boolean hover = hitTestStar(event.getX(), event.getY(), item);
            if (hover) {
                hoverDrawable.setState(TargetDrawable.STATE_ACTIVE);
                return;
            }
        }

        // This local shadows the field. Comparing it with the field below detects changes, and the
        // field is updated only at the end.
        int selectedIndex = -1;

        int size = items.size();
        for (int i = 0; i < size; i++) {
            ShortcutItem item = (ShortcutItem) items.get(i);
            item.setAlpha(1.0f);
            item.setTextSize(normalTextSize);
            item.setActive(false);

            // Only the first hit is selected, but later items are still reset by the lines above.
            if (inQuery) {
                continue;
            }

            if (item.hitTest((event.getX() - centerX) / scale, (event.getY() - centerY) / scale)) {
                inQuery = true;
                selectedIndex = i;
            }
        }

        // Fires only when an existing selection is lost to a touch that hits nothing.
        if (this.selectedIndex != selectedIndex && selectedIndex == -1) {
            notifyFocus(0, true);
        }

        if (selectedIndex > -1) {
            int index = selectedIndex;
            ringDrawable.setAlpha(0.2f);
            for (int i = 0; i < size; i++) {
                ShortcutItem item = (ShortcutItem) items.get(i);
                if (i == index) {
                    item.setAlpha(1.0f);
                    item.setTextSize(activeTextSize);
                    item.setActive(true);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Screen type 1 reports the voice variants. Other item types report
                        // nothing.
                        if (screenType == 1) {
                            if (item.getType() == ItemType.Query) {
                                ActionReporter.getInstance(context).reportVoiceQuery();
                            } else if (item.getType() == ItemType.News) {
                                ActionReporter.getInstance(context).reportVoiceNews();
                            }
                        } else {
                            if (item.getType() == ItemType.Query) {
                                ActionReporter.getInstance(context).reportQuery();
                            } else if (item.getType() == ItemType.News) {
                                ActionReporter.getInstance(context).reportNews();
                            }
                        }
                    }
                } else {
                    item.setAlpha(0.2f);
                    item.setTextSize(normalTextSize);
                    item.setActive(false);
                }
            }
        } else {
            // Assigning the field here keeps the hover-start check below from firing when nothing
            // was hit.
            this.selectedIndex = selectedIndex;
            if (mode != ItemType.App) {
                ringDrawable.setAlpha(1.0f);
            }
        }
        // Touching the same item again does not notify a second time.
        if (this.selectedIndex != selectedIndex && selectedIndex > -1) {
            int focusedItem = selectedIndex;
            notifyHoverStart(0, focusedItem);
        }
        this.selectedIndex = selectedIndex;
    }

    private void onTouchDown(MotionEvent event) {
        handleDown(event);
    }

    /**
     * Handles ACTION_UP of dispatched touches. It ends any hover with buttonState 1 and clears the
     * selection.
     */
    private void handleCancel(MotionEvent event) {
        if (selectedIndex > -1) {
            int focusedItem = selectedIndex;
            notifyHoverEnd(1, focusedItem);
            restoreTexts();
            selectedIndex = -1;
        }
    }

    /**
     * Like handleDown, but it uses the vertical hit test, dims the stars rather than the ring, and
     * reports with buttonState 1. Moves below the view's bottom are ignored, so the selection
     * survives them.
     */
    private void handleMove(MotionEvent event) {
        // limit the location of the move pointer
        if (event.getY() > this.getBottom()) {
            return;
        }
        boolean inQuery = false;
        int selectedIndex = -1;

        float viewX = event.getX() - centerX;
        float viewY = event.getY() - centerY;

        int size = items.size();
        for (int i = 0; i < size; i++) {
            ShortcutItem item = (ShortcutItem) items.get(i);
            item.setAlpha(1.0f);
            item.setTextSize(normalTextSize);
            item.setActive(false);

            if (inQuery) {
                continue;
            }

            if (hitTest(item, viewX, viewY)) {
                inQuery = true;
                selectedIndex = i;
            }
        }

        // notifyType is true when leaving item 0 downward or leaving the last item upward. For
        // example, if item 0 has y 100 and scale is 2, a pointer at viewY 250 lies past 200, so
        // notifyType is true.
        if (this.selectedIndex != selectedIndex && selectedIndex == -1) {
            boolean notifyType = false;
            if (this.selectedIndex == 0 && viewY > ((ShortcutItem) items.get(0)).getY() * scale) {
                notifyType = true;
            } else {
                if (this.selectedIndex == size - 1 && viewY < ((ShortcutItem) items.get(size - 1)).getY() * scale) {
                    notifyType = true;
                }
            }
            notifyFocus(1, notifyType);
        }

        if (selectedIndex > -1) {
            int index = selectedIndex;
            starDrawable.setAlpha(0.2f);
            for (int i = 0; i < size; i++) {
                ShortcutItem item = (ShortcutItem) items.get(i);
                if (i == index) {
                    item.setAlpha(1.0f);
                } else {
                    item.setAlpha(0.2f);
                }
            }
        } else {
            this.selectedIndex = selectedIndex;
            starDrawable.setAlpha(1.0f);
        }
        if (this.selectedIndex != selectedIndex && selectedIndex > -1) {
            int focusedItem = selectedIndex;
            notifyHoverStart(1, focusedItem);
        }
        this.selectedIndex = selectedIndex;
    }

    /**
     * Does nothing in App mode.
     */
    public void restoreTexts() {
        StatReporter.report("ConstellationView", "restoreTexts");
        if (mode != ItemType.App) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ShortcutItem item = (ShortcutItem) items.get(i);
                item.setAlpha(1.0f);
                item.setTextSize(normalTextSize);
                item.setActive(false);
            }
        }
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    /**
     * Fills the first min(apps, items) items with label, icon, intent and type. items then becomes
     * a subList view of that length, so 3 apps on 5 slots leave 3 items, and later calls can never
     * grow it back. A null or empty list changes nothing.
     */
    public void setRecentApps(Resources res, List<AppEntry> recentApps) {
        List<ShortcutItem> appItems = items;
        if (recentApps != null && recentApps.size() > 0) {
            final int count = Math.min(recentApps.size(), appItems.size());
            for (int i = 0; i < count; i++) {
                appItems.get(i).setLabel(recentApps.get(i).label);
                appItems.get(i).setDrawable(new TargetDrawable(res, recentApps.get(i).icon, (int) res.getDimension(R.dimen.recent_app_icon_size),
                        (int) res.getDimension(R.dimen.recent_app_icon_size))
                );
                appItems.get(i).setIntent(recentApps.get(i).intent);
                appItems.get(i).setType(ItemType.App);
            }
            items = appItems.subList(0, count);
        }
    }

    /**
     * Entry point for touches forwarded from elsewhere. Unlike onTouchEvent, it also runs while
     * stashed. It is ignored when touch is disabled, and ACTION_CANCEL is not handled.
     */
    public void dispatchTouch(MotionEvent event) {
        if (!touchEnabled) {
            return;
        }
        drawState = 1;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                handleCancel(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;

        }
        invalidate();
    }

    public void setCenterListener(TransformListener l) {
        centerListener = l;
    }

    public void setTouchListener(ItemCallback l) {
        touchListener = l;
    }

    /**
     * Copies words and URLs into the first min(words, items) items. Query type 1 gives Query and 2
     * gives News; any other type keeps the item's previous type.
     */
    public void setQueryItems(List<QueryWord> queryWords) {
        if (queryWords != null && queryWords.size() > 0) {
            final int count = Math.min(queryWords.size(), items.size());
            for (int i = 0; i < count; i++) {
                items.get(i).setLabel(queryWords.get(i).getWord());
                items.get(i).setTag(queryWords.get(i).getUrl());
                items.get(i).setExtra(items.get(i).getExtra());
                switch (queryWords.get(i).getQueryType()) {
                    case 1:
                        items.get(i).setType(ItemType.Query);
                        break;
                    case 2:
                        items.get(i).setType(ItemType.News);
                        break;
                }
            }
        }
    }

    /**
     * Parks the items on the axis using the same slot formula as drawRecentItem. It relies on
     * baseY and itemSpacing from the last layout, which are 0 before the first one.
     */
    public void switchToAppMode(boolean playAnimation) {
        // stash all the stars
        releaseAnimator();
        stashed = true;
        ringDrawable.setAlpha(0.0f);
        axisDrawable.setAlpha(TargetDrawable.getAlphaInt(0.3f));
        starDrawable.setAlpha(1.0f);
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            final ShortcutItem item = (ShortcutItem) items.get(i);
            item.setX(0);
            item.setY(Math.round((baseY + i * itemSpacing) / scale));
        }
    }

    /**
     * Has no effect in App mode. A cancel without animation on capable devices fades the view out
     * over 300 ms after a 200 ms delay. Every other case resets to query immediately.
     */
    public void animateState(boolean playAnimation, boolean cancel) {
        if (mode != ItemType.App) {
            if (!playAnimation && cancel && animationEnabled) {
                ConstellationViewUpdateListener updateListener = new ConstellationViewUpdateListener(this);
                ConstellationAnimationEndListener endListener = new ConstellationAnimationEndListener(this, playAnimation);
                tweener = Tweener.to(this, 300L, "alpha", Float.valueOf(0.0f), "delay", Integer.valueOf(200), "onUpdate", updateListener, "onComplete", endListener);
            } else {
                resetToQuery(playAnimation);
                invalidate();
            }
        }
    }

    /**
     * When stashed, it only notifies with buttonState 1. Otherwise it notifies with 0, restores
     * the items and the ring, and redraws.
     */
    public void resetSelection() {
        if (selectedIndex != -1) {
            selectedIndex = -1;
            if (stashed) {
                notifyFocus(1, true);
            } else {
                notifyFocus(0, true);
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    ShortcutItem item = (ShortcutItem) items.get(i);
                    item.setAlpha(1.0f);
                    item.setTextSize(normalTextSize);
                    item.setActive(false);
                }
                if (mode != ItemType.App) {
                    ringDrawable.setAlpha(1.0f);
                }
                invalidate();
            }
        }
    }

    /**
     * Disabling dims the stars and items to 20%, and makes dispatchTouch ignore input.
     * onTouchEvent checks isEnabled instead, so it is not affected.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
        float alpha = enabled ? 1.0f : 0.2f;
        starDrawable.setAlpha(alpha);
        List<ShortcutItem> items = this.items;
        for (ShortcutItem item : items) {
            item.setAlpha(alpha);
        }
    }

    /**
     * Leaves the stashed state and clears the selection without notifying the listener. A true
     * playAnimation leaves the ring and items at 20% alpha.
     */
    public void resetToQuery(boolean playAnimation) {
        stashed = false;
        selectedIndex = -1;
        axisDrawable.setAlpha(TargetDrawable.getAlphaInt(0.0f));
        starDrawable.setAlpha(0.0f);
        float a = playAnimation ? 0.2f : 1.0f;
        ringDrawable.setAlpha(a);
        for (ShortcutItem item : items) {
            item.resetPosition();
            item.setTextSize(normalTextSize);
            item.setAlpha(a);
            item.setActive(false);
        }
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Fading out resets to query at 20% alpha. Fading in only restores alpha and does not move the
     * items.
     */
    public void setFadeState(boolean fade) {
        float alpha;
        if (fade) {
            alpha = 0.2f;
            resetToQuery(fade);
        } else {
            alpha = 1.0f;
            ringDrawable.setAlpha(alpha);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ShortcutItem item = (ShortcutItem) items.get(i);
                item.setAlpha(alpha);
            }
        }
        invalidate();
    }

    /**
     * The translate puts every drawable in center-relative coordinates. The draw order is ring,
     * axis, items, hover marker, then hint, and restore undoes the translate.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(centerX, centerY);
        ringDrawable.draw(canvas);
        axisDrawable.draw(canvas);
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            if (mode == ItemType.App) {
                drawRecentItem(canvas, i, drawState);
            } else {
                drawItem(canvas, i, drawState);
            }
        }
        if (selectedIndex > -1) {
            drawHover(canvas, drawState);
        }
        if (mode == ItemType.App && isPinned()) {
            emptyHint.setX(0);
            emptyHint.setY(axisY);
            emptyHint.draw(canvas);
        }
        canvas.restore();
        super.onDraw(canvas);

    }

    /**
     * Derives the center, the axis extent and the slot spacing that drawing, App mode slots and
     * the center listener all read. Items are slots from baseY (bottom) toward topY in four equal
     * steps.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = r - l;
        viewHeight = b - t;
        final int topInset = KeyguardCache.getTopMargin();
        this.centerX = viewWidth / 2.0f;
        if (this.screenType == 1) {
            this.centerY = (t + b) / 2.0f;
        } else {
            // For example, with t 0, b 1000, topInset 50, scale 1 and ringHeight 400, centerY =
            // min(525, 800) = 525.
            this.centerY = Math.min((topInset + b) / 2.0f, b - ringHeight * scale / 2.0f);
        }
        // top
        topY = Math.max(topInset - centerY + (0.7f * this.verticalOffset + 10) * scale, (-0.5f * ringHeight + 10) * scale);
        // bottom
        baseY = b - this.centerY - (0.5f * this.verticalOffset + 10) * scale;
        // spacing
        itemSpacing = (topY - baseY) / 4;
        int size = items.size();
        // Continuing that example with verticalOffset 130: topY = max(-374, -190) = -190, baseY =
        // 475 - 75 = 400, and itemSpacing = -147.5. With 5 items, transformY = 400 + 4 * -147.5 =
        // -190, which is the last slot.
        float transformY = baseY + (size - 1) * itemSpacing;
        if (centerListener != null && mode != ItemType.App) {
            // Passes the absolute y of the last slot and the spacing magnitude, and only outside
            // App mode.
            centerListener.onTransform(this.centerX, this.centerY + transformY, Math.abs(itemSpacing));
        }
        // The axis starts one step above the last item but never above topY; max works because
        // upward is negative. In App mode a pinned view with fewer than 5 items puts the axis top
        // at the third slot, where the empty hint is drawn.
        axisY = Math.max(topY, transformY + itemSpacing);
        // App mode replaces the axis top. With five items it is topY. Otherwise it is the last
        // item's slot, or the third slot when pinned.
        if (mode == ItemType.App) {
            if (size < 5) {
                if (isPinned()) {
                    axisY = baseY + 2 * itemSpacing;
                } else {
                    axisY = baseY + (size - 1) * itemSpacing;
                }
            } else {
                axisY = topY;
            }
        }
        // The axis is centered on x 0 and runs from axisY down to viewHeight / 2 in
        // center-relative coordinates.
        axisDrawable.setBounds(-axisDrawable.getIntrinsicWidth() / 2, Math.round(axisY), axisDrawable.getIntrinsicWidth() / 2, viewHeight / 2);
    }

    /**
     * While stashed or disabled, every event is swallowed. The four handled actions return true,
     * and any other action goes to the superclass.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (stashed || !isEnabled()) {
            return true;
        }
        drawState = 0;
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                updateHoverState(event);
                handled = true;
                break;

            case MotionEvent.ACTION_UP:
                handleRelease(event);
                handled = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                hoverDrawable.setState(TargetDrawable.STATE_INACTIVE);
                handled = true;
                break;
        }
        invalidate();
        return handled ? true : super.onTouchEvent(event);
    }
}
