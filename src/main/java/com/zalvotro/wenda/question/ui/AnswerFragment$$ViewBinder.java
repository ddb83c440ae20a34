/*
 * Connects an AnswerFragment to its inflated layout. bind first lets the parent binder fill the
 * fields declared in the base fragment. It then looks up each required view by id, casts it into
 * the matching fragment field, and attaches click and long-click handlers that call back into the
 * fragment. unbind runs the parent's unbind, then nulls the same fields, dropping the fragment's
 * references to the views. bind has to run before the fragment reads any of these fields.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;

import com.zalvotro.wenda.R;

public class AnswerFragment$$ViewBinder<T extends com.zalvotro.wenda.question.ui.AnswerFragment> extends com.zalvotro.wenda.question.ui.QuestioninfoBaseFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder handles the views declared in the base fragment; calling it first has
    // those base fields ready before this subclass's own views are set.
    super.bind(finder, target, source);

    // One local is reused for every looked-up view, holding it between the find and the cast or
    // listener setup.
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted description names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_answer_author, "field 'author'");
    target.author = finder.castView(view, R.id.tv_answer_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.tv_answer_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_answer_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.tv_answer_accepted, "field 'mTVAnswerAcceptedLogo'");
    target.mTVAnswerAcceptedLogo = finder.castView(view, R.id.tv_answer_accepted, "field 'mTVAnswerAcceptedLogo'");
    view = finder.findRequiredView(source, R.id.tv_answer_like, "field 'mTVAnswerLike'");
    target.mTVAnswerLike = finder.castView(view, R.id.tv_answer_like, "field 'mTVAnswerLike'");
    view = finder.findRequiredView(source, R.id.tv_answer_take_advice, "field 'mTVAnswerAccepted'");
    target.mTVAnswerAccepted = finder.castView(view, R.id.tv_answer_take_advice, "field 'mTVAnswerAccepted'");
    view = finder.findRequiredView(source, R.id.ll_answer_images_container, "field 'mLLImagesContainer'");
    target.mLLImagesContainer = finder.castView(view, R.id.ll_answer_images_container, "field 'mLLImagesContainer'");
    // This view is both stored in a field and given a click handler, so the description names the
    // field and the method inputComment.
    view = finder.findRequiredView(source, R.id.tv_answer_comments, "field 'mTVAnswerComments' and method 'inputComment'");
    target.mTVAnswerComments = finder.castView(view, R.id.tv_answer_comments, "field 'mTVAnswerComments'");
    // DebouncingOnClickListener ignores taps that arrive while an earlier one is still pending, so
    // a quick double tap opens the comment input once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.inputComment();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_answer_desc, "field 'mTVAnswerDesc'");
    target.mTVAnswerDesc = finder.castView(view, R.id.tv_answer_desc, "field 'mTVAnswerDesc'");
    view = finder.findRequiredView(source, R.id.ll_answer_supplement, "field 'mLLSupplement'");
    target.mLLSupplement = finder.castView(view, R.id.ll_answer_supplement, "field 'mLLSupplement'");
    view = finder.findRequiredView(source, R.id.tv_answer_supplement_desc, "field 'mTVSupplementDesc'");
    target.mTVSupplementDesc = finder.castView(view, R.id.tv_answer_supplement_desc, "field 'mTVSupplementDesc'");
    view = finder.findRequiredView(source, R.id.piv_answer_supplement, "field 'mPDVSupplement' and method 'scaleSupplementImage'");
    target.mPDVSupplement = finder.castView(view, R.id.piv_answer_supplement, "field 'mPDVSupplement'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Unlike the other handlers, this one passes the clicked view on to the fragment method.
          target.scaleSupplementImage(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_answer_certify_author, "field 'mTVCertify'");
    target.mTVCertify = finder.castView(view, R.id.tv_answer_certify_author, "field 'mTVCertify'");
    view = finder.findRequiredView(source, R.id.iv_certify_logo, "field 'mIVCertifyLogo'");
    target.mIVCertifyLogo = finder.castView(view, R.id.iv_certify_logo, "field 'mIVCertifyLogo'");
    view = finder.findRequiredView(source, R.id.rl_answer_rewarded, "field 'mRLAnswerRewarded'");
    target.mRLAnswerRewarded = finder.castView(view, R.id.rl_answer_rewarded, "field 'mRLAnswerRewarded'");
    view = finder.findRequiredView(source, R.id.tv_answer_rewarded, "field 'mTVAnswerRewarded'");
    target.mTVAnswerRewarded = finder.castView(view, R.id.tv_answer_rewarded, "field 'mTVAnswerRewarded'");
    // The more icon gets no field, only a click handler; it and the long press below both end in
    // the fragment's showAnsMenu.
    view = finder.findRequiredView(source, R.id.iv_answer_more, "method 'reportAnswerToo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.reportAnswerToo();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_answer, "method 'reportAnswer'");
    // The long-press result comes straight from the fragment; reportAnswer returns false, so this
    // press is reported as not consumed.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          return target.reportAnswer();
        }
      });
  }

  @Override public void unbind(T target) {
    // After the parent clears the base fields, the 15 fields bound above are nulled here; the
    // listeners set in bind stay on their views.
    super.unbind(target);

    target.author = null;
    target.date = null;
    target.mTVAnswerAcceptedLogo = null;
    target.mTVAnswerLike = null;
    target.mTVAnswerAccepted = null;
    target.mLLImagesContainer = null;
    target.mTVAnswerComments = null;
    target.mTVAnswerDesc = null;
    target.mLLSupplement = null;
    target.mTVSupplementDesc = null;
    target.mPDVSupplement = null;
    target.mTVCertify = null;
    target.mIVCertifyLogo = null;
    target.mRLAnswerRewarded = null;
    target.mTVAnswerRewarded = null;
  }
}
