/*
 * Shows today's like ranking: the top three users in a header with avatar, name and like count,
 * the rest in a list, and the current user's own score and last rank. onCreate inflates the
 * layout, binds the views and requests the ranking from the presenter. The result arrives in
 * getSuccess, which picks the no-data or data layout and fills it through setData. Each header
 * avatar carries its SimpleUser as a tag, and openUser reads that tag on a click to open the
 * matching user page.
 */
package com.zalvotro.wenda.my.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.my.adapter.TodayRankAdapter;
import com.zalvotro.wenda.my.domain.TodayLiked;
import com.zalvotro.wenda.my.presenter.TodayRankContractView;
import com.zalvotro.wenda.my.presenter.TodayRankPresenter;
import com.zalvotro.wenda.my.presenter.TodayRankRepository;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.List;

/**
 * 今日排行榜
 *
 */
public class TodayRankActivity extends BaseLoadingActivity implements TodayRankContractView {

    protected @Bind(R.id.tv_todayrank_my_liked) TextView mTVMyLiked;
    protected @Bind(R.id.tv_todayrank_my_last_rank) TextView mTVLastRank;
    protected @Bind(R.id.ll_tadayrank_nodata) LinearLayout mLLNodata;
    protected @Bind(R.id.ll_today_rank_have_data) LinearLayout mLLHaveData;

    protected @Bind(R.id.sdv_today_rank_first) SimpleDraweeView mSDVFirstAvar;
    protected @Bind(R.id.tv_today_rank_first_name) TextView mTVFirstName;
    protected @Bind(R.id.tv_today_rank_first_like_count) TextView mTVFirstLikeCount;

    protected @Bind(R.id.sdv_today_rank_second) SimpleDraweeView mSDVSecondAvar;
    protected @Bind(R.id.tv_today_rank_second_name) TextView mTVSecondName;
    protected @Bind(R.id.tv_today_rank_second_like_count) TextView mTVSecondLikeCount;

    protected @Bind(R.id.sdv_today_rank_third) SimpleDraweeView mSDVThirdAvar;
    protected @Bind(R.id.tv_today_rank_third_name) TextView mTVThirdName;
    protected @Bind(R.id.tv_today_rank_third_like_count) TextView mTVThirdLikeCount;

    protected @Bind(R.id.lv_today_rank) ListView mLVTodayRank;

    /**
     * Created in onCreate with this activity as its view, and unsubscribed in onDestroy.
     */
    TodayRankPresenter mPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_rank);
        setBackIconVisible(true);
        // Binding must follow setContentView so the ids resolve, and must come before the ranking
        // request so the fields are set when getSuccess runs.
        ButterKnife.bind(this);

        mScreenName = getString(R.string.today_rank);

        mPresenter = new TodayRankPresenter(this, new TodayRankRepository());
        mPresenter.getTodayLikedRank();
    }

    @Override public void getSuccess(TodayLiked todayLiked) {

        List<TodayLiked.RankInfo> likedList = todayLiked.results;
        // Fewer than three entries cannot fill the header, so the no-data panel is shown instead.
        // This check also guarantees the three entries that setData removes.
        if (likedList.size() < 3) {
            mLLNodata.setVisibility(View.VISIBLE);
            mLLHaveData.setVisibility(View.GONE);
        } else {
            mLLNodata.setVisibility(View.GONE);
            mLLHaveData.setVisibility(View.VISIBLE);

            setData(likedList);
        }

        TodayLiked.Self self = todayLiked.self;
        mTVMyLiked.setText(String.valueOf(self.score));
        // A last rank of -1 is shown as the text "无" at 14sp. Any other value is shown as its
        // number at 17sp.
        if (self.last_rank == -1) {
            mTVLastRank.setText("无");
            mTVLastRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            mTVLastRank.setText(String.valueOf(self.last_rank));
            mTVLastRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    /**
     * Removes the first three entries from the list it is given, so the caller's results list
     * shrinks by three. For example, five entries put ranks one to three in the header and two
     * rows in the list view. The adapter is set only when entries remain, so exactly three entries
     * leave the list view without a new adapter.
     */
    private void setData(List<TodayLiked.RankInfo> likedList) {
        // 第一名
        TodayLiked.RankInfo first = likedList.remove(0);
        SimpleUser item = first.user;
        mSDVFirstAvar.setImageURI(Uri.parse(item.avatar.url));
        mTVFirstName.setText(item.getUsername());
        mTVFirstLikeCount.setText(String.format("%d赞", first.score));
        // The tag carries the user to openUser when this avatar is clicked.
        mSDVFirstAvar.setTag(item);

        // 第二名
        TodayLiked.RankInfo second = likedList.remove(0);
        item = second.user;
        mSDVSecondAvar.setImageURI(Uri.parse(item.avatar.url));
        mTVSecondName.setText(item.getUsername());
        mTVSecondLikeCount.setText(String.format("%d赞", second.score));
        mSDVSecondAvar.setTag(item);

        // 第三名
        TodayLiked.RankInfo third = likedList.remove(0);
        item = third.user;
        mSDVThirdAvar.setImageURI(Uri.parse(item.avatar.url));
        mTVThirdName.setText(item.getUsername());
        mTVThirdLikeCount.setText(String.format("%d赞", third.score));
        mSDVThirdAvar.setTag(item);

        if (likedList.size() > 0) {
            mLVTodayRank.setAdapter(new TodayRankAdapter(this, likedList));
        }
    }

    /**
     * A click on a view whose tag is not a SimpleUser does nothing. The logged-in user's own page
     * gets no id extra, while any other user's page receives the id as user_id. The visit is then
     * sent to GATracker together with the user id.
     */
    @OnClick({ R.id.sdv_today_rank_first, R.id.sdv_today_rank_second, R.id.sdv_today_rank_third })
    protected void openUser(View v) {
        Object tag = v.getTag();

        if (tag instanceof SimpleUser) {
            String userid = ((SimpleUser) tag)._id;

            Intent intent;
            if (WendaApplication.s_User.isLoginUser(userid)) {
                intent = new Intent(this, LoginUserPageActivity.class);
            } else {
                intent = new Intent(this, PersonalPageActivity.class);
                intent.putExtra("user_id", userid);
            }

            startActivity(intent);

            // GA
            GATracker.send("用户主页", "今日排行榜打开", userid);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        //取消订阅
        mPresenter.unsubscribe();
    }

    /**
     * The animation is set after super.onBackPressed so that it applies to the closing transition
     * of this screen.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_activity_leftin, R.anim.anim_activity_rightout);
    }
}
