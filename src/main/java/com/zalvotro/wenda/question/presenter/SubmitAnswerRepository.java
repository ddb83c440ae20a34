/*
 * Sends a new answer to the question whose id is fixed at construction, with the image maps under
 * images and the text under desc.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Answer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SubmitAnswerRepository extends BaseRepository {

    private String mQuestionId;

    public SubmitAnswerRepository(String question_id) {
        mQuestionId = question_id;
    }

    public Observable<Answer> submitAnswer(List<Map> images, String desc) {
        // A fresh map is built per call, so parameters never carry over between submissions.
        Map<String, Object> params = new HashMap<>();
        params.put("images", images);
        params.put("desc", desc);
        return mRetrofit.create(Services.AnswerService.class)
                .addAnswer(mQuestionId, params);
    }
}
