/*
 * Plain data holder for an order: id, two double timestamps, status, uid, subtotal and total, and
 * a list of product-and-quantity items that starts empty.
 */
package com.zalvotro.wenda.question.domin;

import java.util.ArrayList;
import java.util.List;

public class Order {

    public String _id;
    public double ctime;
    public double mtime;
    public int status;
    public String uid;
    public int subtotal;
    public int total;
    public List<Item> items = new ArrayList<>();


     static class Item {
        public String product_id;
        public int quantity;
    }


}
