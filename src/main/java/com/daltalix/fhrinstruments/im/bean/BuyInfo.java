/*
 * Purchase payload holding a count and its display name, an order id, a user name, content and a
 * type. The empty constructor leaves the ints at 0 and the strings null.
 */
package com.daltalix.fhrinstruments.im.bean;

public class BuyInfo {
    public int buyCount;
    public int orderId;
    public String buyCountName;
    public String userName;
    public String content;
    public String type;

    public BuyInfo(){

    }

    @Override
    public String toString() {
        return "BuyInfo{" +
                "buyCount=" + buyCount +
                ", orderId=" + orderId +
                ", buyCountName='" + buyCountName + '\'' +
                ", userName='" + userName + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
