/*
 * Reports upload progress for a multipart body. writeTo wraps the target stream in a
 * CountingOutputStream, which passes every write through and then tells the listener how many
 * bytes have been written so far.
 */
package cn.com.daltalix.angeldoctor.hosptial.tools;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart entity that reports how many bytes of the upload have been written so far.
 */
public class CustomMultipartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each writeTo call makes a new counter, so writing the entity a second time counts again
        // from 0.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    private static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred = 0;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        /**
         * Overriding the array form sends the whole chunk on at once, whereas FilterOutputStream's
         * own version would route it one byte at a time through write(int).
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            if (listener != null) {
                // The listener gets the running total, not the chunk size: writes of 4096 and then
                // 1000 bytes report 4096 and then 5096.
                listener.transferred(transferred);
            }
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            if (listener != null) {
                listener.transferred(transferred);
            }
        }
    }
}
