package at.cdes.api.document.compositeDto;

public enum LabelStatus {

	IGNORED;
}
