/*
 * View callbacks for submitting an answer: loading state and created answer.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Answer;

public interface SubmitAnswerContractView {

    void setLoading(Boolean loading);

    void addAnswerSuccess(Answer answer);
}
