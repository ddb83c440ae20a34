package com.zalvotro.wenda.notify.domain;

import com.zalvotro.wenda.global.domain.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unread notification counts, keyed by notification type and then subtype.
 */
public class NotifyCounter {


    public static final int NOTIFY_TYPE_ITEM = 1;//我的问题
    public static final int NOTIFY_TYPE_SYSTEM = 2;//系统
    public static final int NOTIFY_TYPE_FOLLOW = 3;//关注
    public static final int NOTIFY_TYPE_NEWS = 4;//新闻

    public static final int ITEM_SUBTYPE_FOLLOW = 1;//关注*
    public static final int ITEM_SUBTYPE_QUESTION_NEWANSWER = 2;//提出的问题被人回答*
    public static final int ITEM_SUBTYPE_COLLECT = 3;//收藏*
    public static final int ITEM_SUBTYPE_ANSWERED_NEWANSWER = 4;//回答过的问题被人回答*
    public static final int ITEM_SUBTYPE_LIKED = 5;//回答过的问题被人点赞*
    public static final int ITEM_SUBTYPE_QUESTION_NEWCOMMENT = 6;//提出的问题被人评论*
    public static final int ITEM_SUBTYPE_ANSWER_NEWCOMMENT = 7;//回答过的问题被评论*
    public static final int ITEM_SUBTYPE_ANSWER_ACCEPTED = 8;//我的回答被采纳
    public static final int ITEM_SUBTYPE_CERTITY = 9;//专家认证

    public static final int FOLLOW_NEW_QUESTION = 1;
    public static final int FOLLOW_NEW_ANSWER = 2;
    public static final int NEWS_SUBTYPE_AT = 1;//回复时@
    public static final int NEWS_SUBTYPE_QUESTION_COMMENT = 2;//问题评论回复
    public static final int NEWS_SUBTYPE_ANSWER_COMMENT = 3;//回答评论回复
    public static final int SYSTEM_SUBTYPE_ITEM_DELETE = 1;
    public static final int SYSTEM_SUBTYPE_ITEM_REEDIT = 2;
    public static final int SYSTEM_SUBTYPE_ANSWER_DELETE = 3;
    public static final int SYSTEM_SUBTYPE_ANSWER_REEDIT = 4;
    public static final int SYSTEM_SUBTYPE_COMMENT_DELETE = 5;
    public static final int SYSTEM_SUBTYPE_USER_CONTROL = 6;
    public static final int SYSTEM_SUBTYPE_INVICODE_USED = 7;//用户使用自己邀请码
    public static final int SYSTEM_SUBTYPE_CONROL_CANCEL = 8;
    public static final int SYSTEM_SUBTYPE_NEW_FOLLOWER = 9;
    public static final int SYSTEM_SUBTYPE_GOOD_QUESTION = 10;//加精问题
    public static final int SYSTEM_SUBTYPE_GOOD_ANSWER = 11;//加精回答

    /**
     * Comma-separated subtype lists; toList turns them into integers.
     */
    public static final String SUBTYPES_SYSTEM = "1,2,3,4,5,6,7,8,9,10,11";
    public static final String SUBTYPES_CALLBACK_LATER = "1,2,3";
    public static final String SUBTYPES_MESSAGE = "5,8,9";
    public Map<Integer, Integer> item;
    public Map<Integer, Integer> system;
    public Map<Integer, Integer> news;

    public NotifyCounter() {
        item = new HashMap<>();
        system = new HashMap<>();
        news = new HashMap<>();
    }

    /**
     * A later part with the same type and subtype replaces the earlier total rather than adding to
     * it. Type 3 (follow) parts are ignored. A null results list would throw.
     */
    public void merge(ResultBean<NotifyResultPart> resultBean) {
        List<NotifyResultPart> resultPart = resultBean.results;
        if (resultPart.isEmpty()) {
            return;
        }
        for (NotifyResultPart part : resultPart) {
            if(part.type == NOTIFY_TYPE_ITEM){//我的问题
                item.put(part.subtype,part.total);
            }else if(part.type == NOTIFY_TYPE_SYSTEM){//系统
                system.put(part.subtype,part.total);
            }else if(part.type == NOTIFY_TYPE_NEWS){//新闻
                news.put(part.subtype,part.total);
            }
        }
    }

    /**
     * Equals the sum of the system, news and selected item counts. Item subtypes other than 5, 8
     * and 9 are not included.
     */
    public int getTotalCount() {

        return getSystemCount() + getCallBackLaterCount() + getMessageCount();
    }

    public int getSystemCount() {
        int sum = 0;
        for(int count:system.values()){
            sum += count;
        }
        return sum;
    }

    /**
     * Sums every news subtype, e.g. {1:2, 3:1} gives 3.
     */
    public int getCallBackLaterCount(){
        int sum = 0;
        for(int count:news.values()){
            sum += count;
        }
        return sum;
    }

    /**
     * Adds only the liked, accepted and certified item subtypes; any other item subtype is left
     * out.
     */
    public int getMessageCount(){
        int sum = 0;
        if(item.containsKey(ITEM_SUBTYPE_LIKED)){
            sum += item.get(ITEM_SUBTYPE_LIKED);
        }
        if(item.containsKey(ITEM_SUBTYPE_ANSWER_ACCEPTED)){
            sum += item.get(ITEM_SUBTYPE_ANSWER_ACCEPTED);
        }
        if(item.containsKey(ITEM_SUBTYPE_CERTITY)){
            sum += item.get(ITEM_SUBTYPE_CERTITY);
        }

        return sum;
    }


    /**
     * Returns null unless there are at least two values: "1,2,3" gives [1,2,3], but "5" gives
     * null. A part that is not a number throws NumberFormatException.
     */
    public static List<Integer> toList(String string) {

        String[] esArray = string.split(",");
        List<Integer> entity = null;
        if (esArray.length > 1) {
            entity = new ArrayList<>();
            for (String e : esArray) {
                entity.add(Integer.parseInt(e));
            }
        }
        return entity;
    }
}
