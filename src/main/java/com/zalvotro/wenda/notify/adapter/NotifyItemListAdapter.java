package com.zalvotro.wenda.notify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvotro.wenda.main.adapter.BaseQuestionListAndDescAdapter;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.personal.PersonalClickListener;

import java.util.List;

public class NotifyItemListAdapter extends BaseQuestionListAndDescAdapter<NotifyListBean> {

    public NotifyItemListAdapter(Context context, List<NotifyListBean> beans, String screenName) {
        super(context, beans, screenName);
    }


    /**
     * Hides the description row and stops when the bean yields no description text, so the author
     * fields below are only touched when there is text to show.
     */
    @Override
    protected void childImpl(Holder holder, NotifyListBean bean) {
        String desc = bean.getNotifyDesc();
        if (TextUtils.isEmpty(desc)) {
            holder.mLLNotifyDesc.setVisibility(View.GONE);
            return;
        }
        // For type 1 and 3 this is data.author, which the lines below read without a null check.
        SimpleUser author = bean.getNotifyDescAuthor();

        holder.mLLNotifyDesc.setVisibility(View.VISIBLE);
        holder.mTVActionAuthor.setText(author.username + " ");
        holder.mDesc.setText(desc);
        holder.mTVNotifyTime.setText(bean.getStringTime());
        holder.mTVActionAuthor.setOnClickListener(new PersonalClickListener(mContext, author._id,mScreenName));
        // Authors the user follows get a different colour from those not followed.
        holder.mTVActionAuthor.setTextColor(author.following ? 0xff83cad4 : 0xff818898);
    }

    @Override
    protected Question getQuestion(NotifyListBean bean) {
        return bean.data.question;
    }
}
