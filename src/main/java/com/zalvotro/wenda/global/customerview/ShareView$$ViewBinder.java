/*
 * Butter Knife binder that wires seven views in ShareView's layout to its @OnClick methods. Each
 * pair of share buttons calls one method and passes the clicked view, so the target can branch on
 * its id. Every listener is a DebouncingOnClickListener, so a quick double tap runs the method
 * once. findRequiredView fails if an id is absent, and its description string goes into that
 * error.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvotro.wenda.R;

public class ShareView$$ViewBinder<T extends ShareView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The cancel text and the background view both dismiss the popup through closeView.
        View view = finder.findRequiredView(source, R.id.tv_share_cancel, "method 'closeView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeView();
            }
        });
        view = finder.findRequiredView(source, R.id.share_backgroud_view, "method 'closeView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeView();
            }
        });
        // The QQ buttons pass the clicked view, so shareToQQ can tell the friend share from the
        // zone share by id.
        view = finder.findRequiredView(source, R.id.tv_share_qq_qznoe, "method 'shareToQQ'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareToQQ(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share_qq_fellow, "method 'shareToQQ'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareToQQ(view);
            }
        });
        // The WeChat buttons likewise pass the view, so shareToWechat picks the timeline or a chat
        // scene.
        view = finder.findRequiredView(source, R.id.tv_share_wechat_zone, "method 'shareToWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareToWechat(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share_wechat_fellow, "method 'shareToWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareToWechat(view);
            }
        });
        // The "more" button goes to the system chooser and takes no view.
        view = finder.findRequiredView(source, R.id.tv_share_more, "method 'shareSystem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareSystem();
            }
        });
    }

    /**
     * Empty, because only listeners are bound and no fields need resetting.
     */
    @Override
    public void unbind(T target) {
    }
}
