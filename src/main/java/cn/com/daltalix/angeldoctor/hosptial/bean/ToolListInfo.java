/*
 * Wraps a list of T together with a total count that is stored as its own field; toString prints
 * the list through each element's toString.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.List;

/**
 * 评论外层list
 */

public class ToolListInfo<T> {

    public int total;
    public List<T> list;

    @Override
    public String toString() {
        return "ToolListInfo{" +
                "list=" + list +
                ", total=" + total +
                '}';
    }
}
