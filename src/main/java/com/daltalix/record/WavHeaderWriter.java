/*
 * Writes or rewrites the 44-byte WAV header at the start of a file, taking the RIFF and data chunk
 * sizes from setDataSize. The sizes stay zero until setDataSize is called, so a first write
 * reserves the header space and a later write puts in the real sizes.
 */
package com.daltalix.record;

import com.daltalix.help.RecordUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavHeaderWriter {
    public static final byte[] riffTag = {'R', 'I', 'F', 'F'};
    public static final byte[] waveTag = {'W', 'A', 'V', 'E'};
    public static final byte[] fmtTag = {'f', 'm', 't', ' '};
    public static final byte[] dataTag = {'d', 'a', 't', 'a'};

    public int riffSize;
    public int dataSize;

    public void setDataSize(int size) {
        // The RIFF size counts everything after its own tag and length, so 36 header bytes plus
        // the samples: 8000 data bytes give 8036 and a file of 8044 bytes.
        this.riffSize = (size + 36);
        this.dataSize = size;
    }

    // 写入 44 字节的 WAV 头：单声道、4000Hz、8 位 PCM，数值按小端序
    public void writeHeader(File wavFile) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(wavFile, "rw");

            // Mode rw does not truncate, so writing from offset 0 replaces only the header and
            // keeps the samples after byte 44.
            raf.seek(0L);
            raf.write(riffTag);
            // RandomAccessFile writes big-endian, so each value is byte-swapped to land
            // little-endian.
            raf.writeInt(RecordUtils.swapInt(this.riffSize));
            raf.write(waveTag);
            raf.write(fmtTag);
            raf.writeInt(RecordUtils.swapInt(16));
            raf.writeShort(RecordUtils.swapShort((short) 1));
            raf.writeShort(RecordUtils.swapShort((short) 1));
            raf.writeInt(RecordUtils.swapInt(4000));
            // Byte rate is rate times channels times bytes per sample, 4000 × 1 × 1 = 4000; the
            // block align that follows is 1 × 1 = 1.
            raf.writeInt(RecordUtils.swapInt(4000));
            raf.writeShort(RecordUtils.swapShort((short) 1));
            raf.writeShort(RecordUtils.swapShort((short) 8));
            raf.write(dataTag);
            raf.writeInt(RecordUtils.swapInt(this.dataSize));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
