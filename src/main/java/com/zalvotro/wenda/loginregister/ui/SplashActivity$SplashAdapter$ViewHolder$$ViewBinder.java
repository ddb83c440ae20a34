/*
 * Looks up the two image views inside one inflated splash page and stores them in the holder's
 * fields, and unbind sets them back to null; both lookups are required, so a page layout without
 * either id fails during bind instead of later.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class SplashActivity$SplashAdapter$ViewHolder$$ViewBinder<T extends SplashActivity.SplashAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_content, "field 'mIvContent'");
    target.mIvContent = finder.castView(view, R.id.iv_splash_content, "field 'mIvContent'");
    view = finder.findRequiredView(source, R.id.iv_splash_text, "field 'mIvText'");
    target.mIvText = finder.castView(view, R.id.iv_splash_text, "field 'mIvText'");
  }

  @Override public void unbind(T target) {
    target.mIvContent = null;
    target.mIvText = null;
  }
}
