/*
 * Fetches the solve-later list from the rank service for the user held at construction, 20 items
 * per request. pull sends no cursor and push sends mAfter, and each non-empty response overwrites
 * mAfter with its after value. For example, if pull returns 20 items with after "x", the next push
 * asks from after "x". If that push returns nothing, mAfter stays "x" and another push repeats the
 * same request.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.SolveLaterQuestion;

import rx.Observable;
import rx.functions.Action1;

public class SolveLaterRepository extends BaseRepository {

    /**
     * Holds the after cursor of the last non-empty page, and is null before the first one arrives.
     */
    private String mAfter;
    private User mUser;

    public SolveLaterRepository() {
        // Only the reference is kept, and getId() is called on each request, so the id the stored
        // object holds at that moment is sent.
        mUser = WendaApplication.s_User;
    }

    /**
     * 下拉刷新
     */
    public Observable<ResultPart<SolveLaterQuestion>> pull(String cat_id, String reward_status) {

        return mRetrofit
                .create(Services.RankService.class)
                .getSolveLaterList(mUser.getId(), null, null, 20, cat_id, reward_status)
                .doOnNext(new Action1<ResultPart<SolveLaterQuestion>>() {
                    @Override
                    public void call(ResultPart<SolveLaterQuestion> solveLaterQuestionResultPart) {
                        if (!solveLaterQuestionResultPart.results.isEmpty()) {
                            // An empty page leaves the cursor unchanged, so the position is not
                            // lost.
                            mAfter = solveLaterQuestionResultPart.after;
                        }
                    }
                });
    }

    /**
     * 上拉加载
     */
    public Observable<ResultPart<SolveLaterQuestion>> push(String cat_id, String reward_status) {

        return mRetrofit
                .create(Services.RankService.class)
                .getSolveLaterList(mUser.getId(), null, mAfter, 20, cat_id, reward_status)
                .doOnNext(new Action1<ResultPart<SolveLaterQuestion>>() {
                    @Override
                    public void call(ResultPart<SolveLaterQuestion> solveLaterQuestionResultPart) {
                        if (!solveLaterQuestionResultPart.results.isEmpty()) {
                            mAfter = solveLaterQuestionResultPart.after;
                        }
                    }
                });
    }

}
