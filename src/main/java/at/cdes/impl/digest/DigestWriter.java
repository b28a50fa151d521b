/*
 * Callback that writes the bytes to be hashed into getHash's digest stream.
 */
package at.cdes.impl.digest;

import java.io.IOException;
import java.security.DigestOutputStream;

public interface DigestWriter {

    void write(DigestOutputStream outputStream) throws IOException;

}
