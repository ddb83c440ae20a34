/*
 * Sends a follow or unfollow request through a personal repository and tells the view which one
 * succeeded. The flag passed to follow is echoed back to the view on success. Errors get only the
 * base subscriber's handling, with no view callback.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.personal.presenter.PersonalRepository;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorthUserPresenter extends BasePresenter {

    FollowContractView mView;

    PersonalRepository mRepository;

    public WorthUserPresenter(FollowContractView followContractView, PersonalRepository personRepository) {
        mView = followContractView;
        mRepository = personRepository;
    }

    /**
     * 关注用户
     */
    public void follow(final boolean isFollow) {
        Subscription subscription = mRepository.follow(isFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Reports the requested flag, not a value from the response, which is
                        // ignored.
                        mView.success(isFollow);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
