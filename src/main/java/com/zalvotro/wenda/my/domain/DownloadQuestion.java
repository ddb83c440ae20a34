/*
 * Record linking an order, a question and a user, with double timestamps, a docx string and the
 * embedded Question.
 */
package com.zalvotro.wenda.my.domain;

import com.zalvotro.wenda.main.domain.Question;

public class DownloadQuestion {
    public String _id;
    public String order_id;
    public String question_id;
    public String uid;
    public double ctime;
    public double mtime;
    public String docx;
    public Question question;


}
