/*
 * Looks up the seven login-screen views by id and stores them in LoginActivity's fields. The two
 * clear icons are also wired to clearPassword and clearLoginName through
 * DebouncingOnClickListener, which filters out rapid repeated taps. unbind only nulls the fields.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_number, "field 'mLoginName'");
    target.mLoginName = finder.castView(view, R.id.et_login_number, "field 'mLoginName'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'mLoginPassword'");
    target.mLoginPassword = finder.castView(view, R.id.et_login_password, "field 'mLoginPassword'");
    view = finder.findRequiredView(source, R.id.tv_login_forget, "field 'mForget'");
    target.mForget = finder.castView(view, R.id.tv_login_forget, "field 'mForget'");
    view = finder.findRequiredView(source, R.id.bt_login_submit, "field 'mSumbit'");
    target.mSumbit = finder.castView(view, R.id.bt_login_submit, "field 'mSumbit'");
    view = finder.findRequiredView(source, R.id.bt_login_register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.bt_login_register, "field 'mRegister'");
    // The description names both the field and the method, because this one view feeds both the
    // field and the click handler.
    view = finder.findRequiredView(source, R.id.iv_login_password_clear, "field 'mIVClearPassword' and method 'clearPassword'");
    target.mIVClearPassword = finder.castView(view, R.id.iv_login_password_clear, "field 'mIVClearPassword'");
    // The listener is set on the found view, which is the same object just stored in
    // mIVClearPassword.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearPassword(view);
      }
    });
    // Same pattern as the password icon: one required lookup serves both the field and the
    // clearLoginName handler.
    view = finder.findRequiredView(source, R.id.iv_login_name_clear, "field 'mIVClearLoginName' and method 'clearLoginName'");
    target.mIVClearLoginName = finder.castView(view, R.id.iv_login_name_clear, "field 'mIVClearLoginName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearLoginName(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLoginName = null;
    target.mLoginPassword = null;
    target.mForget = null;
    target.mSumbit = null;
    target.mRegister = null;
    target.mIVClearPassword = null;
    target.mIVClearLoginName = null;
  }
}
