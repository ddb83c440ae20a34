/*
 * Connects MyFragment's layout to its fields and click handlers. bind looks up each id in source
 * and fails if one is missing. The two invitation-code TextViews go into fields, five row or icon
 * views forward clicks to onClick, and the logout text forwards to logout. Each listener is a
 * DebouncingOnClickListener, so a click that arrives right after another is dropped and a double
 * tap does not open two screens. unbind nulls only the two fields and leaves the listeners in
 * place.
 */
package com.zalvotro.wenda.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_my_invicode, "field 'mTVInvicode'");
        target.mTVInvicode = finder.castView(view, R.id.tv_my_invicode, "field 'mTVInvicode'");
        view = finder.findRequiredView(source, R.id.tv_my_invicode_count, "field 'mTVUseCount'");
        target.mTVUseCount = finder.castView(view, R.id.tv_my_invicode_count, "field 'mTVUseCount'");
        // The view variable is reused for each lookup; every listener captures target, not the
        // view.
        view = finder.findRequiredView(source, R.id.rl_userinfo, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_item, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_about, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_my_inform_setting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_my_invicode_enter, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // This view gets a separate listener because it calls logout instead of onClick.
        view = finder.findRequiredView(source, R.id.tv_me_out, "method 'logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.logout();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTVInvicode = null;
        target.mTVUseCount = null;
    }
}
