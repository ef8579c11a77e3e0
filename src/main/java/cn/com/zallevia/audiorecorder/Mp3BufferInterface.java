/*
 * Callback interface that passes a ByteBuffer of data to its implementer.
 */
package cn.com.zallevia.audiorecorder;

import java.nio.ByteBuffer;

public  interface Mp3BufferInterface {
    void getBytes(ByteBuffer buffer);
}
