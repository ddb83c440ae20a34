/*
 * Tests for the main screen's three tabs and the question lists under them, each run against a
 * fresh StubServer seeded through its API. Helpers open a tab and one of its four top pages as
 * taps would, wait for that page's list or its no-data view, and read rows by building each
 * adapter view afresh, so rows beyond the screen count too. The tests tap rows and check the
 * intent extras, pull to refresh, scroll for the next page and filter, waiting on the main looper
 * for server replies.
 */
package com.zalvotro.wenda.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.global.ResultCode;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.main.ui.WorthUserView;
import com.zalvotro.wenda.my.ui.TodayRankActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06-J13: the main shell and its question lists. */
public class HomeTest extends WendaTestCase {

    /**
     * Sends a request as user and returns the reply JSON as text.
     */
    private static String api(String user, String method, String path, String json) {
        return SERVER.as(user, method, path, json).toString();
    }

    private static String id(String json) {
        // Takes the value of a leading "_id" field: {"_id":"abc","desc":"x"} gives "abc"; a reply
        // that does not start that way comes back unchanged.
        return json.replaceAll("^\\{\"_id\":\"([^\"]*)\".*", "$1");
    }

    /**
     * The user's avatar image id, which question() attaches as the question's image.
     */
    private static String img(String user) {
        return SERVER.as(user, "GET", "user/" + SERVER.idOf(user), null).getAsJsonObject()
                .getAsJsonObject("avatar").get("_id").getAsString();
    }

    private static String question(String user, String desc, String tag, int reward) {
        // Creates the question as user and returns its id; desc and tag are put into the JSON as
        // written.
        return id(api(user, "PUT", "math/question", "{\"desc\":\"" + desc + "\",\"tags\":[\"" + tag
                + "\"],\"reward\":" + reward + ",\"image\":{\"_id\":\"" + img(user) + "\"}}"));
    }

