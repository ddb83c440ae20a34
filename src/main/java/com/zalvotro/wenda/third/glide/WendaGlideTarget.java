/*
 * A Glide target that shows the decoded drawable in a given image view after setting the view's
 * layout height to the height passed at construction, and shows the app's placeholder while the
 * load runs.
 */
package com.zalvotro.wenda.third.glide;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvotro.wenda.R;

public class WendaGlideTarget extends SimpleTarget<GlideDrawable> {

    ImageView mImageView;
    int mheight;

    public WendaGlideTarget(ImageView imageView, int height) {
        mImageView = imageView;
        mheight = height;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
        ViewGroup.LayoutParams p = mImageView.getLayoutParams();
        p.height = mheight;
        mImageView.setLayoutParams(p);
        mImageView.setImageDrawable(resource);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The placeholder argument from Glide is ignored.
        mImageView.setImageResource(R.mipmap.place_holder);
    }
}
