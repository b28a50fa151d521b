/*
 * Static conversions between points, millimetres, radians and degrees, plus helpers that read page
 * sizes from a PaperFormat. The orientation helpers treat the format's own width and height as the
 * portrait values and swap them for LANDSCAPE. Any other orientation, including null, raises
 * IllegalArgumentException.
 */
package at.cdes.impl.util;

import at.cdes.api.voc.PaperFormat;
import at.cdes.api.voc.PaperOrientation;

public class UnitHelper {

	public static double convertPtToMM(double ptValue) {
		// The factor is millimetres per point: one seventy-second of an inch, times 0.0254 m per
		// inch, times 1000. So 72 pt gives 25.4 mm.
		return ptValue * (1.0 / 72.0 * 0.0254 * 1000.0);
	}

	public static double convertMMToPt(double mmValue) {
		// Divides by the same factor as convertPtToMM, so 25.4 mm gives 72 pt and the two methods
		// invert each other up to rounding.
		return mmValue / (1.0 / 72.0 * 0.0254 * 1000.0);
	}
	
	public static double convertRadiansToDegrees(double radians) {
		// The factor is degrees per radian; for example π/2 times it gives about 90.
		return radians * 57.29577951308232;
	}
	
	public static double convertDegreesToRadians(double degrees) {
		return degrees / 57.29577951308232;
	}

	public static double getPaperFormatMArea(String paperFormatName) {
		PaperFormat paperFormat = PaperFormat.getByName(paperFormatName);
		return getPaperFormatMArea(paperFormat);
	}

	public static double getPaperFormatMArea(PaperFormat paperFormat) {
		// Gives the area in square metres from millimetre sides. For example, 210 by 297 mm gives
		// 0.21 × 0.297 = 0.06237. Orientation does not matter here.
		return (paperFormat.getMmHeight() / 1000.0) * (paperFormat.getMmWidth() / 1000.0);
	}

	public static double getPaperFormatMMWidth(PaperFormat paperFormat, PaperOrientation orientation) {
		if (orientation == PaperOrientation.LANDSCAPE) {
			return paperFormat.getMmHeight();
		} else if (orientation == PaperOrientation.PORTRAIT) {
			return paperFormat.getMmWidth();
		} else {
			throw new IllegalArgumentException("Illegal paper orientation: " + orientation);
		}
	}

	public static double getPaperFormatMMHeight(PaperFormat paperFormat, PaperOrientation orientation) {
		// Width and height is exchanged for LANDSCAPE!
		if (orientation == PaperOrientation.LANDSCAPE) {
			return paperFormat.getMmWidth();
		} else if (orientation == PaperOrientation.PORTRAIT) {
			return paperFormat.getMmHeight();
		} else {
			throw new IllegalArgumentException("Illegal paper orientation: " + orientation);
		}
	}
	
	public static double getPaperFormatPtWidth(PaperFormat paperFormat, PaperOrientation orientation) {
		if (orientation == PaperOrientation.LANDSCAPE) {
			return paperFormat.getPtHeight();
		} else if (orientation == PaperOrientation.PORTRAIT) {
			return paperFormat.getPtWidth();
		} else {
			throw new IllegalArgumentException("Illegal paper orientation: " + orientation);
		}
	}

	public static double getPaperFormatPtHeight(PaperFormat paperFormat, PaperOrientation orientation) {
		// Width and height is exchanged for LANDSCAPE!
		if (orientation == PaperOrientation.LANDSCAPE) {
			return paperFormat.getPtWidth();
		} else if (orientation == PaperOrientation.PORTRAIT) {
			return paperFormat.getPtHeight();
		} else {
			throw new IllegalArgumentException("Illegal paper orientation: " + orientation);
		}
	}
	

}
