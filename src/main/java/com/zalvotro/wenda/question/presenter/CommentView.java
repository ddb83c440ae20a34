/*
 * Comment-list callbacks used by both answer and question screens: replace or append a page, end
 * of list, page failure, report result and removal by id.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Comment;

import java.util.List;

public interface CommentView {
    void loadComments(List<Comment> comments, boolean replace);

    void pushCommentFailed();

    void noMoreData();

    void reportDone(boolean isSuccess);

    void rmComment(String comment_id);
}
