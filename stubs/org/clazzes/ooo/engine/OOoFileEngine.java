// Stand-in for org.clazzes.ooo.engine (not served by any registry): own code written from its callers.
package org.clazzes.ooo.engine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Converts office files with LibreOffice headless:
 * soffice --headless --convert-to EXT --outdir DIR FILE. Every slot has its own user profile
 * (below a temporary directory of this engine), so slots convert in parallel and never share a
 * profile with other engines; within a slot the conversions run one after the other.
 */
public class OOoFileEngine {

	private String sofficePath = "soffice";
	private File profileRoot;
	private final Map<Integer, Object> slotLocks = new HashMap<Integer, Object>();

	/** Runs the ticket's conversion and returns the converted file. */
	public File convert(OOoFileConversionTicket ticket) throws IOException {
		Integer slot = ticket.getSlot() != null ? ticket.getSlot() : Integer.valueOf(0);
		synchronized (slotLock(slot)) {
			File profile = new File(getProfileRoot(), "slot" + slot);
			File log = new File(getProfileRoot(), "slot" + slot + ".log");
			File source = ticket.getSourceFile().getAbsoluteFile();
			File target = ticket.getTargetFile();
			Files.deleteIfExists(target.toPath());
			ProcessBuilder builder = new ProcessBuilder(sofficePath, "-env:UserInstallation=file://" + profile.getAbsolutePath(),
					"--headless", "--norestore", "--nologo", "--nodefault", "--nolockcheck",
					"--convert-to", ticket.getTargetFileType().getConvertTo(), "--outdir", source.getParent(), source.getPath());
			builder.redirectErrorStream(true);
			builder.redirectOutput(log);
			Process process = builder.start();
			if (!ticket.setProcess(process)) {
				kill(process);
				throw new IOException("Conversion of " + source + " cancelled");
			}
			try {
				boolean done = true;
				if (ticket.getTimeout() != null) {
					done = process.waitFor(ticket.getTimeout().longValue(), TimeUnit.MILLISECONDS);
				} else {
					process.waitFor();
				}
				if (!done) {
					kill(process);
					throw new IOException("Conversion of " + source + " timed out after " + ticket.getTimeout() + " ms");
				}
			} catch (InterruptedException e) {
				kill(process);
				Thread.currentThread().interrupt();
				throw new IOException("Conversion of " + source + " interrupted", e);
			} finally {
				ticket.setProcess(null);
			}
			if (ticket.isCancelled()) {
				throw new IOException("Conversion of " + source + " cancelled");
			}
			if (process.exitValue() != 0 || !target.isFile()) {
				throw new IOException("Conversion of " + source + " to " + target + " failed (exit " + process.exitValue() + "): "
						+ new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim());
			}
			return target;
		}
	}

	static void kill(Process process) {
		process.descendants().forEach(ProcessHandle::destroyForcibly);
		process.destroyForcibly();
	}

	private synchronized Object slotLock(Integer slot) {
		Object lock = slotLocks.get(slot);
		if (lock == null) {
			lock = new Object();
			slotLocks.put(slot, lock);
		}
		return lock;
	}

	private synchronized File getProfileRoot() throws IOException {
		if (profileRoot == null) {
			profileRoot = Files.createTempDirectory("ooo-engine").toFile();
		}
		return profileRoot;
	}
}
