/*
 * Four plain error categories as enum constants that carry no data.
 */
package cn.com.daltalix.angeldoctor.hosptial.error;

public enum  ErrorType {
    END,
    None,
    NetWork,
    NoData
}
