/*
 * Holds a single privacy flag, at_me, as an int that can be set by key name and passed between
 * Android components as a Parcelable.
 */
package com.zalvotro.wenda.loginregister.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 隐私设置.
 */
public class PrivacyConfig implements Parcelable {

    public static final String KEY_AT_ME = "at_me";

    public int at_me;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.at_me);
    }

    public static final Parcelable.Creator<PrivacyConfig> CREATOR = new Parcelable.Creator<PrivacyConfig>() {
        public PrivacyConfig createFromParcel(Parcel source) {
            PrivacyConfig bean = new PrivacyConfig();
            bean.at_me = source.readInt();
            return bean;
        }

        public PrivacyConfig[] newArray(int size) {
            return new PrivacyConfig[size];
        }
    };

    public void setValue(String key, Object value) {
        if (KEY_AT_ME.equals(key)) {
            // The value must be an Integer; a null or any other type throws at this cast. Keys
            // other than at_me are ignored.
            this.at_me = (int) value;
        }
    }
}
