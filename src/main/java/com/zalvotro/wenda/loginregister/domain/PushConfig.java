/*
 * Holds the push notification switches plus a list of interesting tags, updated one switch at a
 * time by key name and passed between Android components as a Parcelable.
 */
package com.zalvotro.wenda.loginregister.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置.
 */
public class PushConfig implements Parcelable {

    public static final String KEY_NEW_ANS = "new_ans";
    public static final String KEY_FOLLOWING_NEWS = "following_news";
    public static final String KEY_NEW_FOLLOWER = "new_follower";
    public static final String KEY_AT_ME = "at_me";
    public static final String KEY_RECOMMENDED_TO_SOLVE = "recommended_to_solve";

    /**
     * 新答案通知
     */
    public boolean new_ans;

    /**
     * 关注提问更新通知
     */
    public boolean following_news;

    /**
     * 新关注者通知
     */
    public boolean new_follower;

    /**
     * 有人@我或提问中有我协助的人@我
     */
    public boolean at_me;

    /**
     * 陌生提问协助通知
     */
    public boolean recommended_to_solve;

    /**
     * 感兴趣的标签
     */
    public List<String> interesting_tags = new ArrayList<>();

    /**
     * 通过key，设置PushConfig
     */
    public void setValue(String key, boolean value) {
        // Keys are matched with equals against the KEY_ constants; an unknown or null key changes
        // nothing, and interesting_tags cannot be set this way.
        if (KEY_NEW_ANS.equals(key)) {
            this.new_ans = value;
        } else if (KEY_FOLLOWING_NEWS.equals(key)) {
            this.following_news = value;
        } else if (KEY_NEW_FOLLOWER.equals(key)) {
            this.new_follower = value;
        } else if (KEY_AT_ME.equals(key)) {
            this.at_me = value;
        } else if (KEY_RECOMMENDED_TO_SOLVE.equals(key)) {
            this.recommended_to_solve = value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is one byte, 1 for true and 0 for false. The write order is new_ans, tags,
        // new_follower, following_news, at_me, recommended_to_solve, which differs from the field
        // order; createFromParcel must read in exactly this order or every later value shifts.
        dest.writeByte((byte) (this.new_ans ? 1 : 0));
        dest.writeStringList(this.interesting_tags);
        dest.writeByte((byte) (this.new_follower ? 1 : 0));
        dest.writeByte((byte) (this.following_news ? 1 : 0));
        dest.writeByte((byte) (this.at_me ? 1 : 0));
        dest.writeByte((byte) (this.recommended_to_solve ? 1 : 0));
    }

    public static final Parcelable.Creator<PushConfig> CREATOR = new Parcelable.Creator<PushConfig>() {
        public PushConfig createFromParcel(Parcel source) {
            PushConfig bean = new PushConfig();
            // Only a byte equal to 1 reads as true.
            bean.new_ans = (source.readByte() == 1);
            // Fills the list created by the field initializer, so interesting_tags is never null
            // after unparcelling; it must be read right after new_ans to match the write order.
            source.readStringList(bean.interesting_tags);
            bean.new_follower = (source.readByte() == 1);
            bean.following_news = (source.readByte() == 1);
            bean.at_me = (source.readByte() == 1);
            bean.recommended_to_solve = (source.readByte() == 1);
            return bean;
        }

        public PushConfig[] newArray(int size) {
            return new PushConfig[size];
        }
    };
}
