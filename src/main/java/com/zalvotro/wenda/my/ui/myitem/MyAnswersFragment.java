/*
 * Lists a user's answers and chooses the title and empty-state text by whether the shown user is
 * the logged-in one. bindPresenter keeps the repository so that childSetData can later look up an
 * answer id by list position.
 */
package com.zalvotro.wenda.my.ui.myitem;

import android.content.Intent;
import android.text.TextUtils;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.MyItemFragment;
import com.zalvotro.wenda.my.presenter.myitem.MyAnswersPresenter;
import com.zalvotro.wenda.my.presenter.myitem.MyAnswersRepository;
import com.zalvotro.wenda.my.presenter.myitem.MyItemPresenterInterface;

public class MyAnswersFragment extends MyItemFragment {

    public static String TYPE_MY_ANSWER = "type_my_answer";

    private MyAnswersRepository mRepository;

    @Override protected MyItemPresenterInterface bindPresenter() {

        // TextUtils.equals treats two nulls as equal. Only the own-profile case sets mType.
        if (!TextUtils.equals(mUid, WendaApplication.s_User.getId())) {
            mScreenName = getString(R.string.ta_answers);
            mTVNodataDesc.setText(R.string.ta_answer_nodata);
        } else {
            mScreenName = getString(R.string.my_answers);
            mTVNodataDesc.setText(R.string.my_answer_nodata);
            mType = TYPE_MY_ANSWER;
        }

        mRepository = new MyAnswersRepository(mUid);
        return new MyAnswersPresenter(this, mRepository);
    }

    /**
     * Adds question_page_id to the outgoing intent only when the repository returns a non-empty id
     * for the position. Otherwise the intent is left unchanged.
     */
    @Override protected void childSetData(int position, Intent data) {
        String id = mRepository.getLastAnswerId(position);

        if (!TextUtils.isEmpty(id)) {
            data.putExtra("question_page_id", id);
        }
    }
}
