/*
 * Connects a NotifyFragment to its inflated layout. bind finds eight views by id, stores them in
 * the fragment's fields and gives each of the three tab TextViews a click listener that calls
 * changeTab. unbind nulls the same eight fields. NotifyFragment calls ButterKnife.bind in
 * onCreateView before it touches the pager, so the fields are set by the time the pager is
 * configured there.
 */
package com.zalvotro.wenda.main.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class NotifyFragment$$ViewBinder<T extends com.zalvotro.wenda.main.ui.NotifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, which names both the
    // field and the click method that depend on that view.
    view = finder.findRequiredView(source, R.id.tv_notification_tap1, "field 'mTVTap1' and method 'changeTab'");
    target.mTVTap1 = finder.castView(view, R.id.tv_notification_tap1, "field 'mTVTap1'");
    // The three tabs share changeTab, which picks the page from the clicked view's id and ignores
    // taps on the tab that is already selected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notification_tap2, "field 'mTVTap2' and method 'changeTab'");
    target.mTVTap2 = finder.castView(view, R.id.tv_notification_tap2, "field 'mTVTap2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notification_tap3, "field 'mTVTap3' and method 'changeTab'");
    target.mTVTap3 = finder.castView(view, R.id.tv_notification_tap3, "field 'mTVTap3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    // The count badges are bound without listeners; NotifyFragment's private setNotificationCount
    // shows, hides and resizes them.
    view = finder.findRequiredView(source, R.id.tv_notification_tap1_count, "field 'mTVTab1Count'");
    target.mTVTab1Count = finder.castView(view, R.id.tv_notification_tap1_count, "field 'mTVTab1Count'");
    view = finder.findRequiredView(source, R.id.tv_notification_tap2_count, "field 'mTVTab2Count'");
    target.mTVTab2Count = finder.castView(view, R.id.tv_notification_tap2_count, "field 'mTVTab2Count'");
    view = finder.findRequiredView(source, R.id.tv_notification_tap3_count, "field 'mTVTab3Count'");
    target.mTVTab3Count = finder.castView(view, R.id.tv_notification_tap3_count, "field 'mTVTab3Count'");
    view = finder.findRequiredView(source, R.id.v_notification_divide, "field 'mDivide'");
    // mDivide is declared as a plain View, so it is stored without a cast.
    target.mDivide = view;
    view = finder.findRequiredView(source, R.id.vp_notification_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_notification_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field that bind set, so the fragment keeps no views from the old layout.
    target.mTVTap1 = null;
    target.mTVTap2 = null;
    target.mTVTap3 = null;
    target.mTVTab1Count = null;
    target.mTVTab2Count = null;
    target.mTVTab3Count = null;
    target.mDivide = null;
    target.mViewPager = null;
  }
}
