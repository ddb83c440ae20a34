/*
 * Click handler that opens a user's profile page and sends a tracking event labelled with the
 * calling screen's name; list adapters attach one per row.
 */
package com.zalvotro.wenda.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.third.ga.GATracker;

public class PersonalClickListener implements View.OnClickListener {
    Context mContext;
    String mUid;
    String mScreenName;

    public PersonalClickListener(Context context, String uid, String screenName) {
        mContext = context;
        mUid = uid;
        mScreenName = screenName;
    }

    @Override public void onClick(View v) {
        // An empty or null uid makes the click do nothing, so no page opens and no event is sent.
        if (!TextUtils.isEmpty(mUid)) {
            Intent intent;
            if (WendaApplication.s_User.isLoginUser(mUid)) {
                intent = new Intent(mContext, LoginUserPageActivity.class);
            } else {
                intent = new Intent(mContext, PersonalPageActivity.class);
                // Only the page for another user gets the uid as the user_id extra; the logged-in
                // user's own page is opened without it.
                intent.putExtra("user_id", mUid);
            }
            mContext.startActivity(intent);
            GATracker.send("用户主页", mScreenName + "打开", mUid);
        }
    }
}
