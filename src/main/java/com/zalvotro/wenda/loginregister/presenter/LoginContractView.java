/*
 * View callbacks for login: toggle loading, and move to the main screen.
 */
package com.zalvotro.wenda.loginregister.presenter;

public interface LoginContractView {
    void setLoadingView(boolean isLoading);

    void enterMainActivity();
}
