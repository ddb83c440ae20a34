/*
 * Binds the five views of the top navigation bar to the target's fields and attaches a click
 * handler to each. A tap on the avatar, ask-question, filter, today-rank or search view then calls
 * the matching target method. bind runs when ButterKnife.bind is called on the target, and unbind
 * clears the fields again.
 */
package com.zalvotro.wenda.main.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class TopNavigationView$$ViewBinder<T extends com.zalvotro.wenda.main.ui.TopNavigationView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the text names the field and
    // method in that error. castView checks the view's type. Every listener here is a
    // DebouncingOnClickListener, which drops a second click that arrives before the first has been
    // handled.
    view = finder.findRequiredView(source, R.id.sdv_topn_user_avatar, "field 'mSdvAvatar' and method 'openLoginUserPage'");
    target.mSdvAvatar = finder.castView(view, R.id.sdv_topn_user_avatar, "field 'mSdvAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openLoginUserPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_topn_askquestion, "field 'mAskquestion' and method 'openCamera'");
    target.mAskquestion = finder.castView(view, R.id.iv_topn_askquestion, "field 'mAskquestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_topn_filter, "field 'mFilter' and method 'filter'");
    target.mFilter = finder.castView(view, R.id.iv_topn_filter, "field 'mFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filter();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_topn_today_rank, "field 'mTodayRank' and method 'openTodayRank'");
    target.mTodayRank = finder.castView(view, R.id.iv_topn_today_rank, "field 'mTodayRank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openTodayRank();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_topn_search, "field 'mSearch' and method 'openSearch'");
    target.mSearch = finder.castView(view, R.id.iv_topn_search, "field 'mSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSearch();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mSdvAvatar = null;
    target.mAskquestion = null;
    target.mFilter = null;
    target.mTodayRank = null;
    target.mSearch = null;
  }
}
