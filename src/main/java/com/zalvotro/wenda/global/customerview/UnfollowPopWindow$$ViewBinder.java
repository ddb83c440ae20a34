/*
 * Wires UnfollowPopWindow to its inflated layout: the username view is found and stored in
 * mTVUsername, and debounced click listeners call cancel() from both the cancel text and the
 * background view and certain() from the confirm text. findRequiredView fails when an id is
 * missing from the layout, so every bound id must exist in it. unbind clears only the field and
 * leaves the listeners on the views.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class UnfollowPopWindow$$ViewBinder<T extends UnfollowPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_unfollow_username, "field 'mTVUsername'");
    target.mTVUsername = finder.castView(view, R.id.tv_unfollow_username, "field 'mTVUsername'");
    // The same cancel() target is attached to two views, the cancel text here and the background
    // below.
    view = finder.findRequiredView(source, R.id.tv_unfollow_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.v_unfollow_bg, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unfollow_certain, "method 'certain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.certain();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTVUsername = null;
  }
}
