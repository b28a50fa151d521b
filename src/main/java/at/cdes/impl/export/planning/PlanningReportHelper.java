/*
 * Builds the parts of a planning-notification report that is rendered as an ODF text document: a
 * project header, a footer on each master page, planned column widths with a minimum-width
 * correction, the report rows and the table column definitions. getFlatReportInfos turns export
 * settings into three search models and loads report infos through PlanningNotificationService. It
 * keeps only report infos whose projects grant GENERATE_PLANNING_NOTIFICATION_REPORT, then
 * flattens them into FlatReportInfo rows. It also writes the workflow flags into the column
 * settings that constructFlatReportColumns later reads, so it must run first on the same settings
 * object. Column keys match the width keys and the converted sort properties.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.planning.compositeDto.FlatReportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import at.cdes.impl.util.odf.OdfHelper;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.style.StyleFooterElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers. The only shared state is the sort-property table below, which the
 * static initializer fills once and later code only reads.
 */
public class PlanningReportHelper {
	private static final Logger log = LoggerFactory.getLogger(PlanningReportHelper.class);

	/**
	 * Maps the property names the client sends for sorting to the column keys given to the
	 * FancyOdfTableColumn instances built in constructFlatReportColumns.
	 * convertReportColumnSortSpecsFromClientToServer rewrites sort specs through this table. Meta
	 * tag columns are not listed, because their keys are CSS classes looked up at conversion time.
	 */
	private static Map<String, String> clientColumnToReportColumn = new HashMap<String, String>();

	static {
		clientColumnToReportColumn.put("planningNotificationOrderSerialNumber", "serialNumber");
		clientColumnToReportColumn.put("planningNotificationOrderText", "text");
		// Two client names lead to the same column key, so sorting on either the notification
		// title or the notification sorts the title column.
		clientColumnToReportColumn.put("_planningNotificationTitle", "title");
		clientColumnToReportColumn.put("_planningNotification", "title");
		clientColumnToReportColumn.put("_project", "project");
		clientColumnToReportColumn.put("subjectAreaName", "subjectArea");
		clientColumnToReportColumn.put("planningNotificationOrderAuthorizedInspector", "authorizedInspector");
		clientColumnToReportColumn.put("_reference", "reference");
		clientColumnToReportColumn.put("statutoryDutyName", "statutoryDuty");
		clientColumnToReportColumn.put("workflowEntityInvalidated", "invalidated");
		clientColumnToReportColumn.put("planningNotificationOrderDocumentPosition", "documentPosition");
		clientColumnToReportColumn.put("planningNotificationOrderDocumentPage", "documentPage");
		clientColumnToReportColumn.put("planningNotificationOrderSource", "source");
		clientColumnToReportColumn.put("personInChargeName", "personInCharge");
		clientColumnToReportColumn.put("planningNotificationOrderStatutoryDutyFrom", "statutoryDutyFrom");
		clientColumnToReportColumn.put("planningNotificationOrderStatutoryDutyTo", "statutoryDutyTo");
		clientColumnToReportColumn.put("planningNotificationOrderStatutoryDutyInterval", "statutoryDutyInterval");
		clientColumnToReportColumn.put("planningNotificationOrderStatutoryDutyLeadTime", "statutoryDutyLeadTime");
		clientColumnToReportColumn.put("_siteTypeString", "siteType");
		clientColumnToReportColumn.put("planningNotificationOrderStatutoryDutyExpired", "statutoryDutyExpired");
		clientColumnToReportColumn.put("planningNotificationOrderSubmitAuthority", "submitAuthority");
		clientColumnToReportColumn.put("_tagString", "tag");
		clientColumnToReportColumn.put("_planningNotificationComment", "notificationComment");
		clientColumnToReportColumn.put("planningNotificationOrderComment", "orderComment");
		clientColumnToReportColumn.put("planningNotificationOrderEnvironmentallyRelevant", "environmentallyRelevant");
		// _workflowNode maps to the key of the single non-flat workflow column. The eight flat
		// workflow columns have keys of their own, and no client name maps to them.
		clientColumnToReportColumn.put("_workflowNode", "workflowNode");
		clientColumnToReportColumn.put("_workflowEntityStatusName", "state");
	}

	/**
	 * Appends a header listing the given projects to the document.
	 * 
	 * @throws Exception
	 */
	public static void constructPlanningNotificationHeader(final OdfContext context, final OdfTextDocument document,
			String standardParagraphStyle, Collection<Project> projects, boolean enableCustomerLogo) throws Exception {
		// Uses named office styles, while the footer registers automatic styles. The standard
		// paragraph style name goes on unchanged to OdfHelper.constructHeader.
		Styles styles = context.getStylesOfficeStyles();

		styles.getParagraphStyleWithParent(standardParagraphStyle);

		StyleTableCellPropertiesElement headerCellStyleRaw = styles.constructTableCellPropertiesWithPaddingAndBorders(
				"0.125cm", "none", "0.125cm", "none", "0cm", "none", "0.3cm", "none");
		styles.getTableCellStyle(headerCellStyleRaw);

		// Joins the projects in iteration order as "(code) name". For codes P1 and P2 with names
		// Alpha and Beta, the text becomes "(P1) Alpha, (P2) Beta". An empty collection leaves the
		// text empty.
		String projectString = "";

		Iterator<Project> projectIterator = projects.iterator();
		while (projectIterator.hasNext()) {
			Project project = projectIterator.next();
			projectString += "(" + project.getCode() + ") " + project.getName();
			// Adds the separator only while another project follows, so the text never ends with a
			// comma.
			if (projectIterator.hasNext()) {
				projectString += ", ";
			}
		}

		// The joined project text and the logo flag are the only report-specific input to the
		// header.
		OdfHelper.constructHeader(context, document, standardParagraphStyle, projectString, enableCustomerLogo);
	}

	/**
	 * Appends a footer with report version, organisation name and page numbers to every master page.
	 */
	public static void constructPlanningNotificationFooter(final OdfContext context, final OdfTextDocument document,
			final String standardParagraphStyle, final Bundle bundle, String reportName,
			final String organisationName) {
		// Supplies the version text pattern and the label of the page counter shown in the footer.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		final Styles styles = context.getStylesAutomaticStyles();

		// Both footer paragraph styles derive from the standard style at 8pt. The right one is
		// also aligned to the end of the line, so the page counter sits at the outer edge.
		final String leftFooterTextStyle = styles.getParagraphStyleWithParent(standardParagraphStyle,
				styles.constructTextPropertiesWithFontSize("8pt"));
		final String rightFooterTextStyle = styles.getParagraphStyleWithParent(standardParagraphStyle,
				styles.constructTextPropertiesWithFontSize("8pt"),
				styles.constructParagraphPropertiesWithTextAlign("end"));

		// Sets horizontal padding only and no borders, so the footer table draws no lines.
		final StyleTableCellPropertiesElement footerCellStyleRaw = styles.constructTableCellPropertiesWithPaddingAndBorders("0.125cm", "none",
				"0.125cm", "none", "0cm", "none", "0cm", "none");
		final String footerCellStyle = styles.getTableCellStyle(footerCellStyleRaw);

		// Every master page gets its own footer, so the loop builds a complete footer table for
		// each one. All of them share the styles computed above.
		final OdfOfficeMasterStyles masterStyles = document.getOfficeMasterStyles();
		final Iterator<StyleMasterPageElement> masterPages = masterStyles.getMasterPages();
		while (masterPages.hasNext()) {
			final StyleMasterPageElement masterPage = masterPages.next();

			final StyleFooterElement footerElement = masterPage.newStyleFooterElement();
			final TableTableElement footerTableElement = footerElement.newTableTableElement();
			// Appends two columns: the left one holds the text rows, and the right one holds only
			// the page counter in the last row.
			TableFactory.appendColumnWithOptimalSize(styles, footerTableElement);
			TableFactory.appendColumnWithOptimalSize(styles, footerTableElement);

			// Replaces a null report name with an empty string before it goes into MessageFormat.
			// Because the parameter itself is reassigned, the check changes nothing on later
			// master pages.
			if (reportName == null) {
				reportName = "";
			}

			// Reads the version from the OSGi bundle passed in, once per master page.
			String bundleVersionString = bundle.getVersion().toString();
			// Passes the report name and the bundle version as the two format arguments of the
			// planningNotificationReportVersionString pattern from the resource bundle.
			String versionString = MessageFormat.format(resourceBundle.getString("planningNotificationReportVersionString"),
					reportName, bundleVersionString);

			// Appends three rows in this order: the version text, the fixed product text, then the
			// organisation name. Only the third row receives a second cell.
			final TableTableRowElement footerRowElementOne = TableFactory.appendRow(footerTableElement, null);
			TableFactory.appendCell(footerCellStyle, leftFooterTextStyle, footerRowElementOne, versionString);

			final TableTableRowElement footerRowElementTwo = TableFactory.appendRow(footerTableElement, null);
			TableFactory.appendCell(footerCellStyle, leftFooterTextStyle, footerRowElementTwo, "c.des");

			final TableTableRowElement footerRowElementThree = TableFactory.appendRow(footerTableElement, null);
			// Writes the organisation name as given, in the left column of the last row.
			TableFactory.appendCell(footerCellStyle, leftFooterTextStyle, footerRowElementThree, organisationName);

			// Adds the page-of-pages cell to the third row, after the organisation name, using the
			// localized "page" label.
			TableFactory.appendPageOfPagesCell(footerCellStyle, rightFooterTextStyle, footerRowElementThree,
					resourceBundle.getString("page"));
		}
	}

