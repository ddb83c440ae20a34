/*
 * Callbacks for UserInfoPresenter: a failed region update, and a loaded user counter.
 */
package com.zalvotro.wenda.my.presenter;

public interface UserInfoContractView {

    void modifyRegionFail();

    void getUserCounterSuccess();
}
