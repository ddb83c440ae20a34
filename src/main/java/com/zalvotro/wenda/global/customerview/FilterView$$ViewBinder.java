/*
 * Binds the filter popup's placeholder, module grid and four filter text views to FilterView
 * fields, and wires their clicks. The All text goes to selectedALl, the three reward texts share
 * clickReward, and the complete text calls complete.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class FilterView$$ViewBinder<T extends com.zalvotro.wenda.global.customerview.FilterView>  implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.v_filter_placeholder, "field 'mPlaceholder'");
        // The placeholder goes in as a plain View without castView, because its field needs no
        // narrower type.
        target.mPlaceholder = view;

        view = finder.findRequiredView(source, R.id.mv_filter_modules, "field 'mModulesView'");
        target.mModulesView = finder.castView(view, R.id.mv_filter_modules, "field 'mModulesView'");

        view = finder.findRequiredView(source, R.id.tv_filter_all, "field 'mTVALL' and method 'selectedALl'");
        target.mTVALL = finder.castView(view, R.id.tv_filter_all, "field 'mTVALL'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so one tap toggles a state only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectedALl(p0);
            }
        });

        // All three reward views call the same method and pass the clicked view, so clickReward
        // acts on whichever view it is given.
        view = finder.findRequiredView(source, R.id.tv_filter_rewarding, "field 'mTVRewarding' and method 'clickReward'");
        target.mTVRewarding = finder.castView(view, R.id.tv_filter_rewarding, "field 'mTVRewarding'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReward(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_filter_rewarded, "field 'mTVRewarded' and method 'clickReward'");
        target.mTVRewarded = finder.castView(view, R.id.tv_filter_rewarded, "field 'mTVRewarded'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReward(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_filter_noreward, "field 'mTVNoreward' and method 'clickReward'");
        target.mTVNoreward = finder.castView(view, R.id.tv_filter_noreward, "field 'mTVNoreward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReward(p0);
            }
        });

        // The complete text has no field of its own; it is bound only for its click, and complete
        // takes no view argument.
        view = finder.findRequiredView(source, R.id.tv_filter_complete, "method 'complete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complete();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the six view fields; the click listeners stay on the views and still point at the
        // target.
        target.mPlaceholder=null;
        target.mModulesView=null;
        target.mTVALL=null;
        target.mTVRewarding=null;
        target.mTVRewarded=null;
        target.mTVNoreward=null;
    }
}
