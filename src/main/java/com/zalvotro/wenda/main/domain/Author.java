/*
 * Author record that can pass between Android components as a Parcelable and can map its rank to a
 * level icon. writeToParcel and CREATOR must use the same field order (_id, username, rank), or
 * values are read into the wrong fields.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotro.wenda.R;

public class Author implements Parcelable {

    public int rank;
    public String _id;
    public String username;

    @Override
    public String toString() {
        // A freshly built Author prints as "_id:null,username:null,rank:0".
        StringBuilder sb = new StringBuilder();
        sb.append("_id:")
                .append(_id)
                .append(",username:")
                .append(username)
                .append(",rank:")
                .append(rank);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(username);
        dest.writeInt(rank);
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            Author author = new Author ();
            author._id = source.readString();
            author.username = source.readString();
            author.rank = source.readInt();
            return author;
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public int getRankImgRes() {
        // Ranks 1 to 9 map to user_level1 through user_level9. Any other value, such as 0 or 10,
        // gives -1, so callers must check for -1 before using the result as a resource id.
        int ret = -1;
        if (rank == 1) {
            ret = R.mipmap.user_level1;
        } else if (rank == 2) {
            ret = R.mipmap.user_level2;
        } else if (rank == 3) {
            ret = R.mipmap.user_level3;
        } else if (rank == 4) {
            ret = R.mipmap.user_level4;
        } else if (rank == 5) {
            ret = R.mipmap.user_level5;
        } else if (rank == 6) {
            ret = R.mipmap.user_level6;
        } else if (rank == 7) {
            ret = R.mipmap.user_level7;
        }else if (rank == 8) {
            ret = R.mipmap.user_level8;
        }else if (rank == 9) {
            ret = R.mipmap.user_level9;
        }
        return ret;
    }
}
