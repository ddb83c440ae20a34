/*
 * Builds the search requests and keeps two paging cursors, one for the user search and one for the
 * content search, each asking for 20 results per page. Pull requests send no cursor, so they start
 * from the first page; push requests send the stored cursor. Every non-empty response stores its
 * after value as the next cursor for its kind of search.
 */
package com.zalvotro.wenda.personal.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.global.domain.SearchItem;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.SimpleUser;

import rx.Observable;
import rx.functions.Action1;

public class SearchRepository extends BaseRepository {
    /**
     * Cursor for content-search paging; it stays null until a non-empty content page arrives.
     */
    private String mAfter;
    /**
     * Cursor for user-search paging, kept apart from mAfter so the two searches page
     * independently.
     */
    private String mUserAfter;

    public Observable<ResultPart<SimpleUser>> searchUserPull(String key) {
        return mRetrofit.create(Services.Search.class)
                .searchUser(key, null, 20)
                .doOnNext(new Action1<ResultPart<SimpleUser>>() {
                    @Override
                    public void call(ResultPart<SimpleUser> simpleUserResultPart) {
                        // An empty first page leaves the cursor as it was before this pull.
                        if (!simpleUserResultPart.results.isEmpty()) {
                            mUserAfter = simpleUserResultPart.after;
                        }
                    }
                });
    }

    public Observable<ResultPart<SimpleUser>> searchUserPush(String key) {
        return mRetrofit.create(Services.Search.class)
                .searchUser(key, mUserAfter, 20)
                .doOnNext(new Action1<ResultPart<SimpleUser>>() {
                    @Override
                    public void call(ResultPart<SimpleUser> simpleUserResultPart) {
                        // An empty page keeps the old cursor. For example, if pages one and two
                        // ended with after values c1 and c2 and page three comes back empty,
                        // mUserAfter stays c2, and the next push asks after c2 again.
                        if (!simpleUserResultPart.results.isEmpty()) {
                            mUserAfter = simpleUserResultPart.after;
                        }
                    }
                });
    }

    public Observable<ResultPart<SearchItem>> searchContentPull(String key) {
        return mRetrofit.create(Services.Search.class)
                .searchContent(key, null, 20)
                .doOnNext(new Action1<ResultPart<SearchItem>>() {
                    @Override
                    public void call(ResultPart<SearchItem> searchItemResultPart) {
                        if (!searchItemResultPart.results.isEmpty()) {
                            mAfter = searchItemResultPart.after;
                        }
                    }

                });
    }

    public Observable<ResultPart<SearchItem>> searchContentPush(String key) {
        return mRetrofit.create(Services.Search.class)
                .searchContent(key, mAfter, 20)
                .doOnNext(new Action1<ResultPart<SearchItem>>() {
                    @Override
                    public void call(ResultPart<SearchItem> searchItemResultPart) {
                        if (!searchItemResultPart.results.isEmpty()) {
                            mAfter = searchItemResultPart.after;
                        }
                    }

                });
    }
}
