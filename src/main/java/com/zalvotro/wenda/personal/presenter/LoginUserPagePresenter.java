/*
 * Presenter for the logged-in user's page. It runs the logout and counter-fetch requests from
 * UserRepository on an IO thread, delivers the results on the Android main thread and tells the
 * view when each one succeeds. Each subscription is kept in mSubscriptions, which is inherited
 * from BasePresenter.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.http.BaseSubscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginUserPagePresenter extends BasePresenter {
    UserRepository mRepository;
    LoginUserPageContractView mView;

    public LoginUserPagePresenter(LoginUserPageContractView view) {
        mView = view;
        mRepository = UserRepository.getInstance();
    }

    public void logout() {
        Subscription subscribe = mRepository.loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override public void onNext(Object o) {
                        super.onNext(o);
                        // Runs only when a value arrives; errors fall to BaseSubscriber's own
                        // onError, and the view is not called for them.
                        mView.logoutSuccess();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    public void loadUserCounter() {
        Subscription subscribe = mRepository.getUserCounter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserCounter>() {
                    @Override public void onNext(UserCounter userCounter) {
                        super.onNext(userCounter);
                        // The fetched UserCounter is not passed on; the view is only told that the
                        // fetch succeeded.
                        mView.getUserCounterSuccess();
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
