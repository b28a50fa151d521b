/*
 * Portrait sizes of A0 to A4 in whole millimetres. The point getters convert at 72 points per 25.4
 * mm, and getByName matches the exact, case-sensitive constant name or returns null.
 */
package at.cdes.api.voc;

/** ISO 216 paper formats, sizes in millimetres (portrait). */
public enum PaperFormat {
	A0(841, 1189), A1(594, 841), A2(420, 594), A3(297, 420), A4(210, 297);

	private final int mmWidth;
	private final int mmHeight;

	PaperFormat(int mmWidth, int mmHeight) {
		this.mmWidth = mmWidth;
		this.mmHeight = mmHeight;
	}

	public int getMmWidth() {
		return mmWidth;
	}

	public int getMmHeight() {
		return mmHeight;
	}

	public double getPtWidth() {
		// For A4, 210 * 72 = 15120, and 15120 / 25.4 is about 595.28 points; the integer product
		// is formed first and then divided as a double.
		return mmWidth * 72 / 25.4;
	}

	public double getPtHeight() {
		return mmHeight * 72 / 25.4;
	}

	public static PaperFormat getByName(String name) {
		for (PaperFormat f : values())
			if (f.name().equals(name))
				return f;
		return null;
	}
}
