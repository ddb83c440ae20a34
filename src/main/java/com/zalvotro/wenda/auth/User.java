/*
 * Holds the signed-in account's profile, its counters and the app config, and answers screens'
 * questions by reading whichever profile is held at call time. Because callers keep this one
 * object, a new login reaches them through setUserInfoBean without any new reference.
 * setUserInfoBean swaps the profile and starts fresh counters when the id changes. merge replaces
 * the counters and copies the two activity values into the profile, so getActivity shows the
 * latest server data.
 */
package com.zalvotro.wenda.auth;

import android.text.TextUtils;

import com.zalvotro.wenda.global.domain.ConfigBean;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.main.domain.Image;

/**
 * 当前用户: the profile from the server, its counters and the app config; empty until login.
 */
public class User {

    public ConfigBean mConfigBean = new ConfigBean();
    private UserInfoBean mUserInfoBean = new UserInfoBean();
    private UserCounter mUserCounter = new UserCounter();

    public UserInfoBean getUserInfoBean() {
        return mUserInfoBean;
    }

    /**
     * Another account drops the counters of the previous one.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        // TextUtils.equals accepts null on either side, so a repeat login of the same account
        // keeps its counters; userInfoBean itself must not be null, as its _id is read here.
        if (!TextUtils.equals(getId(), userInfoBean._id)) {
            mUserCounter = new UserCounter();
        }
        mUserInfoBean = userInfoBean;
    }

    /**
     * Keeps the counters; activity values also go into the profile, which shows them.
     */
    public void merge(UserCounter userCounter) {
        mUserCounter = userCounter;
        mUserInfoBean.activity = userCounter.activity;
        mUserInfoBean.activity_level = userCounter.activity_level;
    }

    public String getId() {
        return mUserInfoBean._id;
    }

    public boolean isLoginUser(String uid) {
        // A null or empty uid is turned down before comparing, so a profile without an id never
        // matches it.
        return !TextUtils.isEmpty(uid) && uid.equals(getId());
    }

    /**
     * 新答案通知 is on.
     */
    public boolean isHasAns() {
        // The profile's push_config is read without a null check, so it must be present on any
        // profile set here.
        return mUserInfoBean.push_config.new_ans;
    }

    public String getUserName() {
        return mUserInfoBean.username;
    }

    public String getSchool() {
        return mUserInfoBean.school;
    }

    public String getRegion() {
        return mUserInfoBean.getRegion();
    }

    public String getPhone() {
        return mUserInfoBean.mobile;
    }

    public String getEmail() {
        return mUserInfoBean.email;
    }

    public String getBio() {
        return mUserInfoBean.bio;
    }

    public String getCtime() {
        return mUserInfoBean.getCtime();
    }

    public Image getAvatar() {
        return mUserInfoBean.avatar;
    }

    public int getRank() {
        return mUserInfoBean.rank;
    }

    public String getLevelName() {
        return mUserInfoBean.getLevelName();
    }

    public String getActivity() {
        return mUserInfoBean.getActivityLevel();
    }

    public String getPhoton() {
        // After an account change this shows the fresh UserCounter's photon until merge brings the
        // server's counters.
        return String.valueOf(mUserCounter.photon);
    }

    public String getInvitationCode() {
        return mUserInfoBean.invitation_code;
    }

    public String getInvitationCodeCount() {
        return String.valueOf(mUserInfoBean.invitation_code_left);
    }
}
