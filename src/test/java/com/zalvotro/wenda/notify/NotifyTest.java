/*
 * Exercises the unread badges, the three-page notification centre on the main screen's fourth tab,
 * the older per-subtype list screens and JPush broadcast handling. Each test seeds activity for a
 * fresh account through SERVER, acting as a second account, and then logs in. Rows are read by
 * building each adapter row with getView. tap() returns the next started intent, so tests assert
 * the target class and extras without running it. The push test sends JPush intents as broadcasts.
 * It then inspects the shadowed NotificationManager, the ActivityManager task list and the started
 * activities.
 */
package com.zalvotro.wenda.notify;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.loginregister.ui.WelcomeActivity;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.notify.adapter.NotifySystemListAdapter;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.notify.ui.AdAlertDialogActivity;
import com.zalvotro.wenda.notify.ui.NotifyItemListActivity;
import com.zalvotro.wenda.notify.ui.NotifySystemListActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40-J43: notification badges, the notification centre, the older notification lists and push. */
public class NotifyTest extends WendaTestCase {

    /**
     * The server's reply is dropped, so callers that need a result call SERVER directly.
     */
    private static void api(String user, String method, String path, String json) {
        SERVER.as(user, method, path, json);
    }

    private static void comment(String user, String qid, String desc) {
        // The body is built by plain concatenation with no escaping, so qid and desc must not hold
        // quotes or backslashes.
        api(user, "PUT", "math/comment", "{\"question_id\":\"" + qid + "\",\"desc\":\"" + desc + "\"}");
    }

