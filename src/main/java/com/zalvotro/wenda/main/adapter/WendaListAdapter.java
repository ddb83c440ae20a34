/*
 * Shows plain Question items in the shared question list, with mType choosing extras for each
 * list: a heat label for "hot", a gain label for the user's answers, a resend button for the
 * user's own questions, and its own new-answer dot for "ans_typeset". Items are already Questions,
 * so getQuestion returns them unchanged.
 */
package com.zalvotro.wenda.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.my.ui.myitem.MyAnswersFragment;
import com.zalvotro.wenda.my.ui.myitem.MyQuestionsFragment;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.List;

/**
 * 问答列表适配器
 */
public class WendaListAdapter extends BaseQuestionListAdapter<Question> {

    public WendaListAdapter(Context context, List<Question> beans, String mType, String screenName) {
        super(context, beans, screenName);
        this.mType = mType;
    }

    @Override
    protected void childImpl(Holder holder, Question item) {

        if ("hot".equals(mType)) {
            holder.mTVQuestionHot.setVisibility(View.VISIBLE);
            holder.mTVQuestionHot.setText(item.getHot());
        }

        if (MyAnswersFragment.TYPE_MY_ANSWER.equals(mType)) {
            String gain = item.getGain();
            if (TextUtils.isEmpty(gain))
                holder.mTVQuestionGain.setVisibility(View.GONE);
            else {
                holder.mTVQuestionGain.setText(gain);
                holder.mTVQuestionGain.setVisibility(View.VISIBLE);
            }
        }

        if (MyQuestionsFragment.TYPE_MY_QUESTION.equals(mType)) {
            holder.mUNVAuthor.setVisibility(View.GONE);
            // mtime is in seconds and is scaled to milliseconds before the age in hours is taken.
            // For example, a question posted 30 hours ago with no answers gives 30.0 and selects
            // the resend button, while 10 hours, or any answer, leaves it unselected.
            double intervalHour = (System.currentTimeMillis() - item.mtime * 1000) / (1000 * 60 * 60.0);
            holder.mTVResend.setSelected(intervalHour >= 24 && item.ans_count == 0);
            final String quesId = item._id;
            // The listener is set on each bind because rows are recycled; capturing quesId makes
            // the click send the id of the question bound now.
            holder.mTVResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state doubles as resend permission: a selected button
                    // broadcasts the question id under the RESEND_QUESTION action, and otherwise a
                    // toast explains the 24-hour wait.
                    if (v.isSelected()) {
                        Intent intent = new Intent("com.zalvotro.wenda.RESEND_QUESTION");
                        intent.putExtra("question", quesId);
                        mContext.sendBroadcast(intent);
                    } else {
                        ToastUtil.showToast("24小时后,没有人解答可重新发送");
                    }
                }
            });

            holder.mTVResend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void newModifyNotification(Holder holder, Question question) {
        // For ans_typeset the dot is hidden if the question was never visited, blue when a typeset
        // answer arrived after the last visit, and the visited shape otherwise.
        if ("ans_typeset".equals(mType)) {
            if (question.last_visit_time <= 0) {
                holder.mVNewAnswerPoint.setVisibility(View.GONE);
            } else {
                holder.mVNewAnswerPoint.setBackgroundResource(question.last_visit_time < question.last_typeset_ans_time ?
                        R.drawable.shape_point_choice_blue : R.drawable.shape_point_question_visited);
                holder.mVNewAnswerPoint.setVisibility(View.VISIBLE);
            }
        } else {
            super.newModifyNotification(holder, question);
        }
    }

    @Override protected Question getQuestion(Question item) {
        return item;
    }
}
