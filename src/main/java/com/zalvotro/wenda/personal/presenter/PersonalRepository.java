/*
 * Network source for the profile of one user, fixed by the uid given at construction; it fetches
 * that user's info and follows or unfollows them.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PersonalRepository extends BaseRepository {
    String mUid;

    public PersonalRepository(String uid) {
        mUid = uid;
    }

    public Observable<UserInfoBean> fetchUserinfo() {
        return mRetrofit.create(Services.UserService.class)
                .fetchUser(mUid);
    }

    public Observable<Object> follow(boolean isFollwo) {
        // The request body pairs the logged-in user as follower with this page's user as followee;
        // the flag only chooses between follow and unFollow, and both calls get the same map.
        Map map = new HashMap<>();
        map.put("follower", WendaApplication.s_User.getId());
        map.put("followee", mUid);
        return isFollwo ? mRetrofit.create(Services.FollowService.class).follow(map) : mRetrofit.create(Services.FollowService.class).unFollow(map);
    }
}
