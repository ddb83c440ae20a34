/*
 * Draws a loading animation of four balls on the corners of a square around the view's center. In
 * each 400 ms cycle every ball slides along one edge to the next corner, and the colors rotate so
 * the pattern seems to spin. A ValueAnimator computes positions from the fixed mOld* starting
 * balls, and onDraw paints the current balls and requests the next frame. setVisibility starts or
 * ends the animator, so the view animates only while set visible.
 */
package com.zalvotro.wenda.global.customerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.utils.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Description：自定义loading view
 */

public class LoadingView extends View {

    private static final int DISTANCE = 8;
    private static final int RADIUS = 5;
    private int mMidHeight;
    private int mMidWidth;

    private Paint mPaint;
    private ValueAnimator mAnimator;

    private static final String COLOR_ONE = "#eeb269";
    private static final String COLOR_TWO = "#4dbe9e";
    private static final String COLOR_THREE = "#dc5753";
    private static final String COLOR_FOUR = "#354d59";
    private List<Integer> mColorList;

    private Ball mBallLT, mBallRT, mBallRB, mBallLB;
    private Ball mOldBallLT, mOldBallRT, mOldBallRB, mOldBallLB;

    /**
     * The density is truncated to an int, so 2.0 gives 2 and 1.5 gives 1. At 2, a ball has a
     * radius of 10 px and sits 16 px from the center on each axis.
     */
    private int mScale;//根据屏幕密度设置view大小

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // This runs while mAnimator is still null, so the override only hides the view; the
        // animator starts on a later setVisibility(VISIBLE).
        setVisibility(View.INVISIBLE);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorList = new LinkedList<>();
        mColorList.add(Color.parseColor(COLOR_ONE));
        mColorList.add(Color.parseColor(COLOR_TWO));
        mColorList.add(Color.parseColor(COLOR_THREE));
        mColorList.add(Color.parseColor(COLOR_FOUR));

        mScale = (int) ScreenUtils.getScreenDensity(WendaApplication.getContext());

        mBallLT = new Ball(RADIUS, -DISTANCE, -DISTANCE, mColorList.get(0));
        mBallRT = new Ball(RADIUS, DISTANCE, -DISTANCE, mColorList.get(1));
        mBallRB = new Ball(RADIUS, DISTANCE, DISTANCE, mColorList.get(2));
        mBallLB = new Ball(RADIUS, -DISTANCE, DISTANCE, mColorList.get(3));

        mOldBallLT = new Ball(RADIUS, -DISTANCE, -DISTANCE, mColorList.get(0));
        mOldBallRT = new Ball(RADIUS, DISTANCE, -DISTANCE, mColorList.get(1));
        mOldBallRB = new Ball(RADIUS, DISTANCE, DISTANCE, mColorList.get(2));
        mOldBallLB = new Ball(RADIUS, -DISTANCE, DISTANCE, mColorList.get(3));

        setAnimator();
    }

    //创建一个ValueAnimator对象,设置各移动circle的移动幅度、动画时间
    private void setAnimator() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // value runs from 0 to 1, so the shift runs from 0 to 16 units. Top-left moves x
                // from -8 to 8 (to top-right), top-right moves y to the bottom, bottom-right moves
                // x to the left, and bottom-left moves y up.
                float shiftCenterXY =DISTANCE * value * 2;
                mBallLT.centerX = mOldBallLT.centerX + shiftCenterXY;
                mBallRT.centerY = mOldBallRT.centerY + shiftCenterXY;
                mBallLB.centerY = mOldBallLB.centerY - shiftCenterXY;
                mBallRB.centerX = mOldBallRB.centerX - shiftCenterXY;
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Moving the last color to the front turns [c0,c1,c2,c3] into [c3,c0,c1,c2], so
                // each corner takes the color of the ball that just arrived there. The next update
                // recomputes every moving coordinate from the mOld* balls.
                mColorList.add(0, mColorList.remove(3));
                mBallLT.color = mColorList.get(0);
                mBallRT.color = mColorList.get(1);
                mBallRB.color = mColorList.get(2);
                mBallLB.color = mColorList.get(3);

                mBallLT.centerX = mOldBallLT.centerX;
                mBallRT.centerY = mOldBallRT.centerY;
                mBallLB.centerX = mOldBallLB.centerX;
                mBallRB.centerY = mOldBallRB.centerY;
            }
        });
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(400);//动画周期
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(mBallLT, canvas);
        drawCircle(mBallRT, canvas);
        drawCircle(mBallLB, canvas);
        drawCircle(mBallRB, canvas);
        // Requesting another draw from onDraw keeps frames coming; the update listener itself
        // never invalidates.
        invalidate();//于用户界面调用的无效重绘这个视图,即表明view需要重绘
    }

    public void drawCircle(Ball ball, Canvas canvas) {
        mPaint.setColor(ball.color);
        canvas.drawCircle(ball.centerX * mScale + mMidWidth, ball.centerY * mScale + mMidHeight, mBallLT.radius * mScale, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMidHeight = h / 2;
        mMidWidth = w / 2;
    }

    /**
     * 屏幕 不可见时 必须调用cancel结束动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listeners detaches the balls from the old animator before it is cancelled.
        // The replacement built below is not running; only a later setVisibility(VISIBLE) starts
        // it.
        mAnimator.removeAllUpdateListeners();
        mAnimator.removeAllListeners();
        mAnimator.cancel();
        // A fresh animator with its listeners, for when the view is attached and shown again.
        setAnimator();
    }

    /**
     * 监听View是否在屏幕上可见
     */
    @Override
    public void setVisibility(int visibility) {
        if (mAnimator != null) {
            // The isRunning checks stop repeated VISIBLE calls from restarting a slide midway. end
            // jumps to the final value before stopping.
            if (visibility == View.VISIBLE && !mAnimator.isRunning()) {
                mAnimator.start();
            } else if (visibility != View.VISIBLE && mAnimator.isRunning()) {
                mAnimator.end();
            }
        }
        super.setVisibility(visibility);
    }

    public class Ball {
        @Keep
        public float radius;
        public float centerX;
        public float centerY;
        public int color;

        public Ball(float radius, float centerX, float centerY, int color) {
            this.radius = radius;
            this.centerX = centerX;
            this.centerY = centerY;
            this.color = color;
        }
    }
}
