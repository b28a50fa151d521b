package at.cdes.api.review.compositeDto;

import java.util.List;

public class LabelContentInfo {

	private List<LabelTextField> textFields;

	public void setTextFields(List<LabelTextField> textFields) { this.textFields = textFields; }
}
