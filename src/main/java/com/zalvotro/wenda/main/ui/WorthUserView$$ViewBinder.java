/*
 * Binds the avatar, name and follow views of WorthUserView to its fields and routes follow-button
 * taps to follow with the tapped view. unbind nulls the three fields again.
 */
package com.zalvotro.wenda.main.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class WorthUserView$$ViewBinder<T extends com.zalvotro.wenda.main.ui.WorthUserView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_worth_user_avatar, "field 'mIVAvatar'");
    target.mIVAvatar = finder.castView(view, R.id.sdv_worth_user_avatar, "field 'mIVAvatar'");
    view = finder.findRequiredView(source, R.id.tv_worth_user_name, "field 'mTVUserName'");
    target.mTVUserName = finder.castView(view, R.id.tv_worth_user_name, "field 'mTVUserName'");
    // Only the follow button gets a listener here; the avatar's click listener is set by
    // WorthUserView itself in setSimpleUser.
    view = finder.findRequiredView(source, R.id.tv_worth_user_follow, "field 'mTVFollow' and method 'follow'");
    target.mTVFollow = finder.castView(view, R.id.tv_worth_user_follow, "field 'mTVFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.follow(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIVAvatar = null;
    target.mTVUserName = null;
    target.mTVFollow = null;
  }
}
