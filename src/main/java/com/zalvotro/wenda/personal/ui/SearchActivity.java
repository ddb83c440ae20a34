/*
 * Wires a query box to a two-page ViewPager whose tab labels stay in step with it: tapping a label
 * moves the pager, and any page change marks the matching label selected. The keyboard's search
 * action and the submit button both run search(). search() hides the keyboard and, when the query
 * is not blank, reloads only the fragment now on screen. mFragments and mTabs share one index
 * order, so position 0 and position 1 mean the same page in the adapter, the labels and search().
 */
package com.zalvotro.wenda.personal.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseFragmentPagerAdapter;
import com.zalvotro.wenda.base.BaseListFragment;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.utils.InputManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: one query box over two result tabs, questions (SearchContentFragment) and users
 * (SearchUserFragment); each tab reads the query through getSearchText().
 */
public class SearchActivity extends BaseLoadingActivity {

    private EditText mETSearch;
    private ViewPager mViewPager;
    private TextView[] mTabs;
    /**
     * Adapter order is page order and must match mTabs. search() casts the current entry to
     * BaseListFragment, so each fragment added here has to be one.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenName = getString(R.string.search);
        setContentView(R.layout.activity_search);
        setBackIconVisible(true);
        mETSearch = (EditText) findViewById(R.id.et_search);
        mViewPager = (ViewPager) findViewById(R.id.vp_search);
        // Index 0 is the content label and 1 the user label, the same order in which mFragments is
        // filled below.
        mTabs = new TextView[]{(TextView) findViewById(R.id.tv_search_tab_content), (TextView) findViewById(R.id.tv_search_tab_user)};

        mFragments.add(new SearchContentFragment());
        mFragments.add(new SearchUserFragment());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // Swipes and setCurrentItem calls both land here, so the labels follow the pager however
        // the page changed.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            // A final copy is needed because the anonymous listener cannot capture the loop
            // variable i.
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        // The page listener only reacts to later page changes, so the first page's label is marked
        // here by hand.
        setSelected(0);

        mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other editor action falls through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * At most one label ends up selected. An index outside 0..1 leaves both labels unselected.
     */
    private void setSelected(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }

    /**
     * Reloads the tab on screen; the other tab searches again when it is shown.
     */
    private void search() {
        InputManagerUtil.hideSoftKeyboard(mETSearch);
        // A whitespace-only query such as "  " trims to length 0, so nothing reloads beyond the
        // keyboard closing.
        if (getSearchText().trim().length() > 0) {
            ((BaseListFragment) mFragments.get(mViewPager.getCurrentItem())).loadData();
        }
    }

    /**
     * Returned untrimmed; search() trims only for its blank check, so readers get surrounding
     * spaces as typed.
     */
    public String getSearchText() {
        return mETSearch.getText().toString();
    }
}
