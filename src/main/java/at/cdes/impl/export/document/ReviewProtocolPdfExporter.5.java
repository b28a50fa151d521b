package at.cdes.impl.export.document;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.service.DocumentServiceImpl;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeBinaryDataElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.odftoolkit.odfdom.pkg.OdfFileDom;

/**
 * Builds the ODF body of a review protocol. The column collators read the login locale from a
 * thread-local, so rendering must run on the thread that carries the login.
 */
public class ReviewProtocolPdfExporter {
	private DocumentVersionDAO documentVersionDAO;

	private void appendReferenceTable(OfficeTextElement officeText, OdfContext context, ArchiveFileFormat archiveFileFormat, ReviewProtocolLocalStyles localStyles, ReviewProtocolData reviewProtocolData, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// Sorting uses the collation rules of the login locale, not the content locales.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		String documentReferenceCaption = resourceBundle.getString("reviewProtocolDocumentReferenceCaption");
		appendContentCaption(officeText, context, localStyles, documentReferenceCaption);

		String tableUnderCaptionStyle = null;

		List<ReviewProtocolVersionJoin> referenceJoins = reviewProtocolData.getReferenceJoins();

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		final String dataTextStyle = localStyles.getDataTextStyle();
		localStyles.getDataTextStyleSmall();
		localStyles.getDataTextStyleRight();
		localStyles.getDataTextStyleSmallRight();
		final String dataCellStyle = localStyles.getDataCellStyle();

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<>();
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("realm", resourceBundle.getString("reviewProtocolReferenceRealmColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				// The realm is resolved from the stored localized value for the user locale,
				// falling back through the content locales. An unresolved realm shows as an empty
				// cell and sorts as "".
				String realm = I18nHelper.getLocaleStringFromDatabase(versionJoin.getDocumentReferenceRealm(), userLocale, contentLocales);
				return realm != null ? realm : "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("reference", resourceBundle.getString("reviewProtocolReferenceReferenceColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				// Without an archive file format, the reference HTML is converted straight into
				// the cell.
				if (archiveFileFormat == null) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					OdfFromHtmlConverter.convert(cellElement, getOutput(versionJoin), dataTextStyle, contentAutomaticStyles);
				} else {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					TextFactory.constructTextNode(cellElement, "", dataTextStyle);

					String attachmentFiletype = "";
					String href = null;
					// An attachment filename takes precedence over a referenced version. Only when
					// it is absent is the referenced version loaded, and the result of get() is
					// dereferenced directly.
					if (versionJoin.getDocumentReferenceAttachmentFilename() != null) {
						attachmentFiletype = versionJoin.getDocumentReferenceAttachmentFiletype();
					} else if (versionJoin.getDocumentReferenceReferencedVersionId() != null) {
						DocumentVersion referencedVersion = documentVersionDAO.get(versionJoin.getDocumentReferenceReferencedVersionId());
						attachmentFiletype = referencedVersion.getFiletype();
					}

					OdfFromHtmlConverter.convert(cellElement, versionJoin.getDocumentReferenceReference(), dataTextStyle, contentAutomaticStyles);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				// A null reference renders and sorts as an empty string.
				String reference = versionJoin.getDocumentReferenceReference();
				return reference != null ? reference : "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("gz", resourceBundle.getString("reviewProtocolReferenceGzColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				String gz = versionJoin.getDocumentReferenceGz();
				return gz != null ? gz : "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("created", resourceBundle.getString("reviewProtocolReferenceCreatedColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			// The comparison uses the raw seconds value, so rows sort chronologically regardless
			// of the date pattern.
			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getDocumentReferenceCreated();
				Double createdTwo = versionJoinTwo.getDocumentReferenceCreated();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double created = versionJoin.getDocumentReferenceCreated();
				if (created != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					// Times are shown in the Europe/Vienna zone with the bundle's
					// yearToSecondFormat pattern. A null creation time renders as an empty cell.
					return DateHelper.formatUtcSeconds(created, "Europe/Vienna", format);
				}
				return "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("validFor", resourceBundle.getString("reviewProtocolReferenceValidForColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin referenceJoin) {
				String sinceVersionPartA = referenceJoin.getSinceDocumentVersionVersionParta();
				String sinceVersionPartB = referenceJoin.getSinceDocumentVersionVersionPartb();
				String sinceVersionPartSeparator = referenceJoin.getSinceDocumentVersionVersionPartSeperator();
				String untilVersionPartA = referenceJoin.getUntilDocumentVersionVersionParta();
				String untilVersionPartB = referenceJoin.getUntilDocumentVersionVersionPartb();
				String untilVersionPartSeparator = referenceJoin.getUntilDocumentVersionVersionPartSeperator();
				// All six version parts go through getNonNull before MessageFormat. The bundle
				// pattern decides how since and until are joined.
				String validFor = MessageFormat.format(resourceBundle.getString("reviewProtocolReferenceValidForValue"), ReviewProtocolPdfExporter.getNonNull(sinceVersionPartA), ReviewProtocolPdfExporter.getNonNull(sinceVersionPartSeparator), ReviewProtocolPdfExporter.getNonNull(sinceVersionPartB), ReviewProtocolPdfExporter.getNonNull(untilVersionPartA), ReviewProtocolPdfExporter.getNonNull(untilVersionPartSeparator), ReviewProtocolPdfExporter.getNonNull(untilVersionPartB));
				return validFor;
			}
		});

