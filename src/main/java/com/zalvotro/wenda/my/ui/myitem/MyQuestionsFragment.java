/*
 * Lists a user's questions and, while the fragment is resumed, listens for a broadcast asking to
 * resend a question. bindPresenter picks the title and empty-state text by whether the shown user
 * is the logged-in one, and marks the own-profile case with mType. The receiver is registered in
 * onResume and removed in onPause, so broadcasts are handled only while the fragment is in the
 * foreground.
 */
package com.zalvotro.wenda.my.ui.myitem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.MyItemFragment;
import com.zalvotro.wenda.my.presenter.myitem.MyItemPresenterInterface;
import com.zalvotro.wenda.my.presenter.myitem.MyQuestionsPresenter;
import com.zalvotro.wenda.my.presenter.myitem.MyQuestionsRepository;

public class MyQuestionsFragment extends MyItemFragment {

    public static String TYPE_MY_QUESTION = "type_my_question";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String question = intent.getStringExtra("question");

            // A broadcast without a question extra is ignored. The instanceof check also skips the
            // resend when the presenter is null or of another type.
            if(question!=null && mPresenter instanceof MyQuestionsPresenter){
                ((MyQuestionsPresenter)mPresenter).reSend(question);
            }
        }
    };

    @Override protected MyItemPresenterInterface bindPresenter() {
        if (!TextUtils.equals(mUid, WendaApplication.s_User.getId())) {
            mScreenName = getString(R.string.ta_questions);
            mTVNodataDesc.setText(R.string.ta_question_nodata);
        } else {
            mScreenName = getString(R.string.my_questions);
            mType = TYPE_MY_QUESTION;
            mTVNodataDesc.setText(R.string.my_question_nodata);
        }

        return new MyQuestionsPresenter(this, new MyQuestionsRepository(mUid));
    }

    @Override public void onResume() {
        super.onResume();
        // Only senders holding the app's signature permission, that is this app, can ask for a resend.
        getContext().registerReceiver(mReceiver, new IntentFilter("com.zalvotro.wenda.RESEND_QUESTION"),
                "com.zalvotro.wenda.permission.RESEND_QUESTION", null);
    }

    @Override public void onPause() {
        super.onPause();
        // This must pair with the registration in onResume, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getContext().unregisterReceiver(mReceiver);
    }
}
