// Stand-in for org.clazzes.ooo.engine (not served by any registry): own code written from its callers.
package org.clazzes.ooo.engine;

import java.io.File;

/** One conversion of a source file into a file of the target type beside it (same base name). */
public class OOoFileConversionTicket {

	public enum TargetFileType {
		PDF("pdf", "pdf"),
		ODT("odt", "odt"),
		MSEXCEL_2007_XML("xlsx", "xlsx:Calc MS Excel 2007 XML");

		private final String extension;
		private final String convertTo;

		TargetFileType(String extension, String convertTo) {
			this.extension = extension;
			this.convertTo = convertTo;
		}

		/** File name extension without the dot, e.g. "pdf". */
		public String toExtension() {
			return extension;
		}

		/** Argument of soffice --convert-to. */
		String getConvertTo() {
			return convertTo;
		}
	}

	private final File sourceFile;
	private final TargetFileType targetFileType;
	private final Long timeout;
	private final Integer slot;
	private Process process;
	private boolean cancelled;

	/** timeout in milliseconds (null: none); conversions of one slot run one after the other. */
	public OOoFileConversionTicket(File sourceFile, TargetFileType targetFileType, Long timeout, Integer slot) {
		this.sourceFile = sourceFile;
		this.targetFileType = targetFileType;
		this.timeout = timeout;
		this.slot = slot;
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public TargetFileType getTargetFileType() {
		return targetFileType;
	}

	public Long getTimeout() {
		return timeout;
	}

	public Integer getSlot() {
		return slot;
	}

	public File getTargetFile() {
		String name = sourceFile.getName();
		int dot = name.lastIndexOf('.');
		return new File(sourceFile.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + targetFileType.toExtension());
	}

	/** Stops the running conversion (the office process and its children) or keeps it from starting. */
	public synchronized void cancel() {
		cancelled = true;
		if (process != null) {
			OOoFileEngine.kill(process);
		}
	}

	synchronized boolean setProcess(Process process) {
		this.process = process;
		return !cancelled;
	}

	synchronized boolean isCancelled() {
		return cancelled;
	}
}
