/*
 * Builds single SVG path-data commands as strings, each ending in a space, so that concatenating
 * them gives a complete d attribute value. Lowercase commands are relative to the current point,
 * while M sets an absolute starting point.
 */
package at.cdes.impl.util.svg;

public class SvgPathKit {

    /**
     * Move relative to the current position.
     */
    static String getRelativeMoveTo(double x, double y) {
        String m = "m" + String.valueOf(x) + "," + String.valueOf(y) + " ";
        return m;
    }

    /**
     * Draw a horizontal line - note that a width of 0 yields an empty string.
     */
    static String getRelativeHorizontalLineTo(double width) {
        String h = "";
        // NaN also yields an empty string, because both comparisons are false for it.
        if (width > 0 || width < 0) h = "h" + String.valueOf(width) + " ";
        return h;
    }
    
    static String getAbsoluteMoveTo(double x, double y) {
        String M = "M" + String.valueOf(x) + "," + String.valueOf(y) + " ";
        return M;
    }

    /**
     * The flags are written exactly as passed, and x,y is the arc's end point relative to the
     * current point.
     */
    static String getEllipticalArc(double rx, double ry, double xAxisRotation, int largeArcFlag, int sweepFlag, double x,
            double y) {
        String ret = "a" + String.valueOf(rx) + "," + String.valueOf(ry) + " " + String.valueOf(xAxisRotation)
               + " " + String.valueOf(largeArcFlag) + "," + String.valueOf(sweepFlag) + " " + String.valueOf(x)
               + "," + String.valueOf(y) + " ";
        return ret;
    }

    static String getRelativeLineto(double x, double y) {
        String ret = "l " + String.valueOf(x) + "," + String.valueOf(y) + " ";
        return ret;
    }

    public static String getRelativeVerticalLineTo(double y) {
        String v = "";
        // As with horizontal lines, zero or NaN produces no command.
        if (y > 0 || y < 0) v = "v" + String.valueOf(y) + " ";
        return v;
    }
    

}
