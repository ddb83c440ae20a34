/*
 * Builds the Retrofit RankService from BaseRepository's mRetrofit and returns its today-liked-rank
 * Observable, creating the service anew on each call.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.my.domain.TodayLiked;

import rx.Observable;

public class TodayRankRepository extends BaseRepository {

    public Observable<TodayLiked> getTodayRank(){
        return mRetrofit.create(Services.RankService.class).getTodayLikedRank();
    }
}
