/*
 * Holds product fields and formats price, total and a caller-supplied photon count, in that order,
 * into a display message.
 */
package com.zalvotro.wenda.question.domin;

public class ProductInfo {

    public String _id;
    public double ctime;
    public int status, total, type, price;

    public String getdesc(String photon) {
        return String.format("本题共%d个光子,还需支付%d光子(当前共有%s光子)", price, total, photon);
    }
}
