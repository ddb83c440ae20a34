/*
 * Receives the outcome of loading an answer: the Answer on success, nothing on failure.
 */
package com.zalvotro.wenda.question;

import com.zalvotro.wenda.main.domain.Answer;

public interface LoadAnswerCallBack {

    void failed();
    void success(Answer answer);

}
