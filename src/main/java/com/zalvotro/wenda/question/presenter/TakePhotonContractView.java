/*
 * Callbacks through which the photo presenter reports compressed bytes, a created answer and
 * loading.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Answer;

public interface TakePhotonContractView {
    void compressSuccess(byte[] bytes);

    void addAnswerSuccess(Answer answer);

    void setLoading(Boolean loading);
}
