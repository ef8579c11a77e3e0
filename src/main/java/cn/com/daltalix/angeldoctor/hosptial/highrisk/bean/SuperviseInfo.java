/*
 * One titled display section: a name plus its ordered lines of text.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

import java.util.ArrayList;

public class SuperviseInfo {

    public String name;
    public ArrayList<String> counts;
}
