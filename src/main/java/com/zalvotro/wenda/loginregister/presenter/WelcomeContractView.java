/*
 * Where the welcome screen sends the user: main screen or login screen.
 */
package com.zalvotro.wenda.loginregister.presenter;

public interface WelcomeContractView {
    void enterMainActivity();
    void enterLoginActivity();
}
