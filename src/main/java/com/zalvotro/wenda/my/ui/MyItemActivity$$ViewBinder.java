/*
 * Binds MyItemActivity's tab RadioGroup, its three tab RadioButtons and its ViewPager into the
 * activity's fields by id through ButterKnife's Finder. findRequiredView throws if any of the five
 * views is missing from the layout, so bind fails fast on a mismatched layout. No click listeners
 * are set here, because the activity wires tab and page changes itself. unbind nulls all five
 * fields, so the activity stops referencing the views once they are released.
 */
package com.zalvotro.wenda.my.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class MyItemActivity$$ViewBinder<T extends com.zalvotro.wenda.my.ui.MyItemActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg_myitem_tables, "field 'mRGTables'");
        target.mRGTables = finder.castView(view, R.id.rg_myitem_tables, "field 'mRGTables'");
        view = finder.findRequiredView(source, R.id.rb_myitem_question, "field 'mRBQuestionTable'");
        target.mRBQuestionTable = finder.castView(view, R.id.rb_myitem_question, "field 'mRBQuestionTable'");
        view = finder.findRequiredView(source, R.id.rb_myitem_answer, "field 'mRBAnswerTable'");
        target.mRBAnswerTable = finder.castView(view, R.id.rb_myitem_answer, "field 'mRBAnswerTable'");
        view = finder.findRequiredView(source, R.id.rb_myitem_star, "field 'mRBStarTable'");
        target.mRBStarTable = finder.castView(view, R.id.rb_myitem_star, "field 'mRBStarTable'");
        view = finder.findRequiredView(source, R.id.vp_myitem, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.vp_myitem, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mRGTables = null;
        target.mRBQuestionTable = null;
        target.mRBAnswerTable = null;
        target.mRBStarTable = null;
        target.mViewPager = null;
    }
}
