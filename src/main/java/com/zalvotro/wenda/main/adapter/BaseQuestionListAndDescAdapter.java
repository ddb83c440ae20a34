/*
 * Renders one question row in the notify layout for items of any type T, with a subclass mapping
 * each item to a Question. getListView reuses or inflates the row, gets the tag-cached Holder, and
 * fills answer count, author, rewarded text, time, reward state, favored count, image and favorite
 * mark, then the question description and the new-answer dot inline. childImpl runs last and is
 * the only step that gets the holder after the shared fields are set. The notification views in
 * the Holder are not written by this method.
 */
package com.zalvotro.wenda.main.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseListAdapter;
import com.zalvotro.wenda.global.customerview.UserNameView;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.main.domain.Question;

import java.util.List;

/**
 * 带descrition的问题列表Adapter基类
 */
public abstract class BaseQuestionListAndDescAdapter<T> extends BaseListAdapter<T> {
    protected String mScreenName;
    /**
     * Private, unlike the protected cap in BaseQuestionListAdapter, so subclasses cannot change
     * it; 180 density-scaled units, e.g. 540 px at density 3.0.
     */
    private int mMaxHeight = (int) (180 * WendaApplication.sDensity);//最大高度

    public BaseQuestionListAndDescAdapter(Context context, List<T> beans, String screenName) {
        super(context, beans);
        mScreenName = screenName;
    }

    @Override
    protected View getListView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params to the row's root
            // without attaching it; the list attaches the returned view itself.
            convertView = mInflater.inflate(R.layout.adapter_item_notify, parent, false);
        }
        // Reads mBeans directly instead of getItem, so position must be a valid index into mBeans
        // or get throws.
        T bean = mBeans.get(position);
        Question question = getQuestion(bean);
        Holder holder = Holder.getHolder(convertView);
        holder.mAnswers.setText(question.getAnswerCount());
        holder.mUNVAuthor.setUser(question.author, mScreenName);
        String rewarded = question.getRewarded();
        if (TextUtils.isEmpty(rewarded)) {
            holder.mTVQuestionRewarded.setVisibility(View.GONE);
        } else {
            holder.mTVQuestionRewarded.setVisibility(View.VISIBLE);
            holder.mTVQuestionRewarded.setText(rewarded);
        }
        holder.mCtime.setText(question.getStringTime());
        // Same reward_status mapping as the other adapter: 0 hides both views, 1 shows a positive
        // amount, 2 shows solved with its icon, 3 shows closed with no icon.
        int status = question.reward_status;
        if (status == 0) {// 没赏金
            holder.mTVRewardSolve.setVisibility(View.GONE);
            holder.mReward.setVisibility(View.GONE);
        } else if (status == 1) {//有赏金未解决
            holder.mTVRewardSolve.setVisibility(View.GONE);
            holder.mReward.setText(String.valueOf(question.reward));
            holder.mReward.setVisibility(question.reward > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (status == 2) {
                holder.mTVRewardSolve.setText(R.string.reward_solved);
                holder.mTVRewardSolve.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.solved, 0, 0, 0);
            } else if (status == 3) {// 过期
                holder.mTVRewardSolve.setText(R.string.reward_closed);
                holder.mTVRewardSolve.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, 0, 0);
            }
            holder.mReward.setVisibility(View.GONE);
            holder.mTVRewardSolve.setVisibility(View.VISIBLE);
        }
        holder.mFavored.setText(question.getFavoredCount());
        Image image = question.getImage();
        // The height from getRatioHeight is capped at mMaxHeight, e.g. 500 becomes 360 at density
        // 2.0.
        int height = image.getRatioHeight();
        ViewGroup.LayoutParams params = holder.mDraweeView.getLayoutParams();
        if (height > mMaxHeight) {
            height = mMaxHeight;
        }
        params.height = height;
        holder.mDraweeView.setLayoutParams(params);
        // The focus point is set on every bind, not only when the height is clamped, so any
        // cropping keeps the top-left corner in view and recycled rows share the same focus.
        holder.mDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        holder.mDraweeView.setImageURI(Uri.parse(image.url));
        // INVISIBLE keeps the mark's space so rows do not shift.
        holder.mCollectLogo.setVisibility(question.favored ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(question.desc)) {
            holder.mTVQuestionDesc.setVisibility(View.GONE);
        } else {
            holder.mTVQuestionDesc.setVisibility(View.VISIBLE);
            holder.mTVQuestionDesc.setText(question.desc);
        }
        // New-answer dot: hidden when the last visit time is zero or less; blue when the last
        // answer is newer than the last visit, e.g. visit 100 and answer 150; otherwise the
        // visited style.
        if (question.last_visit_time <= 0) {
            holder.mVNewAnswerPoint.setVisibility(View.GONE);
        } else {
            holder.mVNewAnswerPoint.
                    setBackgroundResource(question.last_visit_time < question.last_ans_time
                            ? R.drawable.shape_point_choice_blue : R.drawable.shape_point_question_visited);
            holder.mVNewAnswerPoint.setVisibility(View.VISIBLE);
        }
        // Runs last, after the dot, so a subclass can fill the notification views and override
        // anything set above.
        childImpl(holder, bean);
        return convertView;
    }

    /**
     * 获取Question对象
     */
    protected abstract Question getQuestion(T bean);

    /**
     * 实现类特有逻辑
     */
    protected abstract void childImpl(Holder holder, T bean);

    public static class Holder {

        @Bind(R.id.tv_question_favored)
        public TextView mFavored;//喜欢数
        @Bind(R.id.tv_question_answers)
        public TextView mAnswers;//回复数
        @Bind(R.id.tv_question_ctime)
        public TextView mCtime;
        @Bind(R.id.tv_question_reward)
        public TextView mReward;
        @Bind(R.id.tv_question_reward_solved)
        public TextView mTVRewardSolve;//赏金或已解决
        @Bind(R.id.iv_collect_logo)
        public ImageView mCollectLogo;
        @Bind(R.id.tv_notify_desc)
        public TextView mDesc;
        @Bind(R.id.tv_notify_action_author)
        public TextView mTVActionAuthor;//动作+作者
        @Bind(R.id.ll_notify_desc)
        public LinearLayout mLLNotifyDesc;
        @Bind(R.id.tv_notify_time)
        public TextView mTVNotifyTime;
        @Bind(R.id.tv_question_desc)
        public TextView mTVQuestionDesc;//问题备注
        @Bind(R.id.sdv_question_container)
        public SimpleDraweeView mDraweeView;
        @Bind(R.id.tv_question_rewarded)
        TextView mTVQuestionRewarded;//已悬赏光子
        @Bind(R.id.unv_question_author)
        UserNameView mUNVAuthor;//问题作者
        @Bind(R.id.v_question_new_answer)
        public View mVNewAnswerPoint;//新回复小红点

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Reuses the Holder kept in the view's tag, or creates and stores one; any other tag
         * object makes the cast fail.
         */
        static Holder getHolder(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
