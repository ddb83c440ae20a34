/*
 * Carries one boolean user preference that can be set by its server key and passed between screens
 * in a Parcel. In the parcel it takes a single byte, 1 for true and 0 for false.
 */
package com.zalvotro.wenda.loginregister.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 偏好设置.
 */
public class Preference implements Parcelable {

    public static final String KEY_AUTO_REMOVE_FROM_SOLVE_LATER = "auto_remove_from_solve_later";

    /**
     * 解答后自动移出稍后解
     */
    public boolean auto_remove_from_solve_later;

    /**
     * 通过key，设置Preference; unknown keys are ignored.
     */
    public void setValue(String key, boolean value) {
        // Compared from the constant's side, so a null key just matches nothing.
        if (KEY_AUTO_REMOVE_FROM_SOLVE_LATER.equals(key)) {
            this.auto_remove_from_solve_later = value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.auto_remove_from_solve_later ? 1 : 0));
    }

    public static final Parcelable.Creator<Preference> CREATOR = new Parcelable.Creator<Preference>() {
        public Preference createFromParcel(Parcel source) {
            Preference bean = new Preference();
            // Any byte other than 1 reads back as false.
            bean.auto_remove_from_solve_later = (source.readByte() == 1);
            return bean;
        }

        public Preference[] newArray(int size) {
            return new Preference[size];
        }
    };
}
