/*
 * Carries five text style names, set once through the constructor and only read back through
 * getters, so they travel together as one bundle.
 */
package at.cdes.impl.export.planning;

/**
 * Style Transport Class, which contains all textstyles
 */
public class CellTextStyles {
    /**
     * Fields are assigned only in the constructor and no setter exists, so values stay as given,
     * null included.
     */
    private String dataTextStyle;
    private String dataBoldTextStyle;
    private String dataItalicTextStyle;
    private String dataCaptionTextStyle;
    private String dataRedTextStyle;

    /**
     * All five parameters are Strings, so a call with them in the wrong order still compiles and
     * silently swaps styles.
     */
    public CellTextStyles(final String dataTextStyle, final String dataBoldTextStyle, final String dataItalicTextStyle, final String dataCaptionTextStyle,
            final String dataRedTextStyle) {
        this.dataTextStyle = dataTextStyle;
        this.dataBoldTextStyle = dataBoldTextStyle;
        this.dataItalicTextStyle = dataItalicTextStyle;
        this.dataCaptionTextStyle = dataCaptionTextStyle;
        this.dataRedTextStyle = dataRedTextStyle;
    }

    /**
     * @return the dataTextStyle
     */
    public String getDataTextStyle() {
        return this.dataTextStyle;
    }

    /**
     * @return the dataBoldTextStyle
     */
    public String getDataBoldTextStyle() {
        return this.dataBoldTextStyle;
    }

    /**
     * @return the dataItalicTextStyle
     */
    public String getDataItalicTextStyle() {
        return this.dataItalicTextStyle;
    }

    /**
     * @return the dataCaptionTextStyle
     */
    public String getDataCaptionTextStyle() {
        return this.dataCaptionTextStyle;
    }

    /**
     * @return the dataRedTextStyle
     */
    public String getDataRedTextStyle() {
        // Returns the last constructor argument unchanged.
        return this.dataRedTextStyle;
    }
}
