/*
 * Callbacks a question screen receives: question, answer and answer-list loads, favorite changes,
 * deletion, product info, downloads, reports, solve-later operations and a loading toggle, most
 * with separate success and failure methods.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.domin.ProductInfo;

import java.util.List;

public interface QuestionContractView {
    void getQuestionSuccess(Question question);

    void getAnswerSuccess(Answer answer);

    void addFavorite(boolean addedFavorite);

    void deleteSuccess();

    void getProductInfoSuccess(ProductInfo productInfo);

    void loadAnswersSuccess(List<Answer> answers);

    void getQuestionFail();

    void downloadFailed();

    void reportDone(boolean success);

    void getProductInfoFailed();

    void loadAnswersFail();

    void solveLaterOperateSuccess(boolean solve);

    void downloadSuccess();

    void solveLaterOperateFailed(boolean solve);

    void setLoading(Boolean loading);
}
