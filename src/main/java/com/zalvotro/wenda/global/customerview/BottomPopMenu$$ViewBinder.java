/*
 * Binds the menu container field, and sends clicks on the cancel text and on the background view
 * to the menu's cancel method.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class BottomPopMenu$$ViewBinder<T extends com.zalvotro.wenda.global.customerview.BottomPopMenu>  implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_container, "field 'mLLContainer'");
        target.mLLContainer = finder.castView(view, R.id.menu_container, "field 'mLLContainer'");

        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        // DebouncingOnClickListener drops clicks that arrive before the current one has finished
        // posting back, so a quick double tap calls cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel(p0);
            }
        });

        // The background view shares the cancel path, so tapping outside the rows acts the same as
        // the cancel text.
        view = finder.findRequiredView(source, R.id.share_backgroud_view, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the container field is cleared; the two click listeners stay on their views.
        target.mLLContainer=null;
    }
}
