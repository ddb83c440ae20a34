/*
 * Bitmap helpers that rotate by an angle, encode as lossless PNG, or scale down and encode as JPEG
 * into a byte array.
 */
package com.zalvotro.wenda.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    private static final int DEFAULT_QUALITY = 80;

    /**
     * 旋转图片
     *
     * @param angle 角度, 正数为顺时针
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The last argument, true, turns on bilinear filtering so rotated pixels are smoothed
        // rather than taken nearest-neighbour.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] BitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] compress(Bitmap bitmap, int width) {
        return compress(bitmap, width, DEFAULT_QUALITY);
    }

    /**
     * 宽度大于width时等比缩小到width, 再按quality编码为JPEG
     */
    public static byte[] compress(Bitmap bitmap, int width, int quality) {
        Bitmap target = bitmap;
        if (bitmap.getWidth() > width) {
            // Keeps the aspect ratio with a height of at least 1 pixel: 4000x3000 scaled to width
            // 1000 gives 1000x750. Narrower bitmaps skip scaling and are only re-encoded.
            int height = Math.max(1, Math.round(1f * bitmap.getHeight() * width / bitmap.getWidth()));
            target = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        target.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
