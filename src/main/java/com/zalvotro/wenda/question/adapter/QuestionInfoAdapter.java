/*
 * Supplies the pages of a question's pager: one AnswerFragment per answer, followed by a single
 * QuestionCommentFragment as the last page. Each new page gets the whole question and its own
 * position as the "question" and "index" arguments.
 */
package com.zalvotro.wenda.question.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.ui.AnswerFragment;
import com.zalvotro.wenda.question.ui.QuestionCommentFragment;

public class QuestionInfoAdapter extends FragmentStatePagerAdapter {
    private Question mQuestion;

    public QuestionInfoAdapter(FragmentManager fm, Question question) {
        super(fm);
        mQuestion = question;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", mQuestion);
        bundle.putInt("index", position);
        // With 3 answers, positions 0 to 2 build an AnswerFragment and position 3 builds the
        // QuestionCommentFragment.
        if (position != mQuestion.answers.size()) {
            fragment = new AnswerFragment();
        } else {
            fragment = new QuestionCommentFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mQuestion.answers.size() + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager recreate every page whenever notifyDataSetChanged is called, instead of
        // keeping existing fragments.
        return POSITION_NONE;
    }
}
