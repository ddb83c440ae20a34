/*
 * Fetches pages of questions a user has asked, keeps the latest page for the presenter, and sends
 * the resend request for one question. pull requests the first page and push the page after the
 * stored cursor; both replace the list and store the new cursor in doOnNext on the main thread
 * before subscribers see the page. reSend touches neither the list nor the cursor.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我提出的问题的数据仓库
 */
public class MyQuestionsRepository extends BaseRepository {

    /**
     * Cursor sent as after by push; replaced by each page's after value, whether that page is
     * empty or not.
     */
    private String mAfter;
    private List<Question> mQuestions = new ArrayList<>();

    private String mUid;

    public MyQuestionsRepository(String uid) {
        mUid = uid;
    }

    /**
     * Passes the stored uid, a fixed 20, both cursors and both filters to the user service's
     * question call.
     */
    private Observable<ResultPart<Question>> loadQuestions(String before, String after, String filterTags, String filterRewardStatus) {
        return mRetrofit.create(Services.UserService.class).getQuestion(mUid, before, after, 20, filterTags, filterRewardStatus);
    }

    public Observable<ResultPart<Question>> pull(String filterTags, String filterRewardStatus) {
        return loadQuestions(null, null, filterTags, filterRewardStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResultPart<Question>>() {
                    @Override
                    public void call(ResultPart<Question> questionResultPart) {
                        // Runs on the main thread, where the view reads the list.
                        mQuestions.clear();
                        List<Question> questions = questionResultPart.results;
                        // Empty results leave the list empty; the cursor is taken from every first
                        // page, so no earlier list's cursor is left for load-more.
                        if (!questions.isEmpty()) {
                            mQuestions.addAll(questions);
                        }
                        mAfter = questionResultPart.after;
                    }
                });
    }

    public Observable<ResultPart<Question>> push(String filterTags, String filterRewardStatus) {
        return loadQuestions(null, mAfter, filterTags, filterRewardStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResultPart<Question>>() {

                    @Override
                    public void call(ResultPart<Question> questionResultPart) {
                        // Clearing first means the list never spans pages: after a 20-item pull
                        // and an 8-item push it holds only the 8.
                        mQuestions.clear();
                        List<Question> questions = questionResultPart.results;
                        if (!questions.isEmpty()) {
                            mQuestions.addAll(questions);
                        }
                        mAfter = questionResultPart.after;
                    }
                });
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }

    /**
     * 重发
     */
    public Observable<Object> reSend(String questionId) {
        // The body is built as a raw Map whose only key, refresh, holds an empty map.
        Map params = new HashMap<>();
        params.put("refresh", new HashMap<>());
        return mRetrofit.create(Services.QuestionService.class).refresh(questionId, params);
    }
}
