/*
 * Comment data model holding a list of linked entities; both types are parcelable so comments can
 * be passed between Android components. writeToParcel and createFromParcel must keep the same
 * field order. Entities travel as a typed list handled by the nested Entity creator, which reads
 * its three strings in the order Entity.writeToParcel wrote them. getStringTime turns the
 * seconds-based ctime into a display string.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotro.wenda.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class Comment implements Parcelable {

    public String _id;
    public SimpleUser author;
    public String desc;
    public double ctime;
    public double mtime;
    /**
     * Type strings an Entity can carry. Entity.type is a plain String, and nothing here checks it
     * against these values.
     */
    public static final String ENTITY_TYPW_QUESTION = "question";
    public static final String ENTITY_TYPW_USER = "user";
    public static final String ENTITY_TYPW_ANSWER = "answer";
    public List<Entity> entities = new ArrayList<Entity>();

    public Comment() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStringTime() {
        // The cast comes before the multiply, so fractional seconds in ctime are dropped before
        // conversion to milliseconds.
        return DateUtil.formatDateToString((long) ctime * 1000L);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeParcelable(author, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(desc);
        dest.writeDouble(ctime);
        dest.writeDouble(mtime);
        // A typed list writes each Entity without its class name, so the reader must supply the
        // Entity creator rather than a class loader.
        dest.writeTypedList(entities);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            Comment comment = new Comment();
            comment._id = source.readString();
            comment.author = source.readParcelable(SimpleUser.class.getClassLoader());
            comment.desc = source.readString();
            comment.ctime = source.readDouble();
            comment.mtime = source.readDouble();
            // Fills the list created by the field initializer instead of assigning a new one,
            // replacing whatever it held.
            source.readTypedList(comment.entities, Entity.CERATOR);
            return comment;
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public String toString() {
        return "_id:" + _id + ",desc:" + desc;
    }

    /**
     * One reference inside a comment, with ref, type and id kept as plain strings and parceled in
     * that order.
     */
    public static class Entity implements Parcelable {
        public String ref;
        public String type;
        public String id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ref);
            dest.writeString(type);
            dest.writeString(id);
        }

        /**
         * Comment hands this creator directly to readTypedList, which is how Entity objects inside
         * a comment are rebuilt.
         */
        public static final Creator<Entity> CERATOR = new Creator<Entity>() {
            @Override
            public Entity createFromParcel(Parcel source) {
                Entity entity = new Entity();
                entity.ref = source.readString();
                entity.type = source.readString();
                entity.id = source.readString();
                return entity;
            }

            @Override
            public Entity[] newArray(int size) {
                return new Entity[size];
            }
        };
    }
}
