/*
 * Answer data model that Android can pass between components as a Parcel and that sorts answers by
 * display priority. writeToParcel and CREATOR.createFromParcel handle their fields in the same
 * sequence, so a field added to one must go into the other at the same position. compareTo ranks
 * answers carrying a typeset image ahead of the rest, then by like count, then by creation time.
 * getImage lets that typeset image replace the plain image list.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotro.wenda.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class Answer implements Parcelable, Comparable<Object> {
    public String _id;
    public SimpleUser author;
    public String question_id;
    public int rewarded;
    public String desc;
    public double ctime;
    public double mtime;
    public boolean liked;
    public int like_count;
    public int comment_count;
    public boolean accepted;
    /**
     * Starts empty; getImage may clear it and refill it with wd_image, so the list's contents can
     * change after construction.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Typeset image. Its mere presence, even without a url, is what isTypeSet and therefore
     * compareTo go by.
     */
    private Image wd_image;

    public boolean certified;
    public SimpleUser certified_by_user;
    public double certified_time;

    public List<Supplement> supplements = new ArrayList<Supplement>();


    public String getStringTime() {
        // The cast binds to ctime before the multiply, so fractional seconds are dropped: ctime
        // 1.9 becomes 1 and then 1000 ms.
        return DateUtil.formatDateToString((long) ctime * 1000L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: createFromParcel reads these fields back one for
        // one in this same order, so reordering either side corrupts every later field.
        dest.writeString(_id);
        dest.writeParcelable(author, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(question_id);
        dest.writeString(desc);
        dest.writeByte((byte) (accepted ? 1 : 0));
        dest.writeInt(comment_count);
        dest.writeInt(like_count);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeDouble(ctime);
        dest.writeDouble(mtime);
        dest.writeList(images);
        dest.writeParcelable(wd_image, 2);
        dest.writeByte((byte) (certified ? 1 : 0));
        dest.writeParcelable(certified_by_user, 3);
        dest.writeDouble(certified_time);
        dest.writeList(supplements);
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            Answer answer = new Answer();
            answer._id = source.readString();
            answer.author = source.readParcelable(SimpleUser.class.getClassLoader());
            answer.question_id = source.readString();
            answer.desc = source.readString();
            answer.accepted = source.readByte() == 1;
            answer.comment_count = source.readInt();
            answer.like_count = source.readInt();
            answer.liked = source.readByte() == 1;
            answer.ctime = source.readDouble();
            answer.mtime = source.readDouble();
            answer.images = source.readArrayList(Image.class.getClassLoader());
            answer.wd_image = source.readParcelable(Image.class.getClassLoader());
            answer.certified = source.readByte() == 1;
            answer.certified_by_user = source.readParcelable(SimpleUser.class.getClassLoader());
            answer.certified_time = source.readDouble();
            answer.supplements = source.readArrayList(Supplement.class.getClassLoader());
            return answer;
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    @Override
    public String toString() {
        return "_id:" + _id + ",desc:" + desc;
    }


    public List<Image> getImage() {
        // When the typeset image has a url, the list is cleared and left holding only that image.
        // The change stays on this object, so later calls return the same single-entry list.
        if (wd_image != null && wd_image.url != null) {
            images.clear();
            images.add(wd_image);
        }
        return images;
    }

    public boolean isTypeSet() {
        return wd_image != null;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when given anything that is not an Answer, since Comparable is
        // typed on Object.
        Answer answer = (Answer) o;
        if (this.isTypeSet() && !answer.isTypeSet()) {//排版图片的优先级更高
            return -1;
        } else if (!this.isTypeSet() && answer.isTypeSet()) {
            return 1;
        } else {
            if (this.like_count == answer.like_count) {//如果喜欢数相同，就按照ctime排序
                // Earlier ctime sorts first. The difference is truncated to int, so answers less
                // than one second apart compare equal, e.g. 100.7 against 100.2 gives 0.
                return (int) (this.ctime - answer.ctime);
            } else
                return answer.like_count - this.like_count;//喜欢数多的优先级更高
        }
    }
}
