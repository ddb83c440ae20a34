/*
 * Narrows when the support-library swipe-to-refresh container takes a touch gesture from its
 * children: the parent's own decision must agree, and a move event must first show motion that is
 * not close to vertical. The flag is set only on a move and cleared only on up or cancel.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private boolean shouldIntercept = false;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // A down leaves the flag as the previous up or cancel left it.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
                shouldIntercept = false;
                break;
            case MotionEvent.ACTION_UP:
                shouldIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The comparison is against the oldest sample batched inside this same move event,
                // not the down point; with dx = 2 and dy = 6 the ratio 3 is under 4, so the flag
                // is set, while a purely vertical move (dx = 0) never sets it.
                if (ev.getHistorySize() > 0) {
                    float firstX = ev.getHistoricalX(0, 0);
                    float firstY = ev.getHistoricalY(0, 0);
                    float xDistance = Math.abs(ev.getX() - firstX);
                    float yDistance = Math.abs(ev.getY() - firstY);
                    if (xDistance != 0 && Math.abs(yDistance / xDistance) < 4) {
                        shouldIntercept = true;
                    }
                }
                break;
            default:
                break;

        }
        // Once set, the flag stays on until ACTION_UP or ACTION_CANCEL. The parent sees every event,
        // the down included, and still has the last say on intercepting.
        return super.onInterceptTouchEvent(ev) && shouldIntercept;
    }

}
