/*
 * Full-screen confirmation popup for unfollowing a user. The constructor inflates the layout,
 * binds views and clicks through ButterKnife, creates a focusable PopupWindow and writes a prompt
 * with the name highlighted. Callers set an UnFollowListener and call showAtLocation; confirming
 * calls the listener and then dismisses, and the cancel text or background only dismisses. The
 * constructor binds mTVUsername before writing to it, so the binding must happen first.
 */
package com.zalvotro.wenda.global.customerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;

/**
 *
 * 取关用户的对话框
 *
 */

public class UnfollowPopWindow {



    private final PopupWindow mPopupWindow;
    @Bind(R.id.tv_unfollow_username)
    protected TextView mTVUsername;
    private UnFollowListener mListener;

    public UnfollowPopWindow(Context context, String usename) {
        View rootView = View.inflate(context, R.layout.layout_unfollow_view, null);
        ButterKnife.bind(this,rootView);

        // MATCH_PARENT for both sides; focusable so back and outside taps reach the window.
        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, is what lets a PopupWindow on older Android
        // releases dismiss on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        String content = String.format("确定取消关注%s吗?",usename);
        SpannableString spannableString = new SpannableString(content);
        // The fixed text is 6 characters before the name and 2 after it, so the span from 6 to
        // length - 2 covers exactly the name; "Ann" gives length 11 and a span of 6 to 9, and an
        // empty name fails the check and gets no span.
        if(content.length()-2 > 6){
            spannableString.setSpan(new ForegroundColorSpan(0xFF08B5C9),6,content.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTVUsername.setText(spannableString);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int x, int y){
        // Gravity.BOTTOM makes x and y offsets from the bottom of the window that holds parent.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        mPopupWindow.setOnDismissListener(listener);
    }

    @OnClick ({R.id.tv_unfollow_cancel, R.id.v_unfollow_bg})
    protected void cancel(){
        dismiss();
    }

    @OnClick (R.id.tv_unfollow_certain)
    protected void certain(){
        // With no listener set, confirming does nothing and the popup stays open.
        if(mListener != null){
            mListener.unFollow();
            dismiss();
        }
    }

    public void setUnFollowListener(UnFollowListener listener){
        mListener = listener;
    }

    public interface UnFollowListener{
        void unFollow();
    }
}
