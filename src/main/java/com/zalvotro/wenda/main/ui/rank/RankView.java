/*
 * Callbacks through which rank page loading reports success, failure, and whether the error page
 * shows.
 */
package com.zalvotro.wenda.main.ui.rank;

/**
 * 排行榜
 *
 */
public interface RankView {

    void showPageError(Boolean show);

    void loadSuccess();

    void loadFaild();

}
