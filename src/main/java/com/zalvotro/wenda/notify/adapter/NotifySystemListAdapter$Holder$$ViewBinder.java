package com.zalvotro.wenda.notify.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

/**
 * Binds the date, description and author views of the system row Holder; each one must exist in
 * the layout.
 */
public class NotifySystemListAdapter$Holder$$ViewBinder<T extends NotifySystemListAdapter.Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_notify_date, "field 'mTVDate'");
        target.mTVDate = finder.castView(view, R.id.tv_notify_date, "field 'mTVDate'");
        view = finder.findRequiredView(source, R.id.tv_notify_desc, "field 'mTVDesc'");
        target.mTVDesc = finder.castView(view, R.id.tv_notify_desc, "field 'mTVDesc'");
        view = finder.findRequiredView(source, R.id.tv_notify_action_author, "field 'mTVAuthor'");
        target.mTVAuthor = finder.castView(view, R.id.tv_notify_action_author, "field 'mTVAuthor'");
    }

    /**
     * Clears the three bound views from the holder.
     */
    @Override
    public void unbind(final T target) {
        target.mTVDate = null;
        target.mTVDesc = null;
        target.mTVAuthor = null;
    }

}
