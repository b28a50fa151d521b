package at.cdes.api.review.voc;

public enum LabelFontStyle {

	;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
