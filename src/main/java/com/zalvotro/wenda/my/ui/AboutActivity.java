/*
 * Shows the app's about screen: the version name, plus WeChat and QQ lines whose marked parts copy
 * an account string to the clipboard when tapped. The rows open the app-market page, run an update
 * check through UpdateManager, or show device and build details after seven quick taps. When a
 * newer APK is reported, checkPermiss routes through AboutActivityPermissionsDispatcher, which
 * calls download only once write-storage permission is held. The permission result comes back
 * through onRequestPermissionsResult. The popup and the update manager are kept in fields so that
 * onBackPressed and onDestroy can dismiss or close them.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.main.domain.UpdateInfo;
import com.zalvotro.wenda.update.DownloadService;
import com.zalvotro.wenda.update.UpdateManager;
import com.zalvotro.wenda.utils.ClipboardUtils;
import com.zalvotro.wenda.utils.ToastUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

@RuntimePermissions
public class AboutActivity extends BaseLoadingActivity {

    @Bind(R.id.tv_about_rank)
    protected TextView mTvRank;

    @Bind(R.id.tv_about_updateret)
    protected TextView mTvUpdateResult;

    @Bind(R.id.tv_about_version_name)
    protected TextView mVersionName;

    @Bind(R.id.tv_about_wechat)
    protected TextView mTVWechat;

    @Bind(R.id.tv_about_qq)
    protected TextView mTVQQ;

    /**
     * Replaced on each update check and closed in onDestroy; null until the first check.
     */
    private UpdateManager mUpdateManager;

    /**
     * Set only by the debug-info tap sequence; onBackPressed checks it first so Back closes the
     * popup before leaving the screen.
     */
    private PopupWindow mPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = "关于";
        setContentView(R.layout.activity_about);
        setBackIconVisible(true);
        // Must run after setContentView, because binding searches the inflated layout; the field
        // uses below depend on it.
        ButterKnife.bind(this);
        mVersionName.setText(getString(R.string.app_name) + "v2.1.0");
        SpannableString styledText = new SpannableString(getString(R.string.wechat));
        // The span covers characters 6 through 9 of the WeChat string, four characters, the same
        // length as the account text it copies. The offsets assume the string resource has at
        // least 10 characters.
        styledText.setSpan(new PhotonClickableSpan("示例账号"), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTVWechat.setMovementMethod(LinkMovementMethod.getInstance());
        mTVWechat.setText(styledText);
        SpannableString span = new SpannableString(getString(R.string.qq));
        // Characters 5 through 13, nine characters, matching the nine-digit string copied on tap.
        span.setSpan(new PhotonClickableSpan("123456789"), 5, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick; without it the spans
        // are drawn but never fire.
        mTVQQ.setMovementMethod(LinkMovementMethod.getInstance());
        mTVQQ.setText(span);

    }


    @OnClick({R.id.rl_about_checkupdate, R.id.rl_about_rank, R.id.tv_about_getdebug_info})
    protected void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_about_checkupdate:
                checkUpdate();
                break;
            case R.id.rl_about_rank:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                // resolveActivity returns null when no installed app handles market: URIs;
                // checking first avoids an ActivityNotFoundException and shows a toast instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "您的系统中没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_about_getdebug_info:
                clickSeven();
                break;
        }
    }

    /**
     * 查询硬件版本信息
     */
    private void clickSeven() {
        // Shifts the seven stored tap times one slot to the left, dropping the oldest, so the
        // newest time goes in the last slot. The array always holds the latest seven taps.
        System.arraycopy(mTapTimes, 1, mTapTimes, 0, mTapTimes.length - 1);
        mTapTimes[mTapTimes.length - 1] = SystemClock.uptimeMillis();
        // mTapTimes[0] is the tap six taps ago, so this holds only when seven taps fall within 3000
        // ms; before seven taps it is still 0, and uptime is normally far above 3000, so early
        // taps do not trigger.
        if (SystemClock.uptimeMillis() - mTapTimes[0] <= 3000) {
            //7次点击在3秒内完成
            StringBuilder sb = new StringBuilder();
            // The version, server details, build and channel are fixed text; only the Android
            // release, brand and model come from the device.
            sb
                    .append("当前安卓版本:" + Build.VERSION.RELEASE + "\n")
                    .append("当前" + "版本号:" +
                            "2.1.0" + "\n")
                    .append("当前定制商:" + Build.BRAND + "\n")
                    .append("当前手机型号:" + Build.MODEL + "\n")
                    .append("当前服务器版本:" + "release" +"\n")
                    .append("当前服务器API版本:" + "v1.7" + "\n")
                    .append("当前服务器地址:" + "https://api.example/"+"\n")
                    .append("当前build号:" + "f910793" + "当前CHANNEL:" + "yingyongbao")
            ;

            View contentView = View.inflate(this, R.layout.layout_about_debuginfo, null);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_about_show_debuginfo);
            tv.setText(sb.toString());
            // The popup fills the screen. mTvRank serves only as an attached view to supply a
            // window token; with NO_GRAVITY and offset 0,0 it is placed at the top left.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.showAtLocation(mTvRank, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible debug popup takes priority: this press only dismisses it, and the next press
        // leaves the activity with the slide animation.
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
        }
    }

    /**
     * 记录最近几次点击的时间
     */
    private long[] mTapTimes = new long[7];


    @Override
    protected void onDestroy() {
        // Both may still be null if no update check or debug popup happened, hence the null
        // checks.
        if (mUpdateManager != null) mUpdateManager.close();
        if (mPopupWindow != null) mPopupWindow.dismiss();
        super.onDestroy();
    }

    private void checkUpdate() {
        // The loading state is cleared in every callback branch, so failure, already-newest and
        // new-APK results all hide it.
        setLoading(true);
        // Each check closes the previous manager before replacing it; the last one is closed in
        // onDestroy.
        if (mUpdateManager != null) mUpdateManager.close();
        mUpdateManager = new UpdateManager(this);

        mUpdateManager.checkUpdate("https://cdn.example/app/android/update.txt", new UpdateManager.CallBack() {
            @Override
            public void onFailure() {
                ToastUtil.showToast("网络访问失败");
                setLoading(false);
            }

            @Override
            public void isNewest() {
                mTvUpdateResult.setText("当前已是最新版本");
                setLoading(false);
            }

            @Override
            public void haveNewApk(UpdateInfo info) {
                // The dialog is shown through the same manager instance that ran the check.
                mUpdateManager.showDialog(info);
                setLoading(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher must receive the result to finish or reject the pending download request
        // started by checkPermiss.
        AboutActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    public void checkPermiss(final String url) {
        // If the permission is already held this calls download at once; otherwise the url is kept
        // until the user answers the system prompt.
        AboutActivityPermissionsDispatcher.downloadWithCheck(this,url);
    }

    @OnPermissionDenied(WRITE_EXTERNAL_STORAGE)
    void denied() {
        // Reached when the user refuses but may still be asked again.
        ToastUtil.showToast("您已拒绝授权,无法下载");
    }

    @OnNeverAskAgain(WRITE_EXTERNAL_STORAGE)
    void notAsk(){
        // Reached when the system will no longer show the prompt, so the user is told to grant
        // storage access in settings.
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'存储'权限,再进行下一步操作");
    }

    /**
     * 获得存储权限后开始下载
     */
    @NeedsPermission(WRITE_EXTERNAL_STORAGE)
    public void download(final String url) {
        // DownloadService receives the APK address as the "url" extra.
        Intent i = new Intent(this, DownloadService.class);
        i.putExtra("url", url);
        startService(i);
        ToastUtil.showToast("已开始下载更新");
    }


    /**
     * Draws its range in the app's main color without underline or shadow, and copies mContent to
     * the clipboard when tapped.
     */
    class PhotonClickableSpan extends ClickableSpan {

        private String mContent;

        PhotonClickableSpan(String content) {
            mContent = content;
        }

        @Override
        public void onClick(View widget) {
            ClipboardUtils.copy(AboutActivity.this, mContent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
            ds.setColor(getResources().getColor(R.color.main_color));
            ds.setStrokeMiter(3);
        }
    }


}
