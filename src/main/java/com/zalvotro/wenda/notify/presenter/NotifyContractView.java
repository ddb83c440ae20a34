package com.zalvotro.wenda.notify.presenter;

/**
 * Callback of a notification page when the server has marked its notifications read.
 */
public interface NotifyContractView {

    /**
     * NotificationItemFragment reloads its list from here.
     */
    void notifyReadSuccess();
}
