/*
 * Renders one question row for list items of any type T, with a subclass mapping each item to a
 * Question and adding its own row logic. getListView reuses or inflates the row, gets the
 * tag-cached Holder, and writes answer count, author, rewarded text, time, reward state, favored
 * count, description, favorite mark and a height-capped image. It then calls childImpl and
 * newModifyNotification, so both run after the shared fields are set and may overwrite them. Views
 * that can be hidden get their visibility set on both sides of each check, because rows are
 * recycled.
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
 * 问题列表的Adapter类基类
 */
public abstract class BaseQuestionListAdapter<T> extends BaseListAdapter<T> {

    /**
     * Image height cap in pixels: 180 scaled by the screen density, e.g. 360 at a density of 2.0;
     * the cast drops any fraction.
     */
    protected int mMaxHeight = (int) (WendaApplication.sDensity * 180);//最大高度
    protected String mSreenName;
    protected String mType = "";

    public BaseQuestionListAdapter(Context context, List<T> beans, String screenName) {
        super(context, beans);
        mSreenName = screenName;
    }

    @Override
    protected View getListView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; inflating with a null parent
        // leaves the new row unattached, and the list attaches the returned view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_item_question, null);
        }
        T bean = getItem(position);
        Question question = getQuestion(bean);
        Holder holder = Holder.getHolder(convertView);
        holder.mAnswers.setText(question.getAnswerCount());
        holder.mUNVAuthor.setUser(question.author, mSreenName);
        String rewarded = question.getRewarded();
        if (TextUtils.isEmpty(rewarded)) {
            holder.mTVQuestionRewarded.setVisibility(View.GONE);
        } else {
            holder.mTVQuestionRewarded.setVisibility(View.VISIBLE);
            holder.mTVQuestionRewarded.setText(rewarded);
        }
        holder.mCtime.setText(question.getStringTime());
        // reward_status 0 hides both reward views; 1 shows the amount only when it is positive, so
        // a reward of 0 leaves mReward gone; 2 and 3 hide the amount and show the label with
        // solved or closed text.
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
        if (!TextUtils.isEmpty(question.desc)) {
            holder.mDesc.setVisibility(View.VISIBLE);
            holder.mDesc.setText(question.desc);
        } else {
            holder.mDesc.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
        // between favored and unfavored questions.
        holder.mIVFavoredLogo.setVisibility(question.favored ? View.VISIBLE : View.INVISIBLE);
        Image image = question.getImage();
        // The height from getRatioHeight is used up to mMaxHeight; above it the height is clamped
        // and the focus point (0,0) anchors the cropped image at its top-left corner. E.g. at
        // density 2.0 a ratio height of 500 becomes 360.
        int height = image.getRatioHeight();
        ViewGroup.LayoutParams params = holder.mSimpleDraweeView.getLayoutParams();
        if (height > mMaxHeight) {
            height = mMaxHeight;
            holder.mSimpleDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        }
        params.height = height;
        holder.mSimpleDraweeView.setLayoutParams(params);
        holder.mSimpleDraweeView.setImageURI(Uri.parse(image.url));
        // Called after the shared fields, so a subclass can override any of them for its own item
        // type.
        childImpl(holder, bean);
        newModifyNotification(holder, question);
        return convertView;
    }

    /**
     * 新回复小红点提示
     */
    protected void newModifyNotification(Holder holder, Question question) {
        // A last visit time of zero or less hides the dot. Otherwise it is blue when an answer
        // came after the last visit, e.g. visit 100 and answer 150, and uses the visited style
        // when the times are equal or the answer is older.
        if (question.last_visit_time <= 0) {
            holder.mVNewAnswerPoint.setVisibility(View.GONE);
        } else {
            holder.mVNewAnswerPoint.
                    setBackgroundResource(question.last_visit_time < question.last_ans_time
                            ? R.drawable.shape_point_choice_blue : R.drawable.shape_point_question_visited);
            holder.mVNewAnswerPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从泛型获取Question对象
     */
    protected abstract Question getQuestion(T bean);

    /**
     * 实现类特有逻辑
     */
    protected abstract void childImpl(Holder holder, T bean);

    //存储View对象，方便重用
    public static class Holder {

        @Bind(R.id.tv_question_reward)
        TextView mReward;//问题价格

        @Bind(R.id.tv_question_desc)
        TextView mDesc;//问题描述

        @Bind(R.id.tv_question_ctime)
        TextView mCtime;//创建时间

        @Bind(R.id.tv_question_answers)
        TextView mAnswers;//回复数量

        @Bind(R.id.tv_question_favored)
        TextView mFavored;//喜欢数量

        @Bind(R.id.sdv_question_container)
        SimpleDraweeView mSimpleDraweeView;//图像容器

        @Bind(R.id.iv_collect_logo)
        ImageView mIVFavoredLogo;//喜欢标识

        @Bind(R.id.tv_question_reward_solved)
        TextView mTVRewardSolve;//赏金或解决标签

        @Bind(R.id.tv_question_rewarded)
        TextView mTVQuestionRewarded;//已悬赏光子

        @Bind(R.id.tv_question_hot)
        TextView mTVQuestionHot;//勘察看数

        @Bind(R.id.unv_question_author)
        UserNameView mUNVAuthor;//问题作者

        @Bind(R.id.tv_question_gain)
        TextView mTVQuestionGain;//问题赚取

        @Bind(R.id.tv_question_resend)
        TextView mTVResend;//恢复中

        @Bind(R.id.v_question_new_answer)
        public View mVNewAnswerPoint;//新回复小红点

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Returns the Holder stored in the view's tag, creating and storing one the first time;
         * the tag must hold only a Holder or the cast fails.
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
