/*
 * Represents one labeled shortcut target placed relative to a center, owning a private copy of the
 * caller's Paint with a drop shadow. The constructor fixes the origin and sets the offset, which
 * picks the text alignment. It then ellipsizes and measures the label and computes the anchor
 * where the label sits; setX, setY and resetPosition keep that anchor current. draw renders the
 * label at the offset or at a fixed gap from the origin, and hitTest accepts touches near the
 * point or over the measured label. Alignment lives in the owned paint, so draw and both apply
 * methods change what hitTest sees.
 */
package com.baidu.android.keyguard.data;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.android.keyguard.ui.widget.multiwaveview.TargetDrawable;
import com.baidu.android.keyguard.utils.StatReporter;

public class ShortcutItem {
    /**
     * Default shadow is semi-transparent black; setAlpha scales only its alpha byte.
     */
    private static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#7F000000");

    private int x;
    private int y;

    private int offsetX;
    private int offsetY;

    /**
     * Fixed at construction; resetPosition returns here, and the sign of originX decides left or
     * right alignment.
     */
    private final int originX;
    private final int originY;

    /**
     * Anchor is position plus offset, the point hitTest measures the label from.
     */
    private float anchorX;
    private float anchorY;

    private float textWidth;

    private String text;
    private String label;
    private String tag;
    /**
     * Longer ellipsized form, up to twice the normal width, drawn centered while the item is
     * active.
     */
    private String activeText;
    private int extra;

    private boolean active = false;

    private ItemType type;

    private Intent intent;
    private final Paint paint;
    private final FontMetrics fontMetrics;

    private final float shadowRadius;
    private final float shadowDx;
    private final float shadowDy;
    private final int shadowColor;

    private TargetDrawable drawable;

    /**
     * Uses a 4.5 shadow radius, no horizontal shift and a 1.5 downward shift.
     */
    public ShortcutItem(ItemType type, int x, int y, String label, int offsetX, int offsetY, Paint paint) {
        this(type, x, y, label, offsetX, offsetY, paint, 4.5f, 0, 1.5f, DEFAULT_SHADOW_COLOR);
    }

    public ShortcutItem(ItemType type, int x, int y, String label, int offsetX, int offsetY,
            Paint paint, float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        this.type = type;
        originX = x;
        originY = y;
        this.x = x;
        this.y = y;

        this.label = label;
        // Copies the paint so alignment, alpha and shadow changes here never reach the caller's
        // paint or other items.
        this.paint = new Paint(paint);
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;

        this.paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);

        // Metrics are captured once here; only setTextSize refreshes them.
        fontMetrics = this.paint.getFontMetrics();

        // Offset must be set before the anchors are computed, and the label must be measured
        // before its width is read.
        setOffset(offsetX, offsetY);

