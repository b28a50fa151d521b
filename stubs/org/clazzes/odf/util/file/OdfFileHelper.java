// Stand-in for org.clazzes.odf.util.file (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.odftoolkit.odfdom.doc.OdfDocument;

public class OdfFileHelper {

	/** A new empty file prefix...ext in dir (ext without dot, null for ".tmp"). */
	public static File createTempFile(String dir, String prefix) {
		return createTempFile(dir, prefix, null);
	}

	private static File createTempFile(String dir, String prefix, String extension) {
		try {
			File directory = new File(dir);
			directory.mkdirs();
			return File.createTempFile(prefix, extension != null ? "." + extension : null, directory);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Saves the document as a new file prefix...odt in dir. Spreadsheets get ".odt" too: the
	 * callers remove the source beside the converted file by that extension, and the office
	 * recognises the type by the content.
	 */
	public static File save(String dir, String prefix, OdfDocument document) {
		File file = createTempFile(dir, prefix, OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		try {
			document.save(file);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot save " + file, e);
		}
		return file;
	}

	/**
	 * Saves the document in dir and converts it with the engine (timeout in milliseconds, slot:
	 * conversions of one slot run one after the other, handle: lets the conversion be stopped,
	 * may be null). Returns the path of the converted file; the saved file stays beside it.
	 */
	public static String saveAndConvert(String dir, String prefix, OdfDocument document, OOoFileConversionTicket.TargetFileType targetFileType,
			OOoFileEngine engine, Long timeout, Integer slot, OdfConversionHandle handle) {
		return ConversionHelper.convert(save(dir, prefix, document), targetFileType, engine, timeout, slot, handle);
	}
}
