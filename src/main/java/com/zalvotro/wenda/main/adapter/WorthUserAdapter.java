/*
 * Supplies a single list row that shows worth users: getView inflates a fresh layout on each call,
 * wires its button to open TodayRankActivity, and adds one WorthUserView per bean to the
 * container. With no beans, the second description and the "or" section are hidden and the
 * container stays empty.
 */
package com.zalvotro.wenda.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.domain.WorthUser;
import com.zalvotro.wenda.main.ui.WorthUserView;
import com.zalvotro.wenda.my.ui.TodayRankActivity;

import java.util.List;

public class WorthUserAdapter extends BaseAdapter {
    List<WorthUser> mBeans;
    Context mContext;
    String mScreenName;

    public WorthUserAdapter(Context context, List<WorthUser> beans, String mScreenName) {
        this.mBeans = beans;
        this.mContext = context;
        this.mScreenName = mScreenName;
    }

    /**
     * The count is always one whatever the size of mBeans, because every user is stacked inside
     * that one row's container; getItem and getItemId return fixed values for the same reason.
     */
    @Override public int getCount() {
        return 1;
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is discarded and a new layout inflated so the container starts empty; adding
        // users to a recycled row would append them after the ones already there.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_worth_user, null);
        convertView.findViewById(R.id.btn_worthuser_to_todayrank).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TodayRankActivity.class));
            }
        });
        final LinearLayout container = (LinearLayout) convertView.findViewById(R.id.ll_worth_user_list);
        final View des2 = convertView.findViewById(R.id.tv_worthuser_des2);
        final View or = convertView.findViewById(R.id.ll_worthuser_or);

        if (mBeans.isEmpty()) {
            des2.setVisibility(View.GONE);
            or.setVisibility(View.GONE);
        } else {
            des2.setVisibility(View.VISIBLE);
            or.setVisibility(View.VISIBLE);
            for (WorthUser worthUser : mBeans) {
                WorthUserView worthUserView = new WorthUserView(mContext, worthUser.user, mScreenName);
                container.addView(worthUserView);
            }
        }
        return convertView;
    }
}
