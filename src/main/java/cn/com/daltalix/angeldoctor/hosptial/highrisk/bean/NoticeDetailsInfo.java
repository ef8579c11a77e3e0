/*
 * Declares no fields or methods, so it carries no data.
 */
package cn.com.daltalix.angeldoctor.hosptial.highrisk.bean;

public class NoticeDetailsInfo {
}