	/**
	 * Returns an empty string for null. Otherwise formats the UTC milliseconds as a date in the
	 * Europe/Vienna time zone, using the localized yearToDayFormat pattern. The statutory-duty
	 * date columns below inline the same logic.
	 */
	public static String formatUtcMillisAsYearToDay(Long utcMillis) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		String dateFormatPattern = resourceBundle.getString("yearToDayFormat");

		return (utcMillis != null) ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
	}

	/**
	 * Adds the width only when show is Boolean TRUE. Null or false leaves the map untouched, so
	 * hidden columns have no entry at all. A second call with the same key overwrites the earlier
	 * width.
	 */
	public static void setColumnWidth(Map<String, Double> absoluteColumnWidths, String key, Double value, Boolean show) {
		if ((show != null) && (show)) {
			absoluteColumnWidths.put(key, value);
		}
	}

	/**
	 * Rescales the relative weights in relativeColumnWidths in place. Every column listed in
	 * minAbsWidths then gets at least its minimum absolute width out of totalWidth, and the
	 * columns without a minimum share what is left in their old proportions. Example: weights a=1,
	 * b=1, c=2, totalWidth 20, minimum a=8. Planned a is 1/4*20=5, below 8, so a becomes
	 * 8/20*4=1.6. The remaining 12 go to b and c, giving b=0.8 and c=1.6. The weights still sum to
	 * 4 and now yield widths 8, 4 and 8.
	 */
	public static void ensureAbsoluteColumnWidth(Map<String, Double> relativeColumnWidths, Map<String, Double> minAbsWidths,
			Double totalWidth) {
		if (log.isDebugEnabled()) {
			log.debug("ensureAbsoluteColumnWidth called for totalWidth = [" + totalWidth + "]");
		}

		// The weight sum fixes the scale: a column's planned width is its weight divided by this
		// sum, times totalWidth. Every value must be non-null here, since the sum unboxes each
		// one. The sum must also be positive for the divisions below.
		Double relWidthSum = 0.0;
		for (String column : relativeColumnWidths.keySet()) {
			if (log.isDebugEnabled()) {
				log.debug("... Relative column width for column [" + column + "] is ["
						+ relativeColumnWidths.get(column) + "]");
			}
			relWidthSum += relativeColumnWidths.get(column);
		}

		Double minAbsWidthSum = 0.0;
		Set<String> incompleteMinAbsWidthColumns = new HashSet<String>();
		Double completeMinAbsColumnWidthSum = 0.0;
		// Columns in minAbsWidths that have no weight, or whose minimum is null, take no part in
		// this check.
		for (String absWidthColumn : minAbsWidths.keySet()) {
			Double minAbsWidth = minAbsWidths.get(absWidthColumn);
			Double actualRelativeWidth = relativeColumnWidths.get(absWidthColumn);
			if ((minAbsWidth != null) && (actualRelativeWidth != null)) {
				// Planned absolute width under the current weights: weight 1 out of a sum of 4, on
				// totalWidth 20, gives 5.
				Double relAbsWidth = (actualRelativeWidth / relWidthSum) * totalWidth;

				if (log.isDebugEnabled()) {
					log.debug("... absWidthColumn [" + absWidthColumn + "] has planned absWidth ["
							+ relAbsWidth + "] and minAbsWidth [" + minAbsWidth + "]");
				}

				// Collects columns below their minimum for enlarging. Columns already wide enough
				// keep their weight, and their planned width is counted as already taken.
				if (relAbsWidth < minAbsWidth) {
					minAbsWidthSum += minAbsWidths.get(absWidthColumn);
					incompleteMinAbsWidthColumns.add(absWidthColumn);
				} else {
					completeMinAbsColumnWidthSum += relAbsWidth;
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("... relWidthSum = [" + relWidthSum + "]; minAbsWidthSum = [" + minAbsWidthSum
					+ "]; completeMinAbsColumnWidthSum = [" + completeMinAbsColumnWidthSum + "]");
		}

		// When no column is short, the weights stay exactly as they came in.
		if (incompleteMinAbsWidthColumns.isEmpty()) {
			if (log.isDebugEnabled()) {
				log.debug("No columns need to be enlarged, so nothing to do for us here, will abort now.");
			}
			return;
		}

		Double minAbsSum = 0.0;
		for (String column : incompleteMinAbsWidthColumns) {
			final Double absoluteWidth = minAbsWidths.get(column);
			// Inverts the planned-width formula: a minimum of 8 out of totalWidth 20, with weight
			// sum 4, becomes weight 1.6. The old weight sum is kept, so all new weights stay on
			// the same scale.
			final Double relativeWidth = (absoluteWidth / totalWidth) * relWidthSum;
			relativeColumnWidths.put(column, relativeWidth);
			minAbsSum += absoluteWidth;
			if (log.isDebugEnabled()) {
				log.debug("... Corrected relative column width of minAbsColumn [" + column + "] to ["
						+ relativeWidth + "]");
			}
		}

		// The taken width is the minimums of the enlarged columns plus the planned widths of the
		// minimum columns that already fit. The rest goes to the columns without a minimum.
		minAbsSum += completeMinAbsColumnWidthSum;

		// If the minimums together exceed totalWidth, this remainder is negative, and the columns
		// without a minimum receive negative weights in the last loop.
		Double relAbsWidthSum = totalWidth - minAbsSum;
		Double nonAbsWidthRelSum = 0.0;
		for (String column : relativeColumnWidths.keySet()) {
			// Rescales only columns with no entry in minAbsWidths, so their old weight sum is the
			// base for sharing out the remainder.
			if (!minAbsWidths.containsKey(column) && (relativeColumnWidths.get(column) != null)) {
				nonAbsWidthRelSum += relativeColumnWidths.get(column);
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("... Remaining absolute width for the other columns is ["
					+ relAbsWidthSum + "]; remaining relative width sum is [" + nonAbsWidthRelSum + "]");
		}

		for (String column : relativeColumnWidths.keySet()) {
			// Any column with an entry in minAbsWidths keeps the weight set above, whether it was
			// enlarged or not.
			if (minAbsWidths.containsKey(column) || (relativeColumnWidths.get(column) == null)) {
				if (log.isDebugEnabled()) {
					log.debug("... Keeping relative width of column ["
							+ column + "] = [" + relativeColumnWidths.get(column) + "]");
				}
				continue;
			}
			// Each remaining column keeps its share of the old remaining weights. With b=1 and c=2
			// out of 3, and 12 units left, b gets 4 units, converted back to weight 4/20*4=0.8.
			Double fraction = relativeColumnWidths.get(column) / nonAbsWidthRelSum;
			Double newAbsWidth = fraction * relAbsWidthSum;
			Double newRelWidth = (newAbsWidth / totalWidth) * relWidthSum;
			relativeColumnWidths.put(column, newRelWidth);

			if (log.isDebugEnabled()) {
				log.debug("... Correcting column [" + column + "] to newRelWidth = [" + newRelWidth
						+ "]");
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Done correcting column widths.");
		}
	}

	/**
	 * Retrieves all <code>FlatReportInfo</code>s depending on the export type and some properties
	 * 
	 * @param planningNotificationService
	 *            <code>PlanningNotificationService</code> instance
	 * @param exportInfo
	 *            <code>PlanningNotificationReportExportInfo</code>
	 *            instance
	 * @param duplicateRows
	 *            <code>boolean</code>
	 * 
	 * @return <code>List<FlatReportInfo></code>
	 * 
	 */
	public static List<FlatReportInfo> getFlatReportInfos(PlanningNotificationService planningNotificationService,
			PlanningNotificationReportExportInfo exportInfo, ActionDAO actionDAO, boolean duplicateRows) {
		// For report type ALL, each of the three models is a fresh default. Otherwise the models
		// are taken from the export info as they are.
		PlanningNotificationSearchModel notificationSearchModel = getPlanningNotificationSearchModel(exportInfo);
		PlanningNotificationOrderSearchModel orderSearchModel = getPlanningNotificationOrderSearchModel(exportInfo);
		PlanningReviewProtocolSearchModel reviewSearchModel = getPlanningReviewProtocolSearchModel(exportInfo);

		List<PlanningNotificationReportInfo> reportInfos = planningNotificationService
				.getPlanningNotificationReportJoins(notificationSearchModel, orderSearchModel, reviewSearchModel,
						null);

		// Keeps only rows whose projects grant the report action to the exporting organisation
		// person; the rest never reach flattening.
		Long organisationPersonId = exportInfo.getOrganisationPersonId();
		reportInfos = filterReportInfosForPrivileges(reportInfos, organisationPersonId, actionDAO);

		// Stores null back as false, so the flag can be unboxed here and again when
		// constructFlatReportColumns decides on the workflow column.
		if (exportInfo.getColumnSettings().getShowWorkflowNode() == null) {
			exportInfo.getColumnSettings().setShowWorkflowNode(false);
		}

		// Chooses flat workflow export only when rows are not duplicated per review result, the
		// file type is not PDF_LIST and the workflow node column is shown. For example,
		// duplicateRows false, another file type and showWorkflowNode true give true. The result
		// is stored in the column settings because constructFlatReportColumns reads it from there.
		exportInfo.getColumnSettings().setExportWorkflowNodesFlat(!duplicateRows && 
				(exportInfo.getFileType() != PlanningNotificationReportFileType.PDF_LIST) && 
				exportInfo.getColumnSettings().getShowWorkflowNode());
	
		// The flag passed here matches the value just stored, so row building and column building
		// agree on the mode.
		List<FlatReportInfo> flatReportInfos = constructFlatReportInfos(reportInfos, duplicateRows, exportInfo.getColumnSettings().getExportWorkflowNodesFlat());
		
		return flatReportInfos;
	}

	/**
	 * True when at least one of the eight review-result columns is enabled. These are exactly the
	 * columns that read FlatReportInfo.getResultJoin, so rows need one result join each for those
	 * columns to show data. Null flags count as false.
	 */
	public static boolean duplicateRows(PlanningNotificationReportColumnSettings columnSettings) {
		return (((columnSettings.getShowWorkflowNodeName() != null) && columnSettings.getShowWorkflowNodeName())
				|| ((columnSettings.getShowReviewBaulos() != null) && columnSettings.getShowReviewBaulos())
				|| ((columnSettings.getShowTokenInitiator() != null) && columnSettings.getShowTokenInitiator())
				|| ((columnSettings.getShowReviewer() != null) && columnSettings.getShowReviewer())
				|| ((columnSettings.getShowIssued() != null) && columnSettings.getShowIssued())
				|| ((columnSettings.getShowReviewComment() != null) && columnSettings.getShowReviewComment())
				|| ((columnSettings.getShowResult() != null) && columnSettings.getShowResult()) 
				|| ((columnSettings.getShowAttachment() != null) && columnSettings.getShowAttachment()));
	}

	/**
	 * Turns each report info into one or more FlatReportInfo rows, keeping the input order. In
	 * flat workflow mode, a report info is split by the positions of its first workflow node.
	 * Otherwise it becomes one row per review result join when duplicateRows is set, or a single
	 * row without a result join.
	 */
	private static List<FlatReportInfo> constructFlatReportInfos(List<PlanningNotificationReportInfo> reportInfos, boolean duplicateRows, boolean exportWorkflowNodesFlat) {
		List<FlatReportInfo> flatReportInfos = new ArrayList<FlatReportInfo>();
		for (PlanningNotificationReportInfo reportInfo : reportInfos) {
			List<PlanningNotificationReportInfo> reportInfosNew = new ArrayList<PlanningNotificationReportInfo>();

			// prepare for workflow node flat conversion
			if (exportWorkflowNodesFlat) {
				// The sort below reorders the report info's own node list in place by template
				// position, so the first node visited is the one with the lowest position.
				List<WorkflowNodeJoin> workflowNodeJoins = reportInfo.getWorkflowNodeJoins();
				if (workflowNodeJoins != null) {
					Collections.sort(workflowNodeJoins, new Comparator<WorkflowNodeJoin>() {
						@Override
						public int compare(WorkflowNodeJoin joinOne, WorkflowNodeJoin joinTwo) {
							return joinOne.getWorkflowNodeTemplatePosition() - joinTwo.getWorkflowNodeTemplatePosition();
						}
					});
				}
				// Holds the positions of each node, keyed by node id. The inner loop calls size()
				// on each entry, so every node id in the join list needs an entry.
				Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = reportInfo.getWorkflowNodeIdToPositions();
				reportInfo.getWorkflowNodePositionIdToBaulose();

				PlanningNotificationReportInfo reportInfoNew = null;
				// Becomes false as soon as any node is visited, because the inner loop runs at
				// least once per node. It stays true only when the node list is null or empty.
				boolean notAnyPositions = true;
				
				//loop all Workflow node joins
				for (int n = 0; (workflowNodeJoins != null) && (n < workflowNodeJoins.size()); n++) {
					// Nodes are visited in template position order because of the sort above.
					WorkflowNodeJoin workflowNodeJoin = workflowNodeJoins.get(n);
					List<WorkflowNodeJoin> workflowNodePositionJoins = workflowNodeIdToPositions.get(workflowNodeJoin.getWorkflowNodeId());

					// loop all Workflow node position joins
					for (int z = 0; (z == 0) || (z < workflowNodePositionJoins.size()); z++) {
						notAnyPositions = false;
						WorkflowNodeJoin workflowNodePositionJoin = null;
						if (workflowNodePositionJoins.size() > 0) {
							workflowNodePositionJoin = workflowNodePositionJoins.get(z);
						}

						// The first node decides the row count: each of its positions gets its own
						// copy of the report info. With positions a1 and a2 on the first node and
						// b1, b2, b3 on the second, two rows result: {A:[a1], B:[b1,b2,b3]} and
						// {A:[a2], B:[b1,b2,b3]}.
						if (n == 0) {
							// Gives the copy the original's collections except for one null
							// argument. Its node-to-positions map is set a few lines below to a
							// new map holding only this position.
							reportInfoNew = new PlanningNotificationReportInfo(
									reportInfo.getReportJoin(),
									reportInfo.getMetaTagIdToDateMetaInformations(),
									reportInfo.getMetaTagIdToTextMetaInformations(), 
									reportInfo.getRemovableMetaInformationIds(), 
									reportInfo.getProjects(),
									reportInfo.getReferenceInfos(), 
									reportInfo.getBaulosMetaInformations(), 
									reportInfo.getTags(),
									reportInfo.getAllowedProjectActions(), 
									reportInfo.getWorkflowInitialized(),
									reportInfo.getWorkflowNodeJoins(),
									null,
									reportInfo.getWorkflowNodePositionIdToOwnerTokens(), 
									reportInfo.getWorkflowNodePositionIdToBaulose(),
									reportInfo.getWorkflowNodeInitiatorPositionIdToHasResults(),
									reportInfo.getWorkflowActivityPositionResultJoins(),
									reportInfo.getWorkflowActivityIdToBaulose(),
									reportInfo.getWorkflowActivityIdToAttachments(),
									reportInfo.getMatchingBaulosIds());
							// Each copy gets its own map and list, so positions of the first node
							// are never shared between rows.
							List<WorkflowNodeJoin> workflowNodeJoinsNew = new ArrayList<WorkflowNodeJoin>();
							Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositionsNew = new HashMap<Long, List<WorkflowNodeJoin>>();
							if (workflowNodePositionJoin != null) {
								workflowNodeJoinsNew.add(workflowNodePositionJoin);
							}

							// Stores an empty list when the first node has no positions, so the
							// node id is still present in the copy's map.
							workflowNodeIdToPositionsNew.put(workflowNodeJoin.getWorkflowNodeId(), workflowNodeJoinsNew);

							// transfer workflow node positions, per report info
							// just one!
							reportInfoNew.setWorkflowNodeIdToPositions(workflowNodeIdToPositionsNew);

							// Adds the copy to this report info's own row list, which the
							// later-node branch walks to share position lists.
							reportInfosNew.add(reportInfoNew);
						} else { // append workflow node joins to the report
									// infos already present in the
									// flattened report infos
							List<WorkflowNodeJoin> workflowNodeJoinsNew = (z == 0) ? new ArrayList<WorkflowNodeJoin>()
									: reportInfosNew.get(0).getWorkflowNodeIdToPositions().get(workflowNodeJoin.getWorkflowNodeId());

							// For later nodes, a new list is started at z == 0; for later z, the
							// list already stored in the first copy is fetched again. One list
							// thus collects all positions of this node.
							if (workflowNodePositionJoin != null) {
								workflowNodeJoinsNew.add(workflowNodePositionJoin);
							}

							// Puts the same list object into every copy, so every row lists all
							// positions of the later nodes. Changing that list through one row
							// changes it for all of them.
							for (int y = 0; y < reportInfosNew.size(); y++) {
								reportInfosNew.get(y).getWorkflowNodeIdToPositions()
										.put(workflowNodeJoin.getWorkflowNodeId(), workflowNodeJoinsNew);
							}
						}
					}
				}

				// Emits only the copies when any node was visited. Without nodes, the original
				// report info becomes a single row.
				if (!notAnyPositions) {
					for (PlanningNotificationReportInfo reportInfoForFlat : reportInfosNew) {
						flatReportInfos.add(new FlatReportInfo(true, true, reportInfoForFlat, null));
					}
				} else {
					// Passing the original keeps all its node data, including its positions map,
					// for a report info without workflow nodes.
					flatReportInfos.add(new FlatReportInfo(true, true, reportInfo, null));
				}
			} else {
				// do result joins duplicate or not?
				List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
						.getWorkflowActivityPositionResultJoins();
				// Without result joins, a single row with a null result join is emitted, and the
				// review columns render empty for it.
				if ((resultJoins != null) && (resultJoins.size() > 0)) {
					// duplicate
					if (duplicateRows) {
						// Emits one row per result join: three joins give three rows that repeat
						// the report info, each carrying its own join for the review columns.
						for (WorkflowActivityPositionResultJoin resultJoin : resultJoins) {
							flatReportInfos.add(new FlatReportInfo(true, false, reportInfo,
									resultJoin));
						}
					} else {
						// do not duplicate
						flatReportInfos.add(new FlatReportInfo(true, false, reportInfo, null));
					}
				} else {
					flatReportInfos.add(new FlatReportInfo(true, false, reportInfo, null));
				}
			}
		}
		return flatReportInfos;
	}

	/**
	 * Returns planned widths of the visible columns, keyed like the column keys in
	 * constructFlatReportColumns, as input weights for ensureAbsoluteColumnWidth. Unlike doShow, a
	 * column counts only when its flag is TRUE; the report type is not consulted.
	 */
	public static Map<String, Double> getFlatReportColumnWidths(List<MetaTag> metaTags,
			PlanningNotificationReportColumnSettings columnSettings) {
		Map<String, Double> absoluteColumnWidths = new HashMap<String, Double>();

		// Widths are relative weights: the order text is widest at 12 and the serial number
		// narrowest at 2.
		setColumnWidth(absoluteColumnWidths, "title", 7.0, columnSettings.getShowTitle());
		setColumnWidth(absoluteColumnWidths, "notificationComment", 5.0, columnSettings.getShowNotificationComment());
		setColumnWidth(absoluteColumnWidths, "project", 5.0, columnSettings.getShowProject());

		// Keys meta tag widths by CSS class, the same key their columns get, so two meta tags with
		// the same CSS class share one entry. Without a meta tag visibility map, no meta tag
		// column gets a width.
		if (columnSettings.getMetaTagIdToShow() != null) {
			for (MetaTag metaTag : metaTags) {
				final String cssClass = metaTag.getCssClass();
				setColumnWidth(absoluteColumnWidths, cssClass, 6.0, columnSettings.getMetaTagIdToShow()
						.get(metaTag.getId()));
			}
		}

		setColumnWidth(absoluteColumnWidths, "serialNumber", 2.0, columnSettings.getShowSerialNumber());
		setColumnWidth(absoluteColumnWidths, "text", 12.0, columnSettings.getShowText());
		setColumnWidth(absoluteColumnWidths, "subjectArea", 4.0, columnSettings.getShowSubjectArea());
		setColumnWidth(absoluteColumnWidths, "authorizedInspector", 4.0,
				columnSettings.getShowAuthorizedInspector());
		setColumnWidth(absoluteColumnWidths, "reference", 4.0, columnSettings.getShowReference());
		setColumnWidth(absoluteColumnWidths, "statutoryDuty", 4.0, columnSettings.getShowStatutoryDuty());
		setColumnWidth(absoluteColumnWidths, "invalidated", 4.0, columnSettings.getShowInvalidated());
		setColumnWidth(absoluteColumnWidths, "documentPosition", 3.0,
				columnSettings.getShowDocumentPosition());
		setColumnWidth(absoluteColumnWidths, "documentPage", 3.0, columnSettings.getShowDocumentPage());
		setColumnWidth(absoluteColumnWidths, "source", 3.0, columnSettings.getShowSource());
		setColumnWidth(absoluteColumnWidths, "personInCharge", 3.0, columnSettings.getShowPersonInCharge());
		setColumnWidth(absoluteColumnWidths, "statutoryDutyFrom", 4.0, columnSettings.getShowStatutoryDutyFrom());
		setColumnWidth(absoluteColumnWidths, "statutoryDutyTo", 4.0, columnSettings.getShowStatutoryDutyTo());
		setColumnWidth(absoluteColumnWidths, "statutoryDutyInterval", 4.0,
				columnSettings.getShowStatutoryDutyInterval());
		setColumnWidth(absoluteColumnWidths, "statutoryDutyLeadTime", 4.0,
				columnSettings.getShowStatutoryDutyLeadTime());
		setColumnWidth(absoluteColumnWidths, "statutoryDutyExpired", 4.0,
				columnSettings.getShowStatutoryDutyExpired());
		setColumnWidth(absoluteColumnWidths, "submitAuthority", 4.0, columnSettings.getShowSubmitAuthority());
		setColumnWidth(absoluteColumnWidths, "tag", 4.0, columnSettings.getShowTags());
		setColumnWidth(absoluteColumnWidths, "orderComment", 5.0, columnSettings.getShowOrderComment());
		setColumnWidth(absoluteColumnWidths, "environmentallyRelevant", 4.0,
				columnSettings.getShowEnvironmentallyRelevant());
		// Plans the workflowNode width whenever the workflow column is enabled, whether or not
		// flat export is chosen. The flat workflow column keys get no width here.
		setColumnWidth(absoluteColumnWidths, "workflowNode", 8.0, columnSettings.getShowWorkflowNode());
		setColumnWidth(absoluteColumnWidths, "state", 4.0, columnSettings.getShowState());
		setColumnWidth(absoluteColumnWidths, "workflowNodeName", 4.0, columnSettings.getShowWorkflowNodeName());
		setColumnWidth(absoluteColumnWidths, "reviewBaulos", 4.0, columnSettings.getShowReviewBaulos());
		setColumnWidth(absoluteColumnWidths, "tokenInitiator", 5.0, columnSettings.getShowTokenInitiator());
		setColumnWidth(absoluteColumnWidths, "reviewer", 5.0, columnSettings.getShowReviewer());
		setColumnWidth(absoluteColumnWidths, "issued", 4.0, columnSettings.getShowIssued());
		setColumnWidth(absoluteColumnWidths, "reviewComment", 5.0, columnSettings.getShowReviewComment());
		setColumnWidth(absoluteColumnWidths, "result", 4.0, columnSettings.getShowResult());
		setColumnWidth(absoluteColumnWidths, "attachment", 3.0, columnSettings.getShowAttachment());

		return absoluteColumnWidths;
	}

	/**
	 * A report of type ALL shows every column regardless of its flag; otherwise only TRUE shows
	 * it. reportTypeALL is unboxed, so it must not be null. doShow(null, false) is false, and
	 * doShow(false, true) is true.
	 */
	private static boolean doShow(Boolean show, Boolean reportTypeALL) {
		return reportTypeALL || ((show != null) && show);
	}

	/**
	 * Builds the visible columns in a fixed order, which is their left-to-right order in the
	 * table. The order runs: order and notification fields, meta tags by position, more order
	 * fields, the workflow column or the eight flat workflow columns, state and a few order
	 * fields, then the review columns. Each column renders its cell and sorts rows, mostly on the
	 * rendered text through a collator for the login locale.
	 */
	public static List<FancyOdfTableColumn<FlatReportInfo>> constructFlatReportColumns(
			final PlanningReportLocalStyles localStyles, final List<MetaTag> metaTags,
			final PlanningNotificationReportColumnSettings columnSettings, final Boolean reportTypeALL,
			final UtilService utilService, final Styles contentAutomaticStyles) {
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		// Collator for the login locale of the current thread, captured by the columns that
		// compare without creating their own. The other columns create a fresh one in each compare
		// call, shadowing this one.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		final String dataCellStyle = localStyles.getDataCellStyle();
		final String internetLinkStyle = localStyles.getInternetLinkStyle();

		final List<FancyOdfTableColumn<FlatReportInfo>> columns = new ArrayList<FancyOdfTableColumn<FlatReportInfo>>();

		if (doShow(columnSettings.getShowSerialNumber(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("serialNumber",
					resourceBundle.getString("planningNotificationOrderSerialNumberColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Long serialNumber = data.getReportInfo().getReportJoin()
								.getPlanningNotificationOrderSerialNumber();

						// Renders a null serial number as empty. Sorting uses this text through
						// the collator, not the numeric value, unlike the statutory-duty columns,
						// which compare raw numbers.
						return (serialNumber != null) ? serialNumber.toString() : "";
					} else {
						return "";
					}
				}
			
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					// Picks the text style from the row's report info, not from the column; hidden
					// rows still get a styled cell.
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					// Creates a fresh collator per comparison, from the thread's login locale at
					// sort time.
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowText(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("text", resourceBundle
					.getString("planningNotificationOrderTextColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						return data.getReportInfo().getReportJoin().getPlanningNotificationOrderText();
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowTitle(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("title", resourceBundle
					.getString("planningNotificationListTitleColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationTitle() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowNotificationComment(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("notificationComment", resourceBundle
					.getString("planningNotificationListCommentColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationComment() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		// Both the project cell and its sorting use the code/name array from getProjectStrings.
		// This column compares with the collator captured at the start.
		if (doShow(columnSettings.getShowProject(), reportTypeALL)) {
			columns
					.add(new FancyOdfTableColumn<FlatReportInfo>("project", resourceBundle
							.getString("planningNotificationListProjectColumnCaption")) {
						@Override
						public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
							String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
							TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement,
									getProjectStrings(data));
						}

						@Override
						public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo,
								boolean descending) {
							return FancyOdfTableColumn.defaultStringCompare(collator,
									getProjectStrings(dataOne), getProjectStrings(dataTwo),
									descending);
						}
	
						// Returns the code and name of each project as consecutive entries:
						// projects (P1, Alpha) and (P2, Beta) give [P1, Alpha, P2, Beta]. Hidden
						// rows give an empty array.
						private String[] getProjectStrings(FlatReportInfo data) {
							if (data.getShowReportInfo()) {
								List<Project> projects = data.getReportInfo().getProjects();

								String projectNames[] = new String[(2 * projects.size())];
								for (int n = 0; n < projects.size(); n++) {
									projectNames[2 * n] = projects.get(n).getCode();
									projectNames[(2 * n) + 1] = projects.get(n).getName();
								}

								return projectNames;
							} else {
								return new String[0];
							}
						}
					});
		}

		// custom meta tag columns, ordered by position
		Collections.sort(metaTags, new Comparator<MetaTag>() {
			@Override
			public int compare(MetaTag metaTagOne, MetaTag metaTagTwo) {
				// Sorts by ascending position. The sort reorders the caller's metaTags list in
				// place before the meta tag columns are appended in that order.
				return metaTagOne.getPosition() - metaTagTwo.getPosition();
			}
		});

		for (MetaTag metaTag : metaTags) {
			final Long metaTagId = metaTag.getId();

			// A meta tag column needs the visibility map. When the map is null, no meta tag column
			// is added, even for report type ALL.
			if ((columnSettings.getMetaTagIdToShow() != null)
					&& doShow(columnSettings.getMetaTagIdToShow().get(metaTagId), reportTypeALL)) {
				// Uses the CSS class as the column key, so widths from getFlatReportColumnWidths
				// and sort properties converted from _metaTag<id> find this column. The meta tag
				// name is the caption.
				columns.add(new FancyOdfTableColumn<FlatReportInfo>(metaTag.getCssClass(),
						metaTag.getName()) {
					@Override
					public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
						List<String> tokens = getTokens(data);
						String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
						TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, tokens);
					}

					@Override
					public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
						return FancyOdfTableColumn.defaultStringCompare(collator, getTokens(dataOne),
								getTokens(dataTwo), descending);
					}
					
					// Gets the tokens from PlanningExportHelper.getMetaTagTokens, using both the
					// text and the date meta information of the row's report info. The cell and
					// the comparison use the same token list.
					private List<String> getTokens(FlatReportInfo data) {
						if (data.getShowReportInfo()) {
							return PlanningExportHelper.getMetaTagTokens(resourceBundle,
									metaTag, data.getReportInfo().getMetaTagIdToTextMetaInformations(), data
											.getReportInfo().getMetaTagIdToDateMetaInformations());
						} else {
							return new ArrayList<String>();
						}
					}
				});
			}
		}

		if (doShow(columnSettings.getShowDocumentPosition(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("documentPosition", resourceBundle
					.getString("planningNotificationOrderDocumentPositionColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderDocumentPosition() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowDocumentPage(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("documentPage", resourceBundle
					.getString("planningNotificationOrderDocumentPageColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderDocumentPage() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowSubjectArea(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("subjectArea", resourceBundle
					.getString("planningNotificationOrderSubjectAreaColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getSubjectAreaName() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowAuthorizedInspector(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("authorizedInspector", resourceBundle
					.getString("planningNotificationOrderAuthorizedInspectorColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderAuthorizedInspector() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowReference(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("reference", resourceBundle
					.getString("planningNotificationOrderReferenceColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						List<PlanningNotificationOrderReferenceInfo> referenceInfos = data.getReportInfo()
								.getReferenceInfos();
						// Sorts the report info's own reference list in place on every call, that
						// is, for each cell and each comparison, ascending by serial number. The
						// long difference is cast to int.
						Collections.sort(referenceInfos, new Comparator<PlanningNotificationOrderReferenceInfo>() {
							@Override
							public int compare(PlanningNotificationOrderReferenceInfo referenceInfoOne, 
									PlanningNotificationOrderReferenceInfo referenceInfoTwo) {
								return (int) (referenceInfoOne.getPlanningNotificationOrder().getSerialNumber() 
										- referenceInfoTwo.getPlanningNotificationOrder().getSerialNumber());
							}
						});

						// Joins the serial numbers with ", ": references with serial numbers 7 and
						// 3 give "3, 7", and no references give an empty string.
						String result = "";
						for (int n = 0; n < referenceInfos.size(); n++) {
							PlanningNotificationOrderReferenceInfo referenceInfo = referenceInfos.get(n);

							result += referenceInfo.getPlanningNotificationOrder().getSerialNumber().toString();

							if (n < (referenceInfos.size() - 1)) {
								result += ", ";
							}
						}

						return result;
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowSource(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("source", resourceBundle
					.getString("planningNotificationOrderSourceColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderSource() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowSubmitAuthority(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("submitAuthority", resourceBundle
					.getString("planningNotificationOrderSubmitAuthorityColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Boolean submitAuthority = data.getReportInfo().getReportJoin()
								.getPlanningNotificationOrderSubmitAuthority();
						// Null counts as no, so the cell shows the localized yes only for TRUE.
						// The invalidated, expired and environmentally-relevant columns follow the
						// same rule.
						return ((submitAuthority != null) && submitAuthority) ? resourceBundle
								.getString("yes") : resourceBundle.getString("no");
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowTags(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("tag", resourceBundle
					.getString("planningNotificationOrderTagColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						String tagString = "";

						List<PlanningNotificationOrderTag> tags = data.getReportInfo().getTags();
						// Joins the labels with ", " in list order, without sorting.
						for (int n = 0; n < tags.size(); n++) {
							tagString += tags.get(n).getLabel();

							if (n < (tags.size() - 1)) {
								tagString += ", ";
							}
						}

						return tagString;
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowInvalidated(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("invalidated", resourceBundle
					.getString("planningNotificationOrderInvalidatedColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Boolean invalidated = data.getReportInfo().getReportJoin()
								.getWorkflowEntityInvalidated();
						return ((invalidated != null) && invalidated) ? resourceBundle.getString("yes")
								: resourceBundle.getString("no");
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowStatutoryDuty(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("statutoryDuty", resourceBundle
					.getString("planningNotificationOrderStatutoryDutyColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getStatutoryDutyName() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowPersonInCharge(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("personInCharge", resourceBundle
					.getString("planningNotificationOrderPersonInChargeColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPersonInChargeName() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowStatutoryDutyFrom(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("statutoryDutyFrom", resourceBundle
					.getString("planningNotificationOrderStatutoryDutyFromColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data .getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					// Compares the raw UTC milliseconds through defaultLongCompare, so the order
					// is chronological even though the cell shows formatted text. The values are
					// read even for rows whose report info is hidden.
					return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getReportInfo()
							.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom(), dataTwo
							.getReportInfo().getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom(),
							descending);
				}

				private String getOutput(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
						Long utcMillis = data.getReportInfo().getReportJoin()
								.getPlanningNotificationOrderStatutoryDutyFrom();
	
						// Formats the same way as formatUtcMillisAsYearToDay: Europe/Vienna time
						// zone, localized yearToDayFormat pattern, and empty for null.
						return utcMillis != null ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
					} else {
						return "";
					}
				}
			});
		}

		if (doShow(columnSettings.getShowStatutoryDutyTo(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("statutoryDutyTo", resourceBundle
					.getString("planningNotificationOrderStatutoryDutyToColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data .getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getReportInfo()
							.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo(), dataTwo.getReportInfo()
							.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo(), descending);
				}

				private String getOutput(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
						Long utcMillis = data.getReportInfo().getReportJoin()
								.getPlanningNotificationOrderStatutoryDutyTo();
	
						return utcMillis != null ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
					} else {
						return "";
					}
				}
			});
		}

		if (doShow(columnSettings.getShowStatutoryDutyInterval(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("statutoryDutyInterval", resourceBundle
					.getString("planningNotificationOrderStatutoryDutyIntervalColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data .getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Integer intervalOne = dataOne
							.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderStatutoryDutyInterval();

					Integer intervalTwo = dataTwo
							.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderStatutoryDutyInterval();

					// Widens the Integer values to Long for defaultLongCompare, keeping null as
					// null, so intervals sort numerically.
					return FancyOdfTableColumn.defaultLongCompare(collator, (intervalOne != null) ? intervalOne.longValue() : null,
							(intervalTwo != null) ? intervalTwo.longValue() : null, descending);
				}

				private String getOutput(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Integer interval = data.getReportInfo().getReportJoin()
								.getPlanningNotificationOrderStatutoryDutyInterval();
						
						// Shows the interval as plain integer text, or empty for null.
						return interval != null ? interval.toString() : "";
					} else {
						return "";
					}
				}
			});
		}

		if (doShow(columnSettings.getShowStatutoryDutyLeadTime(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("statutoryDutyLeadTime", resourceBundle
					.getString("planningNotificationOrderStatutoryDutyLeadTimeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data .getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Integer leadTimeOne = dataOne
							.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderStatutoryDutyLeadTime();

					Integer leadTimeTwo = dataTwo
							.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderStatutoryDutyLeadTime();

					// Compares lead times like intervals: widened to Long, with nulls preserved.
					return FancyOdfTableColumn.defaultLongCompare(collator, (leadTimeOne != null) ? leadTimeOne.longValue() : null,
							(leadTimeTwo != null) ? leadTimeTwo.longValue() : null, descending);
				}

				private String getOutput(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Integer leadTime = data.getReportInfo().getReportJoin()
								.getPlanningNotificationOrderStatutoryDutyLeadTime();
						
						return leadTime != null ? leadTime.toString() : "";
					} else {
						return "";
					}
				}
			});
		}

		if (doShow(columnSettings.getShowStatutoryDutyExpired(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("statutoryDutyExpired",
					resourceBundle
							.getString("planningNotificationOrderStatutoryDutyExpiredColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Boolean expired = data.getReportInfo()
								.getReportJoin().getPlanningNotificationOrderStatutoryDutyExpired();

						return ((expired != null) && expired) ? resourceBundle.getString("yes")
								: resourceBundle.getString("no");
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		// add workflow column, when it should be displayed and no flat export is desired  
		if (doShow(columnSettings.getShowWorkflowNode() && !doShow(columnSettings.getExportWorkflowNodesFlat(), reportTypeALL), reportTypeALL)) {
			// Reached when the condition above holds. For report type ALL, the outer doShow is
			// true whatever the flags, so this column is always added then. Otherwise it needs
			// showWorkflowNode TRUE and exportWorkflowNodesFlat not TRUE. showWorkflowNode is
			// unboxed inside the condition, so it must not be null; getFlatReportInfos ensures
			// this on the same settings.
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode", resourceBundle
					.getString("planningNotificationOrderWorkflowNodeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo flatReportInfo) {
					List<WorkflowNodeJoin> workflowNodeJoins = getWorkflowNodeJoins(flatReportInfo);

					final String dataTextStyle = localStyles.getDataTextStyle(flatReportInfo.getReportInfo());

					// Hidden rows get an empty cell. Visible rows get the cell built by
					// PlanningExportHelper.appendWorkflowNodeCell from the sorted nodes, the
					// per-node positions and the per-position Baulose, using four text styles.
					if (flatReportInfo.getShowReportInfo()) {
						final String dataItalicTextStyle = localStyles.getDataItalicStyle(flatReportInfo.getReportInfo());
						final String dataRedTextStyle = localStyles.getDataRedStyle(flatReportInfo.getReportInfo());
						final String dataCaptionTextStyle = localStyles.getDataCaptionStyle(flatReportInfo.getReportInfo());

						PlanningExportHelper.appendWorkflowNodeCell(rowElement, resourceBundle,
								workflowNodeJoins, flatReportInfo.getReportInfo().getWorkflowNodeIdToPositions(),
								flatReportInfo.getReportInfo().getWorkflowNodePositionIdToBaulose(),
								dataCellStyle, dataTextStyle, dataItalicTextStyle, dataRedTextStyle, dataCaptionTextStyle);
					} else {
						TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
					}
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne),
							getOutput(dataTwo), descending);
				}

				// Sorts the report info's node list in place by template position and returns that
				// same list. A null list or a hidden row yields a new empty list.
				private List<WorkflowNodeJoin> getWorkflowNodeJoins(FlatReportInfo flatReportInfo) {
					if (flatReportInfo.getShowReportInfo()) {
						List<WorkflowNodeJoin> workflowNodeJoins = flatReportInfo.getReportInfo()
								.getWorkflowNodeJoins();

						// sort by position
						if (workflowNodeJoins != null) {
							Collections.sort(workflowNodeJoins, new Comparator<WorkflowNodeJoin>() {
								@Override
								public int compare(WorkflowNodeJoin joinOne, WorkflowNodeJoin joinTwo) {
									return joinOne.getWorkflowNodeTemplatePosition()
											- joinTwo.getWorkflowNodeTemplatePosition();
								}
							});

							return workflowNodeJoins;
						} else {
							return new ArrayList<WorkflowNodeJoin>();
						}

					} else {
						return new ArrayList<WorkflowNodeJoin>();
					}
				}

				private String getOutput(FlatReportInfo orderInfo) {
					return "Not implemented.";
				}
			});
		}

		// add the columns of the flat workflow node export
		if (doShow(columnSettings.getExportWorkflowNodesFlat(), false)) {
			// These eight columns appear only when exportWorkflowNodesFlat is TRUE. Because false
			// is passed as the report type, report type ALL does not bring them in. Their captions
			// are fixed strings, not resource bundle entries.
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode1", "Baulos") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode2", "Erfüllungstermin") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
			// Its appendCell is the only one among the eight flat columns that writes into the
			// row.
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode3", "Durchführung") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo flatReportInfo) {
					List<WorkflowNodeJoin> workflowNodeJoins = getWorkflowNodeJoins(flatReportInfo);

					final String dataTextStyle = localStyles.getDataTextStyle(flatReportInfo.getReportInfo());

					// Writes content only for rows built in flat workflow mode; other rows get an
					// empty cell in this column.
					if (flatReportInfo.getShowReportInfo() && flatReportInfo.isFlatWorkflowNodes()) {
						final String dataItalicTextStyle = localStyles.getDataItalicStyle(flatReportInfo.getReportInfo());
						final String dataRedTextStyle = localStyles.getDataRedStyle(flatReportInfo.getReportInfo());
						final String dataCaptionTextStyle = localStyles.getDataCaptionStyle(flatReportInfo.getReportInfo());

						PlanningExportHelper.appendWorkflowNodesFlatCell(rowElement, resourceBundle,
								workflowNodeJoins, flatReportInfo.getReportInfo().getWorkflowNodeIdToPositions(),
								flatReportInfo.getReportInfo().getWorkflowNodePositionIdToBaulose(),
								dataCellStyle, dataTextStyle, dataItalicTextStyle, dataRedTextStyle, dataCaptionTextStyle);
					} else {
						TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
					}
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne),
							getOutput(dataTwo), descending);
				}

				private List<WorkflowNodeJoin> getWorkflowNodeJoins(FlatReportInfo flatReportInfo) {
					if (flatReportInfo.getShowReportInfo()) {
						List<WorkflowNodeJoin> workflowNodeJoins = flatReportInfo.getReportInfo()
								.getWorkflowNodeJoins();

						// sort by position
						if (workflowNodeJoins != null) {
							Collections.sort(workflowNodeJoins, new Comparator<WorkflowNodeJoin>() {
								@Override
								public int compare(WorkflowNodeJoin joinOne, WorkflowNodeJoin joinTwo) {
									return joinOne.getWorkflowNodeTemplatePosition()
											- joinTwo.getWorkflowNodeTemplatePosition();
								}
							});

							return workflowNodeJoins;
						} else {
							return new ArrayList<WorkflowNodeJoin>();
						}

					} else {
						return new ArrayList<WorkflowNodeJoin>();
					}
				}

				private String getOutput(FlatReportInfo orderInfo) {
					return "Not implemented.";
				}
			});
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode4", "Kommentar") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode5", "Zustimmung Durchführung") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode6", "Kommentar") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode7", "Freigabe") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNode8", "Kommentar") {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return 0;
				}
			});
		}

		if (doShow(columnSettings.getShowState(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("state", resourceBundle
					.getString("planningNotificationOrderStateColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						final String workflowEntityStatusName = data.getReportInfo()
								.getReportJoin().getWorkflowEntityStatusName();

						// Shows the localized workflowStatusNotInitialized text when the status
						// name is null.
						if (workflowEntityStatusName == null) {
							return resourceBundle.getString("workflowStatusNotInitialized");
						} else {
							return data.getReportInfo().getReportJoin().getWorkflowEntityStatusName();
						}
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowOrderComment(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("orderComment", resourceBundle
					.getString("planningNotificationOrderCommentColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					return data.getShowReportInfo() ? data.getReportInfo().getReportJoin()
							.getPlanningNotificationOrderComment() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowEnvironmentallyRelevant(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("environmentallyRelevant", resourceBundle
					.getString("planningNotificationOrderEnvironmentallyRelevantColumnCaption")) {
				protected String getString(FlatReportInfo data) {
					if (data.getShowReportInfo()) {
						Boolean environmentallyRelevant = data.getReportInfo()
								.getReportJoin().getPlanningNotificationOrderEnvironmentallyRelevant();

						return ((environmentallyRelevant != null) && environmentallyRelevant) ? resourceBundle
								.getString("yes")
								: resourceBundle.getString("no");
					} else {
						return "";
					}
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data
							.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowWorkflowNodeName(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("workflowNodeName", resourceBundle
					.getString("workflowActivityResultWorkflowNodeNameColumnCaption")) {
				protected String getString(FlatReportInfo flatReportInfo) {
					// The review columns read the row's result join and render empty when it is
					// null, without checking getShowReportInfo. Result joins are set only on rows
					// duplicated per result.
					return (flatReportInfo.getResultJoin() != null) ? flatReportInfo.getResultJoin()
							.getWorkflowActivityWorkflowNodeName() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowReviewBaulos(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("reviewBaulos", resourceBundle
					.getString("workflowActivityResultBaulosColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne),
							getOutput(dataTwo), descending);
				}

				// Looks up the Baulose of the result join's workflow activity in the report info's
				// activity map and returns their values as tokens. No result join, or no entry,
				// gives an empty list. The activity map must be non-null whenever a result join is
				// present.
				private List<String> getOutput(FlatReportInfo flatReportInfo) {
					List<String> tokens = new ArrayList<String>();

					if (flatReportInfo.getResultJoin() != null) {
						Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = flatReportInfo
								.getReportInfo().getWorkflowActivityIdToBaulose();
						final Long workflowActivityId = flatReportInfo.getResultJoin()
								.getWorkflowActivityId();

						final List<PlanningNotificationTextMetaInformation> baulose = workflowActivityIdToBaulose
								.get(workflowActivityId);

						if ((baulose != null) && (baulose.size() > 0)) {
							for (final PlanningNotificationTextMetaInformation baulos : baulose) {
								tokens.add(baulos.getValue());
							}
						}
					}

					return tokens;
				}
			});
		}

		if (doShow(columnSettings.getShowTokenInitiator(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("tokenInitiator", resourceBundle
					.getString("workflowActivityResultTokenInitiatorColumnCaption")) {
				protected String getString(FlatReportInfo flatReportInfo) {
					return (flatReportInfo.getResultJoin() != null) ? flatReportInfo.getResultJoin()
							.getWorkflowActivityTokenInitiator() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowReviewer(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("reviewer", resourceBundle
					.getString("workflowActivityResultReviewerColumnCaption")) {
				protected String getString(FlatReportInfo flatReportInfo) {
					return (flatReportInfo.getResultJoin() != null) ? flatReportInfo.getResultJoin()
							.getWorkflowActivityPositionResultReviewer() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowIssued(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("issued", resourceBundle
					.getString("workflowActivityResultIssuedColumnCaption")) {
				protected String getString(FlatReportInfo flatReportInfo) {
					if (flatReportInfo.getResultJoin() != null) {
						String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");

						Double issued = flatReportInfo.getResultJoin().getWorkflowActivityIssued();
						// The issued time is a Double in UTC seconds, formatted with
						// yearToSecondFormat in the Europe/Vienna time zone. Sorting uses that
						// formatted text.
						return DateHelper.formatUtcSeconds(issued, "Europe/Vienna", dateFormatPattern);
					} else {
						return "";
					}

				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowReviewComment(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("reviewComment", resourceBundle
					.getString("workflowActivityResultCommentColumnCaption")) {
				protected String getString(FlatReportInfo flatReportInfo) {
					// Keeps the comment as stored; a null result join gives an empty string.
					// Sorting compares this raw text, not the converted cell content.
					String unsafeComment = 
						(flatReportInfo.getResultJoin() != null) ? flatReportInfo.getResultJoin()
								.getWorkflowActivityPositionResultComment() : "";

					return unsafeComment;
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo flatReportInfo) {
					String dataTextStyle = localStyles.getDataTextStyle(flatReportInfo
							.getReportInfo());

					// Creates the cell empty first, because its content is built from HTML by the
					// converter rather than from a plain string.
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);

					final String unsafeComment = getString(flatReportInfo);

					// Passes the stored comment through utilService.getSafeHtml first.
					// OdfFromHtmlConverter then turns the returned HTML into cell content, using
					// the content automatic styles.
					final String safeComment = utilService.getSafeHtml(unsafeComment, true);
					
					OdfFromHtmlConverter.convert(cellElement, safeComment, dataTextStyle, contentAutomaticStyles);
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne),
							getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowResult(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("result", resourceBundle
					.getString("workflowActivityResultResultColumnCaption")) {
				protected String getString(FlatReportInfo flatReportInfo) {
					return (flatReportInfo.getResultJoin() != null) ? flatReportInfo.getResultJoin()
							.getWorkflowActivityPositionResultResult() : "";
				}

				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data.getReportInfo());
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getString(data));
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					return FancyOdfTableColumn.defaultStringCompare(collator, getString(dataOne), getString(dataTwo), descending);
				}
			});
		}

		if (doShow(columnSettings.getShowAttachment(), reportTypeALL)) {
			columns.add(new FancyOdfTableColumn<FlatReportInfo>("attachment", resourceBundle
					.getString("workflowActivityResultAttachmentColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, FlatReportInfo flatReportInfo) {
					Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = flatReportInfo
							.getReportInfo().getWorkflowActivityIdToAttachments();

					// No result join means no activity id and therefore no attachments. The
					// attachment map must be non-null whenever a result join is present.
					final Long workflowActivityId = (flatReportInfo.getResultJoin() != null) ? flatReportInfo
							.getResultJoin().getWorkflowActivityId()
							: null;

					final List<PlanningNotificationAttachment> attachments = 
						(workflowActivityId != null) ? workflowActivityIdToAttachments.get(workflowActivityId) : null;

					String dataTextStyle = localStyles.getDataTextStyle(flatReportInfo.getReportInfo());
					// Turns the attachments found for the activity into a link cell, built by
					// PlanningExportHelper with the internet link style; otherwise the cell stays
					// empty.
					if(attachments != null) {
						PlanningExportHelper.constructAttachmentLinkCell(rowElement, dataTextStyle, dataCellStyle, internetLinkStyle, attachments);
					} else {
						TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
					}
				}

				@Override
				public int compare(FlatReportInfo dataOne, FlatReportInfo dataTwo, boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne),
							getOutput(dataTwo), descending);
				}

				// The sort key is the list of original attachment names, in stored order.
				private List<String> getOutput(FlatReportInfo flatReportInfo) {
					List<String> tokens = new ArrayList<String>();

					Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = 
							flatReportInfo.getReportInfo().getWorkflowActivityIdToAttachments();

					final Long workflowActivityId = (flatReportInfo.getResultJoin() != null) ? flatReportInfo
							.getResultJoin().getWorkflowActivityId()
							: null;

					final List<PlanningNotificationAttachment> attachments = 
						(workflowActivityId != null) ? workflowActivityIdToAttachments.get(workflowActivityId)
								: null;

					if (attachments != null) {
						for (final PlanningNotificationAttachment attachment : attachments) {
							tokens.add(attachment.getOriginalName());
						}
					}

					return tokens;
				}
			});
		}

		return columns;
	}

	/**
	 * Rewrites each sort spec's property in place from a client name to a column key. Table
	 * entries are checked first; then _metaTag followed by a numeric id becomes that meta tag's
	 * CSS class. Example: _metaTag42, with meta tag 42 in the map, gets its CSS class.
	 * _metaTagabc, or an id not in the map, leaves the property unchanged, as do all other unknown
	 * names.
	 */
	public static void convertReportColumnSortSpecsFromClientToServer(List<ColumnSortSpec> specs,
			Map<Long, MetaTag> metaTagIdToMetaTag) {
		for (ColumnSortSpec spec : specs) {
			String prop = spec.getProperty();
			// Specs without a property are left untouched.
			if (prop == null) {
				continue;
			}

			// Exact client names take priority over the _metaTag prefix rule.
			if (clientColumnToReportColumn.containsKey(prop)) {
				spec.setProperty(clientColumnToReportColumn.get(prop));
				continue;
			}

			if (prop.startsWith("_metaTag")) {
				// Reads the text after the prefix as the meta tag id.
				String metaTagIdAsString = prop.substring("_metaTag".length());

				Long metaTagId = null;
				// A suffix that is not a valid Long is treated like an unknown id instead of
				// failing the whole conversion.
				try {
					metaTagId = Long.valueOf(metaTagIdAsString);
				} catch (NumberFormatException e) {
					metaTagId = null;
				}
				if (metaTagId != null) {
					MetaTag metaTag = metaTagIdToMetaTag.get(metaTagId);
					if (metaTag != null) {
						spec.setProperty(metaTag.getCssClass());
					}
				}
			}
		}
	}

	/**
	 * Keeps a report info when at least one of its projects grants
	 * GENERATE_PLANNING_NOTIFICATION_REPORT to the given organisation person, and preserves the
	 * order. Report infos without projects are dropped. Example: with projects 1 and 2 and the
	 * action allowed only on project 2, the report info is kept.
	 */
	public static List<PlanningNotificationReportInfo> filterReportInfosForPrivileges(
			List<PlanningNotificationReportInfo> reportInfos, Long organisationPersonId, ActionDAO actionDAO) {
		List<PlanningNotificationReportInfo> filteredReportInfos = new ArrayList<PlanningNotificationReportInfo>();

		// Collects the distinct project ids of all report infos first, so one DAO call covers
		// every project instead of one call per report info.
		Set<Long> projectIds = new HashSet<Long>();
		for (PlanningNotificationReportInfo reportInfo : reportInfos) {
			List<Project> projects = reportInfo.getProjects();

			for (Project project : projects) {
				projectIds.add(project.getId());
			}
		}

		// Returns the allowed actions of the organisation person per project id, queried for the
		// report action.
		Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(
				organisationPersonId, projectIds, Action.GENERATE_PLANNING_NOTIFICATION_REPORT);

		for (PlanningNotificationReportInfo reportInfo : reportInfos) {
			List<Project> projects = reportInfo.getProjects();

			boolean oneProjectMatches = false;
			for (Project project : projects) {
				Set<Action> allowedActions = projectIdToAllowedActions.get(project.getId());
				// A missing map entry counts as no permission. The loop goes on over all projects
				// even after a match.
				oneProjectMatches |= (allowedActions != null)
						&& allowedActions.contains(Action.GENERATE_PLANNING_NOTIFICATION_REPORT);
			}

			if (oneProjectMatches) {
				filteredReportInfos.add(reportInfo);
			}
		}

		return filteredReportInfos;
	}

	/**
	 * For report type ALL, returns a fresh model limited to the export's project, with empty date
	 * and text meta tag filters. For other types, returns the model stored in the export info as
	 * it is.
	 */
	static PlanningNotificationSearchModel getPlanningNotificationSearchModel(
			PlanningNotificationReportExportInfo exportInfo) {
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();

			searchModel.setProjectId(exportInfo.getProjectId());

			searchModel.setDateMetaTagIdToFrom(new HashMap<>());
			searchModel.setDateMetaTagIdToTo(new HashMap<>());

			searchModel.setTextMetaTagIdToValue(new HashMap<>());

			return searchModel;
		} else {
			return exportInfo.getPlanningNotificationSearchModel();
		}
	}

	/**
	 * For report type ALL, returns a fresh model that carries only the exporting organisation
	 * person; otherwise the export info's own order search model.
	 */
	static PlanningNotificationOrderSearchModel getPlanningNotificationOrderSearchModel(
			PlanningNotificationReportExportInfo exportInfo) {
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
			searchModel.setOrganisationPersonId(exportInfo.getOrganisationPersonId());
			return searchModel;
		} else {
			return exportInfo.getOrderSearchModel();
		}
	}

	/**
	 * For report type ALL, returns an empty review protocol model; otherwise the export info's own
	 * model.
	 */
	static PlanningReviewProtocolSearchModel getPlanningReviewProtocolSearchModel(
			PlanningNotificationReportExportInfo exportInfo) {
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			PlanningReviewProtocolSearchModel searchModel = new PlanningReviewProtocolSearchModel();
			return searchModel;
		} else {
			return exportInfo.getReviewSearchModel();
		}
	}
}
