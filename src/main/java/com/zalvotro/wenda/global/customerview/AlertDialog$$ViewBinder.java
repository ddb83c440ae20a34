/*
 * Connects the four views of the alert layout to the fields of AlertDialog, and clears those
 * fields again on unbind.
 */
package com.zalvotro.wenda.global.customerview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

public class AlertDialog$$ViewBinder<T extends com.zalvotro.wenda.global.customerview.AlertDialog>  implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is not in source, so
        // the layout must hold every bound id. castView then narrows the view to the field's type.
        view = finder.findRequiredView(source, R.id.tv_alert_msg, "field 'mMsg'");
        target.mMsg = finder.castView(view, R.id.tv_alert_msg, "field 'mMsg'");


        view = finder.findRequiredView(source, R.id.tv_alert_hint, "field 'mMsgHint'");
        target.mMsgHint = finder.castView(view, R.id.tv_alert_hint, "field 'mMsgHint'");

        view = finder.findRequiredView(source, R.id.bt_alert_positive, "field 'mBtnPositive'");
        target.mBtnPositive = finder.castView(view, R.id.bt_alert_positive, "field 'mBtnPositive'");

        view = finder.findRequiredView(source, R.id.bt_alert_nagetive, "field 'mBtnNagetive'");
        target.mBtnNagetive = finder.castView(view, R.id.bt_alert_nagetive, "field 'mBtnNagetive'");

    }

    @Override
    public void unbind(T target) {
        // Only the references are dropped here; click listeners already set on the buttons stay
        // attached to the views.
        target.mMsg=null;
        target.mMsgHint=null;
        target.mBtnPositive=null;
        target.mBtnNagetive=null;
    }
}
