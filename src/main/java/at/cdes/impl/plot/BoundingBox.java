/*
 * Holds four coordinates (llx, lly, urx, ury) and a userUnit value, as copied from
 * PlottProperties. LengthCalculator reads urx - llx as a width and ury - lly as a height, both in
 * points. Any coordinate may be null, and the size calculations then return null.
 */
package at.cdes.impl.plot;

import at.cdes.api.dto.PlottProperties;

public class BoundingBox {
    private Double llx;
    private Double lly;
    private Double urx;
    private Double ury;
    /**
     * Copied along with the coordinates, but LengthCalculator's width, height and area methods
     * never read it.
     */
    private Double userUnit;

    /**
     * Copies all five values one to one, nulls included. pp must not be null.
     */
    public static BoundingBox getByPlotProperties (PlottProperties pp){
        BoundingBox bb = new BoundingBox();
        bb.setLlx(pp.getLlx());
        bb.setLly(pp.getLly());
        bb.setUrx(pp.getUrx());
        bb.setUry(pp.getUry());
        bb.setUserUnit(pp.getUserUnit());
        return bb;
    }

    public Double getLlx() {
        return llx;
    }

    public void setLlx(Double llx) {
        this.llx = llx;
    }

    public Double getLly() {
        return lly;
    }

    public void setLly(Double lly) {
        this.lly = lly;
    }

    public Double getUrx() {
        return urx;
    }

    public void setUrx(Double urx) {
        this.urx = urx;
    }

    public Double getUry() {
        return ury;
    }

    public void setUry(Double ury) {
        this.ury = ury;
    }

    public Double getUserUnit() {
        return userUnit;
    }

    public void setUserUnit(Double userUnit) {
        this.userUnit = userUnit;
    }
}
