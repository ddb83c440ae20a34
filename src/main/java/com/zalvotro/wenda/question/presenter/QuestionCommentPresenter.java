/*
 * Runs the comment list of one question. Paging and deletion come from the Question object itself,
 * reports go through ReportAction, and results are sent to a CommentView. Each method subscribes
 * on the io scheduler, delivers on the Android main thread and adds the Subscription to
 * mSubscriptions from BasePresenter. loadComment replaces the list with the first page,
 * pushComment appends later pages, and the view is told when an empty page comes back.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.global.domain.ReportBean;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.ReportAction;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionCommentPresenter extends BasePresenter {
    CommentView mView;
    /**
     * Source of the comment observables; this class keeps no paging state of its own.
     */
    Question mQuestion;

    public QuestionCommentPresenter(CommentView view, Question question) {
        mView = view;
        mQuestion = question;
    }

    /**
     * Replaces the view's list with the first page. An empty page skips the view, so the current
     * list stays as it is; errors get only BaseSubscriber's handling.
     */
    public void loadComment() {
        Subscription subscribe = mQuestion.loadComments()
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
     * Appends the next page from the Question. An empty page calls noMoreData instead of
     * loadComments, and a failure calls pushCommentFailed after BaseSubscriber's onError.
     */
    public void pushComment() {
        Subscription subscribe = mQuestion.pushComments()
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
     * The report type is fixed to ReportAction.REPORT_COMMENT, so only target_id and content come
     * from the caller. Any result calls reportDone(true), and any error calls reportDone(false).
     */
    public void report(String target_id, String content) {
        Subscription subscribe = ReportAction.report(ReportAction.REPORT_COMMENT, target_id, content)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new BaseSubscriber<ReportBean>() {
                                                 @Override
                                                 public void onNext(ReportBean reportBean) {
                                                     mView.reportDone(true);
                                                 }

                                                 @Override
                                                 public void onError(Throwable e) {
                                                     mView.reportDone(false);
                                                 }
                                             });
        mSubscriptions.add(subscribe);
    }

    /**
     * Deletes through the Question. Only a successful result calls rmComment with the same id, so
     * on failure the view is not told to remove anything.
     */
    public void deleteComment(String comment_id) {
        Subscription subscribe = mQuestion.deleteComment(comment_id)
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(new BaseSubscriber<Object>() {
                                              @Override
                                              public void onNext(Object o) {
                                                  // comment_id can be used inside the anonymous
                                                  // subscriber because the parameter is never
                                                  // reassigned, which makes it effectively final.
                                                  mView.rmComment(comment_id);
                                              }
                                          });
        mSubscriptions.add(subscribe);
    }
}
