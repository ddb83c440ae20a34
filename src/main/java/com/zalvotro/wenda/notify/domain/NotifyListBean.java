package com.zalvotro.wenda.notify.domain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;
import com.zalvotro.wenda.third.ga.GATracker;
import com.zalvotro.wenda.utils.DateUtil;

import java.util.List;

/**
 * One notification row. Which fields of data are present depends on type and subtype.
 */
public class NotifyListBean {

    public boolean read;
    public int subtype;
    public double mtime;
    public int status;
    public String source_id;
    public Data data;
    public int type;
    public double ctime;
    public String _id;


    /**
     * ctime is in seconds and may carry a fraction; it is scaled to milliseconds, e.g. 1.5 becomes
     * 1500.
     */
    public String getStringTime() {

        return DateUtil.formatDateToString((long) (ctime * 1000));
    }

    public static class Data {

        public String content;
        public SimpleUser user;
        public Question question;
        public Answer answer;
        public SimpleUser author;
        public Like like;
        public Comment comment;
    }

    static class Like {
        public SimpleUser author;
        public String _id;
    }

    private String getAnsdesc() {
        if (data.answer != null && !TextUtils.isEmpty(data.answer._id)) {
            return "解答了该问题";
        }
        return "";
    }

    private String getTagNewQuestionDesc() {
        if (data.question != null && !TextUtils.isEmpty(data.question._id)) {
            return "发了一个题目";
        }
        return "";
    }

    private String getAcceptdesc() {

        return "采纳了你的答案";
    }

    private String getLikedesc() {
        if (data.like != null && !TextUtils.isEmpty(data.like._id)) {
            return "赞了你的解答";
        }
        return "";
    }

    private String getCommentDesc(String type) {
        if (data.comment != null && !TextUtils.isEmpty(data.comment._id)) {
            return "评论了你的" + type;
        }
        return "";
    }


    /**
     * Only types 1 and 3 produce text; every other type returns "", which the item adapter uses to
     * hide the row.
     */
    public String getNotifyDesc() {
        String desc = "";
        if (type == NotifyCounter.NOTIFY_TYPE_ITEM) {//通知
            desc = getItemDesc();
        } else if (type == NotifyCounter.NOTIFY_TYPE_FOLLOW) {//关注
            desc = getFollowDesc();
        }

        return desc;
    }

    /**
     * Unlisted subtypes, including 2 and 4, fall through to the answer description.
     */
    private String getItemDesc() {
        String descString = "";
        int subtype = this.subtype;
        if (subtype == NotifyCounter.ITEM_SUBTYPE_CERTITY) {
            descString = "认证了你的解答";
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_ANSWER_ACCEPTED) {
            descString = getAcceptdesc();
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_ANSWER_NEWCOMMENT) {
            descString = getCommentDesc("解答");
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_QUESTION_NEWCOMMENT) {
            descString = getCommentDesc("题目");
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_LIKED) {
            descString = getLikedesc();
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_FOLLOW) {
            descString = getTagNewQuestionDesc();
        } else {
            descString = getAnsdesc();
        }

        return descString;

    }

    /**
     * Mixes FOLLOW_* and ITEM_SUBTYPE_* constants with plain literals, matching on values 1 to 6.
     * Other subtypes return "".
     */
    private String getFollowDesc() {

        String descString = "";
        int subtype = this.subtype;
        if (subtype == NotifyCounter.FOLLOW_NEW_QUESTION) {
            descString = "发了一个题目";
        } else if (subtype == NotifyCounter.FOLLOW_NEW_ANSWER) {
            descString = "解答了题目";
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_COLLECT) {//收藏
            descString = "收藏了题目";
        } else if (subtype == NotifyCounter.ITEM_SUBTYPE_ANSWERED_NEWANSWER) {
            descString = "赞了该题的解答";
        } else if (subtype == 5) {//题目评论
            descString = "评论了题目";
        } else if (subtype == 6) {//解答评论
            descString = "评论了该题的解答";
        }

        return descString;
    }

    /**
     * Returns null for any type other than 1 or 3.
     */
    public SimpleUser getNotifyDescAuthor() {
        SimpleUser author = null;
        if (type == NotifyCounter.NOTIFY_TYPE_ITEM) {//通知
            author = data.author;
        } else if (type == NotifyCounter.NOTIFY_TYPE_FOLLOW) {//关注
            author = data.author;
        }

        return author;
    }

