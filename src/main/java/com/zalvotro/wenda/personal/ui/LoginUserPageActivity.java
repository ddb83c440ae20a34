/*
 * The signed-in user's own page, drawn from the shared WendaApplication.s_User rather than a
 * request of its own. Each time the screen comes back, onResume redraws the profile fields and
 * follow counts. It shows the cached activity and photon values at once, then asks
 * LoginUserPagePresenter for fresh ones, which arrive through getUserCounterSuccess. One click
 * handler serves all nine entries. Most open another screen with a forward animation. Logout goes
 * through the presenter and ends in logoutSuccess, which restarts at the login screen.
 */
package com.zalvotro.wenda.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.my.ui.AboutActivity;
import com.zalvotro.wenda.my.ui.AdviceActivity;
import com.zalvotro.wenda.my.ui.IntroductionActivity;
import com.zalvotro.wenda.my.ui.ModifyUserInfoActivity;
import com.zalvotro.wenda.my.ui.MyItemActivity;
import com.zalvotro.wenda.my.ui.SettingActivity;
import com.zalvotro.wenda.personal.presenter.LoginUserPageContractView;
import com.zalvotro.wenda.personal.presenter.LoginUserPagePresenter;

/**
 * 我的主页: the signed-in user's profile and counters, with the entries to the own screens and
 * logout.
 */
public class LoginUserPageActivity extends BaseLoadingActivity implements LoginUserPageContractView, View.OnClickListener {

    private LoginUserPagePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.login_user_page);
        setContentView(R.layout.activity_login_user_page);
        setBackIconVisible(true);
        mPresenter = new LoginUserPagePresenter(this);
        // Every id here must exist in the layout, since the result of findViewById is used without
        // a check.
        int[] ids = {R.id.tv_login_user_following, R.id.tv_login_user_follower, R.id.tv_login_user_edit,
                R.id.tv_login_user_items, R.id.tv_login_user_invitation, R.id.tv_login_user_setting,
                R.id.tv_login_user_advice, R.id.tv_login_user_about, R.id.btn_login_user_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        // Values are read again here, not in onCreate, so changes made on the screens opened from
        // this page show on return.
        super.onResume();
        // Edits made on the screens opened from here show up on return.
        User user = WendaApplication.s_User;
        UserInfoBean bean = user.getUserInfoBean();
        Image avatar = user.getAvatar();
        // Without an avatar the view keeps what the layout gives it.
        if (avatar != null) {
            ((SimpleDraweeView) findViewById(R.id.sdv_login_user_avatar)).setImageURI(avatar.url);
        }
        ((TextView) findViewById(R.id.tv_login_user_name)).setText(user.getUserName());
        ((TextView) findViewById(R.id.tv_login_user_level)).setText(bean.getRankLevelName());
        ((TextView) findViewById(R.id.tv_login_user_bio)).setText(user.getBio());
        ((TextView) findViewById(R.id.tv_login_user_following)).setText(getString(R.string.following_count, bean.following_count));
        ((TextView) findViewById(R.id.tv_login_user_follower)).setText(getString(R.string.follower_count, bean.follower_count));
        ((TextView) findViewById(R.id.tv_login_user_invitation)).setText(getString(R.string.invitation_code, user.getInvitationCode(), user.getInvitationCodeCount()));
        // Shows the cached counter values straight away; the presenter's reply calls this method
        // again with the fresh ones.
        getUserCounterSuccess();
        mPresenter.loadUserCounter();
    }

    @Override
    public void getUserCounterSuccess() {
        // Reads s_User rather than a passed value, so it shows whatever the presenter has stored
        // there.
        User user = WendaApplication.s_User;
        ((TextView) findViewById(R.id.tv_login_user_activity)).setText(user.getActivity());
        ((TextView) findViewById(R.id.tv_login_user_photon)).setText(getString(R.string.photon_count, user.getPhoton()));
    }

    @Override
    public void onClick(View v) {
        // Stays null for logout, so no screen is started for it.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_login_user_following:
            case R.id.tv_login_user_follower:
                intent = new Intent(this, UserListActivity.class);
                // One case serves both counters: the clicked id picks the list type, and the user
                // id is the signed-in user's.
                intent.putExtra(WendanExtra.FOLLOW_TYPE, v.getId() == R.id.tv_login_user_following
                        ? UserListActivity.TYPE_FOLLOWING : UserListActivity.TYPE_FOLLOWER);
                intent.putExtra("user_id", WendaApplication.s_User.getId());
                break;
            case R.id.tv_login_user_edit:
                intent = new Intent(this, ModifyUserInfoActivity.class);
                break;
            case R.id.tv_login_user_items:
                intent = new Intent(this, MyItemActivity.class);
                break;
            case R.id.tv_login_user_invitation:
                intent = new Intent(this, IntroductionActivity.class);
                // Opens the introduction page at its invitation section.
                intent.putExtra("anchor", "invitation");
                break;
            case R.id.tv_login_user_setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.tv_login_user_advice:
                intent = new Intent(this, AdviceActivity.class);
                break;
            case R.id.tv_login_user_about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.btn_login_user_logout:
                // Logout starts no screen here; its result arrives in logoutSuccess.
                mPresenter.logout();
                break;
        }
        if (intent != null) {
            startActivity(intent);
            // Forward animation pair, the mirror of the leftin/rightout pair other screens play on
            // back.
            overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
        }
    }

    /**
     * Back to the login screen with nothing left behind it.
     */
    @Override
    public void logoutSuccess() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task before LoginActivity starts, so back cannot
        // return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the presenter's pending work, such as a counter load or logout, once the activity
        // is gone.
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }
}
