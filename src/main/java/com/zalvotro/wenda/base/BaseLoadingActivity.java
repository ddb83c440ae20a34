package com.zalvotro.wenda.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.LoadingView;

/**
 * Screen frame with a title bar holding a back button, the content container and a loading
 * overlay; setContentView puts the subclass layout into the container.
 */
public class BaseLoadingActivity extends BaseActivity {

    protected FrameLayout mFLContainer;
    private View mTitleBar;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the base method directly, because the override needs mFLContainer, which does not
        // exist yet.
        super.setContentView(R.layout.activity_base_loading);
        mTitleBar = findViewById(R.id.rl_base_title);
        mFLContainer = (FrameLayout) findViewById(R.id.fl_base_container);
        mLoadingView = (LoadingView) findViewById(R.id.lv_base_loading);
        findViewById(R.id.tv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces the previous content.
        mFLContainer.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mFLContainer);
    }

    public void setBackIconVisible(boolean visible) {
        // Hides the whole title bar, the title text included.
        mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The overlay also takes the touches, so the screen cannot be used while loading.
     */
    public void setLoading(Boolean loading) {
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
