/*
 * Exposes two strings, file and original, which can only be read.
 */
package at.cdes.api.planning.compositeDto;

public class WorkflowTokenFileInfo {

	private String file;
	private String original;

	public String getFile() { return file; }
	public String getOriginal() { return original; }
}
