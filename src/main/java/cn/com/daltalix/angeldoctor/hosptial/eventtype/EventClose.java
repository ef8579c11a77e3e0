/*
 * Empty marker event type that carries no data, so only its class tells it apart.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

public class EventClose {
}
