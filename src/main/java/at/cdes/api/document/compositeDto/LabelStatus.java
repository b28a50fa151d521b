/*
 * Three constants that SeekLabelResult stores in its labelStatus field.
 */
package at.cdes.api.document.compositeDto;

public enum LabelStatus {

	FOUND, NOT_FOUND, IGNORED;
}
