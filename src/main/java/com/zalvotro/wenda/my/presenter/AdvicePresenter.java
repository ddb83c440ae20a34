/*
 * Submits feedback text through AdviceRepository and reports the outcome to the view. feedBack
 * shows loading first, runs the request on the io scheduler and delivers the result on the Android
 * main thread. It then calls the success or failure callback and hides loading. The subscription
 * is kept in the inherited mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.my.domain.FeedbackBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 意见反馈
 */
public class AdvicePresenter extends BasePresenter{

    private AdviceContractView mView;

    private AdviceRepository mRepository;


    public AdvicePresenter(AdviceContractView view, AdviceRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 提交反馈
     * @param adviceStr
     */
    public void feedBack(String adviceStr) {
        // Loading is turned on before subscribing; both onNext and onError turn it off again.
        mView.showLoading(true);
        // The request runs off the main thread, and the results come back on the main thread
        // because the view callbacks touch the UI.
        Subscription s = mRepository.putFeedBack(adviceStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FeedbackBean>() {
                    @Override
                    public void onNext(FeedbackBean feedback) {
                        super.onNext(feedback);
                        mView.feedBackSuccess();
                        mView.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.feedBackFaild();
                        mView.showLoading(false);
                    }
                });

        mSubscriptions.add(s);
    }


}
