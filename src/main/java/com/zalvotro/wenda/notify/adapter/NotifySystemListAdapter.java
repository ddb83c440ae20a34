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
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.notify.domain.NotifyCounter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.personal.PersonalClickListener;

import java.util.List;

/**
 * Lists system notifications; type 1 rows show an actor and a description, every other type shows
 * data.content.
 */
public class NotifySystemListAdapter extends BaseListAdapter<NotifyListBean> {

    public NotifySystemListAdapter(Context context, List<NotifyListBean> beans) {
        super(context, beans);
    }

    @Override
    protected View getListView(LayoutInflater mInflater, int position, View view, ViewGroup parent) {

        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_notify_system, parent, false);

        }
        // Reads from mBeans directly rather than through getItem.
        NotifyListBean bean = mBeans.get(position);
        Holder holder = Holder.getHolder(view);
        holder.mTVDate.setText(bean.getStringTime());
        // Type 1 expects data.author to be set; other types only read data.content.
        if(bean.type == NotifyCounter.NOTIFY_TYPE_ITEM){
            holder.mTVDesc.setText(bean.getNotifyDesc());
            SimpleUser user = bean.data.author;
            // The trailing space separates the author name from the text that follows it.
            holder.mTVAuthor.setText(user.username + " ");
            holder.mTVAuthor.setOnClickListener(new PersonalClickListener(mContext, user._id,"打开"));
        }else{
            holder.mTVDesc.setText(bean.data.content);
            // A recycled type 1 row must not keep its author or open that author's page.
            holder.mTVAuthor.setText("");
            holder.mTVAuthor.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Row views for the system list, cached in the row's tag by getHolder.
     */
    static class Holder {


        @Bind(R.id.tv_notify_date)
        TextView mTVDate;
        @Bind(R.id.tv_notify_desc)
        TextView mTVDesc;
        @Bind(R.id.tv_notify_action_author)
        TextView mTVAuthor;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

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
