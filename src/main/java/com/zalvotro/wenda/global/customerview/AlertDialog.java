/*
 * Wraps a support-library AlertDialog around a custom layout with a message, a hint line and two
 * buttons. The constructor inflates the layout, binds its views and builds the dialog, so the
 * setters work before show(). The button setters return this so calls can be chained. Each button
 * click first dismisses the dialog and then calls the caller's listener, if there is one.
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

public class AlertDialog {


    /**
     * Left package-private, so other classes in this package can reach the built dialog directly.
     */
    android.support.v7.app.AlertDialog mDialog;
    private View mView;
    @Bind(R.id.tv_alert_msg)
    protected TextView mMsg;

    @Bind(R.id.tv_alert_hint)
    protected TextView mMsgHint;

    @Bind(R.id.bt_alert_positive)
    protected Button mBtnPositive;

    @Bind(R.id.bt_alert_nagetive)
    protected Button mBtnNagetive;


    public AlertDialog(Context context) {
        // Starts with an empty message; setMessage can fill it in later.
        this(context,"");
    }

    public AlertDialog(Context context, String msg) {

        mView = View.inflate(context, R.layout.dialog_alert, null);
        // Must run before mMsg is used below, because the bound fields stay null until binding.
        ButterKnife.bind(this, mView);
        mDialog = new android.support.v7.app.AlertDialog.Builder(context).setView(mView).create();
        // The window comes from the built dialog, so create() must come first. A transparent
        // background lets the layout's own shape show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景
        mMsg.setText(msg);
    }

    public AlertDialog setNagetiveButton(CharSequence text, final OnClickListener nagetiveListener) {
        mBtnNagetive.setText(text);
        mBtnNagetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the listener runs, so the listener sees a closed dialog. A null
                // listener just closes it.
                dismiss();
                if (null != nagetiveListener) {
                    nagetiveListener.onClick(v);
                }
            }
        });
        return this;
    }

    public AlertDialog setPositiveButton(CharSequence text, final OnClickListener positiveListener) {
        mBtnPositive.setText(text);
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != positiveListener) {
                    positiveListener.onClick(v);
                }
            }
        });
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean b) {
        mDialog.setCanceledOnTouchOutside(b);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnClickListener {
        void onClick(View v);
    }

    /**
     * The hint has no default text in the constructor; it shows only what the layout or this call
     * sets.
     */
    public void setMsgHint(String hint) {
        mMsgHint.setText(hint);
    }

    public void setMessage(String msg){
        mMsg.setText(msg);
    }
}
