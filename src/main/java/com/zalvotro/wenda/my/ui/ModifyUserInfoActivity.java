/*
 * Shows the signed-in user's profile fields and starts each edit. School, bio, password and email
 * open their own screens, and the avatar row leads through an album pick or a camera shot to
 * CropActivity. The region row opens a three-level picker fed from a bundled JSON asset, and
 * region changes go through UserInfoPresenter. Values come from the shared
 * WendaApplication.s_User, read into mUser in onCreate and copied to the views on every onResume.
 * Because s_User and the request token are globals, onSaveInstanceState stores them and onCreate
 * puts them back before anything reads them.
 */
package com.zalvotro.wenda.my.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.BottomPopMenu;
import com.zalvotro.wenda.global.exception.WendaResourceNotFoundException;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.my.domain.CityListBean;
import com.zalvotro.wenda.my.presenter.UserInfoContractView;
import com.zalvotro.wenda.my.presenter.UserInfoPresenter;
import com.zalvotro.wenda.question.ui.CropActivity;
import com.zalvotro.wenda.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class ModifyUserInfoActivity extends BaseLoadingActivity implements UserInfoContractView {

    /**
     * Passed to CropActivity as the camera_origin extra in toCrop.
     */
    public static final int CHANGE_AVATAR = 3;
    @Bind(R.id.tv_userinfo_school)
    protected TextView mTVSchool;
    @Bind(R.id.tv_userinfo_region)
    protected TextView mTVRegion;
    @Bind(R.id.tv_userinfo_phone)
    protected TextView mTVPhone;
    @Bind(R.id.tv_userinfo_bio)
    protected TextView mTVBio;
    @Bind(R.id.tv_userinfo_email)
    protected TextView mTVEmail;
    @Bind(R.id.sdv_userinfo_avatar)
    protected SimpleDraweeView mIVAvatar;
    @Bind(R.id.tv_userinfo_register_time)
    protected TextView mTVRegisterTime;
    @Bind(R.id.tv_userinfo_username)
    protected TextView mTVUsername;
    private BottomPopMenu mImageOpenList;
    /**
     * Third picker level: for level-one index i and level-two index j, mOptionsList3.get(i).get(j)
     * holds the level-three names, and that list may be empty.
     */
    private ArrayList<ArrayList<ArrayList<String>>> mOptionsList3;
    private OptionsPopupWindow mPopupWindow;
    /**
     * Second picker level, indexed by the level-one position.
     */
    private ArrayList<ArrayList<String>> mOptionsList2;
    /**
     * Level-one names. This stays null until the first region tap, which creates all three lists
     * at once.
     */
    private ArrayList<String> mOptionsList1;
    /**
     * Target of the last camera shot. It is set in openCamera before the camera starts and read
     * back in onActivityResult, and it is kept in the saved state so it survives recreation while
     * the camera is open.
     */
    private Uri mImageUri;
    /**
     * The two request codes tell onActivityResult whether an image came from the album picker or
     * the camera.
     */
    private int mAlbumRequestCode = 1;
    private int mCameraRequestCode = 2;
    UserInfoPresenter mPresenter;
    private User mUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The saved values are written back to the globals before super.onCreate and before mUser
        // is read from s_User below, so the rest of onCreate sees the restored user and token.
        if (savedInstanceState != null) {
            //如果上次存储有数据
            UserInfoBean userinfobean = savedInstanceState.getParcelable("userinfobean");
            String token = savedInstanceState.getString("token");
            mImageUri = savedInstanceState.getParcelable("image_uri");
            // Each value is restored only if present; a missing entry leaves the current global as
            // it is.
            if (userinfobean != null) {
                WendaApplication.s_User.setUserInfoBean(userinfobean);
            }
            if (!TextUtils.isEmpty(token)) {
                Services.S_TOKEN = token;
            }
        }
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.modify_user_info);
        setContentView(R.layout.activity_user_info);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        // The presenter is given this activity as the UserInfoContractView it calls back.
        mPresenter = new UserInfoPresenter(this, UserRepository.getInstance());
        // mUser refers to the same object as the global, not a copy, so later changes to s_User
        // show up in onResume.
        mUser = WendaApplication.s_User;
    }


    @OnClick(R.id.rl_userinfo_change_school)
    protected void modifyUserSchool() {
        startActivity(new Intent(ModifyUserInfoActivity.this, ChangeSchoolActivity.class));
        // Each edit screen slides in from the right; onBackPressed plays the mirror animation.
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.ll_userinfo_change_bio)
    protected void modifyUserBio() {
        startActivity(new Intent(ModifyUserInfoActivity.this, ChangeBioActivity.class));
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.rl_userinfo_modify_password)
    protected void modifyPassword() {
        startActivity(new Intent(ModifyUserInfoActivity.this, ModifyPasswordActivity.class));
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.rl_userinfo_change_email)
    protected void modifyEmail() {
        startActivity(new Intent(ModifyUserInfoActivity.this, ChangeEmailActivity.class));
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.rl_userinfo_avatar)
    protected void modifyUserAvator() {
        // The menu is built on first use and kept, so later taps only show it again.
        if (mImageOpenList == null) {
            final String[] strings = {"相册", "拍照"};
            mImageOpenList = new BottomPopMenu(this, strings, new BottomPopMenu.OnMenuClickListener() {
                @Override
                public void OnClick(BottomPopMenu popMenu, String menu) {
                    if ("相册".equals(menu)) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, mAlbumRequestCode);
                    } else if ("拍照".equals(menu)) {
                        // openCamera writes into external storage, so without mounted storage only
                        // a toast is shown and no permission is requested.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            ModifyUserInfoActivityPermissionsDispatcher.openCameraWithCheck(ModifyUserInfoActivity.this);
                        } else {
                            ToastUtil.showToast("储存卡不存在");
                        }
                    }
                    // Either choice closes the menu at once, including when the storage check
                    // fails.
                    popMenu.dismiss();
                }

                @Override
                public void OnCancel(BottomPopMenu popMenu) {
                    popMenu.dismiss();
                }
            });
        }
        mImageOpenList.showAtLocation(mIVAvatar, Gravity.BOTTOM, 0, 0);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // The file name is the current time in milliseconds, so successive shots normally get
        // distinct files in the external storage root.
        File imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        mImageUri = Uri.fromFile(imageFile);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With EXTRA_OUTPUT the camera saves the photo at mImageUri, which is why onActivityResult
        // reads the field rather than the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, mCameraRequestCode);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void deniedCamera() {
        ToastUtil.showToast("您已拒绝授权,无法使用相机");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void notAskCamera() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'相机'权限,再进行下一步操作");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher route the camera permission result to openCamera,
        // deniedCamera or notAskCamera.
        ModifyUserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.rl_userinfo_modify_region)
    protected void onChangeRegion() {
        // Null lists mean the asset has not been requested yet. The lists are created right away,
        // so this branch runs once per activity instance.
        if (mOptionsList1 == null) {
            mOptionsList1 = new ArrayList<>();
            mOptionsList2 = new ArrayList<>();
            mOptionsList3 = new ArrayList<>();
            // map comes before observeOn, so the parse runs on io; the lists the picker shows are
            // filled on the main thread. A failed open becomes WendaResourceNotFoundException and
            // is delivered to the subscriber's error path.
            Observable.just("cityData.json").subscribeOn(Schedulers.io())
                    .map(new Func1<String, List<CityListBean>>() {
                        @Override
                        public List<CityListBean> call(String s) {
                            CityListBean cityListBean = null;
                            try (InputStreamReader reader = new InputStreamReader(getAssets().open(s))) {
                                cityListBean = new Gson().fromJson(reader, CityListBean.class);

                            } catch (IOException e) {
                                throw new WendaResourceNotFoundException("cityData.json can't open");
                            }
                            // Only the root object's sub list reaches the subscriber.
                            return cityListBean.sub;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<CityListBean>>() {
                @Override
                public void onNext(List<CityListBean> cityListBeen) {
                    super.onNext(cityListBeen);
                    // The presenter fills the three empty lists in place from the parsed tree, and
                    // the picker is then shown with them.
                    mPresenter.setDistrictList(cityListBeen, mOptionsList1, mOptionsList2, mOptionsList3);
                    showOptionsView();
                }
            });
        } else {
            showOptionsView();
        }
    }

    private void showOptionsView() {
        // The popup is created once, with the lists as they are at that moment, and is reused
        // afterwards.
        if (mPopupWindow == null) {
            mPopupWindow = new OptionsPopupWindow(this);
            mPopupWindow.setPicker(mOptionsList1, mOptionsList2, mOptionsList3, true);
            mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String region1 = mOptionsList1.get(options1);
                    String region2 = mOptionsList2.get(options1).get(option2);
                    String region3;
                    // A level-two region may have no level-three entries; in that case region3 is
                    // empty and options3 is not used. For example, picking (0, 1, any) with an
                    // empty third list sends mOptionsList1[0], mOptionsList2[0][1] and an empty
                    // string.
                    if (mOptionsList3.get(options1).get(option2).size() == 0) {
                        region3 = "";
                    } else {
                        region3 = mOptionsList3.get(options1).get(option2).get(options3);
                    }
                    mPresenter.updateUserRegion(region1, region2, region3);
                    // The label shows the three names joined with no separator before the
                    // presenter reports back; modifyRegionFail puts the stored region back if the
                    // update fails.
                    mTVRegion.setText(region1 + region2 + region3);
                }
            });
        }
        mPopupWindow.showAtLocation(mIVAvatar, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // These fields are refreshed on every resume from the shared user object, so changes made
        // to it while another screen was in front appear on return.
        mTVSchool.setText(mUser.getSchool());
        mTVRegion.setText(mUser.getRegion());
        mTVPhone.setText(mUser.getPhone());
        mTVEmail.setText(mUser.getEmail());
        mTVRegisterTime.setText(mUser.getCtime());
        mTVBio.setText(mUser.getBio());
        mIVAvatar.setImageURI(Uri.parse(mUser.getAvatar().url));
        mTVUsername.setText(mUser.getUserName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: the presenter is told to unsubscribe each time the activity
        // pauses.
        mPresenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    @Override
    public void modifyRegionFail() {
        // Undoes the label set in the picker callback by showing the region still held by mUser.
        mTVRegion.setText(mUser.getRegion());
    }

    @Override
    public void getUserCounterSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; only RESULT_OK continues to cropping.
        if (resultCode == RESULT_OK) {
            if (requestCode == mCameraRequestCode) {
                toCrop(mImageUri);
            } else if (requestCode == mAlbumRequestCode) {
                // A picked image comes back as the data uri of the result intent.
                Uri uri = data.getData();
                toCrop(uri);
            }
        }
    }

    private void toCrop(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        // CropActivity is started without a result request; CHANGE_AVATAR is passed as
        // camera_origin alongside the image uri.
        intent.putExtra("camera_origin", CHANGE_AVATAR);
        intent.putExtra(WendanExtra.IMAGE_URI, uri);
        startActivity(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the user info and token so onCreate can put the globals back after the process is
        // recreated, and the camera photo's uri for its result.
        outState.putParcelable("userinfobean", mUser.getUserInfoBean());
        // The keys match those read back in onCreate.
        outState.putParcelable("image_uri", mImageUri);
        outState.putString("token", Services.S_TOKEN);
        super.onSaveInstanceState(outState);
    }
}
