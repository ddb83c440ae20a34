/*
 * One search hit with a type, an object id and a Question.
 */
package com.zalvotro.wenda.global.domain;

import com.zalvotro.wenda.main.domain.Question;

public class SearchItem {
    public String type;
    public String obj_id;
    public Question question;
}
