/*
 * List-screen callbacks through which presenters deliver pages, end-of-list, empty and error
 * states.
 */
package com.zalvotro.wenda.main.presenter;

import java.util.List;

public interface BaseListContractView<T> {
    void showData(List<T> list, boolean refresh);

    void finishLoad();

    void noMoreData();

    void loadMoreFaild();

    void showErrorPage();

    void showNodata();
}
