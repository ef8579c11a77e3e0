/*
 * Records raw samples into a .wav file: startRecording writes a zero-size header and opens an
 * append stream, writeData appends and counts bytes, and stopRecording closes the stream and
 * rewrites the header with the final count. Calls must come in that order.
 */
package com.daltalix.record;

import com.daltalix.help.RecordUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavRecorder {
    private WavHeaderWriter header = null;
    private File dataDir = RecordUtils.getDataDir();
    private String timeStamp = null;
    File wavFile = null;
    private FileOutputStream outputStream = null;
    private int byteCount = 0;

    public WavRecorder() {
        this.timeStamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Does nothing unless startRecording opened the file; otherwise outputStream and header are null.
     */
    public void stopRecording() {
        if (this.outputStream == null) return;
        try {
            this.outputStream.close();
            this.outputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The header is still rewritten if close failed, using the byte count gathered by
        // writeData.
        this.header.setDataSize(this.byteCount);
        this.header.writeHeader(this.wavFile);
        this.header = null;
    }

    public void startRecording(String strPath) {
        this.byteCount = 0;
        try {
            this.wavFile = new File(strPath + ".wav");
            // In append mode each write goes to the file's current end, which is byte 44 once the
            // header below is written; if the file already had content, the samples follow that
            // content.
            this.outputStream = new FileOutputStream(this.wavFile, true);
            this.header = new WavHeaderWriter();
            this.header.writeHeader(this.wavFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void writeData(byte[] data) {
        if (this.outputStream != null) {
            try {
                this.outputStream.write(data);
                this.outputStream.flush();
                // The count grows only after write returns, so a chunk that throws is not counted
                // in the header size.
                this.byteCount += data.length;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