        measureLabel();
        measureTextWidth();
        updateAnchorX();
        updateAnchorY();
    }

    public ShortcutItem(ItemType type, int x, int y, String label, Paint paint) {
        // Default offset puts the label 15 units outward: an item left of center (x < 0) gets -15
        // and right alignment, otherwise +15 and left alignment.
        this(type, x, y, label, x < 0 ? -15 : 15, 0, paint);
    }

    private void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;

        applyOffsetAlign();
    }

    private void measureLabel() {
        // Refresh items get empty text, so draw skips them and hitTest always returns false.
        if (type == ItemType.Refresh) {
            text = "";
            label = "Refresh";
        } else if (label != null) {
            // Caps the label at the measured width of seven CJK characters in this paint, ending
            // it with an ellipsis if it is longer.
            float maxWidth = paint.measureText("一二三四五六七"); // width of seven CJK characters
            text = TextUtils.ellipsize(label, new TextPaint(paint), maxWidth, TextUtils.TruncateAt.END).toString();
            activeText = TextUtils.ellipsize(label, new TextPaint(paint), maxWidth * 2, TextUtils.TruncateAt.END).toString();
        }
    }

    /**
     * When text is null, textWidth keeps its previous value (0 on first construction).
     */
    private void measureTextWidth() {
        if (text != null) {
            textWidth = paint.measureText(text);
        }
    }

    private void updateAnchorX() {
        anchorX = x + offsetX;
    }

    private void updateAnchorY() {
        anchorY = y + offsetY;
    }

    public int getX() {
        return x;
    }

    /**
     * Example with the default shadow and alpha 0.5: paint alpha becomes round(127.5)=128 and
     * shadow alpha becomes round(127*0.5)=64, keeping the shadow's RGB.
     */
    public void setAlpha(float alpha) {
        paint.setAlpha(Math.round(255 * alpha));
        // scale only the alpha channel of the shadow color
        int shadowAlpha = Math.round(Color.alpha(shadowColor) * alpha);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, (shadowAlpha << 24) | (shadowColor & 0x00FFFFFF));

        // Only App items carry a drawable that fades with the label.
        if (type == ItemType.App) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }
    }

    public void setX(int x) {
        this.x = x;
        updateAnchorX();
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    //  canvas           坐标系坐标
    // [0, n] -- x (left, right)
    //    |
    //    y (up, down)
    //    n
    public void draw(Canvas canvas, float scale, boolean keepOrigin) {
        // Nothing is drawn for empty text, which covers Refresh items.
        if (!TextUtils.isEmpty(text)) {
            final float tmpX;
            final float tmpY;

            if (keepOrigin) {
                // keepOrigin ignores the stored offset: the gap is 33 for App items and 15 for
                // other types, signed by originX, with no vertical offset and alignment taken from
                // originX.
                tmpX = type == ItemType.App ? (33 * (originX >= 0 ? 1 : -1)) : (15 * (originX >= 0 ? 1 : -1));
                applyOriginAlign();

                tmpY = 0;
            } else {
                tmpX = offsetX;
                tmpY = offsetY;
                applyOffsetAlign();
            }

            if (!isActive()) {
                // Positions are scaled but the metrics term is not; subtracting (bottom+top)/2
                // centers the glyphs on the point, e.g. top -20 and bottom 5 move the baseline
                // down 7.5.
                canvas.drawText(text, (tmpX + x) * scale, (tmpY + y) * scale - (fontMetrics.bottom + fontMetrics.top) / 2, paint);
            } else {
                // Active text is centered at x 0; the paint stays CENTER-aligned until the next
                // draw or apply call, which changes hitTest's branch meanwhile.
                paint.setTextAlign(Align.CENTER);
                StatReporter.report("Star", "mActiveDisplayText x:" + x);
                StatReporter.report("Star", "mActiveDisplayText x:" + x * scale);
                canvas.drawText(activeText, 0, (tmpY + y) * scale - (fontMetrics.bottom + fontMetrics.top) / 2, paint);
            }
        }
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public void setDrawable(TargetDrawable dr) {
        drawable = dr;
    }

    public void setLabel(String label) {
        this.label = label;

        measureLabel();
        measureTextWidth();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Works in unscaled coordinates, unlike draw, which multiplies positions by scale.
     */
    public boolean hitTest(float x, float y) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // First check a box around the point: half-width |offsetX| (15 when zero), half-height
        // |offsetY| (falling back to the half-width). Offset (-15, 0) gives a 15 by 15 half-size
        // box.
        int triggerX = offsetX == 0 ? 15 : Math.abs(offsetX);
        int triggerY = offsetY == 0 ? triggerX : Math.abs(offsetY);
        if (Math.abs(x - this.x) < triggerX && Math.abs(y - this.y) < triggerY) {
            return true;
        }

        final float tx;
        final Align align = paint.getTextAlign();
        // Centered text spans half its width on each side, so doubling the distance lets one
        // comparison with textWidth cover both sides.
        if (align == Align.CENTER) {
            tx = 2 * Math.abs(x - anchorX);
        } else {
            // For right-aligned text the label runs left of the anchor, so the sign is flipped to
            // keep tx positive inside it.
            tx = (x - anchorX) * (align == Align.RIGHT ? -1 : 1);
        }
        final float ty = Math.abs(y - anchorY);
        // Vertical tolerance is the full text height on either side of the anchor, not half.
        return tx > 0 && tx < textWidth && ty < fontMetrics.bottom - fontMetrics.top;
    }

    public int getY() {
        return y;
    }

    /**
     * Refreshes the existing metrics object in place; textWidth stays as measured with the old
     * size.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        paint.getFontMetrics(fontMetrics);
    }

    /**
     * Ignores x entirely; only the distance from the anchor line counts.
     */
    public boolean hitTestVertical(float x, float y) {
        return Math.abs(y - anchorY) < fontMetrics.bottom - fontMetrics.top;
    }

    public void setY(int y) {
        this.y = y;
        updateAnchorY();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getLabel() {
        return label;
    }

    public ItemType getType() {
        return type;
    }

    public float getTextWidth() {
        return textWidth;
    }

    /**
     * top is negative above the baseline, so bottom - top is the full line height.
     */
    public float getTextHeight() {
        return fontMetrics.bottom - fontMetrics.top;
    }

    public Align getTextAlign() {
        return paint.getTextAlign();
    }

    /**
     * Items left of center are right-aligned so their text grows away from the center.
     */
    public void applyOriginAlign() {
        paint.setTextAlign(originX < 0 ? Align.RIGHT : Align.LEFT);
    }

    /**
     * A purely vertical offset centers the text, and a purely horizontal one aligns it by its
     * sign. When both offsets are zero or both are nonzero, alignment falls back to the origin.
     */
    public void applyOffsetAlign() {
        if (offsetX == 0 && offsetY != 0) {
            paint.setTextAlign(Align.CENTER);
        } else if (offsetY == 0 && offsetX != 0) {
            paint.setTextAlign(offsetX < 0 ? Align.RIGHT : Align.LEFT);
        } else {
            applyOriginAlign();
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Goes through the setters so both anchors are recomputed.
     */
    public void resetPosition() {
        setX(originX);
        setY(originY);
    }

    public Intent getIntent() {
        return intent;
    }

    public TargetDrawable getDrawable() {
        return drawable;
    }

    public boolean isActive() {
        return active;
    }

    public int getExtra() {
        return extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
