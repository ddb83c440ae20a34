/*
 * Record of an answered question: its ids, the last answer id, two double timestamps and the
 * embedded Question.
 */
package com.zalvotro.wenda.my.domain;

import com.zalvotro.wenda.main.domain.Question;

public class AnsweredQuestion {
    public String _id;
    public String uid;
    public String question_id;
    public String last_ans_id;
    public double ctime;
    public double mtime;

    public Question question;
}
