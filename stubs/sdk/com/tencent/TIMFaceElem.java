// Stand-in for the Tencent IM SDK's TIMFaceElem (not served by Maven Central): a face (emoji)
// index, as received from the stub server.
package com.tencent;

public class TIMFaceElem extends TIMElem {

    int index;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