    /** Tab 4, then inner page 0-2 as the user taps it; returns the page once its list is shown. */
    private static Fragment centre(MainActivity main, int page) {
        // The tab is clicked again on every call, so a later call returns from a pushed screen to
        // the centre.
        click(main, R.id.rl_main_tab4);
        waitFor("centre", () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container).getView() != null);
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        // page indexes this three-entry array, so only 0, 1 and 2 are valid.
        host.getView().findViewById(new int[]{R.id.tv_notification_tap1, R.id.tv_notification_tap2, R.id.tv_notification_tap3}[page]).performClick();
        // The tag is the one FragmentPagerAdapter gives its pages: "android:switcher:", the pager
        // id, ":" and the position. f is fixed by this single lookup, and the wait below only
        // polls its view and adapter.
        Fragment f = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_notification_pager + ":" + page);
        waitFor("page " + page, () -> f != null && f.getView() != null && list(f).getAdapter() != null);
        return f;
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_base_list);
    }

    /**
     * Each row is built fresh with no view to reuse. Rows that lack viewId, such as other item
     * kinds, are skipped.
     */
    private static List<String> rows(ListView lv, int viewId) {
        ListAdapter a = lv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, lv).findViewById(viewId);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Taps the row whose viewId text contains text; returns the screen it starts. */
    private static Intent tap(ListView lv, int viewId, String text) {
        // Finds the first row whose text contains the fragment given. The assertion message lists
        // all rows when none does.
        List<String> rows = rows(lv, viewId);
        int i = 0;
        while (i < rows.size() && !rows.get(i).contains(text)) i++;
        assertTrue(text + " in " + rows, i < rows.size());
        // The click uses a freshly built row view, with i as both position and id. The started
        // intent is taken from the application's queue and is null if nothing started.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Skips items of any other type and returns null if no NotifyListBean is present.
     */
    private static NotifyListBean first(ListView lv) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof NotifyListBean) return (NotifyListBean) lv.getAdapter().getItem(i);
        return null;
    }

    private static String badge(MainActivity main, int id) {
        TextView v = (TextView) main.findViewById(id);
        // A hidden badge reads as "", so an empty result means no unread count is shown.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void badgesCountUnreadPerPageAndRefreshOnResume() {
        String me = newAccount(), other = newAccount();
        MainActivity main = login(me);
        String qid = SERVER.addQuestion(me, "J40 question", other);
        comment(other, qid, "J40 one");
        comment(other, qid, "J40 two");
        // The inner calls run first: other asks a question, me answers it, then other likes that
        // answer.
        api(other, "POST", "math/answer/" + SERVER.addAnswer(me, SERVER.addQuestion(other, "J40 other")) + "/like", "{}");
        follow(other, me);
        // Resuming makes the main screen reload the counts that turn on the red point.
        resume(main);
        waitFor("red point", () -> main.findViewById(R.id.main_notify_red_point).getVisibility() == View.VISIBLE);
        centre(main, 0);
        // answers to my question and comments of type 1 are not counted
        assertEquals("2", badge(main, R.id.tv_notification_tap1_count));
        assertEquals("1", badge(main, R.id.tv_notification_tap2_count));
        assertEquals("1", badge(main, R.id.tv_notification_tap3_count));
    }

    @Test
    public void centreListsOthersActionsOpensTargetsAndMarksTheShownPageRead() {
        String me = newAccount(), other = newAccount();
        // Setup for the three pages: a comment on my question, a comment on other's question that
        // mentions me, a like on my answer there, and a follow.
        String qid = SERVER.addQuestion(me, "J41 mine", other);
        comment(other, qid, "J41 look");
        String theirs = SERVER.addQuestion(other, "J41 theirs");
        comment(other, theirs, "@" + me + " J41 help");
        String mine = SERVER.addAnswer(me, theirs);
        api(other, "POST", "math/answer/" + mine + "/like", "{}");
        follow(other, me);
        MainActivity main = login(me);

        ListView news = list(centre(main, 0));
        // Page 0 holds exactly the two comment rows, with the mention row first.
        assertEquals(2, rows(news, R.id.tv_notify_news_time).size());
        assertTrue(rows(news, R.id.tv_notify_news_time).get(0).startsWith(" @你"));
        assertEquals("@" + me + " J41 help", rows(news, R.id.tv_notify_news_desc).get(0));
        // The comment row opens the question page with my question's id.
        Intent open = tap(news, R.id.tv_notify_news_time, "评论了你的题目");
        assertEquals(QuestionInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(qid, open.getStringExtra("question"));

        ListView items = list(centre(main, 1));
        // Page 1 holds only the like. Its target carries both the question id and my answer's id
        // as question_page_id.
        assertEquals(Collections.singletonList("赞了你的解答"), rows(items, R.id.tv_notify_desc));
        open = tap(items, R.id.tv_notify_desc, "赞了你的解答");
        assertEquals(theirs, open.getStringExtra("question"));
        assertEquals(mine, open.getStringExtra("question_page_id"));

        ListView system = list(centre(main, 2));
        // The follow row on page 2 opens the follower's page by their server id.
        open = tap(system, R.id.tv_notify_desc, other + " 关注了你");
        assertEquals(PersonalPageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SERVER.idOf(other), open.getStringExtra("user_id"));

        // back from the target: the counts reload and the page shown is marked read
        resume(main);
        // The first resume marks the shown page, the system page, as read on the server. The wait
        // matches an exact substring of the stats JSON, so it depends on field order and spacing.
        waitFor("system read", () -> SERVER.as(me, "GET", "user/" + SERVER.idOf(me) + "/notifications/stats", null)
                .toString().contains("{\"type\":2,\"subtype\":9,\"total\":0}"));
        // A second resume reloads the counts. The system badge clears, while the like stays unread
        // and keeps the red point on.
        resume(main);
        waitFor("system badge", () -> badge(main, R.id.tv_notification_tap3_count).isEmpty());
        assertEquals("1", badge(main, R.id.tv_notification_tap2_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_notify_red_point).getVisibility());
    }

    @Test
    public void olderListsShowTheirSubtypesAndOpenTheQuestion() {
        String me = newAccount(), other = newAccount();
        String qid = SERVER.addQuestion(me, "J42 mine", other);
        comment(other, qid, "J42 look");
        follow(other, me);
        login(me);

        // The screen is built directly with a subtype and a title extra. The login before it gives
        // its requests a session.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyItemListActivity.class)
                .putExtra(WendanExtra.NOTIFY_SUBTYPES, NotifyItemListActivity.COMMENT).putExtra(WendanExtra.NOTIFY_TITLENAME, "评论");
        NotifyItemListActivity items = Robolectric.buildActivity(NotifyItemListActivity.class, intent).setup().get();
        // The ListView is the second child, at index 1, of the pull-to-refresh layout.
        ListView lv = (ListView) ((ViewGroup) items.findViewById(R.id.prl_notify_list)).getChildAt(1);
        waitFor("comment list", () -> lv.getAdapter() != null);
        assertEquals("评论", ((TextView) items.findViewById(R.id.tv_notify_title)).getText().toString());
        assertEquals(Collections.singletonList("评论了你的题目"), rows(lv, R.id.tv_notify_desc));
        Intent open = tap(lv, R.id.tv_notify_desc, "评论了你的题目");
        assertEquals(QuestionInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(qid, open.getStringExtra("question"));

        // The system list is opened with subtype 9 as a string. That is the subtype the follow was
        // counted under in the stats above.
        intent = new Intent(RuntimeEnvironment.getApplication(), NotifySystemListActivity.class).putExtra(WendanExtra.NOTIFY_SUBTYPES, "9");
        NotifySystemListActivity system = Robolectric.buildActivity(NotifySystemListActivity.class, intent).setup().get();
        ListView slv = (ListView) ((ViewGroup) system.findViewById(R.id.prl_notify_list)).getChildAt(1);
        waitFor("system list", () -> slv.getAdapter() != null);
        assertEquals(Collections.singletonList(other + " 关注了你"), rows(slv, R.id.tv_notify_desc));
        // a row that showed the comment (type 1), reused for the system notification, keeps no author
        NotifySystemListAdapter mixed = new NotifySystemListAdapter(system, Arrays.asList(first(lv), first(slv)));
        // The comment row built at position 0 is passed back as the view to reuse for position 1.
        // The system row must therefore clear the author it inherited.
        View reused = mixed.getView(1, mixed.getView(0, null, slv), slv);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_notify_action_author)).getText().toString());

        // Subtype 1 has nothing for this account, so the page must show its no-data view and text.
        intent = new Intent(RuntimeEnvironment.getApplication(), NotifySystemListActivity.class).putExtra(WendanExtra.NOTIFY_SUBTYPES, "1");
        NotifySystemListActivity none = Robolectric.buildActivity(NotifySystemListActivity.class, intent).setup().get();
        waitFor("no data", () -> none.findViewById(R.id.fl_page_nodata).getVisibility() == View.VISIBLE);
        assertEquals("没有相关通知~", ((TextView) none.findViewById(R.id.tv_page_nodata_desc)).getText().toString());
    }

    private static void push(String action, String extra) {
        // All pushes share notification id 7, a title and an alert. Only the extra payload changes
        // between calls.
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "问答").putExtra(JPushInterface.EXTRA_ALERT, "有人赞了你的解答");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // An always-true wait gives the broadcast a turn to be delivered before the caller
        // asserts.
        waitFor(action, () -> true);
    }

    private static String payload(String qid, String aid, boolean headsUp) {
        // The outer JSON holds type 2 and a data field that is itself JSON escaped as a string.
        // For example, payload("q1", "a1", true) yields data
        // {"type":1,"subtype":5,"question_id":"q1","answer_id":"a1","heads_up":true}.
        return "{\"type\":2,\"data\":\"{\\\"type\\\":1,\\\"subtype\\\":5,\\\"question_id\\\":\\\"" + qid
                + "\\\",\\\"answer_id\\\":\\\"" + aid + "\\\",\\\"heads_up\\\":" + headsUp + "}\"}";
    }

    @Test
    public void pushShowsHeadsUpOpensItsTargetAndAdPushOpensTheAdDialog() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String me = newAccount();
        login(me);
        // A single task with MainActivity as both top and base makes the app look as if it is in
        // front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // in front, heads-up asked: JPush's own notification makes way for the heads-up one
        nm.notify(7, new Notification());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, payload("q1", "a1", true));
        // The heads-up notification is posted under id 1. Its content intent is checked for the
        // question page and both ids from the payload.
        assertNull(shadowOf(nm).getNotification(7));
        Notification hu = shadowOf(nm).getNotification(1);
        assertNotNull(hu);
        Intent target = shadowOf(hu.contentIntent).getSavedIntent();
        assertEquals(QuestionInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("q1", target.getStringExtra("question"));
        assertEquals("a1", target.getStringExtra("question_page_id"));
        // The receiver also sends the app's own notify broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> WendanExtra.ACTION_NOTIFY.equals(i.getAction())));

        // tapped while the app runs and a user is logged in: straight to the target
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, payload("q2", "a2", false));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("q2", opened.getStringExtra("question"));

        // app not running: through the launcher, which then routes to the target
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, payload("q3", "a3", false));
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no task running, the launcher is started and marked with origin "notification" so
        // it can route on.
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("notification", opened.getStringExtra("origin"));

        // A custom message of type 1 carries a link, a button title and an open type. It opens the
        // ad dialog, which shows that button title.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"data\":\"{\\\"link_url\\\":\\\"https://ad.example/x\\\",\\\"btn_title\\\":\\\"去看看\\\",\\\"open_type\\\":1}\"}");
        AdAlertDialogActivity ad = next(AdAlertDialogActivity.class);
        assertEquals("去看看", ((TextView) ad.findViewById(R.id.tv_ad_button)).getText().toString());
        click(ad, R.id.tv_ad_button);
        // Tapping the button starts an activity for the link's URL and closes the dialog.
        assertEquals("https://ad.example/x", shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());

        // The log is cleared first, so only output from the disconnect broadcast below can satisfy
        // the wait.
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        waitFor("resume push", () -> !ShadowLog.getLogsForTag("JPushInterface").isEmpty());
    }
}
