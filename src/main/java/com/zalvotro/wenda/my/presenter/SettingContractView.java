/*
 * Callbacks SettingPresenter uses to toggle a loading state and to report a saved setting.
 */
package com.zalvotro.wenda.my.presenter;

public interface SettingContractView {

    void setLoading(Boolean isLoading);

    void updatePushSuccess();
}
