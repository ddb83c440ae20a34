/*
 * Looks up each view of the registration layout in source, casts it into the matching field of
 * target, and gives four of them click listeners that call methods on target. The text argument to
 * findRequiredView and castView only describes the field or method, for the error raised when the
 * id is missing or the view has the wrong type. unbind later nulls the thirteen view fields that
 * bind set.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup, and target is final because the anonymous
   * listeners below capture it and call into it on each click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_register_username, "field 'mEtUsername'");
    target.mEtUsername = finder.castView(view, R.id.et_register_username, "field 'mEtUsername'");
    view = finder.findRequiredView(source, R.id.et_register_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.et_register_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'mPhonePassword'");
    target.mPhonePassword = finder.castView(view, R.id.et_register_password, "field 'mPhonePassword'");
    view = finder.findRequiredView(source, R.id.et_register_second_password, "field 'mPhoneRePassword'");
    target.mPhoneRePassword = finder.castView(view, R.id.et_register_second_password, "field 'mPhoneRePassword'");
    view = finder.findRequiredView(source, R.id.et_register_authcode, "field 'mPhoneAuthcode'");
    target.mPhoneAuthcode = finder.castView(view, R.id.et_register_authcode, "field 'mPhoneAuthcode'");
    view = finder.findRequiredView(source, R.id.bt_register_send_authcode, "field 'mSendPhoneAuthcode' and method 'sendMobileAuthCode'");
    target.mSendPhoneAuthcode = finder.castView(view, R.id.bt_register_send_authcode, "field 'mSendPhoneAuthcode'");
    // DebouncingOnClickListener drops a click that arrives right after another, before the main
    // thread has run again, so a fast double tap sends one auth-code request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendMobileAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_register_submit, "field 'mRegisterSubmit' and method 'register'");
    target.mRegisterSubmit = finder.castView(view, R.id.bt_register_submit, "field 'mRegisterSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    // This text view and the delete button below both call the same target.onClick, which tells
    // them apart by the clicked view's id, so p0 is passed through.
    view = finder.findRequiredView(source, R.id.tv_register_gologin, "field 'mTvLogin' and method 'onClick'");
    target.mTvLogin = finder.castView(view, R.id.tv_register_gologin, "field 'mTvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register_authcode_des, "field 'mTVAuthcodeDesc'");
    target.mTVAuthcodeDesc = finder.castView(view, R.id.tv_register_authcode_des, "field 'mTVAuthcodeDesc'");
    view = finder.findRequiredView(source, R.id.tv_register_userneme_des, "field 'mTVUsernameDesc'");
    target.mTVUsernameDesc = finder.castView(view, R.id.tv_register_userneme_des, "field 'mTVUsernameDesc'");
    view = finder.findRequiredView(source, R.id.tv_register_number_des, "field 'mTVNumberDesc'");
    target.mTVNumberDesc = finder.castView(view, R.id.tv_register_number_des, "field 'mTVNumberDesc'");
    view = finder.findRequiredView(source, R.id.tv_register_password_des, "field 'mTVPasswordDesc'");
    target.mTVPasswordDesc = finder.castView(view, R.id.tv_register_password_des, "field 'mTVPasswordDesc'");
    view = finder.findRequiredView(source, R.id.tv_register_second_password_des, "field 'mTVRePasswordDesc'");
    target.mTVRePasswordDesc = finder.castView(view, R.id.tv_register_second_password_des, "field 'mTVRePasswordDesc'");
    // The delete button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt_register_username_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Setting each field to null drops the activity's references to its views; the click listeners
   * set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEtUsername = null;
    target.mPhoneNumber = null;
    target.mPhonePassword = null;
    target.mPhoneRePassword = null;
    target.mPhoneAuthcode = null;
    target.mSendPhoneAuthcode = null;
    target.mRegisterSubmit = null;
    target.mTvLogin = null;
    target.mTVAuthcodeDesc = null;
    target.mTVUsernameDesc = null;
    target.mTVNumberDesc = null;
    target.mTVPasswordDesc = null;
    target.mTVRePasswordDesc = null;
  }
}
