/*
 * Shows one user's questions and answers as two swipeable pages kept in step with a two-button tab
 * group. onCreate reads the user id and start page from the intent, binds views, relabels the tabs
 * for other users, builds the pager and wires the radio group before moving to the requested page.
 * Tab clicks move the pager and page swipes check the matching tab. The mCheckedable flag stops
 * the second of these from feeding back into the first. Activity results are passed on to
 * whichever page fragment is showing.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseFragmentPagerAdapter;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.my.ui.myitem.MyAnswersFragment;
import com.zalvotro.wenda.my.ui.myitem.MyQuestionsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户提问和回复列表
 */
public class PersonQuestionListActivity extends BaseLoadingActivity {

    /**
     * User whose items are listed, from the "user_id" extra; fragments can read it through getUid.
     */
    private String mUid;
    private List<Fragment> mFragments;
    /**
     * Set to false only while onPageSelected checks a tab, so the radio listener ignores that
     * programmatic change.
     */
    private Boolean mCheckedable = true;
    /**
     * Start page from the "index" extra, 0 (questions) when absent.
     */
    private int mIndex;

    @Bind(R.id.rb_myitem_question)
    protected RadioButton mRBQuestionTable;
    @Bind(R.id.rb_myitem_answer)
    protected RadioButton mRBAnswerTable;
    @Bind(R.id.rg_myitem_tables)
    protected RadioGroup mRGTables;
    @Bind(R.id.vp_myitem)
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_item);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        mUid = getIntent().getStringExtra("user_id");
        mIndex = getIntent().getIntExtra("index", 0);
        initTable();
        initViewPager();
        initRadioGroup();
        mViewPager.setCurrentItem(mIndex);
    }

    private void initTable() {
        findViewById(R.id.rb_myitem_star).setVisibility(View.GONE);
        // When the listed user is not the logged-in user the tabs use the ta_questions and
        // ta_answers labels; otherwise the layout's labels stay.
        if (!WendaApplication.s_User.isLoginUser(mUid)) {
            mRBQuestionTable.setText(R.string.ta_questions);
            mRBAnswerTable.setText(R.string.ta_answers);
        }
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // Page order matches the tab mapping below: position 0 is questions, position 1 is
        // answers.
        mFragments.add(new MyQuestionsFragment());
        mFragments.add(new MyAnswersFragment());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Without this guard, check() would fire onCheckedChanged, which calls
                // setCurrentItem again. For example, swiping to page 1 checks the answer tab, the
                // listener sees false and does nothing, then the flag goes back to true.
                mCheckedable = false;
                if (position == 0) {
                    mRGTables.check(R.id.rb_myitem_question);
                } else if (position == 1) {
                    mRGTables.check(R.id.rb_myitem_answer);
                }
                mCheckedable = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initRadioGroup() {
        mRGTables.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only user taps reach here with the flag true; tab ids other than the two shown
                // are ignored.
                if (mCheckedable) {
                    switch (checkedId) {
                        case R.id.rb_myitem_question:
                            mViewPager.setCurrentItem(0);
                            break;
                        case R.id.rb_myitem_answer:
                            mViewPager.setCurrentItem(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Called after the listener is set, so this initial check also drives the pager to page 0.
        mRGTables.check(R.id.rb_myitem_question);
    }

    public String getUid() {
        return mUid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment at the current page index, so a result meant for the
        // other page is not delivered to it.
        mFragments.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

}
