package com.soltefen.mobile.net;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Passes reads straight through to source while copying up to limit bytes into buffer. Listeners
 * are notified exactly once, at end of stream or on close, whichever comes first.
 */
public class InstrumentedInputStream extends InputStream {

    public static final Logger logger = LogFactory.getLogger(InstrumentedInputStream.class);
    public final InputStream source;
    public final ByteArrayOutputStream buffer;
    public final Collection<HttpsRequestEvents> listeners;
    public long bytesRead;
    public boolean limitReached = false, completed = false;
    public final int limit;

    public InstrumentedInputStream(InputStream source, int limit) {
        if (source == null)
            throw new NullPointerException("Internal InputStream can't be null");
        this.limit = limit;
        // Sized for the single listener normally attached.
        listeners = new ArrayList<HttpsRequestEvents>(1);
        this.source = source;
        buffer = new ByteArrayOutputStream();
    }

    /**
     * The completed flag makes this idempotent, so reaching -1 and then calling close reports only
     * once. Listener failures are logged and never reach the reader, but one failing listener
     * stops the rest.
     */
    public final void notifyCompleted() {
        if (!completed) {
            completed = true;
            try {
                byte[] data = StreamCapture.getCapturedBytes(buffer, limitReached);
                for (HttpsRequestEvents listener : listeners) {
                    listener.onStreamClosed(data, bytesRead, limitReached);
                }
            } catch (Exception e) {
                logger.log('e', "Failed handling on completed inputstream event", e);
            }

        }
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    /**
     * Closes the current URLConnection provided source and notifies all listening event listeners.
     */
    @Override
    public void close() throws IOException {
        try {
            notifyCompleted();
            // Source is closed outside the try so its IOException still reaches the caller, while
            // notification and buffer errors are only logged.
            buffer.close();
        } catch (Exception e) {
            logger.log('e', "Failed closing stream", e);
        }
        source.close();
    }

    @Override
    public boolean equals(Object o) {
        return source.equals(o);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int oneByte = source.read();
        recordByte(oneByte);
        return oneByte;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Bytes read again after reset are counted and captured a second time.
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes are neither counted in bytesRead nor captured.
        return source.skip(byteCount);
    }

    @Override
    public String toString() {
        return source.toString();
    }

    /**
     * Adds new listener to be notified on completed event.
     *
     * @param listener - listener
     */
    public void addListener(HttpsRequestEvents listener) {
        listeners.add(listener);
    }

    /**
     * The providers read methods delegates its call to the internal provided source {@link InputStream} instance.<br/>
     * Additionally we record provided bytes & content length that been read so far.
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        // The parameter shadows the field. recordBytes copies into this.buffer, not into the
        // caller's array.
        int len = source.read(buffer);
        recordBytes(buffer, 0, len);
        return len;
    }

    public final void recordByte(int oneByte) {
        try {
            if (oneByte != -1) {
                // good path as usual.
                bytesRead++;
                // Once the limit is hit, capture stops for good but bytesRead keeps counting. With
                // a limit of 1000 and a 1500-byte body, bytesRead ends at 1500 with limitReached
                // true.
                if (!limitReached) {
                    limitReached = StreamCapture.writeByte(oneByte, limit, buffer, logger);
                }
            } else {
                // there is nothing more to read.
                notifyCompleted();
            }
        } catch (Exception e) {
            logger.log('e', "Failed to write internal oneByte in inputstream!");
        }
    }

    /**
     * @see #read(byte[])
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int len = source.read(buffer, offset, length);
        recordBytes(buffer, offset, len);
        return len;
    }

    /**
     * We write into the internal buffer a limited amount of bytes that been read from {@link #source}
     *
     * @see StreamCapture#writeBytes(byte[], int, int, int, ByteArrayOutputStream, Logger)
     */
    public final void recordBytes(byte[] buffer, int offset, int len) {
        try {
            // 0 counts nothing, and -1 marks end of stream and triggers notification.
            if (len > -1) {
                // good path as usual.
                bytesRead += len;
                if (!limitReached) {
                    limitReached = StreamCapture.writeBytes(buffer, offset, len, limit, this.buffer, logger);
                }
            } else {
                // there is nothing more to read.
                notifyCompleted();
            }
        } catch (Exception e) {
            logger.log('e', "Failed to write into internal in inputstream event!");
        }
    }
}
