/*
 * Event that carries an optional error message; the no-argument constructor leaves ErrorMsg null.
 */
package cn.com.daltalix.angeldoctor.hosptial.eventtype;

public class EventSeverError {

    public String ErrorMsg;

    public EventSeverError(String errorMsg) {
        ErrorMsg = errorMsg;
    }

    public EventSeverError() {
    }
}
