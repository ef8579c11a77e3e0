/*
 * Id, name and optional major text; toString picks which text to show.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

import android.text.TextUtils;

public class MajorAndTitleBean {

    public int id;
    public String name;
    /**
     * Starts as "", so toString shows name until major is set.
     */
    public String major ="";

    @Override
    public String toString() {
        // Returns name when major is null or empty. Example: name="A", major="" gives "A", while
        // major="B" gives "B".
        if(TextUtils.isEmpty(major)){
            return name;
        }else {
            return major;
        }
    }
}
