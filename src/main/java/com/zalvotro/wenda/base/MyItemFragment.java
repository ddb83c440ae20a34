/*
 * Shows a question list for the signed-in user, or for another user when the host is
 * PersonQuestionListActivity, on top of BaseListFragment. onCreateViewInit picks the user id and
 * gets the subclass's presenter from bindPresenter. After that, a refresh calls the presenter's
 * pull and the load-more footer calls its push, both with the same filter values. Tapping a row
 * opens QuestionInfoActivity for a result and marks the row as visited right away.
 */
package com.zalvotro.wenda.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.adapter.BaseQuestionListAdapter;
import com.zalvotro.wenda.main.adapter.WendaListAdapter;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.ui.TopNavigationView;
import com.zalvotro.wenda.my.presenter.myitem.MyItemPresenterInterface;
import com.zalvotro.wenda.my.ui.PersonQuestionListActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.List;

public abstract class MyItemFragment extends BaseListFragment<Question> {
    /**
     * Passed as-is to WendaListAdapter when the adapter is built.
     */
    protected String mType;
    protected String mUid;
    /**
     * Stays true unless the host is PersonQuestionListActivity; when false, pull and push send
     * empty filter strings, so the global navigation filters never apply to another user's list.
     */
    private boolean mIsMy = true;
    protected MyItemPresenterInterface mPresenter;
    /**
     * Rows with a null item, such as the load-more footer, are ignored.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Question question = (Question) parent.getItemAtPosition(position);
            if (question != null) {
                Intent intent = new Intent(getActivity(),
                        QuestionInfoActivity.class);
                intent.putExtra("question", question._id);
                // Subclasses add their extras here, before the activity starts, so the extras
                // reach QuestionInfoActivity.
                childSetData(position, intent);
                startActivityForResult(intent, mRequestCode);
                GATracker.send("问题", mScreenName + "打开", question._id);
                Object o = view.getTag();
                // Only rows whose tag is a question-list holder get the visited mark, so the
                // screen shows the visit without waiting for a reload.
                if (o instanceof BaseQuestionListAdapter.Holder) {
                    BaseQuestionListAdapter.Holder holder = (BaseQuestionListAdapter.Holder) o;
                    View point = holder.mVNewAnswerPoint;
                    point.setBackgroundResource(R.drawable.shape_point_question_visited);
                    point.setVisibility(View.VISIBLE);
                    // The visit time is stored in seconds, not milliseconds, for example
                    // 1500000000123 ms becomes 1500000000.
                    question.last_visit_time = System.currentTimeMillis() / 1000;
                }
            }
        }
    };

    @Override
    protected void onCreateViewInit() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PersonQuestionListActivity) {
            PersonQuestionListActivity personQuestionListActivity = (PersonQuestionListActivity) activity;
            // The listed user's id comes from the host activity; the signed-in user's id is used
            // otherwise.
            mUid = personQuestionListActivity.getUid();
            mIsMy = false;
        } else {
            mUid = WendaApplication.s_User.getId();
        }
        // The presenter must exist before the load-more listener and childOnfreshBegin run,
        // because both dereference mPresenter without a null check.
        mPresenter = bindPresenter();
        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                String tags = mIsMy ? TopNavigationView.FILTER_KNOWLEDGE_TAG : "";
                String is_reward = mIsMy ? TopNavigationView.FILTER_REWARD_TAG : "";
                mPresenter.push(tags, is_reward);
            }
        });
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    protected void childOnfreshBegin() {
        super.childOnfreshBegin();
        String tags = mIsMy ? TopNavigationView.FILTER_KNOWLEDGE_TAG : "";
        String is_reward = mIsMy ? TopNavigationView.FILTER_REWARD_TAG : "";
        mPresenter.pull(tags, is_reward);
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<Question> list) {
        return new WendaListAdapter(getActivity(), list, mType, mScreenName);
    }

    protected abstract MyItemPresenterInterface bindPresenter();

    /**
     * Empty by default, so the intent carries only the question id unless a subclass overrides
     * this.
     */
    protected void childSetData(int position, Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests only when the fragment goes for good: its view stays, so a first
        // load that ends while the screen is paused still fills the list.
        mPresenter.unsubscribe();
    }
}
