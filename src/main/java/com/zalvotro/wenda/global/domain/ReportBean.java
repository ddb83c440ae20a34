/*
 * Plain data holder for a report record, the reply type of ReportService.report.
 */
package com.zalvotro.wenda.global.domain;

public class ReportBean {
    public String _id;
    public String uid;
    public String target_id;
    public int type;
    public String content;
    public Float ctime;
}
