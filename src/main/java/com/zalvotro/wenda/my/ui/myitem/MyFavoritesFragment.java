/*
 * Lists a user's favorites and chooses the title by whether the shown user is the logged-in one.
 * The empty-state text is the same in both cases, and the presenter is built on a repository for
 * that user id.
 */
package com.zalvotro.wenda.my.ui.myitem;

import android.text.TextUtils;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.MyItemFragment;
import com.zalvotro.wenda.my.presenter.myitem.MyFavoritesPresenter;
import com.zalvotro.wenda.my.presenter.myitem.MyFavoritesRepository;
import com.zalvotro.wenda.my.presenter.myitem.MyItemPresenterInterface;

public class MyFavoritesFragment extends MyItemFragment {

    @Override protected MyItemPresenterInterface bindPresenter() {
        mTVNodataDesc.setText(R.string.my_favorites_nodata);
        if (!TextUtils.equals(mUid, WendaApplication.s_User.getId())) {
            mScreenName = getString(R.string.ta_favoreds);
        } else {
            mScreenName = getString(R.string.my_favoreds);
        }
        return new MyFavoritesPresenter(this, new MyFavoritesRepository(mUid));
    }
}
