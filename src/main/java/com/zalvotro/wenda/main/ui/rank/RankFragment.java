/*
 * Lists questions ordered by one of four sort types, received as the "sort_type" argument. The
 * type picks the screen name and is also passed to RankPresenter and WendaListAdapter. A refresh
 * pulls and load-more pushes, both with the knowledge and reward filter tags. The latest-answers
 * tab also starts a first-run guide on MainActivity. A tapped question opens in
 * QuestionInfoActivity, jumping to a chosen answer on the typeset and latest-answer tabs, and its
 * row is marked visited.
 */
package com.zalvotro.wenda.main.ui.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.adapter.BaseQuestionListAdapter;
import com.zalvotro.wenda.main.adapter.WendaListAdapter;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.presenter.RankPresenter;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.main.ui.TopNavigationView;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.List;

public class RankFragment extends BaseListFragment<Question> {
    protected RankPresenter mPresenter;
    private String mType;
    /**
     * These four values are the only sort types that set a screen name; the same string goes to
     * the presenter and the adapter.
     */
    public static final String SORT_TYPE_TIME = "time";// 时间
    public static final String SORT_TYPE_HOT = "hot";// 热度
    public static final String SORT_TYPE_ANS_TIME = "ans_time";//最新回答
    public static final String SORT_TYPE_TYPESET = "ans_typeset";//精选回答

    /**
     * The sort type is stored under "sort_type", the key onCreateViewInit reads back.
     */
    public static RankFragment newInstance(String sortType) {
        Bundle bundle = new Bundle();
        bundle.putString("sort_type", sortType);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewInit() {
        mTVNodataDesc.setText(R.string.filter_nodata);
        mIVNodataImg.setImageResource(R.mipmap.page_wenda_nodata);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString("sort_type");
            if (SORT_TYPE_HOT.equals(mType)) {
                mScreenName = getString(R.string.ans_hot);
            } else if (SORT_TYPE_TIME.equals(mType)) {
                mScreenName = getString(R.string.do_recent);
            } else if (SORT_TYPE_TYPESET.equals(mType)) {
                mScreenName = getString(R.string.ans_choice);
            } else if (SORT_TYPE_ANS_TIME.equals(mType)) {
                mScreenName = getString(R.string.ans_recent);
            }
            // Created only when arguments exist, yet childOnfreshBegin and onDestroy use mPresenter
            // without a null check.
            mPresenter = new RankPresenter(this, mType);
            mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
            mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    mPresenter.push(TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
                }
            });
            // The guide runs only on the latest-answers tab while sFirstOpenHome is set. The
            // "first_home" flag is written as false before the guide is shown, and the guide
            // appears only when the host is MainActivity.
            if (SORT_TYPE_ANS_TIME.equals(mType) && WendaApplication.sFirstOpenHome) {
                WendaApplication.getContext().setFirst("first_home", false);
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showFirstCamera();//首次打开最新回答页面
                }
            }
            // The click listener is set once here, not per adapter, so it is missing whenever
            // arguments were absent.
            mListView.setOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    protected void childOnfreshBegin() {
        super.childOnfreshBegin();
        // Each refresh first runs the base handling, then asks the presenter for the first page of
        // this sort type.
        mPresenter.pull(TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled at destroy, not pause: the view stays, so a load cut off at pause would leave
        // the list empty when the user comes back.
        mPresenter.unsubscribe();
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<Question> datas) {
        // The adapter receives the sort type and the screen name along with the rows.
        return new WendaListAdapter(getContext(), datas, mType, mScreenName);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The cast expects every row to be a Question or null; a null, such as a row outside
            // the data, is skipped.
            Question question = (Question) adapterView.getItemAtPosition(position);
            if (question != null) {
                Intent intent = new Intent(getActivity(), QuestionInfoActivity.class);
                // On the typeset tab with a non-empty last_typeset_ans_id, the page opens at that
                // answer. On the latest-answers tab it opens at last_ans_id. In every other case,
                // including the typeset tab with an empty id, only the question id is sent.
                if (SORT_TYPE_TYPESET.equals(mType) && !TextUtils.isEmpty(question.last_typeset_ans_id)) {
                    intent.putExtra("question_page_id", question.last_typeset_ans_id);
                } else if (SORT_TYPE_ANS_TIME.equals(mType)) {
                    intent.putExtra("question_page_id", question.last_ans_id);
                }
                intent.putExtra("question", question._id);//问题id
                startActivityForResult(intent, mRequestCode);
                GATracker.send("问题", mScreenName + "打开", question._id);
                Object tag = view.getTag();
                // Only BaseQuestionListAdapter.Holder rows get the visited point and a visit time
                // in seconds, e.g. 1234567 ms becomes 1234.
                if (tag instanceof BaseQuestionListAdapter.Holder) {
                    View point = ((BaseQuestionListAdapter.Holder) (tag)).mVNewAnswerPoint;
                    point.setBackgroundResource(R.drawable.shape_point_question_visited);
                    point.setVisibility(View.VISIBLE);
                    question.last_visit_time = System.currentTimeMillis() / 1000;
                }
            }
        }
    };
}
