/*
 * Fetches today's like ranking from TodayRankRepository on the io scheduler and passes the
 * TodayLiked result to the view on the main thread. The subscription is kept in mSubscriptions
 * from BasePresenter.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.my.domain.TodayLiked;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TodayRankPresenter extends BasePresenter {

    TodayRankContractView mView;
    TodayRankRepository mRepository;

    public TodayRankPresenter(TodayRankContractView view, TodayRankRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void getTodayLikedRank(){
        Subscription subscribe = mRepository.getTodayRank()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TodayLiked>() {
                    @Override
                    public void onNext(TodayLiked liked) {
                        // Errors are left to BaseSubscriber; getSuccess is called only when a
                        // TodayLiked arrives.
                        super.onNext(liked);
                        mView.getSuccess(liked);
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
