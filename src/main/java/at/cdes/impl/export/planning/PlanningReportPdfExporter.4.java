package at.cdes.impl.export.planning;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.util.DateHelper;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.ReferenceFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;

public class PlanningReportPdfExporter {

	/**
	 * Traffic-light state of a planning notification. The order value ranks severity, with a lower
	 * value meaning worse, and the lowest state among all Baulose wins.
	 */
	private enum PlanningNotificationOrderState {
		RED(0),
		YELLOW(1),
		GREEN(2);
		
		private int order;

		private PlanningNotificationOrderState(int order) {
			this.order = order;
		}

		private int getOrder() {
			return order;
		}
	}
	
	/**
	 * Derives the traffic-light state for one report. Without matching Baulos ids, the workflow
	 * entity status name is used. Otherwise the latest result per Baulos is used, and the worst of
	 * those is returned.
	 */
	private PlanningNotificationOrderState getPlanningNotificationOrderState(PlanningNotificationReportInfo reportInfo) {
		Set<Long> matchingBaulosIds = reportInfo.getMatchingBaulosIds();
		
		// Without matching Baulose the state is derived from the workflow entity status name.
		if (matchingBaulosIds == null || matchingBaulosIds.size() == 0) {
			final String workflowEntityStatusName = reportInfo.getReportJoin().getWorkflowEntityStatusName();
			
			// Status names are compared exactly and case-sensitively; any name not listed here,
			// including null, falls through to RED.
			if ("in Durchführung".equals(workflowEntityStatusName) || "durchgeführt".equals(workflowEntityStatusName) || "zugestimmt".equals(workflowEntityStatusName)) {
				return PlanningNotificationOrderState.YELLOW;
			}
			if ("freigegeben".equals(workflowEntityStatusName)) {
				return PlanningNotificationOrderState.GREEN;
			} else {
				return PlanningNotificationOrderState.RED;
			}
		}
		
		final List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo.getWorkflowActivityPositionResultJoins();
		final Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = reportInfo.getWorkflowActivityIdToBaulose();
		final Map<Long, List<WorkflowActivityPositionResultJoin>> baulosIdToResultJoins = new HashMap<Long, List<WorkflowActivityPositionResultJoin>>();
		// Groups the result joins per Baulos via their workflow activity. One join can land under
		// several Baulose, and joins whose activity has no Baulos entry are dropped.
		for (final WorkflowActivityPositionResultJoin resultJoin : resultJoins) {
			final Long workflowActivityId = resultJoin.getWorkflowActivityId();
			final List<PlanningNotificationTextMetaInformation> baulose = workflowActivityIdToBaulose.get(workflowActivityId);
			
			if (baulose == null) {
				continue;
			}
			
			for (final PlanningNotificationTextMetaInformation baulos : baulose) {
				final Long baulosId = baulos.getMetaInformationId();
			
				if (!baulosIdToResultJoins.containsKey(baulosId)) {
					baulosIdToResultJoins.put(baulosId, new ArrayList<WorkflowActivityPositionResultJoin>());
				}
				baulosIdToResultJoins.get(baulosId).add(resultJoin);
			}
		}
		
		PlanningNotificationOrderState retState = null;
		for (final Long baulosId : baulosIdToResultJoins.keySet()) {
			final List<WorkflowActivityPositionResultJoin> baulosResultJoins = baulosIdToResultJoins.get(baulosId);
			
			// Sort the result joins ascending by workflowActivityIssued.
			Collections.sort(baulosResultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {

				@Override
				public int compare(WorkflowActivityPositionResultJoin joinOne, WorkflowActivityPositionResultJoin joinTwo) {
					if (joinOne.getWorkflowActivityIssued() == null) {
						return -1;
					}
					if (joinTwo.getWorkflowActivityIssued() == null) {
						return 1;
					}
					
					// Ties return 1 and a null on both sides returns -1, so the comparator is not
					// symmetric. Entries with equal or missing issue values keep no defined
					// relative order, and Collections.sort may throw IllegalArgumentException if
					// it notices the contract break. A null issue value sorts first, so such an
					// entry is never taken as the latest one.
					return (joinOne.getWorkflowActivityIssued().doubleValue() < joinTwo.getWorkflowActivityIssued().doubleValue() ? -1 : 1);
				}
			});
			
			if (baulosResultJoins.size() > 0) {
				// After the ascending sort, the last element is the latest issued activity for
				// this Baulos, and only its result decides the Baulos state.
				final WorkflowActivityPositionResultJoin lastBaulosResultJoin = baulosResultJoins.get(baulosResultJoins.size() - 1);
				final String result = lastBaulosResultJoin.getWorkflowActivityPositionResultResult();
				PlanningNotificationOrderState currState = null;
				// Results are matched exactly like the status names above; an unknown or null
				// result counts as RED.
				if ("Zwischenergebnis".equals(result) || "Durchführung".equals(result) || "Zustimmung".equals(result)) {
					currState = PlanningNotificationOrderState.YELLOW;
				}
				else if("Freigabe".equals(result)) {
					currState = PlanningNotificationOrderState.GREEN;
				} else {
					currState = PlanningNotificationOrderState.RED;
				}
	
				// The order is  red, yellow, green...
				if (retState == null) {
					retState = currState;
					continue;
				}
				
				// Check if the current one is in a lower state
				if (currState.getOrder() < retState.getOrder()) {
					retState = currState;
				}
			}
		}
		// RED is the fallback when Baulos ids were given but no result join maps to any of them,
		// or when every mapped list is empty.
		return retState != null ? retState : PlanningNotificationOrderState.RED;
	}

