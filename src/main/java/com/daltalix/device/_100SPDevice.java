/*
 * Device profile for frames that start with 0xFE 0xA0. Type 0x0A marks data and 0x05 marks voice.
 * Valid data frames are unpacked from bytes 3 to 7 into SpFhrData bit fields, voice frames are
 * decoded through Adpcm into a 200-byte PCM buffer, and the reset command is encoded from the hex
 * text "0101".
 */
package com.daltalix.device;

import com.daltalix.adpcm.Adpcm;
import com.daltalix.command.CommandEncoder;
import com.daltalix.command.CommandText;
import com.daltalix.data.DataFrame;
import com.daltalix.data.FHRInfo;
import com.daltalix.data.SpFhrData;

public class _100SPDevice implements DeviceConfig {

    public static final byte[] HEADER = new byte[]{(byte) 0xFE, (byte) 0xA0};

    @Override
    public boolean isData(byte type) {
        return type == 0x0A;
    }

    @Override
    public boolean isHeader(byte a, byte b) {
        return a == HEADER[0] && b == HEADER[1];
    }

    @Override
    public boolean isVoice(byte type) {
        return type == 0x05;
    }

    @Override
    public FHRInfo parseResult(DataFrame frame) {
        // An invalid frame yields null here, so callers must check the result before using it.
        if (!frame.isValid()) return null;
        byte[] bytes = frame.bytes;
        SpFhrData data = new SpFhrData();
        data.byte3Value = bytes[3] & 0xFF;
        data.byte4Value = bytes[4];
        data.byte5Bit7 = (byte) ((bytes[5] & 0x80) != 0 ? 1 : 0);
        data.byte5Bit6 = (byte) ((bytes[5] & 0x40) != 0 ? 1 : 0);
        // byte5LowBits is filled only when bit 7 is set; otherwise it keeps whatever SpFhrData
        // initialised it to.
        if (data.byte5Bit7 > 0) {
            data.byte5LowBits = (byte) (bytes[5] & 0x3F);
        }
        data.byte6LowBits = (byte) (bytes[6] & 0x07);
        // The 0xF8 mask keeps bits 3..7. For example, 0xB5 gives 0xB0 >> 3 = 22, and its low three
        // bits give 5.
        data.byte6HighBits = (byte) ((bytes[6] & 0xF8) >> 3);
        data.byte7Bit7 = (byte) ((bytes[7] & 0x80) != 0 ? 1 : 0);
        data.byte7Bit6 = (byte) ((bytes[7] & 0x40) != 0 ? 1 : 0);
        data.byte7Bit5 = (byte) ((bytes[7] & 0x20) != 0 ? 1 : 0);
        data.byte7Bit4 = (byte) ((bytes[7] & 0x10) != 0 ? 1 : 0);
        data.byte7LowBits = (byte) (bytes[7] & 0x0F);
        return data;
    }

    @Override
    public byte[] adpcm(byte[] bytes) {
        byte[] pcm = new byte[200];
        // The whole frame array is passed as input, and decoding writes into pcm from index 0.
        Adpcm.decode(bytes, pcm, 0, 1.0f);
        return pcm;
    }

    @Override
    public byte[] getTocoResetCmd() {
        return parseHexCommand("0101");
    }

    /**
     * The packet bytes come entirely from CommandEncoder built over the hex text; no checksum is
     * added here.
     */
    private byte[] parseHexCommand(String hex) {
        CommandText text = new CommandText(hex);
        CommandEncoder encoder = new CommandEncoder(text);
        return encoder.getPacket();
    }
}
