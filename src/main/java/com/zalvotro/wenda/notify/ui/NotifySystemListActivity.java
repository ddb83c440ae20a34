/*
 * Lists system notifications with pull-to-refresh, using the same layout and presenter callbacks
 * as the item list but with no tap handling. onCreate binds the views, builds the presenter for
 * the system type, takes subtypes from the intent as a string and starts a refresh. Pull down and
 * pull up call the presenter's pull and push, whose results come back through showData and the
 * other callbacks and end in loadDataSuccess or loadDataFail.
 */
package com.zalvotro.wenda.notify.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.presenter.BaseListContractView;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.notify.adapter.NotifySystemListAdapter;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.notify.presenter.NotifyListContractView;
import com.zalvotro.wenda.notify.presenter.NotifyListPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NotifySystemListActivity extends BaseLoadingActivity implements
        NotifyListContractView, BaseListContractView<NotifyListBean> {

    public static final int COMMENT = 10;

    @Bind(R.id.tv_notify_title)
    protected TextView mTVTitle;

    @Bind(R.id.prl_notify_list)
    protected PullToRefreshListView mPullToRefreshListView;

    @Bind(R.id.tv_page_nodata_desc)
    protected TextView mTVNodataDesc;

    @Bind(R.id.fl_page_nodata)
    protected FrameLayout mFLNodara;

    private NotifySystemListAdapter mAdapter;
    private NotifyListPresenter mPresenter;
    private List<NotifyListBean> mList = new ArrayList<>();
    private String mSubtypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_item_list);
        ButterKnife.bind(this);
        setBackIconVisible(true);
        // Same repository and presenter as the item list, but constructed with the system type.
        mPresenter = new NotifyListPresenter(this, NotifyCounter.NOTIFY_TYPE_SYSTEM);

        mTVTitle.setText("系统通知");
        // Used as given, unlike the item list, which converts an int; the assert runs only when
        // Java assertions are enabled, so a missing extra leaves null here.
        mSubtypes = getIntent().getStringExtra("subtypes");
        assert !TextUtils.isEmpty(mSubtypes) : "intent must set WendanExtra" +
                ".NOTIFY_SUBTYPES";

        // BOTH enables pull down (pull) and pull up (push), each sending mSubtypes with the other
        // two arguments null.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView>
                                                    refreshView) {
                mPresenter.pull(mSubtypes, null, null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView>
                                                  refreshView) {
                mPresenter.push(mSubtypes, null, null);
            }
        });

        //加载数据
        mPullToRefreshListView.setRefreshing();

        mTVNodataDesc.setText("没有相关通知~");

    }

    /**
     * Builds the adapter once from mList on the first non-empty load, with no item click listener;
     * afterwards it only notifies the adapter of changes.
     */
    private void showList(List<NotifyListBean> notifyListBean) {
        if (mAdapter == null) {
            mAdapter = new NotifySystemListAdapter(this, notifyListBean);
            mPullToRefreshListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadDataSuccess() {
        // An empty list shows the no-data layer; otherwise the layer is hidden with INVISIBLE and
        // the list shown. The refresh indicator stops either way.
        if (mList.isEmpty()) {
            mFLNodara.setVisibility(View.VISIBLE);
        } else {
            mFLNodara.setVisibility(View.INVISIBLE);
            showList(mList);
        }

        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void loadDataFail() {
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void showData(List<NotifyListBean> list, boolean refresh) {
        // refresh true swaps in the new page, false appends it, e.g. 15 held plus 10 received
        // gives 25.
        if (refresh) {
            mList.clear();
        }
        mList.addAll(list);
        loadDataSuccess();
    }

    @Override
    public void showNodata() {
        loadDataSuccess();
    }

    @Override
    public void finishLoad() {
        loadDataFail();
    }

    @Override
    public void noMoreData() {
        loadDataFail();
    }

    @Override
    public void loadMoreFaild() {
        loadDataFail();
    }

    @Override
    public void showErrorPage() {
        loadDataFail();
    }
}
