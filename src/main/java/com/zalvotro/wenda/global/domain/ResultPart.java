/*
 * A page of results together with the before, after and ver strings.
 */
package com.zalvotro.wenda.global.domain;

import java.util.ArrayList;
import java.util.List;

public class ResultPart<T> {

    public List<T> results = new ArrayList<>();
    public String before;
    public String after;
    public String ver;

}
