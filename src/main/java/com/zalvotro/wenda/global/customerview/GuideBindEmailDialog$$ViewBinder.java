/*
 * Connects the two buttons of the guide dialog's inflated layout to GuideBindEmailDialog. bind
 * looks up each id in source and attaches a debouncing listener that calls later or openEmail on
 * the target. Both lookups are required, so a layout lacking either id fails at bind time.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class GuideBindEmailDialog$$ViewBinder<T extends GuideBindEmailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_guide_bind_email_nagetive, "method 'later'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.later();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_guide_bind_email_positive, "method 'openEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openEmail();
      }
    });
  }

  /**
   * There is nothing to clear here, since bind stores no view fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
