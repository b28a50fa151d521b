package at.cdes.impl.export.document;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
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
 * Builds review-protocol sections (version captions, node results, connection-result tables) into
 * an ODF text document.
 */
public class ReviewProtocolPdfExporter {

	private List<ReviewProtocolVersionJoin> getNodeResultJoins(ReviewProtocolData reviewProtocolData,
			ReviewProtocolVersionJoin versionJoin) {
		Long documentVersionId = versionJoin.getDocumentVersionId();
		Map<Long, Set<Long>> documentVersionIdToCellResultIds = reviewProtocolData
				.getDocumentVersionIdToCellResultIds();
		Set<Long> cellResultIds = documentVersionIdToCellResultIds.get(documentVersionId);
		// A version without cell results yields a new empty list, not null, so callers can iterate
		// without checking.
		if (cellResultIds == null)
			return new ArrayList<ReviewProtocolVersionJoin>();

		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResultJoin = reviewProtocolData
				.getCellResultIdToNodeResultIdToNodeResult();
		Map<Long, ReviewProtocolVersionJoin> idToNodeResultJoin = new HashMap<Long, ReviewProtocolVersionJoin>();
		// Node results are merged across all cell results of the version, keyed by node result id,
		// so a node result reached through several cell results appears once. On a duplicate id
		// the last cell result visited wins.
		for (Long cellResultId : cellResultIds) {
			Map<Long, ReviewProtocolVersionJoin> currIdToNodeResultJoin = cellResultIdToNodeResultIdToNodeResultJoin
					.get(cellResultId);
			if (currIdToNodeResultJoin != null) {
				for (Long nodeResultId : currIdToNodeResultJoin.keySet()) {
					idToNodeResultJoin.put(nodeResultId, currIdToNodeResultJoin.get(nodeResultId));
				}
			}
		}

		List<ReviewProtocolVersionJoin> nodeResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
		// HashMap iteration order is undefined, so the list only gets a stable order from the sort
		// below.
		for (Long nodeResultId : idToNodeResultJoin.keySet()) {
			ReviewProtocolVersionJoin candidateJoin = idToNodeResultJoin.get(nodeResultId);

			if (showNodeResult(reviewProtocolData, versionJoin, candidateJoin))
				nodeResultJoins.add(candidateJoin);
		}

		nodeResultJoins.sort(new Comparator<ReviewProtocolVersionJoin>() {

			@Override
			public int compare(ReviewProtocolVersionJoin joinOne, ReviewProtocolVersionJoin joinTwo) {
				Integer positionOne = joinOne.getReviewCycleNodePosition();
				Integer positionTwo = joinTwo.getReviewCycleNodePosition();
				// Subtraction is used as the comparison, so positions are expected to stay small
				// enough that the difference cannot overflow int. A null position sorts as 0.
				return (positionOne != null ? positionOne : 0) - (positionTwo != null ? positionTwo : 0);

			}
		});

		return nodeResultJoins;
	}

	private boolean showNodeResult(ReviewProtocolData reviewProtocolData, ReviewProtocolVersionJoin versionJoin,
			ReviewProtocolVersionJoin nodeResultJoin) {
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();

		Long resultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
		ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
		Long nodeResultReviewCycleNodeId = nodeResultJoin.getReviewCycleNodeId();
		Long documentVersionId = nodeResultJoin.getDocumentVersionId();
		Long versionReviewCycleNodeId = versionJoin.getReviewCycleNodeId();

		boolean equalNodeIds = (nodeResultReviewCycleNodeId != null && versionReviewCycleNodeId != null
				&& nodeResultReviewCycleNodeId.longValue() == versionReviewCycleNodeId.longValue());
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus
				.getByValue(versionJoin.getDocumentVersionStatus());
		boolean documentVersionIsInAction = CodeHelper.isDocumentVersionStatusInAction(documentVersionStatus);
		boolean documentVersionIsDeleted = (documentVersionStatus == DocumentVersionStatus.DELETED);
		boolean isLastVersion = isLastVersion(versionJoins, documentVersionId);

		// A result that has a result option shows unless the option's value is -8. A result with
		// no option shows only for the current node of the newest, in-action, not deleted version,
		// or for any version that is not the newest. Free nodes always show.
		return (
		// Any result whose value is not -8
		(resultOptionId != null && (resultOption.getValue().intValue() != -8))
				// Not result, current node, in action, newest version
				|| (resultOptionId == null && equalNodeIds && documentVersionIsInAction && !documentVersionIsDeleted
						&& isLastVersion)
				// Not result, not newest version
				|| (resultOptionId == null && !isLastVersion)
				// Free node
				|| nodeResultJoin.isReviewCycleNodeFree());
	}

	private String getVersionCaptionSuffix(List<ReviewProtocolVersionJoin> versionJoins,
			ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
		// Starts empty so the caption's third argument renders as nothing when no case matches.
		String suffix = "";
		Long documentVersionId = versionJoin.getDocumentVersionId();
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus
				.getByValue(versionJoin.getDocumentVersionStatus());

		int revisedCount = getRevisedCount(versionJoins, documentVersionId);

		// Only the first matching suffix is used. The revision suffix is used when the version has
		// a revised version and is not positively released. Otherwise the replaced suffix is used
		// when later revisions exist and the status is REPLACED. Otherwise the reactivated suffix
		// is used.
		if ((versionJoin.getDocumentVersionRevisedDocumentVersionId() != null)
				&& (documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV)) {
			suffix += resourceBundle.getString("reviewProtocolVersionSectionCaptionRevisionSuffix");
		} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.REPLACED) {
			suffix += resourceBundle.getString("reviewProtocolVersionSectionCaptionReplacedSuffix");
		} else if (versionJoin.getDocumentVersionReactivatedDocumentVersionId() != null) {
			suffix += resourceBundle.getString("reviewProtocolVersionSectionCaptionReactivedSuffix");
		}

