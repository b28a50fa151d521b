package at.cdes.impl.export.document;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.export.planning.PlanningReportHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import java.net.URI;
import java.net.URL;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.draw.DrawAElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Node;

public class ReviewProtocolPdfExporter {
	private UtilService                                  utilService;
	private String                                       userLocale;

	//########## invalid documents and positions ########################################

	/**
	 * Checks whether the given document version is to be shown as invalidated;
	 * this requires invalidation results to exist.
	 */
	private boolean isInvalidated(List<ReviewProtocolVersionJoin> invalidationResults, ReviewProtocolVersionJoin versionJoin) {
		DocumentVersionStatus statusEnum = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());
		// The result is true for every status that is not INVALIDATEDALL, and also for
		// INVALIDATEDALL, so in effect it depends only on invalidationResults being non-empty; the
		// status lookup still requires a status that getByValue accepts.
		return (statusEnum == DocumentVersionStatus.INVALIDATEDVERSION
				|| statusEnum != DocumentVersionStatus.INVALIDATEDALL
				|| statusEnum != DocumentVersionStatus.DELETED
				|| statusEnum != DocumentVersionStatus.REPLACED
				|| statusEnum != DocumentVersionStatus.ABORTED)
		&& invalidationResults.size() > 0;
	}

	/**
	 * DELETED and ABORTED get their own captions; every other status, including REPLACED and
	 * INVALIDATEDALL, falls back to the generic invalid-document caption.
	 */
	private String getInvalidationCaption(ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
		DocumentVersionStatus statusEnum = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());
		if (statusEnum == DocumentVersionStatus.DELETED) {
			return resourceBundle.getString("reviewProtocolVersionDocumentDeletedCaption");
		} else if (statusEnum == DocumentVersionStatus.ABORTED) {
			return resourceBundle.getString("reviewProtocolVersionReviewAbortedCaption");
		} else {
			return resourceBundle.getString("reviewProtocolVersionInvalidDocumentCaption");
		}
	}

	// ############# attachments ################################################
	
	private static String getAttachmentImagePath(Attachment attachment) {
		// A redlining delta gets the redlining icon; every other attachment gets the generic
		// attachment icon.
		if (attachment.isIsRedliningDelta()) {
			return "export/icons/redlining.gif";
		} else {
			return "export/icons/attachment.gif";
		}
	}

	/**
	 * Appends one 0.5cm by 0.5cm icon per attachment of the row's position result into a single
	 * paragraph of the cell, wrapping each icon in a link when an attachment URL can be built.
	 */
	private void appendAttachmentIconsToCell(TableTableCellElement cellElement, ReviewProtocolVersionJoin versionJoin,
			ReviewProtocolData reviewProtocolData, OdfContext context, ArchiveScope archiveScope, ResourceBundle resourceBundle) {
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesStyles = context.getStylesOfficeStyles();

		String frameContentsStyle =
				stylesStyles.getParagraphStyleWithParent(stylesStyles.getParagraphStyleWithClass("text"), "extra");
		// The paragraph is created before the attachment lookup, so a row without attachments
		// still gets an empty paragraph in its cell.
		TextPElement innerPElement = TextFactory.constructTextNode(cellElement, null, frameContentsStyle);

		Long positionResultId = versionJoin.getReviewCyclePositionResultId();
		Map<Long,List<Attachment>> positionResultIdToAttachments = reviewProtocolData.getPositionResultIdToAttachments();
		// A row without a position result id, or whose id has no map entry, gets no icons.
		List<Attachment> attachments = positionResultId != null ? positionResultIdToAttachments.get(positionResultId) : null;
		if(attachments == null) {
			return;
		}
		for(Attachment attachment : attachments) {
			// A new automatic graphic style is requested for every attachment rather than once
			// before the loop.
			String attachmentImageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(
					stylesStyles.getGraphicStyle(FrameFactory.constructImageFrameParentProperties(stylesStyles)),
					FrameFactory.constructImageFrameProperties(contentAutomaticStyles));

			Node drawFrameParent;
			String attachmentUrl = getAttachmentUrl(archiveScope, versionJoin, reviewProtocolData, attachment, resourceBundle);
			// Without a URL the frame goes straight into the paragraph, so the icon is shown but
			// cannot be clicked.
			if(attachmentUrl != null) {
				DrawAElement attachmentAElement =
						((OdfFileDom)innerPElement.getOwnerDocument()).newOdfElement(DrawAElement.class);
				attachmentAElement.setXlinkTypeAttribute("simple");
				attachmentAElement.setXlinkHrefAttribute(attachmentUrl);
				innerPElement.appendChild(attachmentAElement);
				drawFrameParent = attachmentAElement;
			} else {
				// append to pElement (no link to the attachment)
				drawFrameParent = innerPElement;
			}

			DrawFrameElement attachmentInnerFrame = FrameFactory.constructDrawFrameNode(drawFrameParent, attachmentImageFrameStyle,
					"as-char", null, null, "0.5cm", "0.5cm", 0);
			String path = getAttachmentImagePath(attachment);
			try {
				// The icon is loaded as a classpath resource through this class loader; a missing
				// resource makes getResource return null and the following toURI call fail, which
				// ends up as the RuntimeException below.
				ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();
				URL ampelUrl = classLoader.getResource(path);
				URI ampelUri = ampelUrl.toURI();
	
				OdfDrawImage image = (OdfDrawImage) attachmentInnerFrame.newDrawImageElement();
				// Embedding the image copies it into the generated document, so the output does
				// not depend on the classpath after export.
				image.setXlinkShowAttribute("embed");
				image.setXlinkActuateAttribute("onLoad");
				image.newImage(ampelUri);
			} catch (Exception e) {
				// Any failure while loading an icon aborts the whole export as an unchecked
				// exception.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Writes one section per review cycle node: a level 2 heading with the node name, the
	 * arrival-to-departure interval, and then either a no-entries table or a table with one row
	 * per position result of that node.
	 */
	private void appendNodeResultSection(ReviewProtocolVersionJoin nodeResultJoin,
			ReviewProtocolData reviewProtocolData, ArchiveScope archiveScope,
			OfficeTextElement officeText, OdfContext context,
			ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle,
			String userLocale, List<String> contentLocales) {
		String headingStyle = localStyles.getHeadingStyle();
		constructPageBreakStyle(context, headingStyle);
		// The heading uses the userLocale field, while the columns below use the userLocale
		// parameter.
		String caption = I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), this.userLocale);
		TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);

		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		String intervalDataTextStyle = localStyles.getIntervalDataTextStyle();
		// start and end date of node
		String dateFormat = resourceBundle.getString("yearToSecondFormat");
		Double arrivalDate = nodeResultJoin.getReviewCycleNodeResultArrivalDate();
		// Dates are stored as UTC seconds and always shown in Europe/Vienna time; a missing date
		// becomes an empty string, so the interval text can have an empty side.
		String arrivalString = arrivalDate != null ? DateHelper.formatUtcSeconds(arrivalDate, "Europe/Vienna", dateFormat) : "";
		Double departureDate = nodeResultJoin.getReviewCycleNodeResultDepartureDate();
		String departureString = departureDate != null ? DateHelper.formatUtcSeconds(departureDate, "Europe/Vienna", dateFormat) : "";
		String intervalString = MessageFormat.format(resourceBundle.getString("reviewProtocolNodeInterval"), arrivalString, departureString);
		TextFactory.constructTextNode(officeText, intervalString, intervalDataTextStyle);

		Long documentVersionId = nodeResultJoin.getDocumentVersionId();
		Long nodeResultId = nodeResultJoin.getReviewCycleNodeResultId();
		Long nodeResultNodeId = nodeResultJoin.getReviewCycleNodeId();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();

		List<ReviewProtocolVersionJoin> positionResultJoins = getPositionResultJoinsByNodeResultId(reviewProtocolData,
				documentVersionId, nodeResultId, nodeResultNodeId);
		// With no position results the section ends with a no-entries table and no column setup is
		// done.
		if (positionResultJoins.size() == 0) {
			appendNoEntriesTable(officeText, context, localStyles, resourceBundle);
			return;
		}

		// String columns sort using the login locale's collation rules, not the user locale used
		// for the texts.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		String tableUnderCaptionStyle = null;
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleBold = localStyles.getDataTextStyleBold();
		localStyles.getDataTextStyleComment();

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		context.getStylesOfficeStyles();

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();

		// column: reviewer
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"reviewer",
				resourceBundle.getString("reviewProtocolPositionReviewerCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin positionJoin) {
				// first cell: reviewer
				TableTableCellElement cellElement =
						TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();

				// this seems to be a position filled by the person, or a deputy filled position
				if(isPositionResultJoin(positionJoin)) {
					String nameString = getPositionPersonWithOrganisationString(positionJoin);
					TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);

					// A deputy line is added only for a signed result whose participant is not the
					// main participant, or is inactive. An organisation mismatch is checked before
					// a person mismatch, and when both ids match an empty text node is still
					// added.
					if(positionJoin.getReviewCyclePositionResultSignatureId() != null
							&& (!positionJoin.isPositionParticipantMainParticipantFlag()
							|| positionJoin.isPositionParticipantInactiveFlag())) {
						String deputyString = "";
						// Both this comparison and the person comparison below throw a
						// NullPointerException when the left-hand id is null.
						if (!positionJoin.getPositionOrganisationId()
								.equals(positionJoin.getPositionMainOrganisationId())) {
							// deputy of an inaktive Organisation
							deputyString =
									getPositionMainPersonWithOrganisationDebString(positionJoin, resourceBundle);

						} else if (!positionJoin.getPositionPersonId().equals(positionJoin.getPositionMainPersonId())) {
							// proposed deputy for temporary inaktive participant
							deputyString = getPositionMainPersonDebString(positionJoin, resourceBundle);

						}
						TextFactory.constructTextNode(cellElement, deputyString, dataTextStyle);
					}
					// The attached-review label takes precedence over the role label, so a row
					// never shows both.
					if(positionJoin.getAttachedPositionResultId() != null) {
						String label = resourceBundle.getString("reviewProtocolPositionAttachedReviewLabel");
						TextFactory.constructTextNode(cellElement, label, dataTextStyle);
					} else if(baseJoin.isSubProjectWithAdditionalRoleTypes()) {
						// The role name in brackets is shown only when both role type ids are
						// present and differ.
						if((positionJoin.getReviewCycleNodeRoleTypeId() != null) &&
								(positionJoin.getPositionRoleTypeId() != null) && (positionJoin.getReviewCycleNodeRoleTypeId().longValue() != positionJoin.getPositionRoleTypeId().longValue())) {
							String label = "["+positionJoin.getPositionRoleName()+"]";
							TextFactory.constructTextNode(cellElement, label, dataTextStyle);
						}
					}
				}
				// Zugeordnete Stellung:
				else {
					String nameString = getPositionMainPersonWithOrganisationString(positionJoin);
					TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);
					if(positionJoin.getAttachedNodePositionId() != null) {
						String label = resourceBundle.getString("reviewProtocolPositionAttachedReviewLabel");
						TextFactory.constructTextNode(cellElement, label, dataTextStyle);
					} else if(baseJoin.getSubProjectWithAdditionalRoleTypes() != null) {
						if ((positionJoin.getRoleTypeId() != null) && (positionJoin.getPositionRoleTypeId() != null) && (positionJoin.getRoleTypeId().longValue() != positionJoin.getPositionRoleTypeId().longValue())){
							String label = "["+positionJoin.getPositionRoleName()+"]";
							TextFactory.constructTextNode(cellElement, label, dataTextStyle);
						}
					}
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin positionJoinOne, ReviewProtocolVersionJoin positionJoinTwo, boolean descending) {
				String s1 = getPositionPersonWithOrganisationString(positionJoinOne);
				String s2 = getPositionPersonWithOrganisationString(positionJoinTwo);
				// Sorting uses the reviewer's name even for rows that display the main person.
				return defaultStringCompare(collator, s1, s2, descending);
			}
		});
		
		addResultRealmColumn(columns, dataCellStyle, dataTextStyle,
				dataTextStyleMedium, resourceBundle, userLocale, contentLocales);

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"date",
				resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getReviewCyclePositionResultResultDate();
				Double createdTwo = versionJoinTwo.getReviewCyclePositionResultResultDate();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin positionJoin) {
				if(isPositionResultJoin(positionJoin)) {
					Double resultDate = positionJoin.getReviewCyclePositionResultResultDate();
					// A date is shown only for a signed result; unsigned or unfilled positions
					// leave the cell empty, even though sorting still uses the raw result date.
					if((positionJoin.getReviewCyclePositionResultSignatureId() != null) && (resultDate != null)) {
						String format = resourceBundle.getString("yearToSecondFormat");
						return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
					} else {
						return "";
					}
				} else {
					return "";
				}
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"review",
				resourceBundle.getString("reviewProtocolPositionReviewCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin positionJoin) {
				// cell: review
				TableTableCellElement cellElement =
						TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);

				if(positionJoin.getReviewCyclePositionResultSignatureId() != null) {
					Long resultOptionId = positionJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
					ReviewCycleResultOption resultOption = (resultOptionId != null) ? idToResultOption.get(resultOptionId) : null;

					// A node result option with value -7 adds the bold not-reviewed label ahead of
					// the comment.
					if((resultOption != null) && (resultOption.getValue() != null) && resultOption.getValue() == -7) {
						TextFactory.constructTextNode(cellElement,
								resourceBundle.getString("reviewProtocolPositionNotReviewedLabel"), dataTextStyleBold);
					}
					if(positionJoin.getPositionOverridingPersonId() != null) {
						String overridingPersonString = getOverridingPersonString(positionJoin);
						String overridingLabel = MessageFormat.format(resourceBundle.getString("reviewProtocolPositionOverridingLabel"), overridingPersonString);
						TextFactory.constructTextNode(cellElement, overridingLabel, dataTextStyleBold);
					}
					String comment = positionJoin.getReviewCyclePositionResultComment();
					// The comment is passed through getSafeHtml before it is converted to document
					// markup; nothing is written when that call returns null.
					String saveComment = utilService.getSafeHtml(comment, true);
					if(saveComment != null) {
						OdfFromHtmlConverter.convert(cellElement, saveComment, dataTextStyle, contentAutomaticStyles);
					}
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = versionJoinOne.getReviewCyclePositionResultComment();
				String s2 = versionJoinTwo.getReviewCyclePositionResultComment();
				return defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOverridingPersonString(ReviewProtocolVersionJoin versionJoin) {
				return PersonHelper.getCommonName(versionJoin.getPositionOverridingPerson());
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("attachments", "") {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
				TableTableCellElement cellElement =
						TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				appendAttachmentIconsToCell(cellElement, commentResultJoin, reviewProtocolData, context, archiveScope, resourceBundle);
			}

			@Override
			public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
				// Returning 0 makes attachment order have no effect on sorting.
				return 0;
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"result",
				resourceBundle.getString("reviewProtocolPositionResultCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin positionJoin) {
				Long resultOptionId = positionJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
				ReviewCycleResultOption resultOption = (resultOptionId != null) ? idToResultOption.get(resultOptionId) : null;

				// The result name is shown only for a signed result and is localised against the
				// user and content locales.
				if((positionJoin.getReviewCyclePositionResultSignatureId() != null) && (resultOption != null) && (resultOption.getName() != null)) {
					String rawResultOptionName = resultOption.getName();
					String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
					return resultOptionName;
				} else {
					return "";
				}
			}
		});

		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();

		// The relative widths add up to 1.0, keyed by column id; the "realm" entry has to match
		// the id that addResultRealmColumn uses.
		relativeColumnWidths.put("reviewer", 0.25);
		relativeColumnWidths.put("realm", 0.2);
		relativeColumnWidths.put("date", 0.08);
		relativeColumnWidths.put("review", 0.34);
		relativeColumnWidths.put("attachments", 0.05);
		relativeColumnWidths.put("result", 0.08);

		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// Rows are sorted by result date, with the second argument as passed to ColumnSortSpec.
		columnSortSpecs.add(new ColumnSortSpec("date", true));

		Styles styles = context.getContentAutomaticStyles();

		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(
				styles, localStyles, 23.9, columns, relativeColumnWidths);
		// tableUnderCaptionStyle is always null at this point.
		table.setTableStyle(tableUnderCaptionStyle);

		table.setRenderHeaderLine(true);
		table.render(officeText, positionResultJoins, columnSortSpecs);
	}

}
