/*
 * Holds only a temporary file name and nothing else.
 */
package at.cdes.api.dto;

public class ExportResult {

	private String tmpFileName;

	public String getTmpFileName() { return tmpFileName; }
	public void setTmpFileName(String tmpFileName) { this.tmpFileName = tmpFileName; }
}
