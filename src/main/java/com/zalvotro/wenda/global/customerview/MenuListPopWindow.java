/*
 * Shows a dropdown menu of question actions (share, report, delete, copy and download) in a
 * PopupWindow. The constructor inflates the menu, binds its views and click handlers, and hides
 * delete and download unless the caller asks for them. Each handler passes the tap to the
 * OnMenuClickListener, if one is set, and then closes the popup.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;

public class MenuListPopWindow {

    private final PopupWindow mPopupWindow;

    @Bind(R.id.tv_delete)
    protected TextView mTVDelete;
    @Bind(R.id.tv_download_docx)
    protected TextView mTVDownload;

    public MenuListPopWindow(Context context, boolean showDelete, boolean showDownloadDoc) {
        View view = View.inflate(context, R.layout.layout_question_menu, null);
        // This must come before the visibility calls below, since it is what fills mTVDelete and
        // mTVDownload.
        ButterKnife.bind(this, view);
        if (showDelete) {
            mTVDelete.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden entry takes no room in the menu.
            mTVDelete.setVisibility(View.GONE);
        }
        if (showDownloadDoc) {
            mTVDownload.setVisibility(View.VISIBLE);
        } else {
            mTVDownload.setVisibility(View.GONE);
        }

        // The last argument makes the popup focusable, so it receives key input such as back.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets the popup close on outside touches and back on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void showAsDropDown(View view, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(view, xOff, yOff);
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
    }

    @OnClick(R.id.tv_share)
    protected void share() {
        // Without a listener, the tap only closes the menu.
        if (mListener != null) {
            mListener.onShare();
        }
        dismiss();
    }


    @OnClick(R.id.tv_report)
    protected void report() {
        if (mListener != null) {
            mListener.onReport();
        }
        dismiss();
    }

    @OnClick(R.id.tv_delete)
    protected void delete() {
        if (mListener != null) {
            mListener.onDelete();
        }
        dismiss();
    }

    @OnClick(R.id.tv_copy)
    protected void copy() {
        if (mListener != null) {
            mListener.onCopyQuestion();
        }
        dismiss();
    }

    @OnClick(R.id.tv_download_docx)
    protected void downloadDoc() {
        if (mListener != null) {
            mListener.downloadDocx();
        }
        dismiss();
    }


    private OnMenuClickListener mListener;

    public void setListener(OnMenuClickListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuClickListener {
        void onShare();

        void onReport();

        void onDelete();

        void onCopyQuestion();

        void downloadDocx();

    }

}
