/*
 * Lists either the users an account follows or the users following it. The list type comes from
 * the intent's FOLLOW_TYPE extra and the account from "user_id". Both go into a UserListRepository
 * behind a UserlistPresenter, and the base list's pull and push delegate to that presenter.
 */
package com.zalvotro.wenda.personal.ui;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseListActivity;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.personal.adapter.UserListAdapter;
import com.zalvotro.wenda.personal.presenter.UserListRepository;
import com.zalvotro.wenda.personal.presenter.UserlistPresenter;

import java.util.List;

/**
 * Description：关注列表
 */

public class UserListActivity extends BaseListActivity<SimpleUser> {


    /**
     * 关注
     */
    public static final int TYPE_FOLLOWING = 1;
    /**
     * 粉丝
     */
    public static final int TYPE_FOLLOWER = 2;

    private int mType;
    private UserListRepository mRepository;
    private String mUid;
    private UserlistPresenter mPresenter;

    @Override
    protected void onCreateInit() {
        //获取传递过来的参数
        mType = getIntent().getIntExtra(WendanExtra.FOLLOW_TYPE, TYPE_FOLLOWING);
        mUid = getIntent().getStringExtra("user_id");
        mRepository = new UserListRepository(mUid, mType);
        mPresenter = new UserlistPresenter(this, mRepository);
        init();
    }

    private void init() {
        boolean isMyself = WendaApplication.s_User.isLoginUser(mUid);
        // Any type other than TYPE_FOLLOWING counts as followers. For example, another user's id
        // with type 2 gives "TA的粉丝", and the logged-in user's id with type 1 gives "我的关注".
        String title = ((isMyself) ? "我的" : "TA的") + ((mType == TYPE_FOLLOWING) ? "关注" : "粉丝");
        mTVTitle.setText(title);
        // The title also becomes mScreenName, which childCreateAdapte passes to UserListAdapter.
        mScreenName = title;

        mTVNodataDesc.setText((mType == TYPE_FOLLOWING) ? "没有关注的人~" : "没有用户关注~");
        mIVNodataImg.setImageResource(R.mipmap.follow_nodata);
    }

    @Override
    protected void childPull() {
        mPresenter.pull();
    }

    @Override
    protected void childPush() {
        mPresenter.push();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // The null check covers a destroy that happens before onCreateInit has set the presenter.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<SimpleUser> data) {
        return new UserListAdapter(this, data, mScreenName);
    }
}
