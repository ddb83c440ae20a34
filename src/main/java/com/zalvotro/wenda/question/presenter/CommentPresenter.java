/*
 * Posts a new comment through the user service and reports the outcome to CommentContractView. The
 * request body always carries desc, plus an answer_id or question_id key chosen by type. The
 * view's loading state is switched on before the request and switched off on both success and
 * failure.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.question.ui.CommentActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter {
    CommentContractView mView;

    public CommentPresenter(CommentContractView view) {
        mView = view;
    }

    /**
     * type is compared with CommentActivity's TYPE_ANSWER and TYPE_QUESTION. Any other value sends
     * only desc, with no target id in the body.
     */
    public void addComment(String desc, String sourceId, int type) {
        mView.setLoading(true);
        Map<String, Object> base = new HashMap<>();
        base.put("desc", desc);
        if (type == CommentActivity.TYPE_ANSWER) {
            base.put("answer_id", sourceId);
        } else if (type == CommentActivity.TYPE_QUESTION) {
            base.put("question_id", sourceId);
        }
        // Uses the application-wide Retrofit instance from WendaApplication instead of a
        // repository, so no local object is updated here.
        Subscription subscribe = WendaApplication.getRetrofit()
                                                 .create(Services.UserService.class)
                                                 .addComment(base)
                                                 .subscribeOn(Schedulers.io())
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(new BaseSubscriber<Comment>() {
                                                     @Override
                                                     public void onNext(Comment comment) {
                                                         super.onNext(comment);
                                                         // On success the view gets the server's Comment
                                                         // before loading is cleared. On error the order is
                                                         // reversed: loading is cleared first, then addFailed
                                                         // is called.
                                                         mView.addSuccess(comment);
                                                         mView.setLoading(false);
                                                     }

                                                     @Override
                                                     public void onError(Throwable e) {
                                                         super.onError(e);
                                                         mView.setLoading(false);
                                                         mView.addFailed();
                                                     }
                                                 });
        mSubscriptions.add(subscribe);

    }
}
