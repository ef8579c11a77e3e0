// Stand-in for the Tencent IM SDK's TIMImageElem (not served by Maven Central). An unset path
// reads as "". A received image carries Original and Large entries with the server's URL.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {

    private String path = "";
    private int level;
    private ArrayList<TIMImage> imageList = new ArrayList<>();

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public String getPath() {
        return path;
    }

    /** Quality to send at; the stand-in sends the file as it is. */
    public void setLevel(int level) {
        this.level = level;
    }

    // "setmageList" is spelt as the callers spell it.
    public void setmageList(ArrayList<TIMImage> list) {
        this.imageList = list == null ? new ArrayList<TIMImage>() : list;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
