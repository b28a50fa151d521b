package at.cdes.impl.export.document;

import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.export.archive.ArchiveHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextAElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;

public class ReviewProtocolPdfExporter {

	private NumberCalculator numberCalculator;

	private void appendOtherDocumentVersionsTable(final OfficeTextElement officeText, final OdfContext context, final ArchiveFileFormat archiveFileFormat, final ArchiveScope archiveScope,
			final ReviewProtocolLocalStyles localStyles, final ReviewProtocolData reviewProtocolData, final ResourceBundle resourceBundle) {
		// The collator follows the locale of the logged-in user, so the text columns sort in that
		// language's order.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		final String tableUnderCaptionStyle = null;
		final ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();
		final List<ReviewProtocolVersionJoin> otherVersionJoins = reviewProtocolData.getVersionJoins();

		final String dataTextStyle = localStyles.getDataTextStyle();
		localStyles.getDataTextStyleSmall();
		final String dataTextStyleRight = localStyles.getDataTextStyleRight();
		final String dataTextStyleSmallRight = localStyles.getDataTextStyleSmallRight();
		final String dataCellStyle = localStyles.getDataCellStyle();
		final String standardParagraphStyle = localStyles.getStandardParagraphStyle();

		final Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// invalidated or deleted
		final String dataTextStyleInvalidatedOrDeleted = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", null, null);
		constructDataTextStyle(context, standardParagraphStyle, "7pt", null, null, "solid", "single", null, null);
		final String dataTextStyleRightInvalidatedOrDeleted = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, "right", "solid", "single", null, null);
		final String dataTextStyleSmallRightInvalidatedOrDeleted = constructDataTextStyle(context, standardParagraphStyle, "7pt", null, "right", "solid", "single", null, null);

