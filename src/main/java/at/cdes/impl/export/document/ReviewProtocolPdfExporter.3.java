package at.cdes.impl.export.document;

import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.Attachment;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.archive.ArchiveHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

public class ReviewProtocolPdfExporter {

	private void appendOwnVersionTable(ReviewProtocolData reviewProtocolData, OdfContext context, ReviewProtocolLocalStyles localStyles, OfficeTextElement officeText, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// The returned style name is not used here.
		localStyles.getStandardParagraphStyle();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		TableTableElement tableElement = officeText.newTableTableElement();

		StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties("100%", null, "left", "lr-tb");
		String tableStyle = contentAutomaticStyles.getTableStyle(new OdfStylePropertiesBase[]{tableProperties});
		tableElement.setStyleName(tableStyle);

		// The four widths, 3.0 + 7.0 + 2.5 + 13.5 = 26.0cm, give a label and value column for the
		// version name and then for the scale.
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.0cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "7.0cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.5cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "13.5cm");

		String spanBoldTextStyle = localStyles.getSpanBoldTextStyle();
		String spanDefaultTextStyle = localStyles.getSpanDefaultTextStyle();

		StyleTableCellPropertiesElement labelProperties = constructDefaultCellProperties(contentAutomaticStyles);
		String cellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[]{labelProperties});

		ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();

