/*
 * Binds each recommended question row: getListView inflates or reuses the row, Holder.getHolder
 * caches the bound views on the row's tag, and the wrapped Question fills in time, author, reward
 * state, description, favourite mark, cover image and visited marker. The cover height is capped
 * at mMaxHeight, a pixel value computed once per adapter from the application's density.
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
import com.zalvotro.wenda.main.domain.RecommendQuestion;

import java.util.List;

public class RecommendQuestionAdapter extends BaseListAdapter<RecommendQuestion> {
    /**
     * 180 dp converted to pixels, so at density 2.0 this is 360 px and at 3.0 it is 540 px; the
     * cast drops any fraction.
     */
    private int mMaxHeight = (int) (180 * WendaApplication.sDensity);

    public RecommendQuestionAdapter(Context context, List<RecommendQuestion> beans) {
        super(context, beans);
    }

    @Override protected View getListView(LayoutInflater mInflater, int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. A recycled convertView keeps its old item's state, so
        // each visibility below is set in every branch to clear what the previous item left.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.adapter_item_recommend_question, null);

        RecommendQuestion item = getItem(position);

        Question question = item.question;
        Holder holder = Holder.getHolder(convertView);
        holder.mCtime.setText(question.getStringTime());
        holder.mUNVAuthor.setUser(question.author, "推荐解答");
        int reward_status = question.reward_status;
        // reward_status picks the badge: 0 hides both views, 1 shows the reward amount only when
        // it is positive, 2 shows the solved text, and any other value shows the closed text.
        if (reward_status == 0) {
            holder.mTVRewardSolve.setVisibility(View.GONE);
            holder.mReward.setVisibility(View.GONE);
        } else if (reward_status == 1) {
            holder.mTVRewardSolve.setVisibility(View.GONE);
            holder.mReward.setText(String.valueOf(question.reward));
            holder.mReward.setVisibility(question.reward > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.mTVRewardSolve.setText(reward_status == 2 ? R.string.reward_solved : R.string.reward_closed);
            holder.mReward.setVisibility(View.GONE);
            holder.mTVRewardSolve.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(question.desc)) {
            holder.mDesc.setVisibility(View.VISIBLE);
            holder.mDesc.setText(question.desc);
        } else {
            holder.mDesc.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the logo's space, so the row layout does not shift
        // between favored and unfavored items.
        holder.mIVFavoredLogo.setVisibility(question.favored ? View.VISIBLE : View.INVISIBLE);
        Image image = question.getImage();
        int ratioHeight = image.getRatioHeight();

        // Cap the image height and focus on the top-left when it is too tall
        ViewGroup.LayoutParams layoutParams = holder.mSimpleDraweeView.getLayoutParams();
        // Example: with mMaxHeight 360 and a ratio height of 500, the view gets 360 px; a ratio
        // height of 300 is used unchanged.
        if (ratioHeight > mMaxHeight) {
            ratioHeight = mMaxHeight;
            holder.mSimpleDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        }
        layoutParams.height = ratioHeight;
        holder.mSimpleDraweeView.setLayoutParams(layoutParams);
        holder.mSimpleDraweeView.setImageURI(Uri.parse(image.url));
        holder.mQuestionVisited.setVisibility(question.last_visit_time > 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public static class Holder {
        @Bind(R.id.tv_recommend_question_ctime)
        TextView mCtime;
        @Bind(R.id.tv_recommend_question_reward)
        TextView mReward;
        @Bind(R.id.tv_recommend_question_desc)
        TextView mDesc;
        @Bind(R.id.iv_recommend_question_collect_logo)
        ImageView mIVFavoredLogo;
        @Bind(R.id.tv_recommend_question_reward_solved)
        TextView mTVRewardSolve;
        @Bind(R.id.sdv_recommend_question_container)
        SimpleDraweeView mSimpleDraweeView;
        @Bind(R.id.unv_recommend_question_author)
        UserNameView mUNVAuthor;
        @Bind(R.id.v_question_visited)
        public View mQuestionVisited;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Returns the Holder cached in the view's tag, binding and storing a new one on first use
         * so ButterKnife.bind runs once per inflated row.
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
