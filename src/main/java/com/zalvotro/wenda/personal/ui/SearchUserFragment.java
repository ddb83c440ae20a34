/*
 * Shows user search results the same way. On refresh, the trimmed text of the hosting
 * SearchActivity drives a first-page request through SearchPresenter, and that text is kept in
 * contentText for load-more pages. A visibility change sets mIsFirst by comparing the current text
 * with contentText before the base class runs. Rows are drawn by UserListAdapter, and no item
 * click listener is set here.
 */
package com.zalvotro.wenda.personal.ui;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.personal.adapter.UserListAdapter;
import com.zalvotro.wenda.personal.presenter.SearchPresenter;
import com.zalvotro.wenda.personal.presenter.SearchRepository;

import java.util.List;

public class SearchUserFragment extends BaseListFragment<SimpleUser> {

    private SearchPresenter mPresenter;
    /**
     * Last query sent or seen. searchUserPush pages with it, so more results follow the query
     * already on screen.
     */
    private String contentText;

    @Override
    protected void onCreateViewInit() {
        mTVNodataDesc.setText(R.string.search_nodata);
        mIVNodataImg.setImageResource(R.mipmap.news_nodata);
        mPresenter = new SearchPresenter(this, new SearchRepository());
        mInitRefresh = false;
        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.searchUserPush(contentText);
            }
        });
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<SimpleUser> data) {
        return new UserListAdapter(getActivity(), data, "搜索");
    }

    @Override
    protected void childOnfreshBegin() {
        super.childOnfreshBegin();
        FragmentActivity fragmentActivity = getActivity();
        // A blank query or a host other than SearchActivity ends the refresh at once without a
        // request.
        if (fragmentActivity != null && fragmentActivity instanceof SearchActivity) {
            String searchText = ((SearchActivity) fragmentActivity).getSearchText().trim();
            if (!TextUtils.isEmpty(searchText)) {
                mPresenter.searchUserPull(searchText);
                contentText = searchText;
            } else {
                mPtrView.refreshComplete();
            }
        } else {
            mPtrView.refreshComplete();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Example: if contentText is "java" and the box now reads "kotlin", mIsFirst is true and
        // contentText becomes "kotlin". The same query or a blank one gives false.
        if (isVisibleToUser && mPtrView != null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SearchActivity) {
                String searchText = ((SearchActivity) fragmentActivity).getSearchText().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    if (!TextUtils.equals(searchText, contentText)) {
                        mIsFirst = true;
                        contentText = searchText;
                    } else {
                        mIsFirst = false;
                    }
                } else {
                    mIsFirst = false;
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
