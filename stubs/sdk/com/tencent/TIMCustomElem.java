// Stand-in for the Tencent IM SDK's TIMCustomElem (not served by Maven Central). Subclassed by the
// project (BusIdNode, BusElem), which Gson-serialises its own fields: this class's fields are
// transient so they never appear in (or break) that JSON.
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private transient byte[] data;
    private transient String desc;

    public TIMCustomElem() {
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Never null: an element without data gives an empty array. */
    public byte[] getData() {
        return data == null ? new byte[0] : data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    String getDesc() {
        return desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
