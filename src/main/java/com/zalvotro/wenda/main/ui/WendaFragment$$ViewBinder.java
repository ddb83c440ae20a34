/*
 * Wires WendaFragment's views once its layout is inflated. For each bound id it looks up the
 * required view in the source, casts it into the matching target field and, for the three sort
 * tabs and the tag toggle, installs a click listener that forwards to onClick or showTags. unbind
 * clears the same six fields so the fragment stops holding the views. bind must run before any of
 * these fields is read.
 */
package com.zalvotro.wenda.main.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class WendaFragment$$ViewBinder<T extends WendaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so every id used here must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_wenda_recent, "field 'mTVRecent' and method 'onClick'");
    target.mTVRecent = finder.castView(view, R.id.tv_wenda_recent, "field 'mTVRecent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wenda_hot, "field 'mTVHot' and method 'onClick'");
    target.mTVHot = finder.castView(view, R.id.tv_wenda_hot, "field 'mTVHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wenda_reward, "field 'mTVReward' and method 'onClick'");
    target.mTVReward = finder.castView(view, R.id.tv_wenda_reward, "field 'mTVReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider is stored as a plain View, so it needs no cast, and it gets no click listener.
    view = finder.findRequiredView(source, R.id.v_wenda_divide, "field 'mVDivide'");
    target.mVDivide = view;
    view = finder.findRequiredView(source, R.id.tv_wenda_show_tags, "field 'mTVShowTags' and method 'showTags'");
    target.mTVShowTags = finder.castView(view, R.id.tv_wenda_show_tags, "field 'mTVShowTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showTags(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vp_wenda, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_wenda, "field 'mViewPager'");
  }

  /**
   * Nulls every field that bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mTVRecent = null;
    target.mTVHot = null;
    target.mTVReward = null;
    target.mVDivide = null;
    target.mTVShowTags = null;
    target.mViewPager = null;
  }
}
