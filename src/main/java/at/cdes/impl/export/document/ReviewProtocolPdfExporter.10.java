package at.cdes.impl.export.document;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.i18n.I18nHelper;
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
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

/**
 * Renders review protocol content as ODF tables and text, using the resource bundle for captions
 * and date formats.
 */
public class ReviewProtocolPdfExporter {
	
	private String userLocale;
	
	/**
	 * Appends the cross-comment section for one node result: a level-2 heading naming the reviewer
	 * and departure date, then a table with one row per cross-comment join. Adds nothing to
	 * officeText when there are no cross-comment joins.
	 */
	private void appendCrossCommentSection(
		ReviewProtocolVersionJoin nodeResultJoin, ReviewProtocolData reviewProtocolData, ArchiveScope archiveScope, 
		OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, 
		ResourceBundle resourceBundle, String userLocale, List<String> contentLocales
	) {
		reviewProtocolData.getNodeResultIdToOebbCommentJoins();
		
		List<ReviewProtocolVersionJoin> crossCommentJoins = getCrossCommentNodeResultJoins(reviewProtocolData, nodeResultJoin);
		// The reviewer text is built by plain concatenation, so a null organisation or name part
		// appears as the word "null" in the heading.
		String reviewer = nodeResultJoin.getPositionOrganisationName() + " (" 
			+ nodeResultJoin.getPositionPersonSurName() + " " + nodeResultJoin.getPositionPersonGivenName() + ")";
		
		String format = resourceBundle.getString("yearToSecondFormat");
		// A null departure date leaves the date part empty, so the heading then shows only the
		// reviewer text followed by a space.
		String reviewDate = nodeResultJoin.getReviewCycleNodeResultDepartureDate() != null ? DateHelper.formatUtcSeconds(
			nodeResultJoin.getReviewCycleNodeResultDepartureDate(), "Europe/Vienna", format) : "";
		
		// This return comes after the reviewer and date strings are built, so a null
		// nodeResultJoin fails before the empty check is reached.
		if (crossCommentJoins == null || crossCommentJoins.size() == 0) {
			return;
		}
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont(
			"#000000", "Arial", "10pt", null);
		
		StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithMargin(
			null, null, "0.5cm", null);
		
		// The caption style inherits from the standard paragraph style and adds black 10pt Arial
		// text with a 0.5cm paragraph margin.
		String captionStyle = contentAutomaticStyles.getParagraphStyleWithParent(
			localStyles.getStandardParagraphStyle(),
			new OdfStylePropertiesBase[] {dataTextProperties, paragraphProperties});
		
		localStyles.getHeadingStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		
		String captionRaw = resourceBundle.getString("reviewProtocolOebbCommentCaption");
		I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), this.userLocale);
		
		// The reviewer and date are joined into a single argument, so the bundle pattern must use
		// placeholder {0} only.
		String caption = MessageFormat.format(captionRaw, reviewer + " " + reviewDate);
		TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
		
		// Sorting follows the collation rules of the login locale, while cell text is localised
		// with userLocale or contentLocales.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// Stays null, so setTableStyle below receives null.
		String tableUnderCaptionStyle = null;
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		localStyles.getDataTextStyleComment();
		String dataTextStyleBold = localStyles.getDataTextStyleBold();
		
		Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = reviewProtocolData.getIdToPositionResultJoin();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
		reviewProtocolData.getPositionResultIdToAttachments();
		
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"nodeName", 
				resourceBundle.getString("reviewProtocolCommentNodeNameCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
					String s1 = getOutput(versionJoinOne);
					String s2 = getOutput(versionJoinTwo);
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				// Each row shows data from the position result its comment reference points to,
				// not from the row itself. A missing reference id, or an id absent from the map,
				// gives an empty string.
				private String getOutput(ReviewProtocolVersionJoin versionJoin) {
					Long commentReferenceId = versionJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin commentReference = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
						
					return commentReference != null
						? I18nHelper.getLocaleString(commentReference.getReviewCycleNodeName(), userLocale) : "";
				}
				
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"reviewer", 
				resourceBundle.getString("reviewProtocolCommentReviewerCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					Long commentReferenceId = versionJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin commentReference = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
						
					// commentReference can be null here when the id is null or unmapped, so the
					// helper must accept null.
					String nameString = getPositionPersonWithOrganisationString(commentReference);
					TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);
					
					// The deputy line is added only for a non-main or inactive participant. If the
					// organisation differs from the main organisation, it names the main person
					// with their organisation; otherwise it names the main person when the person
					// differs.
					if (commentReference != null && (
						!commentReference.isPositionParticipantMainParticipantFlag()
						|| commentReference.isPositionParticipantInactiveFlag()
					)) {
						String deputyString = "";
						// equals is called on the referenced organisation id and on this row's
						// person id, so a null in either throws while the row is rendered.
						if (!commentReference.getPositionOrganisationId().equals(commentReference.getPositionMainOrganisationId()))
							deputyString = getPositionMainPersonWithOrganisationDebString(commentReference, resourceBundle);
						else if (!versionJoin.getPositionPersonId().equals(commentReference.getPositionMainPersonId()))
							deputyString = getPositionMainPersonDebString(commentReference, resourceBundle);
						
						TextFactory.constructTextNode(cellElement, deputyString, dataTextStyle);
					}
					
					if (commentReference != null && commentReference.getAttachedPositionResultId() != null) {
						String label = resourceBundle.getString("reviewProtocolPositionAttachedReviewLabel");
						TextFactory.constructTextNode(cellElement, label, dataTextStyle);
					}
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
					// Sorting uses the row's own person and organisation, while the cell shows the
					// referenced position's person, so the order can differ from the displayed
					// text.
					String s1 = getPositionPersonWithOrganisationString(versionJoinOne);
					String s2 = getPositionPersonWithOrganisationString(versionJoinTwo);
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"realm", 
				resourceBundle.getString("reviewProtocolCommentRealmCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					Long commentReferenceId = versionJoin.getReviewCyclePositionResultCommentReferenceId();
					if (commentReferenceId != null) {
						// Unlike the other columns, the looked-up reference is not null-checked
						// here, so an id missing from the map throws NullPointerException.
						ReviewProtocolVersionJoin commentReference = idToPositionResultJoin.get(commentReferenceId);
						
						if (commentReference.getRealmCode() != null) {
							TextFactory.constructTextNode(cellElement, commentReference.getRealmCode(),
								dataTextStyle);
						}
						if (commentReference.getRealmName() != null) {
							String commentReferenceRealmName = I18nHelper.getLocaleStringFromDatabase(commentReference.getRealmName(),
								userLocale, contentLocales);
							
							TextFactory.constructTextNode(cellElement, commentReferenceRealmName,
								dataTextStyleMedium);
						}
					}
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
					Long commentReferenceIdOne = versionJoinOne.getReviewCyclePositionResultCommentReferenceId();
					Long commentReferenceIdTwo = versionJoinTwo.getReviewCyclePositionResultCommentReferenceId();
					
					ReviewProtocolVersionJoin commentReferenceOne = commentReferenceIdOne != null
						? idToPositionResultJoin.get(commentReferenceIdOne) : null;
					ReviewProtocolVersionJoin commentReferenceTwo = commentReferenceIdTwo != null
						? idToPositionResultJoin.get(commentReferenceIdTwo): null;
					
					// The sort key is the realm code followed by the raw, unlocalised realm name,
					// each empty when null. For example, code "B1" with name "North" gives
					// "B1North".
					String s1 = ((commentReferenceOne != null && commentReferenceOne.getRealmCode() != null
						? commentReferenceOne.getRealmCode() : "") + (commentReferenceOne != null && commentReferenceOne.getRealmName() != null
							? commentReferenceOne.getRealmName() : ""));
					String s2 = ((commentReferenceTwo != null && commentReferenceTwo.getRealmCode() != null
						? commentReferenceTwo.getRealmCode() : "") + (commentReferenceTwo != null && commentReferenceTwo.getRealmName() != null
							? commentReferenceTwo.getRealmName() : ""));
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"reviewDate", 
				resourceBundle.getString("reviewProtocolCommentReviewDateCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					// The cell shows the referenced position's result date, but compare sorts on
					// this row's own result date.
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
					Double createdOne = versionJoinOne.getReviewCyclePositionResultResultDate();
					Double createdTwo = versionJoinTwo.getReviewCyclePositionResultResultDate();
					return defaultDoubleCompare(createdOne, createdTwo, descending);
				}
				
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					Long commentReferenceId = commentResultJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin commentReference = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
						
					if (commentReference != null && commentReference.getReviewCyclePositionResultResultDate() != null) {
						Double resultDate = commentReference.getReviewCyclePositionResultResultDate();
						String format = resourceBundle.getString("yearToSecondFormat");
						// Dates are formatted in the Europe/Vienna time zone using the bundle's
						// "yearToSecondFormat" pattern, the same as the section heading.
						return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
					}
					return "";
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"review", 
				resourceBundle.getString("reviewProtocolCommentReviewCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin positionJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					Long commentReferenceId = positionJoin.getReviewCyclePositionResultCommentReferenceId();
					// The id is passed to get without a null check; a HashMap returns null for a
					// null key.
					ReviewProtocolVersionJoin oldPositionJoin = idToPositionResultJoin.get(commentReferenceId);
					
					// The option id comes from the node result, not from the position result used
					// in the old-result column.
					Long resultOptionId = positionJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
					ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
					
					// result value -7 marks a position that was not reviewed
					if (resultOption != null && resultOption.getValue().intValue() == -7) {
						String notReviewedLabel = resourceBundle.getString("reviewProtocolPositionNotReviewedLabel");
						TextFactory.constructTextNode(cellElement, notReviewedLabel, dataTextStyleBold);
					}
					
					if (positionJoin.getPositionOverridingPersonId() != null) {
						String overridingPersonCommonName = PersonHelper.getCommonName(positionJoin.getPositionOverridingPerson());
						String overridingLabel = MessageFormat.format(resourceBundle.getString(
							"reviewProtocolPositionOverridingLabel"), overridingPersonCommonName);
						TextFactory.constructTextNode(cellElement, overridingLabel, dataTextStyleBold);
					}
					
					if (oldPositionJoin != null && oldPositionJoin.getReviewCyclePositionResultComment() != null) {
						OdfFromHtmlConverter.convert(cellElement, oldPositionJoin.getReviewCyclePositionResultComment(),
							dataTextStyle, contentAutomaticStyles);
					}
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					// Returns 0 for every pair, so this column never changes the row order.
					return 0;
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"oldResult", 
				resourceBundle.getString("reviewProtocolCommentOldResultCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(commentResultJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					
					String s1 = getOutput(oebbCommentJoinOne);
					String s2 = getOutput(oebbCommentJoinTwo);
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					Long commentReferenceId = commentResultJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin oldPositionJoin = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
					
					// Each step is null-guarded, so any missing link in reference to option to
					// name yields an empty cell.
					Long resultOptionId = oldPositionJoin != null
						? oldPositionJoin.getReviewCyclePositionResultReviewCycleResultOptionId()
						: null;
					
					ReviewCycleResultOption resultOption = resultOptionId != null
						? idToResultOption.get(resultOptionId)
						: null;
					
					if (resultOption != null && resultOption.getName() != null) {
						String rawResultOptionName = resultOption.getName();
						String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
						
						return resultOptionName;
					}
					return "";
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"comment", 
				resourceBundle.getString("reviewProtocolCommentCommentCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					String comment = getOutput(commentResultJoin);
					// getOutput never returns null, so this check always passes, and an empty
					// comment is still sent to the converter.
					if (comment != null)
						OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyle, contentAutomaticStyles);
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					
					String s1 = getOutput(oebbCommentJoinOne);
					String s2 = getOutput(oebbCommentJoinTwo);
					
					// Sorting compares the raw comment text, including any HTML markup it holds.
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					String comment = commentResultJoin.getReviewCyclePositionResultComment();
					return (comment != null) ? comment : "";
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"attachments", 
				""
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					appendAttachmentIconsToCell(cellElement, commentResultJoin, reviewProtocolData, context, archiveScope, resourceBundle);
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					// Returns 0 for every pair, so this column never changes the row order.
					return 0;
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"result", 
				resourceBundle.getString("reviewProtocolCommentResultCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(commentResultJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					
					String s1 = getOutput(oebbCommentJoinOne);
					String s2 = getOutput(oebbCommentJoinTwo);
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					String rawResultOptionName = commentResultJoin.getReviewCycleCommentOptionName();
					if (rawResultOptionName != null) {
						String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
						return resultOptionName;
					}
					// A missing comment option name shows "-", so such rows sort by "-" rather
					// than by an empty string.
					return "-";
				}
			});
		
		
		// The keys must match the column ids above. The shares add up to 1.00:
		// 0.10+0.15+0.10+0.08+0.23+0.07+0.15+0.05+0.07.
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		relativeColumnWidths.put("nodeName", 0.10);
		relativeColumnWidths.put("reviewer", 0.15);
		relativeColumnWidths.put("realm", 0.10);
		relativeColumnWidths.put("reviewDate", 0.08);
		relativeColumnWidths.put("review", 0.23);
		relativeColumnWidths.put("oldResult", 0.07);
		relativeColumnWidths.put("comment", 0.15);
		relativeColumnWidths.put("attachments", 0.05);
		relativeColumnWidths.put("result", 0.07);
		
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// The default sort is by the reviewDate column, which compares each row's own result date.
		// The true flag is passed as given to ColumnSortSpec.
		columnSortSpecs.add(new ColumnSortSpec("reviewDate", true));
		
		final Styles styles = context.getContentAutomaticStyles();
		// styles is the same object as contentAutomaticStyles above. The 23.9 passed here is the
		// total width that the relative shares divide.
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, crossCommentJoins, columnSortSpecs);
	}
	
}
