/*
 * Binds the bio editor's text field, length prompt and submit button into the activity's fields by
 * id, and clears them again on unbind. No click handling is set here; the activity attaches its
 * own listener.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class ChangeBioActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.ChangeBioActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the field if an id is missing; castView then
   * gives the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_change_bio, "field 'mEt'");
    target.mEt = finder.castView(view, R.id.et_change_bio, "field 'mEt'");
    view = finder.findRequiredView(source, R.id.tv_bio_prompt, "field 'mTvPrompt'");
    target.mTvPrompt = finder.castView(view, R.id.tv_bio_prompt, "field 'mTvPrompt'");
    view = finder.findRequiredView(source, R.id.btn_bio_submit, "field 'mBtSubmit'");
    target.mBtSubmit = finder.castView(view, R.id.btn_bio_submit, "field 'mBtSubmit'");
  }

  /**
   * Drops the references so the activity no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.mEt = null;
    target.mTvPrompt = null;
    target.mBtSubmit = null;
  }
}
