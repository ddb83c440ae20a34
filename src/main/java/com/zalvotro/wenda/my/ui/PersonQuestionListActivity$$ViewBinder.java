/*
 * Copies four views from the inflated layout into the matching fields of
 * PersonQuestionListActivity: the tab radio group, its question and answer buttons, and the pager.
 * bind must run after the layout is set so each id can be found, and unbind clears the same four
 * fields.
 */
package com.zalvotro.wenda.my.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

// Generated code from Butter Knife. Do not modify!
public class PersonQuestionListActivity$$ViewBinder<T extends PersonQuestionListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id and then cast to the field's type; findRequiredView throws if
     * the id is absent, so a layout without any of these four ids fails here rather than later
     * with a null field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg_myitem_tables, "field 'mRGTables'");
        target.mRGTables = finder.castView(view, R.id.rg_myitem_tables, "field 'mRGTables'");
        view = finder.findRequiredView(source, R.id.rb_myitem_question, "field 'mRBQuestionTable'");
        target.mRBQuestionTable = finder.castView(view, R.id.rb_myitem_question, "field 'mRBQuestionTable'");
        view = finder.findRequiredView(source, R.id.rb_myitem_answer, "field 'mRBAnswerTable'");
        target.mRBAnswerTable = finder.castView(view, R.id.rb_myitem_answer, "field 'mRBAnswerTable'");
        view = finder.findRequiredView(source, R.id.vp_myitem, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.vp_myitem, "field 'mViewPager'");
    }

    /**
     * Nulls all four fields so the activity no longer holds references to its views.
     */
    @Override public void unbind(T target) {
        target.mRGTables = null;
        target.mRBQuestionTable = null;
        target.mRBAnswerTable = null;
        target.mViewPager = null;
    }
}
