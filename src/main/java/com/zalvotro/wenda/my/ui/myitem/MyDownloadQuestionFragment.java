/*
 * Shows the downloaded questions by giving the base item fragment a screen name, empty-state text
 * and a presenter built on a new repository, which takes no user id.
 */
package com.zalvotro.wenda.my.ui.myitem;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.MyItemFragment;
import com.zalvotro.wenda.my.presenter.myitem.MyDownloadQuestionPresenter;
import com.zalvotro.wenda.my.presenter.myitem.MyDownloadQuestionRepository;
import com.zalvotro.wenda.my.presenter.myitem.MyItemPresenterInterface;

public class MyDownloadQuestionFragment extends MyItemFragment {

    @Override protected MyItemPresenterInterface bindPresenter() {
        mScreenName = getString(R.string.my_download);
        mTVNodataDesc.setText(R.string.my_download_nodata);
        return new MyDownloadQuestionPresenter(this, new MyDownloadQuestionRepository());
    }
}
