package cn.com.daltalix.angeldoctor.hosptial.eventtype;

/**
 * Posted when a request succeeded and its message should be shown.
 */
public class EventRequestOk {

    public String message;

    public EventRequestOk(String message) {
        this.message = message;
    }
}
