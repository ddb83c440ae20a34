package com.zalvotro.wenda.notify.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable ad payload: image, link, button title and open type.
 */
public class ADNotification implements Parcelable{
    public String image_url;
    public String link_url;
    public String btn_title;
    public int open_type;

    @Override
    public String toString() {
        return "ADNotification{" +
                "image_url='" + image_url + '\'' +
                ", link_url='" + link_url + '\'' +
                ", btn_title='" + btn_title + '\'' +
                ", open_type=" + open_type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay the same as the read order in CREATOR, or fields land in the wrong
     * members.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(link_url);
        dest.writeString(btn_title);
        dest.writeInt(open_type);
    }
    public static final Creator<ADNotification> CREATOR = new Creator<ADNotification>() {
        @Override
        public ADNotification createFromParcel(Parcel source) {
            ADNotification adNotification = new ADNotification();
            adNotification.image_url = source.readString();
            adNotification.link_url = source.readString();
            adNotification.btn_title = source.readString();
            adNotification.open_type = source.readInt();
            return adNotification;
        }

        @Override
        public ADNotification[] newArray(int size) {
            return new ADNotification[size];
        }
    };
}
