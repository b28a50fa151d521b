// Stand-in for org.clazzes.odf.util.file (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;

public class ConversionHelper {

	/** Converts the file without time limit; returns the path of the converted file beside it. */
	public static String convert(File file, OOoFileConversionTicket.TargetFileType targetFileType, OOoFileEngine engine) {
		return convert(file, targetFileType, engine, null, null, null);
	}

	/** timeout in milliseconds. */
	public static String convert(File file, OOoFileConversionTicket.TargetFileType targetFileType, OOoFileEngine engine, Long timeout) {
		return convert(file, targetFileType, engine, timeout, null, null);
	}

	static String convert(File file, OOoFileConversionTicket.TargetFileType targetFileType, OOoFileEngine engine, Long timeout,
			Integer slot, OdfConversionHandle handle) {
		OOoFileConversionTicket ticket = new OOoFileConversionTicket(file, targetFileType, timeout, slot);
		if (handle != null) {
			handle.setTicket(ticket);
		}
		try {
			return engine.convert(ticket).getPath();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
