/*
 * Lists questions recommended to the signed-in user through RecommendQuestionPresenter, whose
 * repository is keyed by the user's id. A refresh pulls and load-more pushes, both with the
 * knowledge and reward filter tags. Tapping a row opens QuestionInfoActivity for that question,
 * sends a tracking event and shows the row's visited mark.
 */
package com.zalvotro.wenda.main.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.adapter.RecommendQuestionAdapter;
import com.zalvotro.wenda.main.domain.RecommendQuestion;
import com.zalvotro.wenda.main.presenter.RecommendQuestionPresenter;
import com.zalvotro.wenda.main.presenter.RecommendQuestionRepository;
import com.zalvotro.wenda.main.ui.TopNavigationView;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.List;

public class RecommendQuestionFragmnet extends BaseListFragment<RecommendQuestion> {

    private RecommendQuestionPresenter mPresenter;

    @Override
    protected void onCreateViewInit() {
        mScreenName = getString(R.string.do_recommend);
        mTVNodataDesc.setText(R.string.filter_nodata);
        mIVNodataImg.setImageResource(R.mipmap.page_wenda_nodata);
        // The repository takes WendaApplication.s_User's id once, at view creation, so s_User must
        // already be set when this fragment builds its view.
        mPresenter = new RecommendQuestionPresenter(this, new RecommendQuestionRepository(WendaApplication.s_User.getId()));
        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.push(TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
            }
        });
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<RecommendQuestion> datas) {
        // The click listener is attached whenever a new adapter is created for fresh data.
        mListView.setOnItemClickListener(mOnItemClickListener);
        return new RecommendQuestionAdapter(getActivity(), datas);
    }

    @Override
    protected void childOnfreshBegin() {
        // The base refresh handling runs first, then the presenter requests the first page.
        super.childOnfreshBegin();
        if (mPresenter != null) {
            mPresenter.pull(TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof RecommendQuestion) {
                RecommendQuestion recommendQuestion = (RecommendQuestion) obj;
                String quest_id = recommendQuestion.question._id;
                Intent intent = new Intent(getActivity(), QuestionInfoActivity.class);
                intent.putExtra("question", quest_id);//问题id
                // startActivityForResult with mRequestCode routes the question page's result back
                // to this fragment.
                startActivityForResult(intent, mRequestCode);
                GATracker.send("问题", mScreenName + "打开", quest_id);
                Object tag = itemView.getTag();
                // Only a RecommendQuestionAdapter.Holder tag carries the visited view; other tags
                // leave both the view and last_visit_time unchanged.
                if (tag instanceof RecommendQuestionAdapter.Holder) {
                    ((RecommendQuestionAdapter.Holder) tag).mQuestionVisited.setVisibility(View.VISIBLE);
                    // The visit time is kept in seconds, e.g. 1234567 ms becomes 1234.
                    recommendQuestion.question.last_visit_time = System.currentTimeMillis() / 1000;
                }
            }
        }
    };


    /**
     * Subscriptions are dropped at destroy rather than pause: the view stays, so a request in
     * flight when the fragment leaves the screen still fills the list for the user's return.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }

}
