/*
 * Puts a pull-to-refresh list, an empty view and an error view inside the loading frame, and
 * drives them through the BaseListContractView callbacks. Subclasses fetch pages in childPull and
 * childPush and report back through showData, noMoreData, loadMoreFaild, showErrorPage or
 * showNodata. showData, showErrorPage and showNodata stop both the pull spinner and the load-more
 * footer. Rows pile up in one list that the adapter wraps: a refresh clears it and later pages
 * append to it.
 */
package com.zalvotro.wenda.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Titled pull-to-refresh list screen: a pull calls childPull, the end of the list childPush; the
 * first page is pulled at creation, after onCreateInit.
 */
public abstract class BaseListActivity<T> extends BaseLoadingActivity implements BaseListContractView<T> {

    protected TextView mTVTitle;
    protected LoadMoreListView mListView;
    protected PtrFrameLayout mPtrView;
    protected TextView mTVNodataDesc;
    protected ImageView mIVNodataImg;
    protected BaseListAdapter<T> mAdapter;
    private View mNodataView;
    private View mErrorView;
    /**
     * The adapter is built on this very list, so clearing or appending here and then notifying
     * updates the rows without a new adapter.
     */
    private List<T> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseLoadingActivity.setContentView, so this layout sits in the container
        // under the title bar.
        setContentView(R.layout.fragment_base_list);
        setBackIconVisible(true);
        mTVTitle = (TextView) findViewById(R.id.tv_base_title);
        mPtrView = (PtrFrameLayout) findViewById(R.id.ptr_base_list);
        mListView = (LoadMoreListView) findViewById(R.id.lv_base_list);
        mNodataView = findViewById(R.id.ll_base_nodata);
        mTVNodataDesc = (TextView) findViewById(R.id.tv_base_nodata);
        mIVNodataImg = (ImageView) findViewById(R.id.iv_base_nodata);
        mErrorView = findViewById(R.id.tv_base_error);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childPull();
            }
        });
        mPtrView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                childPull();
            }
        });
        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                childPush();
            }
        });
        // onCreateInit runs before the first childPull, so subclasses can build the presenter and
        // any state that pull needs.
        onCreateInit();
        childPull();
    }

    protected abstract void onCreateInit();

    protected abstract void childPull();

    protected abstract void childPush();

    /**
     * Called only on the first showData; the adapter it returns must wrap the list passed in, or
     * later appends will not show.
     */
    protected abstract BaseListAdapter childCreateAdapte(List<T> list);

    @Override
    public void showData(List<T> list, boolean refresh) {
        // A refresh empties the rows and turns load-more back on, since noMoreData may have
        // switched it off in an earlier pass.
        if (refresh) {
            mDatas.clear();
            mListView.setCanLoadMore(true);
        }
        mDatas.addAll(list);
        // Example: a first page of 20 builds the adapter over 20 rows; a second page of 20 grows
        // the same list to 40 and only notifies.
        if (mAdapter == null) {
            mAdapter = childCreateAdapte(mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mNodataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        finishLoad();
    }

    @Override
    public void finishLoad() {
        mPtrView.refreshComplete();
        mListView.onLoadMoreComplete();
    }

    @Override
    public void noMoreData() {
        mListView.noMoreData();
    }

    @Override
    public void loadMoreFaild() {
        mListView.onMoreDataFaild();
    }

    @Override
    public void showErrorPage() {
        // Rows already shown stay under the error view; tapping that view calls childPull again.
        finishLoad();
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNodata() {
        finishLoad();
        // The adapter is still null here if no data has arrived yet, hence the check.
        mDatas.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mErrorView.setVisibility(View.GONE);
        mNodataView.setVisibility(View.VISIBLE);
    }
}
