/*
 * Pull-to-refresh list of questions whose loading is driven by a subclass's ListPresenter.
 * createView inflates the list layout, binds the presenter and wires pull-down to pull and pull-up
 * to push. The presenter answers through loadSuccess or loadFail; loadSuccess reads getQuestions,
 * toggles the empty view and hands the list to showList. Tapping a row opens the question screen,
 * and the error page's reload button calls pull.
 */
package com.zalvotro.wenda.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.adapter.WendaListAdapter;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.my.presenter.myitem.ListContractView;
import com.zalvotro.wenda.my.presenter.myitem.ListPresenter;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public abstract class ListFragment extends BaseLoadFragment implements ListContractView {
    protected FrameLayout mNodataView;
    protected TextView mNodataDesc;
    protected FrameLayout mBaseView;
    protected PullToRefreshListView mPullToRefreshListView;
    private WendaListAdapter mAdapter;
    protected ListPresenter mPresenter;

    protected abstract ListPresenter bindPresenter();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mBaseView = (FrameLayout) inflater.inflate(R.layout.fragment_rank, null);
        mNodataView = (FrameLayout) mBaseView.findViewById(R.id.fl_page_nodata);
        mNodataDesc = (TextView) mBaseView.findViewById(R.id.tv_page_nodata_desc);
        mPullToRefreshListView = (PullToRefreshListView) mBaseView.findViewById(R.id.prl_rank_list);


        // BOTH turns on the pull-down and the pull-up gesture, and each has its own callback
        // below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The presenter is bound before the listener and setRefreshing, so any refresh callback
        // finds mPresenter already set.
        mPresenter = bindPresenter();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.pull();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.push();
            }
        });
        mPullToRefreshListView.setRefreshing();
        // Subclasses supply the text shown over the list when it is empty.
        setNodataDesc(mNodataDesc);
        return mBaseView;
    }

    public void showList(List<Question> questions) {
        // The adapter is built only on the first call and keeps the list it got then. Later calls
        // only notify it, so new rows show only if they were added to that same list object.
        if (mAdapter == null) {
            mAdapter = new WendaListAdapter(getActivity(), questions, null, "我的题目");
            mPullToRefreshListView.setAdapter(mAdapter);
            mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Question q = (Question) adapterView.getItemAtPosition(i);
                    Intent intent = new Intent(getActivity(), QuestionInfoActivity.class);
                    // The tapped Question's _id goes in the "question" extra and is also sent as
                    // an analytics event before the activity starts.
                    intent.putExtra("question", q._id);
                    GATracker.send("问题", "我的题目打开", q._id);
                    startActivity(intent);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract void setNodataDesc(TextView desc);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight loads only when the fragment goes for good: the view is cached, so a
        // load that ends while the screen is paused still fills the list and ends the refresh.
        if (mPresenter != null) mPresenter.unsubscribe();
    }

    protected abstract List<Question> getQuestions();

    @Override
    public void loadFail() {
        // A failed load only stops the refresh indicator; the list and the empty view keep their
        // last state.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void loadSuccess() {
        List<Question> list = getQuestions();
        // An empty result shows the no-data overlay. The list is still passed to showList, so an
        // empty first result is what the adapter gets built with.
        if (list.isEmpty()) {
            mNodataView.setVisibility(View.VISIBLE);
        } else {
            mNodataView.setVisibility(View.INVISIBLE);
        }

        showList(list);
        // The refresh indicator is stopped only after the rows are updated.
        mPullToRefreshListView.onRefreshComplete();

    }

    @Override
    protected void reload() {
        mPresenter.pull();
    }

}
