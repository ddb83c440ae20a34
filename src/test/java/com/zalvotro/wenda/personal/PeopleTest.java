/*
 * Covers search, profile pages, following and unfollowing, follow lists, and another user's
 * question and answer tabs. Accounts and content are created through SERVER, and login returns the
 * main screen. Screens are driven by clicks, and list rows are read by building them with the
 * adapter's getView. search() feeds openPage(), which finds a user by name. find() waits for a
 * fragment that matches and has a view. count() leaves out the list's footers.
 */
package com.zalvotro.wenda.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.main.ui.rank.RankFragment;
import com.zalvotro.wenda.my.ui.PersonQuestionListActivity;
import com.zalvotro.wenda.my.ui.myitem.MyAnswersFragment;
import com.zalvotro.wenda.my.ui.myitem.MyQuestionsFragment;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.personal.ui.SearchActivity;
import com.zalvotro.wenda.personal.ui.SearchContentFragment;
import com.zalvotro.wenda.personal.ui.SearchUserFragment;
import com.zalvotro.wenda.personal.ui.UserListActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 search, J35/J39 profiles, J36 follow, J37 follow lists, J38 a user's questions and answers. */
public class PeopleTest extends WendaTestCase {

    @Test
    public void searchPagesQuestionsOpensOneAndShowsNoResult() {
        // The search word embeds the new account's name, so only this test's questions match it.
        String b = newAccount(), word = "q" + b + "x";
        // 21 questions fill a first page of 20 and leave one for the second page.
        for (int i = 0; i < 21; i++) SERVER.addQuestion(b, word + " 第" + i + "题");
        // The query is padded with spaces, and the search is still expected to match.
        SearchActivity s = search(login(newAccount()), " " + word + " ");
        ListView lv = list(s, SearchContentFragment.class);
        waitFor("first page", () -> count(lv) == 20);
        // Results come newest first, so row 0 is the last question created.
        assertEquals(word + " 第20题", text(row(lv, 0), R.id.tv_question_desc));
        // The list's private scroll listener is read by reflection. A scroll showing every row,
        // including the footer, followed by going idle triggers the load of the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("second page", () -> count(lv) == 21);
        // The one extra result is the oldest question, at row 20.
        assertEquals(word + " 第0题", text(row(lv, 20), R.id.tv_question_desc));

        lv.performItemClick(row(lv, 0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionInfoActivity.class.getName(), open.getComponent().getClassName());
        // The started page gets the question's 24-character id.
        assertTrue(open.getStringExtra("question").length() == 24);

        type(s, R.id.et_search, word + "none");
        click(s, R.id.tv_search_submit);
        // The no-data view belongs to the search content fragment. The same ListView is then
        // expected to hold no rows.
        View nodata = find(s.getSupportFragmentManager(), SearchContentFragment.class::isInstance).getView().findViewById(R.id.ll_base_nodata);
        waitFor("no result", () -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(0, count(lv));
        assertEquals("没有找到相关内容~", text(nodata, R.id.tv_base_nodata));
    }

    @Test
    public void authorNameOpensTheirPageAndAvatarOwnPageWithCounters() {
        String b = newAccount(), a = newAccount();
        SERVER.addQuestion(b, "看看" + b);
        // The 7 photons credited here show up later on the own page's counter.
        SERVER.creditPhotons(a, 7);
        MainActivity main = login(a);
        click(main, R.id.rl_main_tab2);
        // The tab fragment is the one whose arguments carry tab_type 1. Inside it, the
        // RankFragment that is visible to the user holds the list.
        Fragment tab = find(main.getSupportFragmentManager(), f -> f.getArguments() != null && f.getArguments().getInt("tab_type") == 1);
        ListView lv = list(find(tab.getChildFragmentManager(), f -> f instanceof RankFragment && f.getUserVisibleHint()));
        // The wait lasts until the newest row is b's question, so the author view tapped below is
        // b's.
        waitFor("recent questions", () -> count(lv) > 0 && text(row(lv, 0), R.id.tv_question_desc).equals("看看" + b));
        row(lv, 0).findViewById(R.id.unv_question_author).performClick();
        PersonalPageActivity page = next(PersonalPageActivity.class);
        waitFor("their page", () -> text(page, R.id.tv_personal_name).equals(b));
        assertEquals("粉丝 0", text(page, R.id.tv_personal_follower));
        assertEquals("关注", text(page, R.id.tv_personal_follow));

        click(main, R.id.sdv_topn_user_avatar);
        LoginUserPageActivity own = next(LoginUserPageActivity.class);
        assertEquals(a, text(own, R.id.tv_login_user_name));
        waitFor("counters", () -> text(own, R.id.tv_login_user_photon).equals("光子 7"));
        assertEquals("关注 0", text(own, R.id.tv_login_user_following));
        assertEquals("粉丝 0", text(own, R.id.tv_login_user_follower));
        assertEquals("活跃：Lv.1", text(own, R.id.tv_login_user_activity));

        // A well-formed 24-character id with no matching user makes the page close with a toast.
        Intent gone = new Intent(main, PersonalPageActivity.class).putExtra("user_id", "0123456789abcdef01234567");
        PersonalPageActivity none = Robolectric.buildActivity(PersonalPageActivity.class, gone).setup().get();
        waitFor("closed", none::isFinishing);
        assertEquals("获取用户信息失败", toast());
    }

    @Test
    public void followAndUnfollowOnlyAfterConfirm() {
        String b = newAccount();
        MainActivity main = login(newAccount());
        PersonalPageActivity page = openPage(main, b);
        // Following updates the button and the follower count on this page. The own page then
        // counts one followed user.
        click(page, R.id.tv_personal_follow);
        waitFor("followed", () -> text(page, R.id.tv_personal_follow).equals("已关注"));
        assertEquals("粉丝 1", text(page, R.id.tv_personal_follower));
        click(main, R.id.sdv_topn_user_avatar);
        assertEquals("关注 1", text(next(LoginUserPageActivity.class), R.id.tv_login_user_following));
        // A new page built from the same intent shows the follow as read back from the server.
        PersonalPageActivity again = Robolectric.buildActivity(PersonalPageActivity.class, page.getIntent()).setup().get();
        waitFor("server count", () -> text(again, R.id.tv_personal_follower).equals("粉丝 1"));
        assertEquals("已关注", text(again, R.id.tv_personal_follow));

        // Once followed, tapping the button opens a confirm popup instead of unfollowing at once.
        PopupWindow pop = unfollowPopup(page);
        assertEquals("确定取消关注" + b + "吗?", text(pop.getContentView(), R.id.tv_unfollow_username));
        pop.getContentView().findViewById(R.id.tv_unfollow_cancel).performClick();
        assertFalse(pop.isShowing());
        // Lets pending work run so that a stray unfollow would show before the assert.
        waitFor("idle", () -> true);
        assertEquals("已关注", text(page, R.id.tv_personal_follow));

        PopupWindow confirm = unfollowPopup(page);
        // Only the confirm button unfollows, and it brings the count back to 0.
        confirm.getContentView().findViewById(R.id.tv_unfollow_certain).performClick();
        waitFor("unfollowed", () -> text(page, R.id.tv_personal_follow).equals("关注"));
        assertEquals("粉丝 0", text(page, R.id.tv_personal_follower));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void followListsShowBothSidesAndOpenProfiles() {
        String b = newAccount(), a = newAccount();
        MainActivity main = login(a);
        click(main, R.id.sdv_topn_user_avatar);
        LoginUserPageActivity own = next(LoginUserPageActivity.class);
        click(own, R.id.tv_login_user_following);
        UserListActivity none = next(UserListActivity.class);
        waitFor("no followings", () -> none.findViewById(R.id.ll_base_nodata).getVisibility() == View.VISIBLE);
        assertEquals("我的关注", text(none, R.id.tv_base_title));
        assertEquals("没有关注的人~", text(none, R.id.tv_base_nodata));

        PersonalPageActivity page = openPage(main, b);
        click(page, R.id.tv_personal_follow);
        waitFor("followed", () -> text(page, R.id.tv_personal_follow).equals("已关注"));
        // The follower counter on b's page opens b's followers. The one row is the viewer, a.
        click(page, R.id.tv_personal_follower);
        UserListActivity fans = next(UserListActivity.class);
        ListView lv = (ListView) fans.findViewById(R.id.lv_base_list);
        waitFor("their followers", () -> count(lv) == 1);
        assertEquals("TA的粉丝", text(fans, R.id.tv_base_title));
        View me = row(lv, 0);
        assertEquals(a, text(me, R.id.tv_follow_username));
        // Tapping your own row opens the own page, not a PersonalPageActivity.
        me.performClick();
        next(LoginUserPageActivity.class);

        // own is the page opened earlier. Its following list is fetched when opened, so it now
        // holds b.
        click(own, R.id.tv_login_user_following);
        UserListActivity mine = next(UserListActivity.class);
        ListView lv2 = (ListView) mine.findViewById(R.id.lv_base_list);
        waitFor("my followings", () -> count(lv2) == 1);
        assertEquals(b, text(row(lv2, 0), R.id.tv_follow_username));
        row(lv2, 0).performClick();
        PersonalPageActivity their = next(PersonalPageActivity.class);
        waitFor("page of " + b, () -> text(their, R.id.tv_personal_name).equals(b));
    }

    @Test
    public void theirQuestionsAndAnswersTabs() {
        String b = newAccount(), c = newAccount();
        SERVER.addQuestion(b, "B问" + b);
        // The answers tab below is expected to list c's question as answered by b.
        SERVER.addQuestion(c, "C问" + c, b);
        PersonalPageActivity page = openPage(login(newAccount()), b);
        // The answers counter opens the two-tab list. The star tab stays hidden when it shows
        // someone else.
        click(page, R.id.tv_personal_answers);
        PersonQuestionListActivity lists = next(PersonQuestionListActivity.class);
        assertEquals("TA的提问", text(lists, R.id.rb_myitem_question));
        assertEquals("TA的解答", text(lists, R.id.rb_myitem_answer));
        assertEquals(View.GONE, lists.findViewById(R.id.rb_myitem_star).getVisibility());
        ListView answers = list(lists, MyAnswersFragment.class);
        waitFor("answered", () -> count(answers) == 1);
        assertEquals("C问" + c, text(row(answers, 0), R.id.tv_question_desc));
        click(lists, R.id.rb_myitem_question);
        ListView questions = list(lists, MyQuestionsFragment.class);
        waitFor("asked", () -> count(questions) == 1);
        assertEquals("B问" + b, text(row(questions, 0), R.id.tv_question_desc));
    }

    /** Top-bar search, query typed and sent on the questions tab. */
    private static SearchActivity search(MainActivity main, String query) {
        // No wait happens here, so callers wait on the results they need.
        click(main, R.id.iv_topn_search);
        SearchActivity s = next(SearchActivity.class);
        type(s, R.id.et_search, query);
        click(s, R.id.tv_search_submit);
        return s;
    }

    /** A user's page as reached by searching the name and tapping the row on the users tab. */
    private static PersonalPageActivity openPage(MainActivity main, String name) {
        SearchActivity s = search(main, name);
        // The users tab must list exactly one match, so the name must be unique.
        click(s, R.id.tv_search_tab_user);
        ListView lv = list(s, SearchUserFragment.class);
        waitFor("user found", () -> count(lv) == 1);
        row(lv, 0).performClick();
        PersonalPageActivity page = next(PersonalPageActivity.class);
        waitFor("page of " + name, () -> text(page, R.id.tv_personal_name).equals(name));
        return page;
    }

    private static PopupWindow unfollowPopup(PersonalPageActivity page) {
        click(page, R.id.tv_personal_follow);
        // The popup is the latest one shown anywhere in the app. The wait for it to attach lets
        // its buttons take clicks.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        waitFor("popup shown", () -> pop.getContentView().isAttachedToWindow());
        return pop;
    }

    /** The fragment that matches, once it has its view. */
    private static Fragment find(FragmentManager fm, Predicate<Fragment> p) {
        // Fragments without a view are skipped. Waiting first makes the get below find a match.
        waitFor("fragment", () -> fm.getFragments().stream().anyMatch(f -> p.test(f) && f.getView() != null));
        return fm.getFragments().stream().filter(f -> p.test(f) && f.getView() != null).findFirst().get();
    }

    private static ListView list(FragmentActivity a, Class<? extends Fragment> c) {
        return list(find(a.getSupportFragmentManager(), c::isInstance));
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_base_list);
    }

    private static int count(ListView lv) {
        // Footers are left out, so a loading footer does not count as a row. The count is 0 before
        // an adapter is set.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // Builds a new row view each call rather than returning the one on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
