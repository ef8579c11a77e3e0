/*
 * Byte ring buffer that a producer fills with write and a consumer scans with readFrame for voice
 * or data frames. Both methods synchronize on the instance. One slot always stays empty so that
 * equal indexes mean empty, which means 4096 bytes of capacity holds at most 4095. readFrame peeks
 * at a three-byte header and either copies a whole frame into one reused DataFrame or skips ahead
 * to find the next header.
 */
package com.daltalix.bytes;

import android.util.Log;

import com.daltalix.data.DataFrame;
import com.daltalix.device.DeviceConfig;

public class RingBuffer {

    private int capacity;
    private byte[] buffer;
    private int readIndex;
    private int writeIndex;

    private DataFrame dataFrame;

    public RingBuffer() {
        this(4096);
    }

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        buffer = new byte[this.capacity];
        readIndex = 0;
        writeIndex = 0;
    }

    private int countAvailable(boolean isWrite) {
        int available = 0;
        if (isWrite) {
            if (writeIndex > readIndex) {
                // Writer ahead of reader: free space wraps around. With capacity 8, read 2 and
                // write 5, this gives 2-5+8-1 = 4.
                available = readIndex - writeIndex + capacity - 1;
            } else if (writeIndex < readIndex) {
                // Writer behind reader: the gap minus the reserved slot. With read 5 and write 2,
                // this gives 5-2-1 = 2.
                available = readIndex - writeIndex - 1;
            } else {
                // Equal indexes mean empty, so everything except the reserved slot is free.
                available = capacity - 1;
            }
        } else {
            // Readable bytes. With capacity 8, read 6 and write 2, this gives 2-6+8 = 4; equal
            // indexes leave 0.
            if (writeIndex > readIndex) {
                available = writeIndex - readIndex;
            } else if (writeIndex < readIndex) {
                available = writeIndex - readIndex + capacity;
            }
        }
        return available;
    }

    public int write(byte data[], int offset, int count) {
        synchronized (this) {
            int c = countAvailable(true);
            if (c == 0) {
                Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
                count = 0;
            } else {
                // Writes are cut to the free space and the count actually written is returned. For
                // example, offering 10 bytes with 4 free writes and returns 4; the caller must
                // deal with the rest.
                if (count > c) {
                    count = c;
                }
                for (int i = offset; i < offset + count; i++) {
                    buffer[writeIndex++] = data[i];
                    // Wraps the write position so it stays in 0..capacity-1.
                    if (writeIndex == capacity) {
                        writeIndex = 0;
                    }
                }
            }
            return count;
        }
    }

    // 3 + 64 + 30 + 6 + 1 +3 = 107
    public synchronized DataFrame readFrame(DeviceConfig deviceConfig) {
        if (deviceConfig != null) {
            // The header is read through a local index, so readIndex does not move until a
            // decision is made; each position wraps past the end.
            int currentIndex = readIndex;

            byte[] header = new byte[3];
            for (int i = 0; i < 3; i++) {
                header[i] = buffer[(currentIndex + i >= capacity) ? (currentIndex + i - capacity) : (currentIndex + i)];
            }

            if (deviceConfig.isHeader(header[0], header[1])) {
                if (deviceConfig.isData(header[2]) || deviceConfig.isVoice(header[2])) {
                    if (dataFrame == null) {
                        dataFrame = new DataFrame();
                    }

                    // Frame length defaults to VOICE_LEN with type 1; a data marker switches it to
                    // DATA_LEN with type 2.
                    int max = DeviceConfig.VOICE_LEN;
                    if (deviceConfig.isData(header[2])) {
                        dataFrame.type = 2;
                        max = DeviceConfig.DATA_LEN;
                    } else {
                        dataFrame.type = 1;
                    }

                    // The copy includes the three header bytes and moves readIndex past the whole
                    // frame, wrapping at capacity.
                    for (int i = 0; i < max; i++) {
                        dataFrame.bytes[i] = buffer[readIndex++];
                        if (readIndex == capacity) {
                            readIndex = 0;
                        }
                    }

                    // The same DataFrame object is returned on every call, so callers must copy
                    // its bytes before the next readFrame.
                    return dataFrame;
                } else {
                    // A valid header with an unknown type byte skips all three header bytes and
                    // returns null.
                    for (int i = 0; i < 3; i++) {
                        readIndex++;
                        if (readIndex == capacity) {
                            readIndex = 0;
                        }
                    }
                }
            } else {
                // No header here, so the reader moves forward one byte and returns null,
                // resynchronising byte by byte on later calls.
                readIndex++;
                if (readIndex == capacity) {
                    readIndex = 0;
                }
            }
        }
        return null;
    }

    /**
     * Only the indexes are reset; the old bytes stay in the array but are treated as empty.
     */
    public synchronized void reset() {
        readIndex = 0;
        writeIndex = 0;
    }

    public synchronized boolean isFrameReady() {
        // This is true only when strictly more than VOICE_LEN bytes are buffered.
        return countAvailable(false) > DeviceConfig.VOICE_LEN;
    }
}
