/*
 * Builds the notification-count request for the user captured at construction. Each response from
 * the history endpoint is merged into one long-lived NotifyCounter, and that same object is
 * emitted. The presenter therefore always receives the shared counter rather than a fresh one.
 */
package com.zalvotro.wenda.main.presenter;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultBean;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.domain.NotifyResultPart;

import rx.Observable;
import rx.functions.Func1;

public class MainRepository extends BaseRepository {

    private User mUser;
    /**
     * The one counter instance reused and re-emitted by every getNotifyCounter call.
     */
    public NotifyCounter mNotifyCounter;

    public MainRepository() {
        // Only the reference is copied here, so a later replacement of WendaApplication.s_User is
        // not seen by this repository.
        mUser = WendaApplication.s_User;
        mNotifyCounter = new NotifyCounter();
    }

    /**
     * 通知数据
     */
    public Observable<NotifyCounter> getNotifyCounter() {
        return mRetrofit.create(Services.NotifyServices.class)
                .getNotifyHistory(mUser.getId())
                .flatMap(new Func1<ResultBean<NotifyResultPart>, Observable<NotifyCounter>>() {
                    @Override
                    public Observable<NotifyCounter> call(ResultBean<NotifyResultPart> resultBean) {
                        // Merges into the existing counter instead of building a new one, then
                        // emits that same instance.
                        mNotifyCounter.merge(resultBean);
                        return Observable.just(mNotifyCounter);
                    }
                });
    }

}
