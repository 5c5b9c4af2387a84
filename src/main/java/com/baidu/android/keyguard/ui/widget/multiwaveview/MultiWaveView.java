/*
 * A lock-screen ring widget in which the finger drags a center progress drawable toward four
 * targets laid out on an ellipse, while waves, guidelines and a highlight are painted in onDraw. A
 * down event inside the progress radius starts a gesture and schedules a long press. Move events
 * clamp the finger to the ellipse, hit-test the targets and drive switchState. Up or cancel ends
 * in onRelease, which reports to the OnWaveActionListener and may start the refresh target
 * spinning. Animations run either through Tweener or through TargetTween objects, chosen once by
 * useTweener. A separate overlay view is added through the WindowManager from onDraw and
 * positioned from layoutParams.
 */
package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.StyleableAttrs;
import com.baidu.android.keyguard.data.IconEntry;
import com.baidu.android.keyguard.async.DeviceFeatures;
import com.baidu.android.keyguard.ui.BatteryStatusMonitor;
import com.baidu.android.keyguard.ui.CometProgressView;
import com.baidu.android.keyguard.ui.StatusListener;
import com.baidu.android.keyguard.ui.widget.HandlerView;
import com.baidu.android.keyguard.ui.widget.RelativeLayoutWrap;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.ShortcutUtils;
import com.baidu.android.keyguard.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

public class MultiWaveView extends View {

    // Wave tween effect
    private ArrayList waveDrawables;
    /**
     * TargetTween wave animations, used only when useTweener is false; cancelTweens stops and
     * clears them.
     */
    private ArrayList waveAnimators;
    /**
     * Tweener wave animations, used only when useTweener is true; animateTargets clears this list
     * before refilling it.
     */
    private ArrayList waveTweens;
    private Tweener rotationTween;
    private TargetTween rotationAnimator;
    ProgressTargetDrawable progressDrawable;
    TargetDrawable activeHighlight;
    /**
     * Tweens started by showTargets and hideTargets. cancelFadeTweens ends them, so their final
     * alpha is applied, before a new show or hide begins.
     */
    private ArrayList fadeTweens;
    boolean animating;
    /**
     * Number of wave copies kept per wave row. It defaults to 3 and can be overridden by a styled
     * attribute.
     */
    private int waveCount;

    CometProgressView cometProgress;
    List shortcuts;
    /**
     * Four targets in the order built by loadTargets: shortcut 0, the refresh target (label 4000),
     * shortcut 1, shortcut 2. layoutTargets puts index 0 right, 1 up, 2 left and 3 down.
     */
    ArrayList targets;
    RotateTargetDrawable refreshDrawable;
    /**
     * One guideline per target, at the same index. layoutTargets and setSearchButtonPosition both
     * index this list by target index.
     */
    private ArrayList guidelines;
    TargetDrawable centerDrawable;
    private int guidelineId;

    private int targetCount;
    private int vibrateDuration;
    private boolean touchActive;
    /**
     * Index of the target under the finger at the end of the last move, or -1 for none. onRelease
     * reads it to decide what the release triggers.
     */
    private int activeTarget;

    private float outerRadiusX;
    private float outerRadiusY;
    private float hitRadius;
    /**
     * Squared and used as the hit radius for the refresh target only. It starts equal to hitRadius
     * and setSearchButtonPosition can change it.
     */
    private float hitRadiusSecondary;
    float centerX;
    float centerY;
    private Vibrator vibrator;
    /**
     * Last state passed to setCurrentState. 0 means released; any other value has been reported
     * through onGrabbed.
     */
    private int currentState;

    private float paddingLeft;
    private float paddingTop;

    boolean charging;
    boolean lowBattery;
    boolean normalState;
    OnWaveActionListener listener;
    private boolean searchMode;
    private boolean disableTouch;

    private TweenEndListener tweenEndListener;
    Runnable refreshRunnable;
    private StatusListener statusListener;
    Context context;
    /**
     * Half the width of the progress drawable. It is the radius within which a down event starts a
     * gesture.
     */
    private float progressRadius;
    BatteryStatusMonitor batteryMonitor;

    private WindowManager windowManager;
    private RelativeLayoutWrap handlerView;
    /**
     * True once handlerView has been added to the window manager; initHandlerView resets it so a
     * re-inflated view is added again.
     */
    private boolean handlerAdded;
    private float cometSize;
    /**
     * Window parameters for the overlay. updateFloatViewPosition writes x and y here, and
     * showHandlerView applies them.
     */
    public WindowManager.LayoutParams layoutParams;
    boolean longPressPending;
    /**
     * While true, target index 1 (the refresh target) is left out of alpha changes and
     * highlighting, and the listener gets onAppTouch instead of onCenterTouch. It is cleared at
     * the end of every up or cancel.
     */
    boolean ringTouched;
    private Runnable longPressRunnable;
    TextedTargetDrawable searchButton;
    /**
     * Fixed at construction. When true, waves, fades and rotation use Tweener; otherwise they use
     * TargetTween, and fade tweens are skipped in favour of setting alpha directly.
     */
    private final boolean useTweener;

    public MultiWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        useTweener = DeviceFeatures.isHoneycombOrAbove();
        targets = new ArrayList();
        guidelines = new ArrayList();
        waveDrawables = new ArrayList();
        fadeTweens = new ArrayList();
        waveTweens = new ArrayList();
        waveAnimators = new ArrayList();

        targetCount = 0;
        waveCount = 3;
        vibrateDuration = 0;
        activeTarget = -1;

        paddingTop = 0.0f;
        paddingLeft = 0.0f;
        outerRadiusX = 0.0f;
        outerRadiusY = 0.0f;
        hitRadius = 0.0f;
        hitRadiusSecondary = 0.0f;

        // Setting default state value
        charging = false;
        lowBattery = false;
        normalState = true;
        this.searchMode = false;
        this.disableTouch = false;
        this.tweenEndListener = new TargetFadeOutListener(this);
        this.refreshRunnable = new IndicatorRefreshTask(this);
        this.statusListener = new BatteryStatusListener(this);
        this.windowManager = null;
        this.handlerView = null;
        this.handlerAdded = false;
        this.layoutParams = new WindowManager.LayoutParams();
        this.longPressPending = false;
        this.ringTouched = false;
        this.longPressRunnable = new FadeInRunnable(this);

        this.context = context;

        Resources res = context.getResources();

