/*
 * Shows the list of questions saved to solve later, with an empty-state message, paging and a
 * reload when the saved set changes. onCreateViewInit builds the presenter over a
 * SolveLaterRepository, sends load-more to presenter.push and refresh to presenter.pull, and
 * registers a broadcast receiver for solve-later changes. Both pull and push pass the two static
 * filter tags held in TopNavigationView, so this list follows whatever filter the top bar last
 * set. The receiver is registered in onCreateViewInit and unregistered in onDestroyView, while the
 * presenter lives until onDestroy.
 */
package com.zalvotro.wenda.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.adapter.BaseQuestionListAdapter;
import com.zalvotro.wenda.main.adapter.SolveLaterQuestionAdapter;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.domain.SolveLaterQuestion;
import com.zalvotro.wenda.main.presenter.SolveLaterPresenter;
import com.zalvotro.wenda.main.presenter.SolveLaterRepository;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.List;

public class SolveLaterFragment extends BaseListFragment<SolveLaterQuestion> {
    private SolveLaterPresenter mPresenter;
    /**
     * Opens the tapped question's detail page and logs the open under this screen's name. It also
     * marks the row as visited in place, so the list shows the change without a reload.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SolveLaterQuestion solveLater = (SolveLaterQuestion) parent.getItemAtPosition(position);
            // getItemAtPosition can return null, for example when the adapter has no item at that
            // position, and then the tap does nothing.
            if (solveLater != null) {
                Question question = solveLater.question;
                Intent intent = new Intent(getActivity(), QuestionInfoActivity.class);
                intent.putExtra("question", question._id);
                startActivity(intent);

                GATracker.send("问题", mScreenName + "打开", question._id);

                // The visited mark is drawn only when the row's tag is the shared question holder.
                // last_visit_time is stored in seconds, so 5250 ms becomes 5.
                Object tag = view.getTag();
                if (tag instanceof BaseQuestionListAdapter.Holder) {
                    BaseQuestionListAdapter.Holder holder = (BaseQuestionListAdapter.Holder) tag;
                    View pointView = holder.mVNewAnswerPoint;
                    pointView.setBackgroundResource(R.drawable.shape_point_question_visited);
                    pointView.setVisibility(View.VISIBLE);
                    question.last_visit_time = System.currentTimeMillis() / 1000;
                }
            }
        }
    };

    /**
     * mPresenter is created here, and both refresh and load-more call it, so this must run before
     * either can fire. mScreenName is also set here and later read by the click listener and
     * childCreateAdapte.
     */
    @Override protected void onCreateViewInit() {
        mTVNodataDesc.setText(R.string.solve_later_nodata);
        mIVNodataImg.setImageResource(R.mipmap.news_nodata);

        mScreenName = getString(R.string.do_solve_later);
        mPresenter = new SolveLaterPresenter(this, new SolveLaterRepository());

        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override public void onLoadMore() {
                // Loads the next page with the current filter tags; both are empty strings until
                // the top bar's filter sets them.
                mPresenter.push(TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
            }
        });
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Each call registers mReceiver once, and onDestroyView unregisters it, so every view
        // created gets exactly one matching pair.
        getContext().registerReceiver(mReceiver, new IntentFilter(WendanExtra.ACTION_OPERATE_SOLVE_LATER));
    }

    /**
     * 题目页加入或移出稍后解后重新加载
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1, so it and any other result type are ignored.
            if (intent.getIntExtra(WendanExtra.RESULT_TYPE, -1) == ResultCode.OPERATE_SOLVE_LATE) {
                loadData();
            }
        }
    };

    @Override public void onDestroyView() {
        // Undoes the registration made in onCreateViewInit for this view.
        getContext().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override protected void childOnfreshBegin() {
        super.childOnfreshBegin();
        // Refresh reloads from the start using the same filter tags that load-more sends.
        mPresenter.pull(TopNavigationView.FILTER_KNOWLEDGE_TAG, TopNavigationView.FILTER_REWARD_TAG);
    }

    /**
     * The adapter gets the screen name as well as the data list.
     */
    @Override protected BaseListAdapter childCreateAdapte(List<SolveLaterQuestion> datas) {
        return new SolveLaterQuestionAdapter(getActivity(), datas, mScreenName);
    }

    /**
     * Drops the presenter's pending requests when the fragment goes for good, so a load that ends
     * while the screen is paused still fills the list; mPresenter is null if the view was never
     * initialised.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }
}
