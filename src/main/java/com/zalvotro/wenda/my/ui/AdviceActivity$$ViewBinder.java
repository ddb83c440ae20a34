/*
 * Wires an AdviceActivity's text field, prompt text and submit button into its fields through
 * ButterKnife's Finder, and routes submit clicks to the activity's onClick. bind looks up each
 * required view by id and casts it to the field's type. unbind nulls the same three fields so the
 * activity no longer holds those views.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class AdviceActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.AdviceActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_advice, "field 'mEt'");
        target.mEt = finder.castView(view, R.id.et_advice, "field 'mEt'");
        view = finder.findRequiredView(source, R.id.tv_advice_prompt, "field 'mTvPrompt'");
        target.mTvPrompt = finder.castView(view, R.id.tv_advice_prompt, "field 'mTvPrompt'");
        view = finder.findRequiredView(source, R.id.bt_advice_submit, "field 'mBtSubmit' and method 'onClick'");
        target.mBtSubmit = finder.castView(view, R.id.bt_advice_submit, "field 'mBtSubmit'");
        // A debouncing listener drops a second click that comes in quick succession, so a fast
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEt = null;
        target.mTvPrompt = null;
        target.mBtSubmit = null;
    }
}
