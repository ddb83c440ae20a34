/*
 * Looks up the four views of the password-reset screen by id and stores them in the target
 * activity's fields, then nulls those fields again on unbind. Each lookup is required, so a layout
 * missing one of these ids makes bind fail, with the quoted field name in the error message.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class ForgetPasswordSecondActivity$$ViewBinder<T extends ForgetPasswordSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_forget_password, "field 'mNewPassword'");
    // castView casts the found view to the field's declared type; the id and description only
    // serve the error message if the cast fails.
    target.mNewPassword = finder.castView(view, R.id.et_forget_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.et_forget_second_password, "field 'mAgainPassword'");
    target.mAgainPassword = finder.castView(view, R.id.et_forget_second_password, "field 'mAgainPassword'");
    view = finder.findRequiredView(source, R.id.tv_forget_second_des, "field 'mWarning'");
    target.mWarning = finder.castView(view, R.id.tv_forget_second_des, "field 'mWarning'");
    view = finder.findRequiredView(source, R.id.bt_forget_second_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.bt_forget_second_submit, "field 'mSubmit'");
  }

  /**
   * Clears every field set in bind, so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mNewPassword = null;
    target.mAgainPassword = null;
    target.mWarning = null;
    target.mSubmit = null;
  }
}
