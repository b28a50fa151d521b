/*
 * Units that LengthCalculator converts between. PT is 1/72 inch.
 */
package at.cdes.impl.plot;

public enum LengthUnit {
    METER,
    DECIMETER,
    CENTIMETER,
    MILLIMETER,
    INCH,
    PT
}
