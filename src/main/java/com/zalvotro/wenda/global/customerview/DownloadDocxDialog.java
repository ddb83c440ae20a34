/*
 * One-button confirmation dialog built like AlertDialog. The constructor inflates its layout,
 * binds the views, creates a support AlertDialog with a transparent window background and sets the
 * first message.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;

/**
 * 下载Docx确认提示窗
 */
public class DownloadDocxDialog {


    android.support.v7.app.AlertDialog mDialog;
    private View mView;
    @Bind(R.id.tv_alert_msg1)
    protected TextView mTvMsg1;
    @Bind(R.id.bt_alert_submit)
    protected Button mBtnSubmit;


    public DownloadDocxDialog(Context context, String msg1) {
        mView = View.inflate(context, R.layout.download_docx_dialog, null);
        ButterKnife.bind(this, mView);
        mDialog = new android.support.v7.app.AlertDialog.Builder(context).setView(mView).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景
        mTvMsg1.setText(msg1);
    }

    public DownloadDocxDialog setButton(CharSequence text, View.OnClickListener listener) {
        mBtnSubmit.setText(text);
        // The listener is passed on unchanged, so tapping submit does not close the dialog by
        // itself; the listener must call dismiss() if the dialog should go away.
        mBtnSubmit.setOnClickListener(listener);
        return this;
    }

    /**
     * Returns this so it can be chained after setButton before show().
     */
    public DownloadDocxDialog setCanceledOnTouchOutside(boolean b) {
        mDialog.setCanceledOnTouchOutside(b);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setMsg1(String msg) {
        mTvMsg1.setText(msg);
    }
}
