/*
 * Shows a question's comment list, using views and fields from QuestioninfoBaseFragment. childInit
 * builds the adapter and a presenter for the current question, and the adapter's load-more hook
 * calls the presenter's pushComment. Comments are requested on each resume and the presenter is
 * unsubscribed on each pause. As the presenter's view, the fragment passes pages, end-of-data and
 * load errors to the adapter and keeps the shown comment count in step with deletions.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;

import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.question.adapter.CommentAdapter;
import com.zalvotro.wenda.question.presenter.CommentView;
import com.zalvotro.wenda.question.presenter.QuestionCommentPresenter;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.List;

public class QuestionCommentFragment extends QuestioninfoBaseFragment implements CommentView {
    QuestionCommentPresenter mPresenter;

    @Override
    protected void childInit() {
        mCommentAdapter = new CommentAdapter(mCommentLongClickListener, getActivity());
        mLLAnswer.setVisibility(View.GONE);

        mPresenter = new QuestionCommentPresenter(this, mQuestion);
        // Load-more requests from the adapter go straight to the presenter.
        mCommentAdapter.setLoadmoreListener(new CommentAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.pushComment();
            }
        });
    }

    @Override
    protected void childReportImpl(String menu) {
        // Report and delete both act on mReportId from the base class.
        mPresenter.report(mReportId, menu);
    }

    @Override
    protected void childDeleteCommentImpl() {
        mPresenter.deleteComment(mReportId);
    }

    @Override
    public void reportDone(boolean success) {
        ToastUtil.showToast(success ? "举报成功" : "举报被不明生物拦截");
    }

    @Override
    public void noMoreData() {
        // noMoreData and pushCommentFailed do nothing while the adapter has not been created.
        if (mCommentAdapter != null) {
            mCommentAdapter.noMoreData();
        }
    }

    @Override
    public void pushCommentFailed() {
        if (mCommentAdapter != null) {
            mCommentAdapter.loadMoreError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadComment here and unsubscribe in onPause pair up once per visible period.
        mPresenter.loadComment();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    protected void sendCommnet(String username) {
        // Without a loaded question there is no id to comment on, so the comment screen is not
        // opened.
        if (mQuestion != null) {
            openComment(CommentActivity.TYPE_QUESTION, mQuestion._id, username);
        }
    }

    @Override
    public void rmComment(String id) {
        mCommentAdapter.rmComment(id);
        // The question's counter and the visible count are lowered together, once per removed
        // comment.
        mQuestion.comment_count -= 1;
        mTVQuestionComments.setText(String.valueOf(mQuestion.comment_count));
    }

    @Override
    public void loadComments(List<Comment> comments, boolean clear) {
        // The clear flag is passed to the adapter unchanged.
        mCommentAdapter.notifySetData(comments, clear);
    }
}
