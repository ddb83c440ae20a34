/*
 * Turns answer actions into requests and view updates. Every method takes an Observable from
 * AnswerRepository, or from ReportAction for reports, subscribes on the io scheduler, observes on
 * the Android main thread, and adds the Subscription to mSubscriptions inherited from
 * BasePresenter. The repository holds the Answer and the comment cursor and updates them in
 * doOnNext, upstream of observeOn, so those updates happen before the callbacks here run. This
 * class only picks the AnswerContractView callback. Like and accept requests are guarded by busy
 * flags, while the other calls may overlap freely.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ReportBean;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.question.ReportAction;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnswerPresenter extends BasePresenter {
    AnswerContractView mView;
    AnswerRepository mRepository;
    /**
     * True from the start of a like or unlike request until its onNext or onError runs;
     * likedAnswer does nothing while it is set.
     */
    private boolean mLiking = false;
    /**
     * Same guard for accept requests, set and cleared only inside acceptAnswer.
     */
    private boolean mAccepting = false;

    public AnswerPresenter(AnswerContractView view, AnswerRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * Loads the first page and tells the view to replace its list. An empty result skips the view
     * entirely, so a list already on screen stays as it is. Errors get only BaseSubscriber's
     * handling.
     */
    public void loadComments() {
        Subscription subscribe = mRepository.getComments()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<ResultPart<Comment>>() {
                                                @Override
                                                public void onNext(ResultPart<Comment> commentResultPart) {
                                                    super.onNext(commentResultPart);
                                                    if (!commentResultPart.results.isEmpty()) {
                                                        mView.loadComments(commentResultPart.results, true);
                                                    }
                                                }
                                            });
        mSubscriptions.add(subscribe);
    }

    /**
     * Loads the page after the repository's cursor and appends it. If loadComments has not yet
     * produced a non-empty page, the cursor is still null, so this fetches the first page and
     * appends it rather than replacing. An empty page leads to noMoreData. An error calls
     * pushCommentFailed after BaseSubscriber's onError.
     */
    public void pushComments() {
        Subscription subscribe = mRepository.pushComments()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<ResultPart<Comment>>() {
                                                @Override
                                                public void onNext(ResultPart<Comment> commentResultPart) {
                                                    super.onNext(commentResultPart);
                                                    if (!commentResultPart.results.isEmpty()) {
                                                        mView.loadComments(commentResultPart.results, false);
                                                    } else {
                                                        mView.noMoreData();
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    mView.pushCommentFailed();
                                                }
                                            });
        mSubscriptions.add(subscribe);
    }

    /**
     * A true like sends a like and false removes one. The repository flips liked and moves
     * like_count by one before likedSuccess runs; for example, a count of 7 reads 8 after a like.
     */
    public void likedAnswer(Boolean like) {
        // A call made while an earlier like is still pending is dropped, not queued, so two quick
        // taps send one request.
        if (!mLiking) {
            mLiking = true;
            Subscription subscribe = mRepository.likedAnswer(like)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseSubscriber<Object>() {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        super.onNext(o);
                                                        mView.likedSuccess();
                                                        // Cleared only after likedSuccess, so a like started
                                                        // from inside that callback would still be dropped.
                                                        mLiking = false;
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        mLiking = false;
                                                    }
                                                });
            mSubscriptions.add(subscribe);

        }
    }

    /**
     * Asks the server to accept the answer; the repository sets accepted to true before
     * acceptSuccess runs. A repeat call while one is pending is dropped, as with likes.
     */
    public void acceptAnswer() {
        if (!mAccepting) {
            mAccepting = true;
            Subscription subscribe = mRepository.acceptedAnswer()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseSubscriber<Object>() {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        super.onNext(o);
                                                        mView.acceptSuccess();
                                                        mAccepting = false;
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        mAccepting = false;
                                                    }
                                                });
            mSubscriptions.add(subscribe);
        }
    }

    /**
     * Reports through ReportAction with the caller's type, target id and content instead of the
     * repository. It then calls reportDone(true) on a result or reportDone(false) on an error.
     */
    public void report(int type, String target_id, String content) {
        Subscription subscribe = ReportAction.report(type, target_id, content)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new BaseSubscriber<ReportBean>() {
                                                 @Override
                                                 public void onNext(ReportBean report) {
                                                     super.onNext(report);
                                                     mView.reportDone(true);
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     super.onError(e);
                                                     mView.reportDone(false);
                                                 }
                                             });
        mSubscriptions.add(subscribe);
    }

    /**
     * Deletes a comment by id. Only a successful result calls rmComment with that same id, so on
     * failure the view is not told to remove anything.
     */
    public void deleteComment(String comment_id) {

        Subscription subscribe = mRepository.deleteComment(comment_id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<Object>() {
                                                @Override
                                                public void onNext(Object o) {
                                                    super.onNext(o);
                                                    mView.rmComment(comment_id);
                                                }
                                            });
        mSubscriptions.add(subscribe);
    }

    /**
     * Deletes the whole answer and calls deleteAnswerSuccess on a result. Errors get only
     * BaseSubscriber's handling, and the view receives no callback for them.
     */
    public void deleteAnswer() {
        Subscription subscribe = mRepository.deleteAnswer()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<Object>() {
                                                @Override
                                                public void onNext(Object o) {
                                                    mView.deleteAnswerSuccess();
                                                }
                                            });
        mSubscriptions.add(subscribe);
    }

    /**
     * Certifies the answer. The repository copies certified, certified_by_user and certified_time
     * into its own Answer, while the view receives the Answer the service returned, not the
     * repository's instance.
     */
    public void certify() {
        Subscription subscribe = mRepository.certify()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber<Answer>() {
                                                @Override
                                                public void onNext(Answer answer) {
                                                    super.onNext(answer);
                                                    mView.certifySuccess(answer);
                                                }
                                            });
        mSubscriptions.add(subscribe);
    }
}
