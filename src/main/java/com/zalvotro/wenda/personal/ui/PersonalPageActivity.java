/*
 * Shows another user's profile, loaded by PersonalPresenter for the "user_id" extra while a
 * loading state covers the screen. show() fills the views and keeps the bean in mUser, which the
 * follow button needs; until then that button does nothing. Following is sent at once, but
 * unfollowing only after UnfollowPopWindow confirms. success() updates the counts locally instead
 * of reloading. A failed load shows a toast and closes the page. The counters and the question and
 * answer entries open list screens for the same user id.
 */
package com.zalvotro.wenda.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.UnfollowPopWindow;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.my.ui.PersonQuestionListActivity;
import com.zalvotro.wenda.personal.presenter.PersonalContractView;
import com.zalvotro.wenda.personal.presenter.PersonalPresenter;
import com.zalvotro.wenda.personal.presenter.PersonalRepository;
import com.zalvotro.wenda.utils.ToastUtil;

/**
 * TA的主页: another user's profile ("user_id"), with follow / unfollow, the user's followers and
 * followings, questions and answers.
 */
public class PersonalPageActivity extends BaseLoadingActivity implements PersonalContractView, View.OnClickListener {

    private String mUid;
    /**
     * Null until show() runs; the follow button checks it before use.
     */
    private UserInfoBean mUser;
    private PersonalPresenter mPresenter;
    /**
     * Kept as fields because showFollow redraws these two views after each follow change.
     */
    private TextView mTVFollow;
    private TextView mTVFollower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.personal_page);
        setContentView(R.layout.activity_personal_page);
        setBackIconVisible(true);
        mUid = getIntent().getStringExtra("user_id");
        mTVFollow = (TextView) findViewById(R.id.tv_personal_follow);
        mTVFollower = (TextView) findViewById(R.id.tv_personal_follower);
        int[] ids = {R.id.tv_personal_follow, R.id.tv_personal_following, R.id.tv_personal_follower,
                R.id.tv_personal_questions, R.id.tv_personal_answers};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mPresenter = new PersonalPresenter(this, new PersonalRepository(mUid));
        // The loading state stays until show or fetchUserFaild clears it.
        setLoading(true);
        mPresenter.loadPersonal();
    }

    @Override
    public void show(UserInfoBean userInfoBean) {
        setLoading(false);
        mUser = userInfoBean;
        if (userInfoBean.avatar != null) {
            ((SimpleDraweeView) findViewById(R.id.sdv_personal_avatar)).setImageURI(userInfoBean.avatar.url);
        }
        ((TextView) findViewById(R.id.tv_personal_name)).setText(userInfoBean.username);
        ((TextView) findViewById(R.id.tv_personal_level)).setText(userInfoBean.getRankLevelName());
        ((TextView) findViewById(R.id.tv_personal_bio)).setText(userInfoBean.bio);
        ((TextView) findViewById(R.id.tv_personal_following)).setText(getString(R.string.following_count, userInfoBean.following_count));
        showFollow();
    }

    private void showFollow() {
        // A null following value counts as not following.
        boolean following = Boolean.TRUE.equals(mUser.following);
        mTVFollow.setText(following ? R.string.followed : R.string.follow);
        // The selected state follows the same flag as the text.
        mTVFollow.setSelected(following);
        mTVFollower.setText(getString(R.string.follower_count, mUser.follower_count));
    }

    @Override
    public void success(boolean isFollow) {
        // Counts change locally, with no reload. For example, follower_count 10 becomes 11 on a
        // follow and 9 on an unfollow.
        mUser.following = isFollow;
        mUser.follower_count += isFollow ? 1 : -1;
        // Keeps the signed-in user's own following count on s_User in step with the change.
        WendaApplication.s_User.getUserInfoBean().following_count += isFollow ? 1 : -1;
        showFollow();
    }

    @Override
    public void fetchUserFaild() {
        setLoading(false);
        ToastUtil.showToast("获取用户信息失败");
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_personal_follow:
                // Before the profile has loaded, the follow state is unknown, so the tap is
                // ignored.
                if (mUser == null) {
                    return;
                }
                if (Boolean.TRUE.equals(mUser.following)) {
                    // Unfollowing is confirmed first.
                    UnfollowPopWindow pop = new UnfollowPopWindow(this, mUser.username);
                    pop.setUnFollowListener(new UnfollowPopWindow.UnFollowListener() {
                        @Override
                        public void unFollow() {
                            mPresenter.follow(false);
                        }
                    });
                    pop.showAtLocation(v, 0, 0);
                } else {
                    mPresenter.follow(true);
                }
                break;
            case R.id.tv_personal_following:
            case R.id.tv_personal_follower:
                intent = new Intent(this, UserListActivity.class);
                intent.putExtra(WendanExtra.FOLLOW_TYPE, v.getId() == R.id.tv_personal_following
                        ? UserListActivity.TYPE_FOLLOWING : UserListActivity.TYPE_FOLLOWER);
                // The lists are for the viewed user, not the signed-in one.
                intent.putExtra("user_id", mUid);
                break;
            case R.id.tv_personal_questions:
            case R.id.tv_personal_answers:
                intent = new Intent(this, PersonQuestionListActivity.class);
                intent.putExtra("user_id", mUid);
                // index 0 opens the questions and 1 the answers.
                intent.putExtra("index", v.getId() == R.id.tv_personal_questions ? 0 : 1);
                break;
        }
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending loads and follow requests so no callback reaches this finished activity.
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }
}
