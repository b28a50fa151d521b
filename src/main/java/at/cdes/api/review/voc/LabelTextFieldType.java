package at.cdes.api.review.voc;

public enum LabelTextFieldType {

	DOCUMENT_VERSION, FREE, SIGNATURE;
}
