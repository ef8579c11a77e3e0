/*
 * Integer codes for items of the "more" click panel, numbered consecutively from 100000 so all
 * eight values are distinct and never collide.
 */
package com.daltalix.fhrinstruments.im.constant;

/**
 * 点击更多类型*
 */

public class MoreClickType {

    public static final int IMG = 100000;


    public static final int PHOTO = 100001;


    public static final int QUICK = 100002;


    public static final int XUANJ = 100003;

    public static final int WENJ = 100004;


    public static final int SERIVSE = 100005;


    public static final int INVESTIGATION = 100006;

    public static final int SOURCE = 100007;

}