	/**
	 * Builds the shared graphic style for OLE charts: anchored to the paragraph at its top,
	 * horizontally centred, with dynamic wrap. It returns the style name.
	 */
	private String getChartOleStyle(OdfContext context) {
		// The general style for OLE-Charts.
		final Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		final StyleGraphicPropertiesElement oleGraphicProperties = stylesOfficeStyles.constructGraphicProperties();
		oleGraphicProperties.setTextAnchorTypeAttribute("paragraph");
		oleGraphicProperties.setSvgXAttribute("0cm");
		oleGraphicProperties.setSvgYAttribute("0cm");
		oleGraphicProperties.setStyleWrapAttribute("dynamic");
		oleGraphicProperties.setStyleWrapContourAttribute(Boolean.FALSE);
		oleGraphicProperties.setStyleVerticalPosAttribute("top");
		oleGraphicProperties.setStyleVerticalRelAttribute("paragraph");
		oleGraphicProperties.setStyleHorizontalPosAttribute("center");
		oleGraphicProperties.setStyleHorizontalRelAttribute("paragraph");
		
		return stylesOfficeStyles.getGraphicStyle(oleGraphicProperties);
	}
	
	/**
	 * Child style of the OLE chart style given as the parent, so only the centring and the draw
	 * aspect are set here and everything else is inherited.
	 */
	private String getChartFr1Style(OdfContext context, String oleStyle) {
		final Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		final StyleGraphicPropertiesElement fr1GraphicProperties = stylesOfficeStyles.constructGraphicProperties();
		fr1GraphicProperties.setStyleHorizontalPosAttribute("center");
		fr1GraphicProperties.setStyleHorizontalRelAttribute("paragraph");
		fr1GraphicProperties.setDrawOleDrawAspectAttribute(Integer.valueOf(1));

		return stylesOfficeStyles.getGraphicStyleWithParent(oleStyle, fr1GraphicProperties);
	}
	
	private void appendContentCaption(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, ResourceBundle resourceBundle) {
		// The caption style forces a page break, so the content listing always starts on a new
		// page.
		final String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
		final String caption = resourceBundle.getString("planningNotificationReportContentCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
	}

	/**
	 * Emits one section per planning notification id. Later report infos with an already seen id
	 * are skipped, so only the first one in list order is rendered.
	 */
	private void appendAllContentTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo, List<PlanningNotificationReportInfo> reportInfos, List<MetaTag> metaTags, ResourceBundle resourceBundle) {
		final Set<Long> alreadyProcessedPlanningNotificationIds = new HashSet<Long>();
		for (final PlanningNotificationReportInfo reportInfo : reportInfos) {
			final Long planningNotificationId = reportInfo.getReportJoin().getPlanningNotificationId();
			if (alreadyProcessedPlanningNotificationIds.contains(planningNotificationId)) {
				continue;
			}
			alreadyProcessedPlanningNotificationIds.add(planningNotificationId);

			appendAllContentTableSection(officeText, context, localStyles, exportInfo, reportInfo, metaTags, resourceBundle);
		}
	}

