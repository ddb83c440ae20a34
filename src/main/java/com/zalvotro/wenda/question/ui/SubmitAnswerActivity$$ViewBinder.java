/*
 * Connects SubmitAnswerActivity to its inflated layout. bind looks up each required view by id and
 * casts it into the matching field. It also attaches click listeners that forward to submit(View)
 * and getImage(). unbind nulls the four fields and leaves the listeners in place.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class SubmitAnswerActivity$$ViewBinder<T extends com.zalvotro.wenda.question.ui.SubmitAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.ll_submit_answer_images_container, "field 'mLLImagesContainer'");
    target.mLLImagesContainer = finder.castView(view, R.id.ll_submit_answer_images_container, "field 'mLLImagesContainer'");
    view = finder.findRequiredView(source, R.id.et_submit_answer_desc, "field 'mETAnswerDesc'");
    target.mETAnswerDesc = finder.castView(view, R.id.et_submit_answer_desc, "field 'mETAnswerDesc'");
    view = finder.findRequiredView(source, R.id.tv_submit_answer_hint, "field 'mTVGuildeHint'");
    target.mTVGuildeHint = finder.castView(view, R.id.tv_submit_answer_hint, "field 'mTVGuildeHint'");
    // The same view fills mTVSubmit and also gets the submit listener, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_submit_answer, "field 'mTVSubmit' and method 'submit'");
    target.mTVSubmit = finder.castView(view, R.id.tv_submit_answer, "field 'mTVSubmit'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
    // The add-image view is not kept in a field; only its click is bound.
    view = finder.findRequiredView(source, R.id.tv_submit_answer_addimage, "method 'getImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getImage();
      }
    });
  }

  /**
   * Clears the view references; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mLLImagesContainer = null;
    target.mETAnswerDesc = null;
    target.mTVGuildeHint = null;
    target.mTVSubmit = null;
  }
}
