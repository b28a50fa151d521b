/*
 * Builds pieces of OpenDocument (ODF) report content for planning notifications: text tokens for
 * meta tags, cells listing workflow nodes with their assigned persons, due dates and baulose
 * entries, a sortable history table of workflow activity results, and cells holding hyperlinks.
 * Each cell helper appends cells to a row element the caller supplies, so the number and order of
 * cells depends on which helper the caller uses. All lookups go through maps keyed by meta tag,
 * workflow node, node position or activity id, which the caller fills beforehand. Dates arrive as
 * UTC seconds and are rendered in the Europe/Vienna zone with patterns from the resource bundle.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.voc.MetaTagType;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.SimpleOdfStringColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextAElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless holder of static helpers; the only shared members are the logger and the link prefix
 * constant, so the methods can be called in any order and from any thread that owns its own
 * document.
 */
public class PlanningExportHelper {
	private static final Logger log = LoggerFactory.getLogger(PlanningExportHelper.class);

	/**
	 * Prefix that constructAttachmentLinkCell puts in front of each attachment id to form the link
	 * target, so attachment 42 gets the href made of this prefix followed by "42".
	 */
	public static final String REPLACEMENT_URL_PREFIX = "attachment://nae0uic3Xu2uoD5x/";

	// ----- helper Methoden

	public static List<String> getMetaTagTokens(ResourceBundle resourceBundle, MetaTag metaTag, Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations,
			Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations) {
		// Returns the display strings of one meta tag. TEXT tags yield their values sorted, DATE
		// tags yield formatted dates in stored order, and an id missing from the matching map
		// yields an empty list.
		List<String> tokens = new ArrayList<>();

		Long metaTagId = metaTag.getId();
		// The tag format is stored as an Integer code and compared with the enum's numeric value,
		// so the TEXT and DATE branches are chosen by that code alone.
		if (metaTag.getTagFormat().intValue() == MetaTagType.TEXT.getValue()) {
			if (metaTagIdToTextMetaInformations.containsKey(metaTagId)) {
				// The list is sorted in place, so the caller's map entry keeps the new order after
				// this call returns.
				List<PlanningNotificationTextMetaInformation> textMetaInformations = metaTagIdToTextMetaInformations.get(metaTagId);
				// Create a custom Comparator using an anonymous inner class
				Collections.sort(textMetaInformations, new Comparator<PlanningNotificationTextMetaInformation>() {
					@Override
					public int compare(PlanningNotificationTextMetaInformation referenceInfoOne, PlanningNotificationTextMetaInformation referenceInfoTwo) {
						// String.compareTo compares char codes, so upper case sorts before lower
						// case: "b", "a", "B" become "B", "a", "b".
						return referenceInfoOne.getValue().compareTo(referenceInfoTwo.getValue());
					}
				});

				for (PlanningNotificationTextMetaInformation textMetaInformation : textMetaInformations) {
					tokens.add(textMetaInformation.getValue());
				}
			}
		} else if (metaTag.getTagFormat().intValue() == MetaTagType.DATE.getValue()) {
			if (metaTagIdToDateMetaInformations.containsKey(metaTagId)) {
				List<PlanningNotificationDateMetaInformation> dateMetaInformations = metaTagIdToDateMetaInformations.get(metaTagId);

				for (PlanningNotificationDateMetaInformation dateMetaInformation : dateMetaInformations) {
					Double UtcSeconds = dateMetaInformation.getValue();
					String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
					// A missing date still produces a token, the bundle's "nothing" text, so the
					// token count matches the number of stored entries.
					String dateString = UtcSeconds != null ? DateHelper.formatUtcSeconds(UtcSeconds, "Europe/Vienna", dateFormatPattern)
							: resourceBundle.getString("nothing");
					tokens.add(dateString);
				}

			}
		} else {
			// Unknown formats are only logged, and the method returns the empty token list instead
			// of failing the export.
			log.warn("Unknown metaTag.tagFormat [" + metaTag.getTagFormat() + "]");
		}

		return tokens;
	}

