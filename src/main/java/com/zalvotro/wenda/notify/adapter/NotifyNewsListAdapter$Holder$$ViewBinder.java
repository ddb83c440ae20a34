package com.zalvotro.wenda.notify.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

/**
 * Binds the three Holder fields to their views; each view is required, so a layout missing one
 * fails at bind time.
 */
public class NotifyNewsListAdapter$Holder$$ViewBinder<T extends NotifyNewsListAdapter.Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_notify_news_author, "field 'mTVUser'");
        target.mTVUser = finder.castView(view, R.id.tv_notify_news_author, "field 'mTVUser'");
        view = finder.findRequiredView(source, R.id.tv_notify_news_time, "field 'mTVdate'");
        target.mTVdate = finder.castView(view, R.id.tv_notify_news_time, "field 'mTVdate'");
        view = finder.findRequiredView(source, R.id.tv_notify_news_desc, "field 'mTVNewsDesc'");
        target.mTVNewsDesc = finder.castView(view, R.id.tv_notify_news_desc, "field 'mTVNewsDesc'");
    }

    /**
     * Clears the references so the holder no longer points at the row's views.
     */
    @Override
    public void unbind(final T target) {
        target.mTVUser = null;
        target.mTVdate = null;
        target.mTVNewsDesc = null;
    }

}
