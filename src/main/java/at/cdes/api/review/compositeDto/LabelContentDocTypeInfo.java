package at.cdes.api.review.compositeDto;

public class LabelContentDocTypeInfo {
}
