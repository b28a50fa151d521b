/*
 * Hashes a file's raw bytes by streaming them through getHash, then wraps the Base64 digest as one
 * indexed line, "0 = <digest>\n".
 */
package at.cdes.impl.digest.impl;

import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.FileDigester;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

public class FileDigesterImpl extends AbstractDigester implements FileDigester {

    @Override
    public String getDigest(Path file) {
        return digestListToString(Arrays.asList(getHash(stream -> {
            // The input stream is closed even if copying fails, and an IOException becomes a
            // DigesterException.
            try (InputStream inputStream = Files.newInputStream(file, StandardOpenOption.READ)) {
                IOUtils.copy(inputStream, stream);
            }
        })));
    }

}
