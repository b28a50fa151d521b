package at.cdes.impl.reviewCycle;

/**
 * The sign of the value gives the drawing direction: positive measures from the left, negative
 * from the right. The absolute value repeats the base corner type, for example -2 is 2 inverted.
 */
public enum SvgCorner {
	
	NOCORNER(0),
	
	//positive means from left
	CORNER_LINEAR_RIGHT(1),
	CORNER_LINEAR_LEFT(2),
	CORNER_LINEAR_BOTH(3),
	CORNER_ROUND_RIGHT(4),
	CORNER_ROUND_LEFT(5),
	CORNER_ROUND_BOTH(6),
	
	//negative means from right to inverse geometry (move left from far right)
	CORNER_LINEAR_RIGHT_INV(-1),
	CORNER_LINEAR_LEFT_INV(-2),
	CORNER_LINEAR_BOTH_INV(-3);
	
	private int value;

	private SvgCorner(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
}
