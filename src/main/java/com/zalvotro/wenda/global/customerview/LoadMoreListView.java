/*
 * Provides a ListView that asks a listener for more rows when scrolling stops at the bottom of a
 * list longer than six items. setLoadMoreView adds a hidden footer and installs the scroll
 * listener. onScroll tracks whether the last item is on screen, and onScrollStateChanged calls
 * loadMore once scrolling goes idle there. The caller then ends the cycle with onLoadMoreComplete,
 * onMoreDataFaild or noMoreData; each of these hides the footer and clears mIsLoading.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {

    public static final int DEFAULT_FOOTER = 1;
    private View mFooterView;
    private boolean mIsEnd = false;
    private boolean mIsLoading = false;
    private boolean mCanLoadMore = true;
    private LoadMoreListener mListener;


    /**
     * Only DEFAULT_FOOTER is handled; any other value adds no footer and no scroll listener.
     */
    public void setLoadMoreView(int footer) {
        if (footer == DEFAULT_FOOTER) {
            setLoadMoreView(new LoadMoreFooterView(getContext()));
        }
    }

    public void setLoadMoreView(View view) {
        addFooterView(view);
        mFooterView = view;
        mFooterView.setVisibility(View.GONE);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (mIsEnd) {//已滑到列表底部
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {//滚动停止时加载
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 items, a first visible index of 4 and 6 visible, 4 + 6 == 10,
                // so the end is reached. A total of 6 or fewer never triggers loading.
                if (totalItemCount > 6 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    mIsEnd = true;
                } else {
                    mIsEnd = false;
                }
            }
        });

    }

    private void loadMore() {
        // mIsLoading blocks repeat requests while one is open. The footer shows even without a
        // listener, but mIsLoading is set only when a listener is there to answer.
        if (mCanLoadMore && !mIsLoading) {
            mFooterView.setVisibility(View.VISIBLE);
            if (mListener != null) {
                mIsLoading = true;
                mListener.onLoadMore();
            }
        }
    }

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载失败:隐藏尾部
     */
    public void onMoreDataFaild() {
        mIsLoading = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public void onLoadMoreComplete() {
        mIsLoading = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    public void noMoreData() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        mIsLoading = false;
        // Loading stays off until setCanLoadMore(true) is called.
        mCanLoadMore = false;
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置是否可以加载更多,默认可以.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }
}
