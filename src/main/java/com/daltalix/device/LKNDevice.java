/*
 * Device profile for frames that start with 0x55 0xAA. Type bytes 0x01 and 0x03 mark data and 0x08
 * and 0x09 mark voice. Data frames are unpacked from bytes 3 to 8 into LknFhrData fields, voice
 * frames are ADPCM-decoded into a 200-byte PCM buffer, and the reset command is a fixed nine-byte
 * packet ending in a checksum.
 */
package com.daltalix.device;

import com.daltalix.data.DataFrame;
import com.daltalix.data.FHRInfo;
import com.daltalix.data.LknFhrData;
import com.luckcome.lmtpdecorder.help.ADPCM;

public class LKNDevice implements DeviceConfig {

    public static final byte[] HEADER = new byte[]{(byte) 0x55, (byte) 0xAA};

    @Override
    public boolean isData(byte type) {
        return type == 0x01 || type == 0x03;
    }

    @Override
    public boolean isHeader(byte a, byte b) {
        return a == HEADER[0] && b == HEADER[1];
    }

    @Override
    public boolean isVoice(byte type) {
        return type == 0x08 || type == 0x09;
    }

    @Override
    public FHRInfo parseResult(DataFrame frame) {
        byte[] bytes = frame.bytes;
        LknFhrData data = new LknFhrData();
        // The & 0xFF reads bytes 3 and 4 as unsigned 0..255, while bytes 5 and 6 keep their signed
        // values; each single-bit flag below is normalised to 0 or 1.
        data.byte3Value = bytes[3] & 0xFF;
        data.byte4Value = bytes[4] & 0xFF;
        data.byte5Value = bytes[5];
        data.byte6Value = bytes[6];
        data.byte7LowBits = (byte) (bytes[7] & 0x03);
        data.byte7Flag = (byte) ((bytes[7] & 0x40) == 0 ? 0 : 1);
        data.byte8LowBits = (byte) (bytes[8] & 0x07);
        data.byte8Bit4 = (byte) ((bytes[8] & 0x10) == 0 ? 0 : 1);
        data.byte8Bit5 = (byte) ((bytes[8] & 0x20) == 0 ? 0 : 1);
        data.byte8Bit6 = (byte) ((bytes[8] & 0x40) == 0 ? 0 : 1);
        data.byte8Bit7 = (byte) ((bytes[8] & 0x80) == 0 ? 0 : 1);
        return data;
    }

    @Override
    public byte[] adpcm(byte[] bytes) {
        // decodeAdpcm reads 100 input bytes starting at offset 3 and gets bytes 104, 105 and 106
        // as its last three arguments, so the input must hold at least 107 bytes, the value of
        // VOICE_LEN.
        byte[] pcm = new byte[200];
        ADPCM.decodeAdpcm(pcm, 0, bytes, 3, 100, bytes[104], bytes[105], bytes[106]);
        return pcm;
    }

    @Override
    public byte[] getTocoResetCmd() {
        return buildCommand(1);
    }

    private byte[] buildCommand(int command) {
        byte[] bytes = new byte[9];
        byte mode = 0;
        // Only 0..3 become the mode byte; any other value falls back to 0. getTocoResetCmd passes
        // 1.
        if (command <= 3 && command >= 0) {
            mode = (byte) command;
        }
        bytes[0] = (byte) 0x55;
        bytes[1] = (byte) 0xAA;
        bytes[2] = (byte) 0x0A;
        bytes[3] = (byte) 0xFF;
        bytes[4] = mode;
        bytes[5] = (byte) 0x01;
        bytes[6] = (byte) 0xFF;
        bytes[7] = (byte) 0xFF;
        // The checksum is computed last, once bytes 3..7 are filled; bytes[8] is still 0 then and
        // is not summed anyway.
        bytes[8] = checksum(bytes);
        return bytes;
    }

    private byte checksum(byte[] bytes) {
        byte ck = 0x00;
        // With nine bytes the limit is 5, so bytes 3..7 are summed modulo 256 (the + binds before
        // & 0xFF). For the reset command that is 0xFF + 0x01 + 0x01 + 0xFF + 0xFF = 767, which
        // wraps to 0xFF.
        int limit = bytes.length - 4;
        for (int i = 0; i < limit; i++) {
            ck = (byte) (ck + bytes[i + 3] & 0xFF);
        }
        return ck;
    }
}
