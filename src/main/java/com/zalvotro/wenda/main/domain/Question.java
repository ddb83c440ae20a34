/*
 * Question data model that is parcelable and also starts the network calls tied to one question,
 * through Retrofit services obtained from the application. Answers fetched with loadAnswers are
 * meant to go to mergeAnswers, which replaces the stored list and sorts it by Answer's ordering.
 * Comments are paged: loadComments fetches the first page and stores the cursor in mCommentAfter,
 * and pushComments continues from that cursor, so loadComments must run first. Formatting getters
 * turn counts and scores into display strings, and the parcel methods share one field order.
 */
package com.zalvotro.wenda.main.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.global.domain.ResultBean;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class Question implements Parcelable {
    public String _id;
    private Image image;
    public SimpleUser author;
    public List<String> tags = new ArrayList<String>();
    public String desc;
    /**
     * Preferred image. getImage and getImageUrl use it only when its url is set, and otherwise
     * fall back to image.
     */
    private Image wd_item_image;
    public int reward;
    public int reward_status;
    public int status;
    public int ans_count;
    public int comment_count;
    public boolean favored;
    public int favored_count;
    public String source;
    public double ctime;
    public double mtime;

    public List<Answer> answers = new ArrayList<Answer>();

    public boolean deleted;
    public String reason;

    public double last_typeset_ans_time;
    public String last_typeset_ans_id;
    public boolean in_solve_later;
    public String product_id;

    public double last_ans_time;
    public String last_ans_id;
    public double last_visit_time;
    public int rewarded;

    public int gain;//当前用户已经获取的声望值
    public float hot;//当前问题的热点指数

    /**
     * Shared between loadComments and pushComments. It is not written to the parcel, so a copy
     * rebuilt from one starts with no cursor.
     */
    private String mCommentAfter;//评论分页的游标


    public String getImageUrl() {//获取问题或作答图片最好版本的url
        // Returns null when neither image has a url, even if an Image object exists.
        if (wd_item_image != null && wd_item_image.url != null) {
            return wd_item_image.url;
        } else if (image != null && image.url != null)
            return image.url;
        else
            return null;
    }

    public Image getImage() {//获取问题或作答图片的最好版本
        // Unlike getImageUrl, this may return image even when its url is null, or return null when
        // there is no image at all.
        if (wd_item_image != null && wd_item_image.url != null)
            return wd_item_image;
        else
            return image;
    }

    public String getStringTime() {
        // The cast comes before the multiply, so fractional seconds are dropped before conversion
        // to milliseconds.
        return DateUtil.formatDateToString((long) ctime * 1000L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format. createFromParcel reads each field back in this
        // exact sequence, so a new field must be added to both methods at the same spot.
        dest.writeString(_id);
        dest.writeParcelable(image, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(author, 2);
        dest.writeStringList(tags);
        dest.writeString(desc);
        dest.writeParcelable(wd_item_image, 3);
        dest.writeInt(reward);
        dest.writeInt(reward_status);
        dest.writeInt(status);
        dest.writeInt(ans_count);
        dest.writeInt(comment_count);
        dest.writeByte((byte) (favored ? 1 : 0));
        dest.writeInt(favored_count);
        dest.writeString(source);
        dest.writeDouble(ctime);
        dest.writeDouble(mtime);
        dest.writeList(answers);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(reason);

        dest.writeDouble(last_typeset_ans_time);
        dest.writeString(last_typeset_ans_id);
        dest.writeByte((byte) (in_solve_later ? 1 : 0));
        dest.writeString(product_id);
        dest.writeDouble(last_ans_time);
        dest.writeString(last_ans_id);
        dest.writeDouble(last_visit_time);
        dest.writeInt(rewarded);
        dest.writeInt(gain);
        dest.writeFloat(hot);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            Question question = new Question();
            question._id = source.readString();
            question.image = source.readParcelable(Image.class.getClassLoader());
            question.author = source.readParcelable(SimpleUser.class.getClassLoader());
            // Reads into the existing tags list rather than assigning a new one.
            source.readStringList(question.tags);
            question.desc = source.readString();
            question.wd_item_image = source.readParcelable(Image.class.getClassLoader());
            question.reward = source.readInt();
            question.reward_status = source.readInt();
            question.status = source.readInt();
            question.ans_count = source.readInt();
            question.comment_count = source.readInt();
            question.favored = source.readByte() == 1;
            question.favored_count = source.readInt();
            question.source = source.readString();
            question.ctime = source.readDouble();
            question.mtime = source.readDouble();
            // readArrayList needs Answer's class loader to rebuild the Answer items that writeList
            // wrote.
            question.answers = source.readArrayList(Answer.class.getClassLoader());
            question.deleted = source.readByte() == 1;
            question.reason = source.readString();
            question.last_typeset_ans_time = source.readDouble();
            question.last_typeset_ans_id = source.readString();
            question.in_solve_later = source.readByte() == 1;
            question.product_id = source.readString();
            question.last_ans_time = source.readDouble();
            question.last_ans_id = source.readString();
            question.last_visit_time = source.readDouble();
            question.rewarded = source.readInt();
            question.gain = source.readInt();
            question.hot = source.readFloat();
            return question;
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public Observable<ResultBean<Answer>> loadAnswers() {
        // A service proxy is created on every call. The request runs only when the returned
        // Observable is subscribed.
        return WendaApplication.getRetrofit().create(Services.AnswerService.class).getAnswersByQI(_id);
    }

    public void mergeAnswers(List<Answer> answerList) {
        // Clearing first keeps results from an earlier load from piling up. After the sort,
        // typeset answers come first, then the rest by likes descending.
        answers.clear();
        answers.addAll(answerList);
        Collections.sort(answers);
    }

    public Observable<Object> collectQuestion(boolean collect) {
        // true selects the collect endpoint and false the uncollect one; both are keyed by this
        // question's _id.
        if (collect)
            return WendaApplication.getRetrofit().create(Services.QuestionService.class).collectQuestion(_id);
        else
            return WendaApplication.getRetrofit().create(Services.QuestionService.class).unCollectQuestion(_id);
    }

    public Observable<ResultPart<Comment>> loadComments() {
        // Requests the first page with no cursor and a page size of 20.
        return WendaApplication.getRetrofit().create(Services.QuestionService.class).getComments(_id, null, null, 20)
                .doOnNext(new Action1<ResultPart<Comment>>() {
                    @Override
                    public void call(ResultPart<Comment> commentResultPart) {
                        // An empty page leaves the previous cursor in place, so a later
                        // pushComments resumes from the last known position instead of resetting.
                        if (!commentResultPart.results.isEmpty()) {
                            mCommentAfter = commentResultPart.after;
                        }
                    }
                });
    }

    public Observable<ResultPart<Comment>> pushComments() {
        // Continues from the cursor saved by the last non-empty page. Before any load the cursor
        // is null, so this fetches the same page as loadComments.
        return WendaApplication.getRetrofit().create(Services.QuestionService.class).getComments(_id, null, mCommentAfter, 20)
                .doOnNext(new Action1<ResultPart<Comment>>() {
                    @Override
                    public void call(ResultPart<Comment> commentResultPart) {
                        if (!commentResultPart.results.isEmpty()) {
                            // Each non-empty page moves the cursor forward, so successive calls
                            // walk through the comments 20 at a time.
                            mCommentAfter = commentResultPart.after;
                        }
                    }
                });
    }

    @Override
    public String toString() {
        return "_id:" + _id + ",desc:" + desc;
    }

    public String getAnswerCount() {
        // String.format uses the default locale; for example, 12 gives "12 解答".
        return String.format("%d 解答", ans_count);
    }

    public String getFavoredCount() {
        return String.format("%d 收藏", favored_count);
    }

    public String getRewarded() {
        // Only positive values are shown: rewarded 5 gives "+5 奖励", while 0 or below gives an
        // empty string.
        return rewarded > 0 ? String.format("+%d 奖励", rewarded) : "";
    }

    public String getHot() {
        // Two decimals, e.g. 3.14159 gives "3.14". The decimal separator follows the default
        // locale.
        return String.format("%.2f", hot);
    }

    /**
     * 如果当前问题的确获取了声望值，就返回获得的声望值字符串，否则返回空字符串
     */
    public String getGain() {

        // For example, gain 30 gives "已获得30".
        return gain > 0 ? String.format("已获得%d", gain) : "";
    }

    public Observable<Object> deleteComment(String comment_id) {
        // Goes through the user service with only the comment id; this question's own _id is not
        // sent.
        return WendaApplication.getRetrofit().create(Services.UserService.class).deleteComment(comment_id);
    }

    public boolean isAccept() {
        // Only reward_status 2 counts as accepted; any other value returns false.
        return reward_status == 2;
    }


    public static final String TAG_ALL = "";
    public static final String TAG_REWARD_ALL = "";

}
