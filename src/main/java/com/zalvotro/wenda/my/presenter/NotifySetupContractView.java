/*
 * Callbacks for push setting updates: a success notice, and turning the loading indicator on or
 * off.
 */
package com.zalvotro.wenda.my.presenter;

public interface NotifySetupContractView {

    void updatePushSuccess();

    void setLoading(Boolean active);

}
