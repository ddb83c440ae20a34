package com.zalvotro.wenda.notify.presenter;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.notify.domain.NotifyListBean;

import rx.Observable;
import rx.functions.Action1;

/**
 * Pages one notification type of the current user 20 at a time, keeping the cursor in mAfter.
 */
public class NotifyListRepository extends BaseRepository {

    /**
     * Null until a non-empty page arrives; a push before that asks from the start.
     */
    private String mAfter;

    private Observable<ResultPart<NotifyListBean>> load(String after, int type, String subtypes, String tags, String rewardStatus) {
        // The page size is fixed at 20, and the second query argument is always null.
        return mRetrofit.create(Services.NotifyServices.class)
                .getNotifyList(WendaApplication.s_User.getId(), null, after, 20, type, subtypes, tags, rewardStatus)
                .doOnNext(new Action1<ResultPart<NotifyListBean>>() {
                    @Override
                    public void call(ResultPart<NotifyListBean> resultPart) {
                        // An empty page keeps the cursor, so a later push asks from the same place.
                        if (!resultPart.results.isEmpty()) {
                            // A pull also overwrites the cursor, so after a refresh the next push
                            // goes on from the refreshed first page.
                            mAfter = resultPart.after;
                        }
                    }
                });
    }

    public Observable<ResultPart<NotifyListBean>> pull(int type, String subtypes, String tags, String rewardStatus) {
        return load(null, type, subtypes, tags, rewardStatus);
    }

    public Observable<ResultPart<NotifyListBean>> push(int type, String subtypes, String tags, String rewardStatus) {
        return load(mAfter, type, subtypes, tags, rewardStatus);
    }
}
