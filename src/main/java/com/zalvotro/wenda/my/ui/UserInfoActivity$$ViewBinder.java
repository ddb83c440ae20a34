/*
 * Wires the views of a UserInfoActivity layout to the activity's fields and click handlers, and
 * clears those fields again. bind looks up each required view in source through the Finder and
 * casts it into the matching TextView field on target. It then attaches debouncing click listeners
 * to four views, each calling one handler method on target. unbind nulls the seven view fields, so
 * bind must run before any code reads them, and after unbind they stay null until bound again.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class UserInfoActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error findRequiredView raises when the id is
    // absent from source.
    view = finder.findRequiredView(source, R.id.tv_userinfo_username, "field 'mTVUsername'");
    // castView converts the found view to the field's declared type, TextView, and uses the same
    // description if that cast fails.
    target.mTVUsername = finder.castView(view, R.id.tv_userinfo_username, "field 'mTVUsername'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_school, "field 'mTVSchool'");
    target.mTVSchool = finder.castView(view, R.id.tv_userinfo_school, "field 'mTVSchool'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_region, "field 'mTVRegion'");
    target.mTVRegion = finder.castView(view, R.id.tv_userinfo_region, "field 'mTVRegion'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_level, "field 'mTVUserLevel'");
    target.mTVUserLevel = finder.castView(view, R.id.tv_userinfo_level, "field 'mTVUserLevel'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_activity, "field 'mTVActivity'");
    target.mTVActivity = finder.castView(view, R.id.tv_userinfo_activity, "field 'mTVActivity'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_photon, "field 'mTVUserPhoton'");
    target.mTVUserPhoton = finder.castView(view, R.id.tv_userinfo_photon, "field 'mTVUserPhoton'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_phone, "field 'mTVPhone'");
    target.mTVPhone = finder.castView(view, R.id.tv_userinfo_phone, "field 'mTVPhone'");
    view = finder.findRequiredView(source, R.id.iv_userinfo_explain_mark, "method 'openUserinfoExplain'");
    // The debouncing listener drops rapid repeat clicks before they reach doClick, so the handler
    // does not run twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Only this handler receives the clicked view; the other three target methods take no
        // arguments.
        target.openUserinfoExplain(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_userinfo_modify_username, "method 'modifyUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyUsername();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_userinfo_change_school, "method 'modifyUserSchool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyUserSchool();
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
   * Only the seven view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTVUsername = null;
    target.mTVSchool = null;
    target.mTVRegion = null;
    target.mTVUserLevel = null;
    target.mTVActivity = null;
    target.mTVUserPhoton = null;
    target.mTVPhone = null;
  }
}
