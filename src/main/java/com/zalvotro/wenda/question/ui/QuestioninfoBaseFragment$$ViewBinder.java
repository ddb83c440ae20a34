/*
 * Binds the question-detail fragment's header views to its fields, wires four click targets to
 * fragment methods, and clears those fields on unbind. bind runs after the header layout is
 * inflated. For each id it finds the required view in source and casts it into the matching field
 * of target. A missing id makes ButterKnife fail, with the description string naming the field or
 * method. The comment count, image, solve-later and add-answer views also get debouncing click
 * listeners that forward to the fragment.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.PhotonImageView;
import com.zalvotro.wenda.global.customerview.UserNameView;

public class QuestioninfoBaseFragment$$ViewBinder<T extends com.zalvotro.wenda.question.ui.QuestioninfoBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a view, then casts it into
    // the field of the same name.
    View view;
    view = finder.findRequiredView(source, R.id.tv_questioninfo_author, "field 'mTVAuthor'");
    target.mTVAuthor = finder.castView(view, R.id.tv_questioninfo_author, "field 'mTVAuthor'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_date, "field 'mTVDate'");
    target.mTVDate = finder.castView(view, R.id.tv_questioninfo_date, "field 'mTVDate'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_reward, "field 'mTVReward'");
    target.mTVReward = finder.castView(view, R.id.tv_questioninfo_reward, "field 'mTVReward'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_reward_solved, "field 'mTVRewardSolved'");
    target.mTVRewardSolved = finder.castView(view, R.id.tv_questioninfo_reward_solved, "field 'mTVRewardSolved'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_desc, "field 'mTVQuestionDesc'");
    target.mTVQuestionDesc = finder.castView(view, R.id.tv_questioninfo_desc, "field 'mTVQuestionDesc'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_modules_one, "field 'mTVModulesOne'");
    target.mTVModulesOne = finder.castView(view, R.id.tv_questioninfo_modules_one, "field 'mTVModulesOne'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_modules_two, "field 'mTVModulesTwo'");
    target.mTVModulesTwo = finder.castView(view, R.id.tv_questioninfo_modules_two, "field 'mTVModulesTwo'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_source, "field 'mTVSource'");
    target.mTVSource = finder.castView(view, R.id.tv_questioninfo_source, "field 'mTVSource'");
    view = finder.findRequiredView(source, R.id.ll_questioninfo_source, "field 'mLLSource'");
    target.mLLSource = finder.castView(view, R.id.ll_questioninfo_source, "field 'mLLSource'");
    // The description names both the field and the click method, so a missing view reports both of
    // the bindings that depend on it.
    view = finder.findRequiredView(source, R.id.tv_question_comments, "field 'mTVQuestionComments' and method 'showQuestionComment'");
    target.mTVQuestionComments = finder.castView(view, R.id.tv_question_comments, "field 'mTVQuestionComments'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession after
    // one has been handled. This keeps a double tap from opening the comment list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQuestionComment();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_title, "field 'mCTitle'");
    target.mCTitle = finder.castView(view, R.id.comment_title, "field 'mCTitle'");
    view = finder.findRequiredView(source, R.id.layout_answer, "field 'mLLAnswer'");
    target.mLLAnswer = finder.castView(view, R.id.layout_answer, "field 'mLLAnswer'");
    view = finder.findRequiredView(source, R.id.piv_questioninfo_image, "field 'mPhotonImageView' and method 'scaleQuestionImage'");
    target.mPhotonImageView = finder.castView(view, R.id.piv_questioninfo_image, "field 'mPhotonImageView'");
    // The clicked view p0 is passed on, although scaleQuestionImage reads only the question's
    // image URL.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scaleQuestionImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_questioninfo_solve_later, "field 'mTVSolveLater' and method 'operate'");
    target.mTVSolveLater = finder.castView(view, R.id.tv_questioninfo_solve_later, "field 'mTVSolveLater'");
    // operate gets the view so it can read its selected state, which setSolveLater keeps in step
    // with the solve-later membership.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_questioninfo_current_page, "field 'mTVCurrentPage'");
    target.mTVCurrentPage = finder.castView(view, R.id.tv_questioninfo_current_page, "field 'mTVCurrentPage'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_page_total, "field 'mTVTotalPage'");
    target.mTVTotalPage = finder.castView(view, R.id.tv_questioninfo_page_total, "field 'mTVTotalPage'");
    // This view only gets a click handler and is never stored in a field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_questioninfo_add_answer, "method 'addAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAnswer();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTVAuthor = null;
    target.mTVDate = null;
    target.mTVReward = null;
    target.mTVRewardSolved = null;
    target.mTVQuestionDesc = null;
    target.mTVModulesOne = null;
    target.mTVModulesTwo = null;
    target.mTVSource = null;
    target.mLLSource = null;
    target.mTVQuestionComments = null;
    target.mCTitle = null;
    target.mLLAnswer = null;
    target.mPhotonImageView = null;
    target.mTVSolveLater = null;
    target.mTVCurrentPage = null;
    target.mTVTotalPage = null;
  }
}
