/*
 * Callbacks for posting a question: loading, photon count, created question.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Question;

public interface SubmitContractView {

    void setLoading(Boolean loading);

    void showPhoton(int photon);

    void submitSuccess(Question question);
}
