/*
 * Marks notifications as read through the repository and tells the view when that succeeds.
 * updateNotifyRead runs the request on the io scheduler and delivers its result on the main
 * thread, where onNext calls notifyReadSuccess. Failures are left to BaseSubscriber; the view gets
 * no failure callback from here.
 */
package com.zalvotro.wenda.notify.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.http.BaseSubscriber;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotifyFragmentPresenter extends BasePresenter {

    NotifyContractView mView;
    NotifyRepository mRepository;

    public NotifyFragmentPresenter(NotifyContractView view, NotifyRepository repository) {
        mView = view;
        mRepository = repository;
    }

    public void updateNotifyRead(int type, List<Integer> subType, String source_id) {
        Subscription subscription = mRepository
                .updateNotifyRead(type, subType, source_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mView.notifyReadSuccess();
                    }
                });

        // Adding to mSubscriptions lets this request be cancelled together with the presenter's
        // other work.
        mSubscriptions.add(subscription);
    }

}
