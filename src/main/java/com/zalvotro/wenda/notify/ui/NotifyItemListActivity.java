/*
 * Shows one category of notifications as a pull-to-refresh list and opens the related question
 * when an entry is tapped. onCreate binds the views, builds a presenter for item notifications,
 * turns the intent's int subtypes into the string the presenter takes, and starts a refresh.
 * Pulling down or up calls the presenter, which answers through the contract callbacks; every
 * answer ends in loadDataSuccess or loadDataFail.
 */
package com.zalvotro.wenda.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.presenter.BaseListContractView;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.notify.adapter.NotifyItemListAdapter;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.notify.presenter.NotifyListContractView;
import com.zalvotro.wenda.notify.presenter.NotifyListPresenter;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NotifyItemListActivity extends BaseLoadingActivity implements
        NotifyListContractView, BaseListContractView<NotifyListBean> {
    //评论类通知，对应的 subtypes 为 "7,6"
    public static final int COMMENT = 10;

    @Bind(R.id.tv_notify_title)
    protected TextView mTVTitle;

    @Bind(R.id.prl_notify_list)
    protected PullToRefreshListView mPullToRefreshListView;

    @Bind(R.id.tv_page_nodata_desc)
    protected TextView mTVNodataDesc;

    @Bind(R.id.fl_page_nodata)
    protected FrameLayout mFLNodara;

    private NotifyItemListAdapter mAdapter;
    private NotifyListPresenter mPresenter;
    /**
     * Single backing list: showData replaces or extends it, and it is handed to the adapter on the
     * first display.
     */
    private List<NotifyListBean> mList = new ArrayList<>();
    private String mSubtypes;//第几种type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_item_list);
        ButterKnife.bind(this);
        setBackIconVisible(true);
        mPresenter = new NotifyListPresenter(this, NotifyCounter.NOTIFY_TYPE_ITEM);

        // With no "subtypes" extra this reads 0; the assert fires only when Java assertions are
        // enabled, otherwise 0 goes on as the string "0".
        int subtypes = getIntent().getIntExtra("subtypes", 0);
        String titlename = getIntent().getStringExtra("titlename");
        assert subtypes != 0 : "intent must set WendanExtra.NOTIFY_SUBTYPES";

        // Comment notices cover two subtypes, so 10 becomes "7,6"; any other value is sent alone,
        // e.g. 3 becomes "3".
        if (subtypes == COMMENT) {
            mSubtypes = "7,6";
        } else {
            mSubtypes = String.valueOf(subtypes);
        }

        mTVTitle.setText(titlename);

        // BOTH lets a pull down call presenter.pull and a pull up call presenter.push, each with
        // mSubtypes and null for the other two arguments.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ListView>() {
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
        mTVNodataDesc.setText("没有相关通知~");

        //加载数据
        mPullToRefreshListView.setRefreshing();
    }

    /**
     * The adapter and click listener are created only once, on the first non-empty load, using
     * mList itself; later loads only call notifyDataSetChanged.
     */
    private void showList(List<NotifyListBean> notifyListBean) {
        if (mAdapter == null) {
            mAdapter = new NotifyItemListAdapter(this, notifyListBean, mScreenName);
            mPullToRefreshListView.setAdapter(mAdapter);
            mPullToRefreshListView
                    .setOnItemClickListener(new AdapterView
                            .OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View
                                view, int position, long id) {
                            // The item is read through the list view rather than by indexing
                            // mList, so the view's own adapter resolves the tapped position.
                            NotifyListBean data = (NotifyListBean) parent
                                    .getItemAtPosition(position);

                            Question question = data.data.question;

                            //打开问题详情页
                            Intent intent = new Intent
                                    (NotifyItemListActivity.this,
                                            QuestionInfoActivity.class);
                            intent.putExtra("question", question._id);
                            startActivity(intent);

                            GATracker.send("问题", "通知打开", question._id);
                        }
                    });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadDataSuccess() {
        // An empty list shows the no-data layer; otherwise the layer is made invisible and the
        // list shown. The refresh indicator stops in both cases.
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
        // With refresh true the new page replaces the list; false appends it, so 20 shown plus 20
        // received gives 40.
        if (refresh) {
            mList.clear();
        }
        mList.addAll(list);
        loadDataSuccess();
    }

    @Override
    public void showNodata() {
        // Reuses the success path, so the no-data layer appears only if mList is already empty;
        // existing rows stay shown.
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
