/*
 * Tests the comments of answers and questions through QuestionCase helpers. question, answer and
 * comment seed the server, open logs in and shows the question, page(a) gives the current pager
 * page, and row finds a comment row by its text. The tests cover reading both lists, writing and
 * replying in CommentActivity, the length limit and drafts, and the menu for own and others'
 * comments. They also cover the reference links inside a comment, and CommentAdapter's footer row
 * on its own.
 */
package com.zalvotro.wenda.question;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.global.customerview.LoadMoreFooterView;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.question.adapter.CommentAdapter;
import com.zalvotro.wenda.question.ui.CommentActivity;
import com.zalvotro.wenda.question.ui.CommentTextView;
import com.zalvotro.wenda.question.ui.QuestionCommentFragment;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J29-J32: comments of a question and of its answers. */
public class CommentTest extends QuestionCase {

    @Test
    public void readsAnswerAndQuestionComments() {
        // With one answer, the opened page shows that answer and its comment list.
        String qid = question(newAccount(), "评论题"), aid = answer(newAccount(), qid, "解");
        String c = newAccount();
        comment(c, "answer_id", aid, "答案评论一");
        comment(c, "question_id", qid, "题目评论一");
        QuestionInfoActivity a = open(newAccount(), qid);
        row(page(a), "答案评论一");
        assertEquals("1", text(page(a), R.id.tv_answer_comments));
        tap(page(a), R.id.tv_question_comments);
        // The question comments come in a separate page, so the test waits until the current page
        // is a QuestionCommentFragment.
        waitFor("comment page", () -> page(a) instanceof QuestionCommentFragment);
        row(page(a), "题目评论一");
    }

    @Test
    public void commentsAndRepliesWithAt() {
        String qid = question(newAccount(), "回复题"), aid = answer(newAccount(), qid, "解");
        String c = newAccount();
        comment(c, "answer_id", aid, "先评一句");
        QuestionInfoActivity a = open(newAccount(), qid);
        tap(page(a), R.id.et_comment_content);
        CommentActivity write = next(CommentActivity.class);
        assertEquals("评论解答", text(write, R.id.tv_comment_title));
        type(write, R.id.et_comment_desc, "好解法");
        tap(write, R.id.tv_comment_submit);
        waitFor("sent", write::isFinishing);
        // Pausing and resuming sPage makes the page load again, after which the new comment is
        // expected among the rows.
        sPage.pause().resume();
        row(page(a), "好解法");

        tap(row(page(a), "先评一句"));
        // Replying to someone else's comment opens CommentActivity titled with that commenter and
        // prefilled with "@", the name and a space.
        choose("回复");
        CommentActivity reply = next(CommentActivity.class);
        assertEquals("回复 " + c, text(reply, R.id.tv_comment_title));
        assertEquals("@" + c + " ", text(reply, R.id.et_comment_desc));
    }

    @Test
    public void emptyTooLongAndDraftChecks() {
        String qid = question(newAccount(), "草稿题");
        answer(newAccount(), qid, "解");
        QuestionInfoActivity a = open(newAccount(), qid);
        tap(page(a), R.id.et_comment_content);
        // The screen is built here by a controller from the intent the tap started, so the test
        // can later pause, stop and destroy it to save a draft.
        ActivityController<CommentActivity> w = Robolectric.buildActivity(CommentActivity.class, started(CommentActivity.class)).setup();
        tap(w.get(), R.id.tv_comment_submit);
        assertEquals("评论不能为空", toast());
        // 141 characters is one over the 140 limit: the prompt shows -1 in a fixed colour and
        // submit is no longer clickable.
        type(w.get(), R.id.et_comment_desc, new String(new char[141]).replace('\0', '数'));
        assertEquals("-1", text(w.get(), R.id.tv_comment_prompt));
        assertEquals(0xffff6248, ((TextView) w.get().findViewById(R.id.tv_comment_prompt)).getCurrentTextColor());
        assertFalse(w.get().findViewById(R.id.tv_comment_submit).isClickable());
        type(w.get(), R.id.et_comment_desc, "草稿");
        // Destroying the screen with "草稿" typed keeps it as a draft, which the next comment screen
        // shows with the count 2/140.
        w.pause().stop().destroy();
        tap(page(a), R.id.et_comment_content);
        CommentActivity again = next(CommentActivity.class);
        assertEquals("草稿", text(again, R.id.et_comment_desc));
        assertEquals("2/140", text(again, R.id.tv_comment_prompt));
    }