    public String getNewsActionDesc() {
        String desc = "";
        if (type == NotifyCounter.NOTIFY_TYPE_NEWS) {
            switch (subtype) {
                case NotifyCounter.NEWS_SUBTYPE_ANSWER_COMMENT:
                    desc = "评论了你的解答";
                    break;
                case NotifyCounter.NEWS_SUBTYPE_AT:
                    desc = "@你";
                    break;
                case NotifyCounter.NEWS_SUBTYPE_QUESTION_COMMENT:
                    desc = "评论了你的题目";
                    break;
                default:
                    break;
            }
        }


        return desc;
    }

    /**
     * True only for type 1 with subtype 4.
     */
    public boolean isMyAnseredQuestion() {
        boolean isAns = false;
        if (type == NotifyCounter.NOTIFY_TYPE_ITEM) {
            isAns = subtype == NotifyCounter.ITEM_SUBTYPE_ANSWERED_NEWANSWER;
        }
        return isAns;
    }

    /**
     * 获取跳到数据详情页
     *
     * @return 问题的page id
     */
    public String getQuestionPageId() {
        // The answer id wins. With no answer, the question id is used only when a comment exists,
        // and it reads data.question without a null check.
        if (data.answer != null) {
            return data.answer._id;
        } else {
            return data.comment == null ? "" : data.question._id;
        }

    }


    /**
     * Type 2 subtypes 1, 3, 5 and 6 do nothing. Subtypes 7 and 9 open the source_id user's page.
     * Every type other than 2 opens the question.
     */
    public void startActivity(Context context, String gaAction) {
        if (type == NotifyCounter.NOTIFY_TYPE_SYSTEM) {
            switch (subtype) {
                case NotifyCounter.SYSTEM_SUBTYPE_ITEM_DELETE://问题删除
                    break;
                case NotifyCounter.SYSTEM_SUBTYPE_ITEM_REEDIT://问题编辑
                case NotifyCounter.SYSTEM_SUBTYPE_ANSWER_REEDIT://回答编辑
                case NotifyCounter.SYSTEM_SUBTYPE_GOOD_QUESTION://加精问题
                case NotifyCounter.SYSTEM_SUBTYPE_GOOD_ANSWER://加精回答
                    entryQuestionInfo(context, gaAction);
                    break;
                case NotifyCounter.SYSTEM_SUBTYPE_NEW_FOLLOWER://新的关注者
                case NotifyCounter.SYSTEM_SUBTYPE_INVICODE_USED:
                    entryPersonPage(context, source_id, gaAction);
                    break;
                case NotifyCounter.SYSTEM_SUBTYPE_ANSWER_DELETE://回答删除
                    break;
                case NotifyCounter.SYSTEM_SUBTYPE_COMMENT_DELETE://评论删除
                    break;
                case NotifyCounter.SYSTEM_SUBTYPE_USER_CONTROL:
                    break;

            }
        } else {
            entryQuestionInfo(context, gaAction);
        }
    }

    /**
     * Requires data.question to be non-null. Only opens the page and sends a tracking event when
     * the question id is non-empty.
     */
    public void entryQuestionInfo(Context context, String gaAction) {
        String questionId = data.question._id;
        if (!TextUtils.isEmpty(questionId)) {
            Intent intent = new Intent(context, QuestionInfoActivity.class);
            String question_page_id = getQuestionPageId();
            if (!TextUtils.isEmpty(question_page_id)) {
                intent.putExtra("question_page_id", question_page_id);
            }
            intent.putExtra("question", questionId);
            context.startActivity(intent);
            GATracker.send("问题", gaAction, questionId);
        }
    }


    public void entryPersonPage(Context context, String userId, String gaAction) {
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, PersonalPageActivity.class);
            intent.putExtra("user_id", userId);
            context.startActivity(intent);
            GATracker.send("用户主页", gaAction, userId);
        }
    }

    public String getCommentContent() {
        return data.comment == null ? "" : data.comment.desc;
    }

    /**
     * Returns null, not an empty list, when there is no comment.
     */
    public List<Comment.Entity> getCommentEntities() {
        return data.comment == null ? null : data.comment.entities;
    }
}
