package com.zalvotro.wenda.notify.domain;

/**
 * One count entry from the server, for a single type and subtype pair.
 */
public class NotifyResultPart {
    public int type;
    public int subtype;
    public int total;
}
