/*
 * Binds the five views of the forgotten-password screen to the activity's fields and clears them
 * again. ButterKnife.bind on a ForgetPasswordActivity picks this class by its name. bind finds
 * each view by id in source and casts it to the field's type, and unbind sets the same five fields
 * to null.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id, and the quoted field name goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.et_forget_number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.et_forget_number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.et_forget_authcode, "field 'mAuthCode'");
    target.mAuthCode = finder.castView(view, R.id.et_forget_authcode, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.bt_forget_send_authcode, "field 'mSendCode'");
    target.mSendCode = finder.castView(view, R.id.bt_forget_send_authcode, "field 'mSendCode'");
    view = finder.findRequiredView(source, R.id.tv_forget_des, "field 'mWarning'");
    target.mWarning = finder.castView(view, R.id.tv_forget_des, "field 'mWarning'");
    view = finder.findRequiredView(source, R.id.bt_next_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.bt_next_submit, "field 'mSubmit'");
  }

  @Override public void unbind(T target) {
    target.mNumber = null;
    target.mAuthCode = null;
    target.mSendCode = null;
    target.mWarning = null;
    target.mSubmit = null;
  }
}
