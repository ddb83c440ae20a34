/*
 * Extends the notification list presenter with one extra request that fetches users worth
 * following from the rank service. The request runs on the io scheduler and its result is
 * delivered on the Android main thread to a listener supplied by the caller. A failure goes to the
 * inherited view's error page instead. The subscription is kept with the presenter's other
 * inherited subscriptions.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.domain.ResultBean;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.WorthUser;
import com.zalvotro.wenda.notify.presenter.NotifyListPresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowNewsPresenter extends NotifyListPresenter {

    public FollowNewsPresenter(BaseListContractView notifyView, int type) {
        super(notifyView, type);
    }

    public void getWorthFollow(final WorthFollwListener listener) {
        Subscription subscription = WendaApplication.getRetrofit()
                .create(Services.RankService.class)
                .getWorthFollow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultBean<WorthUser>>() {
                    @Override
                    public void onNext(ResultBean<WorthUser> simpleUserResultBean) {
                        super.onNext(simpleUserResultBean);
                        // Only the results list is handed over, and the listener is never called
                        // when the request fails.
                        listener.getSuccess(simpleUserResultBean.results);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error is shown on the inherited list view, not reported to the
                        // listener.
                        mView.showErrorPage();
                    }
                });

        // Kept in the inherited collection alongside the presenter's other requests.
        mSubscriptions.add(subscription);
    }

    /**
     * Receives the worth-follow users on the main thread, after the response has been unwrapped to
     * its results list.
     */
    public interface WorthFollwListener {
       void getSuccess(List<WorthUser> worthUsers);
    }
}
