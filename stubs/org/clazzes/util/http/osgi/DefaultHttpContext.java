// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http.osgi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** MIME types by file extension and back. */
public class DefaultHttpContext {

	private static final String[] TYPES = {
		"pdf", "application/pdf",
		"zip", "application/zip",
		"odt", "application/vnd.oasis.opendocument.text",
		"ods", "application/vnd.oasis.opendocument.spreadsheet",
		"odg", "application/vnd.oasis.opendocument.graphics",
		"doc", "application/msword",
		"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
		"xls", "application/vnd.ms-excel",
		"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
		"ppt", "application/vnd.ms-powerpoint",
		"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
		"dwg", "image/vnd.dwg",
		"dxf", "image/vnd.dxf",
		"plt", "application/vnd.hp-hpgl",
		"tif", "image/tiff",
		"tiff", "image/tiff",
		"png", "image/png",
		"jpg", "image/jpeg",
		"jpeg", "image/jpeg",
		"gif", "image/gif",
		"svg", "image/svg+xml",
		"txt", "text/plain",
		"csv", "text/csv",
		"html", "text/html",
		"htm", "text/html",
		"xml", "application/xml",
		"json", "application/json",
		"js", "application/javascript",
		"css", "text/css",
	};
	private static final Map<String, String> EXT_TO_TYPE = new HashMap<String, String>();
	private static final Map<String, String> TYPE_TO_EXT = new HashMap<String, String>();
	static {
		for (int i = 0; i < TYPES.length; i += 2) {
			EXT_TO_TYPE.put(TYPES[i], TYPES[i + 1]);
			TYPE_TO_EXT.putIfAbsent(TYPES[i + 1], TYPES[i]);
		}
	}
	private static final DefaultHttpContext INSTANCE = new DefaultHttpContext();

	public static DefaultHttpContext getInstance() {
		return INSTANCE;
	}

	/** By the extension of the name; application/octet-stream if unknown. */
	public String getMimeType(String name) {
		int i = name.lastIndexOf('.');
		String type = i < 0 ? null : EXT_TO_TYPE.get(name.substring(i + 1).toLowerCase(Locale.ROOT));
		return type == null ? "application/octet-stream" : type;
	}

	/** The usual extension of the MIME type, or null. */
	public static String getExtension(String mimeType) {
		return mimeType == null ? null : TYPE_TO_EXT.get(mimeType.split(";")[0].trim().toLowerCase(Locale.ROOT));
	}
}
