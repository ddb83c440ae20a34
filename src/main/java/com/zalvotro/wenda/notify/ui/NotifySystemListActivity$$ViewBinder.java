/*
 * Fills NotifySystemListActivity's title, pull-to-refresh list, no-data text and no-data frame
 * fields from the same four view ids the item list uses, and clears them on unbind.
 * ButterKnife.bind(this) in the activity calls bind after setContentView. Every lookup is
 * required, so if any id is absent from the layout, binding fails instead of leaving a field null.
 */
package com.zalvotro.wenda.notify.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NotifySystemListActivity$$ViewBinder<T extends com.zalvotro.wenda.notify.ui.NotifySystemListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notify_title, "field 'mTVTitle'");
    target.mTVTitle = finder.castView(view, R.id.tv_notify_title, "field 'mTVTitle'");
    view = finder.findRequiredView(source, R.id.prl_notify_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.prl_notify_list, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_page_nodata_desc, "field 'mTVNodataDesc'");
    target.mTVNodataDesc = finder.castView(view, R.id.tv_page_nodata_desc, "field 'mTVNodataDesc'");
    view = finder.findRequiredView(source, R.id.fl_page_nodata, "field 'mFLNodara'");
    target.mFLNodara = finder.castView(view, R.id.fl_page_nodata, "field 'mFLNodara'");
  }

  /**
   * Drops all four view references so none outlive the unbind.
   */
  @Override public void unbind(T target) {
    target.mTVTitle = null;
    target.mPullToRefreshListView = null;
    target.mTVNodataDesc = null;
    target.mFLNodara = null;
  }
}
