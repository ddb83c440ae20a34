/*
 * Binds BaseLoadFragment's three views out of the inflated layout and clears them again. bind
 * looks up each id in source, failing if one is missing, and casts the view to the field's type.
 * unbind only nulls the fields, so the views live on while anything else holds them.
 */
package com.zalvotro.wenda.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class BaseLoadFragment$$ViewBinder<T extends BaseLoadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_fragment_data_container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.fl_fragment_data_container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.reload, "field 'mReload'");
        target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
        view = finder.findRequiredView(source, R.id.fl_page_error, "field 'mPageError'");
        target.mPageError = finder.castView(view, R.id.fl_page_error, "field 'mPageError'");
    }

    @Override
    public void unbind(T target) {
        target.mContainer = null;
        target.mReload = null;
        target.mPageError = null;
    }
}
