/*
 * Adapts an IMimeInputStream into a standard InputStream, pulling bytes through readBlock and
 * ending the stream once the byte count reported by getStreamSize has been read. Each IOError from
 * the source is rethrown wrapped in an IOException.
 */
package at.cdes.impl.mime;

import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.IOError;

import java.io.IOException;
import java.io.InputStream;

public class MimeStreamUtils {

    public static InputStream toInputStream(IMimeInputStream inputStream) throws IOException{

        try {

            return new InputStream() {

                // Read once when the stream is built; an IOError here is caught by the outer try.
                // It counts down by the bytes actually returned, and reaching zero makes every
                // read return -1.
                private long remaining = inputStream.getStreamSize();

                @Override
                public int read() throws IOException {

                    try{
                        if (remaining <= 0)
                            return -1;

                        byte buffer[] = inputStream.readBlock(1);
                        remaining -= 1;
                        // Masking gives 0 to 255, so a byte of 0xFF reads as 255 rather than the
                        // end-of-stream -1.
                        return buffer[0] & 0xFF;
                    }catch (IOError error){
                        throw new IOException(error);
                    }
                }

                @Override
                public int read(byte[] b) throws IOException {

                    try{
                        if (remaining <= 0)
                            return  -1;

                        // The cast stays within int range because min is bounded by the array
                        // length; with remaining 10 and a 4-byte array, 4 bytes are requested, and
                        // a shorter block returns a shorter count.
                        byte buffer[] = inputStream.readBlock((int) Math.min(b.length, remaining));
                        remaining -= buffer.length;

                        for (int i = 0; i < buffer.length; i++) {
                            b[i] = buffer[i];
                        }

                        return buffer.length;

                    }catch (IOError error){
                        throw new IOException(error);
                    }
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {

                    try {

                        if (remaining <= 0)
                            return -1;

                        // Same as read(b), but len bounds the request and bytes are copied from
                        // off onward.
                        byte buffer[] = inputStream.readBlock((int) Math.min(len, remaining));
                        remaining -= buffer.length;

                        for (int i = 0; i < buffer.length; i++) {
                            b[off + i] = buffer[i];
                        }

                        return buffer.length;

                    }catch (IOError error){
                        throw new IOException(error);
                    }
                }

                @Override
                public void close() throws IOException {

                    super.close();

                    try{
                        inputStream.close();
                    }catch (IOError error){
                        throw new IOException(error);
                    }

                }
            };

        }catch (IOError error){
            throw new IOException(error);
        }
    }
}
