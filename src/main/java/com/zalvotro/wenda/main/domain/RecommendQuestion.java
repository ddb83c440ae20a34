/*
 * Holds one Question as a recommendation entry, with no other fields.
 */
package com.zalvotro.wenda.main.domain;

public class RecommendQuestion {
    public Question question;
}
