/*
 * Builds the request body for a new question from reward, image map, desc, source and tags and
 * posts it through QuestionService.addItem.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SubmitRepository extends BaseRepository {

    public SubmitRepository() {
    }

    public Observable<Question> addItem(int reward, Map image, String desc, String source, List<String> tags) {
        // A fresh map per call; a null argument is stored as a null value under its key.
        Map<String, Object> params = new HashMap<>();
        params.put("reward", reward);
        params.put("image", image);
        params.put("desc", desc);
        params.put("source", source);
        params.put("tags", tags);
        return mRetrofit.create(Services.QuestionService.class)
                .addItem(params);
    }
}
