/*
 * Tests buying a question as a .docx sent by e-mail. buyer() makes an account with or without a
 * bound e-mail and credits it photons. offer() opens the dialog from the question menu and waits
 * for its price text. The tests confirm the purchase and check the toasts, the server's e-mail
 * log, the bind-email detour and a result arriving at a page whose question is missing. In every
 * dialog text the question costs 10 photons.
 */
package com.zalvotro.wenda.question;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.my.ui.ChangeEmailActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the question as a .docx by e-mail, bought with photons. */
public class DocxTest extends QuestionCase {

    private static String buyer(boolean email, int photons) {
        String me = newAccount();
        // The address, derived from the account name, is bound by posting an update to the user's
        // record.
        if (email) SERVER.as(me, "POST", "user/" + SERVER.idOf(me), "{\"update\":{\"email\":\"" + me + "@example.com\"}}");
        SERVER.creditPhotons(me, photons);
        return me;
    }

    /** Opens the docx dialog from the question menu and waits for its text. */
    private static void offer(QuestionInfoActivity a, String text) {
        menu(a, R.id.tv_download_docx);
        // The dialog's message is waited for because it appears only once the price and balance
        // are known.
        waitFor(text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg1) != null
                && text.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_alert_msg1)));
    }

    /**
     * Reads a TextView inside a dialog. An id that is not a TextView throws ClassCastException,
     * and a missing id throws NullPointerException.
     */
    private static String text(Dialog d, int id) {
        return ((android.widget.TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void buysAndSendsDocxByEmail() {
        String me = buyer(true, 15), qid = question(newAccount(), "文档题");
        answer(newAccount(), qid, "解");
        QuestionInfoActivity a = open(me, qid);
        offer(a, "本题共10个光子,还需支付10光子(当前共有15光子)");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_submit));
        waitForToast("文档已发送到邮箱,请查收");
        // The server's last log entry is the e-mail to the bound address, with an attachment named
        // after the question id.
        assertTrue(SERVER.log().get(SERVER.log().size() - 1).startsWith("EMAIL to " + me + "@example.com: 附件 wenda-" + qid + ".docx"));
        // After buying, 15 minus 10 leaves 5, and the question now costs 0 more.
        offer(a, "本题共10个光子,还需支付0光子(当前共有5光子)");
    }

    @Test
    public void shortBalanceIsRefusedAndNoProductNoMenuItem() {
        String me = buyer(true, 9), qid = question(newAccount(), "贵的题"), bare = question(newAccount(), "没解答");
        answer(newAccount(), qid, "解");
        QuestionInfoActivity a = open(me, qid);
        offer(a, "本题共10个光子,还需支付10光子(当前共有9光子)");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_submit));
        // 9 photons against a price of 10: the toast asks for 1 more.
        waitForToast("光子不足,还需1个光子");
        link(bare);
        QuestionInfoActivity b = loaded(next(QuestionInfoActivity.class));
        tap(b, R.id.more_menu);
        // A question without answers hides the docx menu item.
        assertEquals(View.GONE, popupView(R.id.tv_download_docx).getVisibility());
    }

    @Test
    public void withoutEmailAsksToBindOneThenDownloads() {
        String me = buyer(false, 10), qid = question(newAccount(), "绑邮箱题");
        answer(newAccount(), qid, "解");
        QuestionInfoActivity a = open(me, qid);
        offer(a, "本题共10个光子,还需支付10光子(当前共有10光子)");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_alert_submit));
        // Without an e-mail, confirming leads to the bind guide, whose positive button starts
        // ChangeEmailActivity for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_guide_bind_email_positive));
        Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChangeEmailActivity.class.getName(), bind.getComponent().getClassName());
        ChangeEmailActivity change = Robolectric.buildActivity(ChangeEmailActivity.class, bind).setup().get();
        type(change, R.id.et_change_email, me + "@example.com");
        tap(change, R.id.btn_submit);
        waitFor("bound", change::isFinishing);
        // The change screen's result code is handed back to the question page, which then sends
        // the document.
        shadowOf(a).receiveResult(bind, shadowOf(change).getResultCode(), null);
        waitForToast("文档已发送到邮箱,请查收");
    }

    /** The bound e-mail's result reaches a page made again whose question is gone: nothing is ordered. */
    @Test
    public void bindResultOnAPageWithoutItsQuestionOrdersNothing() {
        login(buyer(true, 10));
        Intent page = new Intent(RuntimeEnvironment.getApplication(), QuestionInfoActivity.class).putExtra("question", "00000000000000000000abcd");
        // The page is only created and started, and gets the result with request code 2 and code
        // 100 before resume. The only outcome expected is the missing-question toast.
        ActivityController<QuestionInfoActivity> c = Robolectric.buildActivity(QuestionInfoActivity.class, page).create().start();
        shadowOf(c.get()).callOnActivityResult(2, 100, null);
        c.resume();
        waitForToast("题目不存在或已删除");
    }
}
