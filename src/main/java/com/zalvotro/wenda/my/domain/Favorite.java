package com.zalvotro.wenda.my.domain;

import com.zalvotro.wenda.main.domain.Question;

/**
 * _id: 收藏 ID, uid: 用户 ID, deleted: 是否被删除, value: 内容对应的 ID, type: 收藏类型, ctime: 查询创建时间, dtime: 删除时间
 */
public class Favorite {

    public String _id;
    public Question question;
    public int type;
    public String uid;
    public String value;
    public Boolean deleted;


    public Double ctime;


    public Double dtime;

}
