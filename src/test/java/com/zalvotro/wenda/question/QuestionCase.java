/*
 * Sets up data for the question-page tests by posting it straight to the test server as other
 * users, then drives the app as a fresh user to reach it. The posting helpers chain: question()
 * and answer() each post an image first through image(), and every post goes through put(), which
 * returns the new record's _id. open() logs in, finds the question's row in the visible list,
 * clicks it, builds the page from the started intent and waits for its answers. It leaves the main
 * screen, the matched row and the page controller in static fields that tests read afterwards. The
 * finders return null or false instead of failing, so waitFor() can poll them.
 */
package com.zalvotro.wenda.question;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaTestCase;
import com.zalvotro.wenda.loginregister.ui.WelcomeActivity;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.question.ui.QuestioninfoBaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Set-up data posted through the server's API as other users, and the way to a question's page. */
@Config(qualifiers = "h2000dp")
abstract class QuestionCase extends WendaTestCase {

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void tap(Fragment f, int id) {
        tap(f.getView().findViewById(id));
    }

    /**
     * Posts json to path as user and returns the _id field of the reply; a reply without _id makes
     * getAsString throw, so every caller relies on the server answering with the stored record.
     */
    static String put(String user, String path, String json) {
        return SERVER.as(user, "PUT", path, json).getAsJsonObject().get("_id").getAsString();
    }

    /**
     * Posts a fixed 8x8 image as user and wraps its id as a JSON object, the shape question() and
     * answer() embed.
     */
    private static String image(String user) {
        return "{\"_id\":\"" + put(user, "media/image", "{\"data\":\"eA==\",\"width\":8,\"height\":8}") + "\"}";
    }

    static String question(String author, String desc) {
        return question(author, desc, 0);
    }

    static String question(String author, String desc, int reward) {
        // The author is credited the reward amount first, so they hold at least that many photons
        // when the question is posted; with reward 0 nothing is added.
        SERVER.creditPhotons(author, reward);
        // desc is spliced into the JSON as it is, so descriptions must not contain quotes or
        // backslashes. The second tag, 圆, is what the page test reads from the second module
        // label.
        return put(author, "math/question", "{\"image\":" + image(author) + ",\"desc\":\"" + desc
                + "\",\"source\":\"课本\",\"tags\":[\"函数\",\"圆\"],\"reward\":" + reward + "}");
    }

    static String answer(String user, String qid, String desc) {
        return put(user, "math/question/" + qid + "/answer", "{\"images\":[" + image(user) + "],\"desc\":\"" + desc + "\"}");
    }

    static String comment(String user, String target, String id, String desc) {
        // target names the JSON field that points at the commented record, for example answer_id
        // followed by an answer's id.
        return put(user, "math/comment", "{\"" + target + "\":\"" + id + "\",\"desc\":\"" + desc + "\"}");
    }

    /**
     * Ids of the question and answer posted by the last answered() call, for tests that check
     * share links, copied references and save names.
     */
    static String sQid, sAid;

    /** A question with one answer, each by a new user, opened by a third. */
    static QuestionInfoActivity answered(String desc) {
        sQid = question(newAccount(), desc);
        sAid = answer(newAccount(), sQid, "解");
        // Three distinct new accounts, so the viewer is neither the question's author nor the
        // answer's.
        return open(newAccount(), sQid);
    }

    /** Login, then the question's row on 看问题 / 最近解答, then its page with the answers loaded. */
    static QuestionInfoActivity open(String me, String qid) {
        // Kept so tests can hand results back to the main screen and check its list again.
        sMain = login(me);
        tap(sMain, R.id.tv_top_tap2);
        waitFor("row of " + qid, () -> listed(qid));
        // The row view is built fresh from the adapter for the click, since the matched position
        // need not be a laid-out child of the list.
        sList.performItemClick(sList.getAdapter().getView(sPos, null, sList), sPos, 0);
        // The click only records the start intent; the page is built here from that intent, after
        // started() checks that it targets QuestionInfoActivity, and its controller is kept in
        // sPage.
        sPage = Robolectric.buildActivity(QuestionInfoActivity.class, started(QuestionInfoActivity.class)).setup();
        return loaded(sPage.get());
    }

