/*
 * Connects CommentActivity's four annotated view fields to their layout views and routes taps on
 * the submit view to submit(); unbind clears the fields again.
 */
package com.zalvotro.wenda.question.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.tv_comment_title, "field 'mTVTitle'");
        target.mTVTitle = finder.castView(view, R.id.tv_comment_title, "field 'mTVTitle'");
        view = finder.findRequiredView(source, R.id.et_comment_desc, "field 'mEDDesc'");
        target.mEDDesc = finder.castView(view, R.id.et_comment_desc, "field 'mEDDesc'");
        view = finder.findRequiredView(source, R.id.tv_comment_prompt, "field 'mTVPrompt'");
        target.mTVPrompt = finder.castView(view, R.id.tv_comment_prompt, "field 'mTVPrompt'");
        view = finder.findRequiredView(source, R.id.tv_comment_submit, "field 'mTVSubmit' and method 'submit'");
        target.mTVSubmit = finder.castView(view, R.id.tv_comment_submit, "field 'mTVSubmit'");
        // The debouncing listener drops a repeat tap that follows too closely, on top of the
        // isSubmitIng guard inside submit().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Because the fields are nulled here, CommentActivity.onDestroy reads mEDDesc before
        // calling ButterKnife.unbind.
        target.mTVTitle = null;
        target.mEDDesc = null;
        target.mTVPrompt = null;
        target.mTVSubmit = null;
    }
}
