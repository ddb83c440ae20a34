/*
 * Popup that offers share targets for one question: QQ friend, QQ zone, WeChat chat, WeChat
 * timeline and the system share sheet. The constructor binds the click handlers, sizes the window
 * and builds the question link. Each handler turns the app name, the share_content string and that
 * link into a platform-specific payload, then dismisses. create must be called to show the window.
 */
package com.zalvotro.wenda.global.customerview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.third.qq.BaseIUiListener;
import com.zalvotro.wenda.utils.BitmapUtil;
import com.zalvotro.wenda.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 选择分享平台
 */
public class ShareView extends PopupWindow {
    private Activity mActivity;
    private String mTencentAppId = "TENCENT_APP_ID_PLACEHOLDER";
    public static final String S_WECHAT_APPID = "WECHAT_APP_ID_PLACEHOLDER";
    private final String mShareContent;

    private String mShareUrl;
    private String mShareTitle;

    public ShareView(Activity activity, String questionId) {
        View view = View.inflate(activity, R.layout.layout_share_view, null);
        // Binds the @OnClick handlers onto the inflated view before it becomes the content view.
        ButterKnife.bind(this, view);
        mActivity = activity;
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a transparent background let a tap outside dismiss the
        // window, since some platform versions need a background for that.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        String baseUrl = "https://app-host.example/question/";
        // The question id is appended after the base URL's trailing slash, so id "42" ends the
        // link with "/question/42".
        mShareUrl = baseUrl + questionId;

        mShareTitle = activity.getString(R.string.app_name);
        mShareContent = activity.getString(R.string.share_content);
    }

    public void create(View view) {
        // The anchor view supplies only the window token. Position comes from Gravity.LEFT with
        // zero offsets.
        showAtLocation(view, Gravity.LEFT, 0, 0);
    }

    @OnClick({R.id.share_backgroud_view, R.id.tv_share_cancel})
    protected void closeView() {
        dismiss();
    }

    @OnClick({R.id.tv_share_qq_qznoe, R.id.tv_share_qq_fellow})
    protected void shareToQQ(View view) {
        Tencent tencent = Tencent.createInstance(mTencentAppId, WendaApplication.getContext());
        Bundle args = new Bundle();
        String imageUrl = "http://cdn.app-host.example/img/44.png";
        // The friend share takes the image URL as one string, and the zone share takes it as a
        // string list. Any other id sends nothing, but the popup still closes.
        switch (view.getId()) {
            case R.id.tv_share_qq_fellow:
                args.putInt("req_type", 1);
                args.putString("title", mShareTitle);
                args.putString("summary", mShareContent);
                args.putString("targetUrl", mShareUrl);
                args.putString("imageUrl", imageUrl);
                args.putString("appName", mShareTitle);
                tencent.shareToQQ(mActivity, args, new BaseIUiListener());
                break;
            case R.id.tv_share_qq_qznoe:
                args.putInt("req_type", 1);
                args.putString("title", mShareTitle);
                args.putString("summary", mShareContent);
                args.putString("targetUrl", mShareUrl);
                ArrayList<String> imageUrlList = new ArrayList<>();
                imageUrlList.add(imageUrl);
                args.putStringArrayList("imageUrl", imageUrlList);
                args.putString("appName", mShareTitle);
                tencent.shareToQzone(mActivity, args, new BaseIUiListener());
                break;
        }
        // Dismissed on every path through the switch.
        dismiss();
    }

    @OnClick({R.id.tv_share_wechat_fellow, R.id.tv_share_wechat_zone})
    protected void shareToWechat(View view) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, S_WECHAT_APPID, true);
        // The app is registered before the install and version checks.
        msgApi.registerApp(S_WECHAT_APPID);

        // Both early returns leave the popup open, so the user can pick another target.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showToast("微信未安装,请先安装微信!");
            return;
        }
        if (!msgApi.isWXAppSupportAPI()) {
            ToastUtil.showToast("微信版本较低,请先升级微信!");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareUrl;

        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // The timeline uses the content text as its title, and a chat uses the app name.
        msg.title = view.getId() == R.id.tv_share_wechat_zone ? mShareContent : mShareTitle;
        msg.description = mShareContent;
        Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
        // The thumbnail is the launcher icon decoded and converted to bytes.
        msg.thumbData = BitmapUtil.BitmapToBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds keeps each request's transaction tag distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = view.getId() == R.id.tv_share_wechat_zone ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        msgApi.sendReq(req);
        dismiss();
    }

    @OnClick(R.id.tv_share_more)
    protected void shareSystem() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Content, a fixed attribution suffix and the link are joined with no separator before the
        // URL.
        shareIntent.putExtra(Intent.EXTRA_TEXT, mShareContent + "(@分享来自'示例问答app')" + mShareUrl);
        mActivity.startActivity(Intent.createChooser(shareIntent, "分享到"));
        dismiss();
    }
}
