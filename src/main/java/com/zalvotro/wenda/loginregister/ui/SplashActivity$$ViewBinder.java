/*
 * Wires SplashActivity's views and clicks to its layout. bind looks up each required view by id,
 * casts it into the activity's field and attaches debounced click listeners, and unbind sets those
 * fields back to null. bind must run after the content view is set, because a required lookup
 * fails when the id is not in the view tree.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The enter button is both a stored field and a click target, so one lookup feeds the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.btn_splash_enter, "field 'mBtEnter' and method 'gotoLogin'");
    target.mBtEnter = finder.castView(view, R.id.btn_splash_enter, "field 'mBtEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.vp_splash, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.vp_splash, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.iv_splash_ind1, "field 'mIvInd1'");
    target.mIvInd1 = finder.castView(view, R.id.iv_splash_ind1, "field 'mIvInd1'");
    view = finder.findRequiredView(source, R.id.iv_splash_ind2, "field 'mIvInd2'");
    target.mIvInd2 = finder.castView(view, R.id.iv_splash_ind2, "field 'mIvInd2'");
    view = finder.findRequiredView(source, R.id.iv_splash_ind3, "field 'mIvInd3'");
    target.mIvInd3 = finder.castView(view, R.id.iv_splash_ind3, "field 'mIvInd3'");
    // The skip button is only a click target and is never stored, so unbind has nothing to clear
    // for it; both buttons lead to gotoLogin.
    view = finder.findRequiredView(source, R.id.btn_splash_ignore, "method 'gotoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoLogin();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtEnter = null;
    target.mPager = null;
    target.mIvInd1 = null;
    target.mIvInd2 = null;
    target.mIvInd3 = null;
  }
}
