/*
 * Runs the manual login and the config fetch through the user repository, each subscribing on the
 * io scheduler with results delivered on the Android main thread. Each subscription is added to
 * mSubscriptions from the base presenter. Login drives the view's loading state and navigation,
 * while the config fetch tells the view nothing.
 */
package com.zalvotro.wenda.loginregister.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    LoginContractView mView;
    UserRepository mRepository;

    public LoginPresenter(LoginContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 登录请求
     *
     * @param loginName 用户名
     * @param password  密码
     */
    public void login(String loginName, String password) {
        // Shown before the request starts; both onNext and onError switch it off.
        mView.setLoadingView(true);
        Subscription subscription = mRepository.manualLogin(loginName, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                // A null user leaves the user on this screen, though loading is still cleared
                // below.
                if (userInfoBean != null) {
                    mView.enterMainActivity();
                }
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

    public void initConfig() {
        // The result goes only to the base subscriber; the view hears nothing of success or
        // failure.
        Subscription subscription = mRepository.getConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Object>() {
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
