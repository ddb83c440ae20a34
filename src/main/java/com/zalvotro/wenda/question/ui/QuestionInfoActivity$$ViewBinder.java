/*
 * Connects QuestionInfoActivity's annotated view fields and click handlers to the views of its
 * layout, and clears those fields again. bind looks up each id as a required view, casts it into
 * the matching field, and wraps the two click targets in debouncing listeners. unbind nulls the
 * same six fields.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class QuestionInfoActivity$$ViewBinder<T extends QuestionInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent, so every id here must exist in the source layout.
   * The quoted strings only name the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_questioninfo_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_questioninfo_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.tv_questioninfo_star, "field 'mTVCollect'");
    target.mTVCollect = finder.castView(view, R.id.tv_questioninfo_star, "field 'mTVCollect'");
    view = finder.findRequiredView(source, R.id.iv_questioninfo_star, "field 'mIVStar'");
    target.mIVStar = finder.castView(view, R.id.iv_questioninfo_star, "field 'mIVStar'");
    // This one view both fills mRLStar and forwards clicks to stared. The clicked view is passed
    // on so the handler can read its selected state.
    view = finder.findRequiredView(source, R.id.rl_questioninfo_star, "field 'mRLStar' and method 'stared'");
    target.mRLStar = finder.castView(view, R.id.rl_questioninfo_star, "field 'mRLStar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stared(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more_triangle, "field 'mTriangle'");
    target.mTriangle = finder.castView(view, R.id.iv_more_triangle, "field 'mTriangle'");
    // more_menu has no field; it is looked up only to attach the showMenu click.
    view = finder.findRequiredView(source, R.id.more_menu, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMenu();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.swipeRefresh = null;
    target.mTVCollect = null;
    target.mIVStar = null;
    target.mRLStar = null;
    target.mTriangle = null;
  }
}