		return suffix;
	}

	private void appendVersionCaption(List<ReviewProtocolVersionJoin> versionJoins,
			ReviewProtocolVersionJoin versionJoin, OfficeTextElement officeText, OdfContext context,
			ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale,
			List<String> contentLocales) {

		String rawReviewCycleCellName = versionJoin.getReviewCycleCellName();
		String reviewCycleCellName = I18nHelper.getLocaleStringFromDatabase(rawReviewCycleCellName, userLocale,
				contentLocales);
		// Missing version parts become empty strings, so a version with only part a renders as
		// just that part instead of showing "null".
		String versionPart = getNonNull(versionJoin.getDocumentVersionVersionParta())
				+ getNonNull(versionJoin.getDocumentVersionVersionPartSeperator())
				+ getNonNull(versionJoin.getDocumentVersionVersionPartb());
		String suffix = getVersionCaptionSuffix(versionJoins, versionJoin, resourceBundle);
		String captionRaw = resourceBundle
				.getString("reviewProtocolVersionSectionCaption");
		// Arguments are, in order, the localized cell name, the version string and the suffix. The
		// bundle pattern must use indexes 0 to 2 to match.
		String caption = MessageFormat.format(captionRaw, reviewCycleCellName, versionPart, suffix);

		String headingStyle = localStyles.getSuperHeadingStyle();
		// Sets up page-break behaviour on the heading style before the heading is built, so each
		// version section is rendered with that style already in place.
		constructPageBreakStyle(context, headingStyle);
		TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);
	}

	private void appendStatementResultList(Long documentVersionId, ReviewProtocolData reviewProtocolData,
			OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles,
			ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToCellConnectionResultJoins = reviewProtocolData
				.getDocumentVersionIdToCellConnectionResultJoins();
		// No table and no caption are written when the version has no connection results or has an
		// empty list.
		if (!documentVersionIdToCellConnectionResultJoins.containsKey(documentVersionId))
			return;

		List<ReviewProtocolVersionJoin> connectionResultJoins = documentVersionIdToCellConnectionResultJoins
				.get(documentVersionId);
		if (connectionResultJoins.size() == 0)
			return;

		String subHeadingStyle = localStyles.getSubHeadingStyle();
		String caption = resourceBundle
				.getString("reviewProtocolVersionConnectionResultCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, subHeadingStyle, 3);
		// Text columns sort with the login locale's collation, not by raw code points.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		String tableUnderCaptionStyle = null;
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		String dataTextStyleComment = localStyles.getDataTextStyleComment();

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		addResultPlannerColumn(columns, dataCellStyle, dataTextStyle, resourceBundle);
		addResultRealmColumn(columns, dataCellStyle, dataTextStyle, dataTextStyleMedium, resourceBundle, userLocale,
				contentLocales);
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("date",
				resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				// getOutput is called once per cell, and the compare method below reads the raw
				// date, so sorting does not depend on the formatted string.
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[] { getOutput(versionJoin) });
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
				Double createdOne = versionJoinOne.getDestVersionCellConnectionResultResultDate();
				Double createdTwo = versionJoinTwo.getDestVersionCellConnectionResultResultDate();

				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double resultDate = versionJoin.getDestVersionCellConnectionResultResultDate();
				if (resultDate != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					// The date is given as UTC seconds and always shown in the Europe/Vienna zone,
					// whatever the user's locale.
					return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
				} else {
					return "";
				}
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment",
				resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				// An empty cell is appended first so the HTML comment can be converted into it.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String comment = versionJoin.getConnectionResultStatementResultComment();
				if (comment == null) {
					// When the comment is null, a second cell holding an empty string is appended
					// after the empty one.
					TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, new String[] { "" });
				} else {
					OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyleComment, contentAutomaticStyles);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
				// Null comments compare as empty strings.
				String s1 = ReviewProtocolPdfExporter.getNonNull(versionJoinOne.getConnectionResultStatementResultComment());
				String s2 = ReviewProtocolPdfExporter.getNonNull(versionJoinTwo.getConnectionResultStatementResultComment());
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result",
				resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement,
						new String[] { getOutput(versionJoin) });
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				// A connection result with no result option shows, and sorts, as an empty string.
				Long resultOptionId = versionJoin.getConnectionResultStatementResultReviewCycleResultOptionId();

				if (resultOptionId == null)
					return "";

				// The option id must be present in the map, because the lookup result is
				// dereferenced without a check.
				ReviewCycleResultOption resultOption = reviewProtocolData.getIdToResultOption().get(resultOptionId);
				String rawResultOptionName = resultOption.getName();
				String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale,
						contentLocales);
				return resultOptionName;
			}
		});

		// The relative widths add up to 1.0, for example 0.25 + 0.15 + 0.1 + 0.4 + 0.1. Their keys
		// must match the column ids given above.
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		relativeColumnWidths.put("planner", 0.25);
		relativeColumnWidths.put("realm", 0.15);
		relativeColumnWidths.put("date", 0.1);
		relativeColumnWidths.put("comment", 0.4);
		relativeColumnWidths.put("result", 0.1);

		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// Rows are ordered by result date, with the flag set to true.
		columnSortSpecs.add(new ColumnSortSpec("date", true));

		Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles,
				23.9, columns, relativeColumnWidths);
		// tableUnderCaptionStyle is always null here, so the table gets no explicit table style.
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, connectionResultJoins, columnSortSpecs);
	}

}
