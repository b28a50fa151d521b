/*
 * Converts lengths and areas between LengthUnit values by going through metres. Each unit has a
 * factor in metres: convertUnit multiplies by the input unit's factor and divides by the output
 * unit's factor, and area conversion squares that ratio. Bounding-box sizes and A-series paper
 * sizes are built on these conversions. All methods are static and keep no state, and the size
 * methods return null rather than throwing when a coordinate is missing or a paper format is not
 * recognised.
 */
package at.cdes.impl.plot;

public class LengthCalculator {

    /**
     * Returns the length of one unit in metres. PT is 1/72 inch, about 0.000353 m. Any unit not
     * listed falls back to 1.0. A null unit makes the switch throw NullPointerException.
     */
    public static double getMetricFactor(LengthUnit u){

        switch (u){
            case METER :
                return 1.0;
            case DECIMETER:
                return 0.1;
            case CENTIMETER:
                return 0.01;
            case MILLIMETER:
                return 0.001;
            case INCH:
                return 0.0254;
            case PT:
                return (0.0254 / 72);
            default:
                return 1.0;
        }
    }

    public static double convertUnit (double x, LengthUnit iu, LengthUnit ou){
        // Example: 10 centimetres to millimetres is 10 * 0.01 / 0.001 = 100.
        return (x * getMetricFactor(iu) / getMetricFactor(ou));
    }

    public static double convertSquareUnit (double x, LengthUnit iu, LengthUnit ou){
        // Area factors are the square of the length ratio. Example: 1 square metre in centimetres
        // is 1 * (1 / 0.01)^2 = 10000.
        return (x * Math.pow(getMetricFactor(iu) / getMetricFactor(ou),2));
    }


    /**
     * Any unit not listed falls back to the metre label "m".
     */
    public static String getUnitLabel (LengthUnit u) {
        switch (u){
            case METER :
                return "m";
            case DECIMETER:
                return "dm";
            case CENTIMETER:
                return "cm";
            case MILLIMETER:
                return "mm";
            case INCH:
                return "inch";
            case PT:
                return "pt";
            default:
                return "m";
        }
    }

    public static String getSquareUnitLabel (LengthUnit u){
        // Appends the superscript-two character, giving for example "cm²".
        return getUnitLabel(u) + "\u00B2";
    }

    public static Double getBBoxWidth (BoundingBox bb, LengthUnit u){
        Double pbbw = null;
        // Coordinates are read as points. Example: urx - llx = 72 pt converts to 0.0254 m, which
        // is 2.54 in CENTIMETER. The result is null if either coordinate is null, and it is
        // negative when urx is less than llx.
        if ((bb.getUrx() != null) && (bb.getLlx() != null))
            pbbw = LengthCalculator.convertUnit(bb.getUrx() - bb.getLlx(), LengthUnit.PT, u);
        return pbbw;
    }

    public static Double getBBoxHeight (BoundingBox bb, LengthUnit u){
        Double pbbh = null;
        // Works the same way as the width, using the ury/lly pair.
        if ((bb.getUry() != null) && (bb.getLly() != null))
            pbbh = LengthCalculator.convertUnit(bb.getUry() - bb.getLly(), LengthUnit.PT, u);
        return pbbh;
    }

    public static Double getBBoxArea (BoundingBox bb, LengthUnit u){
        Double pbba = null;
        Double pbbw = getBBoxWidth (bb,u);
        Double pbbh = getBBoxHeight(bb,u);
        // Both sides are already in u, so the product is in square u. The result is null if either
        // side is null.
        if ((pbbw != null) && (pbbh != null))
            pbba = pbbw * pbbh;
        return pbba;
    }

    public static Double getPaperFormatSquareSize (String paperFormat, LengthUnit u){
        if (paperFormat == null)
            return null;

        // Matching is exact and case-sensitive, and null or any other string returns null. A0 is 1
        // square metre and each following format halves it. Example: A4 is 0.0625 m², which is 625
        // cm².
        if (paperFormat.equals("A0"))
            return LengthCalculator.convertSquareUnit(1.0,LengthUnit.METER,u);
        if (paperFormat.equals("A1"))
            return LengthCalculator.convertSquareUnit(0.5,LengthUnit.METER,u);
        if (paperFormat.equals("A2"))
            return LengthCalculator.convertSquareUnit(0.25,LengthUnit.METER,u);
        if (paperFormat.equals("A3"))
            return LengthCalculator.convertSquareUnit(0.125,LengthUnit.METER,u);
        if (paperFormat.equals("A4"))
            return LengthCalculator.convertSquareUnit(0.0625,LengthUnit.METER,u);

        return null;
    }

    public static Double getPaperFormatHeigth (String paperFormat, LengthUnit u){
        if (paperFormat == null)
            return null;

        // Heights are the long side, in metres. Example: A4 is 0.297 m, which is 297 in
        // MILLIMETER.
        if (paperFormat.equals("A0"))
            return LengthCalculator.convertUnit(1.189,LengthUnit.METER,u);
        if (paperFormat.equals("A1"))
            return LengthCalculator.convertUnit(0.841,LengthUnit.METER,u);
        if (paperFormat.equals("A2"))
            return LengthCalculator.convertUnit(0.594,LengthUnit.METER,u);
        if (paperFormat.equals("A3"))
            return LengthCalculator.convertUnit(0.420,LengthUnit.METER,u);
        if (paperFormat.equals("A4"))
            return LengthCalculator.convertUnit(0.297,LengthUnit.METER,u);

        return null;
    }

    public static Double getPaperFormatWidth (String paperFormat, LengthUnit u){
        if (paperFormat == null)
            return null;

        // Widths are the short side. Each format's width equals the height of the next smaller
        // format, for example A0 width 0.841 equals A1 height 0.841.
        if (paperFormat.equals("A0"))
            return LengthCalculator.convertUnit(0.841,LengthUnit.METER,u);
        if (paperFormat.equals("A1"))
            return LengthCalculator.convertUnit(0.594,LengthUnit.METER,u);
        if (paperFormat.equals("A2"))
            return LengthCalculator.convertUnit(0.420,LengthUnit.METER,u);
        if (paperFormat.equals("A3"))
            return LengthCalculator.convertUnit(0.297,LengthUnit.METER,u);
        if (paperFormat.equals("A4"))
            return LengthCalculator.convertUnit(0.210,LengthUnit.METER,u);

        return null;
    }

}
