/*
 * Fills the view fields of BaseQuestionListAndDescAdapter.Holder from a notify row layout and
 * clears them again; ButterKnife.bind in the Holder constructor reaches this class. bind looks up
 * each id under source, casts the view to the field's declared type and assigns the field
 * directly, so every bound field must stay non-private in this package under the name used here.
 * Besides the question views it binds the notification views: description text, action-and-author
 * text, their container and the time.
 */
package com.zalvotro.wenda.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.UserNameView;

public class BaseQuestionListAndDescAdapter$Holder$$ViewBinder<T extends BaseQuestionListAndDescAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the row, and the quoted field name is used
    // in the error message.
    view = finder.findRequiredView(source, R.id.tv_question_favored, "field 'mFavored'");
    target.mFavored = finder.castView(view, R.id.tv_question_favored, "field 'mFavored'");
    view = finder.findRequiredView(source, R.id.tv_question_answers, "field 'mAnswers'");
    target.mAnswers = finder.castView(view, R.id.tv_question_answers, "field 'mAnswers'");
    view = finder.findRequiredView(source, R.id.tv_question_ctime, "field 'mCtime'");
    target.mCtime = finder.castView(view, R.id.tv_question_ctime, "field 'mCtime'");
    view = finder.findRequiredView(source, R.id.tv_question_reward, "field 'mReward'");
    target.mReward = finder.castView(view, R.id.tv_question_reward, "field 'mReward'");
    view = finder.findRequiredView(source, R.id.tv_question_reward_solved, "field 'mTVRewardSolve'");
    target.mTVRewardSolve = finder.castView(view, R.id.tv_question_reward_solved, "field 'mTVRewardSolve'");
    view = finder.findRequiredView(source, R.id.iv_collect_logo, "field 'mCollectLogo'");
    target.mCollectLogo = finder.castView(view, R.id.iv_collect_logo, "field 'mCollectLogo'");
    // mDesc takes the notification description id; the question's own description goes to
    // mTVQuestionDesc further down, so the two must not be swapped.
    view = finder.findRequiredView(source, R.id.tv_notify_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_notify_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tv_notify_action_author, "field 'mTVActionAuthor'");
    target.mTVActionAuthor = finder.castView(view, R.id.tv_notify_action_author, "field 'mTVActionAuthor'");
    // castView yields a LinearLayout here, so this id must name a LinearLayout in the layout, or
    // binding fails with this field name in the message.
    view = finder.findRequiredView(source, R.id.ll_notify_desc, "field 'mLLNotifyDesc'");
    target.mLLNotifyDesc = finder.castView(view, R.id.ll_notify_desc, "field 'mLLNotifyDesc'");
    view = finder.findRequiredView(source, R.id.tv_notify_time, "field 'mTVNotifyTime'");
    target.mTVNotifyTime = finder.castView(view, R.id.tv_notify_time, "field 'mTVNotifyTime'");
    view = finder.findRequiredView(source, R.id.tv_question_desc, "field 'mTVQuestionDesc'");
    target.mTVQuestionDesc = finder.castView(view, R.id.tv_question_desc, "field 'mTVQuestionDesc'");
    view = finder.findRequiredView(source, R.id.sdv_question_container, "field 'mDraweeView'");
    target.mDraweeView = finder.castView(view, R.id.sdv_question_container, "field 'mDraweeView'");
    view = finder.findRequiredView(source, R.id.tv_question_rewarded, "field 'mTVQuestionRewarded'");
    target.mTVQuestionRewarded = finder.castView(view, R.id.tv_question_rewarded, "field 'mTVQuestionRewarded'");
    view = finder.findRequiredView(source, R.id.unv_question_author, "field 'mUNVAuthor'");
    target.mUNVAuthor = finder.castView(view, R.id.unv_question_author, "field 'mUNVAuthor'");
    // Declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.v_question_new_answer, "field 'mVNewAnswerPoint'");
    target.mVNewAnswerPoint = view;
  }

  /**
   * Nulls all fifteen fields set in bind, so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mFavored = null;
    target.mAnswers = null;
    target.mCtime = null;
    target.mReward = null;
    target.mTVRewardSolve = null;
    target.mCollectLogo = null;
    target.mDesc = null;
    target.mTVActionAuthor = null;
    target.mLLNotifyDesc = null;
    target.mTVNotifyTime = null;
    target.mTVQuestionDesc = null;
    target.mDraweeView = null;
    target.mTVQuestionRewarded = null;
    target.mUNVAuthor = null;
    target.mVNewAnswerPoint = null;
  }
}
