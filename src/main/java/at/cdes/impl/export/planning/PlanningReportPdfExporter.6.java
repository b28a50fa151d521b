package at.cdes.impl.export.planning;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.util.DateHelper;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawTextBoxElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;

public class PlanningReportPdfExporter {

	// Builds the order review overview table of the planning notification report: selects the
	// columns to show, sets their widths, renders the table and adds traffic light graphics when requested.
	private void appendPlanningNotificationOrderReviewOverviewTable(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo,
			PlanningNotificationReportInfo reportInfo, PlanningNotificationReportColumnSettings columnSettings,
			ResourceBundle resourceBundle) {
		// String columns sort with a collator for the login user's locale, so ordering follows
		// that language's rules.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		localStyles.getTableUnderCaptionStyle();
		String dataCellStyle = localStyles.getDataCellStyle();

		List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationReportInfo>>();

		// Each column is added only when doShow allows it. The order of these blocks is the
		// left-to-right column order in the table.
		if (doShow(exportInfo, columnSettings.getShowStatutoryDuty())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDuty",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return reportInfo.getReportJoin().getStatutoryDutyName();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowPersonInCharge())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("personInCharge",
					resourceBundle.getString("planningNotificationOrderPersonInChargeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return reportInfo.getReportJoin().getPersonInChargeName();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyFrom())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyFrom",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyFromColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					// Sorting uses the raw UTC millis rather than the formatted text, so the order
					// is chronological no matter what the date pattern is.
					return FancyOdfTableColumn.defaultLongCompare(collator,
							dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom(),
							dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom(), descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
					Long utcMillis = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom();
					// Dates are shown in the Europe/Vienna time zone using the bundle's
					// yearToDayFormat pattern. A null date yields an empty cell.
					return (utcMillis != null) ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyTo())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyTo",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyToColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultLongCompare(collator,
							dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo(),
							dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo(), descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
					Long utcMillis = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo();
					return (utcMillis != null) ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyInterval())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyInterval",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyIntervalColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					Integer intervalOne = dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyInterval();
					Integer intervalTwo = dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyInterval();
					// The Integer is widened to long for the shared long comparison. A null stays
					// null instead of being unboxed.
					return FancyOdfTableColumn.defaultLongCompare(collator, (intervalOne != null) ? (long) intervalOne : null,
							(intervalTwo != null) ? (long) intervalTwo : null, descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					Integer interval = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyInterval();
					return (interval != null) ? interval.toString() : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyLeadTime())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyLeadTime",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyLeadTimeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					Integer leadTimeOne = dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
					Integer leadTimeTwo = dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
					// This is the same widening as for the interval column: a null lead time is
					// passed on as null, not unboxed.
					return FancyOdfTableColumn.defaultLongCompare(collator, (leadTimeOne != null) ? (long) leadTimeOne : null,
							(leadTimeTwo != null) ? (long) leadTimeTwo : null, descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					Integer leadTime = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
					return (leadTime != null) ? leadTime.toString() : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyExpired())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyExpired",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyExpiredColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					Boolean expired = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyExpired();
					// A null flag is shown as "no", the same as false.
					return (expired != null && expired) ? resourceBundle.getString("yes") : resourceBundle.getString("no");
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowWorkflowNode())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("workflowNode",
					resourceBundle.getString("planningNotificationOrderWorkflowNodeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo reportInfo) {
					List<WorkflowNodeJoin> workflowNodeJoins = getWorkflowNodeJoins(reportInfo);
					String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
					String dataItalicTextStyle = localStyles.getDataItalicStyle(reportInfo);
					String dataRedTextStyle = localStyles.getDataRedStyle(reportInfo);
					String dataCaptionTextStyle = localStyles.getDataCaptionStyle(reportInfo);
					// The workflow node cell is rendered from several text styles and the node,
					// position and lot maps, not from a single string.
					PlanningExportHelper.appendWorkflowNodeCell(rowElement, resourceBundle, workflowNodeJoins,
							reportInfo.getWorkflowNodeIdToPositions(), reportInfo.getWorkflowNodePositionIdToBaulose(),
							dataCellStyle, dataTextStyle, dataItalicTextStyle, dataRedTextStyle, dataCaptionTextStyle);
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private List<WorkflowNodeJoin> getWorkflowNodeJoins(PlanningNotificationReportInfo reportInfo) {
					List<WorkflowNodeJoin> workflowNodeJoins = reportInfo.getWorkflowNodeJoins();
					if (workflowNodeJoins != null) {
						// This sorts the report's own list in place, ascending by template
						// position, on every call. Nodes are therefore listed in workflow template
						// order.
						Collections.sort(workflowNodeJoins, new Comparator<WorkflowNodeJoin>() {
							@Override
							public int compare(WorkflowNodeJoin joinOne, WorkflowNodeJoin joinTwo) {
								return joinOne.getWorkflowNodeTemplatePosition() - joinTwo.getWorkflowNodeTemplatePosition();
							}
						});

						return workflowNodeJoins;
					}

					// A null node list becomes an empty list, so the cell helper never receives
					// null.
					return new ArrayList<WorkflowNodeJoin>();
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return "Not implemented.";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowState())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("state",
					resourceBundle.getString("planningNotificationOrderStateColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					String workflowEntityStatusName = reportInfo.getReportJoin().getWorkflowEntityStatusName();
					// A missing status is shown as the not-initialized text, so the cell and its
					// sort key are never null.
					if (workflowEntityStatusName == null)
						return resourceBundle.getString("workflowStatusNotInitialized");

					return reportInfo.getReportJoin().getWorkflowEntityStatusName();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowOrderComment())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("comment",
					resourceBundle.getString("planningNotificationOrderCommentColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					// Comments may contain line breaks, so they are written through the helper
					// that handles them rather than as a plain cell.
					CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return reportInfo.getReportJoin().getPlanningNotificationOrderComment();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("environmentallyRelevant",
					resourceBundle.getString("planningNotificationOrderEnvironmentallyRelevantColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					Boolean environmentallyRelevant = reportInfo.getReportJoin()
							.getPlanningNotificationOrderEnvironmentallyRelevant();
					// A null flag is shown as "no", the same as false.
					return (environmentallyRelevant != null && environmentallyRelevant) ? resourceBundle.getString("yes")
							: resourceBundle.getString("no");
				}
			});
		}

		// Column widths
		Map<String, Double> relativeColumnWidths = new HashMap<>();
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDuty", 0.07d, doShow(exportInfo, columnSettings.getShowStatutoryDuty()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "personInCharge", 0.1d, doShow(exportInfo, columnSettings.getShowPersonInCharge()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyFrom", 0.07d, doShow(exportInfo, columnSettings.getShowSerialNumber()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyTo", 0.07d, doShow(exportInfo, columnSettings.getShowText()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyInterval", 0.1d, doShow(exportInfo, columnSettings.getShowTitle()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyLeadTime", 0.1d, doShow(exportInfo, columnSettings.getShowProject()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyExpired", 0.07d, doShow(exportInfo, columnSettings.getShowAuthorizedInspector()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "workflowNode", 0.18d, doShow(exportInfo, columnSettings.getShowWorkflowNode()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "state", 0.07d, doShow(exportInfo, columnSettings.getShowState()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "comment", 0.1d, doShow(exportInfo, columnSettings.getShowOrderComment()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "environmentallyRelevant", 0.07d, doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant()));

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesStyles = context.getStylesOfficeStyles();

		// The table is rendered for exactly one report, so it always has a single data row.
		List<PlanningNotificationReportInfo> reportInfos = new ArrayList<>();
		reportInfos.add(reportInfo);

		boolean includeTrafficLights = (exportInfo.getIncludeOrderStatusGraphics() != null
				&& exportInfo.getIncludeOrderStatusGraphics().booleanValue());
		// With traffic lights the table is narrowed by 1.45cm (27.15 - 25.7, or 18.45 - 17). That
		// leaves room for the 1.2cm traffic light frame plus its 0.24cm left margin, so the two
		// frames fit on one line. The first value is used for one layout of exportInfo and the
		// second for the other.
		double width = getLayoutDependentValue(exportInfo, includeTrafficLights ? 25.7d : 27.15d, includeTrafficLights ? 17.0d : 18.45d);
		// This must stay in step with the numeric width above. The Double sizes the columns and
		// this string sizes the table style and the enclosing frame.
		String widthUnit = getLayoutDependentValue(exportInfo, includeTrafficLights ? "25.7cm" : "27.15cm", includeTrafficLights ? "17cm" : "18.45cm");

		FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(
				contentAutomaticStyles, localStyles,
				Double.valueOf(width), columns, relativeColumnWidths);
		// The table style's width uses the same unit string as the frame that contains the table.
		String tableStyle = contentAutomaticStyles.getTableStyle(
				contentAutomaticStyles.constructTableProperties(widthUnit, null, "margins", null));

		table.setTableStyle(tableStyle);

		// Create an 'as-char' anchored frame of the table's width and render the table inside it
		StyleGraphicPropertiesElement frameProperties = FrameFactory.constructFrameParentProperties(stylesStyles);
		// The top margin pushes the table frame 0.5cm below the preceding content. The traffic
		// light frame below uses the same top margin, so both frames line up.
		frameProperties.setFoMarginTopAttribute("0.5cm");
		String frameStyle = stylesStyles.getGraphicStyle(frameProperties);

		String drawFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(frameStyle,
				FrameFactory.constructFrameProperties(contentAutomaticStyles, "right",
						"from-left"));
		TextPElement pElement = TextFactory.constructTextNode(officeText, null, null);
		// The table frame is anchored as a character inside a new paragraph and is as wide as the
		// table. The table is rendered into its text box rather than directly into the document
		// body.
		DrawFrameElement drawFrameElement = FrameFactory.constructDrawFrameNode(pElement, drawFrameStyle,
				"as-char", null, "0cm", widthUnit, null,
				0);
		DrawTextBoxElement textBoxElement = TextFactory.constructTextBox(drawFrameElement, null);
		table.render(textBoxElement, reportInfos, null);

		if (includeTrafficLights) {
			// This frame shares the table frame's paragraph and parent graphic style, so both
			// frames are laid out side by side as characters in the same line.
			StyleGraphicPropertiesElement trafficLightFrameProperties = FrameFactory.constructFrameProperties(contentAutomaticStyles, "left",
				"from-right");
			trafficLightFrameProperties.setFoMarginLeftAttribute("0.24cm");
			trafficLightFrameProperties.setFoMarginTopAttribute("0.5cm");

			String trafficLightFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(frameStyle,
				trafficLightFrameProperties);
			// The traffic light frame's x position equals the narrowed table width, so the graphic
			// sits directly to the right of the table.
			String trafficLightFrameX = getLayoutDependentValue(exportInfo, "25.7cm", "17cm");
			DrawFrameElement trafficLightFrameElement = FrameFactory.constructDrawFrameNode(pElement, trafficLightFrameStyle,
				"as-char", trafficLightFrameX, null, "1.2cm", null,
				0);
			DrawTextBoxElement trafficLightTextBoxElement = TextFactory.constructTextBox(trafficLightFrameElement, null);
			constructTrafficLightImageInTable(trafficLightTextBoxElement, context, reportInfo);
		}
	}
}
