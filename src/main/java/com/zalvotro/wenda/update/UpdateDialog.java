/*
 * Shows an update prompt built from an UpdateInfo. The constructor inflates the layout, binds its
 * views, wraps them in an AlertDialog that ignores outside touches, and fills in the description.
 * The confirm button passes the download url to whichever host activity opened the dialog, then
 * closes it. The cancel button has the application save the current time before closing. Any
 * dismissal inside MainActivity then asks that activity to show its notification prompt.
 */
package com.zalvotro.wenda.update;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.main.domain.UpdateInfo;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.my.ui.AboutActivity;

public class UpdateDialog{

    @Bind(R.id.tv_update_content)
    protected TextView mTvContent;

    @Bind(R.id.btn_update_id_ok)
    protected Button mBtnPositive;

    @Bind(R.id.btn_update_id_cancel)
    protected Button mBtnNagetive;

    private View mView;

    Context mContext;
    AlertDialog mDialog;
    UpdateInfo mInfo;

    public UpdateDialog(Context context,UpdateInfo info) {
        mView = View.inflate(context, R.layout.wenda_update_dialog,null);
        // Binding must come before mTvContent is used below, since the field is null until then.
        ButterKnife.bind(this, mView);

        mContext = context;
        this.mInfo = info;
        mDialog = new AlertDialog.Builder(context).setView(mView).create();
        // A transparent window background lets the layout's own background show without the
        // default dialog window behind it.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mTvContent.setText(info.desc);
        mDialog.setCanceledOnTouchOutside(false);

        // Runs on every dismissal, whether from cancel, from update or from the back key, so a
        // MainActivity host gets its follow-up in each case.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mContext instanceof MainActivity){
                    ((MainActivity)mContext).showToSetNotification();
                }
            }
        });
    }

    @OnClick(R.id.btn_update_id_cancel)
    protected void cancel(View v){
        WendaApplication.getContext().saveCheckTime(System.currentTimeMillis());
        mDialog.dismiss();
    }

    @OnClick(R.id.btn_update_id_ok)
    protected void update(){
        // A host that is neither activity gets no url, but the dialog still closes.
        if(mContext instanceof MainActivity){
            ((MainActivity)mContext).checkPermiss(mInfo.url);
        }else if(mContext instanceof AboutActivity){
            ((AboutActivity)mContext).checkPermiss(mInfo.url);
        }
        dismiss();
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

}
