/*
 * Notification settings screen. A selectable view acts as a switch for the user's hasAns flag, a
 * guide text shows when system notifications are off, and a row opens FocusModulesActivity.
 * Toggling the switch flips its selected state and passes the new value to NotifySetupPresenter.
 * onDestroy unsubscribes the presenter.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.my.presenter.NotifySetupContractView;
import com.zalvotro.wenda.my.presenter.NotifySetupPresenter;
import com.zalvotro.wenda.utils.NotificationsUtils;

public class NotifySetupActivity extends BaseLoadingActivity implements NotifySetupContractView {

    @Bind(R.id.sb_setup_switch)
    protected TextView mSwitch;
    @Bind(R.id.tv_notify_guide)
    protected TextView mTVNotifyGuide;
    NotifySetupPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setup);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        mPresenter = new NotifySetupPresenter(this, UserRepository.getInstance());
        // The initial state comes from the application's static s_User, which must be non-null
        // when this screen is created.
        mSwitch.setSelected(WendaApplication.s_User.isHasAns());
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            mTVNotifyGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled at destroy, not pause, so a switch saved before a short trip out still ends
        // its loading.
        mPresenter.unsubscribe();
    }

    @Override
    public void updatePushSuccess() {

    }

    @OnClick(R.id.sb_setup_switch)
    protected void updateHasAns(View v) {
        // The switch is flipped first and its new value is then sent, so the presenter gets what
        // the switch now shows; an unselected switch becomes selected and updatePush(true) runs.
        v.setSelected(!v.isSelected());
        mPresenter.updatePush(v.isSelected());
    }

    @OnClick(R.id.rl_setup_option4)
    protected void entryNotifyModule() {
        Intent intent = new Intent(this, FocusModulesActivity.class);
        // ORIGIN_SETTING goes in under the key "focus_model" for FocusModulesActivity to read.
        intent.putExtra("focus_model", FocusModulesActivity.ORIGIN_SETTING);
        startActivity(intent);
    }
}
