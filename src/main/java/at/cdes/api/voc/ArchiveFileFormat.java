/*
 * Three archive formats, PDF, original or both, as plain constants.
 */
package at.cdes.api.voc;

public enum ArchiveFileFormat {
	ARCHIVE_TYPE_PDF, ARCHIVE_TYPE_ORIGINAL, ARCHIVE_TYPE_BOTH;
}
