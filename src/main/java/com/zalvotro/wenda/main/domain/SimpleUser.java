/*
 * User summary that is parcelable for passing between components and formats its name and rank for
 * display. getUsername shortens long names using a weighted character count, and getRank adds a
 * level prefix.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleUser implements Parcelable {
    public String _id;
    public String username;
    public int rank;//当前声望
    public Image avatar;
    public String bio;//简介
    public boolean following;//当前用户对于当前用户列表中的用户是否已经订阅，默认false

    @Override
    public String toString() {
        return "_id:" + _id + ",username:" + username + ",rank:" + rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(username);
        dest.writeInt(rank);
        // The field order must match createFromParcel, which reads the same six values back in
        // sequence.
        dest.writeParcelable(avatar, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(bio);
        dest.writeByte((byte) (following ? 1 : 0));
    }

    public static final Creator<SimpleUser> CREATOR = new Creator<SimpleUser>() {
        @Override
        public SimpleUser createFromParcel(Parcel source) {
            SimpleUser simpleUser = new SimpleUser();
            simpleUser._id = source.readString();
            simpleUser.username = source.readString();
            simpleUser.rank = source.readInt();
            simpleUser.avatar = source.readParcelable(Image.class.getClassLoader());
            simpleUser.bio = source.readString();
            simpleUser.following = source.readByte() == 1;
            return simpleUser;
        }

        @Override
        public SimpleUser[] newArray(int size) {
            return new SimpleUser[size];
        }
    };




    public String getUsername() {
        // Budget in width units: digits and characters from 'A' to 'z' cost half a unit, and all
        // others cost one.
        int limitLength = 6;

        // Names of six characters or fewer are returned unchanged. username must not be null here.
        final boolean isHint = username.length() > limitLength;
        if (isHint) {
            char[] nameChars = username.toCharArray();
            float count = 0;
            int index = -1;
            for (char nameChar : nameChars) {
                // The range 'A' to 'z' also takes in the six punctuation characters that lie
                // between 'Z' and 'a'.
                if ((nameChar >= '0' && nameChar <= '9') || (nameChar >= 'A' && nameChar <= 'z' )) {
                    count = (float) (count + 0.5);
                } else {
                    count++;
                }
                index++;
                if (count > limitLength) {
                    // index is the position of the character that pushed count over the limit, so
                    // that character is cut. 14 letters reach 6.5 at the 13th (index 12), giving
                    // the first 12 plus "...", and 7 Chinese characters are cut after the sixth.
                    // Names whose weight stays at or under 6, such as 10 letters, fall through and
                    // are returned whole.
                    return username.substring(0, index) + "...";
                }
            }
        }

        return username;
    }


    public String getRank() {
        // For example, rank 3 gives "Lv.3".
        return String.format("Lv.%d",rank);
    }

}
