/*
 * Holds one record row: ids, a text data payload, type, add time and state.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

public class RecordSetInfo {


    public int id;
    public int user_id;
    public String data;
    public int record_type;
    public String add_time;
    public int record_state;
}
