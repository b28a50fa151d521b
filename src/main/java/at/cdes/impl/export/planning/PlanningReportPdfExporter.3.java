package at.cdes.impl.export.planning;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.impl.dao.ProjectDAO;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.chart.OdfChart;
import org.clazzes.odf.util.chart.OdfChartColumn;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.draw.ObjectFactory;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawTextBoxElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeBodyElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;

public class PlanningReportPdfExporter {
	private ProjectDAO projectDAO;

	/**
	 * The numbers give an order of urgency with RED first. The chart counts these states and
	 * throws on anything outside the three.
	 */
	private enum PlanningNotificationOrderState {
		RED(0), YELLOW(1), GREEN(2);

		private int order;

		PlanningNotificationOrderState(int order) {
			this.order = order;
		}

		private int getOrder() {
			return this.order;
		}
	}

	/**
	 * Sorts the list in place, so the caller's list is reordered. documentDateMetaTagId selects
	 * which date list in each info's meta map is used as the sort key.
	 */
	private void sortPdfReportInfos(List<PlanningNotificationReportInfo> reportInfos,
			PlanningNotificationReportExportInfo exportInfo, Long documentDateMetaTagId) {
		PlanningNotificationReportType type = exportInfo.getType();
		reportInfos.sort(new Comparator<PlanningNotificationReportInfo>() {
			@Override
			public int compare(PlanningNotificationReportInfo reportInfoOne,
					PlanningNotificationReportInfo reportInfoTwo) {
				PlanningNotificationReportJoin joinOne = reportInfoOne.getReportJoin();
				PlanningNotificationReportJoin joinTwo = reportInfoTwo.getReportJoin();
				Long serialNumberOne = joinOne.getPlanningNotificationOrderSerialNumber();
				Long serialNumberTwo = joinTwo.getPlanningNotificationOrderSerialNumber();
				// Only the ALL report orders by notification and document date. Every other type
				// orders by serial number alone.
				if (type == PlanningNotificationReportType.ALL) {
					Long planningNotificationIdOne = (joinOne.getPlanningNotificationId() != null
							? joinOne.getPlanningNotificationId().longValue()
							: -1L);
					Long planningNotificationIdTwo = (joinTwo.getPlanningNotificationId() != null
							? joinTwo.getPlanningNotificationId().longValue()
							: -1L);

					// Infos that share a notification id keep their serial number order and are
					// never split by date. A missing id counts as -1, so all infos without an id
					// form one group.
					if (planningNotificationIdOne.longValue() == planningNotificationIdTwo.longValue()) {
						return compareSerialNumbers(serialNumberOne, serialNumberTwo);
					}

					Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformationsOne = reportInfoOne
							.getMetaTagIdToDateMetaInformations();
					Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformationsTwo = reportInfoTwo
							.getMetaTagIdToDateMetaInformations();
					List<PlanningNotificationDateMetaInformation> dateListOne = (metaTagIdToDateMetaInformationsOne != null
							? metaTagIdToDateMetaInformationsOne.get(documentDateMetaTagId)
							: null);
					List<PlanningNotificationDateMetaInformation> dateListTwo = (metaTagIdToDateMetaInformationsTwo != null
							? metaTagIdToDateMetaInformationsTwo.get(documentDateMetaTagId)
							: null);
					// Only the first entry of the list for the document date tag is used; any
					// further dates under that tag do not affect the order.
					PlanningNotificationDateMetaInformation metaInformationOne = (dateListOne != null
							&& dateListOne.size() > 0 ? dateListOne.get(0) : null);
					PlanningNotificationDateMetaInformation metaInformationTwo = (dateListTwo != null
							&& dateListTwo.size() > 0 ? dateListTwo.get(0) : null);

					// A missing date map, an empty date list or a null value becomes
					// Double.MAX_VALUE, so undated notifications sort after every dated one. For
					// example, dates of 5.0 and none give -1, and the dated info comes first.
					Double timeOne = (metaInformationOne != null && metaInformationOne.getValue() != null
							? metaInformationOne.getValue().doubleValue() : Double.MAX_VALUE);
					Double timeTwo = (metaInformationTwo != null && metaInformationTwo.getValue() != null
							? metaInformationTwo.getValue().doubleValue() : Double.MAX_VALUE);

					// Times are compared with a tolerance of 1e-10 instead of exact equality, so
					// values that differ only by floating-point noise fall through to the serial
					// number tie-break. Two infos that both lack a date both hold
					// Double.MAX_VALUE, so they are equal here and are also ordered by serial
					// number.
					if (Math.abs(timeOne.doubleValue() - timeTwo.doubleValue()) > 0.0000000001d) {
						return (timeOne.doubleValue() < timeTwo.doubleValue() ? -1 : 1);
					} else {
						return compareSerialNumbers(serialNumberOne, serialNumberTwo);
					}
				} else {
					return compareSerialNumbers(serialNumberOne, serialNumberTwo);
				}
			}
		});
	}

