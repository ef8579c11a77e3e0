package com.daltalix.data;

import com.daltalix.bytes.ByteChecksum;
import com.daltalix.device.DeviceConfig;

/**
 * One frame read from the device stream: type 2 = result (data) frame, 1 = voice frame. bytes
 * holds the whole frame, header included; for a voice frame adpcm is the same array, which the
 * device's decoder reads.
 */
public class DataFrame {
    public int type;
    public byte[] bytes = new byte[DeviceConfig.VOICE_LEN];
    public byte[] adpcm = bytes;

    /**
     * Checks the frame's framing, the same as CommandEncoder writes it: two header bytes, then the
     * payload whose first byte is the frame length, then one checksum byte, the low 8 bits of the
     * payload's sum.
     */
    public boolean isValid() {
        int length = bytes[2] & 0xFF;
        if (length < 4 || length > bytes.length) {
            return false;
        }
        byte[] payload = new byte[length - 3];
        System.arraycopy(bytes, 2, payload, 0, payload.length);
        return ByteChecksum.checksum(payload, payload.length) == bytes[length - 1];
    }
}
