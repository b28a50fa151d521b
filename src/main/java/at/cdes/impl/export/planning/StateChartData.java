/*
 * One chart data point carrying a caption, a numeric value and a fill colour. getDataPointStyle
 * turns the fill colour into a chart style using cuboid solids, no stroke and a solid fill.
 */
package at.cdes.impl.export.planning;

import org.clazzes.odf.util.chart.OdfChartDataPoint;
import org.clazzes.odf.util.style.Styles;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.style.StyleChartPropertiesElement;

public class StateChartData implements OdfChartDataPoint {

    private String lineCaption;
    private Double value;
    private String fillColor;

    public StateChartData(String lineCaption, Double value, String fillColor) {
        this.lineCaption = lineCaption;
        this.value = value;
        this.fillColor = fillColor;
    }

    public String getLineCaption() {
        return lineCaption;
    }

    public void setLineCaption(String lineCaption) {
        this.lineCaption = lineCaption;
    }

    @Override
    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Builds fresh chart and graphic property elements on each call and lets styles return the
     * matching chart style name; a null fillColor is passed through unchanged.
     */
    @Override
    public String getDataPointStyle(Styles styles) {
        StyleChartPropertiesElement chartProperties = styles.constructChartProperties();
        chartProperties.setChartSolidTypeAttribute("cuboid");
        return styles.getChartStyle(new OdfStylePropertiesBase[]{chartProperties,
                styles.constructGraphicPropertiesWithStrokeAndFillAndColor("none", null, "solid", fillColor)});
    }
}
