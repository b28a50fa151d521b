package at.cdes.impl.export.document;

import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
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

/**
 * Exporter for the Export of Review Protocols as PDF
 *
 */
public class ReviewProtocolPdfExporter {

	/**
	 * Appends a heading and a table of entry results for one document version. Nothing is written
	 * when the version has no joins, or only an empty list.
	 */
	private void appendEntryResultList(Long documentVersionId, ReviewProtocolData reviewProtocolData, OfficeTextElement officeText, OdfContext context,
		ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// documentVersionId to List<Join>
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToEntryResultJoins = reviewProtocolData.getDocumentVersionIdToEntryResultJoins();
		// Both a missing key and an empty list must return before the caption, so that no heading
		// appears without a table under it.
		if (!documentVersionIdToEntryResultJoins.containsKey(documentVersionId)) {
			return;
		}
		List<ReviewProtocolVersionJoin> entryResultJoins = documentVersionIdToEntryResultJoins.get(documentVersionId);
		if (entryResultJoins.size() == 0) {
			return;
		}
		// caption ------------------------------------------------------------
		String subHeadingStyle = localStyles.getSubHeadingStyle();
		String caption = resourceBundle.getString("reviewProtocolVersionConnectionResultCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, subHeadingStyle, 3);
		// The collator follows the login locale of the current thread, not the userLocale
		// parameter used for the localized texts.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// styles -------------------------------------------------------------
		String tableUnderCaptionStyle = null;
		// Automatic styles are passed to the HTML converter so that the formatting it needs can be
		// registered in the content document.
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		String dataTextStyleComment = localStyles.getDataTextStyleComment();
		// columns ------------------------------------------------------------
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		addResultPlannerColumn(columns, dataCellStyle, dataTextStyle, resourceBundle);
		addResultRealmColumn(columns, dataCellStyle, dataTextStyle, dataTextStyleMedium, resourceBundle, userLocale, contentLocales);
		// date column --------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("date", resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getReviewCycleEntryResultResultDate();
				Double createdTwo = versionJoinTwo.getReviewCycleEntryResultResultDate();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double resultDate = versionJoin.getReviewCycleEntryResultResultDate();
				// A missing date shows as an empty cell.
				if (resultDate != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					// Result dates are seconds held as a Double and are always rendered in the
					// Europe/Vienna zone, using the format pattern from the resource bundle.
					return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
				} else {
					return "";
				}
			}
		});
		// comment column -----------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment", resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				// The cell is created before any content so that the row keeps its column count
				// even when the comment is null. The comment is treated as HTML and converted into
				// ODF content inside the cell.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String comment = versionJoin.getReviewCycleEntryStatementResultComment();
				if (comment != null) {
					OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyleComment, contentAutomaticStyles);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = ReviewProtocolPdfExporter.getNonNull(versionJoinOne.getReviewCycleEntryStatementResultComment());
				String s2 = ReviewProtocolPdfExporter.getNonNull(versionJoinTwo.getReviewCycleEntryStatementResultComment());
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
		// result column ------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result", resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				// Sorting uses the localized option name, so rows order by the same text the
				// reader sees.
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Long resultOptionId = versionJoin.getReviewCycleEntryStatementResultReviewCycleResultOptionId();
				// Entry results without a result option show an empty cell and sort as "".
				if (resultOptionId == null) {
					return "";
				}
				// The id is looked up in the option map shared with the invalidation table.
				ReviewCycleResultOption resultOption = reviewProtocolData.getIdToResultOption().get(resultOptionId);
				String rawResultOptionName = resultOption.getName();
				String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
				return resultOptionName;
			}
		});
		// width --------------------------------------------------------------
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		// The relative widths add up to 1.0: 0.25 + 0.15 + 0.10 + 0.40 + 0.10. The keys must match
		// the names given to the column constructors.
		relativeColumnWidths.put("planner", 0.25);
		relativeColumnWidths.put("realm", 0.15);
		relativeColumnWidths.put("date", 0.10);
		relativeColumnWidths.put("comment", 0.40);
		relativeColumnWidths.put("result", 0.10);
		// sort by date column ------------------------------------------------
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// Rows are ordered by the "date" column key, which must match a column name added above.
		columnSortSpecs.add(new ColumnSortSpec("date", true));
		// render -------------------------------------------------------------
		Styles styles = context.getContentAutomaticStyles();
		// Both tables pass the same 23.9, so they render with the same overall width.
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		// tableUnderCaptionStyle is always null here, so no table style is set beyond what
		// constructFancyTable applies.
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, entryResultJoins, columnSortSpecs);
	}

	/**
	 * Adds the planner column to both tables. It sorts by the same person and organisation text
	 * that appendCell writes on the first line. The deputy line plays no part in sorting.
	 */
	private void addResultPlannerColumn(List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns, String dataCellStyle, String dataTextStyle, ResourceBundle resourceBundle) {
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("planner", resourceBundle.getString("reviewProtocolVersionPlannerCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String nameString = getPositionPersonWithOrganisationString(versionJoin);
				TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);
				// A second line naming the main position holder is added for deputies and for
				// inactive participants. When the organisations differ, the organisation variant
				// is used, even if the persons also differ.
				if (!versionJoin.isPositionParticipantMainParticipantFlag() || versionJoin.isPositionParticipantInactiveFlag()) {
					String deputyString = "";
					// Both position organisation ids must be non-null here, because equals is
					// called on the first one.
					if (!versionJoin.getPositionOrganisationId().equals(versionJoin.getPositionMainOrganisationId())) {
						deputyString = getPositionMainPersonWithOrganisationDebString(versionJoin, resourceBundle);
					} else if (!versionJoin.getPositionPersonId().equals(versionJoin.getPositionMainPersonId())) {
						deputyString = getPositionMainPersonDebString(versionJoin, resourceBundle);
					}
					// This node is appended even when neither id pair differs, in which case it
					// holds an empty string.
					TextFactory.constructTextNode(cellElement, deputyString, dataTextStyle);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getPositionPersonWithOrganisationString(versionJoinOne);
				String s2 = getPositionPersonWithOrganisationString(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
	}

	/**
	 * The code and the name are written as separate text nodes in their own styles. Either one is
	 * omitted when it is null.
	 */
	private void addResultRealmColumn(List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns, String dataCellStyle, String codeTextStyle, String nameTextStyle, ResourceBundle resourceBundle,
		String userLocale, List<String> contentLocales) {
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// realm column:
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("realm", resourceBundle.getString("reviewProtocolVersionRealmCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				if (versionJoin.getRealmCode() != null) {
					TextFactory.constructTextNode(cellElement, versionJoin.getRealmCode(), codeTextStyle);
				}
				if (versionJoin.getRealmName() != null) {
					String rawRealmName = versionJoin.getRealmName();
					String realmName = I18nHelper.getLocaleStringFromDatabase(rawRealmName, userLocale, contentLocales);
					TextFactory.constructTextNode(cellElement, realmName, nameTextStyle);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				// The sort key is the raw code followed by the raw database name, with null parts
				// replaced by "". For example, code "A1" and name null give "A1". The displayed
				// name, by contrast, is localized first, so the sort order can differ from the
				// visible text.
				String s1 = (versionJoinOne.getRealmCode() != null ? versionJoinOne.getRealmCode() : "") + (versionJoinOne.getRealmName() != null ? versionJoinOne.getRealmName() : "");
				String s2 = (versionJoinTwo.getRealmCode() != null ? versionJoinTwo.getRealmCode() : "") + (versionJoinTwo.getRealmName() != null ? versionJoinTwo.getRealmName() : "");
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
	}

	/**
	 * Appends a heading and a table of invalidating position results for one document version.
	 * Nothing is written, not even the heading, unless isInvalidated accepts the collected joins.
	 */
	private void appendInvalidatedList(Long documentVersionId, ReviewProtocolData reviewProtocolData, ReviewProtocolVersionJoin versionJoin, OfficeTextElement officeText, OdfContext context,
		ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// invalidation join
		List<ReviewProtocolVersionJoin> invalidationResultJoins = getInvalidationResultJoins(reviewProtocolData, documentVersionId);
		// Returning here keeps the protocol free of an empty invalidation heading.
		if (!isInvalidated(invalidationResultJoins, versionJoin)) {
			return;
		}
		// caption ------------------------------------------------------------
		String subHeadingStyle = localStyles.getSubHeadingStyle();
		String caption = getInvalidationCaption(versionJoin, resourceBundle);
		TextFactory.constructTextHeaderNode(officeText, caption, subHeadingStyle, 3);
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// styles -------------------------------------------------------------
		String tableUnderCaptionStyle = null;
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleComment = localStyles.getDataTextStyleComment();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// columns ------------------------------------------------------------
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		addResultPlannerColumn(columns, dataCellStyle, dataTextStyle, resourceBundle);
		// date column --------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("date", resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				// This table sorts and displays position result dates, while the entry result
				// table uses entry result dates.
				Double createdOne = versionJoinOne.getReviewCyclePositionResultResultDate();
				Double createdTwo = versionJoinTwo.getReviewCyclePositionResultResultDate();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double resultDate = versionJoin.getReviewCyclePositionResultResultDate();
				if (resultDate != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
				} else {
					return "";
				}
			}
		});
		// comment column -----------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment", resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String comment = versionJoin.getReviewCyclePositionResultComment();
				if (comment != null) {
					OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyleComment, contentAutomaticStyles);
				}
				// The authorization note is appended after the comment, and it also appears when
				// the comment is null.
				if (versionJoin.isReviewCyclePositionResultIsAuthorized()) {
					String authorizedString = resourceBundle.getString("reviewCyclePositionResultAuthorized");
					TextFactory.constructTextNode(cellElement, authorizedString, dataTextStyleComment);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = ReviewProtocolPdfExporter.getNonNull(versionJoinOne.getReviewCyclePositionResultComment());
				String s2 = ReviewProtocolPdfExporter.getNonNull(versionJoinTwo.getReviewCyclePositionResultComment());
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
		// result column ------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result", resourceBundle.getString("reviewProtocolInvalidationResultTypeCaption")) {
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
				Long resultOptionId = versionJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
				ReviewCycleResultOption resultOption = reviewProtocolData.getIdToResultOption().get(resultOptionId);
				String rawResultOptionName = resultOption.getName();
				String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
				return resultOptionName;
			}
		});
		// width --------------------------------------------------------------
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		// Without a realm column, its 0.15 goes to the comment column, giving 0.25 + 0.10 + 0.55 +
		// 0.10 = 1.0.
		relativeColumnWidths.put("planner", 0.25);
		relativeColumnWidths.put("date", 0.10);
		relativeColumnWidths.put("comment", 0.55);
		relativeColumnWidths.put("result", 0.10);
		// sort by date column ------------------------------------------------
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		columnSortSpecs.add(new ColumnSortSpec("date", true));
		// render -------------------------------------------------------------
		Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, invalidationResultJoins, columnSortSpecs);
	}

	/**
	 * Flattens the tree of cell result, node result and position result for one document version
	 * into a single list of position result joins.
	 */
	private List<ReviewProtocolVersionJoin> getPositionResultJoinsByDocumentVersionId(ReviewProtocolData reviewProtocolData, Long documentVersionId) {
		List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult = reviewProtocolData.getCellResultIdToNodeResultIdToNodeResult();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult = reviewProtocolData.getNodeResultIdToPositionResultIdToPositionResult();
		// cellResultIds
		Map<Long, Set<Long>> documentVersionIdToCellResultIds = reviewProtocolData.getDocumentVersionIdToCellResultIds();
		Set<Long> cellResultIds = documentVersionIdToCellResultIds.get(documentVersionId);
		// nodeResultIds
		for (Long cellResultId : cellResultIds) {
			// A cell result with no node results adds nothing and is not an error.
			if (!cellResultIdToNodeResultIdToNodeResult.containsKey(cellResultId)) {
				continue;
			}
			Map<Long, ReviewProtocolVersionJoin> nodeResultIdToJoin = cellResultIdToNodeResultIdToNodeResult.get(cellResultId);
			// positionResultIds
			for (Long nodeResultId : nodeResultIdToJoin.keySet()) {
				// A node result with no position results adds nothing.
				if (!nodeResultIdToPositionResultIdToPositionResult.containsKey(nodeResultId)) {
					continue;
				}
				Map<Long, ReviewProtocolVersionJoin> positionResultIdToJoin = nodeResultIdToPositionResultIdToPositionResult.get(nodeResultId);
				positionResultJoins.addAll(positionResultIdToJoin.values());
			}
		}
		return positionResultJoins;
	}

	/**
	 * Filters the version's position results down to those whose result option marks an
	 * invalidation. Results without a result option id are skipped.
	 */
	private List<ReviewProtocolVersionJoin> getInvalidationResultJoins(ReviewProtocolData reviewProtocolData, Long documentVersionId) {
		List<ReviewProtocolVersionJoin> invalidationResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
		List<ReviewProtocolVersionJoin> positionResultJoins = getPositionResultJoinsByDocumentVersionId(reviewProtocolData, documentVersionId);
		for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
			Long resultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
			if (resultOptionId == null) {
				continue;
			}
			ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
			// Only position results whose option has a non-null value below -8 count as
			// invalidations. Options with a null value are never included, and -8 itself is not
			// included.
			if (resultOption.getValue() != null && resultOption.getValue().intValue() < -8) {
				invalidationResultJoins.add(positionResultJoin);
			}
		}
		return invalidationResultJoins;
	}

}
