/*
 * Fetches pages of the questions the current user has downloaded and turns each page into a plain
 * list of questions. pull requests the first page and push the page after the stored cursor, and
 * both map an empty page to a null item instead of a list. Only the cursor is kept between calls;
 * every list returned is new.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.my.domain.DownloadQuestion;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 我下载的问题的数据仓库
 */
public class MyDownloadQuestionRepository extends BaseRepository {

    /**
     * Read from WendaApplication.s_User when the repository is built, so a user must be set by
     * then or construction fails.
     */
    private String uid = WendaApplication.s_User.getId();

    private String mAfter;

    public MyDownloadQuestionRepository() {
    }

    public Observable<List<Question>> pull(String filterTags, String filterRewardStatus) {
        return mRetrofit.create(Services.UserService.class)
                .getDownloadQuestionList(uid, null, null, 20, filterTags, filterRewardStatus)
                .flatMap(new Func1<ResultPart<DownloadQuestion>, Observable<List<Question>>>() {
                    @Override
                    public Observable<List<Question>> call(ResultPart<DownloadQuestion> downloadQuestionResultPart) {
                        if (downloadQuestionResultPart.results.isEmpty()) {
                            // Returns before the cursor update, so an empty page keeps the
                            // previous cursor and a later push repeats the same request.
                            return Observable.just(null);
                        }

                        // No observeOn precedes this flatMap, so the cursor is written on the
                        // thread that delivers the response, not the main thread.
                        mAfter = downloadQuestionResultPart.after;

                        List<Question> questions = new ArrayList<>();

                        for (DownloadQuestion downloadQuestion : downloadQuestionResultPart.results) {
                            questions.add(downloadQuestion.question);
                        }
                        return Observable.just(questions);
                    }
                });
    }

    /**
     * Same mapping as pull, but sends the stored cursor as after; before the first non-empty page
     * it is null, as in pull.
     */
    public Observable<List<Question>> push(String filterTags, String filterRewardStatus) {
        return mRetrofit.create(Services.UserService.class)
                .getDownloadQuestionList(uid, null, mAfter, 20, filterTags, filterRewardStatus)
                .flatMap(new Func1<ResultPart<DownloadQuestion>, Observable<List<Question>>>() {
                    @Override
                    public Observable<List<Question>> call(ResultPart<DownloadQuestion> downloadQuestionResultPart) {
                        if (downloadQuestionResultPart.results.isEmpty()) {
                            return Observable.just(null);
                        }

                        mAfter = downloadQuestionResultPart.after;
                        List<Question> questions = new ArrayList<>();
                        for (DownloadQuestion downloadQuestion : downloadQuestionResultPart.results) {
                            questions.add(downloadQuestion.question);
                        }
                        return Observable.just(questions);
                    }
                });
    }
}
