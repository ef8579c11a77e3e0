// Stand-in for the Tencent IM SDK's TIMElem (not served by Maven Central): base of the message
// elements. It has no fields, so Gson output of a subclass holds only that subclass's content.
package com.tencent;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}
