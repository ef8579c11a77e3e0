package com.daltalix.data;

/**
 * Read-only view of one decoded reading: FHR, toco, power and toco-reset result.
 */
public interface FHRInfo {

    public int getFhr();

    public int getToco();

    public int getDevicePower();

    public int getRealDevicePower();

    public boolean isTocoResetSuccess();

}
