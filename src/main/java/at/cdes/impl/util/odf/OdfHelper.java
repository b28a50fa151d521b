/*
 * Builds the reusable parts of ODF text exports: a shared standard paragraph style and its
 * variants, a caption table, page headers and footers with logos and a page count, and the cell,
 * row and text styles of data tables. Most methods create style properties, register them through
 * Styles or AutomaticStyles and return the generated style name, which callers then pass to
 * TableFactory or TextFactory when they create elements. The standard paragraph style name is
 * passed into most other methods as the parent, so it has to be created first. The header and
 * footer methods work on every master page the document already holds, and each call creates new
 * header or footer elements there. The user's locale and resource bundle are looked up through the
 * login principal held in a thread-local.
 */
package at.cdes.impl.util.odf;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.planning.CellTextStyles;
import at.cdes.impl.export.planning.PlanningReportHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.DateHelper;

import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.AutomaticStyles;
import org.clazzes.odf.util.style.ParagraphStyleFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.odf.util.voc.StyleFamily;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.lang.Pair;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.attribute.text.TextAnchorTypeAttribute;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleFooterElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleHeaderElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableCoveredTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.dom.element.text.TextSpanElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawFrame;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.odftoolkit.odfdom.pkg.OdfFileDom;

/**
 * Holds only static helpers and keeps no state of its own; all state lives in the OdfContext,
 * Styles and documents passed in.
 */
public class OdfHelper {

	/**
	 * Only the temporary file name is set; every other field of the result keeps its default for
	 * the caller to fill in.
	 */
	public static ExportResult constructExportResult(String tmpFileName) {
		ExportResult exportResult = new ExportResult();
		exportResult.setTmpFileName(tmpFileName);
		return exportResult;
	}
	
	/**
	 * Only a count of exactly 1 takes the singular key, so 0 and negative counts get the plural
	 * text. For a count of 5, "5" is put into the pattern's first placeholder; passing a String
	 * instead of the int stops MessageFormat from applying locale number grouping, so 1500 stays
	 * "1500".
	 */
	public static String getNumberOfEntriesLabel(ResourceBundle resourceBundle, int count) {
		if (count == 1) {
			return resourceBundle.getString("oneEntryString");
		} else {
			return MessageFormat.format(resourceBundle.getString("multipleEntriesString"), String.valueOf(count));
		}
	}	

    /**
     * A new element is built on every call, so each style that uses it gets its own instance. Text
     * starts at the writing-mode start edge. Orphans and widows of 2 keep at least two lines of a
     * paragraph together at a page break.
     */
    public static StyleParagraphPropertiesElement constructStandardParagraphProperties(Styles context) {
    	StyleParagraphPropertiesElement paragraphProperties = context.constructParagraphProperties();
    	paragraphProperties.setFoTextAlignAttribute("start");
    	paragraphProperties.setStyleJustifySingleWordAttribute(false);
    	paragraphProperties.setFoOrphansAttribute(2);
    	paragraphProperties.setFoWidowsAttribute(2);
    	paragraphProperties.setStyleTextAutospaceAttribute("ideograph-alpha");
    	paragraphProperties.setStylePunctuationWrapAttribute("hanging");
    	paragraphProperties.setStyleLineBreakAttribute("strict");
    	paragraphProperties.setStyleWritingModeAttribute("lr-tb");
    	return paragraphProperties;    		
    }
    
    /**
     * Base character formatting for every style derived from the standard paragraph style: Arial
     * at 10pt, with German language and country for spell checking and hyphenation rules.
     * Hyphenation is off, so the remain-char count only matters if a derived style turns it on.
     */
    public static StyleTextPropertiesElement constructStandardTextProperties(Styles context) {
    	StyleTextPropertiesElement textProperties = context.constructTextProperties();
    	textProperties.setFoColorAttribute("#00000a");
    	textProperties.setStyleUseWindowFontColorAttribute(true);
    	textProperties.setStyleFontNameAttribute("Arial");    	
    	textProperties.setFoFontFamilyAttribute("Arial");
    	// The generic family "swiss" is set together with the Arial font name. Consumers only fall
    	// back to it if Arial is unavailable.
    	textProperties.setStyleFontFamilyGenericAttribute("swiss");
    	textProperties.setStyleFontPitchAttribute("variable");
    	textProperties.setFoFontSizeAttribute("10pt");
    	textProperties.setFoLanguageAttribute("de");
    	textProperties.setFoCountryAttribute("DE");
    	textProperties.setFoHyphenateAttribute(false);
    	textProperties.setFoHyphenationRemainCharCountAttribute(2);
    	textProperties.setFoHyphenationRemainCharCountAttribute(2);
        	    	
    	return textProperties;
    }

