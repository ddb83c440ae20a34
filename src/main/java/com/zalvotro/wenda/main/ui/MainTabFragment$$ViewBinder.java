/*
 * Connects a MainTabFragment to its inflated layout. bind looks up seven views by id in source,
 * stores them in the fragment's fields and gives each of the four top tab TextViews a click
 * listener. unbind clears the same seven fields. The fragment calls ButterKnife.bind in
 * onViewCreated to run bind, and ButterKnife.unbind in onDestroy to run unbind, so the fields are
 * only usable between those two calls.
 */
package com.zalvotro.wenda.main.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class MainTabFragment$$ViewBinder<T extends com.zalvotro.wenda.main.ui.MainTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted description if the layout lacks that id, so
    // a missing or renamed view shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.vp_top_tab_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_top_tab_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.v_top_tab_divide, "field 'mDivide'");
    // mDivide is declared as a plain View, so it is stored without going through castView.
    target.mDivide = view;
    view = finder.findRequiredView(source, R.id.tv_top_tap1, "field 'mTVTopTab1' and method 'changePage'");
    target.mTVTopTab1 = finder.castView(view, R.id.tv_top_tap1, "field 'mTVTopTab1'");
    // All four tabs route to the same changePage, which tells them apart by the clicked view's id
    // and either switches page or counts a tap toward a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top_tap2, "field 'mTVTopTab2' and method 'changePage'");
    target.mTVTopTab2 = finder.castView(view, R.id.tv_top_tap2, "field 'mTVTopTab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top_tap3, "field 'mTVTopTab3' and method 'changePage'");
    target.mTVTopTab3 = finder.castView(view, R.id.tv_top_tap3, "field 'mTVTopTab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top_tap4, "field 'mTVTopTab4' and method 'changePage'");
    target.mTVTopTab4 = finder.castView(view, R.id.tv_top_tap4, "field 'mTVTopTab4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tnv_navigation, "field 'mNavigation'");
    target.mNavigation = finder.castView(view, R.id.tnv_navigation, "field 'mNavigation'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field set in bind drops the fragment's references to the destroyed view
    // hierarchy; code that reads these fields after onDestroy sees null.
    target.mViewPager = null;
    target.mDivide = null;
    target.mTVTopTab1 = null;
    target.mTVTopTab2 = null;
    target.mTVTopTab3 = null;
    target.mTVTopTab4 = null;
    target.mNavigation = null;
  }
}