	private void appendAllContentTableSection(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo, PlanningNotificationReportInfo reportInfo, List<MetaTag> metaTags, ResourceBundle resourceBundle) {
		final Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		
		// Retrieve the necessary values from the given report
		final Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations = reportInfo.getMetaTagIdToTextMetaInformations();
		final Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations = reportInfo.getMetaTagIdToDateMetaInformations();
		
		// Retrieve necessary values from the given report.
		final Long gzMetaTagId = getGzMetaTagId(metaTags);
		final Long documentDateMetaTagId = getDocumentDateMetaTagId(metaTags);
		// A null map or a missing tag id yields null here, and that later becomes an empty cell
		// text.
		final List<PlanningNotificationTextMetaInformation> gzTextMetaInformations = (metaTagIdToTextMetaInformations != null ? metaTagIdToTextMetaInformations.get(gzMetaTagId) : null);
		final List<PlanningNotificationDateMetaInformation> documentDateMetaInformations = (metaTagIdToDateMetaInformations != null ? metaTagIdToDateMetaInformations.get(documentDateMetaTagId) : null);
		
		// Arbitrarily choose the first text-/date-metainformation (as long as it is not null)
		final PlanningNotificationTextMetaInformation gzMetaInformation = (gzTextMetaInformations != null && gzTextMetaInformations.size() > 0 ? gzTextMetaInformations.get(0) : null);
		final PlanningNotificationDateMetaInformation documentDateMetaInformation = (documentDateMetaInformations != null && documentDateMetaInformations.size() > 0 ? documentDateMetaInformations.get(0) : null);
		
		final String gz = (gzMetaInformation != null ? gzMetaInformation.getValue() : "");
		final String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
		final Double documentDateUtcSeconds = (documentDateMetaInformation != null ? documentDateMetaInformation.getValue() : null);
		// The document date is stored as UTC seconds and is always rendered in the Europe/Vienna
		// time zone with the pattern from the bundle.
		final String documentDateString = (documentDateUtcSeconds != null ? DateHelper.formatUtcSeconds(documentDateUtcSeconds, "Europe/Vienna", dateFormatPattern) : "");
		
		// Construct the necessary style for a content table.
		final String tableStyle = localStyles.getTableUnderCaptionStyle();
		final String dataCellStyle = contentAutomaticStyles.getTableCellStyle(
			contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
				"#ffffff",
				"0.097cm",
				"none"
			)
		);
		final String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
		
		// Construct column styles.
		// Construct the styles for the table.
		final Styles styles = context.getContentAutomaticStyles();
		// Relative widths depend on the layout; each set sums to 10000, which is 82/10/8 or
		// 78/12/10 percent.
		final String leftColumnWidth = getLayoutDependentValue(exportInfo,  "8200*", "7800*");
		final String centerColumnWidth = getLayoutDependentValue(exportInfo,  "1000*", "1200*");
		final String rightColumnWidth = getLayoutDependentValue(exportInfo,  "800*", "1000*");
		
