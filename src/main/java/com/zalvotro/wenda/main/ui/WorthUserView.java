/*
 * A row showing a suggested user, with an avatar, a name and a follow toggle. setSimpleUser fills
 * the views, opens the user's page on an avatar tap and makes a presenter bound to that user. A
 * follow tap asks the presenter for the opposite of the button's selected state, and the
 * FollowContractView callback success sets both the selected state and the label. mPresenter is
 * null until setSimpleUser runs, so the AttributeSet constructor needs that call before follow can
 * be tapped.
 */
package com.zalvotro.wenda.main.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.UserNameView;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.main.presenter.FollowContractView;
import com.zalvotro.wenda.main.presenter.WorthUserPresenter;
import com.zalvotro.wenda.personal.PersonalClickListener;
import com.zalvotro.wenda.personal.presenter.PersonalRepository;

public class WorthUserView extends FrameLayout implements FollowContractView {
    @Bind(R.id.sdv_worth_user_avatar) SimpleDraweeView mIVAvatar;
    @Bind(R.id.tv_worth_user_name) UserNameView mTVUserName;
    @Bind(R.id.tv_worth_user_follow) TextView mTVFollow;
    SimpleUser mSimpleUser;
    private WorthUserPresenter mPresenter;

    public WorthUserView(Context context, SimpleUser user, String screenName) {
        super(context);
        init();
        setSimpleUser(user, screenName);
    }

    public WorthUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = inflate(getContext(), R.layout.adapter_item_worth_user, this);
        ButterKnife.bind(this, v);
    }

    public void setSimpleUser(SimpleUser user, String screenName) {
        mSimpleUser = user;
        // user and user.avatar are read without checks, so both must be non-null.
        mIVAvatar.setImageURI(Uri.parse(user.avatar.url));
        mTVUserName.setUser(user, screenName);
        mIVAvatar.setOnClickListener(new PersonalClickListener(getContext(), user._id, screenName));
        // A new presenter each time keeps follow requests aimed at the user now shown.
        mPresenter = new WorthUserPresenter(this, new PersonalRepository(user._id));
        // The follow button shows this user's state, not the one a recycled view last showed.
        success(user.following);
        mTVFollow.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_worth_user_follow) protected void follow(View view) {
        // The selected state is the current follow state: when it is selected, follow(false) is
        // sent to unfollow.
        boolean following = view.isSelected();
        mPresenter.follow(!following);
    }

    @Override public void success(boolean state) {
        // Skips the update when mTVFollow has been nulled, as the binder's unbind does.
        if (mTVFollow != null) {
            mTVFollow.setSelected(state);
            mTVFollow.setText(state ? "已关注" : "关注");
        }
    }
}
