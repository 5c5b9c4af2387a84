/*
 * Drags the activity's slideControlView up with the finger and unlocks it when released far
 * enough. The first MOVE records the raw start point, and each MOVE updates deltaY and deltaX. An
 * upward drag moves the view by setY on Honeycomb and above, or by offsetTopAndBottom below it; a
 * downward drag pins the view at 0. On UP or CANCEL, the start point resets to -1, and a long
 * enough upward drag starts the unlock animation; otherwise a view left above 0 bounces back. The
 * start point, deltas and lastDeltaY are activity fields that persist across events.
 */
package com.baidu.android.keyguard.slide;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.utils.StatReporter;

/**
 * 主界面的触点监听
 *
 */
class KeyguardSlideTouchListener implements View.OnTouchListener
{
    final KeyguardSlideActivity activity;
    KeyguardSlideTouchListener(KeyguardSlideActivity instance) {
        activity = instance;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.i("KeyguardSlideActivity","mSlideMainView onTouch " + event.getAction());
        boolean stop = false;
        switch (event.getAction()) {
        // Consuming DOWN keeps the rest of the gesture coming to this view.
        case MotionEvent.ACTION_DOWN:        
            stop = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:  {
            // -1 marks no drag in progress; the next MOVE takes its position as the new start.
            activity.slideStartY = -1;
            activity.slideStartX = -1;
            // Example for the release check below: with screenHeight 1920 the bound is -480. A
            // release at deltaY -600 unlocks, and animateSlideUnlock gets 1920 + 600 = 2520; a
            // release at -400 takes the snap-back path.
            StatReporter.report("KeyguardSlideActivity","onTouch mDeltaY:" + activity.deltaY);
            
            //大于屏幕的1/4则放开锁
            if(activity.deltaY < -KeyguardCache.screenHeight/4)
            {
                //播放解锁动画
                activity.animateSlideUnlock(KeyguardCache.screenHeight + (- activity.deltaY));
                stop=true;
                return stop;
            }
            //返回恢复原状态的动画
            boolean moveUp = false;
            // From Honeycomb on, the view is moved by setY, before that by offsetting its top. Either way, a
            // view left above 0 is put back at 0 and the bounce is flagged.
            if(activity.honeycombOrAbove)
            {
                StatReporter.report("KeyguardSlideActivity","onTouch getY():" + activity.slideControlView.getY());
                //返回恢复原状态的动画
                if (activity.slideControlView.getY() < 0)
                {
                    activity.slideControlView.setY(0);
                    moveUp = true;
                }
            }
            else
            {
                Log.i("KeyguardSlideActivity","onTouch mSlideMainView.getScrollY():"
                     + activity.slideV.getScrollY());
                //返回恢复原状态的动画
                if (0 > activity.slideControlView.getTop())
                {
                    // offsetTopAndBottom moves by a delta, so minus the current top brings it to
                    // exactly 0. Invalidating the decor view redraws the move.
                    activity.slideControlView.offsetTopAndBottom(
                            -activity.slideControlView.getTop());
                    moveUp = true;
                    ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
                    parent.invalidate();
                }
            }
            if (moveUp)
            {
                // The bounce plays from deltaY, where the finger left the view, to 0 over 1000 ms.
                // clearAnimation drops any animation still running.
                TranslateAnimation animation = new TranslateAnimation(
                        0.0f, 0.0f, activity.deltaY, 0.0f);
                animation.setDuration(1000);
                animation.setInterpolator(new BounceInterpolator());
                activity.slideControlView.clearAnimation();
                activity.slideControlView.startAnimation(animation);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {       
            //拖动屏幕控制Y坐标
            Log.i("KeyguardSlideActivity","onTouch mDownPosY:" + activity.slideStartY);
            //首次移动时记录起点
            if(activity.slideStartY == -1)
                activity.slideStartY = event.getRawY();
            if(activity.slideStartX == -1)
                activity.slideStartX = event.getRawX();
            // The previous delta is kept so the pre-Honeycomb branch can skip moves of 1 px or
            // less.
            activity.lastDeltaY = activity.deltaY;
            activity.deltaY = event.getRawY() - activity.slideStartY;
            //计算X坐标的变化偏移
            activity.deltaX = event.getRawX() - activity.slideStartX;
            
            // Only rightward drift beyond 10 px is passed to slideV; leftward drift makes deltaX
            // negative and is not forwarded.
            if(activity.deltaX > 10 )
            {
                //如果X轴有偏移，把右滑的消息传递给列表
                activity.slideV.onTouchEvent(event);
            }

            StatReporter.report("KeyguardSlideActivity","onTouch mDeltaY:" + activity.deltaY);
            StatReporter.report("KeyguardSlideActivity","onTouch mDeltaX:" + activity.deltaX);
            if (activity.deltaY < 0)
            {
                //如果小于0，表示上滑，主界面跟随上移
                if(activity.honeycombOrAbove)
                {
                    activity.slideControlView.setY(activity.deltaY);
                } 
                else
                {
                    if (Math.abs(activity.deltaY - activity.lastDeltaY) > 1)
                    {
                        // Example: with top at -30 and deltaY -50, the offset is -20 and the top
                        // lands at -50.
                        int top = (int)activity.deltaY
                                - activity.slideControlView.getTop();
                        activity.slideControlView.offsetTopAndBottom(top);
                        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
                        parent.invalidate();
                      }
                  
                }

                stop = true;
            } 
            else
            {
                //如果大于等于0，表示下滑，把主界面恢复到原位
                if(activity.honeycombOrAbove)
                {
                    if(activity.slideControlView.getY() < 0)
                    {
                        activity.slideControlView.setY(0);
                    }
                }
                else
                {
                    if (0 > activity.slideControlView.getTop())
                    {
                        activity.slideControlView.offsetTopAndBottom(
                                -activity.slideControlView.getTop());
                        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
                        parent.invalidate();
                    }
                }
                  stop = true;
            }
            break;
        }
        }
        // Each MOVE and DOWN returns true. An UP or CANCEL that does not unlock returns false, as
        // does any other action.
        return  stop ;
    }
}
