package com.zalvotro.wenda.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.question.ui.QuestioninfoBaseFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Set-up data posted through the server's API as other users, and the way to a question's page. */
@Config(qualifiers = "h2000dp")
abstract class QuestionCase extends WendaTestCase {

    /** ButterKnife lets one click through per main-looper turn (a static flag a post resets): run that post. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(Fragment f, int id) {
        tap(f.getView().findViewById(id));
    }

    static String put(String user, String path, String json) {
        return SERVER.as(user, "PUT", path, json).getAsJsonObject().get("_id").getAsString();
    }

    private static String image(String user) {
        return "{\"_id\":\"" + put(user, "media/image", "{\"data\":\"eA==\",\"width\":8,\"height\":8}") + "\"}";
    }

    static String question(String author, String desc) {
        return put(author, "math/question", "{\"image\":" + image(author) + ",\"desc\":\"" + desc
                + "\",\"source\":\"课本\",\"tags\":[\"函数\",\"圆\"],\"reward\":0}");
    }

    static String answer(String user, String qid, String desc) {
        return put(user, "math/question/" + qid + "/answer", "{\"images\":[" + image(user) + "],\"desc\":\"" + desc + "\"}");
    }

    static String comment(String user, String target, String id, String desc) {
        return put(user, "math/comment", "{\"" + target + "\":\"" + id + "\",\"desc\":\"" + desc + "\"}");
    }

    /** Login, then the question's row on 看问题 / 最近解答, then its page with the answers loaded. */
    static QuestionInfoActivity open(String me, String qid) {
        MainActivity main = login(me);
        tap(main, R.id.tv_top_tap2);
        ListView[] list = new ListView[1];
        int[] pos = new int[1];
        waitFor("row of " + qid, () -> rowOf(main.getSupportFragmentManager().getFragments(), qid, list, pos));
        list[0].performItemClick(list[0].getAdapter().getView(pos[0], null, list[0]), pos[0], 0);
        sPage = Robolectric.buildActivity(QuestionInfoActivity.class, started(QuestionInfoActivity.class)).setup();
        return loaded(sPage.get());
    }

    /** The page open() opened, to leave it and come back to it. */
    static ActivityController<QuestionInfoActivity> sPage;

    private static boolean rowOf(java.util.List<Fragment> fragments, String qid, ListView[] list, int[] pos) {
        if (fragments != null) for (Fragment f : fragments) {
            if (f == null || f.getView() == null) continue;
            ListView lv = (ListView) f.getView().findViewById(R.id.lv_base_list);
            if (lv != null && lv.getAdapter() != null && f.getUserVisibleHint())
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    Object item = lv.getAdapter().getItem(i);
                    if (item instanceof Question && qid.equals(((Question) item)._id)) {
                        list[0] = lv;
                        pos[0] = i;
                        return true;
                    }
                }
            if (rowOf(f.getChildFragmentManager().getFragments(), qid, list, pos)) return true;
        }
        return false;
    }

    static QuestionInfoActivity loaded(QuestionInfoActivity a) {
        waitFor("answers", () -> pager(a).getAdapter() != null && page(a) != null);
        return a;
    }

    static ViewPager pager(QuestionInfoActivity a) {
        return (ViewPager) a.findViewById(R.id.vp_questioninfo_viewpager);
    }

    /** The fragment of the page shown. */
    static QuestioninfoBaseFragment page(QuestionInfoActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof QuestioninfoBaseFragment && f.getUserVisibleHint() && f.getView() != null)
                return (QuestioninfoBaseFragment) f;
        return null;
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the question menu's item. */
    static void menu(QuestionInfoActivity a, int id) {
        tap(a, R.id.more_menu);
        popup(id);
    }

    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void popup(int id) {
        tap(popupView(id));
    }

    /** Taps the option of the bottom menu shown. */
    static void choose(String option) {
        assertNotNull("option " + option, option(option));
        tap(option(option));
    }

    /** The intent of the next screen the app starts. */
    static Intent started(Class<?> expected) {
        Intent[] started = new Intent[1];
        waitFor("start of " + expected.getSimpleName(),
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The comment row showing text, once the list shows it. */
    static View row(Fragment f, String text) {
        waitFor("comment " + text, () -> find(f, text) != null);
        return find(f, text);
    }

    static View find(Fragment f, String text) {
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.lv_answer_comment_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_comment_content);
            if (t != null && t.getText().toString().contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The option of the bottom menu shown, or null. */
    static View option(String text) {
        ViewGroup options = (ViewGroup) popupView(R.id.menu_container);
        for (int i = 0; i < options.getChildCount(); i++)
            if (text.equals(((TextView) options.getChildAt(i)).getText().toString())) return options.getChildAt(i);
        return null;
    }
}
