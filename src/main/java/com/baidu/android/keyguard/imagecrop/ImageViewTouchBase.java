/*
 * Shows the bitmap through displayMatrix, which is baseMatrix followed by suppMatrix: baseMatrix
 * rotates, scales and centres the bitmap to fit the view, and suppMatrix adds zoom. Every matrix
 * change goes through updateMatrix, which copies the display matrix into each overlay so overlays
 * draw and hit-test in step with the image. Before the view has a width, setRotatableBitmap is
 * deferred to onLayout, which also refits the bitmap on later layouts. On ACTION_DOWN one overlay
 * is picked and focused, and it gets the move deltas until UP or CANCEL.
 */
package com.baidu.android.keyguard.imagecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a RotatableBitmap fitted into the view (base matrix) with an extra zoom (supp matrix),
 * and the crop overlays over it; touches move or resize the overlay they hit.
 */
public class ImageViewTouchBase extends ImageView {

    final Handler handler = new Handler();
    /**
     * Raw list of CropOverlay objects, cast on each read; the activity reads it too.
     */
    final List overlays = new ArrayList();
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Kept so onLayout can refit the same bitmap after a size change.
     */
    private RotatableBitmap bitmapDisplayed;
    /**
     * A deferred setRotatableBitmap call, run once by the next onLayout and then cleared.
     */
    private Runnable onLayoutRunnable;
    /**
     * The overlay being dragged, set only from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private CropOverlay motionOverlay;
    private int motionEdge;
    private float lastX;
    private float lastY;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRotatableBitmap(RotatableBitmap bitmap, boolean resetMatrix) {
        if (getWidth() <= 0) {
            // not laid out yet: onLayout sets it
            onLayoutRunnable = new SetImageRunnable(this, bitmap, resetMatrix);
            return;
        }
        bitmapDisplayed = bitmap;
        setImageBitmap(bitmap.getBitmap());
        // fit the (rotated) bitmap into the view, centred
        baseMatrix.reset();
        // E.g. a 1080 x 1920 view and a 2000 x 1500 rotated bitmap: min(0.54, 1.28) = 0.54 gives
        // 1080 x 810, and the next translate centres it with y offset (1920 - 810) / 2 = 555.
        float scale = Math.min((float) getWidth() / bitmap.getRotatedWidth(),
                (float) getHeight() / bitmap.getRotatedHeight());
        // Each post step applies after the previous one: rotate, then scale, then centre.
        baseMatrix.postConcat(bitmap.getRotationMatrix());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getRotatedWidth() * scale) / 2f,
                (getHeight() - bitmap.getRotatedHeight() * scale) / 2f);
        // false keeps the current zoom, as onLayout does when refitting.
        if (resetMatrix) {
            suppMatrix.reset();
        }
        updateMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayoutRunnable;
        onLayoutRunnable = null;
        if (r != null) {
            r.run();
        } else if (bitmapDisplayed != null) {
            // A later layout refits the same bitmap to the new size but keeps the zoom.
            setRotatableBitmap(bitmapDisplayed, false);
        }
    }

    float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only suppMatrix's x scale, i.e. the zoom on top of the fit; 1 means no zoom.
        return values[Matrix.MSCALE_X];
    }

    void zoomTo(float scale, float centerX, float centerY) {
        // E.g. current zoom 1.5 and target 3 give delta 2, applied about the given point.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        updateMatrix();
    }

    private void updateMatrix() {
        // Base first, then supp, so zoom acts in view coordinates after the fit.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
        for (int i = 0; i < overlays.size(); i++) {
            CropOverlay overlay = (CropOverlay) overlays.get(i);
            overlay.matrix.set(displayMatrix);
            overlay.invalidate();
        }
        // Redraws the view, which redraws the image and every overlay.
        invalidate();
    }

    void addOverlay(CropOverlay overlay) {
        overlays.add(overlay);
        // the overlay follows the image matrix of now, not of when it was set up
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < overlays.size(); i++) {
            ((CropOverlay) overlays.get(i)).draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the overlay touched gets the focus (with several faces the user picks one)
                for (int i = 0; i < overlays.size(); i++) {
                    CropOverlay overlay = (CropOverlay) overlays.get(i);
                    int edge = overlay.getHit(event.getX(), event.getY());
                    // The first overlay hit wins; later hits in the same down event are ignored.
                    if (edge != CropOverlay.HIT_NONE && motionOverlay == null) {
                        motionOverlay = overlay;
                        motionEdge = edge;
                    }
                }
                // Focus changes only when some overlay was hit; a touch outside all of them leaves
                // focus as it was.
                for (int i = 0; motionOverlay != null && i < overlays.size(); i++) {
                    ((CropOverlay) overlays.get(i)).setFocus(overlays.get(i) == motionOverlay);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionOverlay != null) {
                    // Deltas are since the previous event, so the overlay gets each step and not
                    // the total drag.
                    motionOverlay.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionOverlay = null;
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps receiving the moves after the down.
        return true;
    }
}
