/*
 * Writes SVG shape elements (line, rect, edged path, circle, polygon, use, text and a diamond
 * milestone) to a StAX XMLStreamWriter that the caller supplies, one element per call. Each
 * convenience variant forwards to a general method, passing alternating property-name and value
 * strings built from SvgStyle constants. writeStyles folds these into a single style attribute
 * just before the element is closed. Path outlines are assembled by concatenating SvgPathKit
 * fragments. The writer is shared state owned by the caller, and each method expects it to be
 * positioned where a child element may start.
 */
package at.cdes.impl.util.svg;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SvgHelper {

    /**
     * Used only for debug output in addLine and addMilestone.
     */
    private final static Logger log = LoggerFactory.getLogger(SvgHelper.class);

    /**
     * The context from constructSvgNamespaceContext binds this URI to the prefix "svg"; the
     * element writers below write unprefixed local names and never pass it to the writer.
     */
    public final static String SVG_NS_URI = "http://www.w3.org/2000/svg";

    /**
     * Returns a fixed two-way mapping between the prefix "svg" and SVG_NS_URI; any other prefix or
     * URI maps to null.
     */
    public static NamespaceContext constructSvgNamespaceContext() {
        return new NamespaceContext() {

            @Override
            public Iterator getPrefixes(String namespaceURI) {
                // Wraps the single result of getPrefix, so an unknown URI yields a one-element
                // iterator holding null rather than an empty iterator.
                return Collections.singleton(getPrefix(namespaceURI)).iterator();
            }

            @Override
            public String getPrefix(String namespaceURI) {
                if (SVG_NS_URI.equals(namespaceURI))
                    return "svg";
                return null;
            }

            @Override
            public String getNamespaceURI(String prefix) {
                if ("svg".equals(prefix))
                    return SVG_NS_URI;
                return null;
            }
        };
    }    
    
    /**
     * The boxed Double coordinates are rendered with Double.toString, so a value of 1 is written
     * as "1.0".
     */
    public static void addLine(XMLStreamWriter xsw, Double x1, Double y1, Double x2, Double y2, String... styles) throws Exception {
        
        // The guard keeps the message from being concatenated when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("Drawing line: (" + x1 + "," + y1 +") --> (" + x2 + "," + y2 + ")");

        xsw.writeStartElement("line");
        xsw.writeAttribute("x1", x1.toString());
        xsw.writeAttribute("y1", y1.toString());
        xsw.writeAttribute("x2", x2.toString());
        xsw.writeAttribute("y2", y2.toString());
        
        // Styles are written after the geometry but before writeEndElement, because StAX accepts
        // attributes only while the start tag is still open.
        writeStyles(xsw, styles);
        
        xsw.writeEndElement();
    }

    /**
     * The primitive doubles are autoboxed into addLine's Double parameters, and the stroke width
     * gets a px suffix, so 1.5 is written as stroke-width:1.5px;.
     */
    public static void addLineWithStroke(XMLStreamWriter xsw, double x1, double y1, double x2, double y2,
            String stroke, double strokeWidth) throws Exception {
        
        addLine(xsw, x1, y1, x2, y2, 
                SvgStyle.STROKE, stroke,
                SvgStyle.STROKE_WIDTH, (strokeWidth + "px"));
    }
    
    /**
     * A negative width or height is first normalised so that the rectangle covers the same area
     * with positive extents, and only then are the attributes written.
     */
    public static void addRect(XMLStreamWriter xsw,
                               Double x, Double y,
                               Double width, Double height,
                               String id,
                               String... styles) throws Exception {

        // swap left and right if negative
        if (width < 0) {
            // Example: x=10 and width=-4 move the left edge to x=6 and set width to 4, covering
            // the same span from 6 to 10.
            x = x + width;
            width = width * -1;
        }
        // swap top and bottom if negative
        if (height < 0) {
            // The same applies vertically: y=5 and height=-3 give y=2 and height=3.
            y = y + height;
            height = height * -1;
        }

        xsw.writeStartElement("rect");

        if (x != null)
            xsw.writeAttribute("x", x.toString());
        if (y != null)
            xsw.writeAttribute("y", y.toString());

        if (width != null && width < 0)
            throw new IllegalArgumentException("width must be positive, received width = [" + width + "]");

        if (height != null && height < 0)
            throw new IllegalArgumentException("height must be positive, received height = [" + height + "]");

        if (width != null)
            xsw.writeAttribute("width", width.toString());
        if (height != null)
            xsw.writeAttribute("height", height.toString());
        
        // An id containing '=' is rejected with IllegalArgumentException; any other non-null id is
        // written verbatim as the id attribute.
        if (id != null) {
            if (id.contains("=")) {
                throw new IllegalArgumentException("The old code did some magic here, "
                        + "splitting up the id parameter, and adding some filter attribute. "
                        + " We left this magic out for now, if needed it should be implemented with extra funtion parameters etc."); 
            }
            else {
                xsw.writeAttribute("id", id);
            }    
        }
        
        writeStyles(xsw, styles);
        
        xsw.writeEndElement();
    }
    
    public static void addRectWithStrokeAndFill(XMLStreamWriter xsw, 
                                      double x, double y, 
                                      double width, double height, 
                                      String stroke, String fill) throws Exception {
        // Passing null as the id means no id attribute is written; the two pairs become
        // style="stroke:<stroke>;fill:<fill>;".
        addRect(xsw, x, y, width, height, null, 
                SvgStyle.STROKE, stroke,
                SvgStyle.FILL, fill);
    }

    public static void addRectWithStrokeStrokeSizeAndFill(XMLStreamWriter xsw,
            double x, double y, 
            double width, double height,
            String stroke, double strokeSize, String fill) throws Exception {
        // The stroke size is formatted with Double.toString plus a px suffix, so 2 becomes
        // stroke-width:2.0px;.
        addRect(xsw, x, y, width, height, null,
                SvgStyle.STROKE, stroke,
                SvgStyle.STROKE_WIDTH, (new Double(strokeSize)).toString() + "px",
                SvgStyle.FILL, fill);
    }
    
    public static void addRectWithStrokeFillAndOpacity(XMLStreamWriter xsw, 
            double x, double y, 
            double width, double height, 
            String stroke, String fill, String opacity) throws Exception {
        // opacity applies to the whole element, including the stroke, whereas the fill-opacity
        // variant below affects only the fill.
        addRect(xsw, x, y, width, height, null, 
                SvgStyle.STROKE, stroke,
                SvgStyle.FILL, fill,
                SvgStyle.OPACITY, opacity);
    }

    public static void addRectWithStrokeFillAndFillOpacity(XMLStreamWriter xsw, 
            double x, double y, 
            double width, double height, 
            String stroke, String fill, String fillOpacity) throws Exception {
        addRect(xsw, x, y, width, height, null, 
                SvgStyle.STROKE, stroke,
                SvgStyle.FILL, fill,
                SvgStyle.FILL_OPACITY, fillOpacity);
    }
    
    public static void addRectWithFill(XMLStreamWriter xsw, 
            double x, double y, 
            double width, double height, 
            String fill) throws Exception {
        addRect(xsw, x, y, width, height, null, 
                SvgStyle.FILL, fill);
    }
    
    public static void addRectWithFillAndOpacity(XMLStreamWriter xsw,
                               double x, double y,
                               double width, double height,
                               String fill, String opacity) throws Exception {
        addRect(xsw, x, y, width, height, null, 
                SvgStyle.FILL, fill,
                SvgStyle.OPACITY, opacity);
    }
    
    /**
     * The rect can have to rounded curves both on the left and right side.
     * Use negative factors to move the curves inside.
     * @param lrx specifies the radii of an ellipse for the left corners 
     * @param lry "
     * @param rrx radii of ellipse for right corners
     * @param rry "
     */
    public static void addRectWithEdges(XMLStreamWriter xsw,
                                    double x, double y,
                                    double lrx, double lry,
                                    double rrx, double rry,
                                    double width, double height,
                                    boolean lcircle,
                                    boolean rcircle,
                                    String... styles) throws Exception {

        // abstract sweep flag
        boolean rlessThanZero = rrx < 0 || rry < 0 ;
        // The sign of each side's radii is captured here, before they are made absolute below. A
        // negative radius selects sweep flag 0 for that side's arcs, and it keeps straight edges
        // pointing back inside the box.
        boolean llessThanZero = lrx < 0 || lry < 0 ;  
        int rightSweepFlag = rlessThanZero ? 0 : 1;
        int leftSweepFlag = llessThanZero ? 0 : 1;       

        // Each horizontal radius is clamped to half the width so that the two sides cannot
        // overlap. For example, width 8 with lrx=-6 sets lrx to 4, which drops the sign; the next
        // step restores it from llessThanZero for straight edges.
        if (width / 2 < Math.abs(lrx))
            lrx = width / 2;
        if (width / 2 < Math.abs(rrx))
            rrx = width / 2;

        // absolute values, except a negative RX stays negative for straight (non-circle) edges
        lrx = lcircle ? Math.abs(lrx) : !llessThanZero ? Math.abs(lrx) : -Math.abs(lrx);
        // Vertical radii carry no direction, so they are always made absolute before being clamped
        // to half the height below.
        lry = Math.abs(lry);
        rrx = rcircle ? Math.abs(rrx) : !rlessThanZero ? Math.abs(rrx) : -Math.abs(rrx);
        rry = Math.abs(rry);
        
        // Because clamping follows abs, height - 2*rry is never negative, so the vertical segment
        // between the two edge pieces has zero or positive length.
        if (height < 2 * rry)
            rry = height / 2;
        if (height < 2 * lry)
            lry = height / 2;

        // subtract width from total
        double left = lcircle ? Math.abs(lrx) : !llessThanZero ? Math.abs(lrx) : 0D;
        double right = rcircle ? Math.abs(rrx) : !rlessThanZero ? Math.abs(rrx) : 0D;
        width = width - (left + right);
        // translate position of x
        x += left;

        // edges == true => show the radii, else use line To
        boolean redges = true;
        boolean ledges = true;
        // A zero radius in either direction turns that side into a single vertical line of full
        // height instead of two edge pieces joined by a segment.
        if (Math.abs(rrx) <= 0 || Math.abs(rry) <= 0)
            redges = false;
        if (Math.abs(lrx) <= 0 || Math.abs(lry) <= 0)
            ledges = false;

        xsw.writeStartElement("path");
        
        // Traced for x=0, y=0, width=40, height=20, all radii 5 and both circles: "M5.0,0.0 h30.0
        // a5.0,5.0 0.0 0,1 5.0,5.0 v10.0 a5.0,5.0 0.0 0,1 -5.0,5.0 h-30.0 a5.0,5.0 0.0 0,1
        // -5.0,-5.0 v-10.0 a5.0,5.0 0.0 0,1 5.0,-5.0 z". The outline runs clockwise from the left
        // end of the flat top and closes where it began.
        String pathString = 
                
                // move to:  M x,y x "
                SvgPathKit.getAbsoluteMoveTo(x, y)
                
                // horizontal line:  h 15 / h -15 
                + SvgPathKit.getRelativeHorizontalLineTo(width)
                
                // right edges: elliptic arc (a rx,ry ...) or line to (l 5,5)
                + (redges
                        ? (rcircle 
                            ? SvgPathKit.getEllipticalArc(rrx, rry, 0D, 0, rightSweepFlag, rrx, rry)
                            : SvgPathKit.getRelativeLineto(rrx, rry))
                        // vertical line: v 15 / v -15 
                        + SvgPathKit.getRelativeVerticalLineTo(height - (2 * rry))
                        + (rcircle 
                            ? SvgPathKit.getEllipticalArc(rrx, rry, 0D, 0, rightSweepFlag, -rrx, rry)
                            : SvgPathKit.getRelativeLineto(-rrx, rry))
                        : SvgPathKit.getRelativeVerticalLineTo(height))
                        
                
                // horizontal line: h -15 / h 15
                + SvgPathKit.getRelativeHorizontalLineTo(-width)
                
                // left edges
                + (ledges 
                    ? (lcircle 
                        ? SvgPathKit.getEllipticalArc(lrx, lry, 0D, 0, leftSweepFlag, -lrx, -lry)
                        : SvgPathKit.getRelativeLineto(-lrx, -lry))
                    // vertical line: v 15 / v -15
                    + SvgPathKit.getRelativeVerticalLineTo(-(height - (2 * lry)))
                    + (lcircle
                        ? SvgPathKit.getEllipticalArc(lrx, lry, 0D, 0, leftSweepFlag, lrx, -lry)
                        : SvgPathKit.getRelativeLineto(lrx, -lry))
                    : SvgPathKit.getRelativeVerticalLineTo(-height))
                    
                // close path                
                + " z";

        // The whole outline lives in d; none of the edge parameters are written as attributes of
        // their own.
        xsw.writeAttribute("d", pathString);
        writeStyles(xsw, styles);
        xsw.writeEndElement();
    }

    public static void addRectWithEdgesStrokeFillAndOpacity(XMLStreamWriter xsw,
                                                             double x, double y,
                                                             double lrx, double lry,
                                                             double rrx, double rry,
                                                             double width, double height,
                                                             boolean lcircle, boolean rcircle,
                                                             String stroke, String fill, String opacity) throws Exception {
        // Applies the same style pairs as addRectWithStrokeFillAndOpacity, but to the edged path
        // instead of a plain rect.
        addRectWithEdges(xsw, x, y, lrx, lry, rrx, rry, width, height,
                lcircle, rcircle,
                SvgStyle.STROKE, stroke,
                SvgStyle.FILL, fill,
                SvgStyle.OPACITY, opacity);
    }

    public static void addRectWithEdgesFillAndOpacity(XMLStreamWriter xsw,
                                                       double x, double y,
                                                       double lrx, double lry,
                                                       double rrx, double rry,
                                                       double width, double height,
                                                       boolean lcircle, boolean rcircle,
                                                       String fill, String opacity) throws Exception {
        addRectWithEdges(xsw, x, y, lrx, lry, rrx, rry, width, height,
                lcircle, rcircle,
                SvgStyle.FILL, fill,
                SvgStyle.OPACITY, opacity);
    }


    public static void addRectWithEdgesStrokeStrokeSizeAndFill(XMLStreamWriter xsw,
                                                            double x, double y,
                                                            double lrx, double lry,
                                                            double rrx, double rry,
                                                            double width, double height,
                                                            boolean lcircle, boolean rcircle,
                                                            String stroke, double strokeSize, String fill) throws Exception {
        // The stroke size gets the same px formatting as in addRectWithStrokeStrokeSizeAndFill.
        addRectWithEdges(xsw, x, y, lrx, lry, rrx, rry, width, height,
                lcircle, rcircle,
                SvgStyle.STROKE, stroke,
                SvgStyle.STROKE_WIDTH, (new Double(strokeSize)).toString() + "px",
                SvgStyle.FILL, fill);
    }
    
    /**
     * Unlike addRect, coordinates and sizes are written unchanged, so a negative width or height
     * is not normalised. rx and ry are SVG's own corner radii and are written as attributes rather
     * than built into a path.
     */
    public static void addRectWithRxy(XMLStreamWriter xsw, double x, double y, double rx, double ry, double width, double height, String... styles) throws Exception {
        xsw.writeStartElement("rect");
        xsw.writeAttribute("x", Double.toString(x));
        xsw.writeAttribute("y", Double.toString(y));
        xsw.writeAttribute("rx", Double.toString(rx));
        xsw.writeAttribute("ry", Double.toString(ry));
        xsw.writeAttribute("width", Double.toString(width));
        xsw.writeAttribute("height", Double.toString(height));
        writeStyles(xsw, styles);
        xsw.writeEndElement();
    }
    
    public static void addRectWithRxyStrokeFillAndOpacity(XMLStreamWriter xsw,
                                                          double x, double y,
                                                          double rx, double ry,
                                                          double width, double height,
                                                          String stroke,
                                                          String fill,
                                                          String opacity) throws Exception {
        addRectWithRxy(xsw, x, y, rx, ry, width, height, 
                SvgStyle.STROKE, stroke,
                SvgStyle.FILL, fill,
                SvgStyle.OPACITY, opacity);
    }

    /**
     * Writes the centre and radius with Double.toString, followed by any styles.
     */
    public static void addCircle(XMLStreamWriter xsw, double cx, double cy, double r, String... styles) throws Exception {
        xsw.writeStartElement("circle");
        xsw.writeAttribute("cx", Double.toString(cx));
        xsw.writeAttribute("cy", Double.toString(cy));
        xsw.writeAttribute("r", Double.toString(r));
        writeStyles(xsw, styles);
        xsw.writeEndElement();
    }
    
    public static void addCircleWithStrokeAndFill(XMLStreamWriter xsw,
                                                  double cx, double cy,
                                                  double r,
                                                  String stroke, double strokeWidth, String fill) throws Exception {
        
        // Unlike the line and rect variants, the stroke width has no px suffix here: 2 is written
        // as stroke-width:2.0;.
        addCircle(xsw, cx, cy, r, 
                SvgStyle.STROKE, stroke,
                SvgStyle.STROKE_WIDTH, String.valueOf(strokeWidth),
                SvgStyle.FILL, fill);
    }
    
    /**
     * Flattened x,y values are joined into the points attribute, with a space between the
     * coordinates of a pair and ", " between pairs. For example, {1,2,3,4} gives "1.0 2.0, 3.0
     * 4.0". An odd-length array is rejected before anything is written, and an empty array writes
     * an empty points attribute.
     */
    public static void addPolygon(XMLStreamWriter xsw, double[] points, String... styles) throws Exception {
        
        if (points.length % 2 != 0) {
            throw new IllegalArgumentException("Points for polygon must be given pair-wise.");
        }
        
        String pointString = "";
        
        for (int i = 0; i < points.length; i++) {
            
            pointString += points[i];
            
            // An odd index closes a pair; the separator is skipped after the last pair so that the
            // string has no trailing comma.
            if (i % 2 == 1) {
                
                // point separator
                if (i < points.length-1)
                    pointString += ", ";
            }
            else {
                // coordinate separator
                pointString += " ";
            }
        }
        
        xsw.writeStartElement("polygon");
        xsw.writeAttribute("points", pointString);
        writeStyles(xsw, styles);
        xsw.writeEndElement();
    }

    public static void addPolygonWithFill(XMLStreamWriter xsw, double[] points, String fill) throws Exception {
        addPolygon(xsw, points, SvgStyle.FILL, fill);
    }

    public static void addUse(XMLStreamWriter xsw, String href, String transform) throws Exception {
        xsw.writeStartElement("use");
        // The href is written under the literal attribute name xlink:href; each attribute is
        // emitted only when it is non-null.
        if (href != null) xsw.writeAttribute("xlink:href", href);
        if (transform != null) xsw.writeAttribute("transform", transform);
        xsw.writeEndElement();
    }

    public static void addUse(XMLStreamWriter xsw, String href) throws Exception {
        addUse(xsw, href, null);
    }
    
    /**
     * The attributes and styles must come before writeCharacters, because writing character
     * content closes the start tag and no further attributes can be added after that.
     */
    public static void addTextWithTransform(XMLStreamWriter xsw, 
                                  double x, double y, 
                                  String content, String transform, String... styles) throws Exception {
        xsw.writeStartElement("text");
        
        xsw.writeAttribute("x", Double.toString(x));
        xsw.writeAttribute("y", Double.toString(y));
        
        if (transform != null)
            xsw.writeAttribute("transform", transform);
        
        writeStyles(xsw, styles);
        xsw.writeCharacters(content);
        xsw.writeEndElement();
    }

    public static void addText(XMLStreamWriter xsw, 
                                  double x, double y, 
                                  String content, String... styles) throws Exception {
        // Passing null as the transform omits that attribute.
        addTextWithTransform(xsw, x, y, content, null, styles);
    }

    public static void addTextWithFontFamilyAndSize(XMLStreamWriter xsw,
                             double x, double y,
                             String content, 
                             String fontFamily, double fontSize) throws Exception {
        // The font size gets a px suffix, so 12 becomes font-size:12.0px;.
        addText(xsw, x, y, content,
                SvgStyle.FONT_FAMILY, fontFamily,
                SvgStyle.FONT_SIZE, (new Double(fontSize)).toString() + "px");
    }

    public static void addTextWithFillFontFamilyWeightAndSize(XMLStreamWriter xsw,
                                                        double x, double y,
                                                        String content, 
                                                        String fill, String fontFamily, String fontWeight,
                                                        double fontSize) throws Exception {
        addText(xsw, x, y, content,
                SvgStyle.FILL, fill,
                SvgStyle.FONT_FAMILY, fontFamily,
                SvgStyle.FONT_WEIGHT, fontWeight,
                SvgStyle.FONT_SIZE, (new Double(fontSize)).toString() + "px");
    }

    /**
     * Turns the varargs into one style attribute. A null array writes nothing, and exactly one
     * string is taken as an already combined style. Otherwise the strings must alternate name and
     * value: ("fill","red","opacity","0.5") gives "fill:red;opacity:0.5;". An odd count above one
     * throws IllegalArgumentException, and an empty array writes an empty style attribute.
     */
    private static void writeStyles(XMLStreamWriter xsw, String... styles) throws Exception {
        if (styles == null) {
            // no styles to write
            return;
        }
        
        if (styles.length == 1) {
            // style already combined, simply write it
            xsw.writeAttribute("style", styles[0]);
            return;
        }
        else {
            if (styles.length % 2 != 0) {
                throw new IllegalArgumentException("Each style name must match a value.");
            }
            
            // combine all name, value pairs
            String result = "";
            for (int n = 0; n < styles.length; n+=2) {
                String style = styles[n];
                // A null value is concatenated as the text "null", so a pair of fill and null
                // becomes fill:null;.
                String value = styles[n + 1];
                
                result += style + ":" + value + ";";
            }
            
            xsw.writeAttribute("style", result);
        }
    }

    
    /**
     * Draws a diamond centred on (x,y) with the given full height and width; note that height
     * comes before width in the parameter list. A negative width or height is only logged, and
     * nothing is written.
     */
    public static void addMilestone(XMLStreamWriter xsw, double x, double y, double height, double width, String style) throws Exception {
        
        if (width < 0 || height < 0) {
            if (log.isDebugEnabled())
                log.debug("width and height need to be greater than 1/100");
            return;
        }
        
        // Each corner sits half the width left or right of the centre, or half the height above or
        // below it. Example: x=10, y=10, width 4 and height 6 start at M10.0,7.0, then visit
        // (12,10), (10,13) and (8,10), and return to (10,7).
        double moveX = width / 2;
        double moveY = height / 2;
        
        // milestones are defined like this:
        // begin: move up center, then go down left, right, center
        String path = SvgPathKit.getAbsoluteMoveTo(x, y - moveY)
                        + SvgPathKit.getRelativeLineto(moveX, moveY)
                        + SvgPathKit.getRelativeLineto(-moveX, moveY)
                        + SvgPathKit.getRelativeLineto(-moveX, -moveY)
                        + SvgPathKit.getRelativeLineto(moveX, -moveY);
        
        // writeEmptyElement emits a self-closing element, so the following attributes attach to it
        // and no writeEndElement call is needed.
        xsw.writeEmptyElement("path");
        xsw.writeAttribute("d", path);
        xsw.writeAttribute("style", style);
    }
    
}
