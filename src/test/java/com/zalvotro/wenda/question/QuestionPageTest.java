/*
 * Drives the question page end to end: reaching it from the list, a link or a push notification,
 * paging between answers and comments, and each action of its top and answer menus. Results are
 * checked through toasts, view texts, the clipboard, recorded intents and a saved file. Every test
 * posts its own question through the test server with fresh accounts, so no test depends on
 * another's data. Most tests start from open() or answered() and read the page on screen through
 * page().
 */
package com.zalvotro.wenda.question;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.SwipeRefreshLayout;
import com.zalvotro.wenda.loginregister.ui.WelcomeActivity;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.question.ui.AnswerFragment;
import com.zalvotro.wenda.question.ui.ImageScaleActivity;
import com.zalvotro.wenda.question.ui.QuestionCommentFragment;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.jpush.WendaPushReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15-J21: a question's page and its menu. */
public class QuestionPageTest extends QuestionCase {

    @Test
    public void listRowOpensQuestionAtItsLatestAnswerAndPagesAnswers() {
        String author = newAccount(), b = newAccount(), c = newAccount();
        // Reward 5 shows in the reward label; c answers after b, so c's 求导 is the latest answer.
        String qid = question(author, "求函数最小值", 5);
        answer(b, qid, "配方");
        answer(c, qid, "求导");
        QuestionInfoActivity a = open(newAccount(), qid);
        // Two answers plus a comments page make three pages; the page opens at index 1, the latest
        // answer, shown 1-based as page 2 of 3.
        assertEquals(1, pager(a).getCurrentItem());
        assertTrue(page(a) instanceof AnswerFragment);
        assertEquals("求函数最小值", text(page(a), R.id.tv_questioninfo_desc));
        assertEquals("题目来源: 课本", text(page(a), R.id.tv_questioninfo_source));
        assertEquals("圆", text(page(a), R.id.tv_questioninfo_modules_two));
        assertEquals("5", text(page(a), R.id.tv_questioninfo_reward));
        assertEquals("2", text(page(a), R.id.tv_questioninfo_current_page));
        assertEquals("3", text(page(a), R.id.tv_questioninfo_page_total));
        assertEquals("求导", text(page(a), R.id.tv_answer_desc));
        // A pull down and a little sideways is taken by the refresh layout.
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // The move event keeps (100,100) as its history and (130,160) as its current point, a drag
        // of 60 down and 30 sideways from the down at (100,100).
        swipe.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0);
        move.addBatch(t + 20, 130, 160, 1, 1, 0);
        assertTrue(swipe.onInterceptTouchEvent(move));
        // Index 2, after both answers, is the comments page.
        pager(a).setCurrentItem(2);
        waitFor("comment page", () -> page(a) instanceof QuestionCommentFragment);
    }

    @Test
    public void deepLinkAndPushOpenQuestionAndBackGoesToMain() throws Exception {
        String me = newAccount(), qid = question(newAccount(), "链接题");
        String aid = answer(newAccount(), qid, "解一");
        answer(newAccount(), qid, "解二");
        login(me);
        // link() only starts WelcomeActivity; next() then waits for the question page it leads to.
        link(qid);
        QuestionInfoActivity a = loaded(next(QuestionInfoActivity.class));
        assertEquals("链接题", text(page(a), R.id.tv_questioninfo_desc));
        // Leaving a page reached by a link must start the main screen.
        a.onBackPressed();
        next(MainActivity.class);

        // Pushed with the first answer's id, the page opens at that answer rather than at the
        // latest one.
        push(qid, aid);
        a = loaded(next(QuestionInfoActivity.class));
        assertEquals("解一", text(page(a), R.id.tv_answer_desc));
    }

    @Test
    public void missingQuestionDeletedQuestionAndDeletedAnswerPage() throws Exception {
        String me = newAccount(), author = newAccount(), qid = question(author, "将删除");
        answer(newAccount(), qid, "将删除的解答");
        // The question is deleted on the server after its answer was posted, before the user looks
        // for it.
        SERVER.as(author, "DELETE", "math/question/" + qid, null);
        login(me);
        // An id that no question on the server has.
        link("00000000000000000000abcd");
        Activity a = next(QuestionInfoActivity.class);
        ((QuestionInfoActivity) a).solveLaterOperate(true);
        waitForToast("题目不存在或已删除");
        // Once the question is found missing, the page closes itself.
        assertTrue(a.isFinishing());
        next(MainActivity.class);

        link(qid);
        // A deleted question that is linked still loads a page, showing a toast instead of
        // closing.
        loaded(next(QuestionInfoActivity.class));
        assertEquals("题目已被删除", toast());

        String q2 = question(author, "解答被删");
        answer(newAccount(), q2, "留下的");
        String gone = answer(me, q2, "删掉的");
        // The pushed answer no longer exists, so the page falls back to index 0, the answer left.
        SERVER.as(me, "DELETE", "math/answer/" + gone, null);
        push(q2, gone);
        QuestionInfoActivity b = loaded(next(QuestionInfoActivity.class));
        assertEquals("解答已被删除", toast());
        assertEquals(0, pager(b).getCurrentItem());
    }

    /** The user opens the push notification of an answer; the app starts again. */
    private static void push(String qid, String aid) throws Exception {
        // The payload is nested: the outer JSON's data field holds the inner JSON, with type,
        // subtype and both ids, as a string.
        String data = new JSONObject().put("type", 1).put("subtype", 2).put("question_id", qid).put("answer_id", aid).toString();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", 2).put("data", data).toString());
        // The receiver is called directly with the notification-opened intent; it restarts the app
        // at WelcomeActivity.
        new WendaPushReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
        next(WelcomeActivity.class);
    }

    @Test
    public void starFavouritesAndUnfavourites() {
        QuestionInfoActivity a = answered("收藏题");
        tap(a, R.id.rl_questioninfo_star);
        // The selected state and the count change only after the request completes, hence the
        // waits before each check.
        waitFor("starred", () -> a.findViewById(R.id.rl_questioninfo_star).isSelected());
        assertEquals("1", text(a, R.id.tv_questioninfo_star));
        tap(a, R.id.rl_questioninfo_star);
        waitFor("unstarred", () -> !a.findViewById(R.id.rl_questioninfo_star).isSelected());
        assertEquals("0", text(a, R.id.tv_questioninfo_star));
    }

    @Test
    public void solveLaterAddsAndRemoves() {
        QuestionInfoActivity a = answered("稍后题");
        tap(page(a), R.id.tv_questioninfo_solve_later);
        waitForToast("题目已添加到稍后解");
        assertEquals("移出稍后解", text(page(a), R.id.tv_questioninfo_solve_later));
        tap(page(a), R.id.tv_questioninfo_solve_later);
        waitForToast("题目已从稍后解中移除");
        assertEquals("稍后解", text(page(a), R.id.tv_questioninfo_solve_later));
    }

    @Test
    public void shareToQqWechatAndSystem() {
        QuestionInfoActivity a = answered("分享题");
        // Every share target must carry this page address built from the question id.
        String url = "https://app-host.example/question/" + sQid;
        menu(a, R.id.tv_share);
        popup(R.id.tv_share_qq_fellow);
        waitForToast("分享成功");
        // Tencent.lastShare and WXAPIFactory.lastRequest are read as the record of the last share
        // handed to each SDK.
        assertEquals(url, Tencent.lastShare.getString("targetUrl"));
        menu(a, R.id.tv_share);
        popup(R.id.tv_share_wechat_zone);
        assertEquals(url, WXAPIFactory.lastRequest.message.mediaObject.webpageUrl);
        menu(a, R.id.tv_share);
        popup(R.id.tv_share_more);
        // The system share goes through a chooser; the wrapped intent's text must end with the
        // page address.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }

    @Test
    public void reportQuestionAnswerAndComment() {
        String qid = question(newAccount(), "举报题");
        // An answer by one user carries a comment 广告 by another, so the comment menu can be
        // reached.
        comment(newAccount(), "answer_id", answer(newAccount(), qid, "解"), "广告");
        QuestionInfoActivity a = open(newAccount(), qid);
        menu(a, R.id.tv_report);
        choose("排版错误");
        waitForToast("举报成功");
        tap(page(a), R.id.iv_answer_more);
        choose("举报解答");
        // Toasts are cleared before each further report, so the wait sees the new 举报成功 and not the
        // earlier one.
        ShadowToast.reset();
        choose("其他");
        waitForToast("举报成功");
        ShadowToast.reset();
        // Tapping a comment row opens a menu whose 举报 leads on to a list of reasons.
        tap(row(page(a), "广告"));
        choose("举报");
        choose("垃圾广告信息");
        waitForToast("举报成功");
    }

    @Test
    public void authorDeletesOwnQuestion() {
        String author = newAccount(), qid = question(author, "删除题");
        answer(newAccount(), qid, "解");
        QuestionInfoActivity own = open(author, qid);
        menu(own, R.id.tv_delete);
        waitForToast("删除成功");
        // The author's page ends with result code 2; passing that result to the main screen must
        // drop the row from its list.
        assertEquals(2, shadowOf(own).getResultCode());
        assertTrue(own.isFinishing());
        // Robolectric does not carry the result from one activity to the other, so it is handed to
        // sMain directly.
        shadowOf(sMain).receiveResult(own.getIntent(), 2, null);
        waitFor("row gone", () -> !listed(qid));
    }

    @Test
    public void othersCopyQuestionAndAnswerReferencesButSeeNoDelete() {
        QuestionInfoActivity a = answered("复制题");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(a, R.id.more_menu);
        // A user other than the author finds delete hidden in the question menu.
        assertEquals(View.GONE, popupView(R.id.tv_delete).getVisibility());
        popup(R.id.tv_copy);
        // A question reference is its id prefixed with !q, an answer reference its id prefixed
        // with !a.
        assertEquals("!q" + sQid, cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(page(a), R.id.iv_answer_more);
        choose("复制引用");
        assertEquals("!a" + sAid, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void imageOpensFullScreenAndSaves() throws Exception {
        QuestionInfoActivity a = answered("看图题");
        String qid = sQid;
        tap(page(a), R.id.piv_questioninfo_image);
        Intent big = started(ImageScaleActivity.class);
        // The save name is wenda, the question id and the image number for the question image; for
        // an answer image the answer id comes before the number.
        assertEquals("wenda-" + qid + "-1", big.getStringExtra("save_id"));
        View image = ((ViewGroup) page(a).getView().findViewById(R.id.ll_answer_images_container)).getChildAt(0);
        tap(image);
        assertEquals("wenda-" + qid + "-" + sAid + "-1", started(ImageScaleActivity.class).getStringExtra("save_id"));
        // A long press opens the answer menu instead of the full-screen view; started() consumed
        // the tap's start, so the null check proves the long press started nothing.
        longPress(image);
        assertNotNull(option("举报解答"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ImageScaleActivity scale = Robolectric.buildActivity(ImageScaleActivity.class, big).setup().get();
        tap(scale, R.id.tv_image_scale_save);
        // A denial for request code 4 makes the screen tell the user to grant storage in settings.
        scale.onRequestPermissionsResult(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("您已设置不再询问,请到设置中赋予应用'存储'权限,再进行下一步操作");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(scale, R.id.tv_image_scale_save);
        // The file is named after the save_id plus .jpg, in the public pictures folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wenda-" + qid + "-1.jpg");
        waitForToast("图片已保存到" + saved.getPath());
        // Exactly one byte must have been written.
        assertEquals(1, saved.length());
    }

    /** A finger held on v past the long-press time, then lifted. */
    private static void longPress(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The clock is advanced by the tap timeout and the long-press timeout together, so the
        // long press fires whether or not the tap check runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the tasks the release posted before the test reads the menu.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
