/*
 * Fills and clears the three view fields of a CommentAdapter.Holder through ButterKnife. bind
 * finds each required view by id in the source and casts it into the matching field. unbind sets
 * the fields back to null, so the holder no longer keeps the views.
 */
package com.zalvotro.wenda.question.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class CommentAdapter$Holder$$ViewBinder<T extends CommentAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the layout lacks one of these ids, findRequiredView throws with the quoted field
        // name.
        view = finder.findRequiredView(source, R.id.tv_comment_author_name, "field 'mTVAuthorName'");
        target.mTVAuthorName = finder.castView(view, R.id.tv_comment_author_name, "field 'mTVAuthorName'");
        view = finder.findRequiredView(source, R.id.tv_comment_date, "field 'mTVDate'");
        target.mTVDate = finder.castView(view, R.id.tv_comment_date, "field 'mTVDate'");
        view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'mTVContent'");
        target.mTVContent = finder.castView(view, R.id.tv_comment_content, "field 'mTVContent'");
    }

    @Override
    public void unbind(T target) {
        target.mTVAuthorName = null;
        target.mTVDate = null;
        target.mTVContent = null;
    }
}
