/*
 * Numbers seven constants 1 to 7 and reports each number as a boxed Integer through ValueEnum.
 */
package at.cdes.impl.dao.unionComponent;

import at.cdes.api.voc.ValueEnum;

public enum ReviewJoinComponent implements ValueEnum<Integer> {
	POSITION(1), RESULT_OPTION(2), NODE(3), COMMENT_NODE(4), COMMENT_RESULT(5), COMMENT_OPTION(6), ATTACHMENT(7);

	private final int value;

	ReviewJoinComponent(int value) {
		this.value = value;
	}

	@Override
	public Integer getValue() {
		return value;
	}

}
