/*
 * Provides CSS property names that serve as the name half of each name/value pair passed to
 * SvgHelper, which joins each pair as name:value;.
 */
package at.cdes.impl.util.svg;

public interface SvgStyle {

    public static final String FILL = "fill";
    public static final String FONT_FAMILY = "font-family";
    public static final String FONT_WEIGHT = "font-weight";
    public static final String FONT_SIZE = "font-size";
    public static final String OPACITY = "opacity";
    public static final String FILL_OPACITY = "fill-opacity";
    public static final String STROKE = "stroke";
    public static final String STROKE_WIDTH = "stroke-width";

    
}