		// The keys must match the column ids given above. The widths add up to 1.0, and the
		// reference column gets the largest share.
		Map<String, Double> relativeColumnWidths = new HashMap<>();
		relativeColumnWidths.put("realm", 0.1);
		relativeColumnWidths.put("reference", 0.55);
		relativeColumnWidths.put("gz", 0.1);
		relativeColumnWidths.put("created", 0.1);
		relativeColumnWidths.put("validFor", 0.15);
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<>();
		// Rows are ordered by creation time, descending, using the numeric value rather than the
		// formatted text.
		columnSortSpecs.add(new ColumnSortSpec("created", true));

		Styles styles = context.getContentAutomaticStyles();
		// 23.9 is the table width handed to constructFancyTable.
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);

		// The header line is rendered even for an empty list. The no-entries table is then
		// appended below it.
		table.render(officeText, referenceJoins, columnSortSpecs);

		if (referenceJoins.size() == 0) {
			appendNoEntriesTable(officeText, context, localStyles, resourceBundle);
		}
	}

	/**
	 * The paragraph style forces a page break before the paragraph. Its top margin is zeroed so
	 * the heading sits at the top of the new page.
	 */
	private String constructPageBreakStyle(OdfContext context, String parentParagraphStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles.constructParagraphPropertiesWithBreakBefore("page");
		paragraphPropertiesElement.setFoMarginTopAttribute("0cm");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentParagraphStyle, paragraphPropertiesElement);
	}

	private void appendStatusSvgSection(ReviewProtocolData reviewProtocolData, OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle) {
		String headingStyle = localStyles.getSuperHeadingStyle();
		constructPageBreakStyle(context, headingStyle);

		String caption = resourceBundle.getString("reviewProtocolStatusSvgCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);

		String svg = reviewProtocolData.getSvgImage();

		int width = DocumentServiceImpl.REVIEW_PROTOCOL_STATUS_SVG_WIDTH;
		int actualHeight = reviewProtocolData.getSvgImageHeight();

		// fill the placeholders in the SVG so that its content is scaled to the actual height
		final double scaleY = 250.0 / actualHeight;
		final double translateY = actualHeight - 250.0;
		svg = svg.replace("__iemeeg0omudo8ieW__scaleY__", String.valueOf(scaleY));
		svg = svg.replace("__iemeeg0omudo8ieW__translateY__", String.valueOf(translateY));

		// keep the aspect ratio, but limit the height of the image
		double fraction = (double) actualHeight / (double) width;
		double desiredWidth = 26.5;
		double desiredHeight = fraction * desiredWidth;
		if (desiredHeight > 20.0) {
			desiredHeight = 20.0;
			desiredWidth = desiredHeight / fraction;
		}

		// Locale.ENGLISH fixes the decimal separator as '.', which ODF length attributes require.
		// The pattern keeps at most three decimals, so 13.25 is written as "13.25cm". The capped
		// sizes stay far below the thousands grouping.
		DecimalFormat dimensionFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
		dimensionFormat.applyPattern("###,###.###");
		String desiredWidthString = dimensionFormat.format(desiredWidth) + "cm";
		String desiredHeightString = dimensionFormat.format(desiredHeight) + "cm";

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesStyles = context.getStylesOfficeStyles();
		String frameContentsStyle = stylesStyles.getParagraphStyleWithParent(stylesStyles.getParagraphStyleWithClass("text"), "extra");

		TextPElement imagePElement = TextFactory.constructTextNode(officeText, null, frameContentsStyle);

		String parentStyle = stylesStyles.getGraphicStyle(FrameFactory.constructImageFrameParentProperties(stylesStyles));
		StyleGraphicPropertiesElement graphicProperties = FrameFactory.constructImageFrameProperties(contentAutomaticStyles);
		String imageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(parentStyle, graphicProperties);

		DrawFrameElement drawFrameElement = ((OdfFileDom) imagePElement.getOwnerDocument()).newOdfElement(DrawFrameElement.class);
		drawFrameElement.setStyleName(imageFrameStyle);
		drawFrameElement.setTextAnchorTypeAttribute("as-char");
		drawFrameElement.setSvgWidthAttribute(desiredWidthString);
		drawFrameElement.setSvgHeightAttribute(desiredHeightString);
		drawFrameElement.setDrawZIndexAttribute(0);

		DrawFrameElement trafficLightInnerFrame = FrameFactory.constructDrawFrameNode(imagePElement, imageFrameStyle, "as-char", null, null, desiredWidthString, desiredHeightString, 0);
		try {
			OdfDrawImage image = (OdfDrawImage) trafficLightInnerFrame.newDrawImageElement();
			image.setXlinkShowAttribute("embed");
			image.setXlinkActuateAttribute("onLoad");
			OfficeBinaryDataElement officeBinaryDataElement = image.newOfficeBinaryDataElement();
			// getBytes() with no charset encodes the SVG in the platform default charset before
			// Base64.
			String base64Svg = Base64.encodeBase64String(svg.getBytes());
			officeBinaryDataElement.setTextContent(base64Svg);
			image.appendChild(officeBinaryDataElement);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Orders two nullable seconds values. A null first argument returns 1 and a null second
	 * argument returns -1 whatever the direction. For example, with d1=1 and d2=2 ascending, diff
	 * is 1 and the result is 1; descending turns diff into -1 and the result into -1.
	 */
	private static int defaultDoubleCompare(Double d1, Double d2, boolean descending) {
		if (d1 == null)
			return 1;
		if (d2 == null)
			return -1;

		// Negating the difference flips the sign of the result, so one comparator serves both
		// directions.
		double diff = descending ? -(d2 - d1) : d2 - d1;

		if (diff > 0)
			return 1;
		if (diff == 0)
			return 0;
		return -1;
	}

	private void appendVersionSections(ReviewProtocolData reviewProtocolData, ArchiveScope archiveScope, OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// The same list object that appendVersionSection later reads through reviewProtocolData is
		// sorted here, and sections are emitted in that order.
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
		sortVersionJoinsByUploaded(versionJoins);

		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			appendVersionSection(reviewProtocolData, versionJoin, archiveScope, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		}
	}

	private void appendVersionSection(ReviewProtocolData reviewProtocolData, ReviewProtocolVersionJoin versionJoin, ArchiveScope archiveScope, OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		Long documentVersionId = versionJoin.getDocumentVersionId();
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();

		// The order of these calls is the order of the blocks in the document: caption, statement
		// results, entry results, invalidated entries, then one group per node result.
		appendVersionCaption(versionJoins, versionJoin, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		appendStatementResultList(documentVersionId, reviewProtocolData, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		appendEntryResultList(documentVersionId, reviewProtocolData, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		appendInvalidatedList(documentVersionId, reviewProtocolData, versionJoin, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);

		List<ReviewProtocolVersionJoin> nodeResultJoins = getNodeResultJoins(reviewProtocolData, versionJoin);
		// For each node result, its own section comes first, followed by its comment section and
		// its cross-comment section.
		for (ReviewProtocolVersionJoin nodeResultJoin : nodeResultJoins) {
			appendNodeResultSection(nodeResultJoin, reviewProtocolData, archiveScope, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
			appendOebbCommentSection(nodeResultJoin, reviewProtocolData, officeText, context, localStyles, resourceBundle);
			appendCrossCommentSection(nodeResultJoin, reviewProtocolData, archiveScope, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		}
	}
}
