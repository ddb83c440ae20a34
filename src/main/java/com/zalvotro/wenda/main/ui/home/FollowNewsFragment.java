/*
 * Shows a feed of activity from followed users, where subtype "1" is their questions and "2" their
 * answers, with FollowNewsPresenter fetching pages: pull on refresh and push on load-more, both
 * with the knowledge and reward filter tags from TopNavigationView. When the feed comes back
 * empty, the presenter's recommended users replace the list through a WorthUserAdapter, and
 * load-more and item clicks are turned off. The next call to childCreateAdapte turns them back on
 * and picks the adapter for the subtype. Tapping an item opens its question through the bean and
 * marks the row as visited in place.
 */
package com.zalvotro.wenda.main.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.adapter.BaseQuestionListAdapter;
import com.zalvotro.wenda.main.adapter.BaseQuestionListAndDescAdapter;
import com.zalvotro.wenda.main.adapter.WorthUserAdapter;
import com.zalvotro.wenda.main.domain.WorthUser;
import com.zalvotro.wenda.main.presenter.FollowNewsPresenter;
import com.zalvotro.wenda.main.ui.TopNavigationView;
import com.zalvotro.wenda.notify.adapter.NotifyItemListAdapter;
import com.zalvotro.wenda.notify.adapter.TaQuestionAdapter;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;

import java.util.List;

/**
 * 关注的动态
 */
public class FollowNewsFragment extends BaseListFragment<NotifyListBean> {
    //关注人问题动态 1，回答动态 2
    private String mSubtypes;
    private FollowNewsPresenter mPresenter;


    /**
     * The subtype is stored under "subtypes", the key onCreateViewInit reads back; a fragment
     * built without arguments never creates mPresenter, so its refresh does nothing.
     */
    public static FollowNewsFragment newInstance(String subtype) {
        Bundle bundle = new Bundle();
        bundle.putString("subtypes", subtype);
        FollowNewsFragment fragment = new FollowNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewInit() {
        mTVNodataDesc.setText("还没有关注的人？点我找找值得关注的人吧!");
        mIVNodataImg.setImageResource(R.mipmap.news_nodata);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubtypes = bundle.getString("subtypes");
            // The presenter is always built with the follow notify type, and the subtype is passed
            // with each pull or push instead.
            mPresenter = new FollowNewsPresenter(this, NotifyCounter.NOTIFY_TYPE_FOLLOW);
            mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
            mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    mPresenter.push(mSubtypes, TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
                }
            });
            // Only "1" and "2" set a screen name; any other subtype leaves mScreenName as it was,
            // and that value labels adapters and tracking text.
            if ("1".equals(mSubtypes)) {
                mScreenName = getString(R.string.do_follower);
            } else if ("2".equals(mSubtypes)) {
                mScreenName = getString(R.string.ans_follower);
            }
        }
    }

    @Override
    protected void childOnfreshBegin() {
        if (mPresenter != null) {
            mPresenter.pull(mSubtypes, TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
        }
    }


    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void showNodata() {
        super.showNodata();
        // An empty feed triggers a request for users worth following, and mWorthFollwListener
        // swaps that list in when it arrives.
        mPresenter.getWorthFollow(mWorthFollwListener);
    }

    private FollowNewsPresenter.WorthFollwListener mWorthFollwListener = new FollowNewsPresenter.WorthFollwListener() {

        @Override
        public void getSuccess(List<WorthUser> users) {
            // mAdapter is dropped because the list now holds a WorthUserAdapter rather than a
            // notify adapter.
            mAdapter = null;
            mListView.setAdapter(new WorthUserAdapter(getContext(), users, mScreenName));
            mListView.setBackgroundColor(Color.WHITE);
            // The recommended-user list has no question rows to open and no further pages, so
            // clicks and load-more are switched off until childCreateAdapte restores them.
            mListView.setOnItemClickListener(null);
            mListView.setCanLoadMore(false);
            showList();
        }
    };

    @Override
    protected BaseListAdapter childCreateAdapte(List<NotifyListBean> datas) {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setCanLoadMore(true);
        mListView.setBackgroundColor(0xffffff);
        // Subtype "1" gets TaQuestionAdapter; every other value, including null, gets
        // NotifyItemListAdapter.
        return "1".equals(mSubtypes) ? new TaQuestionAdapter(getContext(), datas, mScreenName) : new NotifyItemListAdapter(getContext(), datas, mScreenName);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            Object obj = parent.getItemAtPosition(position);
            // The type check skips any row that is not a NotifyListBean, including a null from
            // getItemAtPosition.
            if (obj instanceof NotifyListBean) {
                NotifyListBean notifyListBean = (NotifyListBean) obj;
                notifyListBean.entryQuestionInfo(getActivity(), mScreenName + "打开");
                Object tag = itemView.getTag();
                View point;
                // Both holder types expose mVNewAnswerPoint, so the row is marked visited at once,
                // before any reload. last_visit_time is stored in seconds, e.g. 1234567 ms becomes
                // 1234.
                if (tag instanceof BaseQuestionListAndDescAdapter.Holder) {
                    point = ((BaseQuestionListAndDescAdapter.Holder) (tag)).mVNewAnswerPoint;
                    point.setBackgroundResource(R.drawable.shape_point_question_visited);
                    point.setVisibility(View.VISIBLE);
                    notifyListBean.data.question.last_visit_time = System.currentTimeMillis() / 1000;
                } else if (tag instanceof BaseQuestionListAdapter.Holder) {
                    point = ((BaseQuestionListAdapter.Holder) (tag)).mVNewAnswerPoint;
                    point.setBackgroundResource(R.drawable.shape_point_question_visited);
                    point.setVisibility(View.VISIBLE);
                    notifyListBean.data.question.last_visit_time = System.currentTimeMillis() / 1000;
                }
            }
        }
    };

}
