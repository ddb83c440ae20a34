/*
 * Shows the signed-in user's profile and lets the user change name, school and region. onCreate
 * binds the views, builds a presenter over the shared UserRepository and takes the user object
 * held by WendaApplication. onResume refills the text views from that user and asks the presenter
 * for counters, which come back through getUserCounterSuccess. Name and school changes open other
 * screens, while region is picked here: the first tap loads a bundled JSON city list off the main
 * thread, the presenter flattens it into three nested option lists, and one three-level picker
 * popup, built once, reuses them.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.google.gson.Gson;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.exception.WendaResourceNotFoundException;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.my.domain.CityListBean;
import com.zalvotro.wenda.my.presenter.UserInfoContractView;
import com.zalvotro.wenda.my.presenter.UserInfoPresenter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends BaseLoadingActivity implements UserInfoContractView {

    /**
     * The three lists are parallel: mOptionsList2.get(i) holds the second-level names under
     * first-level entry i, and mOptionsList3.get(i).get(j) the third-level names under
     * second-level entry j.
     */
    private ArrayList<String> mOptionsList1;
    private ArrayList<ArrayList<String>> mOptionsList2;
    private ArrayList<ArrayList<ArrayList<String>>> mOptionsList3;
    /**
     * Created on the first showOptionsView call and reused for every later one.
     */
    private OptionsPopupWindow mPopupWindow;

    @Bind(R.id.tv_userinfo_username)
    protected TextView mTVUsername;
    @Bind(R.id.tv_userinfo_school)
    protected TextView mTVSchool;
    @Bind(R.id.tv_userinfo_region)
    protected TextView mTVRegion;
    @Bind(R.id.tv_userinfo_level)
    protected TextView mTVUserLevel;
    @Bind(R.id.tv_userinfo_activity)
    protected TextView mTVActivity;
    @Bind(R.id.tv_userinfo_photon)
    protected TextView mTVUserPhoton;
    @Bind(R.id.tv_userinfo_phone)
    protected TextView mTVPhone;

    UserInfoPresenter mPresenter;

    /**
     * All text shown on this screen is read from this object, including after a failed region
     * update.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        // The presenter must exist before onResume, which calls loadUserCounter on it.
        mPresenter = new UserInfoPresenter(this, UserRepository.getInstance());
        mUser = WendaApplication.s_User;
    }

    @OnClick(R.id.iv_userinfo_explain_mark)
    protected void openUserinfoExplain(View view) {
        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.putExtra("anchor", "degree");
        startActivity(intent);
        // Slides the new screen in from the right; onBackPressed plays the reverse pair.
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.rl_userinfo_modify_username)
    protected void modifyUsername() {
        Intent intent = new Intent(this, ChangeNameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.rl_userinfo_change_school)
    protected void modifyUserSchool() {
        Intent intent = new Intent(this, ChangeSchoolActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.rl_userinfo_modify_region)
    protected void onChangeRegion() {
        // The three lists are created together, so a null first list means the city data has never
        // been requested.
        if (mOptionsList1 == null) {
            mOptionsList1 = new ArrayList<>();
            mOptionsList2 = new ArrayList<>();
            mOptionsList3 = new ArrayList<>();
            // map runs before observeOn, so the asset read and JSON parsing run on the io
            // scheduler; the option lists the picker shows are filled on the main thread.
            Observable.just("cityData.json")
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, List<CityListBean>>() {

                        @Override
                        public List<CityListBean> call(String s) {
                            CityListBean bean;
                            // try-with-resources closes the asset reader whether or not parsing
                            // succeeds.
                            try (InputStreamReader reader = new InputStreamReader(getAssets().open(s))) {
                                bean = new Gson().fromJson(reader, CityListBean.class);
                            } catch (IOException e) {
                                // The IOException becomes this unchecked exception, so the stream
                                // ends in an error instead of emitting a list.
                                throw new WendaResourceNotFoundException("cityData.json can't open");
                            }
                            // Only the root's sub list is returned; the root bean itself never
                            // becomes an option.
                            return bean.sub;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<List<CityListBean>>() {
                        @Override
                        public void onNext(List<CityListBean> cityListBeans) {
                            super.onNext(cityListBeans);
                            // The presenter fills the three lists in place, so showOptionsView
                            // sees them already populated.
                            mPresenter.setDistrictList(cityListBeans, mOptionsList1, mOptionsList2, mOptionsList3);
                            showOptionsView();
                        }
                    });
        } else {
            showOptionsView();
        }
    }

    private void showOptionsView() {
        // setPicker and the listener are set only when the popup is first built, and they use the
        // same list objects that were filled before that first show.
        if (mPopupWindow == null) {
            mPopupWindow = new OptionsPopupWindow(this);

            mPopupWindow.setPicker(mOptionsList1, mOptionsList2, mOptionsList3, true);

            mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    String opt1tx = mOptionsList1.get(options1);
                    // For example, options1 = 2 and option2 = 0 reads the first name in the
                    // second-level list under first-level entry 2.
                    String opt2tx = mOptionsList2.get(options1).get(option2);
                    // A second-level entry with no third-level names yields an empty string
                    // instead of indexing an empty list.
                    String opt3tx = mOptionsList3.get(options1).get(option2).size() == 0 ?
                            "" : mOptionsList3.get(options1).get(option2).get(options3);

                    mPresenter.updateUserRegion(opt1tx, opt2tx, opt3tx);
                    // The text updates at once, e.g. "A" + "B" + "" shows "AB"; modifyRegionFail
                    // later restores the stored region if the update fails.
                    mTVRegion.setText(opt1tx + opt2tx + opt3tx);
                }
            });
        }

        // mTVUsername serves only as the anchor view the popup window attaches to; the popup
        // appears at the bottom.
        mPopupWindow.showAtLocation(mTVUsername, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading mUser again on every resume picks up changes made to the shared user while
        // another screen was on top.
        mTVUsername.setText(mUser.getUserName());
        mTVSchool.setText(mUser.getSchool());
        mTVRegion.setText(mUser.getRegion());
        mTVUserLevel.setText(mUser.getLevelName());
        mTVActivity.setText(mUser.getActivity());
        mTVPhone.setText(mUser.getPhone());
        mPresenter.loadUserCounter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the presenter's pending requests so their callbacks do not touch this screen
        // after it is paused.
        mPresenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }

    @Override
    public void modifyRegionFail() {
        mTVRegion.setText(mUser.getRegion());
    }

    @Override
    public void getUserCounterSuccess() {
        mTVActivity.setText(mUser.getActivity());
        // The photon count is set only here, so it stays blank until the counter request succeeds.
        mTVUserPhoton.setText(mUser.getPhoton());
    }

}
