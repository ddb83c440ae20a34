/*
 * Fills the view fields of BaseQuestionListAdapter.Holder from a row layout and clears them again;
 * ButterKnife.bind in the Holder constructor reaches this class. bind looks up each id under
 * source, casts the view to the field's declared type and assigns the field directly. Because of
 * that direct assignment, every bound Holder field must stay non-private in this package and keep
 * the name used here. unbind is the reverse step and drops each reference.
 */
package com.zalvotro.wenda.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.UserNameView;

public class BaseQuestionListAdapter$Holder$$ViewBinder<T extends BaseQuestionListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * target is the holder being filled and source is the row view handed to ButterKnife.bind; the
   * finder decides how source is searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the row layout, and the quoted field name
    // is what its error message reports; castView reports a type mismatch with the same name.
    view = finder.findRequiredView(source, R.id.tv_question_favored, "field 'mFavored'");
    target.mFavored = finder.castView(view, R.id.tv_question_favored, "field 'mFavored'");
    view = finder.findRequiredView(source, R.id.tv_question_answers, "field 'mAnswers'");
    target.mAnswers = finder.castView(view, R.id.tv_question_answers, "field 'mAnswers'");
    view = finder.findRequiredView(source, R.id.tv_question_ctime, "field 'mCtime'");
    target.mCtime = finder.castView(view, R.id.tv_question_ctime, "field 'mCtime'");
    view = finder.findRequiredView(source, R.id.tv_question_reward, "field 'mReward'");
    target.mReward = finder.castView(view, R.id.tv_question_reward, "field 'mReward'");
    view = finder.findRequiredView(source, R.id.tv_question_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_question_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.iv_collect_logo, "field 'mIVFavoredLogo'");
    target.mIVFavoredLogo = finder.castView(view, R.id.iv_collect_logo, "field 'mIVFavoredLogo'");
    view = finder.findRequiredView(source, R.id.tv_question_reward_solved, "field 'mTVRewardSolve'");
    target.mTVRewardSolve = finder.castView(view, R.id.tv_question_reward_solved, "field 'mTVRewardSolve'");
    view = finder.findRequiredView(source, R.id.sdv_question_container, "field 'mSimpleDraweeView'");
    target.mSimpleDraweeView = finder.castView(view, R.id.sdv_question_container, "field 'mSimpleDraweeView'");
    view = finder.findRequiredView(source, R.id.tv_question_rewarded, "field 'mTVQuestionRewarded'");
    target.mTVQuestionRewarded = finder.castView(view, R.id.tv_question_rewarded, "field 'mTVQuestionRewarded'");
    view = finder.findRequiredView(source, R.id.tv_question_hot, "field 'mTVQuestionHot'");
    target.mTVQuestionHot = finder.castView(view, R.id.tv_question_hot, "field 'mTVQuestionHot'");
    view = finder.findRequiredView(source, R.id.unv_question_author, "field 'mUNVAuthor'");
    target.mUNVAuthor = finder.castView(view, R.id.unv_question_author, "field 'mUNVAuthor'");
    view = finder.findRequiredView(source, R.id.tv_question_gain, "field 'mTVQuestionGain'");
    target.mTVQuestionGain = finder.castView(view, R.id.tv_question_gain, "field 'mTVQuestionGain'");
    view = finder.findRequiredView(source, R.id.tv_question_resend, "field 'mTVResend'");
    target.mTVResend = finder.castView(view, R.id.tv_question_resend, "field 'mTVResend'");
    // The new-answer dot is declared as a plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.v_question_new_answer, "field 'mVNewAnswerPoint'");
    target.mVNewAnswerPoint = view;
  }

  /**
   * Nulls all fourteen fields set in bind, so the holder no longer keeps the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mFavored = null;
    target.mAnswers = null;
    target.mCtime = null;
    target.mReward = null;
    target.mDesc = null;
    target.mIVFavoredLogo = null;
    target.mTVRewardSolve = null;
    target.mSimpleDraweeView = null;
    target.mTVQuestionRewarded = null;
    target.mTVQuestionHot = null;
    target.mUNVAuthor = null;
    target.mTVQuestionGain = null;
    target.mTVResend = null;
    target.mVNewAnswerPoint = null;
  }
}
