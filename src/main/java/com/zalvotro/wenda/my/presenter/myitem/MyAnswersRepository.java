/*
 * Fetches pages of the questions a user has answered and keeps, in step, each entry's question and
 * its last_ans_id. pull asks for the first page with no cursor; push asks for the page after the
 * stored cursor. Both update state in doOnNext on the main thread before subscribers see the page.
 * The question list holds only the latest page, while the answer-id list keeps growing across
 * pushes until the next pull.
 */
package com.zalvotro.wenda.my.presenter.myitem;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.my.domain.AnsweredQuestion;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我回答的问题的数据仓库
 */
public class MyAnswersRepository extends BaseRepository {

    /**
     * Cursor from the most recent page, passed as after by push; null until the first page
     * arrives.
     */
    private String mAfter;
    private List<Question> mQuestions = new ArrayList<>();
    /**
     * Indexed by position across all loaded pages: after a pull of 20 and a push of 20 it holds 40
     * ids, and position 25 maps to the sixth entry of the second page.
     */
    private List<String> mLastAnswerIds = new ArrayList<>();

    private String mUid;


    public MyAnswersRepository(String uid) {
        mUid = uid;
    }

    /**
     * Both cursors and both filters go straight to the user service, together with the stored uid
     * and a fixed 20.
     */
    private Observable<ResultPart<AnsweredQuestion>> getAnswers(String before, String after, String filterTags, String filterRewardStatus) {
        return mRetrofit.create(Services.UserService.class).getAnsweredQuestions(mUid, before, after, 20, filterTags, filterRewardStatus);
    }

    public Observable<ResultPart<AnsweredQuestion>> pull(String filterTags, String filterRewardStatus) {
        return getAnswers(null, null, filterTags, filterRewardStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResultPart<AnsweredQuestion>>() {
                    @Override
                    public void call(ResultPart<AnsweredQuestion> answerResultPart) {
                        // Both lists are cleared on refresh so answer ids restart at index 0 with
                        // the new first page. Like every change to the lists, this runs on the
                        // main thread, where the view reads them.
                        mQuestions.clear();
                        mLastAnswerIds.clear();
                        if (!answerResultPart.results.isEmpty()) {
                            List<AnsweredQuestion> results = answerResultPart.results;
                            for (AnsweredQuestion answeredQuestion : results) {
                                mQuestions.add(answeredQuestion.question);
                                mLastAnswerIds.add(answeredQuestion.last_ans_id);
                            }
                        }
                        // The cursor is taken even from an empty page, so no earlier list's
                        // cursor is left for load-more.
                        mAfter = answerResultPart.after;
                    }
                });
    }

    public Observable<ResultPart<AnsweredQuestion>> push(String filterTags, String filterRewardStatus) {
        return getAnswers(null, mAfter, filterTags, filterRewardStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ResultPart<AnsweredQuestion>>() {
                    @Override
                    public void call(ResultPart<AnsweredQuestion> answerResultPart) {
                        // Unlike pull, only the question list is cleared, so getQuestions() yields
                        // just this page while answer ids keep accumulating.
                        mQuestions.clear();
                        if (!answerResultPart.results.isEmpty()) {
                            List<AnsweredQuestion> results = answerResultPart.results;
                            for (AnsweredQuestion answeredQuestion : results) {
                                mQuestions.add(answeredQuestion.question);
                                mLastAnswerIds.add(answeredQuestion.last_ans_id);
                            }
                        }
                        // As in pull, the cursor is taken even from an empty page.
                        mAfter = answerResultPart.after;
                    }
                });
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }

    /**
     * Returns an empty string for any position beyond the loaded ids; a negative position passes
     * the size check and makes get throw.
     */
    public String getLastAnswerId(int position) {
        return mLastAnswerIds.size() > position ? mLastAnswerIds.get(position) : "";
    }
}
