/*
 * Lets the user choose which module tags they follow, either right after registering or from the
 * settings, as the "focus_model" extra says. ModulesView holds the tags. They come from the cached
 * config, or, when that has none, from a config fetched on an io thread and applied on the main
 * thread. Submitting needs at least one tag and goes through SettingPresenter. Its success
 * callback opens the main screen for a new user and then closes this one. Both the presenter and
 * the config fetch are cancelled on destroy.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.customerview.ModulesView;
import com.zalvotro.wenda.global.domain.ConfigBean;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.my.presenter.SettingContractView;
import com.zalvotro.wenda.my.presenter.SettingPresenter;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择关注的模块. "focus_model" 1: right after registering, goes on to the main screen; 2: from the
 * settings, returns there.
 */
public class FocusModulesActivity extends BaseLoadingActivity implements SettingContractView {

    /**
     * Value of "focus_model" when opened from registration; only this origin starts MainActivity
     * after saving.
     */
    public static final int ORIGIN_REGISTER = 1;
    /**
     * Also the default when the extra is missing; only this origin shows the back icon.
     */
    public static final int ORIGIN_SETTING = 2;

    private int mOrigin;
    private ModulesView mModulesView;
    private SettingPresenter mPresenter;
    /**
     * Kept so the config request can be cancelled in onDestroy; stays null when the cached config
     * already had tags.
     */
    private Subscription mConfigSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.focus_modules);
        setContentView(R.layout.activity_focus_modules);
        mOrigin = getIntent().getIntExtra("focus_model", ORIGIN_SETTING);
        // A user coming from registration gets no back icon here.
        setBackIconVisible(mOrigin == ORIGIN_SETTING);
        mModulesView = (ModulesView) findViewById(R.id.mv_focus_modules);
        mPresenter = new SettingPresenter(this, UserRepository.getInstance());
        if (WendaApplication.s_User.mConfigBean.tags.isEmpty()) {
            // The view builds its tags from the config when created; without one yet, fetch it.
            mConfigSubscription = UserRepository.getInstance().getConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ConfigBean>() {
                        @Override
                        public void onNext(ConfigBean configBean) {
                            super.onNext(configBean);
                            // The tags are set first, then the user's current interests are marked
                            // among them.
                            mModulesView.setTags(configBean.tags);
                            mModulesView.setSelectedTags(WendaApplication.s_User.getUserInfoBean().interested_tags);
                        }
                    });
        } else {
            // Config tags are already present, so only the user's current interests need marking.
            mModulesView.setSelectedTags(WendaApplication.s_User.getUserInfoBean().interested_tags);
        }
        findViewById(R.id.btn_focus_modules_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> tags = mModulesView.getSelectedTags();
                // An empty selection never reaches the server; the user only sees a toast.
                if (tags.isEmpty()) {
                    ToastUtil.showToast("请至少选择一个模块");
                } else {
                    mPresenter.updateInterestedTags(tags);
                }
            }
        });
    }

    @Override
    public void updatePushSuccess() {
        if (mOrigin == ORIGIN_REGISTER) {
            // A new user goes on to the main screen; from the settings the finish alone returns
            // there.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.unsubscribe();
        // Cancels the config request if it is still running.
        if (mConfigSubscription != null) mConfigSubscription.unsubscribe();
        super.onDestroy();
    }
}
