/*
 * Binds NotifySetupActivity's switch view and notification guide text into its fields, and routes
 * clicks through ButterKnife's Finder. The switch's clicks go to updateHasAns with the clicked
 * view. The rl_setup_option4 row's clicks go to entryNotifyModule, which takes no argument.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class NotifySetupActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.NotifySetupActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sb_setup_switch, "field 'mSwitch' and method 'updateHasAns'");
        target.mSwitch = finder.castView(view, R.id.sb_setup_switch, "field 'mSwitch'");
        // A debouncing listener drops rapid repeat clicks, so one quick double tap flips the
        // switch only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateHasAns(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_notify_guide, "field 'mTVNotifyGuide'");
        target.mTVNotifyGuide = finder.castView(view, R.id.tv_notify_guide, "field 'mTVNotifyGuide'");
        // The row is looked up only to attach a listener and is never stored, so unbind clears
        // only the two fields.
        view = finder.findRequiredView(source, R.id.rl_setup_option4, "method 'entryNotifyModule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.entryNotifyModule();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mSwitch = null;
        target.mTVNotifyGuide = null;
    }
}
