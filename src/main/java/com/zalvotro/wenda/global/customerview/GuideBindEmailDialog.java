/*
 * Shows a prompt that invites the user to bind an email address. The constructor inflates the
 * layout, lets ButterKnife hook its two buttons to later and openEmail, and wraps the view in an
 * AlertDialog that callers show and dismiss. The negative button only closes the dialog; the
 * positive one opens ChangeEmailActivity first.
 */
package com.zalvotro.wenda.global.customerview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.my.ui.ChangeEmailActivity;

public class GuideBindEmailDialog {

    private Activity mContext;

    private View mView;

    AlertDialog mDialog;

    public GuideBindEmailDialog(Activity c) {
        mContext = c;
        mView = View.inflate(c, R.layout.guide_bind_email_dialog, null);
        ButterKnife.bind(this, mView);
        mDialog = new AlertDialog.Builder(c).setView(mView).create();
        // A transparent window background lets the inflated layout's own background define the
        // visible shape.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.bt_guide_bind_email_nagetive)
    protected void later() {
        dismiss();
    }

    @OnClick(R.id.bt_guide_bind_email_positive)
    protected void openEmail() {
        // Request code 2 comes back to the host activity's onActivityResult.
        mContext.startActivityForResult(new Intent(mContext, ChangeEmailActivity.class), 2);
        dismiss();
    }
    public GuideBindEmailDialog setCanceledOnTouchOutside(boolean b) {
        mDialog.setCanceledOnTouchOutside(b);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

}
