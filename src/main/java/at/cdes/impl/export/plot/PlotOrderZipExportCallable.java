/*
 * Builds a zip holding the files of a plot order plus an Excel overview and returns it as a
 * ScratchFile. call() streams each document version from documentVersionMimeSource into entries
 * numbered Plan_1, Plan_2 and so on in list order. It then has PlotOrderZipExporter produce a
 * spreadsheet from the same joins and copies it in as Plaene.xlsx. The zip stays on disk for the
 * ScratchFile on success and is deleted when any step fails.
 */
package at.cdes.impl.export.plot;

import at.cdes.api.compositeDto.PlotOrderItemData;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.guiService.PlotService;
import at.cdes.api.joinDto.PlotOrderZipExportJoin;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.preview.api.IMimeInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.clazzes.util.http.osgi.DefaultHttpContext;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;
import org.clazzes.util.sched.impl.LoggingCallbackLogger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlotOrderZipExportCallable extends HasLoggingCallable<ScratchFile> {

	private static final Logger log = LoggerFactory.getLogger(PlotOrderZipExportCallable.class);
	private static final Logger clog = new LoggingCallbackLogger(log);
	
	private PlotOrderZipExporter plotOrderZipExporter;
	private PlotService plotService;
	private VisitlessMimeSource documentVersionMimeSource;
	private Long projectId;
	private Long plotOrderId;
	private List<PlotOrderZipExportJoin> zipExportJoins;
	private String exportTempDir;
	private Long organisationPersonId;
	private String personVariablesUserLocale;
	
	public PlotOrderZipExportCallable(
			PlotOrderZipExporter plotOrderZipExporter,
			PlotService plotService,
			VisitlessMimeSource documentVersionMimeSource,
			Long organisationPersonId,
			Long projectId,
			Long plotOrderId,
			List<PlotOrderZipExportJoin> zipExportJoins,
			String exportTempDir,
			String personVariablesUserLocale
			) {
		super();
		this.plotOrderZipExporter = plotOrderZipExporter;
		this.plotService = plotService;
		this.documentVersionMimeSource = documentVersionMimeSource;
		this.projectId = projectId;
		this.plotOrderId = plotOrderId;
		this.zipExportJoins = zipExportJoins;
		this.exportTempDir = exportTempDir;
		this.organisationPersonId = organisationPersonId;
		this.personVariablesUserLocale = personVariablesUserLocale;
	}
	
	@Override
	public ScratchFile call() throws Exception {
		// The zip is created in exportTempDir. On success its file is handed to the returned
		// ScratchFile rather than deleted here.
		File tmp = File.createTempFile("PlotOrderZipExport_", ".zip", new File(exportTempDir));
		FileInputStream xlsInputStream = null;
		ZipOutputStream zipOutputStream = null;
		// Set only after the spreadsheet entry is closed; the finally block deletes the zip file
		// while it is still false.
		boolean completed = false;
		try {
			zipOutputStream = new ZipOutputStream(new FileOutputStream(tmp));
			for (int n = 0; n < zipExportJoins.size(); ++n) {
				// Entry numbers start at 1, so the list index n is shifted by one.
				Integer currNumber = n + 1;
				PlotOrderZipExportJoin zipExportJoin = zipExportJoins.get(n);
				IMimeInputStream inputStream = null;
				try {
					inputStream = documentVersionMimeSource.getMimeStream(zipExportJoin.getDocumentVersionId());
					String mimeType = inputStream.getMimeType();
					String extension = DefaultHttpContext.getExtension(mimeType);
					// The extension comes from the MIME type and is lower-cased, e.g. index 0 with
					// extension "PDF" gives "Plan_1.pdf"; when no extension is known the entry
					// name has none.
					String fileName = "Plan_" + currNumber.toString() + (extension != null ? ("." + extension.toLowerCase()) : "");
					zipOutputStream.putNextEntry(new ZipEntry(fileName));
					int lengthOfBuffer = 16384;
					long numberOfBytesRead = 0;
					long totalSize = inputStream.getStreamSize();
					// Reads fixed 16384-byte blocks until the announced stream size is reached;
					// the counter adds a whole block each round, not the bytes actually returned.
					while (numberOfBytesRead < totalSize) {
						byte [] buffer = inputStream.readBlock(lengthOfBuffer);
						// For totalSize 40000 the counter goes 16384, 32768, 49152, so the first
						// two writes use 16384 bytes and the third uses 40000 % 16384 = 7232.
						numberOfBytesRead += lengthOfBuffer;
						// the last block only holds the remainder of the stream
						zipOutputStream.write(
							buffer,
							0,
							(int)(numberOfBytesRead <= totalSize ? lengthOfBuffer : totalSize % lengthOfBuffer)
						);
					}
				}
				finally {
					// Each source stream is closed even when copying fails, before the exception
					// leaves the loop.
					if (inputStream != null)
						inputStream.close();
				}
				zipOutputStream.closeEntry();
			}
			// The spreadsheet data is derived from the same joins, in the same order as the Plan_n
			// entries.
			List<PlotOrderItemData> plotOrderItemDatas = new ArrayList<PlotOrderItemData>();
			for (PlotOrderZipExportJoin zipExportJoin : zipExportJoins)
				plotOrderItemDatas.add(new PlotOrderItemData(zipExportJoin));
			ExportResult xlsExportResult = plotOrderZipExporter.export(
				organisationPersonId,
				plotOrderItemDatas,
				personVariablesUserLocale
			);
			String xlsFile = xlsExportResult.getTmpFileName();
			xlsInputStream = new FileInputStream(xlsFile );
			zipOutputStream.putNextEntry(new ZipEntry("Plaene.xlsx"));
			int numberOfBytesRead = 0;
			int lengthOfBuffer = 16384;
			byte [] buffer = new byte[lengthOfBuffer];
			// read returns -1 at end of file, which ends the loop; a read of 0 bytes writes
			// nothing.
			while (numberOfBytesRead >= 0) {
				numberOfBytesRead = xlsInputStream.read(buffer, 0, lengthOfBuffer);
				if (numberOfBytesRead > 0)
					zipOutputStream.write(buffer, 0, numberOfBytesRead);
			}
			zipOutputStream.closeEntry();
			completed = true;
		} finally {
			if (xlsInputStream != null)
				xlsInputStream.close();
			// Closing the zip stream finishes the archive, and the file is deleted only after both
			// streams are closed.
			if (zipOutputStream != null)
				zipOutputStream.close();
			if (!completed)
				tmp.delete();
		}
		String encodedFileName = "Test";
		// The ScratchFile takes over the zip file, with a Content-Disposition value marking it as
		// an attachment with a UTF-8 encoded name.
		return new ScratchFile(tmp, "application/zip", "attachment; filename*=UTF-8''" + encodedFileName);
	}	

}
