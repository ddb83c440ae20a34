/*
 * Pairs an image with a creation time and passes both through a Parcel. The image goes in as a
 * nested Parcelable ahead of the time, and the reader takes them back in that order.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解答的补充图片, ctime in seconds.
 */
public class Supplement implements Parcelable {
    public Image image;
    public double ctime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
        dest.writeDouble(ctime);
    }

    public static final Creator<Supplement> CREATOR = new Creator<Supplement>() {
        @Override
        public Supplement createFromParcel(Parcel source) {
            Supplement supplement = new Supplement();
            // Image's class loader is needed to rebuild the nested object; an image written as
            // null comes back as null.
            supplement.image = source.readParcelable(Image.class.getClassLoader());
            supplement.ctime = source.readDouble();
            return supplement;
        }

        @Override
        public Supplement[] newArray(int size) {
            return new Supplement[size];
        }
    };
}
