/*
 * Wraps an unpaged list reply; results starts as an empty list, not null.
 */
package com.zalvotro.wenda.global.domain;

import java.util.ArrayList;
import java.util.List;

public class ResultBean<T> {

    public List<T> results = new ArrayList<>();

}
