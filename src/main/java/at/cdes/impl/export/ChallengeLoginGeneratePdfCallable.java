/*
 * Runs as a scheduled task that asks the challenge-login service for a certificate request PDF. It
 * wraps the resulting temporary file as a ScratchFile with a PDF content type and an attachment
 * disposition.
 */
package at.cdes.impl.export;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.guiService.ChallengeLoginService;

import java.io.File;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ChallengeLoginGeneratePdfCallable extends HasLoggingCallable<ScratchFile> {

	private ChallengeLoginService challengeLoginService;

	public ChallengeLoginGeneratePdfCallable(ChallengeLoginService challengeLoginService) {
		super();
		this.challengeLoginService = challengeLoginService;
	}

	@Override
	public ScratchFile call() throws Exception {
		ExportResult exportResult = challengeLoginService.generateCertificateRequestPdf();
		String pdfFileName = exportResult.getTmpFileName();

		String encodedFileName = "Test";
		// The filename* form means the text after UTF-8'' must be percent-encoded.
		return new ScratchFile(new File(pdfFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

}