        // The indices read from this array below select the radii, paddings, hit radius, vibration
        // length, wave count and drawables. An absent value keeps the default just assigned above.
        TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableAttrs.attrGroupG);

        // A radius left at 0 here is filled in later by setCenter from the view's center point.
        outerRadiusX = a.getDimension(12, outerRadiusX);
        outerRadiusY = a.getDimension(13, outerRadiusY);

        paddingLeft  = a.getDimension(19, paddingLeft);
        paddingTop   = a.getDimension(18, paddingTop);

        // The secondary radius starts equal to the primary one; only setSearchButtonPosition gives
        // it its own value.
        hitRadius = a.getDimension(14, hitRadius);
        hitRadiusSecondary = hitRadius;

        vibrateDuration = a.getInt(15, vibrateDuration);
        waveCount = a.getInt(17, waveCount);

        // Read drawable assets
        progressDrawable = new ProgressTargetDrawable(res, a.getDrawable(5));
        progressDrawable.setLabel(0);
        // Example: a progress drawable 120 wide gives progressRadius 60, so the progress bar
        // radius becomes 39.
        progressRadius = progressDrawable.getWidth()/2f;
        progressDrawable.setProgressBarRadius(progressRadius * 0.65f);
        progressDrawable.setShowProgress(false);

        centerDrawable = new TargetDrawable(res, a.getDrawable(11));
        activeHighlight = new TargetDrawable(res, a.getDrawable(2));
        activeHighlight.setAlpha(0);
        // The search button's text size is 20 density-independent units converted to pixels; the
        // button starts invisible.
        searchButton = new TextedTargetDrawable(res, a.getDrawable(6), 20.0f * LockUtils.getDensity(context));
        searchButton.setAlpha(0);
        // Each of the four wave assets fills one row of waveCount consecutive entries in
        // waveDrawables. With waveCount 3, row 2 occupies indices 6 to 8. addTweenFor and
        // addWaveAnimator rely on this layout.
        int [] waveAssets = { 7, 8, 9, 10 };
        Drawable wave;
        for (int waveAsset: waveAssets) {
            wave = a.getDrawable(waveAsset);
            for (int wave_index = 0; wave_index < waveCount; wave_index++) {
              // A missing asset still gets waveCount null entries, so later rows keep their
              // offsets; every user of the list skips nulls.
              if (wave != null) {
            	  TargetDrawable w_td = new TargetDrawable(res, wave);
                  waveDrawables.add(w_td);
              } else {
              	waveDrawables.add(null);
              }
            }
        }
        TypedValue guidelines = new TypedValue();
        // Guidelines must be loaded before loadTargets, because loadTargets ends in layoutTargets,
        // which reads one guideline per target.
        if (a.getValue(1, guidelines)) {
           loadGuidelines(guidelines.resourceId);
        }

        // loadTargets either throws or leaves exactly four targets, so the following check only
        // guards against an empty list.
        loadTargets(context);
        if (targets == null || targets.size() == 0) {
            throw new IllegalStateException("Must specify at least one target drawable");
        }

        a.recycle();

        // A vibration length of 0 or less, the default, leaves the vibrator null, and vibrate()
        // then does nothing.
        setVibrateEnabled(vibrateDuration > 0);
        initHandlerView(context);
    }

    /**
     * AT_MOST caps the preferred size at the spec size, UNSPECIFIED keeps the preferred size, and
     * EXACTLY uses the spec size. Example: AT_MOST 300 with preferred 350 gives 300.
     */
    private int measureDimension(int measureSpec, int preferred) {
        int result = preferred;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch(MeasureSpec.getMode(measureSpec)) {
        case MeasureSpec.AT_MOST:
        	result = Math.min(specSize, preferred);
        	break;
        case MeasureSpec.UNSPECIFIED:
        	break;
        default:
        	result = specSize;
        	break;
        }
    	return result;
    }

    /**
     * Fills in any radius still 0 from the new center. Center (300, 400) has a hypotenuse of 500,
     * so each outer radius becomes 250. The hit radius defaults to half of target 0's width. Waves
     * and targets are then hidden without animation, and the progress drawable and overlay are
     * moved to the center.
     */
    private void setCenter(float centerX, float centerY) {
        if (this.outerRadiusX == 0) {
        	this.outerRadiusX = (float) Math.sqrt(LockUtils.sumOfSquares(centerX, centerY)) * 0.5f;
        }
        if (this.outerRadiusY == 0) {
        	this.outerRadiusY = (float) Math.sqrt(LockUtils.sumOfSquares(centerX, centerY)) * 0.5f;
        }
        if (this.hitRadius == 0) {
        	this.hitRadius = ((TargetDrawable) targets.get(0)).getWidth() * 0.5f;
            this.hitRadiusSecondary = this.hitRadius;
        }
        hideWaveDrawables();
        hideTargets(false);
    	setCenterPosition(centerX, centerY, false);
    }

    /**
     * The animation flag is not read. Only the progress drawable and the overlay's layoutParams
     * are moved; the overlay window is updated on the next showHandlerView.
     */
    private void setCenterPosition(float centerX, float centerY, boolean isAni) {
        // Set the progress position
        progressDrawable.setX(centerX);
        progressDrawable.setY(centerY);

        // Set the CometProgress's view position
        updateFloatViewPosition((int)centerX, (int)centerY);
    }

    /**
     * Fired from handleMove when the finger first reaches a target; it vibrates even when no
     * listener is set.
     */
    private void dispatchTrigger(int trigger) {
        vibrate();
    	if (this.listener != null) {
            this.listener.onTrigger(this, trigger);
        }
    }

    /**
     * Fired from onRelease with the released target. The animate flag is false only for a release
     * on the refresh target while ringTouched is set.
     */
    private void dispatchGrabbed(int trigger, boolean  animate) {
        vibrate();
    	if (this.listener != null) {
            this.listener.onTargetSelected(this, trigger, animate);
        }
    }

    /**
     * Queues one Tweener per non-null wave copy in the row, each moving from xCor[0],yCor[0] to
     * xCor[1],yCor[1]. The copies start staggered, so together they form a repeating wave along
     * the path.
     */
    private void addTweenFor(int targetIndx, float[] xCor, float[] yCor, Animator.AnimatorListener listener,
            ValueAnimator.AnimatorUpdateListener updateListener, boolean hidden) {
        // When the last argument is true, each wave fades from alpha 1 to 0 along its path; when
        // false it stays fully opaque.
        float[] alphas = { 1.0f, (hidden) ? 0.0f : 1.0f};
        TargetDrawable w_target;
        for (int wave_index = 0; wave_index < waveCount; wave_index++) {
            // Row targetIndx starts at waveCount * targetIndx in waveDrawables. The row here is a
            // direction from animateTargets, not a target index.
            w_target = (TargetDrawable) waveDrawables.get(waveCount * targetIndx + wave_index);
            if (w_target != null) {
                // Copies start 1400 apart: with three copies, delays are 0, 1400 and 2800. Even
                // rows (left and up) use duration 1400 and odd rows (right and down) use 700.
                int delay = wave_index * 1400;
                int duration = targetIndx % 2 == 0 ? 1400 : 700;
                this.waveTweens.add(Tweener.to(w_target, duration,
                		"ease", WaveEase.interpolator,
                		"delay", Integer.valueOf(delay),
                		"x", xCor,
                		"y", yCor,
                		"alpha", alphas,
                		"onUpdate", updateListener,
                		"onComplete", listener));
            }
        }
    }

    /**
     * Same staggering and durations as addTweenFor, but each copy is started immediately as a
     * TargetTween and kept in waveAnimators, so cancelTweens can stop it.
     */
    private void addWaveAnimator(int targetIndx, float[] xCor, float[] yCor, TweenEndListener listener, boolean hidden) {
        float[] alphas = { 1.0f, (hidden) ? 0.0f : 1.0f};
        for (int wave_index = 0; wave_index < this.waveCount; wave_index++) {
            TargetDrawable wave_target = (TargetDrawable)this.waveDrawables.get(this.waveCount * targetIndx + wave_index);
            if (wave_target != null) {
                int delay = wave_index * 1400;
                int duration = targetIndx % 2 == 0 ? 1400 : 700;
                TargetTween tt = new TargetTween(wave_target, new TweenConfig(new TweenValues(alphas[0], xCor[0], yCor[0]), new TweenValues(alphas[1], xCor[1], yCor[1]), duration, 100, delay), listener);
                tt.start();
                this.waveAnimators.add(tt);
            }
        }
    }

    /**
     * A touch counts only if it starts inside the progress radius. Otherwise the gesture stays
     * inactive and any running show or hide fade is jumped to its end.
     */
    private void handleTouchOutside(MotionEvent event) {
        if (!startIfInCenter(event)) {
        	touchActive = false;
        	cancelFadeTweens();
        }
    }

    /**
     * Builds the drawable's bounds from its center and size, then invalidates that rectangle in
     * every View ancestor up the chain. When useTweener is true, each ancestor's matrix is applied
     * to the rectangle first, so transformed parents repaint the right area.
     */
    private void invalidateParents(TargetDrawable target) {
        int parent_width = target.getWidth();
        int parent_height = target.getHeight();
        RectF parent_rect = new RectF(0, 0, parent_width, parent_height);
        parent_rect.offset(target.getX() - parent_width / 2.0f, target.getY() - parent_height / 2.0f);

        View v = this;
        while (v.getParent() != null && v.getParent() instanceof View) {
            v = (View)v.getParent();
            if (this.useTweener) {
                Matrix m = v.getMatrix();
                m.mapRect(parent_rect);
            }
            v.invalidate((int)Math.floor(parent_rect.left), (int) Math.floor(parent_rect.top),
                    (int) Math.ceil(parent_rect.right), (int) Math.ceil(parent_rect.bottom));
        }
    }

    private void setDrawablePosition(TargetDrawable target, float x, float y) {
        target.setX(x);
        target.setY(y);
    }

    /**
     * Starts waves from the rim of the progress ring to the inner edge of a target. With
     * animTarget below 0, all four directions run; otherwise only that row runs. show is passed on
     * as the fade flag.
     */
    private void animateTargets(boolean show, int animTarget) {
        float ring_center_offset = progressDrawable.getWidth()*0.5f;

        // Entries follow the direction rows below, not target order: row 0 (left) uses target 2,
        // row 1 (right) target 0, row 2 (up) target 1, and row 3 (down) target 3.
        float target_half_width_height[] =
        	{
        		((TargetDrawable) targets.get(2)).getWidth() * 0.5f,
        		((TargetDrawable) targets.get(0)).getWidth() * 0.5f,
        		((TargetDrawable) targets.get(1)).getHeight() * 0.5f,
        		((TargetDrawable) targets.get(3)).getHeight() * 0.5f
        	};

    	// TARGET_S: start points of the waves, on the edge of the progress ring
    	// TARGET_E: end points of the waves, on the edge of the matching target
        float[][] TARGET_S =
            	{
            		{ centerX - ring_center_offset, centerY },
            		{ centerX + ring_center_offset, centerY },
            		{ centerX, centerY - ring_center_offset },
            		{ centerX, ring_center_offset + centerY }
            	};
        // Each end point sits on the side of the target that faces the center. Example: center x
        // 240 and a left target at x 40, 80 wide, give an end x of 80.
        float[][] TARGET_E =
        	{
        		{ ((TargetDrawable) targets.get(2)).getX() + target_half_width_height[0], centerY },
        		{ ((TargetDrawable) targets.get(0)).getX() - target_half_width_height[1], centerY },
        		{ centerX, ((TargetDrawable) targets.get(1)).getY() + target_half_width_height[2] },
        		{ centerX, ((TargetDrawable) targets.get(3)).getY() - target_half_width_height[3] }
        	};

        if (this.useTweener) {
        	waveTweens.clear();
            RingUpdateListener ringUpdateListener = new RingUpdateListener(this);
            TargetFadeOutListener fadeOutListener = new TargetFadeOutListener(this);
            // A negative animTarget animates every row. showSearchResult passes 3 to run only the
            // downward row toward target 3.
            if (animTarget < 0) {
                for (int i=0; i<4; i++) {
                	addTweenFor(i,
                			new float[]{ TARGET_S[i][0], TARGET_E[i][0] },
                			new float[]{ TARGET_S[i][1], TARGET_E[i][1] },
                			fadeOutListener, ringUpdateListener, show);
                }
            } else {
            	addTweenFor(animTarget,
            			new float[]{ TARGET_S[animTarget][0], TARGET_E[animTarget][0] },
            			new float[]{ TARGET_S[animTarget][1], TARGET_E[animTarget][1] },
            			fadeOutListener, ringUpdateListener, show);
            }
        } else {
        	waveAnimators.clear();
        	if (animTarget < 0) {
        		for (int i=0; i<4; i++) {
        			addWaveAnimator(i,
        					new float[]{ TARGET_S[i][0], TARGET_E[i][0] },
                			new float[]{ TARGET_S[i][1], TARGET_E[i][1] },
        					tweenEndListener, show);
        		}
        	} else {
        		addWaveAnimator(animTarget,
                	new float[]{ TARGET_S[animTarget][0], TARGET_E[animTarget][0] },
        			new float[]{ TARGET_S[animTarget][1], TARGET_E[animTarget][1] },
        			tweenEndListener, show);
        	}
        }
    }

    private void dispatchRelease(int release) {
    	if (this.listener != null) {
            this.listener.onReleased(this, release);
        }
    }

    /**
     * Centers a comet of size cometSize on the point. Example: cometSize 100 at (240, 600) gives x
     * 190 and y 550 in the top-left anchored window.
     */
    private void updateFloatViewPosition(int xCor, int yCor) {
    	if (isHandlerViewAttached()) {
            layoutParams.x = xCor - (int) (cometSize * 0.5f);
            layoutParams.y = yCor - (int) (cometSize * 0.5f);
            StatReporter.report("MultiWaveView", "updateFloatViewPosition x:" + xCor + "y:" + yCor);
        }
    }

    /**
     * State 4 runs onRelease, which uses activeTarget as last set by handleMove.
     */
    private void handleUpEvent(MotionEvent event) {
        switchState(4, event.getX(), event.getY());
    }

	/**
	 * Only indicator targets get a count update, posted to run on the UI thread after the current
	 * work.
	 */
	void registerIndicator(TargetDrawable indicator) {
    	if (indicator instanceof IndicatorTargetDrawable) {
    		post(new IndicatorCountUpdater(this, indicator));
        }
    }

    /**
     * The active target gets full alpha and its focused state if it defines one; all others drop
     * to 0.2. Target 1 is left untouched while ringTouched is set, and the center drawable is
     * hidden.
     */
    private void updateTargetAlphas(int activeIndex){
    	for (int i = 0; i < targetCount; i++) {
    		TargetDrawable targetIcon = (TargetDrawable)targets.get(i);
    		if (i == activeIndex) {
    			if (i == 1 && ringTouched) {
        		} else {
    				if (targetIcon.hasState(TargetDrawable.STATE_FOCUSED)) {
        				targetIcon.setState(TargetDrawable.STATE_FOCUSED);
        			}
        			targetIcon.setAlpha(1);
        		}
    		} else {
    			if (i == 1 && ringTouched) {
    			} else {
        			targetIcon.setAlpha(0.2f);
        		}
    		}
    	}
    	centerDrawable.setAlpha(0);
    }

    /**
     * Moves are ignored until a down event lands inside the progress radius; until then each move
     * re-tries that start. Once active, every batched historical sample and then the current point
     * is processed in order.
     */
    private void handleMove(MotionEvent event) {
        if (!touchActive) {
        	handleTouchOutside(event);
            return;
        }

        // Leaving the progress radius plus a margin cancels the pending long press and hides the
        // comet progress.
        if (!isInsideHandlerRange(event)) {
        	stopLongPress();
        }

        int activeTgtIndx = -1;
        float rec_centerX, rec_centerY;
        int historySize = event.getHistorySize();
        for (int indx = 0; indx < historySize + 1; indx++) {
            rec_centerX = indx < historySize ? event.getHistoricalX(indx) : event.getX();
            rec_centerY = indx < historySize ? event.getHistoricalY(indx) : event.getY();
            float warp_x_offset = rec_centerX - centerX;
            float warp_y_offset = rec_centerY - centerY;
            float dst = (float) Math.sqrt(LockUtils.sumOfSquares(warp_x_offset, warp_y_offset));
            // Clamp the touch point to the outer ellipse
            float ratioX = dst > this.outerRadiusX ? outerRadiusX / dst : 1.0f;
            // Example: outerRadiusX 200 and a touch 400 to the right of center gives ratioX 0.5,
            // so limitX lands exactly 200 right, on the ring where target 0 sits.
            float limitX = centerX + ratioX * warp_x_offset;
            float ratioY = dst > this.outerRadiusY ? outerRadiusY / dst : 1.0f;
            float limitY = centerY + ratioY * warp_y_offset;

            float hitRadiusSquared = LockUtils.square(hitRadius);

            float min_distance = Float.MAX_VALUE;
            for (int tgt_indx = 0; tgt_indx < this.targetCount; tgt_indx++) {
                TargetDrawable tg = (TargetDrawable) this.targets.get(tgt_indx);
                if (tg.isValid()) {
                    float tg_x_offset, tg_y_offset, tg_hitRadius;
                    // The refresh target is hit-tested with the raw touch point
                    if (tg.getLabel() == 4000) {
                        tg_x_offset = rec_centerX - tg.getX();
                        tg_y_offset = rec_centerY - tg.getY();
                        tg_hitRadius = LockUtils.square(hitRadiusSecondary);
                    } else {
                        tg_x_offset = limitX - tg.getX();
                        tg_y_offset = limitY - tg.getY();
                        tg_hitRadius = hitRadiusSquared;
                    }
                    // Squared distances are compared against squared radii, so no square root is
                    // taken; among targets inside their radius, the closest wins.
                    float bound_distance = LockUtils.sumOfSquares(tg_x_offset, tg_y_offset);
                    if (bound_distance < tg_hitRadius && bound_distance < min_distance) {
                        min_distance = bound_distance;
                        activeTgtIndx = tgt_indx;
                    }
                }
            }
            // activeTarget still holds the previous event's value during this loop, so a sample
            // that misses every target reports release -1 whenever the previous event ended on a
            // target.
            if (activeTarget != activeTgtIndx && activeTgtIndx == -1) {
                dispatchRelease(activeTgtIndx);
            }
            if (activeTgtIndx != -1) {
            	// While ringTouched is set, hitting target 1 changes nothing visually but is still
            	// recorded as the active target.
            	if (activeTgtIndx == 1 && ringTouched) {
            	} else {
                	switchState(3, rec_centerX, rec_centerY);
            		TargetDrawable tg = (TargetDrawable) targets.get(activeTgtIndx);
            		float tg_X = tg.getX();
            		float tg_Y = tg.getY();
                    setDrawablePosition(activeHighlight, tg_X, tg_Y);
                	activeHighlight.setAlpha(1);

            		updateTargetAlphas(activeTgtIndx);
            		progressDrawable.setAlpha(1);
            		searchButton.setAlpha(0);
            	}
            } else {
            	// In search mode, a drag that hits no target moves the search button with the
            	// finger instead of showing all targets.
            	if (!searchMode) {
                	switchState(2, rec_centerX, rec_centerY);
                	for (int i = 0; i < targets.size(); i++) {
                		TargetDrawable targetIcon = (TargetDrawable)targets.get(i);
                		if (i == 1 && ringTouched) {
                			targetIcon.setAlpha(0);
                		} else {
                			targetIcon.setAlpha(1);
                		}
                	}
                	for (TargetDrawable guideline : (ArrayList<TargetDrawable>) guidelines) {
                	    guideline.setAlpha(0.2f);
                	}
                	progressDrawable.setAlpha(1);
                } else {
                	StatReporter.report("MultiWaveView", "mSearchButton x:" + rec_centerX);
                	StatReporter.report("MultiWaveView", "mSearchButton y:" + rec_centerY);
                    setDrawablePosition(searchButton, rec_centerX, rec_centerY);
                }
            }
            // The progress drawable and overlay follow the raw finger point, not the clamped one.
            setCenterPosition(rec_centerX, rec_centerY, false);
        }
        invalidateParents(progressDrawable);
        // Trigger fires only when the final sample lands on a different target than before, so
        // staying on one target vibrates and reports once.
        if (activeTarget != activeTgtIndx && activeTgtIndx != -1) {
            dispatchTrigger(activeTgtIndx);
        }
        activeTarget = activeTgtIndx;
    }

    /**
     * Indicator targets with a positive count stay visible when hideTargets runs.
     */
    private boolean isIndicatorWithCount(TargetDrawable targetDrawable) {
        return targetDrawable instanceof IndicatorTargetDrawable
                && (((IndicatorTargetDrawable) targetDrawable).getCount()) > 0;
    }

    /**
     * Exactly four guideline drawables are required, one per target. Each starts invisible until
     * showTargets raises it to 0.2.
     */
    private void loadGuidelines(int resourceId) {
        Resources res = getContext().getResources();
        final TypedArray guidelines = res.obtainTypedArray(resourceId);
        final int STATE_LEN = guidelines.length();
        if (STATE_LEN != 4)
        {
            throw new IllegalStateException(
                    "Just 4 resources have to be defined for guideline drawables!");
        }
        ArrayList<TargetDrawable> allGuidelines = new ArrayList<TargetDrawable>(STATE_LEN);

        for (int i = 0; i < STATE_LEN; i = i + 1) {
            Drawable drawable = guidelines.getDrawable(i);
            TargetDrawable guideline = new TargetDrawable(res, drawable);
            guideline.setAlpha(0);
            allGuidelines.add(guideline);
        }
        guidelines.recycle();
        MultiWaveView.this.guidelines = allGuidelines;
     }

    /**
     * Needs exactly three slot shortcuts and builds four targets, with the refresh target inserted
     * second. It then fixes targetCount at 4 and positions them. It is also rerun by
     * resetGuidelines.
     */
    private void loadTargets(Context context)
    {
        Resources res = getContext().getResources();
        ArrayList<TargetDrawable> allTargets = new ArrayList<TargetDrawable>();
        shortcuts = ShortcutUtils.getSlotShortcuts(context);
        if (shortcuts == null || shortcuts.size() != 3)
        {
            throw new IllegalStateException(
                    "Just 3 resources have to be defined for target drawables!");
        }
        IconEntry first_icon = (IconEntry) shortcuts.get(0);
        TargetDrawable target = null;
        // Shortcuts at position 1 or 2 become indicator targets, labelled with that position, and
        // get a count update posted.
        if (((first_icon.getPosition() != 1) && (first_icon.getPosition() != 2))) {
        	target = new TargetDrawable(res, first_icon.getIcon());
        } else {
        	target = new IndicatorTargetDrawable(res, first_icon.getIcon());
        	target.setLabel(first_icon.getPosition());
            registerIndicator(target);
        }
        allTargets.add(target);
        // Add refresh button
        target = new RotateTargetDrawable(res, res.getDrawable(R.drawable.ic_lockscreen_refresh));
        // Label 4000 marks the refresh target; handleMove and setSearchButtonPosition find it by
        // this label.
        target.setLabel(4000);
        refreshDrawable = (RotateTargetDrawable) target;
        allTargets.add(target);

        IconEntry second_icon = (IconEntry) shortcuts.get(1);
        if (((second_icon.getPosition() != 1) && (second_icon.getPosition() != 2))) {
        	target = new TargetDrawable(res, second_icon.getIcon());
        } else {
        	target = new IndicatorTargetDrawable(res, second_icon.getIcon());
        	target.setLabel(second_icon.getPosition());
            registerIndicator(target);
        }
        allTargets.add(target);

        IconEntry third_icon = (IconEntry) shortcuts.get(2);
        if (((third_icon.getPosition() != 1) && (third_icon.getPosition() != 2))) {
        	target = new TargetDrawable(res, third_icon.getIcon());
        } else {
        	target = new IndicatorTargetDrawable(res, third_icon.getIcon());
        	target.setLabel(third_icon.getPosition());
            registerIndicator(target);
        }
        allTargets.add(target);
        MultiWaveView.this.targets = allTargets;
        // The count is set explicitly because layoutTargets and the hit loop in handleMove iterate
        // over targetCount rather than the list size.
        targetCount = 4;
        layoutTargets();
    }

    /**
     * Starts a gesture when the touch is within progressRadius of the center. Example: radius 60
     * and a touch offset (30, 40) give 2500 <= 3600, so state 1 is entered, touch becomes active
     * and the long press is scheduled.
     */
    private boolean startIfInCenter(MotionEvent event) {
    	float x = event.getX();
    	float y = event.getY();
        float dst2 = LockUtils.sumOfSquares(x - centerX, y - centerY);
        boolean isInRange = false;
        if (dst2 <= LockUtils.square(progressRadius))
        {
        	switchState(1, x, y);
            touchActive = true;
            startLongPress();
            isInRange = true;
        } else {
        	isInRange = false;
        }
        return isInRange;
    }

    /**
     * Repeated calls with the same state do nothing. A change to a non-zero state vibrates and
     * reports onGrabbed; a change to 0 reports onReleased with -1.
     */
    private void setCurrentState(int state) {
    	if (state != currentState) {
        	if (state != 0) {
                vibrate();
            }
            currentState = state;
            if (this.listener != null) {
                if (currentState != 0) {
                    this.listener.onGrabbed(this, currentState);
                } else {
                    this.listener.onReleased(this, -1);
                }
            }
        }
    }

    /**
     * Hides targets, guidelines and the center drawable. Targets with a positive indicator count
     * and a rotating refresh target keep their alpha. Running fades are ended first, so the new
     * hide starts from their final values.
     */
    public void hideTargets(boolean animate) {
    	if (fadeTweens.size() > 0) {
    	    cancelFadeTweens();
    	}
        animating = animate;

        if (animate) {
        	if (this.useTweener) {
            	HideAnimationListener hideListener = new HideAnimationListener(this);
                RingUpdateListener hideUpdateListener = new RingUpdateListener(this);

                for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
                	target.setState(TargetDrawable.STATE_INACTIVE);
                    if (!isIndicatorWithCount(target)
                    		&& !((target instanceof RotateTargetDrawable) && ((RotateTargetDrawable) target).isRotating())) {
	                    // Animated hide fades to 0 over 300 after a 200 delay, redrawing through
	                    // the ring update listener on each frame.
	                    fadeTweens.add(Tweener.to(target, 300L,
	                                "alpha", Float.valueOf(0), "delay", Integer.valueOf(200),
	                                "onUpdate", hideUpdateListener));
                    }
                }

                for (TargetDrawable target : (ArrayList<TargetDrawable>) guidelines) {
                	target.setState(TargetDrawable.STATE_INACTIVE);
                    fadeTweens.add(Tweener.to(target, 300L, "alpha", Float.valueOf(0),
                    		"delay", Integer.valueOf(200),
                    		"onUpdate", hideUpdateListener));
                }

                // Only the center drawable's tween carries the completion listener, so
                // hideListener runs once for the whole hide.
                fadeTweens.add(Tweener.to(centerDrawable, 300L, "alpha", Float.valueOf(0),
                		"delay", Integer.valueOf(200),
                		"onUpdate", hideUpdateListener,
                		"onComplete", hideListener));
        	} else {
	            // Without Tweener, the animated hide is the same as the immediate one.
	            for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
	                target.setState(TargetDrawable.STATE_INACTIVE);
	                if (!isIndicatorWithCount(target)
                    		&& !((target instanceof RotateTargetDrawable) && ((RotateTargetDrawable) target).isRotating())) {
	                	target.setAlpha(0);
	                }
	            }
	            for (TargetDrawable target : (ArrayList<TargetDrawable>) guidelines) {
	            	target.setAlpha(0);
	            }
	            centerDrawable.setAlpha(0);
        	}
        } else {
            for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
            	target.setState(TargetDrawable.STATE_INACTIVE);
                if (!isIndicatorWithCount(target)
                		&& !((target instanceof RotateTargetDrawable) && ((RotateTargetDrawable) target).isRotating())) {
                	target.setAlpha(0);
                }
            }
            for (TargetDrawable target : (ArrayList<TargetDrawable>) guidelines) {
            	target.setAlpha(0);
            }
            centerDrawable.setAlpha(0);
        }
    }

    private boolean isInsideHandlerRange(MotionEvent event) {

    	//判断手指是否还在指示器运动区域内；
    	float x = event.getX();
    	float y = event.getY();
        float warp_x_offset = x - centerX;
        float warp_y_offset = y - centerY;

        // The margin is a third of the recent-app icon size. Example: radius 60 and a 90 icon give
        // an allowed radius of 90.
        float gap=context.getResources().getDimension(R.dimen.recent_app_icon_size)/3;
        StatReporter.report("MultiWaveView","isInsideHandlerRange"+gap);
        float dst2 = LockUtils.sumOfSquares(warp_x_offset, warp_y_offset);
        if (dst2 <= LockUtils.square(progressRadius + gap)) {
        	return true;
        } else {
        	return false;
        }
    }

    /**
     * Shows all targets at full alpha and guidelines at 0.2, and re-posts each indicator's count
     * update. Unlike hideTargets, it does not spare indicator targets.
     */
    public void showTargets(boolean animate) {
    	if (fadeTweens.size() > 0) {
    	    cancelFadeTweens();
    	}
        animating = animate;

        if (animate) {
        	if (this.useTweener) {
            	ShowAnimationListener showListener = new ShowAnimationListener(this);
                RingUpdateListener pulseListener = new RingUpdateListener(this);

                for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
                	registerIndicator(target);
                    target.setState(TargetDrawable.STATE_INACTIVE);
                    if (!(target instanceof RotateTargetDrawable && ((RotateTargetDrawable) target).isRotating())) {
                    	// The duration and delay are 0, so the Tweener path applies the alphas at
                    	// once while still ending in showListener.
                    	fadeTweens.add(Tweener.to(target, 0L, "alpha", Float.valueOf(1), "delay", Integer
                              .valueOf(0), "onUpdate", pulseListener));
                    }
                }
                for (TargetDrawable target : (ArrayList<TargetDrawable>) guidelines) {
                    fadeTweens.add(Tweener.to(target, 0L, "alpha", Float.valueOf(0.2f), "delay", Integer
                          .valueOf(0), "onUpdate", pulseListener));
                }

                fadeTweens.add(Tweener.to(centerDrawable, 0L, "alpha", Float.valueOf(1), "delay", Integer.valueOf(0),
                        "onUpdate", pulseListener, "onComplete", showListener));
        	} else {
                for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
                	registerIndicator(target);
                    target.setState(TargetDrawable.STATE_INACTIVE);
                    target.setAlpha(1);
                }
                for (TargetDrawable target : (ArrayList<TargetDrawable>) guidelines) {
                	target.setAlpha(0.2f);
                }
                centerDrawable.setAlpha(1);
        	}
        } else {
            for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
            	registerIndicator(target);
                target.setState(TargetDrawable.STATE_INACTIVE);
                target.setAlpha(1);
            }
            for (TargetDrawable target : (ArrayList<TargetDrawable>) guidelines) {
            	target.setAlpha(0.2f);
            }
            centerDrawable.setAlpha(1);
        }
    }

    /**
     * Stops only the wave animations of the active path; fade and rotation animations are left
     * running.
     */
    private void cancelTweens()
    {
    	if (this.useTweener) {
    	    for (Tweener tt : (ArrayList<Tweener>) waveTweens) {
    	    	tt.cancel();
    	    }
    	    waveTweens.clear();
    	} else {
    	    for (TargetTween ta : (ArrayList<TargetTween>) waveAnimators) {
    	    	ta.stop();
    	    }
    	    waveAnimators.clear();
    	}
    }

    /**
     * Fade tweens exist only on the Tweener path. end() jumps each one to its final value instead
     * of leaving alphas partway.
     */
    private void cancelFadeTweens() {
        if (this.useTweener) {
            for (Tweener tween : (ArrayList<Tweener>) fadeTweens) {
                tween.animator.end();
            }
            fadeTweens.clear();
        }
    }

    /**
     * Later draws paint over earlier ones: center, guidelines, waves, targets, then the active
     * highlight on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the background
    	centerDrawable.draw(canvas);

        // Draw the guides
        for (TargetDrawable guideline : (ArrayList<TargetDrawable>) guidelines) {
            if (guideline != null) {
                guideline.draw(canvas);
            }
        }

        // Draw the wave graphics
        for (TargetDrawable wave : (ArrayList<TargetDrawable>) waveDrawables) {
            if (wave != null) {
                wave.draw(canvas);
            }
        }

        // Draw the target drawables
        for (TargetDrawable targetDrawable : (ArrayList<TargetDrawable>) targets) {
            if (targetDrawable != null) {
                targetDrawable.draw(canvas);
            }
        }

        // Draw the active target
        activeHighlight.draw(canvas);

        // Every draw re-adds or updates the overlay window, so its position and visibility follow
        // the latest layoutParams; this also makes it visible again after hideHandlerView.
        showHandlerView();
        // The search button is drawn only outside state 0, that is, during or after a gesture.
        if (!normalState) {
            if (searchButton != null) {
            	searchButton.draw(canvas);
            }
        }
    }

    /**
     * Center x is paddingLeft plus the larger of half the width and outerRadiusX. Center y sits
     * paddingTop plus the smaller of half the height and outerRadiusY above bottom. Example:
     * bounds 0,0,480,800, radii 200 and no padding give (240, 600).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);

        float newCenterX = paddingLeft + Math.max((right - left) * 0.5f, outerRadiusX);
        float newCenterY = bottom - (paddingTop + Math.min((bottom - top) * 0.5f, outerRadiusY));

    	// The small tolerance skips the reset and relayout when a layout pass leaves the center
    	// unchanged.
    	if (Math.abs(newCenterX - centerX) > 0.001f || Math.abs(newCenterY - centerY) > 0.001f) {
        	// setCenter reads the new values from its arguments, so it can run before the fields
        	// are updated.
        	setCenter(newCenterX, newCenterY);
        	centerX = newCenterX;
        	centerY = newCenterY;

            setDrawablePosition(centerDrawable, centerX, centerY);

        	// Repositions every target on the ring, including a refresh target moved by
        	// setSearchButtonPosition.
        	layoutTargets();
    	}
    }

    @Override
    protected int getSuggestedMinimumHeight() {
    	// Minimum size is the center drawable plus half of target 0. Example: center 200 high and
    	// target 80 high give 240.
    	int centerWidth = centerDrawable.getHeight();
    	int targetHeight = 0;
    	if (targetCount > 0) {
    		targetHeight = ((TargetDrawable) targets.get(0)).getHeight();
    	}
    	return centerWidth + targetHeight/2;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
    	int centerWidth = centerDrawable.getWidth();
    	int targetWidth = 0;
    	if (targetCount > 0) {
    		targetWidth = ((TargetDrawable) targets.get(0)).getWidth();
    	}
    	return centerWidth + targetWidth/2;
    }

    /**
     * Each dimension uses measureDimension with the suggested minimum as the preferred size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        int computedWidth = measureDimension(widthMeasureSpec, minimumWidth);
        int computedHeight = measureDimension(heightMeasureSpec, minimumHeight);
        setMeasuredDimension(computedWidth, computedHeight);
    }

    /**
     * Returns true for down, move, up and cancel, so the view keeps receiving the gesture. Other
     * actions go to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StatReporter.report("MultiWaveView", "onTouchEvent begin " + event.getAction());
        boolean handled = false;
        // Skip touch handling if touch is disabled
        if (this.disableTouch) {
        	// While touch is disabled, every event is consumed without any state change or redraw.
        	StatReporter.report("MultiWaveView", "onTouchEvent mDisableTouch" + this.disableTouch);
        	return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// The listener is told about the down before handleTouchOutside decides whether
            	// the gesture starts.
            	if (listener != null) {
            		if (!ringTouched) {
            			listener.onCenterTouch(this, event);
                	} else {
                         listener.onAppTouch(this, event);
                	}
                }
            	handleTouchOutside(event);
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
            	// Move events reach the listener only after a gesture has started, but handleMove
            	// still runs so a start can be retried.
            	if (touchActive) {
                    if (!ringTouched) {
                        listener.onCenterTouch(this, event);
                    } else {
                         listener.onAppTouch(this, event);
                    }
            	}
            	handleMove(event);
                handled = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	if (!ringTouched) {
                    listener.onCenterTouch(this, event);
                } else {
                     listener.onAppTouch(this, event);
                }
            	// Order matters here. The long press is cancelled first. handleMove then hit-tests
            	// the lift-off point, so a release on a target counts; a lift-off starts no new
            	// gesture. handleUpEvent releases using that activeTarget. ringTouched is cleared
            	// only afterwards because the release reads it.
            	endTouch();
            	if (touchActive) {
            		handleMove(event);
            	}
            	handleUpEvent(event);
                ringTouched = false;
                handled = true;
                break;
        }
        invalidate();
        // Every handled event triggers a full redraw.
        return handled ? true : super.onTouchEvent(event);
    }

    private void startLongPress() {
    	StatReporter.report("MultiWaveView", "onTouch startPostDelayed");
    	// The long-press runnable fires after the system long-press timeout unless stopLongPress
    	// removes it first.
    	longPressPending = true;
    	// longPressPending stays true until stopLongPress runs.
    	postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Removes the pending long press and hides and stops the comet progress. It runs when the
     * finger leaves the handler range and at every touch end.
     */
    private void stopLongPress() {
    	StatReporter.report("MultiWaveView", "onTouch removePostDelayed");
    	removeCallbacks(longPressRunnable);
    	longPressPending = false;
   	 cometProgress.clearAnimation();
   	 cometProgress.setVisibility(INVISIBLE);
    }

	/**
	 * Ends long-press tracking and asks the listener to remove its recent-app view.
	 */
	private void endTouch() {
		stopLongPress();
        if (listener != null) {
        	listener.removeRecentAppView();
        }
	}

    /**
     * The refresh task is posted, so it runs after the current event finishes.
     */
    private void scheduleRefresh() {
        post(refreshRunnable);
    }

	/**
	 * State 0 returns to rest and shows the progress ring if charging or low. State 1 starts a
	 * drag with targets shown and all waves running. State 2 is a drag over no target, which stops
	 * waves. State 3 is a drag over a target. State 4 releases through onRelease. Other values are
	 * ignored.
	 */
	void switchState(int state, float stateX, float stateY) {
    	switch (state) {
	    	case 0:
	    		normalState = true;
	    		resetDrawables();
	    		setCenterPosition(stateX, stateY, false);
	    		progressDrawable.setAlpha(1);
	    		progressDrawable.setState(TargetDrawable.STATE_INACTIVE);
	            progressDrawable.setShowProgress(charging || lowBattery);
	    		break;
	    	case 1:
	    		normalState = false;
	            onBeforeReset();
	    		resetDrawables();
	    		// Targets are shown before the waves start, so waves run over visible targets.
	    		showTargets(true);
	    		animateTargets(false, -1);
	    		setCenterPosition(stateX, stateY, false);
	            progressDrawable.setState(TargetDrawable.STATE_ACTIVE);
	            progressDrawable.setShowProgress(false);
	            setCurrentState(1);
	    		break;
	    	case 2:
	    		normalState = false;
	            resetDrawables();
                progressDrawable.setShowProgress(false);
	    		break;
	    	case 3:
	    		normalState = false;
                progressDrawable.setShowProgress(false);
	    		break;
	    	case 4:
	    		normalState = false;
	    		onRelease();
	    		break;
	    	default:
	    		break;
    	}
    }

    /**
     * Clears target states, the highlight and activeTarget, then stops and hides all waves. Fade
     * tweens are left alone.
     */
    private void resetDrawables() {
    	for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
        	target.setState(TargetDrawable.STATE_INACTIVE);
        }
        activeHighlight.setAlpha(0);
        activeTarget = -1;
        // Stop animation.
        cancelTweens();
        hideWaveDrawables();
    }

    private void onBeforeReset() {

    }

    /**
     * Null wave placeholders are skipped, so rows without an asset cause no error.
     */
    private void hideWaveDrawables() {
        for (TargetDrawable wave : (ArrayList<TargetDrawable>) waveDrawables) {
            if (wave != null) {
            	wave.setAlpha(0);
            }
        }
    }

    /**
     * A release on a target reports it through dispatchGrabbed. A release on target 1 additionally
     * resets to state 0 and starts a full-turn spin of the refresh drawable. A release on no
     * target after an active drag shows the search result. Every path ends by hiding targets,
     * deactivating touch and reporting state 0.
     */
    private void onRelease() {
        int tar_active_indx = this.activeTarget;
        if (tar_active_indx != -1) {
            ((TargetDrawable) targets.get(tar_active_indx)).setState(TargetDrawable.STATE_ACTIVE);
            // activeTarget still holds the index, so the same value as tar_active_indx is
            // dispatched.
            if (this.ringTouched && tar_active_indx == 1) {
                dispatchGrabbed(activeTarget, false);
            } else {
                dispatchGrabbed(activeTarget, true);
            }

            if (tar_active_indx == 1) {
                if (this.useTweener) {
                    RingUpdateListener rotateUpdateListener = new RingUpdateListener(this);
        			switchState(0, centerX, centerY);
        			// Respond only once even if there are extra clicks during the rotation.
                    if (!ringTouched && !refreshDrawable.isRotating()) {
                    	refreshDrawable.setRotating(true);
                        RotateCompleteListener rotateEndListener = new RotateCompleteListener(this);
                        rotationTween = Tweener.to(refreshDrawable, 1000L,
		                        "ease", RotateEase.interpolator,
		                        "delay", Integer.valueOf(0),
		                        "repeatCount", Integer.valueOf(-1),
		                        "alpha", Float.valueOf(1.0f) ,
		                        "degree", Float.valueOf(-360.f),
		                        "onUpdate", rotateUpdateListener,
		                        "onComplete",rotateEndListener);
                    }
                } else {
                	switchState(0, centerX, centerY);
        			// Respond only once even if there are extra clicks during the rotation.
                    if (!ringTouched && !refreshDrawable.isRotating()) {
                    	refreshDrawable.setRotating(true);
    					RotateCompleteListener animatorListener = new RotateCompleteListener(this);
	                    // The non-Tweener spin keeps the drawable at its current position and
	                    // alpha 1 while turning it to -360 degrees over 1000.
	                    rotationAnimator = new TargetTween(refreshDrawable, new TweenConfig(null, new TweenValues(1.0f, refreshDrawable.getX(), refreshDrawable.getY(), -360.0f), 1000, 100, -1, 0L), animatorListener);
    					rotationAnimator.start();
                    }
                }
                // Setting all targets opaque, followed by hideTargets, leaves the rotating refresh
                // target visible.
                for (TargetDrawable target : (ArrayList<TargetDrawable>) targets) {
                	target.setAlpha(1);
                }
            }
        } else {
            if (this.useTweener) {
                // showSearchResult runs only if the drag was still active, so a release after a
                // cancelled start does not show it.
                if (touchActive) showSearchResult();
                switchState(0, centerX, centerY);
            } else {
                if (touchActive) showSearchResult();
                switchState(0, centerX, centerY);
            }
        }
        hideTargets(true);
        touchActive = false;
        setCurrentState(0);
    }

	/**
	 * Places target i at angle -2*PI*i/targetCount on the ellipse. With four targets, index 0 goes
	 * right, 1 up, 2 left and 3 down. Each guideline goes between the center and its target.
	 */
	private void layoutTargets() {
    	TargetDrawable targetDrawable, guideline;
        for (int indx = 0; indx < targetCount; indx++) {
        	targetDrawable = (TargetDrawable) targets.get(indx);
        	// Example: radius 200 around (240, 600). Index 1 has rads -PI/2, giving (240, 400);
        	// index 2 gives (40, 600).
        	double rads = -2 * Math.PI * indx / targetCount; // 0 = right, 1 = up

        	float xCor = (float) Math.cos(rads) * outerRadiusX;
        	float yCor = (float) Math.sin(rads) * outerRadiusY;
        	setDrawablePosition(targetDrawable, centerX + xCor, centerY + yCor);
        	guideline = (TargetDrawable) guidelines.get(indx);

        	// Place the guideline between the center and the target
        	if (Math.abs(xCor) > 0.001f && Math.abs(yCor) < 0.001f) {
	        	// The guideline is pulled inward by half the target width plus half its own width.
	        	// Example: xCor 200, target 80 and guideline 40 put it at centerX + 140, touching
	        	// the target's inner edge.
	        	float absX = Math.abs(xCor);
	        	setDrawablePosition(guideline, centerX + xCor
	        			- (targetDrawable.getWidth() + guideline.getWidth()) * xCor / (absX * 2.0f),
						targetDrawable.getY());
        	} else if (Math.abs(xCor) < 0.001f && Math.abs(yCor) > 0.001f) {
	        	float absY = Math.abs(yCor);
	        	setDrawablePosition(guideline, targetDrawable.getX(), centerY + yCor
					- (targetDrawable.getHeight() + guideline.getHeight()) * yCor / (absY * 2.0f));
				}
        }
    }

	public void setListener(OnWaveActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Inflates the overlay, links the progress drawable and label text to its handler icon, and
	 * prepares a non-focusable, non-touchable application window anchored top-left. Nothing is
	 * added until showHandlerView runs.
	 */
	public void initHandlerView(Context context) {
		 this.handlerView = (RelativeLayoutWrap) LayoutInflater.from(context).inflate(R.layout.handler, null);
		    HandlerView handlerIcon = (HandlerView) handlerView.findViewById(R.id.minIcon);
	        TextView handlerText=(TextView) handlerView.findViewById(R.id.handler_text);
	        handlerIcon.setProgressTarget(progressDrawable,handlerText);
	        cometProgress = (CometProgressView) handlerView
	                .findViewById(R.id.cometprogressview);
	        cometSize = context.getResources().
	                getDimension(R.dimen.comet_progress_width);
	        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
	        layoutParams.format = PixelFormat.RGBA_8888;
	        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
	        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
	        handlerView.setOnTouchListener(new WindowTouchListener(this));
	        handlerAdded = false;
	}

	/**
	 * Re-inflates if destroyHandlerView cleared the view, adds it once, then makes it visible and
	 * pushes the current layoutParams. It is called from every onDraw.
	 */
	private void showHandlerView() {
		if (!isHandlerViewAttached()) {
			initHandlerView(context);
		}
		if (!handlerAdded) {
			windowManager.addView(handlerView, layoutParams);
			handlerAdded = true;
		}
		handlerView.setVisibility(View.VISIBLE);
		handlerView.invalidate();
		windowManager.updateViewLayout(handlerView, layoutParams);
	}

	/**
	 * Registration also copies the current charging state, which switchState(0) uses to decide
	 * whether the progress bar is shown.
	 */
	public void setBatteryMonitor(BatteryStatusMonitor batteryStatusMonitor) {
		this.batteryMonitor = batteryStatusMonitor;
		this.registerBatteryMonitor();
	}

	public void unregisterStatusListener() {
		if(null != this.batteryMonitor){
			batteryMonitor.removeListener(statusListener);
		}
	}

	public void registerBatteryMonitor() {
		if(null != this.batteryMonitor){
			batteryMonitor.addListener(this.statusListener);
			this.charging = this.batteryMonitor.isCharging();
		}
	}

	/**
	 * Moves the refresh target above the given point by viewHeight and replaces its guideline with
	 * an empty drawable. A positive height also sets the refresh hit radius to half of it.
	 * Example: y 700 and height 120 place it at y 580 with hit radius 60.
	 */
	public void setSearchButtonPosition(float x, float y, float viewHeight)
	{
		TargetDrawable search_target = null;
		for (int i = 0; i < this.targetCount; i++) {
			TargetDrawable target = (TargetDrawable) this.targets.get(i);
			if (4000 == target.getLabel()) {
				// The guideline is replaced at the same index, which keeps the lists
				// index-aligned.
				guidelines.remove(i);
				guidelines.add(i, new TargetDrawable(getResources(), null));
				search_target = target;
				break;
				}
		}
		if (search_target != null) {
			if (viewHeight > 0) {
				this.hitRadiusSecondary = 0.5f*viewHeight;
			}
		    setDrawablePosition(search_target, x, y - viewHeight);
		}
	}

	public final void stopRotationPublic(){
		stopRotation();
	}

	/**
	 * Posts the refresh task, shows the progress bar if charging or low, and restarts only the
	 * downward wave row, which fades as it travels.
	 */
	public void showSearchResult(){
		scheduleRefresh();
        progressDrawable.setShowProgress(charging || lowBattery);
		cancelTweens();
        animateTargets(true, 3);
	}

	/**
	 * enabled true dims the progress drawable to 0.2 and hides targets. false hides the progress
	 * drawable and highlight and reapplies target alphas for the current activeTarget.
	 */
	public void setEnabledState(boolean enabled, boolean animate) {
		if(enabled)
			{
				progressDrawable.setAlpha(0.2f);
				hideTargets(animate);
			}else{
				progressDrawable.setAlpha(0);
				activeHighlight.setAlpha(0);
				updateTargetAlphas(activeTarget);
			}
		invalidate();
	}

	public void setDisableTouch(boolean disable) {
		this.disableTouch = disable;
	}

	/**
	 * Clearing the rotating flag lets the next release on the refresh target start a new spin, and
	 * lets hideTargets fade it again.
	 */
	final void stopRotation(){
		if(useTweener){
	        if (rotationTween != null) {
	            rotationTween.cancel();
	            rotationTween = null;
	        }
		}else{
			if(rotationAnimator!=null){
				rotationAnimator.stop();
				rotationAnimator = null;
			}
		}
        refreshDrawable.setRotating(false);
	}

    /**
     * Reports release -1 and state 0 only if a gesture left the rest state, then resets visuals
     * without animation and ends long-press tracking.
     */
    public void onTouchFinished(){
    	if (!normalState) {
            if (this.activeTarget != -1) {
                dispatchRelease(-1);
            }
            setCurrentState(0);
    	}
        this.activeHighlight.setAlpha(0);
    	reset(false);
    	endTouch();
    }

    /**
     * Invalidates the progress drawable's area in all ancestors as well as this view, so parents
     * that transform it also repaint.
     */
    void refresh() {
        invalidateParents(this.progressDrawable);
        invalidate();
    }

    /**
     * Rebuilds targets only when guidelineId is non-zero, then clears it and hides targets at
     * once; animating is cleared either way.
     */
    void resetGuidelines() {
        if (guidelineId != 0) {
            loadTargets(this.context);
            guidelineId = 0;
            hideTargets(false);
        }
        animating = false;
    }

	/**
	 * Only sets visibility; the next onDraw calls showHandlerView, which makes the overlay visible
	 * again.
	 */
	public final void hideHandlerView(Context context){
		 StatReporter.report("MultiWaveView", "removeHandlerView");
		 if (isHandlerViewAttached()) {
			 handlerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops waves and fades, hides targets and the search button, and returns the progress
	 * drawable to an inactive, opaque state at the current center. The Tweener path also calls
	 * Tweener.reset().
	 */
	public void reset(boolean animate) {
        cancelTweens();
        onBeforeReset();
        cancelFadeTweens();
        hideWaveDrawables();
		hideTargets(animate);
		searchButton.setAlpha(0);
		setCenterPosition(this.centerX, this.centerY, false);
        progressDrawable.setState(TargetDrawable.STATE_INACTIVE);
        progressDrawable.setAlpha(1);

        if (this.useTweener) {
        	Tweener.reset();
        }
        invalidate();
	}

	/**
	 * Makes the search button fully opaque; it is only drawn outside state 0.
	 */
	public void setSearchText(String searchText) {
		searchButton.setAlpha(1);
		searchButton.setText(searchText);
	}

	/**
	 * The vibrator is fetched once when enabled and dropped when disabled; vibrate() checks it for
	 * null.
	 */
	public void setVibrateEnabled(boolean enabled) {
        if (enabled && this.vibrator == null) {
        	this.vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        } else if (!enabled) {
        	this.vibrator = null;
        }
    }

	 public void vibrate() {
	     if (this.vibrator != null)
	     {
	         // Vibrates for vibrateDuration, the length read from the styled attributes.
	         this.vibrator.vibrate(vibrateDuration);
	     }
	 }

	 /**
	  * True whenever both the window manager and the view exist, whether or not the view has been
	  * added yet.
	  */
	 private boolean isHandlerViewAttached(){
		return windowManager !=null
			&& handlerView != null;
	}

	/**
	 * After removal both references are null, so the next showHandlerView re-inflates the overlay
	 * and adds it again.
	 */
	public final void destroyHandlerView(Context context){
		StatReporter.report("MultiWaveView", "destroyHandlerView");
		if (isHandlerViewAttached()) {
			windowManager.removeView(handlerView);
			handlerView = null;
			windowManager = null;
		}
	}

	/**
	 * Puts the progress drawable into its active, opaque state without changing targets or waves.
	 */
	public void activateSearch() {
        onBeforeReset();
	    progressDrawable.setState(TargetDrawable.STATE_ACTIVE);
	    progressDrawable.setAlpha(1);
	}

	/**
	 * Read by handleMove: while set, a drag over no target moves the search button instead of
	 * showing all targets.
	 */
	public void setSearchMode(boolean searchMode){
		this.searchMode = searchMode;
	}

	/**
	 * Returns 0 when no search button exists.
	 */
	public int getSearchButtonHeight() {
		return searchButton != null ? searchButton.getHeight() : 0;
	}

	public void hideSearchButton() {
		searchButton.setAlpha(0);
	}

	/**
	 * Returns the three slot shortcuts loaded by loadTargets, in slot order.
	 */
	public List getShortcuts() {
		return shortcuts;
	}

	public int getTargetCount() {
		return targetCount;
	}
}
