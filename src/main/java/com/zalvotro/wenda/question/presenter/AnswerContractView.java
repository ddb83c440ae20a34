/*
 * Callbacks an answer screen gets when like, accept, delete or certify succeed, on top of the
 * comment-list callbacks.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Answer;

public interface AnswerContractView extends CommentView {
    void likedSuccess();

    void acceptSuccess();

    void deleteAnswerSuccess();

    void certifySuccess(Answer answer);
}
