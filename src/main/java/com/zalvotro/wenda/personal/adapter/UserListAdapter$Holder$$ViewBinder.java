/*
 * Binds the four views of a follow-list row onto a UserListAdapter.Holder by resource id, and
 * clears them again. bind looks each view up as a required view under the source and casts the two
 * text views and the avatar to their field types, while the divider is kept as a plain View.
 * unbind sets every field back to null so the holder no longer refers to the row's views.
 */
package com.zalvotro.wenda.personal.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class UserListAdapter$Holder$$ViewBinder<T extends UserListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_follow_username, "field 'mTVUsername'");
    target.mTVUsername = finder.castView(view, R.id.tv_follow_username, "field 'mTVUsername'");
    view = finder.findRequiredView(source, R.id.tv_follow_userbio, "field 'mTVUserBio'");
    target.mTVUserBio = finder.castView(view, R.id.tv_follow_userbio, "field 'mTVUserBio'");
    view = finder.findRequiredView(source, R.id.v_follow_divide, "field 'mDivide'");
    target.mDivide = view;
    view = finder.findRequiredView(source, R.id.sdv_follow_avatar, "field 'mDraweeView'");
    target.mDraweeView = finder.castView(view, R.id.sdv_follow_avatar, "field 'mDraweeView'");
  }

  @Override public void unbind(T target) {
    target.mTVUsername = null;
    target.mTVUserBio = null;
    target.mDivide = null;
    target.mDraweeView = null;
  }
}
