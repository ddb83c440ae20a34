/*
 * Builds the request that marks notifications as read for the current user. type and subtype are
 * always sent, and source_id only when it is non-empty. The user is captured once at construction,
 * and its id goes with the parameters to a Retrofit service created from BaseRepository's
 * mRetrofit.
 */
package com.zalvotro.wenda.notify.presenter;

import android.text.TextUtils;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class NotifyRepository extends BaseRepository {

    private User mUser;

    public NotifyRepository() {
        // Captured once, so replacing WendaApplication.s_User later does not change the user this
        // repository sends for.
        mUser = WendaApplication.s_User;
    }

    public Observable<Object> updateNotifyRead(int type, List<Integer> subType, String source_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("subtype", subType);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the source_id key
        // out of the request.
        if (!TextUtils.isEmpty(source_id)) {
            params.put("source_id", source_id);
        }
        // A new service proxy is created on every call; the returned Observable is passed back to
        // the caller unchanged, and nothing here subscribes to it.
        return mRetrofit.create(Services.NotifyServices.class)
                .updateNotifyRead(mUser.getId(), params);
    }

}
