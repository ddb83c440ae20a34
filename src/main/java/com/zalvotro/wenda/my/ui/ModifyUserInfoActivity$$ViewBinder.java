/*
 * Wires a ModifyUserInfoActivity instance to its inflated layout for ButterKnife. bind finds each
 * view id through the finder and casts it into one of eight view fields on the target. It then
 * attaches six click listeners that forward to the activity's edit methods, and unbind clears the
 * eight fields again. The string passed with each lookup names the bound field or method and is
 * used to describe the failure if a lookup fails.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;

public class ModifyUserInfoActivity$$ViewBinder<T extends ModifyUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, so a
    // layout lacking any of these ids fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_userinfo_school, "field 'mTVSchool'");
    // castView converts the found View to the field's declared type: TextView for most fields, and
    // SimpleDraweeView for mIVAvatar.
    target.mTVSchool = finder.castView(view, R.id.tv_userinfo_school, "field 'mTVSchool'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_region, "field 'mTVRegion'");
    target.mTVRegion = finder.castView(view, R.id.tv_userinfo_region, "field 'mTVRegion'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_phone, "field 'mTVPhone'");
    target.mTVPhone = finder.castView(view, R.id.tv_userinfo_phone, "field 'mTVPhone'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_bio, "field 'mTVBio'");
    target.mTVBio = finder.castView(view, R.id.tv_userinfo_bio, "field 'mTVBio'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_email, "field 'mTVEmail'");
    target.mTVEmail = finder.castView(view, R.id.tv_userinfo_email, "field 'mTVEmail'");
    view = finder.findRequiredView(source, R.id.sdv_userinfo_avatar, "field 'mIVAvatar'");
    target.mIVAvatar = finder.castView(view, R.id.sdv_userinfo_avatar, "field 'mIVAvatar'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_register_time, "field 'mTVRegisterTime'");
    target.mTVRegisterTime = finder.castView(view, R.id.tv_userinfo_register_time, "field 'mTVRegisterTime'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_username, "field 'mTVUsername'");
    target.mTVUsername = finder.castView(view, R.id.tv_userinfo_username, "field 'mTVUsername'");
    view = finder.findRequiredView(source, R.id.rl_userinfo_change_school, "method 'modifyUserSchool'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap starts only one
    // screen or menu; the clicked view passed to doClick is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyUserSchool();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_userinfo_change_bio, "method 'modifyUserBio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyUserBio();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_userinfo_modify_password, "method 'modifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_userinfo_change_email, "method 'modifyEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_userinfo_avatar, "method 'modifyUserAvator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyUserAvator();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_userinfo_modify_region, "method 'onChangeRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeRegion();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views and
   * still refer to target.
   */
  @Override public void unbind(T target) {
    target.mTVSchool = null;
    target.mTVRegion = null;
    target.mTVPhone = null;
    target.mTVBio = null;
    target.mTVEmail = null;
    target.mIVAvatar = null;
    target.mTVRegisterTime = null;
    target.mTVUsername = null;
  }
}
