/*
 * On click, opens ImageScaleActivity with the byte array given at construction in the
 * "image_bitmap" extra. The field keeps the caller's array reference, so the activity receives
 * whatever the array holds when the click happens.
 */
package com.zalvotro.wenda.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvotro.wenda.question.ui.ImageScaleActivity;

public class ImageBitmapOnClickListener implements View.OnClickListener {
    Context mContext;
    byte[] mBytes;

    public ImageBitmapOnClickListener(Context context, byte[] bytes) {
        mContext = context;
        mBytes = bytes;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, ImageScaleActivity.class);
        intent.putExtra("image_bitmap", mBytes);
        mContext.startActivity(intent);
    }
}
