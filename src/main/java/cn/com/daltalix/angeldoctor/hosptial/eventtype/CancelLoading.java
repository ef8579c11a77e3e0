/*
 * Empty marker event that carries no data; the activities post it on the app bus once a load or
 * download ends.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

public class CancelLoading {
}