    /** Opens main tab (0-2) and its top page (0-3) as a user taps them; returns the page once shown. */
    private static Fragment page(MainActivity main, int tab, int page) {
        // tab picks one of the three bottom tab containers, so it must be 0 to 2.
        click(main, new int[]{R.id.rl_main_tab1, R.id.rl_main_tab2, R.id.rl_main_tab3}[tab]);
        // The host fragment is swapped for each tab, so the wait lasts until the one in the
        // container has a view and a tab_type argument equal to tab.
        waitFor("tab", () -> host(main).getView() != null && host(main).getArguments().getInt("tab_type") == tab);
        Fragment host = host(main);
        host.getView().findViewById(new int[]{R.id.tv_top_tap1, R.id.tv_top_tap2, R.id.tv_top_tap3, R.id.tv_top_tap4}[page]).performClick();
        // Pager pages are found by the tag ViewPager fragment adapters give them:
        // "android:switcher:" plus the pager id and the position.
        Fragment f = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_top_tab_pager + ":" + page);
        // A page counts as loaded once its list has an adapter or its no-data view is shown.
        waitFor("list", () -> f.getView() != null && (list(f).getAdapter() != null
                || f.getView().findViewById(R.id.ll_base_nodata).getVisibility() == View.VISIBLE));
        return f;
    }

    private static Fragment host(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_base_list);
    }

    /** Text of view id in each row of the page's list, "" for rows without it. */
    private static List<String> rows(Fragment f, int viewId) {
        // Each row view is built from the adapter rather than taken from the screen, so rows out
        // of view count too; a row whose viewId view is hidden gives "", and a row without one
        // adds nothing.
        ListAdapter a = list(f).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list(f)).findViewById(viewId);
            if (v != null) out.add(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "");
        }
        return out;
    }

    private static View row(Fragment f, int viewId, String text) {
        return list(f).getAdapter().getView(indexOf(f, viewId, text), null, list(f));
    }

    private static int indexOf(Fragment f, int viewId, String text) {
        int i = rows(f, viewId).indexOf(text);
        // The message lists the rows seen, to show what was there when the text is missing.
        assertTrue(text + " in " + rows(f, viewId), i >= 0);
        return i;
    }

    private static void tap(Fragment f, int viewId, String text) {
        int i = indexOf(f, viewId, text);
        // The row index is passed as both the position and the id.
        list(f).performItemClick(row(f, viewId, text), i, i);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void pullToRefresh(Fragment f) {
        // The refresh handler, found by reflection, is called directly instead of acting out a
        // pull gesture.
        PtrFrameLayout ptr = (PtrFrameLayout) f.getView().findViewById(R.id.ptr_base_list);
        ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
    }

    @Test
    public void mainShellSwitchesTabsShowsNotificationPointAndLeavesOnSecondBack() {
        String me = newAccount(), fan = newAccount();
        MainActivity main = login(me);
        // The first tab starts selected, with its own four top labels.
        assertTrue(main.findViewById(R.id.tv_main_tab1).isSelected());
        Fragment watch = host(main);
        assertEquals("精选", ((TextView) watch.getView().findViewById(R.id.tv_top_tap1)).getText());
        assertEquals("TA答", ((TextView) watch.getView().findViewById(R.id.tv_top_tap4)).getText());

        View point = main.findViewById(R.id.main_notify_red_point);
        // The condition holds at once, so this only runs one 100 ms slice of the looper before the
        // red point is checked.
        waitFor("counter", () -> true);
        // The point must be INVISIBLE before anything new has arrived.
        assertEquals(View.INVISIBLE, point.getVisibility());
        // The follow by fan, together with the broadcast below, is expected to turn the red point
        // on.
        follow(fan, me);
        main.sendBroadcast(new Intent("com.zalvotro.wenda.NEW_NOTIFICATION"));
        waitFor("red point", () -> point.getVisibility() == View.VISIBLE);

        // Third tab, second page.
        Fragment mine = page(main, 2, 1);
        assertTrue(main.findViewById(R.id.tv_main_tab3).isSelected());
        assertFalse(main.findViewById(R.id.tv_main_tab1).isSelected());
        assertEquals("解答", ((TextView) host(main)
                .getView().findViewById(R.id.tv_top_tap2)).getText());
        // The page shown must be told that it is visible to the user.
        assertTrue(mine.getUserVisibleHint());

        // The first Back only warns; the second finishes the screen.
        main.onBackPressed();
        waitForToast("再按一次退出当前程序!");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rankedListsSortByAnswerCertifiedAndHotAndLoadMoreByCursor() {
        String asker = newAccount(), solver = newAccount(), judge = newAccount();
        // Both questions have the same tag and no reward; qb is made second.
        String qa = question(asker, "J07 first", "函数", 0), qb = question(asker, "J07 second", "函数", 0);
        String aa = SERVER.addAnswer(solver, qa), ab = SERVER.addAnswer(solver, qb);
        // The judge is given rank 8 before certifying the first answer.
        SERVER.setRank(judge, 8);
        api(judge, "POST", "math/answer/" + aa, "{\"certify\":{}}");
        MainActivity main = login(newAccount());

        Fragment choice = page(main, 0, 0);
        // The first page of the first tab must put the certified question first.
        assertEquals("J07 first", rows(choice, R.id.tv_question_desc).get(0));
        Fragment recent = page(main, 0, 1);
        // The second page must list qb before qa.
        assertEquals("J07 second", rows(recent, R.id.tv_question_desc).get(0));
        assertEquals("J07 first", rows(recent, R.id.tv_question_desc).get(1));
        Fragment hot = page(main, 0, 2);
        // Only the hot score text is checked, read from qb's row on the third page.
        assertEquals("2.00", ((TextView) row(hot, R.id.tv_question_desc, "J07 second").findViewById(R.id.tv_question_hot)).getText());

        tap(recent, R.id.tv_question_desc, "J07 second");
        Intent open = started();
        assertEquals(QuestionInfoActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a row must pass the question id and its answer's id.
        assertEquals(qb, open.getStringExtra("question"));
        assertEquals(ab, open.getStringExtra("question_page_id"));

        // Makes 21 further questions, one more than a page holds.
        for (int i = 0; i < 21; i++) question(asker, "J07 page " + i, "数列", 0);
        Fragment newest = page(main, 1, 0);
        pullToRefresh(newest);
        waitFor("refresh", () -> rows(newest, R.id.tv_question_desc).contains("J07 page 20"));
        // A refresh loads one page of 20, newest first: "J07 page 20" down to "J07 page 1",
        // leaving "J07 page 0" out.
        assertEquals(20, rows(newest, R.id.tv_question_desc).size());
        assertFalse(rows(newest, R.id.tv_question_desc).contains("J07 page 0"));
        ListView lv = list(newest);
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        // First visible 15 plus 6 visible reaches the total of 21, putting the list's end in view;
        // the idle state that follows is expected to load the next page.
        scroll.onScroll(lv, 15, 6, 21);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("next page", () -> rows(newest, R.id.tv_question_desc).contains("J07 page 0"));

        // Scrolls away from the top so the tab taps below have something to undo.
        lv.setSelection(15);
        waitFor("scrolled", () -> lv.getFirstVisiblePosition() > 0);
        click(main, R.id.rl_main_tab2);
        // The idle between the two clicks lets the click debounce post run; without it the second
        // click is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rl_main_tab2);
        // Tapping the tab that is already selected must scroll its list back to the top.
        waitFor("back at top", () -> lv.getFirstVisiblePosition() == 0);
    }

    @Test
    public void recommendedQuestionsListOthersUnansweredQuestions() {
        String asker = newAccount();
        String q = question(asker, "J08 recommended", "圆", 0);
        MainActivity main = login(newAccount());
        // Second tab, second page: it must show the other user's unanswered question first.
        Fragment rec = page(main, 1, 1);
        assertEquals("J08 recommended", rows(rec, R.id.tv_recommend_question_desc).get(0));
        tap(rec, R.id.tv_recommend_question_desc, "J08 recommended");
        // The started screen must get the tapped question's id.
        assertEquals(q, started().getStringExtra("question"));
    }

    @Test
    public void solveLaterListShowsQuestionAddedOnItsPage() {
        String asker = newAccount();
        question(asker, "J09 later", "函数", 0);
        MainActivity main = login(newAccount());
        Fragment later = page(main, 1, 2);
        // Before anything is added, the page shows its no-data view with the empty message.
        assertEquals(View.VISIBLE, later.getView().findViewById(R.id.ll_base_nodata).getVisibility());
        assertEquals("还没有稍后解的题目~", ((TextView) later.getView().findViewById(R.id.tv_base_nodata)).getText());

        Fragment newest = page(main, 1, 0);
        tap(newest, R.id.tv_question_desc, "J09 later");
        // The started question screen is built from the intent, as the system would build it.
        QuestionInfoActivity info = Robolectric.buildActivity(QuestionInfoActivity.class, started()).setup().get();
        // The solve-later control is waited for because it appears only once the question has
        // loaded.
        waitFor("question", () -> info.findViewById(R.id.tv_questioninfo_solve_later) != null);
        click(info, R.id.tv_questioninfo_solve_later);
        waitForToast("题目已添加到稍后解");
        info.finish();

        // The page is opened again, and the fragment object from the first visit is the one
        // checked, so it must reload in place.
        page(main, 1, 2);
        waitFor("solve later row", () -> rows(later, R.id.tv_question_desc).contains("J09 later"));
    }

    @Test
    public void followFeedOffersUsersToFollowThenShowsTheirAnswersAndQuestions() {
        String star = newAccount(), asker = newAccount();
        // star is given rank 9; the users offered in the feed are then expected to include star.
        SERVER.setRank(star, 9);
        String q = question(asker, "J10 answered", "函数", 0);
        MainActivity main = login(newAccount());
        Fragment feed = page(main, 0, 3);
        // The feed's first row is the offered-users block, recognised by its tv_worthuser_des2
        // view.
        waitFor("worth users", () -> list(feed).getChildAt(0) != null && list(feed).getChildAt(0).findViewById(R.id.tv_worthuser_des2) != null);
        View worth = list(feed).getChildAt(0);
        ViewGroup users = (ViewGroup) worth.findViewById(R.id.ll_worth_user_list);
        WorthUserView row = null, other = null;
        // Splits the offered users: row is the one showing star's name, other is any of the rest;
        // both must be found for the steps below.
        for (int i = 0; i < users.getChildCount(); i++)
            if (find(users.getChildAt(i), star) != null) row = (WorthUserView) users.getChildAt(i);
            else other = (WorthUserView) users.getChildAt(i);
        TextView follow = (TextView) row.findViewById(R.id.tv_worth_user_follow);
        follow.performClick();
        // The follow goes through the server, so the label change is waited for.
        waitFor("followed", () -> "已关注".equals(follow.getText().toString()));
        // the row bound to another user shows that user's state
        row.setSimpleUser(ReflectionHelpers.getField(other, "mSimpleUser"), "首页");
        // After rebinding, the label and the selected state must come from the other user, who is
        // not followed.
        assertEquals("关注", follow.getText().toString());
        assertFalse(follow.isSelected());
        worth.findViewById(R.id.btn_worthuser_to_todayrank).performClick();
        // The block's ranking button must open today's ranking.
        assertEquals(TodayRankActivity.class.getName(), started().getComponent().getClassName());

        // star answers only now, so the refresh must bring the answered question into the feed.
        String a = SERVER.addAnswer(star, q);
        pullToRefresh(feed);
        waitFor("feed row", () -> rows(feed, R.id.tv_question_desc).contains("J10 answered"));
        tap(feed, R.id.tv_question_desc, "J10 answered");
        Intent open = started();
        assertEquals(q, open.getStringExtra("question"));
        // The feed row must open star's answer to the question.
        assertEquals(a, open.getStringExtra("question_page_id"));

        question(star, "J10 asked", "圆", 0);
        // Second tab, fourth page, whose first row must be the question star just asked.
        Fragment asked = page(main, 1, 3);
        assertEquals("J10 asked", rows(asked, R.id.tv_question_desc).get(0));
    }

    @Test
    public void filterByModuleAndRewardReloadsListTappingAgainClearsAndNoMatchShowsNoData() {
        String asker = newAccount();
        // Five photons let the asker offer a reward of 5.
        SERVER.creditPhotons(asker, 5);
        question(asker, "J11 free", "统计与概率", 0);
        question(asker, "J11 rewarding", "统计与概率", 5);
        MainActivity main = login(newAccount());
        Fragment newest = page(main, 1, 0);
        View icon = host(main).getView().findViewById(R.id.iv_topn_filter);
        filter(icon, R.id.tv_filter_rewarding);
        // Filtering by the rewarding state must drop the free question.
        waitFor("filtered", () -> !rows(newest, R.id.tv_question_desc).contains("J11 free"));
        assertEquals("J11 rewarding", rows(newest, R.id.tv_question_desc).get(0));
        // The reward amount shows in the row.
        assertEquals("5", ((TextView) row(newest, R.id.tv_question_desc, "J11 rewarding").findViewById(R.id.tv_question_reward)).getText());
        // A selected icon marks an active filter.
        assertTrue(icon.isSelected());

        // Tapping the icon again clears the filter and brings the free question back.
        icon.performClick();
        waitFor("cleared", () -> rows(newest, R.id.tv_question_desc).contains("J11 free"));
        assertFalse(icon.isSelected());

        // No question here matches the rewarded state, so the no-data view must show its filter
        // message.
        filter(icon, R.id.tv_filter_rewarded);
        View nodata = newest.getView().findViewById(R.id.ll_base_nodata);
        waitFor("no data", () -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("没有符合条件的题目~", ((TextView) nodata.findViewById(R.id.tv_base_nodata)).getText());
    }

    /** Picks the module 统计与概率 and one reward state in the filter pop-up and completes it. */
    private static void filter(View icon, int reward) {
        // tap() also idles the looper, so the pop-up exists before it is read.
        tap(icon);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The module is chosen by its visible text, found with find below.
        find(pop, "统计与概率").performClick();
        tap(pop.findViewById(reward));
        tap(pop.findViewById(R.id.tv_filter_complete));
    }

    @Test
    public void myQuestionsResendOnlyUnansweredQuestionsOlderThanADay() {
        String me = newAccount();
        String fresh = question(me, "J12 fresh", "圆", 0);
        // The second question is backdated so that it counts as older than a day.
        SERVER.backdate(question(me, "J12 old", "圆", 0), 25);
        MainActivity main = login(me);
        Fragment asked = page(main, 2, 0);
        // A fresh question's resend is refused with the wait-a-day toast.
        row(asked, R.id.tv_question_desc, "J12 fresh").findViewById(R.id.tv_question_resend).performClick();
        waitForToast("24小时后,没有人解答可重新发送");
        View resend = row(asked, R.id.tv_question_desc, "J12 old").findViewById(R.id.tv_question_resend);
        // Selected marks that resend is available for this question.
        assertTrue(resend.isSelected());
        resend.performClick();
        waitForToast("重发成功!");
        // Once resent, the row's resend must no longer be selected.
        waitFor("resent", () -> !row(asked, R.id.tv_question_desc, "J12 old").findViewById(R.id.tv_question_resend).isSelected());

        // Opening the row starts the question screen for a result.
        tap(asked, R.id.tv_question_desc, "J12 fresh");
        api(me, "DELETE", "math/question/" + fresh, null);
        // With the question gone on the server, the DELETE_QUESTION result is handed back as the
        // question screen would, and the row must leave the list.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, ResultCode.DELETE_QUESTION, null);
        waitFor("deleted", () -> !rows(asked, R.id.tv_question_desc).contains("J12 fresh"));
    }

    @Test
    public void myAnswersFavouritesAndDownloadsListTheirQuestions() throws Exception {
        String asker = newAccount(), me = newAccount();
        SERVER.creditPhotons(asker, 5);
        SERVER.creditPhotons(me, 10);
        // A reward of 5 paid from the asker's photons, answered by me.
        String q = question(asker, "J12 solved", "圆", 5), a = SERVER.addAnswer(me, q);
        // Accepting pays the reward, which must show as "已获得5" on me's answered page.
        api(asker, "POST", "math/answer/" + a + "/accept", null);
        api(me, "POST", "math/question/" + q + "/favor", null);
        // An email address is set before the document is ordered and sent.
        api(me, "POST", "user/" + SERVER.idOf(me), "{\"update\":{\"email\":\"" + me + "@example.com\"}}");
        String product = SERVER.as(me, "GET", "math/question/" + q, null).getAsJsonObject().get("product_id").getAsString();
        String order = id(api(me, "PUT", "order", "{\"product_id\":\"" + product + "\"}"));
        // Ordering and emailing the document is expected to place the question in me's downloads.
        api(me, "POST", "math/question/" + q + "/email_doc", "{\"order_id\":\"" + order + "\"}");
        MainActivity main = login(me);

        Fragment answered = page(main, 2, 1);
        assertEquals("已获得5", ((TextView) row(answered, R.id.tv_question_desc, "J12 solved").findViewById(R.id.tv_question_gain)).getText());
        tap(answered, R.id.tv_question_desc, "J12 solved");
        // The row must open me's own answer.
        assertEquals(a, started().getStringExtra("question_page_id"));
        // A tap while a refresh that brings a newer answer is not yet drawn opens the tapped row's answer.
        SERVER.addAnswer(me, question(asker, "J12 later", "圆", 0));
        pullToRefresh(answered);
        // Real time passes without running the main looper, so the refresh reply can come in while
        // the list still shows the old rows.
        Thread.sleep(1000);
        tap(answered, R.id.tv_question_desc, "J12 solved");
        // The tap must still open the answer of the row that was tapped.
        assertEquals(a, started().getStringExtra("question_page_id"));
        waitFor("refreshed", () -> rows(answered, R.id.tv_question_desc).contains("J12 later"));
        // The third and fourth pages of the third tab must each list only the solved question.
        assertEquals(Collections.singletonList("J12 solved"), rows(page(main, 2, 2), R.id.tv_question_desc));
        assertEquals(Collections.singletonList("J12 solved"), rows(page(main, 2, 3), R.id.tv_question_desc));
    }

    @Test
    public void todayRankShowsPodiumTheRestAndOwnScore() {
        String asker = newAccount();
        String q = question(asker, "J13", "圆", 0);
        // Four answerers and six likers.
        String[] solvers = {newAccount(), newAccount(), newAccount(), newAccount()}, fans = new String[6];
        for (int f = 0; f < fans.length; f++) fans[f] = newAccount();
        for (int s = 0; s < solvers.length; s++) {
            String a = SERVER.addAnswer(solvers[s], q);
            // Solver s gets 6 - s likes, that is 6, 5, 4 and 3, which fixes the podium and puts
            // solvers[3] fourth with 3.
            for (int f = 0; f < 6 - s; f++) api(fans[f], "POST", "math/answer/" + a + "/like", null);
        }
        // Logged in as the fourth answerer, so the own-score fields must show 3 likes.
        MainActivity main = login(solvers[3]);
        host(main).getView().findViewById(R.id.iv_topn_today_rank).performClick();
        Intent shown = started();
        assertEquals(TodayRankActivity.class.getName(), shown.getComponent().getClassName());
        // The user leaves the screen before the ranking arrives and comes back.
        TodayRankActivity rank = Robolectric.buildActivity(TodayRankActivity.class, shown).create().start().resume()
                .pause().stop().restart().resume().visible().get();
        TextView first = (TextView) rank.findViewById(R.id.tv_today_rank_first_name);
        waitFor("ranking", () -> solvers[0].equals(first.getText().toString()));
        assertEquals("6赞", ((TextView) rank.findViewById(R.id.tv_today_rank_first_like_count)).getText());
        assertEquals(solvers[1], ((TextView) rank.findViewById(R.id.tv_today_rank_second_name)).getText());
        assertEquals("4赞", ((TextView) rank.findViewById(R.id.tv_today_rank_third_like_count)).getText());
        assertEquals("3", ((TextView) rank.findViewById(R.id.tv_todayrank_my_liked)).getText());
        // "无" shows that there is no earlier ranking.
        assertEquals("无", ((TextView) rank.findViewById(R.id.tv_todayrank_my_last_rank)).getText());
        ListView rest = (ListView) rank.findViewById(R.id.lv_today_rank);
        // The first row of the list below the podium is fourth place.
        View fourth = rest.getAdapter().getView(0, null, rest);
        assertEquals(solvers[3], ((TextView) fourth.findViewById(R.id.tv_today_username)).getText());
        assertEquals("4", ((TextView) fourth.findViewById(R.id.tv_today_rank)).getText());

        click(rank, R.id.sdv_today_rank_first);
        Intent open = started();
        assertEquals(PersonalPageActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the first-place avatar must open that user's page by id.
        assertEquals(SERVER.idOf(solvers[0]), open.getStringExtra("user_id"));
    }

    /** The TextView under v showing text, or null. */
    private static TextView find(View v, String text) {
        // A TextView is matched on its whole text and never searched further.
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString()) ? (TextView) v : null;
        // Children are searched depth-first and the first match wins, so with duplicate texts the
        // earlier one in layout order is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
