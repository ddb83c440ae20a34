/*
 * Connects MainActivity's view fields and tab clicks to its inflated layout. bind looks up each
 * required view by id from the source, casts the four tab labels to TextView, and stores them and
 * the red-dot view in the activity's fields. It then attaches one click listener per tab
 * container, each calling the activity's Onclick with the tapped view. unbind sets the stored
 * fields back to null, so the activity must not use them after it runs.
 */
package com.zalvotro.wenda.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class MainActivity$$ViewBinder<T extends com.zalvotro.wenda.main.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a missing id stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_main_tab1, "field 'mTVTab1'");
    target.mTVTab1 = finder.castView(view, R.id.tv_main_tab1, "field 'mTVTab1'");
    view = finder.findRequiredView(source, R.id.tv_main_tab2, "field 'mTVTab2'");
    target.mTVTab2 = finder.castView(view, R.id.tv_main_tab2, "field 'mTVTab2'");
    view = finder.findRequiredView(source, R.id.tv_main_tab3, "field 'mTVTab3'");
    target.mTVTab3 = finder.castView(view, R.id.tv_main_tab3, "field 'mTVTab3'");
    view = finder.findRequiredView(source, R.id.tv_main_tab4, "field 'mTVTab4'");
    target.mTVTab4 = finder.castView(view, R.id.tv_main_tab4, "field 'mTVTab4'");
    view = finder.findRequiredView(source, R.id.main_notify_red_point, "field 'mRedPoint'");
    // The red dot is stored as a plain View with no cast, matching the field's declared type.
    target.mRedPoint = view;
    view = finder.findRequiredView(source, R.id.rl_main_tab1, "method 'Onclick'");
    // DebouncingOnClickListener ignores a click that arrives before its reset is posted back on
    // the main thread, so two taps in the same frame reach Onclick once; taps further apart both
    // arrive, which the activity's double-tap check needs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_tab2, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_tab3, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_main_tab4, "method 'Onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners set on the tab containers stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.mTVTab1 = null;
    target.mTVTab2 = null;
    target.mTVTab3 = null;
    target.mTVTab4 = null;
    target.mRedPoint = null;
  }
}
