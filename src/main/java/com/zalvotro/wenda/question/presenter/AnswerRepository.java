/*
 * Issues the answer-related requests for the one Answer given at construction and keeps that
 * Answer in step with the results. Each method creates a service from mRetrofit in BaseRepository
 * and returns its Observable; the updates in doOnNext happen only when a subscriber receives an
 * item. getComments and pushComments share the cursor field: both store the page's after value
 * when the page is non-empty, and pushComments sends it back to fetch what follows.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Comment;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class AnswerRepository extends BaseRepository {

    /**
     * Held by reference and changed by like, accept and certify results, so every holder of this
     * same Answer object sees the changes.
     */
    Answer mAnswer;
    /**
     * Comment cursor, null until the first non-empty page arrives. An empty page leaves it
     * unchanged, so a repeated pushComments asks from the same place again.
     */
    private String mCommnetAfter;

    public AnswerRepository(Answer answer) {
        mAnswer = answer;
    }

    /**
     * Passes null where pushComments passes the cursor, so it always starts over from the first
     * page. A non-empty page then overwrites the cursor.
     */
    public Observable<ResultPart<Comment>> getComments() {
        return mRetrofit.create(Services.AnswerService.class)
                        .getComments(mAnswer._id, null, null, 20)
                        .doOnNext(new Action1<ResultPart<Comment>>() {
                            @Override
                            public void call(ResultPart<Comment> commentResultPart) {
                                if (!commentResultPart.results.isEmpty()) {
                                    mCommnetAfter = commentResultPart.after;
                                }
                            }
                        });
    }

    public Observable<ResultPart<Comment>> pushComments() {
        return mRetrofit.create(Services.AnswerService.class)
                        .getComments(mAnswer._id, null, mCommnetAfter, 20)
                        .doOnNext(new Action1<ResultPart<Comment>>() {
                            @Override
                            public void call(ResultPart<Comment> commentResultPart) {
                                if (!commentResultPart.results.isEmpty()) {
                                    mCommnetAfter = commentResultPart.after;
                                }
                            }
                        });
    }

    /**
     * Chooses the like or remove-like endpoint, and on success sets liked and moves like_count by
     * one; for example, 4 becomes 5 after a like or 3 after a removal. like is unboxed by the
     * ternary, so a null throws NullPointerException before any request is made.
     */
    public Observable<Object> likedAnswer(Boolean like) {
        return like ? mRetrofit.create(Services.AnswerService.class)
                               .likeAnswer(mAnswer._id)
                               .doOnNext(new Action1<Object>() {
                                   @Override
                                   public void call(Object o) {
                                       mAnswer.liked = true;
                                       mAnswer.like_count++;
                                   }
                               })
                : mRetrofit.create(Services.AnswerService.class)
                           .removeLikeAnswer(mAnswer._id)
                           .doOnNext(new Action1<Object>() {
                               @Override
                               public void call(Object o) {
                                   mAnswer.liked = false;
                                   mAnswer.like_count--;
                               }
                           });
    }

    /**
     * On success sets accepted to true; nothing in this class sets it back.
     */
    public Observable<Object> acceptedAnswer() {
        return mRetrofit.create(Services.AnswerService.class)
                        .acceptedAnswer(mAnswer._id)
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                mAnswer.accepted = true;
                            }
                        });
    }

    /**
     * Goes through the user service rather than the answer service and changes no local state.
     */
    public Observable<Object> deleteComment(String comment_id) {
        return mRetrofit.create(Services.UserService.class).deleteComment(comment_id);
    }

    public Observable<Object> deleteAnswer() {
        return mRetrofit.create(Services.AnswerService.class).deleteAnswer(mAnswer._id);
    }

    /**
     * The body is a map whose certify key holds an empty map. On success only the three
     * certification fields are copied from the response into mAnswer, and its other fields stay as
     * they were.
     */
    public Observable<Answer> certify() {
        Map<String, Object> base = new HashMap<>();
        Map<String, Object> certify = new HashMap<>();
        base.put("certify", certify);
        return mRetrofit.create(Services.AnswerService.class)
                        .certify(mAnswer._id, base)
                        .doOnNext(new Action1<Answer>() {
                            @Override
                            public void call(Answer answer) {
                                mAnswer.certified = answer.certified;
                                mAnswer.certified_by_user = answer.certified_by_user;
                                mAnswer.certified_time = answer.certified_time;
                            }
                        });
    }
}