    @Test
    public void deletesAndCopiesOwnCommentOnly() {
        String me = newAccount(), qid = question(newAccount(), "删评题"), aid = answer(newAccount(), qid, "解");
        comment(newAccount(), "answer_id", aid, "别人的");
        comment(me, "answer_id", aid, "我的评论");
        QuestionInfoActivity a = open(me, qid);
        tap(row(page(a), "别人的"));
        // option returns null when the menu lacks the label: no delete on another user's comment.
        assertNull(option("删除"));
        tap(row(page(a), "我的评论"));
        choose("复制");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的评论", cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(row(page(a), "我的评论"));
        choose("删除");
        waitFor("removed", () -> find(page(a), "我的评论") == null);
        // After the own comment is deleted, the other user's comment remains, so the count is 1.
        assertEquals("1", text(page(a), R.id.tv_answer_comments));
    }

    @Test
    public void referencesOpenQuestionAnswerAndUser() {
        String b = newAccount(), other = question(newAccount(), "别的题"), far = answer(newAccount(), other, "远");
        String qid = question(newAccount(), "引用题"), a1 = answer(b, qid, "一"), a2 = answer(newAccount(), qid, "二");
        // The comment holds five references in order: !q for the other question, !a for answer a1
        // here, !a for answer far in the other question, !q for this question itself, and @ for
        // user b.
        comment(newAccount(), "answer_id", a2, "看!q" + other + " 和!a" + a1 + " 和!a" + far + " 和!q" + qid + " 问@" + b);
        QuestionInfoActivity a = open(newAccount(), qid);
        // The page opens with pager item 1 current. The a1 reference later moves it to item 0.
        assertEquals(1, pager(a).getCurrentItem());
        // The row is found by 题目引用, which the view shows in place of a question reference; answer
        // references show 解答引用.
        CommentTextView t = (CommentTextView) row(page(a), "题目引用").findViewById(R.id.tv_comment_content);
        assertTrue(t.getText().toString().contains("解答引用"));
        ClickableSpan[] refs = ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class);

        Layout l = t.getLayout();
        // The first span is hit by a real touch: one character past the span start, x from the
        // character's horizontal position plus padding, y one pixel below the line top plus
        // padding, so the view's own touch handling reaches the span.
        int at = ((Spanned) t.getText()).getSpanStart(refs[0]) + 1;
        float x = l.getPrimaryHorizontal(at) + t.getTotalPaddingLeft(), y = l.getLineTop(l.getLineForOffset(at)) + t.getTotalPaddingTop() + 1;
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(other, started(QuestionInfoActivity.class).getStringExtra("question"));
        // A reference to the question already open starts nothing and only shows a toast.
        refs[1].onClick(t);
        waitFor("this question", () -> toast() != null);
        assertEquals("引用的就是当前题目", toast());
        // A reference to an answer in this question scrolls the pager to that answer.
        refs[2].onClick(t);
        waitFor("first answer", () -> pager(a).getCurrentItem() == 0);
        // An answer in another question opens that question, with the answer id passed as
        // question_page_id.
        refs[3].onClick(t);
        Intent far1 = started(QuestionInfoActivity.class);
        assertEquals(other, far1.getStringExtra("question"));
        assertEquals(far, far1.getStringExtra("question_page_id"));
        refs[4].onClick(t);
        // The @ reference opens b's personal page with b's user id.
        assertEquals(SERVER.idOf(b), started(PersonalPageActivity.class).getStringExtra("user_id"));
    }

    /** A comment list without a header row: after a full page of 20 its last row is the load-more footer. */
    @Test
    public void listWithoutHeaderEndsInLoadMoreFooter() {
        CommentAdapter adapter = new CommentAdapter(null, RuntimeEnvironment.getApplication());
        List<Comment> page = new ArrayList<>();
        for (int i = 0; i < 20; i++) page.add(new Comment());
        // Twenty comments with the flag true give 21 items, the extra one at position 20.
        adapter.notifySetData(page, true);
        assertEquals(21, adapter.getItemCount());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // onCreateViewHolder is given a real RecyclerView as parent; the row at 20 must be the
        // load-more footer.
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        assertTrue(adapter.onCreateViewHolder(list, adapter.getItemViewType(20)).itemView instanceof LoadMoreFooterView);
    }
}
