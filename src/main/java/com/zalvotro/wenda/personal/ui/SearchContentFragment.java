/*
 * Shows question search results in a pull-to-refresh list and pages through them using the query
 * from the hosting SearchActivity. A refresh reads and trims the activity's search text, asks
 * SearchPresenter for the first page and keeps that text in contentText, and load-more asks for
 * later pages with the kept text. When the fragment becomes visible, it compares the current text
 * with contentText to set mIsFirst before the base class handles the change. Tapping a result
 * opens QuestionInfoActivity for its question and sends an analytics event.
 */
package com.zalvotro.wenda.personal.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.global.domain.SearchItem;
import com.zalvotro.wenda.personal.adapter.SearchContentAdapter;
import com.zalvotro.wenda.personal.presenter.SearchPresenter;
import com.zalvotro.wenda.personal.presenter.SearchRepository;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.List;

public class SearchContentFragment extends BaseListFragment<SearchItem> {

    private SearchPresenter mPresenter;
    /**
     * Query of the last refresh or visibility check. Load-more reuses it, so later pages match the
     * results on screen even if the search box has changed since.
     */
    private String contentText;

    @Override
    protected void onCreateViewInit() {
        super.onCreateViewInit();

        mTVNodataDesc.setText(R.string.search_nodata);
        mIVNodataImg.setImageResource(R.mipmap.news_nodata);
        mPresenter = new SearchPresenter(this, new SearchRepository());
        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.searchContentPush(contentText);
            }
        });
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<SearchItem> data) {
        return new SearchContentAdapter(getActivity(), data, "搜索");
    }

    @Override
    protected void childOnfreshBegin() {
        super.childOnfreshBegin();
        FragmentActivity fragmentActivity = getActivity();
        // With no SearchActivity host or a blank query, the refresh ends at once through
        // refreshComplete and no request is made, so the pull indicator does not keep spinning.
        // For example, "  " trims to "" and takes this branch.
        if (fragmentActivity != null && fragmentActivity instanceof SearchActivity) {
            String searchText = ((SearchActivity) fragmentActivity).getSearchText().trim();
            if (!TextUtils.isEmpty(searchText)) {
                mPresenter.searchContentPull(searchText);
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
        // mPtrView is null before the view exists, and then the query check is skipped. Example:
        // results were loaded for "java" and the box now reads "kotlin", so mIsFirst becomes true
        // and contentText becomes "kotlin". If the box still reads "java", or is blank, mIsFirst
        // is false.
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
        // Runs after the flag is set, so the base class sees the updated mIsFirst.
        super.setUserVisibleHint(isVisibleToUser);
    }



    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The instanceof check skips rows whose item is not a SearchItem, null included, so
            // only real results open a question.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof SearchItem) {
                Intent intent = new Intent(getActivity(), QuestionInfoActivity.class);
                intent.putExtra("question", ((SearchItem) item).question._id);
                startActivityForResult(intent, mRequestCode);
                GATracker.send("问题", "搜索打开", ((SearchItem) item).question._id);
            }
        }
    };

}
