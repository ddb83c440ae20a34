/*
 * Fetches pages of a user's favorites and keeps the questions of the latest page for the presenter
 * to read. pull requests the first page with no cursor and push the page after the stored cursor;
 * both rebuild the list and store the new cursor in doOnNext on the main thread before subscribers
 * see the page. The list never spans pages, since each call clears it before adding.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.my.domain.Favorite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我收藏的问题的数据仓库
 */
public class MyFavoritesRepository extends BaseRepository {

    /**
     * Cursor for the next page; pull and push take it from every page, empty or not.
     */
    private String mAfter;
    /**
     * Read through getQuestions() by the presenter; holds only the most recent page's questions.
     */
    private List<Question> mQuestions = new ArrayList<>();

    private String mUid;

    public MyFavoritesRepository(String uid) {
        mUid = uid;
    }

    /**
     * Sends the stored uid, a fixed 20, both cursors and both filters to the user service's
     * favorites call.
     */
    private Observable<ResultPart<Favorite>> getFavorite(String before, String after, String filterTags, String filterRewardStatus) {
        return mRetrofit.create(Services.UserService.class).getFavorites(mUid, before, after, 20, filterTags, filterRewardStatus);
    }

    public Observable<ResultPart<Favorite>> pull(String filterTags, String filterRewardStatus) {
        return getFavorite(null, null, filterTags, filterRewardStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResultPart<Favorite>>() {
                    @Override
                    public void call(ResultPart<Favorite> favoriteResultPart) {
                        // Cleared before filling so the list holds only the first page; an empty
                        // result leaves it empty. Runs on the main thread, where the view reads
                        // the list.
                        mQuestions.clear();
                        if (!favoriteResultPart.results.isEmpty()) {
                            List<Favorite> results = favoriteResultPart.results;
                            // Questions are gathered in a local list and then added in one step;
                            // an empty page adds nothing.
                            List<Question> questions = new ArrayList<>();
                            for (Favorite favorite : results) {
                                questions.add(favorite.question);
                            }
                            mQuestions.addAll(questions);
                        }
                        mAfter = favoriteResultPart.after;
                    }
                });
    }

    /**
     * Same as pull but with the stored cursor as after, so before any page arrives it makes the
     * same request as pull.
     */
    public Observable<ResultPart<Favorite>> push(String filterTags, String filterRewardStatus) {
        return getFavorite(null, mAfter, filterTags, filterRewardStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResultPart<Favorite>>() {
                    @Override
                    public void call(ResultPart<Favorite> favoriteResultPart) {
                        // Clears the previous page too, so after a push of 15 favorites
                        // getQuestions() returns exactly those 15.
                        mQuestions.clear();
                        if (!favoriteResultPart.results.isEmpty()) {
                            List<Favorite> results = favoriteResultPart.results;
                            List<Question> questions = new ArrayList<>();
                            for (Favorite favorite : results) {
                                questions.add(favorite.question);
                            }
                            mQuestions.addAll(questions);
                        }
                        mAfter = favoriteResultPart.after;
                    }
                });
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }
}
