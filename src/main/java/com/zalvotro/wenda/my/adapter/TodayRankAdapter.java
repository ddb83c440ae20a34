/*
 * Renders one row per TodayLiked.RankInfo. getListView reuses or inflates a row view and gets its
 * Holder from the view tag, creating and binding one on first use. It then fills in the avatar,
 * username, score and displayed rank, and attaches a PersonalClickListener for the row's user id.
 * Because the Holder rides on the view's tag, each recycled view keeps its own bound fields.
 */
package com.zalvotro.wenda.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.my.domain.TodayLiked;
import com.zalvotro.wenda.personal.PersonalClickListener;

import java.util.List;

public class TodayRankAdapter extends BaseListAdapter<TodayLiked.RankInfo> {

    public TodayRankAdapter(Context context, List<TodayLiked.RankInfo> beans) {
        super(context, beans);
    }

    @Override
    protected View getListView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled view keeps its child views and tag, so
        // the holder lookup below finds the one made earlier.
        if (null == convertView){
            convertView = mInflater.inflate(R.layout.adapter_today_rank,null);
        }
        Holder holder = Holder.getHolder(convertView);
        TodayLiked.RankInfo rankInfo = mBeans.get(position);
        SimpleUser user = rankInfo.user;
        // A new listener is set on every bind, so a recycled row always carries the current user's
        // id, not the one it showed before.
        convertView.setOnClickListener(new PersonalClickListener(mContext,user._id,"今日排行榜"));
        holder.mTVUsername.setText(user.username);
        // The score gets the 赞 suffix: a score of 12 shows as "12赞".
        holder.mTVUserliked.setText(String.format("%d赞",rankInfo.score));
        holder.mIVAvatar.setImageURI(Uri.parse(user.avatar.url));
        // The shown rank is the list position plus four, not rankInfo.rank: position 0 shows "4"
        // and position 6 shows "10". String.valueOf is needed because setText with a bare int
        // would be read as a resource id.
        holder.mTVUserRank.setText(String.valueOf(position+4));
        return convertView;
    }

    static class Holder {

        @Bind(R.id.sdv_today_avatar)
        protected SimpleDraweeView mIVAvatar;

        @Bind(R.id.tv_today_username)
        protected TextView mTVUsername;

        @Bind(R.id.tv_today_liked)
        protected TextView mTVUserliked;

        @Bind(R.id.tv_today_rank)
        protected TextView mTVUserRank;

        public Holder(View view) {
            ButterKnife.bind(this,view);
        }

        /**
         * Returns the holder stored in the view's tag, or creates one (binding its fields through
         * ButterKnife) and stores it, so each row view is bound only once.
         */
        public static Holder getHolder(View convertView) {
            Holder holder = (Holder) convertView.getTag();
            if (null == holder){
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