		final String leftColumnStyle = styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(leftColumnWidth));
		final String centerColumnStyle = styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(centerColumnWidth));
		final String rightColumnStyle = styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(rightColumnWidth));
		

		final TableTableElement tableElement = officeText.newTableTableElement();
		tableElement.setStyleName(tableStyle);
		
		final TableTableColumnElement leftColumnElement = tableElement.newTableTableColumnElement();
		leftColumnElement.setStyleName(leftColumnStyle);
		
		final TableTableColumnElement centerColumnElement = tableElement.newTableTableColumnElement();
		centerColumnElement.setStyleName(centerColumnStyle);
		
		final TableTableColumnElement rightColumnElement = tableElement.newTableTableColumnElement();
		rightColumnElement.setStyleName(rightColumnStyle);
		
		final TableTableRowElement upperRow = tableElement.newTableTableRowElement();
		final TableTableCellElement upperCell = TableFactory.appendTextStyledCell(dataTextStyle, upperRow, reportInfo.getReportJoin().getPlanningNotificationTitle());
		upperCell.setStyleName(dataCellStyle);
		// The title spans all three columns. ODF requires the two covered cells that follow, so
		// the row still has three cells.
		upperCell.setTableNumberColumnsSpannedAttribute(Integer.valueOf(3));
		upperRow.newTableCoveredTableCellElement(Double.valueOf(0), null);
		upperRow.newTableCoveredTableCellElement(Double.valueOf(0), null);
		
		final TableTableRowElement lowerRow = tableElement.newTableTableRowElement();
		TableFactory.appendCell(dataCellStyle, dataTextStyle, lowerRow, gz);
		TableFactory.appendCell(dataCellStyle, dataTextStyle, lowerRow, documentDateString);
		final TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, lowerRow);
		final TextPElement pElement = TextFactory.constructTextNode(cell, resourceBundle.getString("planningNotificationReportContentPagePrefix"), dataTextStyle);
		// Points at the anchor set in appendPlanningNotificationOrderCaption. The "Order_" prefix
		// and the entity id must match there, or the page reference stays unresolved.
		ReferenceFactory.appendReference(pElement, "page", "Order_" + reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId(), "TODO");
	}
	
	private void appendIndividualContentTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo, List<PlanningNotificationReportInfo> reportInfos, List<MetaTag> metaTags, ResourceBundle resourceBundle) {
        // The collator uses the login locale, so text sorting follows the user's language.
        final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		final String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();

		final Styles automaticStyles = context.getContentAutomaticStyles();
		final String dataCellStyle = automaticStyles.getTableCellStyle(
			automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
				"#ffffff",
				"0.097cm",   // Padding
				"none"    // Border
			)
		);
		
		final List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationReportInfo>>();
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("serialNumber", resourceBundle.getString("planningNotificationOrderSerialNumberColumnCaption")) {
			
			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
			    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				// Sorts numerically on the serial number, not on its string output, so 10 comes
				// after 9.
				return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getReportJoin().getPlanningNotificationOrderSerialNumber(), dataTwo.getReportJoin().getPlanningNotificationOrderSerialNumber(), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				final Long serialNumber = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber();
				return (serialNumber != null ? serialNumber.toString() : "");
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("text", resourceBundle.getString("planningNotificationOrderTextColumnCaption")) {

			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				return reportInfo.getReportJoin().getPlanningNotificationOrderText();
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("planningNotification", resourceBundle.getString("planningNotificationOrderPlanningNotificationColumnCaption")) {

			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				return reportInfo.getReportJoin().getPlanningNotificationTitle();
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("documentPage", resourceBundle.getString("planningNotificationOrderDocumentPageColumnCaption")) {

			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
				final TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
				final TextPElement pElement = TextFactory.constructTextNode(cell, resourceBundle.getString("planningNotificationReportContentPagePrefix"), dataTextStyle);
				ReferenceFactory.appendReference(pElement, "page", "Order_" + data.getReportJoin().getPlanningNotificationOrderWorkflowEntityId(), "TODO");
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				// Every output here is the empty string, so sorting by this column leaves the
				// order unchanged.
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				return "";
			}
		});
		
		
		// Keys must match the column ids above. The shares add up to 0.87 of the table width.
		final Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		relativeColumnWidths.put("serialNumber", Double.valueOf(0.05));
		relativeColumnWidths.put("text", Double.valueOf(0.50));
		relativeColumnWidths.put("planningNotification", Double.valueOf(0.25));
		relativeColumnWidths.put("documentPage", Double.valueOf(0.07));
		
		// Convert column sort specs from client to column sort specs for the server.
		final Map<Long, MetaTag> idToMetaTag = new HashMap<Long, MetaTag>();
		for (final MetaTag metaTag : metaTags) {
			idToMetaTag.put(metaTag.getId(), metaTag);
		}
		// Client sort specs refer to client-side column ids. The conversion needs every meta tag
		// by id to map them to the server columns.
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(exportInfo.getSortSpecs());
		
		PlanningReportHelper.convertReportColumnSortSpecsFromClientToServer(columnSortSpecs, idToMetaTag);
		
		// Construct the styles for the table.
		Styles styles = context.getContentAutomaticStyles();

		// 23.9 is passed as the table width to constructFancyTable.
		final FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(false);
		table.render(officeText, reportInfos, columnSortSpecs);
	}
	
	private void appendPlanningNotificationOrderCaption(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportInfo reportInfo, ResourceBundle resourceBundle) {
		// Construct a page-breaking style for the caption.
		final String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
		// Get the planning notification (order) caption string.
		final String rawCaption = resourceBundle.getString("planningNotificationReportOrderCaption");
		// Throws NullPointerException if the order has no serial number; the content table instead
		// shows an empty cell in that case.
		final String serialNumberString = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber().toString();
		// Insert the planning notification (order) serial number.
		final String formattedCaption = MessageFormat.format(rawCaption, serialNumberString);
		// Insert the caption as a level-two heading carrying the order anchor.
	    final TextHElement headerNode = TextFactory.constructTextHeaderNode(officeText, formattedCaption, captionStyle, 2);
	    // This anchor is the target of the page references in the content tables, so its name
	    // format must stay in sync with theirs.
	    ReferenceFactory.appendAnchor(headerNode, "Order_" + reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId());
	}
	
}
