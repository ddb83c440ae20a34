/*
 * Callback the logout flow uses to tell the screen it succeeded.
 */
package com.zalvotro.wenda.main.presenter;

public interface MyFragmentContractView {
    public void logoutSuccess();
}
