/*
 * Connects the about screen's views to the activity: bind looks up each view by id in the given
 * source, stores the text views in the activity's fields, and routes clicks on the rank row, the
 * update-check row and the debug-info text to the activity's single onClick. unbind later clears
 * those field references again.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class AboutActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.AboutActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an exception naming the quoted field or method if the id is
   * absent, so a layout without one of these ids stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_about_rank, "field 'mTvRank'");
    // castView converts the found View to the field's declared type, here TextView.
    target.mTvRank = finder.castView(view, R.id.tv_about_rank, "field 'mTvRank'");
    view = finder.findRequiredView(source, R.id.tv_about_updateret, "field 'mTvUpdateResult'");
    target.mTvUpdateResult = finder.castView(view, R.id.tv_about_updateret, "field 'mTvUpdateResult'");
    view = finder.findRequiredView(source, R.id.tv_about_version_name, "field 'mVersionName'");
    target.mVersionName = finder.castView(view, R.id.tv_about_version_name, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.tv_about_wechat, "field 'mTVWechat'");
    target.mTVWechat = finder.castView(view, R.id.tv_about_wechat, "field 'mTVWechat'");
    view = finder.findRequiredView(source, R.id.tv_about_qq, "field 'mTVQQ'");
    target.mTVQQ = finder.castView(view, R.id.tv_about_qq, "field 'mTVQQ'");
    view = finder.findRequiredView(source, R.id.rl_about_rank, "method 'onClick'");
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a fast double tap reaches onClick once. This matters for the seven-tap counter, which
    // needs separate taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_checkupdate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_getdebug_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvRank = null;
    target.mTvUpdateResult = null;
    target.mVersionName = null;
    target.mTVWechat = null;
    target.mTVQQ = null;
  }
}
