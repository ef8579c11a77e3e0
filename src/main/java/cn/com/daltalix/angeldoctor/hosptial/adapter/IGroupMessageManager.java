/*
 * An empty interface with no methods or constants.
 */
package cn.com.daltalix.angeldoctor.hosptial.adapter;

public interface IGroupMessageManager {
}
