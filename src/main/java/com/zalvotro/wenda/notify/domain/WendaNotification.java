package com.zalvotro.wenda.notify.domain;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.main.ui.MainActivity;
import com.zalvotro.wenda.personal.ui.PersonalPageActivity;
import com.zalvotro.wenda.question.ui.QuestionInfoActivity;

/**
 * 推送通知 (push "data" of type 2). type/subtype are those of NotifyListBean (NotifyCounter
 * constants); source_id is the user of a follower / invitation notification.
 */
public class WendaNotification implements Parcelable {
    public int type;
    public int subtype;
    public String source_id;
    public String question_id;
    public String answer_id;
    public boolean heads_up;

    public boolean isHeasUp() {
        return heads_up;
    }

    /**
     * Routes as NotifyListBean.startActivity does: system subtypes 7 and 9 open the user's page,
     * system subtypes 2, 4, 10, 11 and every other type open the question (at the answer if
     * given); a deleted target or missing id opens the main screen.
     */
    public Intent getIntent(Context context) {
        Intent intent;
        boolean system = type == NotifyCounter.NOTIFY_TYPE_SYSTEM;
        boolean toUser = system && (subtype == NotifyCounter.SYSTEM_SUBTYPE_INVICODE_USED
                || subtype == NotifyCounter.SYSTEM_SUBTYPE_NEW_FOLLOWER);
        // For any type other than system this is true whatever the subtype is.
        boolean toQuestion = !system || subtype == NotifyCounter.SYSTEM_SUBTYPE_ITEM_REEDIT
                || subtype == NotifyCounter.SYSTEM_SUBTYPE_ANSWER_REEDIT
                || subtype == NotifyCounter.SYSTEM_SUBTYPE_GOOD_QUESTION
                || subtype == NotifyCounter.SYSTEM_SUBTYPE_GOOD_ANSWER;
        // Each target needs its id; without it routing falls to the next branch and finally to the
        // main screen.
        if (toUser && !TextUtils.isEmpty(source_id)) {
            intent = new Intent(context, PersonalPageActivity.class);
            intent.putExtra(WendanExtra.USER_ID, source_id);
        } else if (toQuestion && !TextUtils.isEmpty(question_id)) {
            intent = new Intent(context, QuestionInfoActivity.class);
            intent.putExtra(WendanExtra.QUESTION, question_id);
            // answer_id is passed even when it is null.
            intent.putExtra("question_page_id", answer_id);
            intent.putExtra(WendanExtra.ORIGIN, WendanExtra.ORIGIN_NOTIFICATION);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // Started from the push receiver, whose Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: type, subtype, source_id,
        // question_id, answer_id, then heads_up.
        dest.writeInt(type);
        dest.writeInt(subtype);
        dest.writeString(source_id);
        dest.writeString(question_id);
        dest.writeString(answer_id);
        // The boolean goes as one byte, 1 for true and 0 for false; reading treats only 1 as true.
        dest.writeByte((byte) (heads_up ? 1 : 0));
    }

    public static final Creator<WendaNotification> CREATOR = new Creator<WendaNotification>() {
        @Override
        public WendaNotification createFromParcel(Parcel source) {
            WendaNotification notification = new WendaNotification();
            notification.type = source.readInt();
            notification.subtype = source.readInt();
            notification.source_id = source.readString();
            notification.question_id = source.readString();
            notification.answer_id = source.readString();
            notification.heads_up = source.readByte() == 1;
            return notification;
        }

        @Override
        public WendaNotification[] newArray(int size) {
            return new WendaNotification[size];
        }
    };
}
