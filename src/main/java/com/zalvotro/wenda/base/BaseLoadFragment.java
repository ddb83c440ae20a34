/*
 * Base screen that wraps a subclass's content in a layout holding a data container and an error
 * page with a reload button. onCreateView builds this wrapper, binds its views, puts the view from
 * createView into the container and routes reload clicks to reload. showPageError flips between
 * the two panes.
 */
package com.zalvotro.wenda.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public abstract class BaseLoadFragment extends BaseFragment {

    @Bind(R.id.fl_fragment_data_container)
    protected FrameLayout mContainer;
    @Bind(R.id.reload)
    protected Button mReload;
    @Bind(R.id.fl_page_error)
    protected FrameLayout mPageError;
    private View mView;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void reload() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is kept in mView, so after the first call createView and binding are skipped
        // and the same view is returned again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_base_load, null);
            ButterKnife.bind(this, mView);
            mContainer.addView(createView(inflater, container, savedInstanceState));

            mReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        }
        return mView;
    }

    public void showPageError(Boolean show) {
        // Only one pane is visible at a time: true shows the error and hides the data, false does
        // the reverse. A null argument fails when it is unboxed.
        mPageError.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
}
