/*
 * Loads the question ranking in pages of 20 through the question service, keeping a paging cursor
 * between calls. pullQuestionList fetches the first page and resets the cursor from it.
 * pushQuestionList fetches the page after that cursor and moves it on. Both cursor values are
 * written in doOnNext, so they change only when a response arrives.
 */
package com.zalvotro.wenda.data;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Question;

import rx.Observable;
import rx.functions.Action1;

public class RankRepository extends BaseRepository {
    private String mAfter;
    private String mVer;

    private Observable<ResultPart<Question>> getQuestionlist(String before, String after, String sort, String tags, String reward_status, String ver) {
        Services.QuestionService service = mRetrofit.create(Services.QuestionService.class);
        return service.getQuestionList(before, after, 20, sort, tags, reward_status, ver);
    }

    public Observable<ResultPart<Question>> pullQuestionList(String sort, String tags, String reward_status) {
        // Null before and after cursors request the newest page, so a pull always starts over.
        return getQuestionlist(null, null, sort, tags, reward_status, null).doOnNext(new Action1<ResultPart<Question>>() {
            @Override
            public void call(ResultPart<Question> questionsBean) {
                // An empty page keeps the old cursor, so the next push asks again from the same
                // point instead of losing its place.
                if (!questionsBean.results.isEmpty()) {
                    mAfter = questionsBean.after;
                    mVer = questionsBean.ver;
                }
            }
        });
    }

    public Observable<ResultPart<Question>> pushQuestionList(String sort, String tags, String reward_status) {
        // Sends the cursor and version from the last non-empty page; before any pull both are
        // null, which makes this the same request as a pull.
        return getQuestionlist(null, mAfter, sort, tags, reward_status, mVer).doOnNext(new Action1<ResultPart<Question>>() {
            @Override
            public void call(ResultPart<Question> questionsBean) {
                if (!questionsBean.results.isEmpty()) {
                    mAfter = questionsBean.after;
                    mVer = questionsBean.ver;
                }
            }
        });
    }
}
