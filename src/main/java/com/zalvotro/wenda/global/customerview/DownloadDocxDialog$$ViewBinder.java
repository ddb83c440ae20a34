/*
 * Binds the message text view and the submit button of the download dialog layout to their fields.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class DownloadDocxDialog$$ViewBinder<T extends com.zalvotro.wenda.global.customerview.DownloadDocxDialog>  implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with the quoted field name if an id is missing from source; unbind later clears
        // both references but leaves any listener on the button.
        view = finder.findRequiredView(source, R.id.tv_alert_msg1, "field 'mTvMsg1'");
        target.mTvMsg1 = finder.castView(view, R.id.tv_alert_msg1, "field 'mTvMsg1'");

        view = finder.findRequiredView(source, R.id.bt_alert_submit, "field 'mBtnSubmit'");
        target.mBtnSubmit = finder.castView(view, R.id.bt_alert_submit, "field 'mBtnSubmit'");

    }

    @Override
    public void unbind(T target) {
        target.mTvMsg1=null;
        target.mBtnSubmit=null;
    }
}
