/*
 * Sends a password reset for a phone number, new password and code through the user repository,
 * subscribing on the io scheduler and reporting back to the view on the Android main thread. The
 * view's loading state is switched on before the request and off again on success or on error.
 */
package com.zalvotro.wenda.loginregister.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPWSecondPresenter extends BasePresenter {
    ForgetPWSecondContractView mView;
    UserRepository mRepository;

    public ForgetPWSecondPresenter(ForgetPWSecondContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 重置密码
     */
    public void resetPassword(String number, String pwValue, String authCodeValue) {
        // Set before subscribing so the loading state covers the whole request.
        mView.setLoadingView(true);
        Subscription subscription = mRepository.resetPassword(number, pwValue, authCodeValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                mView.showResetSuccess();
                mView.setLoadingView(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.setLoadingView(false);
            }
        });
        mSubscriptions.add(subscription);
    }
}
