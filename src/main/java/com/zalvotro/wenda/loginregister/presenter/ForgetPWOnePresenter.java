package com.zalvotro.wenda.loginregister.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.loginregister.domain.AuthCodeBean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Step one of password reset: checks that the account exists before asking the server for a code.
 */
public class ForgetPWOnePresenter extends BasePresenter {
    ForgetPWOneContractView mView;
    UserRepository mRepository;

    public ForgetPWOnePresenter(ForgetPWOneContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 发送忘记密码验证码
     *
     * @param phone 手机号
     */
    public void sendForgetAuthCode(final String phone) {
        // The existence check and the code request run as one chain, so a code is requested only
        // after the check reports the user exists.
        Subscription subscription = mRepository.checkUser(phone).flatMap(new Func1<Boolean, Observable<AuthCodeBean>>() {
            @Override
            public Observable<AuthCodeBean> call(Boolean isExist) {
                Observable<AuthCodeBean> observable;
                // This runs on the io thread chosen by subscribeOn, so the view is left to onNext.
                if (!isExist) {
                    // A null item lets the chain complete normally; onNext shows it as the user not
                    // existing, so the success view is not shown.
                    observable = Observable.just(null);
                } else {
                    observable = mRepository.sendAuthCode(phone);
                }
                return observable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<AuthCodeBean>() {
            @Override
            public void onNext(AuthCodeBean authCodeBean) {
                super.onNext(authCodeBean);
                // Null here means the user did not exist, so no countdown or toast is started.
                if (authCodeBean != null) {
                    mView.showSendAuthCodeSuccess();
                } else {
                    mView.showUserUnExist();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        // Kept so unsubscribe() can cancel the request when the screen goes.
        mSubscriptions.add(subscription);
    }

}
