/*
 * Two archive scopes, all or all with history, as plain constants.
 */
package at.cdes.api.voc;

public enum ArchiveScope {
	ARCHIVE_SCOPE_ALL, ARCHIVE_SCOPE_ALLWITHHISTORY;
}
