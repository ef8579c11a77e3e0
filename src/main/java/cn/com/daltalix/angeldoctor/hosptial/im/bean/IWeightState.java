package cn.com.daltalix.angeldoctor.hosptial.im.bean;

/**
 * Weight state listener of the health report charts.
 */
public interface IWeightState {
}
