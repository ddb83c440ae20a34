/*
 * Provides a list footer that switches between a normal view and an error view, both inflated from
 * one layout. setState picks which one is visible, and setErrorOnClickListener lets the caller
 * react to taps on the error view.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvotro.wenda.R;

/**
 * 上拉加载更多{@link ListView} 尾部显示
 *
 */

public class LoadMoreFooterView extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;

    private View mLoadmoreNormal;
    private View mLoadMoreError;


    public LoadMoreFooterView(Context context) {
        super(context);
        init();
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Passing this as root attaches the layout's children to this frame, so the lookups below
        // find them here.
        View view = View.inflate(getContext(), R.layout.list_loadmore_footer, this);
        mLoadMoreError = view.findViewById(R.id.rl_loadmore_error);
        mLoadmoreNormal = view.findViewById(R.id.ll_loadmore_normal);
        setState(STATE_NORMAL);
    }

    /**
     * Any other value changes nothing. Hiding with INVISIBLE keeps both views measured, so the
     * footer height is the same in either state.
     */
    public void setState(int state) {
        if (state == STATE_NORMAL) {
            mLoadmoreNormal.setVisibility(View.VISIBLE);
            mLoadMoreError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            mLoadMoreError.setVisibility(View.VISIBLE);
            mLoadmoreNormal.setVisibility(View.INVISIBLE);
        }
    }

    public void setErrorOnClickListener(OnClickListener error) {
        mLoadMoreError.setOnClickListener(error);
    }

}
