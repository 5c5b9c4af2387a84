/*
 * Holds one crop rectangle in image pixels and maps it through a copy of the displayed image
 * matrix to a rounded view rectangle, which is used for drawing and hit tests. setup must run
 * before invalidate, draw or getHit, because they read the rectangles it creates. The owning view
 * passes a touch-down point to getHit, then sends each move delta with that hit code to
 * handleMotion. handleMotion changes the image rectangle, keeps it inside the image and recomputes
 * the view rectangle. getCropRect returns the result cut to whole pixels.
 */
package com.baidu.android.keyguard.imagecrop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle over the image: kept in image coordinates, drawn in view coordinates through
 * the image matrix; it can be moved, and grown or shrunk from its edges.
 */
public class CropOverlay {

    /**
     * Each hit code is one bit, so a touch near a corner can combine two edges, e.g. GROW_LEFT |
     * GROW_TOP = 10; getHit only returns MOVE on its own.
     */
    static final int HIT_NONE = 0;
    static final int GROW_LEFT = 2;
    static final int GROW_RIGHT = 4;
    static final int GROW_TOP = 8;
    static final int GROW_BOTTOM = 16;
    static final int MOVE = 32;

    private final View imageView;
    /**
     * The image-to-view mapping; ImageViewTouchBase overwrites it with its display matrix on every
     * update and then calls invalidate so drawRect follows.
     */
    final Matrix matrix = new Matrix();
    private RectF imageRect;
    private RectF cropRect;
    private Rect drawRect;
    private boolean circle;
    private boolean maintainAspectRatio;
    /**
     * The width/height of the crop rectangle at setup, e.g. 200 x 100 gives 2.0; growBy uses it to
     * tie dy to dx.
     */
    private float aspectRatio;
    private boolean focus;
    private final Paint outlinePaint = new Paint();
    private final Paint shadePaint = new Paint();

    public CropOverlay(View imageView) {
        this.imageView = imageView;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setAntiAlias(true);
        // Alpha 0x88 makes a half-transparent black that darkens without hiding the image.
        shadePaint.setColor(0x88000000);
    }

    public void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean circle,
            boolean maintainAspectRatio) {
        matrix.set(imageMatrix);
        this.imageRect = new RectF(imageRect);
        this.cropRect = new RectF(cropRect);
        this.circle = circle;
        this.maintainAspectRatio = maintainAspectRatio;
        aspectRatio = cropRect.width() / cropRect.height();
        invalidate();
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean hasFocus() {
        return focus;
    }

    /** Recomputes the view rectangle after the crop rectangle or the matrix changed. */
    void invalidate() {
        RectF r = new RectF(cropRect);
        // mapRect replaces r with the view-space bounding box of the mapped rectangle.
        matrix.mapRect(r);
        drawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
                Math.round(r.bottom));
    }

    void draw(Canvas canvas) {
        if (focus) {
            // shade the image outside the crop rectangle
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // Four bands: full-width above and below, then left and right only between top and
            // bottom, so no pixel is shaded twice and the crop area stays clear.
            canvas.drawRect(0, 0, w, drawRect.top, shadePaint);
            canvas.drawRect(0, drawRect.bottom, w, h, shadePaint);
            canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shadePaint);
            canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, shadePaint);
        }
        // A focused overlay gets an orange outline, any other a white one.
        outlinePaint.setColor(focus ? 0xFFFF8A00 : Color.WHITE);
        if (circle) {
            canvas.drawOval(new RectF(drawRect), outlinePaint);
        } else {
            canvas.drawRect(drawRect, outlinePaint);
        }
    }

    /** Which edges (or the inside) of the view rectangle lie near the point. */
    int getHit(float x, float y) {
        // vertical and horizontal test whether the point lies in the rectangle's span widened by
        // 20 view pixels, so edges only count near the rectangle.
        final float slop = 20f;
        boolean vertical = y >= drawRect.top - slop && y < drawRect.bottom + slop;
        boolean horizontal = x >= drawRect.left - slop && x < drawRect.right + slop;
        int hit = HIT_NONE;
        // E.g. left 100 and x 110: |100 - 110| = 10 < 20, so GROW_LEFT; a rectangle under 40 px
        // wide can report both left and right.
        if (vertical && Math.abs(drawRect.left - x) < slop) {
            hit |= GROW_LEFT;
        }
        if (vertical && Math.abs(drawRect.right - x) < slop) {
            hit |= GROW_RIGHT;
        }
        if (horizontal && Math.abs(drawRect.top - y) < slop) {
            hit |= GROW_TOP;
        }
        if (horizontal && Math.abs(drawRect.bottom - y) < slop) {
            hit |= GROW_BOTTOM;
        }
        // MOVE only when no edge is near and the point is inside, so a grab close to an edge
        // resizes rather than moves.
        if (hit == HIT_NONE && drawRect.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /** Applies a finger move of (dx, dy) view pixels to the part that getHit returned. */
    void handleMotion(int hit, float dx, float dy) {
        // view pixels to image pixels
        dx *= cropRect.width() / drawRect.width();
        // E.g. a crop 400 image px wide drawn 200 view px wide gives a factor of 2, so a 10 px
        // finger move becomes 20 image px.
        dy *= cropRect.height() / drawRect.height();
        if (hit == MOVE) {
            cropRect.offset(dx, dy);
            // Pushes the moved rectangle back inside the image: 5 px past the left edge gives an
            // offset of +5; the next line does the same for right and bottom, and the size never
            // changes.
            cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
            cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        } else if (hit != HIT_NONE) {
            // Left and top invert the sign so dragging outward grows; since growBy insets both
            // sides, a 10 px right-edge drag widens the rectangle by 20 about its centre.
            growBy(((hit & GROW_LEFT) != 0 ? -dx : (hit & GROW_RIGHT) != 0 ? dx : 0),
                    ((hit & GROW_TOP) != 0 ? -dy : (hit & GROW_BOTTOM) != 0 ? dy : 0));
        }
        // Recomputes drawRect first, then asks the image view to redraw with it.
        invalidate();
        imageView.invalidate();
    }

    /** Grows (or shrinks) the rectangle about its centre, kept inside the image. */
    private void growBy(float dx, float dy) {
        // With the ratio locked, a horizontal change wins and sets the vertical one, e.g. ratio 2
        // and dx 10 give dy 5; only dy is used when dx is 0.
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // A negative inset moves each side outward by dx and dy.
        r.inset(-dx, -dy);
        // A step that would make the rectangle under 25 image px on a side, or bigger than the
        // image, is dropped whole and the rectangle stays as it was.
        if (r.width() < 25f || r.height() < 25f || r.width() > imageRect.width()
                || r.height() > imageRect.height()) {
            return;
        }
        // Shifts the grown rectangle back inside the image, the same way a move is clamped.
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        cropRect.set(r);
    }

    /** The crop rectangle in bitmap pixels. */
    public Rect getCropRect() {
        // The casts truncate toward zero, so 10.9 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
                (int) cropRect.bottom);
    }
}
