/*
 * Draws a horizontal row of half-disc bumps, each 4dp in radius, joined by 6dp straight segments
 * and centred in the view with equal straight lead-in and lead-out lines. Sizes come from the
 * application-wide density, and the straight parts run along y = radius, the flat side of every
 * bump.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalvotro.wenda.WendaApplication;

/**
 * 波浪线
 *
 */
public class WaveLineView extends View {

    private Paint mPaint;
    //弧的半径
    private float mArcRadius;
    private float mIntervalWidth;

    public WaveLineView(Context context) {
        super(context);
        init();
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        mPaint = new Paint();
        mPaint.setColor(0xFFEDEEF0);
        mPaint.setStrokeWidth(1);
        mArcRadius = 4 * WendaApplication.sDensity;
        mIntervalWidth = 6 * WendaApplication.sDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // A height below 4dp is only logged; drawing still happens and the bumps, which reach from
        // y = 0 to y = radius, may be clipped.
        if (height < 4 * WendaApplication.sDensity) {
            Log.e("wave line ", "wave height must more 4dp");
        }
        float arcWidth = mArcRadius * 2;
        // sum is how many bumps fit with a gap after each; at density 2 bumps are 16px and gaps
        // 12px, so a 300px width gives 300 / 28 = 10 bumps.
        int sum = (int) (width / (arcWidth + mIntervalWidth));
        // lineW is the width left after the bumps and the gaps between them, split evenly between
        // lead-in and lead-out; for the 10-bump case it is 300 - 160 - 108 = 32, so each end line
        // is 16px.
        float lineW = width - sum * arcWidth - mIntervalWidth * (sum - 1);
        float lineH = mArcRadius;
        float left = lineW / 2;
        canvas.drawLine(0, lineH, left, lineH, mPaint);
        RectF rectF = new RectF();
        for (int i = 0; i < sum; i++) {
            rectF.set(left, 0, left + arcWidth, arcWidth);
            // Starting at 180 degrees and sweeping 180 traces the upper half from left to right,
            // and with useCenter true and the paint's default fill style each bump is a filled
            // half-disc.
            canvas.drawArc(rectF, 180, 180, true, mPaint);
            left += arcWidth;
            // The gap line is skipped after the last bump so the closing line below starts right
            // at its edge.
            if (i != sum - 1) {
                canvas.drawLine(left, lineH, left + mIntervalWidth, lineH, mPaint);
                left += mIntervalWidth;
            }
        }
        canvas.drawLine(left, lineH, left + lineW / 2, lineH, mPaint);
    }
}