	/**
	 * For ALL the result is just the export's own project. Otherwise it is every project named by
	 * any report info, without duplicates.
	 */
	private List<Project> getAffectedProjects(PlanningNotificationReportExportInfo exportInfo,
			List<PlanningNotificationReportInfo> reportInfos) {
		List<Project> projects = new ArrayList<Project>();
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			Project project = this.projectDAO.get(exportInfo.getProjectId());
			projects.add(project);
		} else {
			// Projects are keyed by id, so one project shared by several infos appears only once.
			// If two objects have the same id, the one seen last wins.
			Map<Long, Project> idToProject = new HashMap<Long, Project>();
			for (PlanningNotificationReportInfo reportInfo : reportInfos) {
				List<Project> currProjects = reportInfo.getProjects();
				for (Project currProject : currProjects) {
					idToProject.put(currProject.getId(), currProject);
				}
			}
			projects.addAll(idToProject.values());
		}

		// Names are sorted with the login user's locale so the order matches that language's
		// alphabet rather than raw character codes.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		Collections.sort(projects, new Comparator<Project>() {
			@Override
			public int compare(Project o1, Project o2) {
				String prjOne = o1.getName();
				String prjTwo = o2.getName();
				return collator.compare(prjOne, prjTwo);
			}
		});

		return projects;
	}

	/**
	 * Builds the cover box. It holds the caption and, when at least one cover comment is
	 * non-empty, the comment paragraphs below it.
	 */
	private void appendCaptionCommentFrame(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo,
			String coverComment, String coverCommentTwo, ResourceBundle resourceBundle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		String coverBoxParentTextStyle = stylesOfficeStyles.getParagraphStyleWithParent(
				localStyles.getStandardParagraphStyle(),
				new OdfStylePropertiesBase[] {
						stylesOfficeStyles.constructParagraphPropertiesWithTextAlignAndMargin("center", Boolean.FALSE,
								(String) null, (String) null, (String) null, (String) null),
						stylesOfficeStyles.constructTextPropertiesWithFontSize("14pt") });
		StyleGraphicPropertiesElement outerDrawFrameProperties = stylesOfficeStyles.constructGraphicProperties();
		outerDrawFrameProperties.setStyleRunThroughAttribute("foreground");
		outerDrawFrameProperties.setStyleWrapAttribute("none");
		outerDrawFrameProperties.setDrawFillAttribute("none");
		outerDrawFrameProperties.setFoBorderAttribute("none");
		String outerDrawFrameStyle = stylesOfficeStyles
				.getGraphicStyle(new OdfStylePropertiesBase[] { outerDrawFrameProperties });
		String outerContentDrawFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(outerDrawFrameStyle,
				new OdfStylePropertiesBase[] { contentAutomaticStyles.constructGraphicPropertiesWithAlignment(
						"from-top", "paragraph-content", "left", "paragraph", "middle") });
		TextPElement outerPElement = TextFactory.constructTextNode(officeText, null, coverBoxParentTextStyle);
		// The width depends on the layout, presumably 26.53cm for landscape and 17.83cm for
		// portrait, so the frame spans the text area.
		String outerDrawFrameWidth = getLayoutDependentValue(exportInfo, "26.53cm", "17.83cm");
		DrawFrameElement outerDrawFrameElement = FrameFactory.constructDrawFrameNode(outerPElement,
				outerContentDrawFrameStyle, "paragraph", null, null, outerDrawFrameWidth, null, 2);
		DrawTextBoxElement outerTextBoxElement = TextFactory.constructTextBox(outerDrawFrameElement, "10cm");
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, null, null);
		paragraphProperties.setFoTextAlignAttribute("center");
		String captionStyle = stylesOfficeStyles.getParagraphStyleWithParent(localStyles.getStandardParagraphStyle(),
				new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("14pt"),
						paragraphProperties });
		

		PlanningNotificationReportType type = exportInfo.getType();
		String caption;
		if (type == PlanningNotificationReportType.ALL)
			caption = resourceBundle.getString("planningNotificationReportCompleteReportCaption");
		else {
			caption = resourceBundle.getString("planningNotificationReportCdesBuek");
			
		}
		TextFactory.constructTextNode(outerTextBoxElement, caption, captionStyle);

		// The comment block is added only when at least one comment has text. Inside it each
		// comment is checked only for null, so an empty comment next to a non-empty one still adds
		// its blank spacer paragraph.
		if ((coverComment != null && coverComment.length() > 0)
				|| (coverCommentTwo != null && coverCommentTwo.length() > 0)) {
			StyleParagraphPropertiesElement paragraphCommentProperties = stylesOfficeStyles
					.constructParagraphPropertiesWithMargin(null, null, null, null);
			paragraphCommentProperties.setFoTextAlignAttribute("center");
			String captionCommentStyle = stylesOfficeStyles.getParagraphStyleWithParent(
					localStyles.getStandardParagraphStyle(),
					new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("14pt"),
							paragraphCommentProperties });
			String captionComment2Style = stylesOfficeStyles.getParagraphStyleWithParent(
					localStyles.getStandardParagraphStyle(),
					new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
							paragraphCommentProperties });

			if (coverComment != null) {
				// An empty paragraph in the smaller 10pt style sets the gap between the caption
				// and the comment.
				TextFactory.constructTextNode(outerTextBoxElement, "", captionComment2Style);
				// Each line of the comment becomes its own centred paragraph, because a single
				// paragraph would not keep the line breaks. The first comment uses 14pt and the
				// second uses 10pt.
				String[] commentLines = coverComment.split("\\n");
				for (String commentLine : commentLines)
					TextFactory.constructTextNode(outerTextBoxElement, commentLine, captionCommentStyle);
			}
			if (coverCommentTwo != null) {
				TextFactory.constructTextNode(outerTextBoxElement, "", captionComment2Style);
				String[] commentLines = coverCommentTwo.split("\\n");
				for (String commentLine : commentLines)
					TextFactory.constructTextNode(outerTextBoxElement, commentLine, captionComment2Style);
			}
		}
	}

	private void appendReportCreationDate(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, ResourceBundle resourceBundle) {
		// The creation date is the export time, formatted from UTC milliseconds down to the day.
		String dateString = PlanningReportHelper.formatUtcMillisAsYearToDay(System.currentTimeMillis());
		String formattedString = MessageFormat.format(resourceBundle.getString("planningNotificationReportCreationDate"),
				dateString);

		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = localStyles.getStandardParagraphStyle();
		String marginTopStyle = stylesOfficeStyles.getParagraphStyleWithParent(standardParagraphStyle, "text",
				new OdfStylePropertiesBase[] {});
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, "1.0cm", null);
		paragraphProperties.setFoTextAlignAttribute("left");
		// The style derived here sets a 1.0cm margin and left alignment on top of the "text"
		// parented style. The margin separates the date from what comes before it.
		String marginStyle = stylesOfficeStyles.getParagraphStyleWithParent(marginTopStyle,
				new OdfStylePropertiesBase[] { paragraphProperties });

		TextFactory.constructTextNode(officeText, formattedString, marginStyle);
	}

	/**
	 * Writes only the localized creator label. The person join is not read here, and the name
	 * follows in appendSignature.
	 */
	private void appendCreator(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, OrganisationPersonJoin organisationPersonJoin,
			ResourceBundle resourceBundle) {
		String creatorString = resourceBundle.getString("planningNotificationReportCreator");

		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = localStyles.getStandardParagraphStyle();
		String marginTopStyle = stylesOfficeStyles.getParagraphStyleWithParent(standardParagraphStyle, "text",
				new OdfStylePropertiesBase[] {});
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, "0.5cm", null);
		paragraphProperties.setFoTextAlignAttribute("left");
		String marginStyle = stylesOfficeStyles.getParagraphStyleWithParent(marginTopStyle,
				new OdfStylePropertiesBase[] { paragraphProperties });

		TextFactory.constructTextNode(officeText, creatorString, marginStyle);
	}

	/**
	 * Writes name, organisation, one-line address and e-mail as separate 10pt paragraphs. A null
	 * given or surname shows up in the output as the text "null".
	 */
	private void appendSignature(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, OrganisationPersonJoin organisationPersonJoin,
			ResourceBundle resourceBundle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = localStyles.getStandardParagraphStyle();
		String topStyle = stylesOfficeStyles.getParagraphStyleWithParent(standardParagraphStyle, "text",
				new OdfStylePropertiesBase[] {});

		// name style
		StyleParagraphPropertiesElement nameParagraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, null, null);
		nameParagraphProperties.setFoTextAlignAttribute("left");
		String nameStyle = stylesOfficeStyles.getParagraphStyleWithParent(topStyle,
				new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
						nameParagraphProperties });
		String givenName = organisationPersonJoin.getPersonGivenName();
		String surName = organisationPersonJoin.getPersonSurName();
		TextFactory.constructTextNode(officeText, givenName + " " + surName, nameStyle);

		// rest of signature
		StyleParagraphPropertiesElement lowerParagraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, null, null);
		lowerParagraphProperties.setFoTextAlignAttribute("left");
		lowerParagraphProperties.setStyleVerticalAlignAttribute("bottom");
		String lowerStyle = stylesOfficeStyles.getParagraphStyleWithParent(topStyle,
				new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
						lowerParagraphProperties });

		// organisation
		String organisationStyle = lowerStyle;
		String organisationName = organisationPersonJoin.getOrganisationName();
		TextFactory.constructTextNode(officeText, organisationName, organisationStyle);

		// address
		String addressStyle = lowerStyle;
		String postalCode = organisationPersonJoin.getOrganisationPersonPostalCode();
		String localityName = organisationPersonJoin.getOrganisationPersonLocalityName();
		String postalAddress = organisationPersonJoin.getOrganisationPersonPostalAddress();
		// The bundle pattern decides the order of postal code, locality and street, so each
		// language can arrange the address its own way.
		String addressString = MessageFormat.format(resourceBundle.getString("oneLineAddress"), postalCode, localityName,
				postalAddress);
		TextFactory.constructTextNode(officeText, addressString, addressStyle);

		// mail address
		String mailStyle = lowerStyle;
		String mailAddress = organisationPersonJoin.getOrganisationPersonEmailAddress();
		TextFactory.constructTextNode(officeText, mailAddress, mailStyle);
	}

	private void appendStateCaption(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, ResourceBundle resourceBundle) {
		// The state section always starts on a new page, because the heading style carries a page
		// break.
		String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
		String caption = resourceBundle.getString("planningNotificationReportStateCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
	}

	private void appendStateChart(OfficeTextElement officeText, OdfContext context,
			List<PlanningNotificationReportInfo> reportInfos, ResourceBundle resourceBundle) {
		String oleStyle = getChartOleStyle(context);
		String fr1Style = getChartFr1Style(context, oleStyle);

		TextPElement pElement = TextFactory.constructTextNode(officeText, null, null);
		DrawFrameElement frameElement = FrameFactory.constructDrawFrameNode(pElement, fr1Style, "paragraph", null, null,
				"16.0cm", "9.0cm", 0);
		DrawObjectElement objectElement = ObjectFactory.constructObject(frameElement);

		// The chart is an embedded document with its own styles. The separate prefix keeps its
		// style names from colliding with those of the main document.
		String chartStylePrefix = context.getStylePrefix() + "__charts";
		OdfContext chartContext = DocumentFactory.constructDefaultOfficeDocumentElement(objectElement, "TODO",
				chartStylePrefix);

		// Render the data
		OfficeBodyElement chartDocumentBodyElement = chartContext.getOfficeBodyElement();

		int redCount = 0;
		int yellowCount = 0;
		int greenCount = 0;
		// Each info is counted into exactly one state, so the three counts add up to
		// reportInfos.size().
		for (PlanningNotificationReportInfo reportInfo : reportInfos) {
			PlanningNotificationOrderState state = getPlanningNotificationOrderState(reportInfo);
			if (state == PlanningNotificationOrderState.RED)
				redCount++;
			else if (state == PlanningNotificationOrderState.YELLOW)
				yellowCount++;
			else if (state == PlanningNotificationOrderState.GREEN)
				greenCount++;
			else
				throw new IllegalArgumentException("Unsupported PlanningNotificationOrderState: " + state);
		}

		List<StateChartData> stateChartData = new ArrayList<StateChartData>();

		String redString = MessageFormat.format(resourceBundle.getString("planningNotificationReportRedCount"),
				String.valueOf(redCount));
		String yellowString = MessageFormat.format(resourceBundle.getString("planningNotificationReportYellowCount"),
				String.valueOf(yellowCount));
		String greenString = MessageFormat.format(resourceBundle.getString("planningNotificationReportGreenCount"),
				String.valueOf(greenCount));
		// Slices are added green, yellow, red, and this fixes the order of the legend and the
		// slices. Each colour is passed together with its data row.
		stateChartData.add(new StateChartData(greenString, Double.valueOf(greenCount), "#00ff00"));
		stateChartData.add(new StateChartData(yellowString, Double.valueOf(yellowCount), "#ff6600"));
		stateChartData.add(new StateChartData(redString, Double.valueOf(redCount), "#ff0000"));

		Styles stylesStyles = chartContext.getStylesOfficeStyles();
		Styles stylesAutomaticStyles = chartContext.getStylesAutomaticStyles();

		// prepare chart
		OdfChart<StateChartData> odfChart = new OdfChart<StateChartData>();
		odfChart.setWidth("16cm");
		odfChart.setHeight("9cm");
		odfChart.setChartClass("chart:circle");
		odfChart.setLegendPosition("end");
		// These positions place the legend, plot area and pie region inside the 16cm by 9cm frame.
		// If the frame size changes, these values must change with it.
		odfChart.setLegendX("14.211cm");
		odfChart.setLegendY("3.453cm");
		odfChart.setLegendExpansion("high");
		odfChart.setPlotAreaX("0.319cm");
		odfChart.setPlotAreaY("0.179cm");
		odfChart.setPlotAreaWidth("13.573cm");
		odfChart.setPlotAreaHeight("8.641cm");
		odfChart.setCoordRegionX("2.785cm");
		odfChart.setCoordRegionY("0.18cm");
		odfChart.setCoordRegionWidth("8.64cm");
		odfChart.setCoordRegionHeight("8.64cm");

		// The first column is marked true, so its captions serve as the category labels for the
		// pie slices.
		odfChart.addColumn(new OdfChartColumn<StateChartData>(true, "label", "label") {
			@Override
			public void appendDataTableCell(TableTableRowElement rowElement, StateChartData data) {
				TableFactory.appendCell(rowElement, data.getLineCaption());
			}
		});

		odfChart.addColumn(new OdfChartColumn<StateChartData>("value", "value") {
			@Override
			public void appendDataTableCell(TableTableRowElement rowElement, StateChartData data) {
				TableFactory.appendCell((String) null, (String) null, rowElement, data.getValue());
			}
		});

		odfChart.render(stylesStyles, stylesAutomaticStyles, chartDocumentBodyElement, stateChartData);
	}
}
