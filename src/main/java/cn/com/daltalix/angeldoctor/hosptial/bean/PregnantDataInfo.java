/*
 * Holds one pregnancy record as plain public fields, mixing dates and blood pressure kept as text
 * with integer counts, double weights and integer values; nothing here parses, checks or converts
 * them.
 */
package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * 怀孕信息
 */
public class PregnantDataInfo {
    public String book_build_time;
    public int heigth;
    public double current_weight;
    public String job;
    public String last_menstruation_time;
    public String blood_press;
    public int check_times;
    public double prepregnancy_weigth;
    public String past_history;
    public String nation_name;
    public String genetic_history;
    public int drinking;
    public int smoke;
    public int menarche;
    public int menstruation;
    public int pregnant_times;
    public String maternalName;//产妇
    public int week;//孕期

}
