/*
 * Immutable holder for the three arguments of onActivityResult, so they can be passed on as one
 * object. data may be null, as the platform allows.
 */
package com.daltalix.fhrinstruments.im.bean;

import android.content.Intent;

/**
 * onActivityResult 的参数，转交给聊天Fragment
 */
public class ActivityResult {
    private int requestCode;
    private int resultCode;
    private Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
