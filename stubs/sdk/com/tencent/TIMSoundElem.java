// Stand-in for the Tencent IM SDK's TIMSoundElem (not served by Maven Central). An unset path
// reads as "".
package com.tencent;

public class TIMSoundElem extends TIMElem {

    private String path = "";
    private long duration;
    private transient byte[] data;

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
