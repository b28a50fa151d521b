/*
 * Reads planning notification files by path and stores the files uploaded for a certificate
 * request; both operations may throw IOException.
 */
package at.cdes.api.service;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface CdesFileService {

	File getPlanningNotificationFile(String path) throws IOException;
	void saveRequestFile(Long certificateRequestId, InputStream inputStream, String fileName) throws IOException;
}