    /**
     * Registers the named base style from the standard paragraph and text properties and returns
     * its name, which later methods use as the parent of their derived styles.
     */
    public static String constructStandardParagraphStyle(Styles context) {
    	return context.getParagraphStyle("StandardParagraphStyle", 
    			"text", 
    			new OdfStylePropertiesBase[] { 
    				constructStandardParagraphProperties(context),
    				constructStandardTextProperties(context)
    			});
    }

    /**
     * Same properties as the standard style, plus one more text-properties element carrying a bold
     * font weight, placed after the standard text properties.
     */
    public static String constructStandardParagraphBoldStyle(Styles context) {
    	return context.getParagraphStyle("StandardParagraphBoldStyle", 
    			"text", new OdfStylePropertiesBase[] { 
    				constructStandardParagraphProperties(context),
    				constructStandardTextProperties(context),
    				context.constructTextPropertiesWithFontWeight("bold")
    			});
    }

    /**
     * Adds a second paragraph-properties element with centre alignment after the standard one,
     * which aligns to start.
     */
    public static String constructStandardParagraphCenterStyle(Styles context) {
    	return context.getParagraphStyle("StandardParagraphCenterStyle", 
    			"text", new OdfStylePropertiesBase[] { 
    				constructStandardParagraphProperties(context),
    				constructStandardTextProperties(context),
    				context.constructParagraphPropertiesWithTextAlign("center")
    			});
    }
    
