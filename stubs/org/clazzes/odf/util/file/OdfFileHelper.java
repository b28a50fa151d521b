// Stand-in for org.clazzes.odf.util.file (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;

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

	/** Saves the document as a new file prefix...odt (.ods for spreadsheets) in dir. */
	public static File save(String dir, String prefix, OdfDocument document) {
		File file = createTempFile(dir, prefix, document instanceof OdfSpreadsheetDocument ? "ods" : "odt");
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
