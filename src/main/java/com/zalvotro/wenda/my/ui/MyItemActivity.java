/*
 * Three-tab screen that keeps a RadioGroup and a ViewPager of three fragments in step. Checking a
 * radio button moves the pager, and swiping the pager checks the matching button. The mCheckedable
 * flag keeps a pager-driven check from calling back into setCurrentItem. onCreate binds the views
 * before both init methods run, and it sets up the pager before the group so that the group's
 * first check has an adapter to act on.
 */
package com.zalvotro.wenda.my.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseFragmentPagerAdapter;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.my.ui.myitem.MyAnswersFragment;
import com.zalvotro.wenda.my.ui.myitem.MyFavoritesFragment;
import com.zalvotro.wenda.my.ui.myitem.MyQuestionsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyItemActivity extends BaseLoadingActivity {

    @Bind(R.id.rg_myitem_tables)
    protected RadioGroup mRGTables;
    @Bind(R.id.rb_myitem_question)
    protected RadioButton mRBQuestionTable;
    @Bind(R.id.rb_myitem_answer)
    protected RadioButton mRBAnswerTable;
    @Bind(R.id.rb_myitem_star)
    protected RadioButton mRBStarTable;
    @Bind(R.id.vp_myitem)
    protected ViewPager mViewPager;

    /**
     * Set to false only while onPageSelected checks a button, so the group listener ignores that
     * change.
     */
    private Boolean mCheckedable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_item);
        setBackIconVisible(true);
        ButterKnife.bind(this);
        initViewPager();
        initRadioGroup();
    }


    private void initViewPager() {
        // The order here fixes the page indices 0, 1 and 2 that both listeners map to radio
        // buttons.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyQuestionsFragment());
        fragments.add(new MyAnswersFragment());
        fragments.add(new MyFavoritesFragment());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 1 checks rb_myitem_answer; the group listener then runs with the
                // flag false and skips setCurrentItem(1).
                mCheckedable = false;
                if (position == 0) {
                    mRGTables.check(R.id.rb_myitem_question);
                } else if (position == 1) {
                    mRGTables.check(R.id.rb_myitem_answer);
                } else if (position == 2) {
                    mRGTables.check(R.id.rb_myitem_star);
                }
                // Restored so that taps on the buttons move the pager again.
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
                if (mCheckedable) {
                    switch (checkedId) {
                        case R.id.rb_myitem_question:
                            mViewPager.setCurrentItem(0);
                            break;
                        case R.id.rb_myitem_answer:
                            mViewPager.setCurrentItem(1);
                            break;
                        case R.id.rb_myitem_star:
                            mViewPager.setCurrentItem(2);
                            break;
                    }
                }
            }
        });

        // Checked after the listener is attached, so it runs with the flag true and calls
        // setCurrentItem(0).
        mRGTables.check(R.id.rb_myitem_question);
    }
}
