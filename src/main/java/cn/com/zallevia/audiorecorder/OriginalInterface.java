/*
 * Callback interface for a buffer size, short sample arrays and a thread stop.
 */
package cn.com.zallevia.audiorecorder;

public interface OriginalInterface {
    void getBuffreSizeInByte(int bufferSize);

    void getBytes(short[] readBufferShort);

    void recorderThreadStop();
}
