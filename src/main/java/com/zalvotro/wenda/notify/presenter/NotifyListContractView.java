/*
 * Callbacks reporting whether a data load succeeded or failed.
 */
package com.zalvotro.wenda.notify.presenter;

public interface NotifyListContractView {

    void loadDataSuccess();

    void loadDataFail();

}
