/*
 * Process-wide holder for the current live room's key, room number and user ids. It is created
 * lazily by getInstance, and destory clears it, so the next call builds a fresh instance with a
 * new random uid.
 */
package com.daltalix.fhrinstruments.im.model;

import java.util.Random;

/**
 * 当前正在直播的直播信息类
 */
public class CurLiveInfo {

    private CurLiveInfo(){}

    private static CurLiveInfo mInstance;

    public static CurLiveInfo getInstance(){
        if (mInstance == null)
            mInstance = new CurLiveInfo();
        return mInstance;
    }

    public void destory(){
        mInstance = null;
    }

    public String  key = "YOUR_LIVE_KEY";
    public String roomNum = "963";
    public int uid = new Random().nextInt(Math.abs((int) System.currentTimeMillis()));
    public int bgUid = -1;

}
