/*
 * Runs the welcome screen's automatic login and config fetch through the user repository,
 * subscribing on the io scheduler and handling results on the Android main thread. The login
 * outcome alone picks the next screen; the config fetch reports nothing to the view.
 */
package com.zalvotro.wenda.loginregister.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomePresenter extends BasePresenter {
    WelcomeContractView mView;
    UserRepository mRepository;

    public WelcomePresenter(WelcomeContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 首页自动登陆
     */
    public void login(){
        Subscription subscription = mRepository.autoLogin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                // Any emitted user, null included, leads to the main screen.
                mView.enterMainActivity();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any error from autoLogin sends the user to the login screen instead.
                mView.enterLoginActivity();
            }
        });
        mSubscriptions.add(subscription);
    }

    public void initConfig(){
        // Same request as LoginPresenter.initConfig; the result stays with the base subscriber.
        Subscription subscription = mRepository.getConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>(){
            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        mSubscriptions.add(subscription);
    }


}
