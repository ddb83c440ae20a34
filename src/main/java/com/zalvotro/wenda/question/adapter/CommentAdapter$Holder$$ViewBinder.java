package com.zalvotro.wenda.question.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.UserNameView;
import com.zalvotro.wenda.question.ui.CommentTextView;

/**
 * Binds the three comment views by id; each view must exist and match its field type, or binding
 * fails.
 */
public class CommentAdapter$Holder$$ViewBinder<T extends CommentAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.tv_comment_author_name, "field 'mTVAuthorName'");
        target.mTVAuthorName = (UserNameView) finder.castView(view, R.id.tv_comment_author_name, "field 'mTVAuthorName'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_date, "field 'mTVDate'");
        target.mTVDate = (TextView) finder.castView(view, R.id.tv_comment_date, "field 'mTVDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_content, "field 'mTVContent'");
        target.mTVContent = (CommentTextView) finder.castView(view, R.id.tv_comment_content, "field 'mTVContent'");
    }

    /**
     * Clears the bound views so the holder does not keep references to them after unbind.
     */
    @Override
    public void unbind(T target) {
        target.mTVAuthorName = null;
        target.mTVDate = null;
        target.mTVContent = null;
    }
}