    /** The page open() opened (to leave and come back to), the main screen and list row it was opened from. */
    static ActivityController<QuestionInfoActivity> sPage;
    static MainActivity sMain;
    /**
     * Set by rowOf() while it searches; they point at the matching list and position only after a
     * search returned true.
     */
    private static ListView sList;
    private static int sPos;

    static boolean listed(String qid) {
        return rowOf(sMain.getSupportFragmentManager().getFragments(), qid);
    }

    /**
     * Walks each fragment and then, depth first, its child fragments; only a list in a fragment
     * whose user-visible hint is set is searched, so a hidden tab holding the same question cannot
     * match.
     */
    private static boolean rowOf(List<Fragment> fragments, String qid) {
        if (fragments != null) for (Fragment f : fragments) {
            if (f == null || f.getView() == null) continue;
            sList = (ListView) f.getView().findViewById(R.id.lv_base_list);
            if (sList != null && sList.getAdapter() != null && f.getUserVisibleHint())
                for (sPos = 0; sPos < sList.getAdapter().getCount(); sPos++)
                    if (sList.getAdapter().getItem(sPos) instanceof Question
                            && qid.equals(((Question) sList.getAdapter().getItem(sPos))._id)) return true;
            if (rowOf(f.getChildFragmentManager().getFragments(), qid)) return true;
        }
        return false;
    }

    /** Starts the app by a link to the question, as a browser does. */
    static void link(String qid) {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wenda://question/" + qid))).setup();
    }

    static QuestionInfoActivity loaded(QuestionInfoActivity a) {
        // Both the pager's adapter and a visible answer or comment fragment with a view must exist
        // before the page counts as loaded.
        waitFor("answers", () -> pager(a).getAdapter() != null && page(a) != null);
        return a;
    }

    static ViewPager pager(QuestionInfoActivity a) {
        return (ViewPager) a.findViewById(R.id.vp_questioninfo_viewpager);
    }

    /** The fragment of the page shown. */
    static QuestioninfoBaseFragment page(QuestionInfoActivity a) {
        // A FragmentPagerAdapter marks only its current fragment user-visible, so the first
        // visible QuestioninfoBaseFragment with a view is the page on screen; before one exists
        // this returns null.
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
        // Looked up twice: once to fail with the option's name when it is missing, once to tap it.
        assertNotNull("option " + option, option(option));
        tap(option(option));
    }

    /** The intent of the next screen the app starts. */
    static Intent started(Class<?> expected) {
        Intent[] started = new Intent[1];
        waitFor("start of " + expected.getSimpleName(),
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails the test when the app started a different screen than the one expected.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The comment row showing text, once the list shows it. */
    static View row(Fragment f, String text) {
        // Polls until the row shows, then looks it up again to return it, since the lambda cannot
        // hand the view out.
        waitFor("comment " + text, () -> find(f, text) != null);
        return find(f, text);
    }

    static View find(Fragment f, String text) {
        return child((ViewGroup) f.getView().findViewById(R.id.lv_answer_comment_list), R.id.tv_comment_content, text);
    }

    /** The option of the bottom menu shown, or null. */
    static View option(String text) {
        return child((ViewGroup) popupView(R.id.menu_container), 0, text);
    }

    private static View child(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // An id of 0 matches the child row itself, any other id the text view with that id
            // inside the row. Matching uses contains, so 广告 also matches longer text, and the row,
            // not the text view, is returned.
            View c = list.getChildAt(i), t = id == 0 ? c : c.findViewById(id);
            if (t instanceof TextView && ((TextView) t).getText().toString().contains(text)) return c;
        }
        return null;
    }
}
