package com.zalvotro.wenda.notify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.personal.PersonalClickListener;
import com.zalvotro.wenda.question.ui.CommentTextView;

import java.util.List;

/**
 * Lists type 4 ("news") notifications: actor, action text with time, and the comment body.
 */
public class NotifyNewsListAdapter extends BaseListAdapter<NotifyListBean> {

    public NotifyNewsListAdapter(Context context, List<NotifyListBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getListView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Inflates only when there is no recycled row; otherwise the existing row and its tagged
        // holder are reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_notify_news, null);
        }
        holder = Holder.getHolder(convertView);

        NotifyListBean item = getItem(position);

        NotifyListBean.Data data = item.data;
        // Without data or author the line is cleared, so a recycled row keeps no previous author
        // name or click target.
        if (data != null && data.author != null) {
            holder.mTVUser.setText(data.author.username);
            holder.mTVUser.setOnClickListener(new PersonalClickListener(mContext, data.author._id, "打开"));
            holder.mTVUser.setTextColor(data.author.following ? 0xff83cad4 : 0xff818898);
        } else {
            holder.mTVUser.setText("");
            holder.mTVUser.setOnClickListener(null);
        }

        // Reads like " @你    <time>"; the action text is empty for subtypes getNewsActionDesc does
        // not map.
        holder.mTVdate.setText(" " + item.getNewsActionDesc() + "    " + item.getStringTime());
        holder.mTVNewsDesc.setEntityText(item.getCommentContent(), item.getCommentEntities());

        return convertView;
    }

    static class Holder {

        @Bind(R.id.tv_notify_news_time)
        TextView mTVdate;
        @Bind(R.id.tv_notify_news_author)
        TextView mTVUser;
        @Bind(R.id.tv_notify_news_desc)
        CommentTextView mTVNewsDesc;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Caches the holder in the view tag so view lookup runs once per inflated row.
         */
        public static Holder getHolder(View view) {

            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
