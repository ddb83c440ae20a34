/*
 * A single callback tells a view that a follow or unfollow request succeeded.
 */
package com.zalvotro.wenda.main.presenter;

public interface FollowContractView {
    void success(boolean isFollow);
}
