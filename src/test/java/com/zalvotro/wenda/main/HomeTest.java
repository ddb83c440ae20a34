package com.zalvotro.wenda.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.my.ui.TodayRankActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06-J13: the main shell and its question lists. */
public class HomeTest extends WendaTestCase {

    private static String api(String user, String method, String path, String json) {
        return SERVER.as(user, method, path, json).toString();
    }

    private static String id(String json) {
        return json.replaceAll("^\\{\"_id\":\"([^\"]*)\".*", "$1");
    }

    private static String img(String user) {
        return SERVER.as(user, "GET", "user/" + SERVER.idOf(user), null).getAsJsonObject()
                .getAsJsonObject("avatar").get("_id").getAsString();
    }

    private static String question(String user, String desc, String tag, int reward) {
        return id(api(user, "PUT", "math/question", "{\"desc\":\"" + desc + "\",\"tags\":[\"" + tag
                + "\"],\"reward\":" + reward + ",\"image\":{\"_id\":\"" + img(user) + "\"}}"));
    }

    private static String answer(String user, String qid) {
        return id(api(user, "PUT", "math/question/" + qid + "/answer", "{\"images\":[{\"_id\":\"" + img(user) + "\"}]}"));
    }

    private static void follow(String user, String whom) {
        api(user, "PUT", "connections", "{\"follower\":\"" + SERVER.idOf(user) + "\",\"followee\":\"" + SERVER.idOf(whom) + "\"}");
    }

