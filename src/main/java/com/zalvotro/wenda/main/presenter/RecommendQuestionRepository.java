/*
 * Pages through the recommendation list for a fixed uid, 20 items per request. pull always asks
 * from the start, and push asks from after the cursor mAfter. Both store the response's after
 * cursor only when the page is non-empty, so an empty page keeps the last good cursor. A push made
 * before any non-empty pull sends a null cursor, the same as pull does.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.RecommendQuestion;

import rx.Observable;
import rx.functions.Action1;

public class RecommendQuestionRepository extends BaseRepository {

    private String mUid;
    /**
     * Holds the after cursor of the last non-empty page, and stays null until such a page arrives.
     */
    private String mAfter;

    /**
     * @param uid 请求推荐列表所用的uid
     */
    public RecommendQuestionRepository(String uid) {
        mUid = uid;
    }

    /**
     * 下拉刷新
     */
    public Observable<ResultPart<RecommendQuestion>> pull(String cat_id, String reward_status) {

        return mRetrofit
                .create(Services.QuestionService.class)
                .getRecommendQuestionList(mUid, null, null, 20, cat_id, reward_status)
                .doOnNext(new Action1<ResultPart<RecommendQuestion>>() {
                    @Override
                    public void call(ResultPart<RecommendQuestion> questionResultPart) {
                        // Set in doOnNext, so the cursor changes only when a response is received,
                        // not when pull is called.
                        if (!questionResultPart.results.isEmpty()) {
                            mAfter = questionResultPart.after;
                        }
                    }
                });
    }

    /**
     * 上拉加载
     */
    public Observable<ResultPart<RecommendQuestion>> push(String cat_id, String reward_status) {

        return mRetrofit
                .create(Services.QuestionService.class)
                .getRecommendQuestionList(mUid, null, mAfter, 20, cat_id, reward_status)
                .doOnNext(new Action1<ResultPart<RecommendQuestion>>() {
                    @Override
                    public void call(ResultPart<RecommendQuestion> questionResultPart) {
                        if (!questionResultPart.results.isEmpty()) {
                            mAfter = questionResultPart.after;
                        }
                    }
                });
    }
}
