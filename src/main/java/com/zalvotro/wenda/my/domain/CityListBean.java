/*
 * A named region node whose sub list nests child nodes, as province, then city, then area.
 */
package com.zalvotro.wenda.my.domain;

import java.util.ArrayList;

public class CityListBean {

    public String name;
    public boolean special;
    public ArrayList<CityListBean> sub;


}