	/**
	 * Appends to the office text a one-column table made of a row holding the caption, with a
	 * centred, uppercase, bold and widened Arial text on a shaded background, followed by an empty
	 * spacer row. All of its styles are content automatic styles. The table, row, paragraph and
	 * cell styles are registered before the rows that use them are appended.
	 */
	public static void constructCaptionTable(OdfContext context, OfficeTextElement officeText, String standardParagraphStyle, String caption) {
		Styles styles = context.getContentAutomaticStyles();
    	
    	/*
    	 * create table node - office:text/table:table
    	 */
    	TableTableElement captionTableElement = officeText.newTableTableElement();
    	
    	/*
    	 * create table style - office:automatic-styles/style:style(table) + style:table-properties 
    	 */
		String captionTableStyle = styles.getTableStyle(new OdfStylePropertiesBase[] {
				constructTablePropertiesForCaptionTable(styles)
			});
    	captionTableElement.setStyleName(captionTableStyle);
    	// "100*" is a relative width, and because it is the only column it takes the whole table
    	// width.
    	TableFactory.appendColumnWithRelativeSize(styles, captionTableElement, "100*");
    	
    	/*
    	 * create row style - office:automatic-styles/style:style(table-row) + style:table-row-properties
    	 */
		String captionRowStyle = styles.getTableRowStyle(new OdfStylePropertiesBase[] {
				constructRowPropertiesForCaptionTable(styles)
			});

    	/*
    	 * create paragraph text style - office:automatic-styles/style:style(paragraph) + style:paragraph-properties
    	 */
		String captionTextStyle = styles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
					constructParagraphTextPropertiesForCaptionTable(styles),
					constructTextTextPropertiesForCaptionTable(styles)
				});
		
    	/*
    	 * create cell style - office:automatic-styles/style:style(table-cell) + style:table-cell-properties
    	 */
		String captionCellStyle = styles.getTableCellStyle(new OdfStylePropertiesBase[] {
				constructCellPropertiesForCaptionTable(styles)
			});

    	/*
    	 * create row node - office:text/table:table/table:table-row
    	 */
    	TableTableRowElement captionRowElement = TableFactory.appendRow(captionTableElement, captionRowStyle);
    	
    	/*
    	 * append cell with caption
    	 */
    	TableFactory.appendCell(captionCellStyle, captionTextStyle, captionRowElement, caption);
    	
    	/*
    	 * append empty row
    	 */
        String emptyRowStyle = styles.getTableRowStyle(new OdfStylePropertiesBase[] {
				styles.constructTableRowPropertiesWithMinHeight("0.7cm")
			});
    	// The spacer row gets no cells. It only adds at least 0.7cm of vertical space between the
    	// caption and the content that follows.
    	TableFactory.appendRow(captionTableElement, emptyRowStyle);
	}
	
	/**
	 * Left-aligned and left-to-right. No table width is set here; the layout relies on the single
	 * relative column.
	 */
	private static StyleTablePropertiesElement constructTablePropertiesForCaptionTable(Styles styles) {
		StyleTablePropertiesElement tableProperties = styles.constructTableProperties();
		tableProperties.setTableAlignAttribute("left");
		tableProperties.setStyleWritingModeAttribute("lr-tb");
		return tableProperties;
	}
	
	/**
	 * A minimum height of 1.007cm gives the caption band its height. keep-together "always" stops
	 * the row from being split across a page break.
	 */
	private static StyleTableRowPropertiesElement constructRowPropertiesForCaptionTable(Styles styles) {
		StyleTableRowPropertiesElement rowProperties = styles.constructTableRowProperties();
		rowProperties.setStyleMinRowHeightAttribute("1.007cm");
		rowProperties.setFoKeepTogetherAttribute("always");
		return rowProperties;
	}
	
	/**
	 * Content is centred vertically, with horizontal padding only and no border, so the band shows
	 * as a plain shaded block.
	 */
	private static StyleTableCellPropertiesElement constructCellPropertiesForCaptionTable(Styles styles) {
		StyleTableCellPropertiesElement cellProperties = styles.constructTableCellProperties();
		cellProperties.setStyleVerticalAlignAttribute("middle");
		cellProperties.setFoBackgroundColorAttribute("#e5e5e5");
		cellProperties.setFoPaddingLeftAttribute("0.123cm");
		cellProperties.setFoPaddingRightAttribute("0.123cm");
		cellProperties.setFoPaddingTopAttribute("0cm");
		cellProperties.setFoPaddingBottomAttribute("0cm");
		cellProperties.setFoBorderAttribute("none");
		cellProperties.setStyleWritingModeAttribute("lr-tb");
		return cellProperties;
	}

	/**
	 * Centre alignment here overrides the start alignment inherited from the standard parent
	 * style.
	 */
	private static StyleParagraphPropertiesElement constructParagraphTextPropertiesForCaptionTable(Styles styles) {
		StyleParagraphPropertiesElement paragraphProperties = styles.constructParagraphProperties();
		paragraphProperties.setFoTextAlignAttribute("center");
		paragraphProperties.setStyleJustifySingleWordAttribute(false);
        paragraphProperties.setStyleSnapToLayoutGridAttribute(false);
		return paragraphProperties;
	}

	/**
	 * Arial stays as inherited, and the text is set to uppercase and bold. A text scale of 200%
	 * widens the glyphs horizontally without changing the font size.
	 */
	private static StyleTextPropertiesElement constructTextTextPropertiesForCaptionTable(Styles styles) {
		StyleTextPropertiesElement textProperties = styles.constructTextProperties();
		textProperties.setFoFontFamilyAttribute("Arial");
		textProperties.setStyleFontNameAttribute("Arial");
		textProperties.setFoTextTransformAttribute("uppercase");
		textProperties.setFoFontWeightAttribute("bold");
		textProperties.setStyleTextScaleAttribute("200%");
		return textProperties;
	}
	
	/**
	 * Registers a bold text style for the left footer text in the automatic styles of the styles
	 * part, then delegates. The right footer text style is left null.
	 */
	public static void constructFooter(OdfContext context, OdfTextDocument document, String standardParagraphStyle, String documentInfoString, ResourceBundle resourceBundle) {
		AutomaticStyles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		String leftFooterTextStyle = stylesAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] {
				stylesAutomaticStyles.constructTextPropertiesWithFontWeight("bold")
			});
		constructFooter(context, document, standardParagraphStyle, documentInfoString, leftFooterTextStyle, resourceBundle);
	}

	/**
	 * Delegates with a null right-hand style, so the page-of-pages span gets no style of its own.
	 */
	public static void constructFooter(OdfContext context, OdfTextDocument document, String standardParagraphStyle, String documentInfoString, String leftFooterTextStyle, ResourceBundle resourceBundle) {
		constructFooter(context, document, standardParagraphStyle, documentInfoString, leftFooterTextStyle, null, resourceBundle);
	}

	/**
	 * rightFooterTextStyle is used for the right-hand page-of-pages span.
	 */
	public static void constructFooter(OdfContext context, OdfTextDocument document, String standardParagraphStyle, String documentInfoString, String leftFooterTextStyle, String rightFooterTextStyle, ResourceBundle resourceBundle) {
		// Footers belong to master pages, which live in the styles part of an ODF package, so
		// their styles are registered in that part's automatic styles and not with the content
		// styles.
		AutomaticStyles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		
		// Line numbering is turned off so footer lines are not counted when line numbers are
		// shown.
		StyleParagraphPropertiesElement footerParagraphProperties = stylesAutomaticStyles.constructParagraphPropertiesWithLineNumbers(false, 0);
		// The center and right tab stops match the header's stops, so the page count
		// lines up under the right logo.
		ParagraphStyleFactory.addTabStops(footerParagraphProperties, new Pair<String, String>("13.6cm", "center"), new Pair<String, String>("27.199cm", "right"));
		// Derives from the standard paragraph style, so the footer inherits Arial at 10pt and the
		// tab stops set just above.
		String footerStyle = stylesAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, "extra", new OdfStylePropertiesBase[] {
				footerParagraphProperties
			});
		
		OdfOfficeMasterStyles masterStyles = document.getOfficeMasterStyles();
		
		// Each master page gets its own footer. If several master pages share one page layout,
		// setFooterDimensions runs again for that layout with the same values.
		Iterator<StyleMasterPageElement> masterPages = masterStyles.getMasterPages();
		while(masterPages.hasNext()) {
			StyleMasterPageElement masterPage = (StyleMasterPageElement)masterPages.next();
			String pageLayoutName = masterPage.getStylePageLayoutNameAttribute();
			stylesAutomaticStyles.setFooterDimensions(pageLayoutName, "0.699cm", "0cm", "0cm", "0.199cm");
			
			StyleFooterElement footerElement = masterPage.newStyleFooterElement();
	    	// The footer paragraph reads: document info in the left style, a tab to the centre
	    	// stop, an unstyled span holding only a second tab to the right stop, then the
	    	// generation text and page count. The centre slot stays empty, and the right-hand text
	    	// is right-aligned at 27.199cm.
	    	TextPElement footerTextElement = TextFactory.constructTextNode(footerElement, "", footerStyle);
	    	TextFactory.constructTextSpan(footerTextElement, documentInfoString, leftFooterTextStyle);
	    	footerTextElement.newTextTabElement();
	    	TextSpanElement footerTextSpanElement = TextFactory.constructTextSpan(footerTextElement, null, null);
	    	footerTextSpanElement.newTextTabElement();
	    	
	    	// The date is taken when the footer is built and is always formatted in the fixed
	    	// Europe/Vienna zone, using the pattern from the bundle key "yearToDayFormat". It is
	    	// not formatted in the user's time zone.
	    	String generationDateString = DateHelper.formatUtcMillis(System.currentTimeMillis(), "Europe/Vienna", resourceBundle.getString("yearToDayFormat"));
	    	String generationRawString = resourceBundle.getString("generationInfo");
	    	String formattedGenerationString = MessageFormat.format(generationRawString, generationDateString);
	    	// If generationInfo were "X {0}" and the date "D", this span would begin with "X D",
	    	// an em space (U+2003), and then the localised "page" label, followed by whatever
	    	// constructPageOfPagesSpan adds. rightFooterTextStyle may be null from the shorter
	    	// overloads.
	    	TextFactory.constructPageOfPagesSpan(footerTextElement, formattedGenerationString + "\u2003" + resourceBundle.getString("page"), rightFooterTextStyle);
		}
	}	
	
	/**
	 * For each master page, sets the header height and writes one paragraph. It holds an optional
	 * left customer logo, a tab to the centre stop with the centred text, and a tab to the right
	 * stop with a second logo that is always present. The header paragraph and graphic styles go
	 * into the office styles of the styles part. The method throws Exception because converting a
	 * resource URL to a URI, and loading the image, can fail.
	 */
	public static void constructHeader(OdfContext context, OdfTextDocument document, String standardParagraphStyle, String centeredText, boolean enableCustomerLogo) throws Exception {
		Styles styles = context.getStylesOfficeStyles();
		StyleParagraphPropertiesElement headerParagraphProperties = styles.constructParagraphPropertiesWithLineNumbers(false, 0);
		// These are the same centre and right stops as in the footer, so the header's centre text
		// lines up with the footer's centre slot.
		ParagraphStyleFactory.addTabStops(headerParagraphProperties, new Pair<String, String>("13.6cm", "center"), new Pair<String, String>("27.199cm", "right"));
		String headerStyle = styles.getParagraphStyleWithParent(standardParagraphStyle, "extra", new OdfStylePropertiesBase[] {
				headerParagraphProperties
			});
		
		AutomaticStyles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		OdfOfficeMasterStyles masterStyles = document.getOfficeMasterStyles();
		
		Iterator<StyleMasterPageElement> masterPages = masterStyles.getMasterPages();
		while(masterPages.hasNext()) {
			StyleMasterPageElement masterPage = (StyleMasterPageElement)masterPages.next();
			String pageLayoutName = masterPage.getStylePageLayoutNameAttribute();			
			// The header is sized at 1.80cm per page layout. As with the footer, a layout shared
			// by several master pages is set again with the same values.
			stylesAutomaticStyles.setHeaderDimensions(pageLayoutName, "1.80cm", "0cm", "0cm", "0cm");
						
			StyleHeaderElement headerElement = masterPage.newStyleHeaderElement();
	    	TextPElement headerTextElement = TextFactory.constructTextNode(headerElement, "", headerStyle);
			
	    	// The frame is created in the DOM that owns the header paragraph, so it can be
	    	// appended there. The 1.72cm by 0.85cm size is replaced when the logo is shown; when
	    	// the logo is disabled the frame is never attached.
	    	OdfDrawFrame drawFrame = (OdfDrawFrame)((OdfFileDom)headerTextElement.getOwnerDocument()).newOdfElement(OdfDrawFrame.class);
	    	drawFrame.setSvgWidthAttribute("1.72cm");
	    	drawFrame.setSvgHeightAttribute("0.85cm");
	    	
	    	Styles stylesOfficeStylesStyles = context.getStylesOfficeStyles();
	    	
			// Logo images are loaded through PlanningReportHelper's class loader, so the image
			// files have to be on that loader's classpath.
			ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();
		
			// The left logo runs through the background and wraps as run-through, so it sits
			// behind the line and does not push the tabbed text aside.
			if(enableCustomerLogo) {
				StyleGraphicPropertiesElement graphicProperties = stylesOfficeStylesStyles.constructGraphicProperties();
				graphicProperties.setFoMarginBottomAttribute("1cm");
				graphicProperties.setStyleHorizontalPosAttribute("left");
				graphicProperties.setStyleMirrorAttribute("none");
				graphicProperties.setStyleRunThroughAttribute("background");
				graphicProperties.setStyleWrapAttribute("run-through");
				graphicProperties.setStyleVerticalPosAttribute("middle");
				graphicProperties.setStyleVerticalRelAttribute("baseline");
				graphicProperties.setStyleFlowWithTextAttribute(true);

				String imageStyle = stylesOfficeStylesStyles.getGraphicStyle(new OdfStylePropertiesBase[] {
						graphicProperties
					});

				headerTextElement.appendChild(drawFrame);
		    	// Anchoring to the paragraph ties the image to the header paragraph, so it repeats
		    	// on every page that uses this master page.
		    	drawFrame.setTextAnchorTypeAttribute(TextAnchorTypeAttribute.Value.PARAGRAPH.toString());
		    	drawFrame.setDrawStyleNameAttribute(imageStyle);
		    	// The logo resource has to be present on that class loader's path for toURI to
		    	// receive a URL.
		    	URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black.png");
		    	URI logoUri = logoUrl.toURI();
		    	
		    	OdfDrawImage image = (OdfDrawImage)drawFrame.newDrawImageElement();
				image.newImage(logoUri);
		    	// The final frame size is set after the image is added, replacing the size set
		    	// when the frame was created.
		    	drawFrame.setSvgWidthAttribute("2.43cm");
		    	drawFrame.setSvgHeightAttribute("1.51cm");
			}
			
	    	headerTextElement.newTextTabElement();
	    	
	    	// The properties element is left empty, so centredStyle only derives from the standard
	    	// style. The text is centred by the 13.6cm centre tab stop, not by alignment in this
	    	// style.
	    	StyleParagraphPropertiesElement paragraphProperties = styles.constructParagraphProperties();
	    	String centeredStyle = styles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
	    			paragraphProperties
				});
	    	
	    	// The span follows the tab just added, so the centred text lands on the centre stop.
	    	// The tab inside the span then moves on to the right stop for the second logo.
	    	TextSpanElement headerTextSpanElement = TextFactory.constructTextSpan(headerTextElement, centeredText, centeredStyle);
	    	headerTextSpanElement.newTextTabElement();

	    	// The second logo is always added. It is placed at the right of the paragraph content
	    	// area and centred vertically on the baseline.
	    	OdfDrawFrame drawFrame2 = (OdfDrawFrame)((OdfFileDom)headerTextElement.getOwnerDocument()).newOdfElement(OdfDrawFrame.class);
	    	StyleGraphicPropertiesElement graphicProperties2 = stylesOfficeStylesStyles.constructGraphicProperties();
	    	graphicProperties2.setFoMarginBottomAttribute("1cm");
	    	graphicProperties2.setStyleHorizontalPosAttribute("right");
	    	graphicProperties2.setStyleHorizontalRelAttribute("paragraph-content");
	    	graphicProperties2.setStyleVerticalPosAttribute("middle");
	    	graphicProperties2.setStyleVerticalRelAttribute("baseline");
	    	graphicProperties2.setStyleMirrorAttribute("none");
	    	graphicProperties2.setStyleFlowWithTextAttribute(true);
	    	
	    	String imageStyle2 = stylesOfficeStylesStyles.getGraphicStyle(new OdfStylePropertiesBase[] {
					graphicProperties2
				});
			headerTextElement.appendChild(drawFrame2);
	    	drawFrame2.setTextAnchorTypeAttribute(TextAnchorTypeAttribute.Value.PARAGRAPH.toString());
	    	drawFrame2.setDrawStyleNameAttribute(imageStyle2);
	    	URL logoUrl2 = classLoader.getResource("export/logos/cdes_logo_bl.png");
	    	URI logoUri2 = logoUrl2.toURI();
	    	
	    	OdfDrawImage image2 = (OdfDrawImage)drawFrame2.newDrawImageElement();
			image2.newImage(logoUri2);
	    	drawFrame2.setSvgWidthAttribute("2.5cm");
	    	drawFrame2.setSvgHeightAttribute("0.73cm");
		}
	}
	
	/**
	 * Builds the five text styles of normal data cells, all in black Arial at 9pt. Caption, italic
	 * and plain are paragraph styles derived from the standard style; bold and red are text styles
	 * for spans. Callers must use each in the matching element kind. The constructor takes them in
	 * the order plain, bold, italic, caption, red, which is not the order they are created in.
	 */
	public static CellTextStyles constructNormalTextStyles(String standardParagraphStyle, Styles contentAutomaticStyles) {
		//Data TextStyles
        String dataCaptionTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold")
        	});

        String dataBoldTextStyle = contentAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold")
        	});

        String dataItalicTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
                contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "italic")
        	});
        
        String dataRedTextStyle = contentAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#FF0000", "Arial", "9pt", null)
        	});
                
        String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", null)
        	});
        
        return new CellTextStyles(dataTextStyle, dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle);
	}

	/**
	 * Same structure as the normal set, but every variant is struck through and uses the one
	 * colour "#BBBBBB". So the red slot carries no red here, and bold and italic differ only in
	 * weight or posture.
	 */
	public static CellTextStyles constructInvalidatedTextStyles(String standardParagraphStyle, Styles contentAutomaticStyles) {
		//Data TextStyles
        String dataCaptionTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", "bold")
        	});

        String dataBoldTextStyle = contentAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", "bold")
        	});

        String dataItalicTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
                contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", "italic")
        	});
        
        String dataRedTextStyle = contentAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", null)
        	});
                
        String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
        		contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", null)
        	});
        
        return new CellTextStyles(dataTextStyle, dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle);
	}

	/**
	 * The login principal must already be set in the thread-local for this thread. Only the first
	 * PersonVariables entry for the person is used, and an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public static String getPersonVariablesUserLocaleByPrincipal(PersonVariablesDAO personVariablesDAO) {
		CdesPrincipal loginPrincipal = ((CdesPrincipal)ThreadLocalManager.getLoginPrincipal());
		Long personId = loginPrincipal.getPersonId();
	    List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
	    PersonVariables personVariables = personVariablesList.get(0);
	    return personVariables.getUserLocale();
	}

	/**
	 * Uses the same first-entry lookup as the locale method, then resolves the message bundle for
	 * that locale through CdesImplMessages.
	 */
	public static ResourceBundle getResourceBundleByPrincipal(PersonVariablesDAO personVariablesDAO) {
		CdesPrincipal loginPrincipal = ((CdesPrincipal)ThreadLocalManager.getLoginPrincipal());
		Long personId = loginPrincipal.getPersonId();
	    List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
	    PersonVariables personVariables = personVariablesList.get(0);		
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariables.getUserLocale());
		return resourceBundle;
	}

	/**
	 * The element factory needs a value and a value type, so a dummy 0.0 of type "string" is
	 * passed, and the numeric value attribute is removed right after creation.
	 */
	public static void appendCoveredTableCell(TableTableRowElement rowElement) {
		/**
		 * Appends a covered-table-cell without an office:value attribute
		 */
        TableCoveredTableCellElement cellElement = rowElement.newTableCoveredTableCellElement(0.0d, "string");
        cellElement.removeAttribute("office:value");
	}

	/**
	 * Header cells have their own background colour, 0.097cm padding and a thin solid black
	 * border. They are top-aligned so headers of different heights line up at the top.
	 */
	public static String getDataTableHeaderCellStyle(Styles contentAutomaticStyles) {
		/**
		 * Get style representing the header of a data table
		 */
    	StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000");
    	headerCellProperties.setStyleVerticalAlignAttribute("top");
        String headerCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		headerCellProperties
        	});
        return headerCellStyle;
	}

	/**
	 * The header text is 8pt bold black Arial, derived from the standard paragraph style, so it
	 * keeps the standard paragraph settings.
	 */
	public static String getDataTableHeaderTextStyle(Styles contentAutomaticStyles, String standardParagraphStyle) {
		/**
		 * Get style representing the text of a header of a data table
		 */
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold");
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
        		headerTextProperties
        	});
        return headerTextStyle;
	}

	/**
	 * Same border and padding as the other data cells, with a white background. no-wrap keeps cell
	 * content on one line.
	 */
	public static String getDataTableDataCellStyleNoWrap(Styles contentAutomaticStyles) {
		/**
		 * Get style representing the cell of a data table - not wrap
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("no-wrap");
    	dataCellProperties.setStyleVerticalAlignAttribute("top");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		dataCellProperties
        	});
        return dataCellStyle;
	}

	/**
	 * Like the no-wrap cell, but text-align-source "fix" makes the cell use the paragraph's own
	 * alignment instead of one derived from the value type.
	 */
	public static String getDataTableDataCellStyleNoWrapHidden(Styles contentAutomaticStyles) {
		/**
		 * Get style representing the cell of a data table - not wrap hidden
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("no-wrap");
    	dataCellProperties.setStyleVerticalAlignAttribute("top");
    	dataCellProperties.setStyleTextAlignSourceAttribute("fix");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		dataCellProperties
        	});
        return dataCellStyle;
	}

	/**
	 * The only difference from the no-wrap variant is that long content may wrap onto several
	 * lines inside the cell.
	 */
	public static String getDataTableDataCellStyle(Styles contentAutomaticStyles) {
		/**
		 * Get style representing the cell of a data table
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("wrap");
    	dataCellProperties.setStyleVerticalAlignAttribute("top");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		dataCellProperties
        	});
        return dataCellStyle;
	}

	/**
	 * Bold comes from text properties stored in the cell style itself, so text in the cell can be
	 * bold without a bold paragraph style.
	 */
	public static String getDataTableDataBoldCellStyle(Styles contentAutomaticStyles) {
		/**
		 * Get style representing a bold cell of a data table
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("wrap");
        dataCellProperties.setStyleVerticalAlignAttribute("top");
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithFontWeight("bold");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		dataCellProperties, dataTextProperties
        	});
    	return dataCellStyle;
	}

	/**
	 * Combines the bold cell-level text properties with no-wrap.
	 */
	public static String getDataTableDataBoldCellStyleNoWrap(Styles contentAutomaticStyles) {
		/**
		 * Get style representing a bold cell of a data table - not wrap
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("no-wrap");
        dataCellProperties.setStyleVerticalAlignAttribute("top");
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithFontWeight("bold");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		dataCellProperties, dataTextProperties
        	});
    	return dataCellStyle;
	}

	/**
	 * Combines bold, no-wrap and the fixed alignment source of the "Hidden" cell variant.
	 */
	public static String getDataTableDataBoldCellStyleNoWrapHidden(Styles contentAutomaticStyles) {
		/**
		 * Get style representing a bold cell of a data table - not wrap hidden
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("no-wrap");
    	dataCellProperties.setStyleTextAlignSourceAttribute("fix");
        dataCellProperties.setStyleVerticalAlignAttribute("top");
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithFontWeight("bold");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {
        		dataCellProperties, dataTextProperties
        	});
    	return dataCellStyle;
	}

	/**
	 * Fixes the colour to black; the three-argument overload does the work.
	 */
	public static String getDataTableDataTextStyle(Styles contentAutomaticStyles, String standardParagraphStyle) {
		/**
		 * Get style representing the text of a data table
		 */
		return getDataTableDataTextStyle(contentAutomaticStyles, standardParagraphStyle, "#000000");
	}

	/**
	 * Puts cell layout and 9pt Arial text in the given colour into one table-cell family style
	 * whose parent is the standard paragraph style, so a single style name serves the cell and its
	 * text.
	 */
	public static String getDataTableCellWithTextStyle(Styles contentAutomaticStyles, String standardParagraphStyle, String color) {
		/**
		 * Get style representing the cell & text of a data table
		 */
    	StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
    	dataCellProperties.setFoWrapOptionAttribute("no-wrap");
        dataCellProperties.setStyleTextAlignSourceAttribute("fix");
        dataCellProperties.setStyleVerticalAlignAttribute("top");
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation(color, "Arial", "9pt", null);
        String style = contentAutomaticStyles.getStyleWithParent(StyleFamily.TABLE_CELL.getValue(), standardParagraphStyle, new OdfStylePropertiesBase[] {
        		dataCellProperties, dataTextProperties
        	});
        return style;
	}
	
	/**
	 * Holds only text properties (9pt Arial in the given colour) but is registered in the
	 * table-cell family with the standard paragraph style as parent, not as a paragraph style.
	 */
	public static String getDataTableDataTextStyle(Styles contentAutomaticStyles, String standardParagraphStyle, String color) {
		/**
		 * Get style representing the text of a data table
		 */
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation(color, "Arial", "9pt", null);
        String dataTextStyle = contentAutomaticStyles.getStyleWithParent(StyleFamily.TABLE_CELL.getValue(), standardParagraphStyle, new OdfStylePropertiesBase[] {
        		dataTextProperties
        	});
        return dataTextStyle;
	}
	
	/**
	 * A bold 9pt black Arial paragraph style. Unlike the coloured text style, it is registered as
	 * a paragraph style derived from the standard style.
	 */
	public static String getDataTableDataTextBoldStyle(Styles contentAutomaticStyles, String standardParagraphStyle) {
		/**
		 * Get style representing the bold text of a data table
		 */
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold");
        String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {
        		dataTextProperties
        	});
        return dataTextStyle;
	}
	
	/**
	 * keep-together "auto" lets a tall data row break across pages, unlike the caption row, which
	 * is always kept together.
	 */
	public static String getDataTableRowStyle(Styles contentAutomaticStyles) {
		/**
		 * Get style representing a row of a data table 
		 */
		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		properties.setFoKeepTogetherAttribute("auto");
    	String dataRowStyle = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[] {
    			properties
    		});
    	return dataRowStyle;
	}

	/**
	 * Appends one row with the label cell first and then one cell per value, in order. For values
	 * "a" and "b" the row has three cells. A null or empty values array gives a row holding only
	 * the label cell, and no cells are added to reach the table's column count.
	 */
	public static void appendLabelledTableLine(TableTableElement tableElement, String dataRowStyle, String labelCellStyle, String labelTextStyle, String valueCellStyle, String valueTextStyle, String label, String... values) {
		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, dataRowStyle);
		TableFactory.appendCell(labelCellStyle, labelTextStyle, rowElement, label);
		if (values != null) {
			for (String value : values) {
				TableFactory.appendCell(valueCellStyle, valueTextStyle, rowElement, value);
			}
		}
	}

	/**
	 * The row gets a single empty cell and is not filled out to the table's column count.
	 */
	public static void appendEmptyTableLine(TableTableElement tableElement, String rowStyle, String cellStyle, String textStyle) {
		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, rowStyle);
		TableFactory.appendEmptyCell(cellStyle, textStyle, rowElement);
	}
}
