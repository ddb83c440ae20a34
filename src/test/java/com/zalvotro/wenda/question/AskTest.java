/*
 * Tests asking a question with a photo. ask() logs in, waits for the config tags, opens the camera
 * from the top bar and returns the submit screen built from the cropped shot. The tests then
 * choose modules and a reward by tapping their labels. They check the photo width, the balance
 * line, the validation toasts, the resulting question page and the balance after payment.
 */
package com.zalvotro.wenda.question;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.customerview.SubmitModulesView;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.question.ui.CameraActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.question.ui.SubmitQuestionActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** J34: asking a question with a photo. */
public class AskTest extends PhotoTestCase {

    /** Login, then the top bar's camera, a photo and its crop: the ask screen. */
    private static SubmitQuestionActivity ask(String name, boolean turn) throws IOException {
        MainActivity main = login(name);
        // Waits until the logged-in user's config holds tags, before the ask screen that lists the
        // modules is opened.
        waitFor("modules", () -> !WendaApplication.s_User.mConfigBean.tags.isEmpty());
        allowCamera();
        click(main, R.id.iv_topn_askquestion);
        // turn goes through to shoot. With false the test expects a photo 160 wide, and with true
        // one 120 wide.
        shoot(next(CameraActivity.class), turn);
        return next(SubmitQuestionActivity.class);
    }

    @Test
    public void askFromTopBarCameraPaysRewardFromPhotons() throws IOException {
        String name = newAccount();
        SERVER.creditPhotons(name, 20);
        SubmitQuestionActivity submit = ask(name, false);
        Bitmap photo = ((BitmapDrawable) ((ImageView) submit.findViewById(R.id.iv_submit_question_image)).getDrawable()).getBitmap();
        assertEquals(160, photo.getWidth());
        // The balance line shows the 20 photons credited above.
        waitFor("balance", () -> "当前共有20光子".equals(text(submit, R.id.tv_submit_question_photon)));
        tap(submit, "函数");
        tap(submit, "圆");
        // Tapping "5" picks a reward of 5 photons.
        tap(submit, "5");
        type(submit, R.id.et_submit_question_desc, "求阴影面积");
        click(submit, R.id.btn_submit_question);

        QuestionInfoActivity page = next(QuestionInfoActivity.class);
        waitFor("question page", () -> page.findViewById(R.id.tv_questioninfo_desc) != null
                && "求阴影面积".equals(text(page, R.id.tv_questioninfo_desc)));
        assertEquals("5", text(page, R.id.tv_questioninfo_reward));
        assertEquals("函数", text(page, R.id.tv_questioninfo_modules_one));
        assertEquals("圆", text(page, R.id.tv_questioninfo_modules_two));

        page.onBackPressed();
        click(next(MainActivity.class), R.id.sdv_topn_user_avatar);
        LoginUserPageActivity me = next(LoginUserPageActivity.class);
        // 20 credited minus the 5 reward leaves 15, read on the user page reached from
        // MainActivity's avatar.
        waitFor("balance 15", () -> "光子 15".equals(text(me, R.id.tv_login_user_photon)));
    }

    @Test
    public void askChecksModulesAndBalance() throws IOException {
        SubmitQuestionActivity submit = ask(newAccount(), true);
        Bitmap photo = ((BitmapDrawable) ((ImageView) submit.findViewById(R.id.iv_submit_question_image)).getDrawable()).getBitmap();
        assertEquals(120, photo.getWidth());
        waitFor("balance", () -> "当前共有0光子".equals(text(submit, R.id.tv_submit_question_photon)));
        click(submit, R.id.btn_submit_question);
        // Submitting without a module is refused.
        waitForToast("请选择题目所属的模块");
        tap(submit, "函数");
        tap(submit, "圆");
        tap(submit, "三角形");
        // A third module is refused: at most two can be selected.
        waitForToast("最多只能选择两个");
        tap(submit, "5");
        click(submit, R.id.btn_submit_question);
        // With modules chosen, a reward of 5 against a balance of 0 is refused.
        waitForToast("光子不足,当前只有0个光子");

        // Tapping 函数 again deselects it, leaving 圆 then 三角形.
        tap(submit, "函数");
        SubmitModulesView modules = submit.findViewById(R.id.smv_submit_question);
        modules.setSelectedTags(Arrays.asList("三角形", "函数"));
        // After setSelectedTags with 三角形 and 函数, the selection read back is still 圆 then 三角形.
        assertEquals(Arrays.asList("圆", "三角形"), modules.getSelectedTags());
    }
}
