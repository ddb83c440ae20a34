/*
 * Drives the registration screen: checking a username, sending an SMS code, registering, and
 * logging in once registered, all through the user repository. Each request subscribes on the io
 * scheduler, delivers on the Android main thread, and joins mSubscriptions from the base
 * presenter. Results reach the view through its callbacks, except the code send, which shows a
 * toast itself.
 */
package com.zalvotro.wenda.loginregister.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.PhotonHttpErrorException;
import com.zalvotro.wenda.loginregister.domain.AuthCodeBean;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.utils.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter {
    RegisterContractView mView;
    UserRepository mRepository;

    public RegisterPresenter(RegisterContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 注册请求
     *
     * @param username username
     * @param phone    phone
     * @param password password
     * @param authcode authcode
     */
    public void register(String username, String phone, String password, String authcode) {
        Subscription subscription = mRepository.register(username, phone, password, authcode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                // Called for each emitted user, whatever its value; the bean itself is not used.
                mView.showRegisterSuccessView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The general failure view is always shown first; a bad-code error also shows the
                // code message, so the view then gets two calls.
                mView.showRegisterFailedView();
                // Any other error type gets only the general failure view.
                if (e instanceof PhotonHttpErrorException) {
                    if (((PhotonHttpErrorException) e).isAuthCodeBad()) {
                        mView.showAuthCodeBad();
                    }
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * 发送验证码请求
     *
     * @param phone 手机号
     */
    public void sendAuthCode(String phone) {
        // Only onNext is overridden, so a failed send is left to the base subscriber and the view
        // hears nothing.
        Subscription subscription = mRepository.sendAuthCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<AuthCodeBean>() {
            @Override
            public void onNext(AuthCodeBean authCodeBean) {
                super.onNext(authCodeBean);
                ToastUtil.showToast("短信发送成功,请注意接收短信!");
            }
        });
        mSubscriptions.add(subscription);
    }

    /**
     * 检验用户名存在性
     *
     * @param username 用户名
     */
    public void checkUsername(String username) {
        // Added to mSubscriptions like the other requests, so unsubscribe() cancels it too.
        Observable<Boolean> observable = mRepository.checkUser(username);
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // The Boolean from checkUser goes to the view unchanged.
                        mView.setUsernameIsExist(aBoolean);
                    }
                }));
    }

    /**
     * 注册成功登陆请求
     *
     * @param username 用户名
     * @param pwValue  密码
     */
    public void login(String username, String pwValue) {
        // Unlike LoginPresenter, any emitted user, even null, counts as success here.
        Subscription subscription = mRepository.manualLogin(username, pwValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean) {
                super.onNext(userInfoBean);
                mView.loginSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginFaild();
            }
        });

        mSubscriptions.add(subscription);
    }
}
