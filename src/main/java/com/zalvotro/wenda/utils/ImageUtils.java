/*
 * Loads an image at the screen width less 22 dp, with a height taken from the image's aspect ratio
 * and an optional cap, then hands both to a target that resizes the view.
 */
package com.zalvotro.wenda.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.third.glide.WendaGlideTarget;

public class ImageUtils {

    /**
     * Passing this as the maximum height turns off the cap.
     */
    public final static int FULL = -1;

    public static void showFullImage(Context context, ImageView imageView, Image image) {
        showMaxHeightImage(context, imageView, image, FULL);
    }

    public static void showMaxHeightImage(Context context, ImageView imageView, Image image,
                                          int maxHeight) {
        int iWidth = (int) (WendaApplication.sScreenWidth - WendaApplication.sDensity * 22f);
        // For example, a 1080 px screen at density 3 gives a width of 1014, and a 500 by 1000
        // image then gives a height of 2028.
        int iHeight = (int) (image.height / image.width * iWidth);

        if (maxHeight != FULL && iHeight > maxHeight) {
            iHeight = maxHeight;
        }

        Glide.with(context)
                .load(image.url)
                .override(iWidth, iHeight)
                .into(new WendaGlideTarget(imageView, iHeight));
    }

}
