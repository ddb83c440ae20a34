/*
 * Callbacks for a comment-posting screen: a loading toggle and the success or failure of an add.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Comment;

public interface CommentContractView {
    void setLoading(Boolean show);

    void addSuccess(Comment comment);

    void addFailed();
}
