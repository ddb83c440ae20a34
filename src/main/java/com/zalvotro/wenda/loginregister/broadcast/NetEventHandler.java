/*
 * Callback whose hasNet tells whether any network type is connected.
 */
package com.zalvotro.wenda.loginregister.broadcast;

public interface NetEventHandler {
    void onNetChange(boolean hasNet);
}
