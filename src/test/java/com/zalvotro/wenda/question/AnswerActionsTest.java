/*
 * Tests the like, accept, certify and delete actions on an answer. Each test seeds SERVER with
 * fresh accounts, logs in as the role under test and uses pageShows to get the page holding the
 * answerer's answer. Each state change is clicked and then awaited with waitFor, so the checks run
 * only once the page shows the result.
 */
package com.zalvotro.wenda.question;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J25 like, J26 accept, J27 certify and J28 delete an answer, on the answer's page. */
public class AnswerActionsTest extends PhotoTestCase {

    @Test
    public void likeCountsOnceAndOthersGetNoAuthorOptions() {
        String answerer = newAccount();
        // The third argument seeds the question together with an answer by answerer, which is the
        // page pageShows then looks for.
        String qid = SERVER.addQuestion(newAccount(), "求证", answerer);
        // The viewer is a third fresh account, neither asker nor answerer, so the accept button
        // and the author menu items must stay hidden.
        View page = pageShows(openQuestion(login(newAccount()), qid), answerer);
        TextView like = (TextView) page.findViewById(R.id.tv_answer_like);
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitFor("like", () -> "1".equals(like.getText().toString()));
        // A second like from the same account must leave the count at 1.
        like.performClick();
        assertEquals("1", like.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_answer_take_advice).getVisibility());
        page.findViewById(R.id.iv_answer_more).performClick();
        // With an empty label, menu picks nothing and only returns the labels shown: a non-author
        // gets copy-quote and report alone.
        assertEquals(Arrays.asList("复制引用", "举报解答"), menu(""));
    }

    @Test
    public void askerAcceptsAnswerAndRewardIsPaid() {
        String asker = newAccount(), answerer = newAccount();
        // The asker needs at least the 10 photons that the reward below takes.
        SERVER.creditPhotons(asker, 10);
        // Raw PUT calls are used instead of addQuestion so that the question can carry a reward.
        // The uploaded image's id, wrapped as an {"_id": ...} object, serves as both the question
        // image and the answer image.
        String img = "{\"_id\":\"" + id(SERVER.as(asker, "PUT", "media/image", "{\"data\":\"eA==\",\"width\":8,\"height\":8}")) + "\"}";
        String qid = id(SERVER.as(asker, "PUT", "math/question", "{\"image\":" + img + ",\"tags\":[\"圆\"],\"reward\":10}"));
        SERVER.as(answerer, "PUT", "math/question/" + qid + "/answer", "{\"images\":[" + img + "]}");
        MainActivity main = login(asker);
        View page = pageShows(openQuestion(main, qid), answerer);
        assertEquals("10", text(page, R.id.tv_questioninfo_reward));
        page.findViewById(R.id.tv_answer_take_advice).performClick();
        waitFor("accepted", () -> page.findViewById(R.id.tv_answer_accepted).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.tv_answer_take_advice).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_questioninfo_reward_solved).getVisibility());
        assertEquals("已解决", text(page, R.id.tv_questioninfo_reward_solved));

        // Opening the question again reloads it from the server, where the paid reward of 10 now
        // shows on the answer.
        View again = pageShows(openQuestion(main, qid), answerer);
        assertEquals("10", text(again, R.id.tv_answer_rewarded));
    }

    /**
     * Reads the "_id" string of a JSON object reply. A reply that is not an object makes Gson
     * throw IllegalStateException, and a missing key throws NullPointerException.
     */
    private static String id(JsonElement reply) {
        return reply.getAsJsonObject().get("_id").getAsString();
    }

    @Test
    public void rankEightCertifiesAnswer() {
        String answerer = newAccount(), master = newAccount();
        String qid = SERVER.addQuestion(newAccount(), "求证", answerer);
        // Rank 8 is the level this test relies on for the certify option to appear in the menu.
        SERVER.setRank(master, 8);
        View page = pageShows(openQuestion(login(master), qid), answerer);
        page.findViewById(R.id.iv_answer_more).performClick();
        menu("大神认证");
        waitFor("certified", () -> page.findViewById(R.id.iv_certify_logo).getVisibility() == View.VISIBLE);
        // The certify author line must show the certifying account's name.
        assertNotNull(withText(page.findViewById(R.id.tv_answer_certify_author), master, true));
    }

    @Test
    public void deleteOwnAnswerLeavesTheQuestionPage() {
        String answerer = newAccount();
        String qid = SERVER.addQuestion(newAccount(), "求证", answerer);
        QuestionInfoActivity q = openQuestion(login(answerer), qid);
        pageShows(q, answerer).findViewById(R.id.iv_answer_more).performClick();
        menu("删除解答");
        // page(q) can be null while the pager rebuilds, so it is checked before its total is read;
        // a total of 1 means only the question page is left.
        waitFor("question page alone", () -> page(q) != null && "1".equals(text(page(q), R.id.tv_questioninfo_page_total)));
    }
}
