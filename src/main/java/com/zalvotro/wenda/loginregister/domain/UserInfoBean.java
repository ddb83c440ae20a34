/*
 * Holds a user's profile as public fields, builds display strings from them (region, rank title,
 * level labels, creation date) and is passed between Android components as a Parcelable whose
 * nested push, privacy, avatar and preference objects are written as Parcelables too.
 */
package com.zalvotro.wenda.loginregister.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据.
 */
public class UserInfoBean implements Parcelable {

    public String _id;
    /**
     * String fields start as empty so getRegion does not print "null" for fields never set; a
     * value assigned later or read from a parcel can still be null.
     */
    public String username = "";
    public String province = "";
    public String mobile = "";
    public String city = "";
    public PushConfig push_config;
    public String invitation_code = "";
    public int invitation_code_left = 0;
    public int rank;
    public int activity_level;//活跃度等级
    public String district = "";
    public String school = "";
    /**
     * getCtime multiplies this by 1000 before formatting, e.g. 1.5 becomes 1500; it is private and
     * otherwise only travels through the parcel.
     */
    private double ctime;
    public int activity;//活跃度
    public int accepted_ans_count;//采纳
    public int ans_like_count;//赞同
    public Image avatar;
    public String bio;
    public int follower_count;//粉丝
    public int following_count;//关注
    /**
     * Boxed, so null means unset; writeToParcel writes null as false, so after a parcel round trip
     * these are never null.
     */
    public Boolean following;
    public Boolean followed;
    public PrivacyConfig privacy_config;
    public String email;
    public Preference preference;
    public List<String> interested_tags = new ArrayList<>();

    public String getRegion() {
        // Plain concatenation with no separator, e.g. province "A", city "B", district "C" gives
        // "ABC".
        return province + city + district;
    }

    @Override
    public String toString() {
        return "id:" + _id + "  username:" + username + "  mobile:" + mobile;
    }

    public String getLevelName() {
        // Maps rank 1 to 9 to a title; any other value, including 0 for an unset rank, yields
        // "未知".
        return rank == 1 ? "新人" : rank == 2 ? "薄弱" : rank == 3 ? "凡庸" : rank == 4 ? "贯通" : rank == 5 ? "精深" : rank == 6 ? "聪智" : rank == 7 ? "宗师" : rank == 8 ? "圣手" : rank == 9 ? "大神" : "未知";
    }

    public String getActivityLevel() {
        return String.format("活跃：Lv.%d", activity_level);
    }


    public String getRankLevelName() {
        // For example, rank 3 formats as "等级：凡庸 (Lv.3)".
        return String.format("等级：%s (Lv.%d)", getLevelName(), rank);
    }

    public String getCtime() {
        // The cast truncates after scaling, so 1.0009 becomes 1000.
        return DateUtil.formatDate((long) (ctime * 1000), "-");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field write order must match createFromParcel exactly; a new field needs its write and
        // its read at the same position in both methods.
        dest.writeString(this._id);
        dest.writeString(this.username);
        dest.writeString(this.province);
        dest.writeString(this.mobile);
        dest.writeString(this.city);
        // The numbers 1 to 4 passed as flags reach each nested writeToParcel; PushConfig and
        // PrivacyConfig ignore them. A null nested object is written as null and reads back as
        // null.
        dest.writeParcelable(this.push_config, 1);
        dest.writeString(this.invitation_code);
        dest.writeInt(this.invitation_code_left);
        dest.writeInt(this.rank);
        dest.writeInt(this.activity_level);
        dest.writeString(this.district);
        dest.writeString(this.school);
        dest.writeDouble(this.ctime);
        dest.writeInt(this.activity);
        dest.writeInt(this.accepted_ans_count);
        dest.writeInt(this.ans_like_count);
        dest.writeString(this.bio);
        dest.writeParcelable(this.avatar, 2);
        dest.writeInt(this.follower_count);
        dest.writeInt(this.following_count);
        // Each Boolean becomes one byte, 1 for TRUE and 0 for FALSE or null.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.following) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(this.followed) ? 1 : 0));
        dest.writeParcelable(this.privacy_config, 3);
        dest.writeString(this.email);
        dest.writeParcelable(this.preference, 4);
        dest.writeStringList(this.interested_tags);
    }

    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        public UserInfoBean createFromParcel(Parcel source) {
            UserInfoBean bean = new UserInfoBean();
            bean._id = source.readString();
            bean.username = source.readString();
            bean.province = source.readString();
            bean.mobile = source.readString();
            bean.city = source.readString();
            // Each nested object is read with its own class's loader so the framework can
            // instantiate it.
            bean.push_config = source.readParcelable(PushConfig.class.getClassLoader());
            bean.invitation_code = source.readString();
            bean.invitation_code_left = source.readInt();
            bean.rank = source.readInt();
            bean.activity_level = source.readInt();
            bean.district = source.readString();
            bean.school = source.readString();
            bean.ctime = source.readDouble();
            bean.activity = source.readInt();
            bean.accepted_ans_count = source.readInt();
            bean.ans_like_count = source.readInt();
            bean.bio = source.readString();
            bean.avatar = source.readParcelable(Image.class.getClassLoader());
            bean.follower_count = source.readInt();
            bean.following_count = source.readInt();
            bean.following = source.readByte() == 1;
            bean.followed = source.readByte() == 1;
            bean.privacy_config = source.readParcelable(PrivacyConfig.class.getClassLoader());
            bean.email = source.readString();
            bean.preference = source.readParcelable(Preference.class.getClassLoader());
            // Fills the list created by the field initializer, so interested_tags is never null
            // after unparcelling.
            source.readStringList(bean.interested_tags);
            return bean;
        }

        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
