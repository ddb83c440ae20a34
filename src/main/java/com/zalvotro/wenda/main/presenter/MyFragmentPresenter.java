/*
 * Runs the logout request off the main thread and reports back to the view. logout subscribes on
 * the io scheduler and observes on the main thread, so logoutSuccess runs on the UI thread once
 * for each emitted item. The subscription joins mSubscriptions so the base presenter can cancel
 * it.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFragmentPresenter extends BasePresenter {
    UserRepository mRepository;
    MyFragmentContractView mView;

    public MyFragmentPresenter(MyFragmentContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void logout() {
        Subscription subscription = mRepository.loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.logoutSuccess();
                    }
                });
        mSubscriptions.add(subscription);
    }
}
