/*
 * Numbers four constants 1 to 4 and exposes each number through the ValueEnum contract as a boxed
 * Integer.
 */
package at.cdes.impl.dao.unionComponent;

import at.cdes.api.voc.ValueEnum;

public enum PlanUploadCommentJoinComponent implements ValueEnum<Integer>{
	BASE(1), NODE(2), RESULT(3), ATTACHMENT(4);

	private final int value;

	private PlanUploadCommentJoinComponent(int value) {
		this.value = value;
	}



	@Override
	public Integer getValue() {
		return value;
	}
}
