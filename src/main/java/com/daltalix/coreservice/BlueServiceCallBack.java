package com.daltalix.coreservice;

import com.daltalix.data.FHRInfo;

/**
 * Reports of BluetoothService: each parsed device result, and status changes (the service's
 * BLUETOOTH_* and RECORDING_* codes).
 */
public interface BlueServiceCallBack {
    void dispInfor(FHRInfo info);

    void dispServiceStatus(int status);
}
