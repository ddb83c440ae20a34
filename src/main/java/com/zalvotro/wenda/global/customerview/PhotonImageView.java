/*
 * Shows one remote image in a drawee view sized from the image's own pixel dimensions. sImageWidth
 * caps the width, and images that reach the cap are scaled to it and get rounded, bordered
 * corners. setFullImage sets the size before the URI, and release detaches the controller.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.main.domain.Image;

/**
 * 缩放的图片
 */
public class PhotonImageView extends FrameLayout {
    /**
     * Computed once at class load from application statics: screen width minus 22 dp. At 1080 px
     * and density 3 that gives 1080 - 66 = 1014.
     */
    public static int sImageWidth = (int) (WendaApplication.sScreenWidth - 22 * WendaApplication.sDensity);

    private SimpleDraweeView mSimpleDraweeView;

    public PhotonImageView(Context context) {
        super(context);
        init();
    }

    public PhotonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.photon_image_view, this);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.sdv_photon_image);
    }

    /**
     * 显示全部图片,而非缩略图
     */
    public void setFullImage(Image image) {
        int targetW = 0;
        int targetH = 0;
        // Each image pixel is drawn as 2 dp. A 100 px wide image at density 3 becomes 600 px,
        // which is under 1014, so it keeps that size.
        float dpPerPixel = 2;
        float maxWidth = image.width * dpPerPixel * WendaApplication.sDensity;
        if (maxWidth < sImageWidth) {
            targetW = (int) maxWidth;
            targetH = (int) (image.height * dpPerPixel * WendaApplication.sDensity);
        } else {
            // A 400x300 image at density 3 would be 2400 px, so it is capped at 1014 wide and 300
            // * 1014 / 400 = 760 high. The 1.f forces float division.
            targetW = sImageWidth;
            targetH = (int) (image.height * 1.f * targetW / image.width);
            // Corner radius is 3 dp and the border is 1 px. These apply only in the capped case.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius(3 * WendaApplication.sDensity);
            roundingParams.setBorderWidth(1.f);
            roundingParams.setBorderColor(0xFFE6E8E9);
            GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
            hierarchy.setRoundingParams(roundingParams);
        }

        // Relies on layout params already present from the inflated layout. They are updated and
        // reassigned before the image is requested.
        ViewGroup.LayoutParams layoutParams = mSimpleDraweeView.getLayoutParams();
        layoutParams.height = targetH;
        layoutParams.width = targetW;
        mSimpleDraweeView.setLayoutParams(layoutParams);
        mSimpleDraweeView.setImageURI(Uri.parse(image.url));
    }

    public void release() {
        // Drops the current controller. A later setFullImage sets a new URI.
        mSimpleDraweeView.setController(null);
    }

}
