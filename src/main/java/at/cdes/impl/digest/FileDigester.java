/*
 * Contract for turning the content of a file at a path into a digest string.
 */
package at.cdes.impl.digest;

import java.nio.file.Path;

public interface FileDigester {

    public String getDigest(Path file);

}
