/*
 * Callback through which TodayRankPresenter hands the fetched ranking to the view.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.my.domain.TodayLiked;

public interface TodayRankContractView {

    void getSuccess(TodayLiked liked);

}
