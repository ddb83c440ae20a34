/*
 * Shows a three-page full-screen intro that ends at the login screen. onCreate binds the views,
 * gives the pager a SplashAdapter and attaches a PagerListener. The listener keeps only the
 * current page's indicator enabled and shows the enter button only on the last page. SplashAdapter
 * builds each page from two parallel image arrays and uses the density that onCreate reads to pad
 * the text image. Both buttons call gotoLogin, which starts LoginActivity and finishes this
 * screen.
 */
package com.zalvotro.wenda.loginregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseActivity;
import com.zalvotro.wenda.utils.ScreenUtils;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    /**
     * Pixels per dp, set at the end of onCreate; SplashAdapter multiplies dp offsets by it.
     */
    private float mScreenDensity;

    private SplashAdapter mAdapter;


    @Bind(R.id.vp_splash) protected ViewPager mPager;
    @Bind(R.id.btn_splash_enter) protected RelativeLayout mBtEnter;

    @Bind(R.id.iv_splash_ind1) protected ImageView mIvInd1;
    @Bind(R.id.iv_splash_ind2) protected ImageView mIvInd2;
    @Bind(R.id.iv_splash_ind3) protected ImageView mIvInd3;

    /**
     * Indicator images in page order, so index i matches pager position i; onPageSelected depends
     * on that order.
     */
    protected ArrayList<ImageView> mIndictors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own onCreate.
        setCheckUser(false);
        super.onCreate(savedInstanceState);
        mScreenName = "启动介绍页";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

       createShortCut();

        // Has to follow setContentView so the bound ids exist; the indicator list below reads
        // these fields.
        ButterKnife.bind(this);

        mIndictors = new ArrayList<>();
        mIndictors.add(mIvInd1);
        mIndictors.add(mIvInd2);
        // Only the first indicator starts enabled, to match page 0, which is shown before any page
        // change is reported.
        mIvInd2.setEnabled(false);
        mIndictors.add(mIvInd3);
        mIvInd3.setEnabled(false);

        mAdapter = new SplashAdapter(this);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new PagerListener());

        mScreenDensity = ScreenUtils.getScreenDensity(this);
    }

    @OnClick({R.id.btn_splash_ignore, R.id.btn_splash_enter})
    protected void gotoLogin(){
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the intro from the back stack, so Back from login does not return to
        // it.
        finish();
    }

    public void createShortCut() {

        // Broadcasts a launcher request for a home-screen shortcut with the app name and launcher
        // icon that opens WelcomeActivity; "duplicate" false asks the launcher not to add a second
        // copy. It runs on every creation of this screen.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), WelcomeActivity.class));
        sendBroadcast(shortcutintent);
    }

    class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost page on screen. With three pages the button is visible only
            // while it is 2, so it hides as soon as a drag back toward page 1 makes position 1.
            if (position == mAdapter.getCount() - 1){
                mBtEnter.setVisibility(View.VISIBLE);
            }else {
                mBtEnter.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Enables only the indicator at the selected index; for example, position 1 enables
            // mIvInd2 and disables the other two.
            for(int i = 0; i < mIndictors.size(); i++){
                if (position == i){
                    mIndictors.get(i).setEnabled(true);
                }else {
                    mIndictors.get(i).setEnabled(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class SplashAdapter extends PagerAdapter {
        /**
         * getCount uses this array's length; mTextImgs must have the same length or
         * instantiateItem reads past its end.
         */
        public int[] mContentImgs = new int[]{
                R.mipmap.splash_content_1,
                R.mipmap.splash_content_2,
                R.mipmap.splash_content_3,
        };
        public int[] mTextImgs = new int[]{
                R.mipmap.splash_img_1,
                R.mipmap.splash_img_2,
                R.mipmap.splash_img_3,
        };

        public LayoutInflater mInflater;
        public SplashAdapter (Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mContentImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent because it is added to the container below; the same view
            // is returned as the page key that isViewFromObject compares.
            View view = mInflater.inflate(R.layout.layout_splash_pager, null);
            ViewHolder holder = new ViewHolder(view);
            holder.mIvContent.setImageResource(mContentImgs[position]);
            holder.mIvText.setImageResource(mTextImgs[position]);
            // Per-page padding in dp converted to pixels: at density 2.0 page 1 gets 20 px top
            // padding and page 2 gets 30 px bottom padding; page 0 keeps its layout padding.
            if (position == 1){
                holder.mIvText.setPadding(0, (int)(10 * mScreenDensity), 0, 0);
            }else if (position == 2){
                holder.mIvText.setPadding(0, 0, 0, (int)(15 * mScreenDensity));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so removing it undoes that
            // page.
            container.removeView((View)object);
        }

        class ViewHolder {
            @Bind(R.id.iv_splash_content) protected ImageView mIvContent;
            @Bind(R.id.iv_splash_text) protected ImageView mIvText;

            public ViewHolder(View view){
                ButterKnife.bind(this, view);
            }



        }
    }
}
