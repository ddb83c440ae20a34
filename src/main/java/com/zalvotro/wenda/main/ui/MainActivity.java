/*
 * Hosts a four-tab home screen. Tapping a tab container selects its label and swaps the shared
 * container to that tab's fragment, while tapping the already-selected tab twice within 300 ms
 * scrolls that fragment to the top. A broadcast receiver and each resume ask the presenter for
 * notification counts, which come back through loadNotifySuccess to drive the red dot and the
 * notify tab. Storage and camera access go through MainActivityPermissionsDispatcher, which calls
 * back into the annotated methods here once the permission outcome is known. onPause and onResume
 * share a timestamp, so a long absence forces all cached data to reload.
 */
package com.zalvotro.wenda.main.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseActivity;
import com.zalvotro.wenda.base.BaseNormalFragment;
import com.zalvotro.wenda.data.MemoryCache;
import com.zalvotro.wenda.global.customerview.AlertDialog;
import com.zalvotro.wenda.main.presenter.MainPresenter;
import com.zalvotro.wenda.main.presenter.MainRepository;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.question.ui.CameraActivity;
import com.zalvotro.wenda.update.DownloadService;
import com.zalvotro.wenda.utils.NotificationsUtils;
import com.zalvotro.wenda.utils.ToastUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity {
    @Bind(R.id.tv_main_tab1)
    protected TextView mTVTab1;
    @Bind(R.id.tv_main_tab2)
    protected TextView mTVTab2;
    @Bind(R.id.tv_main_tab3)
    protected TextView mTVTab3;
    @Bind(R.id.tv_main_tab4)
    protected TextView mTVTab4;
    @Bind(R.id.main_notify_red_point)
    protected View mRedPoint;

    private MainTabFragment mWatchFragment;
    private MainTabFragment mDoFragment;
    private MainTabFragment mMyFragment;
    private NotifyFragment mNotifyFragment;
    /**
     * Whichever fragment replaceFragment last committed; it is null only before the first commit
     * in onCreate, and it is the target of moveTop, refresh and forwarded activity results.
     */
    private BaseNormalFragment mCurrentFragment;

    /**
     * Time of the last tap on an already-selected tab, shared by all four tabs; reset to 0 after a
     * detected double tap.
     */
    private long mLastClickTime;
    /**
     * Starts at 0, so the first back press is always more than 3000 ms after it and only shows the
     * toast.
     */
    private Long mLastBackPressTime = 0L;
    /**
     * Set on creation and on each pause; onResume measures time away from this value.
     */
    private Long mOpenTime;

    MainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Created before the receiver is registered, so onDestroy can treat a non-null presenter
        // as the sign that the receiver needs unregistering.
        mPresenter = new MainPresenter(this, new MainRepository());

        mOpenTime = System.currentTimeMillis();
        // The four fragments are built once and reused, so switching tabs swaps these same
        // instances rather than creating new ones.
        mWatchFragment = MainTabFragment.newInstance(MainTabFragment.TYPE_WATCH_QUESTION);
        mDoFragment = MainTabFragment.newInstance(MainTabFragment.TYPE_DO_QUESTION);
        mMyFragment = MainTabFragment.newInstance(MainTabFragment.TYPE_MY_QUESTION);
        mNotifyFragment = new NotifyFragment();

        // 距上次检查更新超过一周则检查更新,否则提示开启通知
        if (!WendaApplication.sFirstOpenHome) {
            long currentTime = System.currentTimeMillis();
            // The product is computed in int arithmetic: 1000*60*60*24*7 = 604,800,000, which
            // still fits under Integer.MAX_VALUE.
            if (currentTime - WendaApplication.sLastCheckTime >= 1000 * 60 * 60 * 24 * 7) {
                mPresenter.loadUpdateInfo();
            } else {
                showToSetNotification();
            }
        }

        // Any broadcast with this action reloads the notification counts through the receiver
        // below.
        IntentFilter filter = new IntentFilter("com.zalvotro.wenda.NEW_NOTIFICATION");
        registerReceiver(mReceiver, filter);
        // The first tab is selected and its fragment shown at launch, so label and content start
        // in step.
        showNavigate(mTVTab1);
        replaceFragment(mWatchFragment);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.loadNotifyCounter();
        }
    };

    @OnClick({R.id.rl_main_tab1, R.id.rl_main_tab2, R.id.rl_main_tab3, R.id.rl_main_tab4,})
    protected void Onclick(View view) {
        switch (view.getId()) {
            case R.id.rl_main_tab1:
                // An unselected tab switches to its fragment; a tap on the tab already shown goes
                // to double-tap detection instead.
                if (!mTVTab1.isSelected()) {
                    showNavigate(mTVTab1);
                    replaceFragment(mWatchFragment);
                } else {
                    doubleClick();
                }
                break;
            case R.id.rl_main_tab2:
                if (!mTVTab2.isSelected()) {
                    showNavigate(mTVTab2);
                    replaceFragment(mDoFragment);
                } else {
                    doubleClick();
                }
                break;
            case R.id.rl_main_tab3:
                if (!mTVTab3.isSelected()) {
                    showNavigate(mTVTab3);
                    replaceFragment(mMyFragment);
                } else {
                    doubleClick();
                }
                break;
            case R.id.rl_main_tab4:
                if (!mTVTab4.isSelected()) {
                    showNavigate(mTVTab4);
                    replaceFragment(mNotifyFragment);
                } else {
                    doubleClick();
                }
                break;
        }
    }

    /**
     * Example: taps on the selected tab 200 ms apart give 200 < 300, so the fragment scrolls to
     * top and the stored time resets to 0; a third quick tap is then measured against 0, so it is
     * only recorded and not counted as another double tap.
     */
    private void doubleClick() {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastClickTime < 300) {
            if (mCurrentFragment != null) {
                mCurrentFragment.moveTop();
            }
            mLastClickTime = 0;
        } else {
            mLastClickTime = curTime;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 需要刷新消息
        mPresenter.loadNotifyCounter();
        long currentTime = System.currentTimeMillis();
        // 离开时间过长则重新加载全部数据
        if (currentTime - mOpenTime > 114 * 60 * 1000) {
            // The cache flag is set before the refresh, so it is already in place when the current
            // fragment reloads; fragments of other tabs are not refreshed here.
            MemoryCache.getInstance().setNeedReloadAll();
            if (mCurrentFragment != null) {
                mCurrentFragment.refresh();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording the pause time makes the onResume check measure time spent away, not time
        // since creation.
        mOpenTime = System.currentTimeMillis();
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main_container, fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost that the change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // The cast requires every fragment passed in to extend BaseNormalFragment; any other type
        // throws ClassCastException here, after the transaction is already committed.
        mCurrentFragment = (BaseNormalFragment) fragment;
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 3000 ms of the toast goes to the normal back handling; a later
        // press shows the toast again and restarts the window.
        if (currentTime - mLastBackPressTime > 3000) {
            ToastUtil.showToast("再按一次退出当前程序!");
            mLastBackPressTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unsubscribe();
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Passing a view that is none of the four labels deselects all of them.
     */
    private void showNavigate(View view) {
        mTVTab1.setSelected(view == mTVTab1);
        mTVTab2.setSelected(view == mTVTab2);
        mTVTab3.setSelected(view == mTVTab3);
        mTVTab4.setSelected(view == mTVTab4);
    }

    public void loadNotifySuccess(NotifyCounter notifyCounter) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout when the total is 0.
        mRedPoint.setVisibility(notifyCounter.getTotalCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (mNotifyFragment != null) {
            // The notify fragment gets the three separate counts even when its tab is not the one
            // on screen.
            mNotifyFragment.setNotificationCount(notifyCounter.getCallBackLaterCount(), notifyCounter.getMessageCount(), notifyCounter.getSystemCount());
        }
    }

    public void updateNotify() {
        mPresenter.loadNotifyCounter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on so the fragment shown on the current tab can handle them.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a transparent dialog anchored to the right edge; however it is dismissed, the
     * presenter is then asked to load update info.
     */
    public void showFirstCamera() {
        View view = View.inflate(this, R.layout.dialog_ask_question_floating, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_transparent);
        view.findViewById(R.id.tv_dialog_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.RIGHT);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPresenter != null) {
                    mPresenter.loadUpdateInfo();
                }
            }
        });
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void download(String url) {
        Intent versionUpdate = new Intent(this, DownloadService.class);
        versionUpdate.putExtra("url", url);
        startService(versionUpdate);
        ToastUtil.showToast("已开始下载更新");
        // 强制重新检查更新
        WendaApplication.getContext().saveCheckTime(0);
    }

    /**
     * Goes through the dispatcher, which calls download at once when storage permission is held,
     * and otherwise requests it and keeps the URL until the answer arrives.
     */
    public void checkPermiss(String url) {
        MainActivityPermissionsDispatcher.downloadWithCheck(this, url);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void denied() {
        ToastUtil.showToast("您已拒绝授权,无法下载");
    }

    /**
     * Called instead of denied when the user has blocked further prompts, which is why the message
     * points to system settings.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void notAsk() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'存储'权限,再进行下一步操作");
    }

    /**
     * Same check-then-act path as downloads, but with no argument to keep while the request is
     * pending.
     */
    public void openCameraActivity() {
        MainActivityPermissionsDispatcher.openCameraWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        intent.putExtra("camera_origin", 1);
        startActivity(intent);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void deniedCamera() {
        ToastUtil.showToast("您已拒绝授权,无法使用相机");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void notAskCamera() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'相机'权限,再进行下一步操作");
    }

    /**
     * The dialog appears only when the last saved version name is not "2.1.0" and notifications
     * are off for this app; the current version name is saved in every case.
     */
    public void showToSetNotification() {
        //版本号是2.1.0的不再提示跳转到应用设置,直接保存版本号
        if (!TextUtils.equals(WendaApplication.sLastVersionName, "2.1.0") && !NotificationsUtils.isNotificationEnabled(this)) {
            AlertDialog dialog = new AlertDialog(this, getString(R.string.set_notification_hint));
            dialog.setPositiveButton("现在去开启", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The package: URI opens the settings screen on this app's own details page.
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            });
            dialog.setNagetiveButton("以后再说", null);
            dialog.show();
        }
        WendaApplication.getContext().saveAppVersionName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never sees the result, so a pending download or
        // camera launch would not run.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
