/*
 * Returns the low byte of the unsigned sum of the first length bytes; for example, 0xFF and 0x02
 * give 0x01.
 */
package com.daltalix.bytes;

public class ByteChecksum {
    public static final byte checksum(final byte[] bytes, final int length) {
        short sr = 0;
        for (int i = 0; i < length; i++) {
            sr += bytes[i]&0xff;
        }
        return (byte) (0xff & sr);
    }
}
