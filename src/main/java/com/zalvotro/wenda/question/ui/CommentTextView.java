/*
 * Displays comment text with inline links for referenced questions, answers and users.
 * setEntityText sorts the entities by type, replaces each question or answer reference with a
 * placeholder, marks user mentions in place, turns every "[img]" marker into an icon, and sets the
 * result. onTouchEvent resolves taps by finding the span under the finger and calling its onClick.
 * RefClickSpan then opens a user page directly, or broadcasts the question or answer id and type.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.personal.ui.LoginUserPageActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.third.ga.GATracker;

import java.util.ArrayList;
import java.util.List;

public class CommentTextView extends TextView {

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Filled from the entities of the latest setEntityText call; each call clears them first.
     */
    List<Comment.Entity> mQuestions = new ArrayList<>();
    List<Comment.Entity> mAnswer = new ArrayList<>();
    List<Comment.Entity> mUser = new ArrayList<>();

    public void setEntityText(String text, List<Comment.Entity> entities) {
        if (entities == null || entities.isEmpty()) {
            // Without entities the text is shown plain, and the three lists keep their earlier
            // contents.
            setText(text);
        } else {
            // A reused view must not link this text with an earlier comment's entities.
            mQuestions.clear();
            mAnswer.clear();
            mUser.clear();
            for (Comment.Entity entity : entities) {
                if ("question".equals(entity.type)) {
                    mQuestions.add(entity);
                } else if ("answer".equals(entity.type)) {
                    mAnswer.add(entity);
                } else if ("user".equals(entity.type)) {
                    mUser.add(entity);
                }
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Replacements run first because they change the text and its offsets, so user and
            // image spans are set only on the final string.
            setSpan(spannableStringBuilder, mQuestions, REF_QUESTION);
            setSpan(spannableStringBuilder, mAnswer, REF_ANSWER);
            setUserSpan(spannableStringBuilder);

            setImgSpan(spannableStringBuilder);

            setText(spannableStringBuilder);
        }
    }

    private void setUserSpan(SpannableStringBuilder spannableStringBuilder) {
        for (Comment.Entity user : mUser) {
            String replaceText = user.ref.toLowerCase();
            int start = -1;
            String commentStr = spannableStringBuilder.toString().toLowerCase();
            // Finds non-overlapping matches without regard to case, each search starting right
            // after the last match. For ref "@bob" in "@bob hi @bob", spans go on 0..4 and 8..12.
            for (int i = start + 1; i < commentStr.length() && i >= 0; i = (start) + replaceText.length()) {
                start = commentStr.indexOf(replaceText, i);
                if (start == -1) {
                    break;
                }
                // The text is not changed here, so the match offsets are used as they are.
                spannableStringBuilder.setSpan(new RefClickSpan(user, REF_USER), start, start + replaceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void setImgSpan(SpannableStringBuilder spannableStringBuilder) {
        int length = spannableStringBuilder.length();
        int start = -1;
        String imgText = "[img]";
        String commentStr = spannableStringBuilder.toString();
        // Matches every "[img]" in the text, both those inserted by setSpan and any already in the
        // comment.
        for (int i = start + 1; i < length && i >= 0; i = start + imgText.length()) {
            start = commentStr.indexOf(imgText, i);
            if (start == -1) {
                break;
            }
            // The ImageSpan draws the ref_link drawable in place of the five marker characters,
            // aligned to the text baseline.
            ImageSpan imageSpan = new ImageSpan(getContext(), R.mipmap.ref_link, ImageSpan.ALIGN_BASELINE);
            spannableStringBuilder.setSpan(imageSpan, start, start + imgText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Replaces every occurrence of each entity's ref with a clickable placeholder
    private void setSpan(SpannableStringBuilder spannableStringBuilder, List<Comment.Entity> entities, int type) {
        String replaceText;
        if (type == REF_QUESTION) {
            replaceText = "  [img] 题目引用";
        } else {
            replaceText = "  [img] 解答引用";
        }
        for (Comment.Entity entity : entities) {
            String query = entity.ref.toLowerCase();
            while (true) {
                // Searched again from the start on every pass, because each replacement changes
                // the string's length and later offsets.
                String commentStr = spannableStringBuilder.toString().toLowerCase();
                int start = commentStr.indexOf(query);
                if (start == -1) {
                    break;
                }
                spannableStringBuilder.replace(start, start + query.length(), replaceText);
                // The placeholder is 12 characters: two spaces, "[img]", a space and a
                // four-character label. Offsets 2 to 12 make "[img]" and the label clickable but
                // not the leading spaces.
                spannableStringBuilder.setSpan(new RefClickSpan(entity, type), start + 2, start + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    class RefClickSpan extends ClickableSpan {

        Comment.Entity mEntity;
        int mType;

        public RefClickSpan(Comment.Entity entity, int type) {
            mEntity = entity;
            mType = type;
        }

        @Override
        public void onClick(View widget) {
            // A user ref opens the logged-in user's own page or, for anyone else, a profile page
            // given the id as user_id. Question and answer refs go out as a broadcast carrying the
            // id and REF_TYPE.
            if (mType == REF_USER) {
                Context context = CommentTextView.this.getContext();
                Intent intent;
                String id = mEntity.id;
                if (WendaApplication.s_User.isLoginUser(id)) {
                    intent = new Intent(context, LoginUserPageActivity.class);
                } else {
                    intent = new Intent(context, PersonalPageActivity.class);
                    intent.putExtra("user_id", id);
                }
                context.startActivity(intent);
                GATracker.send("用户主页", "引用打开", mEntity.id);
            } else {
                Intent intent = new Intent("com.zalvotro.wenda.COMMENT_CLICK");
                intent.putExtra(WendanExtra.REF_ID, mEntity.id);
                intent.putExtra(WendanExtra.REF_TYPE, mType);
                CommentTextView.this.getContext().sendBroadcast(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super skips the default link styling, so references are
            // drawn in this grey with no underline.
            ds.setColor(0xff818898);
        }
    }

    public static final int REF_QUESTION = 0;
    public static final int REF_ANSWER = 1;
    public static final int REF_USER = 2;

    // Handles taps on clickable spans only; other touches are not consumed
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        CharSequence text = getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Touch coordinates are moved into the layout's space by removing padding and adding
            // scroll, so the line and character offset match the displayed text.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Any clickable span touching the two characters from the hit offset counts as a hit,
            // and only the first one found is clicked.
            ClickableSpan[] link = stext.getSpans(off, off + 2, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(this);
                }
                // Consuming ACTION_DOWN lets the view receive the matching ACTION_UP, which
                // triggers the click.
                ret = true;
            }
        }
        return ret;
    }
}
