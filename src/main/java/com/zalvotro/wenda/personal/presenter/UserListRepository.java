/*
 * Pages through the followers or followees of one user, as chosen by mType at construction, asking
 * for 20 per request. pull fetches the first page and push fetches the next one after the stored
 * cursor. get picks the follow-service call, and these methods always pass null as its before
 * argument.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.personal.ui.UserListActivity;

import rx.Observable;
import rx.functions.Action1;

public class UserListRepository extends BaseRepository {
    private int mType;//type 0 粉丝,type 1 关注
    private String mUid;
    private String mAfter;

    public UserListRepository(String uid, int type) {
        mUid = uid;
        mType = type;
    }

    public Observable<ResultPart<SimpleUser>> pull() {
        return get(mUid, null, null, 20)
                .doOnNext(new Action1<ResultPart<SimpleUser>>() {
                    @Override
                    public void call(ResultPart<SimpleUser> followUserResultPart) {
                        // A pull always stores the response's cursor, even for an empty page, so
                        // paging restarts from that response.
                        mAfter = followUserResultPart.after;
                    }
                });
    }

    public Observable<ResultPart<SimpleUser>> push() {
        return get(mUid, null, mAfter, 20)
                .doOnNext(new Action1<ResultPart<SimpleUser>>() {
                    @Override
                    public void call(ResultPart<SimpleUser> followUserResultPart) {
                        // An empty page keeps the old cursor, so a repeated push asks for the same
                        // position again.
                        if (!followUserResultPart.results.isEmpty()) {
                            mAfter = followUserResultPart.after;
                        }
                    }
                });
    }

    private Observable<ResultPart<SimpleUser>> get(String uid, String before,
                                                   String after, int limit) {
        Services.FollowService service = mRetrofit.create(Services.FollowService.class);
        // Followings are loaded only when mType equals UserListActivity.TYPE_FOLLOWING; any other
        // value loads followers.
        return mType == UserListActivity.TYPE_FOLLOWING ? service.loadFollowings(uid, before, after, limit) : service.loadFollowers(uid, before, after, limit);
    }
}
