package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.question.ImageAction;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Two-step answer upload: the image goes up first, then the answer refers to it.
 */
public class TakePhotonRepository extends BaseRepository {

    public Observable<Answer> addAnswer(final String type, final String data, final String questionId) {
        // The answer request starts only after the upload emits; an upload error reaches the
        // subscriber without any answer call being made.
        return ImageAction.upLoad(data, type).flatMap(new Func1<Map, Observable<Answer>>() {
            @Override
            public Observable<Answer> call(Map map) {
                Map<String, Object> baseMap = new HashMap<>();
                // The map returned by the upload is sent unchanged under the "image" key.
                baseMap.put("image", map);
                return mRetrofit.create(Services.AnswerService.class).addAnswer(questionId, baseMap);
            }
        });
    }
}