		Long documentVersionId = baseJoin.getDocumentVersionId();
		ReviewProtocolVersionJoin ownVersionJoin = null;

		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
		// Finds the version row matching the base join's version id. If no row matches,
		// ownVersionJoin stays null and the next dereference fails, so the version list must
		// contain the protocol's own version.
		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			if (versionJoin.getDocumentVersionId().longValue() == documentVersionId.longValue()) {
				ownVersionJoin = versionJoin;
				break;
			}
		}

		String documentVersionName = ownVersionJoin.getDocumentVersionName();
		// Values stored on the release take precedence; the version's own scale and content are
		// used only when the release value is null.
		String documentScale = baseJoin.getDocumentReleaseScale() != null ? baseJoin.getDocumentReleaseScale() : ownVersionJoin.getDocumentScale();
		String rawDocumentContent = baseJoin.getDocumentReleaseContent() != null ? baseJoin.getDocumentReleaseContent() : ownVersionJoin.getDocumentContent();
		// The stored content is resolved to one language for the user locale, using the content
		// locales.
		String documentContent = I18nHelper.getLocaleStringFromDatabase(rawDocumentContent, userLocale, contentLocales);

		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, null);
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanBoldTextStyle, resourceBundle.getString("reviewProtocolOwnDocumentVersionNameCaption"));
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanDefaultTextStyle, documentVersionName);
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanBoldTextStyle, resourceBundle.getString("reviewProtocolOwnDocumentScaleCaption"));
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanDefaultTextStyle, documentScale);

		rowElement = TableFactory.appendRow(tableElement, null);
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanBoldTextStyle, resourceBundle.getString("reviewProtocolOwnDocumentContentCaption"));

		TableTableCellElement documentContentCellElement = CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanDefaultTextStyle, documentContent);
		// The content value fills the three columns after its label, so this row matches the
		// four-column layout of the row above.
		documentContentCellElement.setTableNumberColumnsSpannedAttribute(3);
	}

	/**
	 * Header and data styles come from the local styles. The width and relative column widths are
	 * passed on unchanged.
	 */
	private static <T> FancyOdfTable<T> constructFancyTable(Styles styles, ReviewProtocolLocalStyles localStyles, Double width, List<FancyOdfTableColumn<T>> columns, Map<String, Double> relativeColumnWidths) {
		String headerCellStyle = localStyles.getHeaderCellStyle();
		String headerTextStyle = localStyles.getHeaderTextStyle();

		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataRowStyle = localStyles.getDataRowStyle();

		FancyOdfTable<T> table = new FancyOdfTable<T>(styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, width, relativeColumnWidths, columns);
		table.setDataRowStyle(dataRowStyle);

		return table;
	}

	/**
	 * Maps null to an empty string for callers that need a non-null value.
	 */
	private static String getNonNull(String s) {
		return s != null ? s : "";
	}

	/**
	 * Returns every version except the protocol's own, in the order they were given. An empty
	 * input gives an empty list.
	 */
	private List<ReviewProtocolVersionJoin> getOtherVersionJoins(ReviewProtocolData reviewProtocolData) {
		ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();

		List<ReviewProtocolVersionJoin> otherVersionJoins = new ArrayList<>();
		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			// Ids are compared as primitive longs because comparing Long objects with != would
			// test identity, not value.
			if (versionJoin.getDocumentVersionId().longValue() != baseJoin.getDocumentVersionId().longValue())
				otherVersionJoins.add(versionJoin);
		}

		return otherVersionJoins;
	}

	/**
	 * Writes a one-cell table holding the empty-section label, sized to its content, in place of a
	 * data table.
	 */
	private void appendNoEntriesTable(OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle) {
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		TableTableElement tableElement = officeText.newTableTableElement();
		TableFactory.appendColumnWithOptimalSize(contentAutomaticStyles, tableElement);

		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, null);
		String cellStyle = localStyles.getDataCellStyle();
		String textStyle = localStyles.getDataTextStyleRight();
		TableFactory.appendCell(cellStyle, textStyle, rowElement, new String[]{resourceBundle.getString("reviewProtocolEmptySectionLabel")});
	}

	/**
	 * Sorts in place, oldest upload first, so the list's last element is the newest version.
	 */
	private void sortVersionJoinsByUploaded(List<ReviewProtocolVersionJoin> versionJoins) {
		Collections.sort(versionJoins, new Comparator<ReviewProtocolVersionJoin>() {
			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo) {
				Double uploadedOne = versionJoinOne.getDocumentVersionUploaded();
				Double uploadedTwo = versionJoinTwo.getDocumentVersionUploaded();

				// A missing upload time counts as 0, so such versions sort first. Taking the sign
				// of the difference, rather than casting it to int, keeps fractional gaps such as
				// 0.4 from collapsing to 0.
				Double delta = (uploadedOne != null ? uploadedOne : 0) - (uploadedTwo != null ? uploadedTwo : 0);
				if (delta < 0) {
					return -1;
				} else if (delta > 0) {
					return 1;
				}

				return 0;
			}
		});
	}

	/**
	 * Picks the version with the latest upload time from a sorted copy, so the caller's list order
	 * is never changed. If that version reactivates an earlier one, the reactivated version is
	 * returned instead. An empty list leaves the last version null and fails on the reactivation
	 * check.
	 */
	private ReviewProtocolVersionJoin getLastVersion(List<ReviewProtocolVersionJoin> givenVersionJoins) {
		List<ReviewProtocolVersionJoin> versionJoins = new ArrayList<>();
		for (ReviewProtocolVersionJoin givenVersionJoin : givenVersionJoins) {
			versionJoins.add(givenVersionJoin);
		}

		sortVersionJoinsByUploaded(versionJoins);

		ReviewProtocolVersionJoin lastVersionJoin = versionJoins.size() > 0 ? versionJoins.get(versionJoins.size() - 1) : null;
		if (lastVersionJoin.getDocumentVersionReactivatedDocumentVersionId() != null) {
			long reactivatedVersionId = lastVersionJoin.getDocumentVersionReactivatedDocumentVersionId().longValue();

			for (ReviewProtocolVersionJoin givenVersionJoin : givenVersionJoins) {
				long givenVersionId = givenVersionJoin.getDocumentVersionId();
				if (givenVersionId == reactivatedVersionId) {
					return givenVersionJoin;
				}
			}

			// The reactivated id must be present in the given list; if it is missing, the export
			// stops here rather than falling back to the newest upload.
			throw new RuntimeException("Did not find documentVersionJoin with id [" + reactivatedVersionId + "] in givenVersionJoins.  However, it should be there.");
		} else {
			return lastVersionJoin;
		}
	}

	/**
	 * Uses the same reactivation-aware resolution as getLastVersion, so a reactivated older
	 * version counts as last.
	 */
	private boolean isLastVersion(List<ReviewProtocolVersionJoin> versionJoins, Long documentVersionId) {
		ReviewProtocolVersionJoin lastVersionJoin = getLastVersion(versionJoins);
		return lastVersionJoin.getDocumentVersionId().longValue() == documentVersionId.longValue();
	}

	/**
	 * Counts the versions that name documentVersionId as their revised version. Versions with no
	 * revised id are skipped.
	 */
	private int getRevisedCount(List<ReviewProtocolVersionJoin> versionJoins, Long documentVersionId) {
		int count = 0;

		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			Long revisedVersionId = versionJoin.getRevisedDocumentVersionId();
			if (revisedVersionId != null && revisedVersionId.longValue() == documentVersionId.longValue())
				++count;
		}

		return count;
	}

	private StyleTextPropertiesElement getInvalidatedOrDeletedVersionTextProperties(Styles contentAutomaticStyles) {
		StyleTextPropertiesElement textProperties = contentAutomaticStyles.constructTextProperties();
		textProperties.setStyleTextLineThroughStyleAttribute("solid");
		textProperties.setStyleTextLineThroughTypeAttribute("single");
		return textProperties;
	}

	/**
	 * Adds a color to the strike-through of invalidated or deleted versions, so INVALIDATEDALL
	 * versions look different from them.
	 */
	private StyleTextPropertiesElement getInvalidatedAllVersionTextProperties(Styles contentAutomaticStyles) {
		StyleTextPropertiesElement textProperties = getInvalidatedOrDeletedVersionTextProperties(contentAutomaticStyles);
		textProperties.setFoColorAttribute("#800000");
		return textProperties;
	}

	/**
	 * INVALIDATEDVERSION and DELETED share one style, INVALIDATEDALL has its own, and every other
	 * status, including an unmatched value, gets the default style.
	 */
	private String getVersionStyle(ReviewProtocolVersionJoin versionJoin, String defaultStyle, String invalidatedOrDeletedStyle, String invalidatedAllStyle) {
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());
		if (documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION || documentVersionStatus == DocumentVersionStatus.DELETED) {
			return invalidatedOrDeletedStyle;
		} else if (documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL) {
			return invalidatedAllStyle;
		} else {
			return defaultStyle;
		}
	}

	/**
	 * Scopes ALL and ALLWITHHISTORY link every version. Any other scope links only the version
	 * that getLastVersion resolves, including one reactivated by the newest upload.
	 */
	public boolean isShowUrl(ArchiveScope archiveScope, ReviewProtocolVersionJoin versionJoin, ReviewProtocolData reviewProtocolData) {
		if (archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALL || archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY) {
			return true;
		} else {
			List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
			long documentVersionId = versionJoin.getDocumentVersionId();

			ReviewProtocolVersionJoin lastVersionJoin = getLastVersion(versionJoins);
			boolean isLastDocumentVersion = lastVersionJoin.getDocumentVersionId().longValue() == documentVersionId;
			return isLastDocumentVersion;
		}
	}

	/**
	 * Returns null when no link should be shown. Redlining deltas and ordinary attachments get
	 * different archive file names, both built from the base join's release and type codes.
	 */
	public String getAttachmentUrl(ArchiveScope archiveScope, ReviewProtocolVersionJoin versionJoin, ReviewProtocolData reviewProtocolData, Attachment attachment, ResourceBundle resourceBundle) {
		if (!isShowUrl(archiveScope, versionJoin, reviewProtocolData))
			return null;
		else if (attachment.isIsRedliningDelta())
			return ArchiveHelper.getRedliningFilename(versionJoin, reviewProtocolData.getBaseJoin().getObjectReleaseCode(), reviewProtocolData.getBaseJoin().getObjectTypeCode(), resourceBundle, 0);
		else
			return ArchiveHelper.getAttachmentFilename(versionJoin, reviewProtocolData.getBaseJoin().getObjectReleaseCode(), reviewProtocolData.getBaseJoin().getObjectTypeCode(), resourceBundle, 0, attachment);
	}
}
