/*
 * Callbacks made by the logged-in user's page presenter after a logout or a counter fetch
 * succeeds.
 */
package com.zalvotro.wenda.personal.presenter;

public interface LoginUserPageContractView {
    void logoutSuccess();

    void getUserCounterSuccess();
}
