/*
 * Lists the three kinds an MspItem can have: project, folder and document.
 */
package at.cdes.api.dto.msp;

public enum MspItemType {
	PROJECT, FOLDER, DOCUMENT
}
