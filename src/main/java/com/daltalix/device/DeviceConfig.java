/*
 * Contract each device profile implements to recognise frame headers and types, parse data frames,
 * decode voice audio and build commands.
 */
package com.daltalix.device;

import com.daltalix.data.DataFrame;
import com.daltalix.data.FHRInfo;

public interface DeviceConfig {

    int DATA_LEN = 10;

    int VOICE_LEN = 107;

    boolean isData(byte type);

    boolean isHeader(byte a, byte b);

    boolean isVoice(byte type);

    FHRInfo parseResult(DataFrame frame);

    byte[] adpcm(byte[] bytes);

    byte[] getTocoResetCmd();

}
