/*
 * One page of the notification screen, built from a type and a comma-separated subtype list passed
 * as arguments. The page title, empty-state text and adapter all follow the type.
 * NotifyListPresenter loads the list with these subtypes: it pulls on refresh and pushes when the
 * list asks for more. A second presenter marks the page read on the server through updateRead(),
 * and its success callback reloads the list. A tapped item opens its own target screen.
 */
package com.zalvotro.wenda.notify.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.global.customerview.LoadMoreListView;
import com.zalvotro.wenda.notify.adapter.NotifyItemListAdapter;
import com.zalvotro.wenda.notify.adapter.NotifyNewsListAdapter;
import com.zalvotro.wenda.notify.adapter.NotifySystemListAdapter;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.notify.presenter.NotifyContractView;
import com.zalvotro.wenda.notify.presenter.NotifyFragmentPresenter;
import com.zalvotro.wenda.notify.presenter.NotifyListPresenter;
import com.zalvotro.wenda.notify.presenter.NotifyRepository;

import java.util.List;

/**
 * One notification page of NotifyFragment: type 4 replies, 1 messages about my items, 2 system
 * notices, each limited to its comma-separated subtypes.
 */
public class NotificationItemFragment extends BaseListFragment<NotifyListBean> implements NotifyContractView {

    private int mType;
    private String mSubtypes;
    private NotifyListPresenter mPresenter;
    private NotifyFragmentPresenter mReadPresenter;

    /**
     * Values go into the arguments Bundle rather than fields, so they come back when the framework
     * recreates the fragment.
     */
    public static NotificationItemFragment newInstance(int type, String subtypes) {
        Bundle bundle = new Bundle();
        bundle.putInt(WendanExtra.NOTIFY_TYPE, type);
        bundle.putString(WendanExtra.NOTIFY_SUBTYPES, subtypes);
        NotificationItemFragment fragment = new NotificationItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewInit() {
        super.onCreateViewInit();
        mType = getArguments().getInt(WendanExtra.NOTIFY_TYPE);
        mSubtypes = getArguments().getString(WendanExtra.NOTIFY_SUBTYPES);
        // Any type other than news or item gets the system title.
        mScreenName = getString(mType == NotifyCounter.NOTIFY_TYPE_NEWS ? R.string.notify_news
                : mType == NotifyCounter.NOTIFY_TYPE_ITEM ? R.string.notify_item : R.string.notify_system);
        mTVNodataDesc.setText("没有相关通知~");
        mIVNodataImg.setImageResource(R.mipmap.news_nodata);
        mPresenter = new NotifyListPresenter(this, mType);
        // A separate presenter serves the read marking, with its own repository, apart from the
        // list loading.
        mReadPresenter = new NotifyFragmentPresenter(this, new NotifyRepository());
        mListView.setLoadMoreView(LoadMoreListView.DEFAULT_FOOTER);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the subtypes filter the next page; tags and reward status stay null on
                // every notification page.
                mPresenter.push(mSubtypes, null, null);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Positions whose item is not a NotifyListBean are ignored; a bean opens its
                // target, with the screen name plus "打开" as the label passed along.
                if (item instanceof NotifyListBean) {
                    ((NotifyListBean) item).startActivity(getActivity(), mScreenName + "打开");
                }
            }
        });
    }

    @Override
    protected void childOnfreshBegin() {
        super.childOnfreshBegin();
        // A refresh starts again from the first page with the same subtypes.
        mPresenter.pull(mSubtypes, null, null);
    }

    @Override
    protected BaseListAdapter childCreateAdapte(List<NotifyListBean> data) {
        // The news and system types have their own adapters; any other type uses the item adapter,
        // which also gets the screen name.
        if (mType == NotifyCounter.NOTIFY_TYPE_NEWS) {
            return new NotifyNewsListAdapter(getActivity(), data);
        } else if (mType == NotifyCounter.NOTIFY_TYPE_SYSTEM) {
            return new NotifySystemListAdapter(getActivity(), data);
        }
        return new NotifyItemListAdapter(getActivity(), data, mScreenName);
    }

    /**
     * Marks this page's notifications read on the server.
     */
    public void updateRead() {
        if (mReadPresenter != null) {
            // The subtypes string goes out as a list through NotifyCounter.toList. Before
            // onCreateViewInit has run, the presenter is null and nothing is sent.
            mReadPresenter.updateNotifyRead(mType, NotifyCounter.toList(mSubtypes), null);
        }
    }

    /**
     * New notifications were counted for this page, so the list is loaded again to show them.
     */
    @Override
    public void notifyReadSuccess() {
        loadData();
    }

    @Override
    public void onDestroy() {
        // Both presenters are released so no result lands on a destroyed fragment.
        if (mPresenter != null) mPresenter.unsubscribe();
        if (mReadPresenter != null) mReadPresenter.unsubscribe();
        super.onDestroy();
    }
}
