/*
 * Presenter for another user's profile page. It loads that user's info and follows or unfollows
 * them through PersonalRepository, running each request on an IO thread and reporting to
 * PersonalContractView on the main thread. Subscriptions are collected in the inherited
 * mSubscriptions.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalPresenter extends BasePresenter {
    PersonalContractView mView;
    PersonalRepository mRepository;

    public PersonalPresenter(PersonalContractView view,
                             PersonalRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void loadPersonal() {
        Subscription subscribe = mRepository.fetchUserinfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserInfoBean>() {
                    @Override public void onNext(UserInfoBean userInfoBean) {
                        super.onNext(userInfoBean);
                        mView.show(userInfoBean);
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // This is the only failure the view is told about; follow() overrides no
                        // error handler.
                        mView.fetchUserFaild();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * isFollow is true to follow and false to unfollow, and the same flag is handed back to
     * mView.success so the view knows which action completed.
     */
    public void follow(final boolean isFollow) {
        Subscription subscribe = mRepository.follow(isFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override public void onNext(Object o) {
                        super.onNext(o);
                        mView.success(isFollow);
                    }
                });
        mSubscriptions.add(subscribe);
    }
}
