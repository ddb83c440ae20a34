/*
 * Sends user setting changes through UserRepository and reports back to a SettingContractView.
 * Each method runs its request on the io scheduler, delivers the result on the Android main
 * thread, and adds the Subscription to mSubscriptions from BasePresenter. Every success calls
 * updatePushSuccess, whatever setting changed; only updateInterestedTags also drives the loading
 * state.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter {

    SettingContractView mView;
    UserRepository mUserRepository;

    public SettingPresenter(SettingContractView view, UserRepository repository) {
        mView = view;
        mUserRepository = repository;
    }

    /**
     * Sends the push option name with its new value; on error only BaseSubscriber's handling runs
     * and the view is not called.
     */
    public void updatePush(String option, Boolean value){
        Subscription subscribe = mUserRepository.updatePush(option, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.updatePushSuccess();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    public void updateInterestedTags(List<String> tag){
        // Loading is turned on before subscribing and off in both onNext and onError, so the
        // indicator clears whether the request succeeds or fails.
        mView.setLoading(true);
        Subscription subscribe = mUserRepository.updateInterestedTags(tag)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.setLoading(false);
                        mView.updatePushSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setLoading(false);
                    }
                });

        mSubscriptions.add(subscribe);
    }

    /**
     * The value is sent as the at_me privacy setting.
     */
    public void setAtMePrivacy(int value){
        // The int goes out unchanged under the fixed key, with no range check made here.
        Subscription subscribe = mUserRepository.updatePrivacy("at_me", value)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.updatePushSuccess();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Sends the boolean as the auto_remove_from_solve_later preference; like the push and privacy
     * calls, it reports success through updatePushSuccess and shows no loading state.
     */
    public void updateSolveLater(boolean autoRemove){
        Subscription subscribe = mUserRepository.updatePreference("auto_remove_from_solve_later", autoRemove)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.updatePushSuccess();
                    }
                });
        mSubscriptions.add(subscribe);
    }

}
