/*
 * Shows a pushed advertisement as a dialog screen. The ADNotification comes in the intent extras.
 * Its image and button title are filled in when present. A tap on either one opens link_url in
 * whatever app handles it, then the dialog closes. The close control only finishes.
 */
package com.zalvotro.wenda.notify.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseActivity;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.notify.domain.ADNotification;

/**
 * 推送广告弹窗: the "ad_data" image with its button; the image or the button opens link_url.
 */
public class AdAlertDialogActivity extends BaseActivity {

    private ADNotification mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shown from a push, whether or not someone is logged in.
        setCheckUser(false);
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.ad_dialog);
        setContentView(R.layout.activity_ad_alert_dialog);
        mAd = getIntent().getParcelableExtra(WendanExtra.AD_DATA);
        // Without ad data nothing can be shown, so the screen closes at once; the return keeps
        // later code from reading a null mAd.
        if (mAd == null) {
            finish();
            return;
        }
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.sdv_ad_image);
        // An empty image_url or btn_title leaves that view as the layout defines it.
        if (!TextUtils.isEmpty(mAd.image_url)) {
            image.setImageURI(Uri.parse(mAd.image_url));
        }
        TextView button = (TextView) findViewById(R.id.tv_ad_button);
        if (!TextUtils.isEmpty(mAd.btn_title)) {
            button.setText(mAd.btn_title);
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink();
            }
        };
        image.setOnClickListener(open);
        button.setOnClickListener(open);
        findViewById(R.id.tv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openLink() {
        // With an empty link the tap only closes the dialog.
        if (!TextUtils.isEmpty(mAd.link_url)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAd.link_url)));
            } catch (ActivityNotFoundException e) {
                // No app can open the link; the dialog just closes.
            }
        }
        // Runs whether or not a link was opened, so every tap on the image or button closes the
        // dialog.
        finish();
    }
}
