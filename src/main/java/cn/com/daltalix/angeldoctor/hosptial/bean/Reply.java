/*
 * Serializable id and content pair whose serialVersionUID is pinned to 1.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.io.Serializable;

public class Reply implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String content;

}