	public static void appendWorkflowNodeCell(TableTableRowElement rowElement, ResourceBundle resourceBundle, List<WorkflowNodeJoin> workflowNodeJoins,
			Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions, Map<Long, List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose, String dataCellStyle,
			String dataTextStyle, String dataItalicTextStyle, String dataRedTextStyle, String dataCaptionTextStyle) {

		// Writes every node of the list into a single cell as stacked paragraphs: a caption per
		// node, then one line per assigned person, or one line per person and baulos entry.
		String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
		// The cell is appended before the loop, so a null or empty node list still yields one
		// empty cell and the row keeps its column count.
		TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
		for (int i = 0; workflowNodeJoins != null && i < workflowNodeJoins.size(); i++) {
			WorkflowNodeJoin workflowNodeJoin = workflowNodeJoins.get(i);

			// Invalidated nodes get the plain data style for their caption, and all other nodes
			// get the caption style, which visually separates the two kinds.
			String captionTextStyle = (workflowNodeJoin.getWorkflowEntityInvalidated() != null && workflowNodeJoin.getWorkflowEntityInvalidated()) ? dataTextStyle : dataCaptionTextStyle;
			TextFactory.constructTextNode(cellElement, workflowNodeJoin.getWorkflowNodeTemplateName(), captionTextStyle);

			List<WorkflowNodeJoin> workflowNodePositionJoins = workflowNodeIdToPositions.get(workflowNodeJoin.getWorkflowNodeId());
			// A node without position entries gets an italic notice and no person lines. The
			// continue moves on to the next node.
			if (workflowNodePositionJoins == null || workflowNodePositionJoins.size() == 0) {
				/* Projektablauf hat keine persönlich zugewiesenen Aktivitäten */
				TextFactory.constructTextNode(cellElement, resourceBundle.getString("planningNotificationOrderListNoPersonsInWorkflow"), dataItalicTextStyle);
				continue;
			}

			for (int j = 0; j < workflowNodePositionJoins.size(); j++) {
				WorkflowNodeJoin workflowNodePositionJoin = workflowNodePositionJoins.get(j);

				Long workflowNodePositionId = workflowNodePositionJoin.getWorkflowNodePositionId();
				String inverseCommonName = PersonHelper.getInverseCommonName(workflowNodePositionJoin.getPerson());

				Double dueDate = workflowNodePositionJoin.getWorkflowNodePositionDueDate();
				// The stored due date remark is translated through the bundle before use, and it
				// is shown only when there is no due date.
				String dueDateRemark = CodeHelper.getI18nDueDateRemark(resourceBundle, workflowNodePositionJoin.getWorkflowNodePositionDueDateRemark());
				Double optionalDueDate = workflowNodePositionJoin.getWorkflowNodePositionOptionalDueDate();

				String dueDateString = dueDate != null ? DateHelper.formatUtcSeconds(dueDate, "Europe/Vienna", dateFormatPattern)
						: resourceBundle.getString("nothing");
				String optionalDueDateString = optionalDueDate != null ? DateHelper.formatUtcSeconds(optionalDueDate, "Europe/Vienna", dateFormatPattern)
						: resourceBundle.getString("nothing");
				List<PlanningNotificationTextMetaInformation> baulose = workflowNodePositionIdToBaulose.get(workflowNodePositionId);

				if (baulose == null || baulose.size() == 0) {
					/*
					 * es gibt keine Bauloseintragung für diesen Aktivitätsbeauftragter
					 * (non)obligatorisch
					 */
					if (optionalDueDate == null) {
						// Line text is the person name plus the formatted due date, or else the
						// remark, or else nothing. A person with only a remark "R" gives "NAME R".
						TextFactory.constructTextNode(cellElement,
								inverseCommonName + " " + ((dueDate != null) ? dueDateString : (dueDateRemark != null) ? dueDateRemark : ""), dataTextStyle);
					} else {
						// An optional due date needs two differently styled runs in one paragraph,
						// so the paragraph is built by hand instead of through constructTextNode,
						// which takes a single style.
						TextPElement textPElement = ((OdfFileDom) cellElement.getOwnerDocument()).newOdfElement(TextPElement.class);
						textPElement.setTextStyleNameAttribute(dataTextStyle);
						cellElement.appendChild(textPElement);

						// The name span has no own style and shows in the paragraph's style, while
						// the optional date that follows is shown in red.
						TextFactory.constructTextSpan(textPElement, inverseCommonName + " ", null);
						TextFactory.constructTextSpan(textPElement, optionalDueDateString, dataRedTextStyle);
					}
					// Skips the baulos loop, because this person has no baulos entry to list.
					continue;
				}

				// Each baulos entry produces its own line with the value in brackets, so a person
				// with two entries appears twice in the cell.
				for (int k = 0; k < baulose.size(); k++) {
					PlanningNotificationTextMetaInformation baulos = baulose.get(k);
					String baulosString = baulos.getValue();
					/* es gibt für diesen Aktivitätsbeauftragter eine Bauloseintragung */

					if (optionalDueDate == null) {
						TextFactory.constructTextNode(cellElement, inverseCommonName + " [" + baulosString + "] "
								+ ((dueDate != null) ? dueDateString : (dueDateRemark != null) ? dueDateRemark : ""), dataTextStyle);
					} else {
						/* fakultativ */

						TextPElement textPElement = ((OdfFileDom) cellElement.getOwnerDocument()).newOdfElement(TextPElement.class);
						textPElement.setTextStyleNameAttribute(dataTextStyle);
						cellElement.appendChild(textPElement);

						TextFactory.constructTextSpan(textPElement, inverseCommonName + " [" + baulosString + "] ", null);
						TextFactory.constructTextSpan(textPElement, optionalDueDateString, dataRedTextStyle);
					}
				}

			}
		}
	}

