/*
 * Fills the rows of a user list with each SimpleUser's username, bio and avatar, and makes each
 * row open that user's profile through PersonalClickListener. Rows are recycled: getListView
 * inflates the follow-row layout only when no old view is given. Holder caches the bound views in
 * the row's tag, so the lookup by id happens once per view. The screen name passed to the
 * constructor goes to every click listener for tracking.
 */
package com.zalvotro.wenda.personal.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.personal.PersonalClickListener;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<SimpleUser> {
    /**
     * Name of the screen showing the list, handed to each row's click listener as its tracking
     * label.
     */
    private String mScreenName;

    public UserListAdapter(Context context, List<SimpleUser> items,
                           String screenName) {
        super(context, items);
        mScreenName = screenName;
    }

    @Override protected View getListView(LayoutInflater mInflater, int position,
                                         View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout_* attributes on the row's root are not
            // applied from the list.
            convertView = mInflater.inflate(R.layout.adapter_item_follow, null);
        }
        SimpleUser simpleUser = mBeans.get(position);
        Holder holder = Holder.getHolder(convertView);
        holder.mTVUsername.setText(simpleUser.username);
        // An empty or null bio is set to empty text explicitly, so a recycled row never keeps the
        // bio of the user it showed before.
        if (TextUtils.isEmpty(simpleUser.bio)) {
            holder.mTVUserBio.setText("");
        } else {
            holder.mTVUserBio.setText(simpleUser.bio);
        }
        // A new listener is made on every bind, replacing the one left from the view's previous
        // position.
        convertView.setOnClickListener(new PersonalClickListener(mContext, simpleUser._id, mScreenName));
        holder.mDraweeView.setImageURI(Uri.parse(simpleUser.avatar.url));

        // Only the last row gets zero divider margins; other rows get the layout's 68dp left
        // margin back, in case their recycled view was once last.
        if (position == mBeans.size() - 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mDivide.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.mDivide.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mDivide.getLayoutParams();
            layoutParams.setMargins((int) (68 * WendaApplication.sDensity), 0, 0, 0);
            holder.mDivide.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    static class Holder {
        @Bind(R.id.tv_follow_username) protected TextView mTVUsername;
        @Bind(R.id.tv_follow_userbio) protected TextView mTVUserBio;
        @Bind(R.id.v_follow_divide) protected View mDivide;
        @Bind(R.id.sdv_follow_avatar) protected SimpleDraweeView mDraweeView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Returns the holder stored in the view's tag, or creates and stores one on first use;
         * this works only while nothing else sets the tag of these row views.
         */
        public static Holder getHolder(View convertView) {
            Holder holder = (Holder) convertView.getTag();
            if (holder == null) {
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
