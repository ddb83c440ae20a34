/*
 * Callbacks a list screen implements to hear load results and page-error visibility.
 */
package com.zalvotro.wenda.my.presenter.myitem;

public interface ListContractView {
    void loadSuccess();

    void loadFail();

    void showPageError(Boolean visable);
}
