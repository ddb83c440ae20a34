// Stands in for Android-PullToRefresh's PullToRefreshBase: a header and footer around the wrapped
// view; a pull down at the top (or setRefreshing) starts a refresh, a pull up at the end starts a
// load in Mode.BOTH, and onRefreshComplete ends either.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Only BOTH exists here, and a null mode counts as pull down only. The library's Mode also
         * has values such as PULL_FROM_START and PULL_FROM_END.
         */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final TextView mFooter;
    private final T mRefreshableView;
    private final float mPullDistance;
    private Mode mMode;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = 60 * context.getResources().getDisplayMetrics().density;
        mHeader = makeIndicator(context, "正在刷新...");
        mFooter = makeIndicator(context, "正在加载...");
        mRefreshableView = createRefreshableView(context);
        addView(mHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView makeIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    protected T getRefreshableView() {
        return mRefreshableView;
    }

    /** Without Mode.BOTH only the pull down refreshes. */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void setRefreshing() {
        startRefresh(false);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    protected void startRefresh(boolean fromEnd) {
        if (mRefreshing || (fromEnd && mMode != Mode.BOTH)) {
            return;
        }
        mRefreshing = true;
        (fromEnd ? mFooter : mHeader).setVisibility(VISIBLE);
        if (mListener != null) {
            if (fromEnd) {
                mListener.onPullUpToRefresh(this);
            } else {
                mListener.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            float dy = event.getY() - mDownY;
            if (dy > mPullDistance && isReadyForPullStart()) {
                startRefresh(false);
            } else if (dy < -mPullDistance && isReadyForPullEnd()) {
                startRefresh(true);
            }
        }
        // This never intercepts, so the wrapped view keeps every event. The header only appears
        // once the pull passes 60 dp, whereas the library takes over the gesture and drags its
        // header with the finger.
        return false;
    }
}