		// invalidated all
		final String dataTextStyleInvalidatedAll = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", "#800000", null);
		constructDataTextStyle(context, standardParagraphStyle, "7pt", null, null, "solid", "single", "#800000", null);
		final String dataTextStyleRightInvalidatedAll = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, "right", "solid", "single", "#800000", null);
		final String dataTextStyleSmallRightInvalidatedAll = constructDataTextStyle(context, standardParagraphStyle, "7pt", null, "right", "solid", "single", "#800000", null);

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("versionInfo", resourceBundle.getString("reviewProtocolVersionInfoColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);

				final String versionString = getVersionString(versionJoin);

				String textStyleSmallRight = getVersionStyle(versionJoin, dataTextStyleSmallRight, dataTextStyleSmallRightInvalidatedOrDeleted, dataTextStyleSmallRightInvalidatedAll);
				String textStyleRight = getVersionStyle(versionJoin, dataTextStyleRight, dataTextStyleRightInvalidatedOrDeleted, dataTextStyleRightInvalidatedAll);

				// only show hyperlinked version number if the URL may be shown
				// and the original files are archived
				if (isShowUrl(archiveScope, versionJoin, reviewProtocolData) && archiveFileFormat != null
						&& (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_BOTH || (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_ORIGINAL))) {
					TextPElement pElement = TextFactory.constructTextNode(cellElement, "", textStyleRight);
					// The original-file name is built with the number calculator and the flag
					// false. The PDF link below passes true and no calculator, so the two links
					// point to different files of the same version.
					String href = ArchiveHelper.getDocumentVersionFilename(versionJoin, baseJoin.getObjectReleaseCode(), baseJoin.getObjectTypeCode(), resourceBundle, 0, false, false, numberCalculator);
					TextAElement textAElement = TextFactory.constructTextAElement(pElement, "simple", href, dataTextStyle, textStyleRight);
					// The link text is the version string in the small style, nested inside the
					// link element.
					TextFactory.constructTextSpan(textAElement, versionString, textStyleSmallRight);
				} else {
					TextFactory.constructTextNode(cellElement, versionString, textStyleRight);

				}

				String revisionString = getRevisionInfo(versionJoin);
				// An empty or blank revision text would add an empty line to the cell, so it is
				// skipped.
				if (revisionString != null && revisionString.trim().length() > 0)
					TextFactory.constructTextNode(cellElement, revisionString, textStyleRight);

				// only show pdf link when pdf files are archived
				if (archiveFileFormat != null && (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_BOTH || (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_PDF))) {
					TextPElement pElement = TextFactory.constructTextNode(cellElement, "", textStyleRight);

					String href = ArchiveHelper.getDocumentVersionFilename(versionJoin, baseJoin.getObjectReleaseCode(), baseJoin.getObjectTypeCode(), resourceBundle, 0, true, false, null);

					TextAElement textAElement = TextFactory.constructTextAElement(pElement, "simple", href, dataTextStyle, textStyleRight);
					textAElement.setTextContent(resourceBundle.getString("reviewProtocolVersionPdfLabel"));
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getVersionString(versionJoinOne);
				String s2 = getVersionString(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getVersionString(ReviewProtocolVersionJoin versionJoin) {
				String versionPartA = versionJoin.getDocumentVersionVersionParta();
				String versionPartSeparator = versionJoin.getDocumentVersionVersionPartSeperator();
				String versionPartB = versionJoin.getDocumentVersionVersionPartb();

				final String versionStringRaw = resourceBundle.getString("reviewProtocolVersionVersionLabel");
				// Null version parts are replaced through getNonNull before formatting, so the
				// label pattern never receives null arguments.
				String versionString = MessageFormat.format(versionStringRaw, getNonNull(versionPartA), getNonNull(versionPartSeparator), getNonNull(versionPartB));

				return versionString;
			}

			public String getRevisionInfo(ReviewProtocolVersionJoin versionJoin) {

				// indicate review status
				DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());

				// check whether the as built document version file is equal to the submitted document version file
				// if this is the case the submitted document version is equal to the final version
				// else, a final version has been uploaded and saved in the document version
				String documentVersionFileName = versionJoin.getDocumentVersionFileName();
				String asBuiltVersionFileName = versionJoin.getAsBuiltDocumentVersionFileName();
				// Both file names must be present and equal. Two null names do not count as
				// unchanged.
				boolean unchanged = (documentVersionFileName != null && asBuiltVersionFileName != null && documentVersionFileName.equals(asBuiltVersionFileName));

				final String unchangedPrefix = unchanged ? resourceBundle.getString("reviewProtocolVersionUnchanged") : null;


				List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
				long documentVersionId = versionJoin.getDocumentVersionId();
				ReviewProtocolVersionJoin lastVersionJoin = getLastVersion(versionJoins);
				// The last version per getLastVersion decides both whether this row is the newest
				// version and which status the newest version has; the postfix branches below
				// depend on that status.
				boolean isLastDocumentVersion = lastVersionJoin.getDocumentVersionId().longValue() == documentVersionId;
				DocumentVersionStatus lastStatus = DocumentVersionStatus.getByValue(lastVersionJoin.getDocumentVersionStatus());
				Long revisedDocumentVersionId = versionJoin.getDocumentVersionRevisedDocumentVersionId();
				int revisedCount = getRevisedCount(versionJoins, documentVersionId);

				final String postfix;
				// The branches are checked in order, and the first match wins. A revised version
				// that is the newest and not released positively is still reported as in review,
				// before any invalidation branch is considered.
				if (revisedDocumentVersionId != null && isLastDocumentVersion && documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is invalid, but still valid as it is inside a review
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInReviewStillValid");
				} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION && lastStatus != DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is invalid and a new invalid document is in
					// review
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInvalidNewVersionInReview");
				} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION && lastStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is invalid and a new valid document exists
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInvalidReplaced");
				} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is the currently released version
					postfix = resourceBundle.getString("reviewProcotolVersionStatusCurrentlyReleasedVersion");
				} else if (versionJoin.getDocumentVersionReactivatedDocumentVersionId() != null) {
					// this document is invalid but it has been reactivated by the
					// new document version
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInvalidPreviousVersionReactivated");

				} else if (documentVersionStatus == DocumentVersionStatus.DELETED) {
					// this document version has been deleted
					postfix = resourceBundle.getString("reviewProcotolVersionStatusDeleted");
				} else {
					// in all other cases nothing is printed after the
					// "unchanged" label
					postfix = null;
				}
				// compose revision info string
				String composite = (unchangedPrefix == null && postfix == null ? "" : "(")
						+ (unchangedPrefix != null ? unchangedPrefix : "")
						+ (unchangedPrefix != null && postfix != null ? " \u2015 " : "")
						+ (postfix != null ? postfix : "")
						+ (unchangedPrefix == null && postfix == null ? "" : ")");

				return composite;
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment", resourceBundle.getString("reviewProtocolVersionCommentColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				String textStyle = getVersionStyle(versionJoin, dataTextStyle, dataTextStyleInvalidatedOrDeleted, dataTextStyleInvalidatedAll);

				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				// The comment text is converted from HTML, so markup in the comments becomes ODF
				// structure in the cell.
				OdfFromHtmlConverter.convert(cellElement, getOutput(versionJoin), textStyle, contentAutomaticStyles);
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				// Each comment counts only if its result id is set, even when a comment text is
				// present.
				String entryResultComment = versionJoin.getReviewCycleEntryResultId() != null ? versionJoin.getReviewCycleEntryResultComment() : null;
				String connectionComment = versionJoin.getDestVersionCellConnectionResultId() != null ? versionJoin.getDestVersionCellConnectionResultComment() : null;
				// A space separates the comments only when both exist. Otherwise the single
				// present one is returned, or the empty string.
				if (entryResultComment != null && connectionComment != null)
					return entryResultComment + " " + connectionComment;
				else {
					return (entryResultComment != null ? entryResultComment : "") + (connectionComment != null ? connectionComment : "");
				}
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("uploaded", resourceBundle.getString("reviewProtocolVersionUploadedColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				String textStyle = getVersionStyle(versionJoin, dataTextStyle, dataTextStyleInvalidatedOrDeleted, dataTextStyleInvalidatedAll);

				TableFactory.appendCell(dataCellStyle, textStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double uploadedOne = versionJoinOne.getDocumentVersionUploaded();
				Double uploadedTwo = versionJoinTwo.getDocumentVersionUploaded();
				// Sorting uses the raw upload seconds, not the formatted text, so the order is
				// chronological and independent of the date format.
				return ReviewProtocolPdfExporter.defaultDoubleCompare(uploadedOne, uploadedTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double uploaded = versionJoin.getDocumentVersionUploaded();
				if (uploaded != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					// Upload times are seconds in UTC. They are shown in a fixed time zone with
					// the locale's pattern. A missing time gives an empty cell.
					return DateHelper.formatUtcSeconds(uploaded, "Europe/Vienna", format);
				} else
					return "";
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("uploadedBy", resourceBundle.getString("reviewProtocolVersionUploadedByCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				final String textStyle = getVersionStyle(versionJoin, dataTextStyle, dataTextStyleInvalidatedOrDeleted, dataTextStyleInvalidatedAll);
				// A person line is added only when both the organisation id and the person id are
				// set. The entry person comes before the connection person, and each gets its own
				// paragraph.
				if (versionJoin.getEntryResultOrganisationId() != null && versionJoin.getEntryResultPersonId() != null) {
					final String entryResultPersonString = getEntryResultPersonString(versionJoin);
					TextFactory.constructTextNode(cellElement, entryResultPersonString, textStyle);
				}

				if (versionJoin.getConnectionResultOrganisationId() != null && versionJoin.getConnectionResultPersonId() != null) {
					final String connectionResultPersonString = getConnectionResultPersonString(versionJoin);
					TextFactory.constructTextNode(cellElement, connectionResultPersonString, textStyle);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = "";
				String s2 = "";
				// When both result persons exist, the connection person is used as the sort key,
				// because it overwrites the entry person.
				if (versionJoinOne.getEntryResultOrganisationId() != null && versionJoinOne.getEntryResultPersonId() != null) {
					s1 = getEntryResultPersonString(versionJoinOne);
					s2 = getEntryResultPersonString(versionJoinTwo);
				}
				if (versionJoinOne.getConnectionResultOrganisationId() != null && versionJoinOne.getConnectionResultPersonId() != null) {
					s1 = getConnectionResultPersonString(versionJoinOne);
					s2 = getConnectionResultPersonString(versionJoinTwo);
				}
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getEntryResultPersonString(ReviewProtocolVersionJoin versionJoin) {
				return PersonHelper.getOrganisationAndInverseCommonName(versionJoin.getEntryResultOrganisation(), versionJoin.getEntryResultPerson());
			}

			private String getConnectionResultPersonString(ReviewProtocolVersionJoin versionJoin) {
				return PersonHelper.getOrganisationAndInverseCommonName(versionJoin.getConnectionResultOrganisation(), versionJoin.getConnectionResultPerson());
			}
		});

		// The relative widths add up to 1.0: 0.2 + 0.47 + 0.08 + 0.25. The keys must match the
		// column ids given above.
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		relativeColumnWidths.put("versionInfo", 0.2);
		relativeColumnWidths.put("comment", 0.47);
		relativeColumnWidths.put("uploaded", 0.08);
		relativeColumnWidths.put("uploadedBy", 0.25);

		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// The rows are sorted by upload time, and the flag given with the id is true.
		columnSortSpecs.add(new ColumnSortSpec("uploaded", true));
		final Styles styles = context.getContentAutomaticStyles();
		// 23.9 is the total table width handed to the table factory. The relative widths are
		// shares of it.
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);

		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, otherVersionJoins, columnSortSpecs);

		// If there are no entries, append a table stating so
		if (otherVersionJoins.size() == 0) {
			appendNoEntriesTable(officeText, context, localStyles, resourceBundle);
		}
	}
}
