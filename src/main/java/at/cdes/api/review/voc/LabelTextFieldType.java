/*
 * Three kinds of label text field, identified by name only, without codes.
 */
package at.cdes.api.review.voc;

public enum LabelTextFieldType {

	SIGNATURE, DOCUMENT_VERSION, FREE;
}