    /** Opens main tab (0-2) and its top page (0-3) as a user taps them; returns the page once shown. */
    private static Fragment page(MainActivity main, int tab, int page) {
        click(main, new int[]{R.id.rl_main_tab1, R.id.rl_main_tab2, R.id.rl_main_tab3}[tab]);
        waitFor("tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container).getView() != null);
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        host.getView().findViewById(new int[]{R.id.tv_top_tap1, R.id.tv_top_tap2, R.id.tv_top_tap3, R.id.tv_top_tap4}[page]).performClick();
        Fragment f = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_top_tab_pager + ":" + page);
        waitFor("list", () -> f.getView() != null && (list(f).getAdapter() != null
                || f.getView().findViewById(R.id.ll_base_nodata).getVisibility() == View.VISIBLE));
        return f;
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_base_list);
    }

    /** Text of view id in each row of the page's list, "" for rows without it. */
    private static List<String> rows(Fragment f, int viewId) {
        ListAdapter a = list(f).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list(f)).findViewById(viewId);
            if (v != null) out.add(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "");
        }
        return out;
    }

    private static View row(Fragment f, int viewId, String text) {
        int i = rows(f, viewId).indexOf(text);
        assertTrue(text + " in " + rows(f, viewId), i >= 0);
        return list(f).getAdapter().getView(i, null, list(f));
    }

    private static void tap(Fragment f, int viewId, String text) {
        int i = rows(f, viewId).indexOf(text);
        assertTrue(text + " in " + rows(f, viewId), i >= 0);
        list(f).performItemClick(list(f).getAdapter().getView(i, null, list(f)), i, i);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void pullToRefresh(Fragment f) {
        ((PtrFrameLayout) f.getView().findViewById(R.id.ptr_base_list)).autoRefresh();
    }

    @Test
    public void mainShellSwitchesTabsShowsNotificationPointAndLeavesOnSecondBack() {
        String me = newAccount(), fan = newAccount();
        MainActivity main = login(me);
        assertTrue(main.findViewById(R.id.tv_main_tab1).isSelected());
        Fragment watch = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        assertEquals("精选", ((TextView) watch.getView().findViewById(R.id.tv_top_tap1)).getText());
        assertEquals("TA答", ((TextView) watch.getView().findViewById(R.id.tv_top_tap4)).getText());

        View point = main.findViewById(R.id.main_notify_red_point);
        waitFor("counter", () -> true);
        assertEquals(View.INVISIBLE, point.getVisibility());
        follow(fan, me);
        main.sendBroadcast(new Intent("com.zalvotro.wenda.NEW_NOTIFICATION"));
        waitFor("red point", () -> point.getVisibility() == View.VISIBLE);

        Fragment mine = page(main, 2, 1);
        assertTrue(main.findViewById(R.id.tv_main_tab3).isSelected());
        assertFalse(main.findViewById(R.id.tv_main_tab1).isSelected());
        assertEquals("解答", ((TextView) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container)
                .getView().findViewById(R.id.tv_top_tap2)).getText());
        assertTrue(mine.getUserVisibleHint());

        main.onBackPressed();
        assertEquals("再按一次退出当前程序!", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rankedListsSortByAnswerCertifiedAndHotAndLoadMoreByCursor() {
        String asker = newAccount(), solver = newAccount(), judge = newAccount();
        String qa = question(asker, "J07 first", "函数", 0), qb = question(asker, "J07 second", "函数", 0);
        String aa = answer(solver, qa), ab = answer(solver, qb);
        SERVER.setRank(judge, 8);
        api(judge, "POST", "math/answer/" + aa, "{\"certify\":{}}");
        MainActivity main = login(newAccount());

        Fragment choice = page(main, 0, 0);
        assertEquals("J07 first", rows(choice, R.id.tv_question_desc).get(0));
        Fragment recent = page(main, 0, 1);
        assertEquals("J07 second", rows(recent, R.id.tv_question_desc).get(0));
        assertEquals("J07 first", rows(recent, R.id.tv_question_desc).get(1));
        Fragment hot = page(main, 0, 2);
        assertEquals("2.00", ((TextView) row(hot, R.id.tv_question_desc, "J07 second").findViewById(R.id.tv_question_hot)).getText());

        tap(recent, R.id.tv_question_desc, "J07 second");
        Intent open = started();
        assertEquals(QuestionInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(qb, open.getStringExtra("question"));
        assertEquals(ab, open.getStringExtra("question_page_id"));

        for (int i = 0; i < 21; i++) question(asker, "J07 page " + i, "数列", 0);
        Fragment newest = page(main, 1, 0);
        pullToRefresh(newest);
        waitFor("refresh", () -> rows(newest, R.id.tv_question_desc).contains("J07 page 20"));
        assertEquals(20, rows(newest, R.id.tv_question_desc).size());
        assertFalse(rows(newest, R.id.tv_question_desc).contains("J07 page 0"));
        ListView lv = list(newest);
        AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        scroll.onScroll(lv, 15, 6, 21);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("next page", () -> rows(newest, R.id.tv_question_desc).contains("J07 page 0"));
    }

    @Test
    public void recommendedQuestionsListOthersUnansweredQuestions() {
        String asker = newAccount();
        String q = question(asker, "J08 recommended", "圆", 0);
        MainActivity main = login(newAccount());
        Fragment rec = page(main, 1, 1);
        assertEquals("J08 recommended", rows(rec, R.id.tv_recommend_question_desc).get(0));
        tap(rec, R.id.tv_recommend_question_desc, "J08 recommended");
        assertEquals(q, started().getStringExtra("question"));
    }

    @Test
    public void solveLaterListShowsQuestionAddedOnItsPage() {
        String asker = newAccount();
        question(asker, "J09 later", "函数", 0);
        MainActivity main = login(newAccount());
        Fragment later = page(main, 1, 2);
        assertEquals(View.VISIBLE, later.getView().findViewById(R.id.ll_base_nodata).getVisibility());
        assertEquals("还没有稍后解的题目~", ((TextView) later.getView().findViewById(R.id.tv_base_nodata)).getText());

        Fragment newest = page(main, 1, 0);
        tap(newest, R.id.tv_question_desc, "J09 later");
        QuestionInfoActivity info = Robolectric.buildActivity(QuestionInfoActivity.class, started()).setup().get();
        waitFor("question", () -> info.findViewById(R.id.tv_questioninfo_solve_later) != null);
        click(info, R.id.tv_questioninfo_solve_later);
        waitForToast("题目已添加到稍后解");
        info.finish();

        page(main, 1, 2);
        waitFor("solve later row", () -> rows(later, R.id.tv_question_desc).contains("J09 later"));
    }

    @Test
    public void followFeedOffersUsersToFollowThenShowsTheirAnswersAndQuestions() {
        String star = newAccount(), asker = newAccount();
        SERVER.setRank(star, 9);
        String q = question(asker, "J10 answered", "函数", 0);
        MainActivity main = login(newAccount());
        Fragment feed = page(main, 0, 3);
        waitFor("worth users", () -> rows(feed, R.id.tv_worthuser_des2).size() == 1);
        View worth = list(feed).getAdapter().getView(0, null, list(feed));
        ViewGroupFinder users = new ViewGroupFinder(worth.findViewById(R.id.ll_worth_user_list));
        View starRow = users.withText(star);
        starRow.findViewById(R.id.tv_worth_user_follow).performClick();
        waitFor("followed", () -> "已关注".equals(((TextView) starRow.findViewById(R.id.tv_worth_user_follow)).getText()));
        worth.findViewById(R.id.btn_worthuser_to_todayrank).performClick();
        assertEquals(TodayRankActivity.class.getName(), started().getComponent().getClassName());

        String a = answer(star, q);
        pullToRefresh(feed);
        waitFor("feed row", () -> rows(feed, R.id.tv_question_desc).contains("J10 answered"));
        tap(feed, R.id.tv_question_desc, "J10 answered");
        Intent open = started();
        assertEquals(q, open.getStringExtra("question"));
        assertEquals(a, open.getStringExtra("question_page_id"));

        question(star, "J10 asked", "圆", 0);
        Fragment asked = page(main, 1, 3);
        assertEquals("J10 asked", rows(asked, R.id.tv_question_desc).get(0));
    }

    /** Finds the child row of a container holding a TextView with the given text. */
    private static class ViewGroupFinder {
        final android.view.ViewGroup mGroup;

        ViewGroupFinder(View group) {
            mGroup = (android.view.ViewGroup) group;
        }

        View withText(String text) {
            for (int i = 0; i < mGroup.getChildCount(); i++)
                if (has(mGroup.getChildAt(i), text)) return mGroup.getChildAt(i);
            throw new AssertionError("no row " + text);
        }

        static boolean has(View v, String text) {
            if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    if (has(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            return false;
        }
    }
}
