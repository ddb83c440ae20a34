/*
 * Loads one notification type's list for a BaseListContractView. pull asks NotifyListRepository
 * for the first page, with no cursor. push asks for the page after the cursor the repository
 * saved. Each runs on the io scheduler and delivers on the main thread. The repository is created
 * per presenter, so its cursor belongs to this list alone.
 */
package com.zalvotro.wenda.notify.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.main.ListPullSubscriber;
import com.zalvotro.wenda.main.ListPushSubscriber;
import com.zalvotro.wenda.main.presenter.BaseListContractView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Notification list of one type (the type query parameter); pull refreshes, push loads the next
 * page, both limited to the given subtypes and question filters.
 */
public class NotifyListPresenter extends BasePresenter {

    protected BaseListContractView mView;
    private int mType;
    private NotifyListRepository mRepository = new NotifyListRepository();

    public NotifyListPresenter(BaseListContractView view, int type) {
        mView = view;
        // The type is fixed for the presenter's life; the filters come with each call.
        mType = type;
    }

    public void pull(String subtypes, String tags, String rewardStatus) {
        Subscription subscription = mRepository.pull(mType, subtypes, tags, rewardStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListPullSubscriber(mView));
        // Kept with the presenter's subscriptions, which the owning screen releases through
        // unsubscribe() on destroy.
        mSubscriptions.add(subscription);
    }

    public void push(String subtypes, String tags, String rewardStatus) {
        Subscription subscription = mRepository.push(mType, subtypes, tags, rewardStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListPushSubscriber(mView));
        // Held the same way, so a page still loading is dropped with the screen.
        mSubscriptions.add(subscription);
    }
}