	public static void appendWorkflowNodesFlatCell(TableTableRowElement rowElement, ResourceBundle resourceBundle, List<WorkflowNodeJoin> workflowNodeJoins,
			Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions, Map<Long, List<PlanningNotificationTextMetaInformation>> workflowNodePositionIdToBaulose, String dataCellStyle,
			String dataTextStyle, String dataItalicTextStyle, String dataRedTextStyle, String dataCaptionTextStyle) {

		// Lays the nodes out across the row instead of stacking them: two leading cells for baulos
		// and due date, then two cells per node for organisation and person, and the participation
		// comment. For n nodes this gives 2n + 2 cells, and none at all for a null or empty list.
		String dateFormatPattern = resourceBundle.getString("yearToDayFormat");

		/*
		 * In einer Zelle werden zwei columns untergebracht, d.h. es muss
		 * erst verdoppelt werden
		 */
		List<TableTableCellElement> cellElements = new ArrayList<>();

		for (int i = 0; workflowNodeJoins != null && i < workflowNodeJoins.size(); i++) {
			// The two leading cells are created only once, together with the first node's pair, so
			// they precede all node cells.
			if (i == 0) {
				cellElements.add(TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement));
				cellElements.add(TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement));

			}
			// Every node, including the first, adds its own pair of cells at indexes 2i + 2 and 2i
			// + 3.
			cellElements.add(TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement));
			cellElements.add(TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement));

			WorkflowNodeJoin workflowNodeJoin = workflowNodeJoins.get(i);

			String captionTextStyle = (workflowNodeJoin.getWorkflowEntityInvalidated() != null && workflowNodeJoin.getWorkflowEntityInvalidated()) ? dataTextStyle : dataCaptionTextStyle;

			// These defaults are reset for each node, so a node without positions or baulose
			// writes empty text rather than values left over from the previous node.
			String organisationName = "";
			String inverseCommonName = "";
			String projectParticipationComment = "";
			String baulosString = "";
			String dueDateStringFinal = "";

			List<WorkflowNodeJoin> workflowNodePositionJoins = workflowNodeIdToPositions.get(workflowNodeJoin.getWorkflowNodeId());
			if (workflowNodePositionJoins == null || workflowNodePositionJoins.size() == 0) {
				/* Projektablauf hat keine persönlich zugewiesenen Aktivitäten */

				/*
				 * bei beauftragter Person wird nur <<nicht anwendbar>> eingetragen
				 */
				if (i == 0) {
					// If the first node has no positions, the leading baulos and due date cells
					// receive the still empty defaults.
					TextFactory.constructTextNode(cellElements.get(0), baulosString, dataItalicTextStyle);
					TextFactory.constructTextNode(cellElements.get(1), dueDateStringFinal, dataItalicTextStyle);
				}
				// Node i writes into cells 2i + 2 and 2i + 3: node 0 uses cells 2 and 3, and node
				// 1 uses cells 4 and 5.
				TextFactory.constructTextNode(cellElements.get(2 * i + 2), resourceBundle.getString("planningNotificationOrderListNoPersonsInWorkflow"), dataItalicTextStyle);
				TextFactory.constructTextNode(cellElements.get(2 * i + 3), projectParticipationComment, dataItalicTextStyle);
				continue;

			} else {
				// Only the first position join of a node is read. The list is known to be
				// non-empty at this point because of the check above.
				for (int j = 0; j < 1; j++) {
					WorkflowNodeJoin workflowNodePositionJoin = workflowNodePositionJoins.get(j);

					Long workflowNodePositionId = workflowNodePositionJoin.getWorkflowNodePositionId();
					projectParticipationComment = workflowNodePositionJoin.getProjectParticipationComment();
					organisationName = workflowNodePositionJoin.getOrganisationName();
					inverseCommonName = PersonHelper.getInverseCommonName(workflowNodePositionJoin.getPerson());

					Double dueDate = workflowNodePositionJoin.getWorkflowNodePositionDueDate();
					String dueDateRemark = CodeHelper.getI18nDueDateRemark(resourceBundle, workflowNodePositionJoin.getWorkflowNodePositionDueDateRemark());
					Double optionalDueDate = workflowNodePositionJoin.getWorkflowNodePositionOptionalDueDate();

					String dueDateString = dueDate != null ? DateHelper.formatUtcSeconds(dueDate, "Europe/Vienna", dateFormatPattern)
							: resourceBundle.getString("nothing");
					// Same priority as in the stacked cell: the formatted due date, then the
					// translated remark, then empty text.
					dueDateStringFinal = (dueDate != null) ? dueDateString : (dueDateRemark != null) ? dueDateRemark : "";
					String optionalDueDateString = optionalDueDate != null ? DateHelper.formatUtcSeconds(optionalDueDate, "Europe/Vienna", dateFormatPattern)
							: resourceBundle.getString("nothing");
					List<PlanningNotificationTextMetaInformation> baulose = workflowNodePositionIdToBaulose.get(workflowNodePositionId);

					// With no baulos entry, baulosString stays empty and the leading baulos cell
					// is left blank.
					if (baulose == null || baulose.size() <= 0) {
						/*
						 * es gibt keine Bauloseintragung für diesen Aktivitätsbeauftragter
						 * --> leere Zellen lassen
						 * (non)obligatorisch
						 */

					} else {
						// Each pass overwrites baulosString, so only the last entry remains:
						// entries "A" and "B" give "B".
						for (int k = 0; k < baulose.size(); k++) {
							PlanningNotificationTextMetaInformation baulos = baulose.get(k);
							baulosString = baulos.getValue();
						}
					}

				}

				// The leading baulos and due date cells show only the first node's data; later
				// nodes fill only their own pair.
				if (i == 0) {
					TextFactory.constructTextNode(cellElements.get(0), baulosString, dataItalicTextStyle);
					TextFactory.constructTextNode(cellElements.get(1), dueDateStringFinal, dataItalicTextStyle);
				}
				// The person is shown as the organisation followed by the inverse common name in
				// parentheses.
				TextFactory.constructTextNode(cellElements.get(2 * i + 2), organisationName + " (" + inverseCommonName + ")", dataItalicTextStyle);
				TextFactory.constructTextNode(cellElements.get(2 * i + 3), projectParticipationComment, dataItalicTextStyle);

			}
		}
	}

	/**
	 * Builds the activity result table with eight columns in this order: node name, baulos, token
	 * initiator, reviewer, issue date, comment, result and attachments. Sorting uses a Collator
	 * for the login locale, so string order follows that language's rules instead of raw char
	 * codes.
	 */
	public static FancyOdfTable<WorkflowActivityPositionResultJoin> constructHistoryTable(final ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, final String dataCellStyle, final String dataTextStyle, String dataRowStyle, final String internetLinkStyle, Map<String, Double> relativeColumnWidths,
			final Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose, final Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments,
			final boolean reportMode, final UtilService utilService) {

		/*
		 * Create a new Collator instance with locale in which collation must
		 * happen.
		 */
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		// The order in which columns are added is the order in which they appear in the exported
		// table.
		List<FancyOdfTableColumn<WorkflowActivityPositionResultJoin>> columns = new ArrayList<>();

		columns.add(new SimpleOdfStringColumn<WorkflowActivityPositionResultJoin>("workflowNodeName", resourceBundle.getString("workflowActivityResultWorkflowNodeNameColumnCaption"), dataCellStyle,
				dataTextStyle) {
			@Override
			protected String getString(WorkflowActivityPositionResultJoin join) {
				return join.getWorkflowActivityWorkflowNodeName();
			}
		});

		columns.add(new FancyOdfTableColumn<WorkflowActivityPositionResultJoin>("baulos", resourceBundle.getString("workflowActivityResultBaulosColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, WorkflowActivityPositionResultJoin data) {
				// The whole token list of the activity's baulose is handed to a single cell.
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(WorkflowActivityPositionResultJoin dataOne, WorkflowActivityPositionResultJoin dataTwo, boolean descending) {
				// Rows are compared on the same token lists the cell shows, using the locale
				// collator.
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Looks up baulose by activity id and returns an empty list when there are none, so
			// the cell and the comparison get the same input.
			private List<String> getOutput(WorkflowActivityPositionResultJoin join) {

				List<String> tokens = new ArrayList<String>();

				Long workflowActivityId = join.getWorkflowActivityId();
				List<PlanningNotificationTextMetaInformation> baulose = workflowActivityIdToBaulose.get(workflowActivityId);
				if (baulose != null && baulose.size() > 0) {
					for (PlanningNotificationTextMetaInformation baulos : baulose) {
						tokens.add(baulos.getValue());
					}
				}

				return tokens;
			}

		});

		columns.add(new SimpleOdfStringColumn<WorkflowActivityPositionResultJoin>("tokenInitiator", resourceBundle.getString("workflowActivityResultTokenInitiatorColumnCaption"), dataCellStyle,
				dataTextStyle) {
			@Override
			protected String getString(WorkflowActivityPositionResultJoin join) {
				return join.getWorkflowActivityTokenInitiator();
			}
		});

		columns.add(new SimpleOdfStringColumn<WorkflowActivityPositionResultJoin>("reviewer", resourceBundle.getString("workflowActivityResultReviewerColumnCaption"), dataCellStyle,
				dataTextStyle) {
			@Override
			protected String getString(WorkflowActivityPositionResultJoin join) {
				return join.getWorkflowActivityPositionResultReviewer();
			}
		});

		columns.add(new SimpleOdfStringColumn<WorkflowActivityPositionResultJoin>("issued", resourceBundle.getString("workflowActivityResultIssuedColumnCaption"), dataCellStyle, dataTextStyle) {
			@Override
			protected String getString(WorkflowActivityPositionResultJoin join) {
				// This column uses the seconds-precision pattern, while the node cells use the
				// day-precision pattern.
				String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
				Double issued = join.getWorkflowActivityIssued();
				return DateHelper.formatUtcSeconds(issued, "Europe/Vienna", dateFormatPattern);
			}
		});

		columns.add(new FancyOdfTableColumn<WorkflowActivityPositionResultJoin>("comment", resourceBundle.getString("workflowActivityResultCommentColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, WorkflowActivityPositionResultJoin join) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);

				String unsafeComment = join.getWorkflowActivityPositionResultComment();
				// The raw comment is passed through getSafeHtml first, and only its output is
				// converted into ODF content in the cell.
				String safeComment = utilService.getSafeHtml(unsafeComment, true);
				OdfFromHtmlConverter.convert(cellElement, safeComment, dataTextStyle, contentAutomaticStyles);

			}

			@Override
			public int compare(WorkflowActivityPositionResultJoin dataOne, WorkflowActivityPositionResultJoin dataTwo, boolean descending) {
				// Sorting compares the raw stored comment text, not the HTML as converted for
				// display.
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(WorkflowActivityPositionResultJoin join) {
				return join.getWorkflowActivityPositionResultComment();
			}
		});

		columns.add(new SimpleOdfStringColumn<WorkflowActivityPositionResultJoin>("result", resourceBundle.getString("workflowActivityResultResultColumnCaption"), dataCellStyle, dataTextStyle) {
			@Override
			protected String getString(WorkflowActivityPositionResultJoin join) {
				return join.getWorkflowActivityPositionResultResult();
			}
		});

		columns.add(new FancyOdfTableColumn<WorkflowActivityPositionResultJoin>("attachment", resourceBundle.getString("workflowActivityResultAttachmentColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, WorkflowActivityPositionResultJoin data) {
				// Attachments are found by activity id. Report mode writes one link per file,
				// other modes write a single label saying that attachments exist.
				Long workflowActivityId = data.getWorkflowActivityId();
				List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments.get(workflowActivityId);
				if (attachments != null) {
					if (reportMode) {
						/* Planungsauftrag */
						constructAttachmentLinkCell(rowElement, dataTextStyle, dataCellStyle, internetLinkStyle, attachments);
					} else {
						/* WorkflowPosition/Activity */
						String label = resourceBundle.getString("workflowActivityResultAttachmentsExist");
						// The label goes in as a one-element array, so the cell gets exactly one
						// paragraph.
						TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[] { label });
					}
				} else
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[] { "" });
			}

			@Override
			public int compare(WorkflowActivityPositionResultJoin dataOne, WorkflowActivityPositionResultJoin dataTwo, boolean descending) {
				// Reports every pair of rows as equal, so this column gives no ordering of its
				// own.
				return 0;
			}
		});

		// Combines the columns with the header and data styles and the caller's relative column
		// widths.
		FancyOdfTable<WorkflowActivityPositionResultJoin> table = new FancyOdfTable<WorkflowActivityPositionResultJoin>(contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle,
				dataTextStyle, 23.9, relativeColumnWidths, columns);

		// The row style is applied to the table's data rows.
		table.setDataRowStyle(dataRowStyle);

		return table;
	}

	/**
	 * Sorts the references in place by the serial number of their order, ascending, and joins the
	 * numbers with ", ". Serials 12, 3 and 7 give "3, 7, 12", and an empty list gives "".
	 */
	public static String getReferenceOutput(List<PlanningNotificationOrderReferenceInfo> referenceInfos) {
		// Create a custom Comparator using an anonymous inner class
		Collections.sort(referenceInfos, new Comparator<PlanningNotificationOrderReferenceInfo>() {
			@Override
			public int compare(PlanningNotificationOrderReferenceInfo referenceInfoOne, PlanningNotificationOrderReferenceInfo referenceInfoTwo) {
				// Ordering comes from the difference of the two serial numbers, so a negative
				// value puts the first reference earlier.
				return (int) (referenceInfoOne.getPlanningNotificationOrder().getSerialNumber() - referenceInfoTwo.getPlanningNotificationOrder().getSerialNumber());
			}
		});

		String result = "";
		for (int i = 0; i < referenceInfos.size(); i++) {
			PlanningNotificationOrderReferenceInfo referenceInfo = referenceInfos.get(i);
			result += referenceInfo.getPlanningNotificationOrder().getSerialNumber().toString();
			// The separator is added after every entry except the last, so there is no trailing
			// comma.
			if (i < referenceInfos.size() - 1) {
				result += ", ";
			}
		}
		return result;
	}

	/**
	 * Erzeugt eine Zelle, die einen Link zum SerialNumber-Anker in der Tabelle enthält
	 */
	public static TableTableCellElement constructSerialNumberLinkCell(TableTableRowElement rowElement, String dataTextStyle, String dataCellStyle, String internetLinkStyle, String anchor,
			PlanningNotificationReportInfo reportInfo) {
		// The bundle comes from CdesImplMessages instead of a parameter, so the caption text
		// follows that bundle's locale.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		// The cell is created as a string cell with a numeric value of 0.0, and the value
		// attribute is then removed so that only the text content remains.
		TableTableCellElement cellElement = rowElement.newTableTableCellElement(0.0, "string");
		if (dataCellStyle != null)
			cellElement.setTableStyleNameAttribute(dataCellStyle);
		cellElement.removeAttribute("office:value");

		Long serialNumber = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber();
		// A missing serial number is filled into the message pattern as "---", so the link text is
		// still produced.
		String serialNumberString = MessageFormat.format(resourceBundle.getString("planningNotificationReportSerialNumberWithParam"), serialNumber != null ? serialNumber : "---");

		// The empty paragraph only serves as the container for the hyperlink.
		TextPElement pElement = TextFactory.constructTextNode(cellElement, null, dataTextStyle);

		// A target of "#" followed by the anchor makes this link jump to a named anchor in the
		// same document rather than to an external address.
		TextAElement aElement = TextFactory.constructTextAElement(pElement, "simple", "#" + anchor, internetLinkStyle, null);
		TextFactory.constructTextSpan(aElement, serialNumberString, null);

		return cellElement;
	}

	public static TableTableCellElement constructAttachmentLinkCell(TableTableRowElement rowElement, String dataTextStyle, String dataCellStyle, String internetLinkStyle,
			List<PlanningNotificationAttachment> attachments) {
		// Same cell setup as in the serial number cell: a string cell without a numeric value
		// attribute.
		TableTableCellElement cellElement = rowElement.newTableTableCellElement(0.0, "string");
		if (dataCellStyle != null)
			cellElement.setTableStyleNameAttribute(dataCellStyle);
		cellElement.removeAttribute("office:value");

		// Each attachment gets its own paragraph holding one link, so an empty list leaves an
		// empty cell.
		for (PlanningNotificationAttachment attachment : attachments) {
			TextPElement pElement = TextFactory.constructTextNode(cellElement, null, dataTextStyle);

			// The link target is REPLACEMENT_URL_PREFIX followed by the attachment id, and the
			// visible text is the file's original name.
			TextAElement aElement = TextFactory.constructTextAElement(pElement, "simple", REPLACEMENT_URL_PREFIX + attachment.getId(), internetLinkStyle, null);
			String caption = attachment.getOriginalName();
			TextFactory.constructTextSpan(aElement, caption, null);
		}

		return cellElement;
	}
}
