/*
 * Binds the email screen's input, warning text, submit button and title into the activity's
 * fields. The submit button also gets a debouncing click listener that calls submit, and unbind
 * clears all four fields.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class ChangeEmailActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.ChangeEmailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_change_email, "field 'mETEmail'");
    target.mETEmail = finder.castView(view, R.id.et_change_email, "field 'mETEmail'");
    view = finder.findRequiredView(source, R.id.tv_warning, "field 'mWarning'");
    target.mWarning = finder.castView(view, R.id.tv_warning, "field 'mWarning'");
    // One lookup serves both the mBtnSubmit field and the submit handler, so the error message
    // names both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // Further clicks are ignored until a reset posted to the main thread runs, so a double tap
    // sends one update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_email_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_change_email_title, "field 'mTitle'");
  }

  /**
   * Only the fields are cleared; the button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.mETEmail = null;
    target.mWarning = null;
    target.mBtnSubmit = null;
    target.mTitle = null;
  }
}
