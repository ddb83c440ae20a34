/*
 * Tests answering through the camera. answer() and addPhoto() walk from the question page through
 * CameraActivity to SubmitAnswerActivity, using next() to build each started screen and shoot() to
 * supply the photo. Every photo after the first comes back to the already open submit screen as a
 * new intent, so all photos collect in one SubmitAnswerActivity. The last test drives the older
 * TakePhotoAddAnswerActivity directly from an intent.
 */
package com.zalvotro.wenda.question;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.question.ui.CameraActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.question.ui.SubmitAnswerActivity;
import com.zalvotro.wenda.question.ui.TakePhotoAddAnswerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 answering with photos, J24 a supplement photo. */
public class AnswerTest extends PhotoTestCase {

    /** Logs in, opens another user's question and answers it with the first photo. */
    private static SubmitAnswerActivity answer(String name) throws IOException {
        // A separate asker makes the question belong to another user, so the logged-in account
        // sees the add-answer button.
        String asker = newAccount();
        QuestionInfoActivity q = openQuestion(login(name), SERVER.addQuestion(asker, "求证"));
        // The camera permission is granted before the click so that CameraActivity can take the
        // shot.
        allowCamera();
        pageShows(q, asker).findViewById(R.id.tv_questioninfo_add_answer).performClick();
        shoot(next(CameraActivity.class));
        return next(SubmitAnswerActivity.class);
    }

    /** One more photo through the screen's camera; the photo comes back to the open screen (singleTask). */
    private static void addPhoto(SubmitAnswerActivity s) throws IOException {
        click(s, R.id.tv_submit_answer_addimage);
        shoot(next(CameraActivity.class));
        // started() returns the last started intent. It must target SubmitAnswerActivity and is
        // then delivered to the existing screen s instead of building a new one.
        Intent back = started();
        assertEquals(SubmitAnswerActivity.class.getName(), back.getComponent().getClassName());
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(s, back);
    }

    @Test
    public void answerWithTwoPhotosShowsOnQuestionPage() throws IOException {
        String name = newAccount();
        SubmitAnswerActivity s = answer(name);
        addPhoto(s);
        type(s, R.id.et_submit_answer_desc, "辅助线见图二");
        click(s, R.id.tv_submit_answer);

        View page = pageShows(next(QuestionInfoActivity.class), name);
        assertEquals("辅助线见图二", text(page, R.id.tv_answer_desc));
        // Two image children: the first photo from answer() plus the one from addPhoto.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_answer_images_container)).getChildCount());
    }

    @Test
    public void answerTakesOneToFivePhotos() throws IOException {
        SubmitAnswerActivity s = answer(newAccount());
        // The loop adds four photos, which with the first from answer() makes five, the maximum.
        for (int i = 2; i <= 5; i++) addPhoto(s);
        // A sixth add is refused with a toast.
        click(s, R.id.tv_submit_answer_addimage);
        waitForToast("最多只能传五张图片");
        // Five delete clicks, one per photo, empty the list, so the submit that follows is
        // refused.
        for (int i = 0; i < 5; i++) click(s, R.id.tv_submit_answer_delete);
        click(s, R.id.tv_submit_answer);
        waitForToast("没有图片无法发布解答");
    }

    @Test
    public void supplementPhotoShowsUnderOwnAnswer() throws IOException {
        String name = newAccount();
        // name has already answered this question, so its own answer offers the author items
        // delete and supplement.
        String qid = SERVER.addQuestion(newAccount(), "求证", name);
        QuestionInfoActivity q = openQuestion(login(name), qid);
        allowCamera();
        pageShows(q, name).findViewById(R.id.iv_answer_more).performClick();
        // menu picks the supplement item and returns every label it showed.
        assertEquals(Arrays.asList("复制引用", "举报解答", "删除解答", "补充说明"), menu("补充说明"));
        shoot(next(CameraActivity.class));

        View page = pageShows(next(QuestionInfoActivity.class), name);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_answer_supplement).getVisibility());
        assertTrue(text(page, R.id.tv_answer_supplement_desc).endsWith("补充"));
        page.findViewById(R.id.iv_answer_more).performClick();
        // Once the supplement exists, the supplement item is gone from the answer's menu.
        assertEquals(Arrays.asList("复制引用", "举报解答", "删除解答"), menu(""));
    }

    /** The older one-photo answer screen keeps loading on from the saved crop until the answer is up. */
    @Test
    public void onePhotoAnswerScreenLoadsUntilTheAnswerIsUp() throws IOException {
        String qid = SERVER.addQuestion(newAccount(), "求证");
        login(newAccount());
        allowCamera();
        // The screen is built straight from an intent carrying the question id, not reached
        // through the question page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoAddAnswerActivity.class).putExtra("question", qid);
        TakePhotoAddAnswerActivity t = Robolectric.buildActivity(TakePhotoAddAnswerActivity.class, intent).setup().get();
        t.onCapture(photo());
        click(t, R.id.btn_crop_save);
        View loading = t.findViewById(R.id.lv_base_loading);
        // The wait ends when the screen finishes or when its loading view hides. The assertion
        // that follows requires finishing, so loading that hides without an answer fails the test.
        waitFor("answer or no loading", () -> t.isFinishing() || loading.getVisibility() != View.VISIBLE);
        assertTrue(t.isFinishing());
        // The screen reports result code 1 when the answer is up.
        assertEquals(1, shadowOf(t).getResultCode());
    }
}
