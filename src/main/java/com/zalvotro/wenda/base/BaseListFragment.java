package com.zalvotro.wenda.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.data.MemoryCache;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh list page. A pull calls childOnfreshBegin; the page loads the first time it is
 * shown (at creation unless mInitRefresh is cleared, else when it becomes visible) and again when
 * MemoryCache marks it for reload.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements BaseListContractView<T> {

    public String mScreenName = "";
    protected LoadMoreListView mListView;
    protected PtrFrameLayout mPtrView;
    protected TextView mTVNodataDesc;
    protected ImageView mIVNodataImg;
    /**
     * Built by childCreateAdapte when data arrives and no adapter is set; null makes the next data
     * build a new one.
     */
    protected BaseListAdapter<T> mAdapter;
    protected int mRequestCode = 1;
    /**
     * True until the first loadData; a later visibility change then loads only when MemoryCache
     * asks.
     */
    protected boolean mIsFirst = true;
    /**
     * Subclasses clear it before onCreateView so that the first load waits until the page is
     * visible.
     */
    protected boolean mInitRefresh = true;
    private View mNodataView;
    private View mErrorView;
    /**
     * The rows shown; the adapter holds this list, so presenters may reuse the lists they pass.
     */
    private List<T> mDatas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mPtrView = (PtrFrameLayout) view.findViewById(R.id.ptr_base_list);
        mListView = (LoadMoreListView) view.findViewById(R.id.lv_base_list);
        mNodataView = view.findViewById(R.id.ll_base_nodata);
        mTVNodataDesc = (TextView) view.findViewById(R.id.tv_base_nodata);
        mIVNodataImg = (ImageView) view.findViewById(R.id.iv_base_nodata);
        mErrorView = view.findViewById(R.id.tv_base_error);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mPtrView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                childOnfreshBegin();
            }
        });
        // The fragment can outlive its view in a pager. A new view therefore starts empty, gets a
        // new adapter and loads again.
        mAdapter = null;
        mDatas.clear();
        mIsFirst = true;
        onCreateViewInit();
        // The hint is true unless a pager sets it, so fragments outside a pager load at once.
        if (mInitRefresh && getUserVisibleHint()) {
            loadData();
        }
        return view;
    }

    /**
     * Subclasses set up their presenter, texts and list listeners here.
     */
    protected void onCreateViewInit() {
    }

    /**
     * Loads the first page; subclasses start their pull here.
     */
    protected void childOnfreshBegin() {
    }

    protected abstract BaseListAdapter childCreateAdapte(List<T> list);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mPtrView is null before onCreateView. An earlier hint is ignored, and onCreateView makes
        // its own check.
        if (isVisibleToUser && mPtrView != null && (mIsFirst || MemoryCache.getInstance().isNeedReload(mScreenName))) {
            loadData();
        }
    }

    public void loadData() {
        // Both flags are cleared before the pull, so a hint that arrives during the load does not
        // start a second one.
        mIsFirst = false;
        MemoryCache.getInstance().setNeedReload(mScreenName, false);
        childOnfreshBegin();
    }

    public void moveTop() {
        mListView.setSelection(0);
    }

    /**
     * A question deleted on its detail screen leaves the list, so the list is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any screen that returns DELETE_QUESTION causes a reload.
        // No reload happens while there is no view.
        if (resultCode == ResultCode.DELETE_QUESTION && mPtrView != null) {
            loadData();
        }
    }

    @Override
    public void showData(List<T> list, boolean refresh) {
        if (refresh) {
            mDatas.clear();
            mListView.setCanLoadMore(true);
        }
        mDatas.addAll(list);
        if (mAdapter == null) {
            mAdapter = childCreateAdapte(mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // After a refresh the list jumps back to the first row.
        if (refresh) {
            mListView.setSelection(0);
        }
        showList();
        finishLoad();
    }

    public void showList() {
        mNodataView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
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
        finishLoad();
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNodata() {
        finishLoad();
        mDatas.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mErrorView.setVisibility(View.GONE);
        mNodataView.setVisibility(View.VISIBLE);
    }
}
