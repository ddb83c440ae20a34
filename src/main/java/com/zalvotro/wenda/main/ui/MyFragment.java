/*
 * Profile tab that shows the user's invitation code and how often it was used, with rows that open
 * the user's sub-screens and a logout action. onCreateView inflates and binds the layout, builds a
 * MyFragmentPresenter over the shared UserRepository and fills in the code from the global user.
 * Clicks reach onClick or logout. logout goes through the presenter, which calls logoutSuccess to
 * switch to the login screen. Tapping the code itself copies it through an inner span.
 */
package com.zalvotro.wenda.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseFragment;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.loginregister.ui.LoginActivity;
import com.zalvotro.wenda.main.presenter.MyFragmentContractView;
import com.zalvotro.wenda.main.presenter.MyFragmentPresenter;
import com.zalvotro.wenda.my.ui.AboutActivity;
import com.zalvotro.wenda.my.ui.IntroductionActivity;
import com.zalvotro.wenda.my.ui.MyItemActivity;
import com.zalvotro.wenda.my.ui.NotifySetupActivity;
import com.zalvotro.wenda.my.ui.UserInfoActivity;
import com.zalvotro.wenda.utils.ClipboardUtils;

public class MyFragment extends BaseFragment implements MyFragmentContractView {

    @Bind(R.id.tv_my_invicode)
    protected TextView mTVInvicode;
    @Bind(R.id.tv_my_invicode_count)
    protected TextView mTVUseCount;
    private MyFragmentPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment needs a logged-in user, because WendaApplication.s_User is read without a
        // null check in initInvitationCode.
        View view = inflater.inflate(R.layout.fragment_my, null);
        ButterKnife.bind(this, view);
        // A new presenter is built each time the view is created, because this fragment inflates
        // its layout again on every call instead of caching it.
        mPresenter = new MyFragmentPresenter(this, UserRepository.getInstance());
        initInvitationCode();
        return view;
    }

    private void initInvitationCode() {
        String code = WendaApplication.s_User.getInvitationCode();
        SpannableString str = new SpannableString(WendaApplication.s_User.getInvitationCode());
        PhotonClickableSpan span = new PhotonClickableSpan(code);
        // The span runs from index 0 to the code's length, so a tap anywhere on the code copies
        // all of it.
        str.setSpan(span, 0, code.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTVInvicode.setText(str);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTVInvicode.setMovementMethod(LinkMovementMethod.getInstance());
        mTVUseCount.setText(WendaApplication.s_User.getInvitationCodeCount());
    }

    @OnClick({R.id.rl_my_item, R.id.rl_my_inform_setting, R.id.rl_userinfo, R.id.iv_my_invicode_enter,R.id.rl_my_about})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_item:
                startActivity(new Intent(getActivity(), MyItemActivity.class));
                break;
            case R.id.rl_my_inform_setting:
                startActivity(new Intent(getActivity(), NotifySetupActivity.class));
                break;
            case R.id.rl_userinfo:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.iv_my_invicode_enter: {
                Intent intent = new Intent(getActivity(), IntroductionActivity.class);
                intent.putExtra("anchor", "invitation");
                startActivity(intent);
                break;
            }
            case R.id.rl_my_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
        // This runs after every branch, and each of the five starts an activity, so every screen
        // opened here uses the rightin/leftout animation pair.
        getActivity().overridePendingTransition(R.anim.anim_activity_rightin, R.anim.anim_activity_leftout);
    }

    @OnClick(R.id.tv_me_out)
    protected void logout() {
        mPresenter.logout();
    }

    @Override
    public void logoutSuccess() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // Finishing the host activity removes it from the back stack, so Back from the login
        // screen does not return here.
        getActivity().finish();
    }

    /**
     * Span whose click copies the text it was given to the clipboard and shows a toast. It calls
     * getActivity and getResources, so it only works while the fragment is attached.
     */
    class PhotonClickableSpan extends ClickableSpan {
        private String mContent; // 需要复制的内容

        /**
         * @param content 需要复制的内容
         */
        PhotonClickableSpan(String content) {
            mContent = content;
        }

        @Override
        public void onClick(View widget) {
            ClipboardUtils.copy(getActivity(), mContent);
            Toast.makeText(getActivity(), "内容已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look: no underline or shadow, drawn in main_color instead
            // of the link color.
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
            ds.setColor(getResources().getColor(R.color.main_color));
            ds.setStrokeMiter(3);
        }
    }
}
