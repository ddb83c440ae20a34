/*
 * Describes a server image and derives its list-row height from the screen width and density read
 * at startup. toPutMap sends all four fields back to the server. The parcel writes and reads them
 * in the same order.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotro.wenda.WendaApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片: the server's image object ({_id, url, width, height} in pixels).
 */
public class Image implements Parcelable {
    public String _id;
    public String url;
    public float width;
    public float height;

    /**
     * 列表中按屏宽(减去左右22dp边距)等比缩放后的高度(px)
     */
    public int getRatioHeight() {
        // Example: a 1080 px wide screen at density 3 leaves 1080 - 66 = 1014 px; an 800 x 600
        // image then gets 600 * 1014 / 800 = 760.5, cut to 760.
        float showWidth = WendaApplication.sScreenWidth - 22 * WendaApplication.sDensity;
        return (int) (height * showWidth / width);
    }

    /**
     * 提交问题/解答时回传给服务器的图片参数
     */
    public Map toPutMap() {
        // Capacity 4 for the four fields put below.
        Map<String, Object> map = new HashMap<>(4);
        map.put("_id", _id);
        map.put("url", url);
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(url);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            Image image = new Image();
            image._id = source.readString();
            image.url = source.readString();
            image.width = source.readFloat();
            image.height = source.readFloat();
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
