/*
 * Sends push notification settings through UserRepository with three overloads: an all-on flag,
 * the flag plus tags, or tags alone. Each overload runs its request on the io scheduler, observes
 * it on the Android main thread and keeps the subscription in the inherited mSubscriptions. Only
 * the tags-only overload talks to the view. It shows loading, hides it on either result, and
 * reports success after a value arrives. The other two subscribe with an empty BaseSubscriber, so
 * their results get only its default handling.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推送设置
 */
public class NotifySetupPresenter extends BasePresenter{

    NotifySetupContractView mView;

    UserRepository mUserRepository;

    public NotifySetupPresenter(NotifySetupContractView view, UserRepository userRepository) {
        mView = view;
        mUserRepository = userRepository;
    }

    /**
     * Nothing is reported to the view, neither loading nor success.
     */
    public void updatePush(Boolean pushAll) {
        Subscription s = mUserRepository.updatePush(pushAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                });
        mSubscriptions.add(s);
    }

    public void updatePush(Boolean pushAll, List<String> pushTag) {
        Subscription s = mUserRepository.updatePush(pushAll, pushTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                });
        mSubscriptions.add(s);
    }


    /**
     * 更新推送标签
     * @param pushTag
     */
    public void updatePush(List<String> pushTag) {
        // Loading is turned on before the request; onNext and onError both turn it off.
        mView.setLoading(true);
        Subscription s = mUserRepository.updatePush(pushTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object user) {
                        super.onNext(user);
                        // Loading is hidden before updatePushSuccess, so the view is no longer
                        // loading when it reacts to success.
                        mView.setLoading(false);
                        mView.updatePushSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setLoading(false);
                    }
                });
        mSubscriptions.add(s);
    }

}
