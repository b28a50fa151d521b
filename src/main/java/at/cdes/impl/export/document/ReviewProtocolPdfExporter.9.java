package at.cdes.impl.export.document;

import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

/**
 * Builds review-protocol table content; userLocale is read when resolving the node name and is
 * never assigned in this class.
 */
public class ReviewProtocolPdfExporter {
    private String userLocale;

    /**
     * Returns the position results of one node result, ordered by result date, keeping only signed
     * ones whose result option value is above -9, followed by the node's positions (own, then
     * attached) that have no such result yet.
     */
    private List<ReviewProtocolVersionJoin> getPositionResultJoinsByNodeResultId(ReviewProtocolData reviewProtocolData,
            Long documentVersionId, final Long nodeResultId, final Long nodeResultNodeId) {
        final Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResultJoin = reviewProtocolData
                .getNodeResultIdToPositionResultIdToPositionResult();
        final Map<Long, ReviewProtocolVersionJoin> positionResultIdToPositionResultJoin = nodeResultIdToPositionResultIdToPositionResultJoin
                .get(nodeResultId);
        final List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
        final List<ReviewProtocolVersionJoin> positionResultWithEmptyPositionsJoins = new ArrayList<ReviewProtocolVersionJoin>();
        // A node result without any position results is not an error; the list stays empty and
        // only positions without results are returned.
        if (positionResultIdToPositionResultJoin != null) {
            positionResultJoins.addAll(positionResultIdToPositionResultJoin.values());
        }
        final Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = reviewProtocolData
                .getIdToPositionResultJoin();
        // Sorts ascending by result date; a comment that refers to another position result is
        // placed by the date of the referenced result, so replies stay next to what they answer.
        Collections.sort(positionResultJoins, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin joinOne, ReviewProtocolVersionJoin joinTwo) {
                Long commentReferenceIdOne = joinOne.getReviewCyclePositionResultCommentReferenceId();
                if (commentReferenceIdOne != null) {
                    // Assumes the referenced id is present in idToPositionResultJoin; a missing
                    // entry yields null and the following date lookup throws.
                    joinOne = idToPositionResultJoin.get(commentReferenceIdOne);
                }
                Long commentReferenceIdTwo = joinTwo.getReviewCyclePositionResultCommentReferenceId();
                if (commentReferenceIdTwo != null) {
                    joinTwo = idToPositionResultJoin.get(commentReferenceIdTwo);
                }
                Double resultDateOne = joinOne.getReviewCyclePositionResultResultDate();
                Double resultDateTwo = joinTwo.getReviewCyclePositionResultResultDate();
                // A missing result date counts as 0, so undated results sort before every dated
                // one.
                if (resultDateOne == null)
                    resultDateOne = 0.;
                if (resultDateTwo == null)
                    resultDateTwo = 0.;
                // Ties return 0, and Collections.sort is stable, so equal dates keep their order
                // from the map's values().
                if (resultDateOne < resultDateTwo)
                    return -1;
                else if (resultDateOne > resultDateTwo)
                    return 1;
                else
                    return 0;
            }
        });
        final Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToNodePositionJoins = reviewProtocolData
                .getDocumentVersionIdToNodePositionJoins();
        final List<ReviewProtocolVersionJoin> nodePositionJoins = documentVersionIdToNodePositionJoins
                .get(documentVersionId);
        final Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToAttachedNodePositionJoins = reviewProtocolData
                .getDocumentVersionIdToAttachedNodePositionJoins();
        final List<ReviewProtocolVersionJoin> attachedNodePositionJoins = documentVersionIdToAttachedNodePositionJoins
                .get(documentVersionId);
        final Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
        for (final ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
            final Long signatureId = positionResultJoin.getReviewCyclePositionResultSignatureId();
            final Long resultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
            final ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
            // Unsigned results, results without a known option, and options with value -9 or lower
            // are dropped here; their positions may then be added back below as empty positions.
            if ((signatureId != null) && (resultOption != null) && (resultOption.getValue() != null)
                    && (resultOption.getValue().intValue() > -9)) {
                positionResultWithEmptyPositionsJoins.add(positionResultJoin);
            }
        }
        // Fuer jede Position, die bis jetzt noch nicht aufgetreten ist,
        // zusaetzlich den Positions-Join ohne Ergebnis liefern
        if (nodePositionJoins != null) {
            // The already collected list is passed as the exclusion set, so a position appears at
            // most once: a position added from nodePositionJoins also blocks its attached copy in
            // the second call.
            positionResultWithEmptyPositionsJoins.addAll(getRelevantPositionJoins(nodePositionJoins,
                    positionResultWithEmptyPositionsJoins, nodeResultNodeId, false));
        }
        if (attachedNodePositionJoins != null) {
            positionResultWithEmptyPositionsJoins.addAll(getRelevantPositionJoins(attachedNodePositionJoins,
                    positionResultWithEmptyPositionsJoins, nodeResultNodeId, true));
        }
        return positionResultWithEmptyPositionsJoins;
    }

    /**
     * Gibt die NodePositions-Joins zurueck, die zum Knoten nodeResultNodeId passen, und nicht in den positionResultJoins sind.
     */
    private List<ReviewProtocolVersionJoin> getRelevantPositionJoins(List<ReviewProtocolVersionJoin> nodePositionJoins, List<ReviewProtocolVersionJoin> positionResultJoins, Long nodeResultNodeId, boolean attachedNodePositions) {
        List<ReviewProtocolVersionJoin> positionResultWithEmptyPositionsJoins = new ArrayList<ReviewProtocolVersionJoin>();
        for (ReviewProtocolVersionJoin nodePositionJoin : nodePositionJoins) {
            Long nodePositionNodeId = nodePositionJoin.getReviewCycleNodeId();
            final Long nodePositionRealmId = attachedNodePositions ? nodePositionJoin.getAttachedNodePositionRealmId() : nodePositionJoin.getNodePositionRealmId();
            final Long nodePositionParticipationId = attachedNodePositions ?
                    nodePositionJoin.getAttachedNodePositionProjectParticipationId() :
                    nodePositionJoin.getNodePositionProjectParticipationId();

            // Node id, realm id and participation id of the node position must be non-null, as
            // equals is called on them.
            if (nodePositionNodeId.equals(nodeResultNodeId)) {
                boolean positionResultFound = false;
                for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
                    Long positionResultRealmId = positionResultJoin.getReviewCyclePositionResultRealmId();
                    Long positionResultParticipationId = positionResultJoin.getPositionParticipantParticipationId();
                    // A position counts as covered when some result shares both realm and
                    // participation; the loop does not stop at the first match, it only ORs the
                    // outcome.
                    positionResultFound |= nodePositionRealmId.equals(positionResultRealmId) && nodePositionParticipationId.equals(positionResultParticipationId);
                }
                // PositionJoin ist noch nicht in positionResultJoins enthalten
                if (!positionResultFound) {
                    positionResultWithEmptyPositionsJoins.add(nodePositionJoin);
                }
            }
        }
        return positionResultWithEmptyPositionsJoins;
    }

    /**
     * A join with a position result id carries a result; joins added as empty positions have none.
     */
    private boolean isPositionResultJoin(ReviewProtocolVersionJoin positionJoin) {
        return positionJoin.getReviewCyclePositionResultId() != null;
    }

    /**
     * Writes the caption and comment table for one node result; when it has no comments nothing is
     * written, not even the caption.
     */
    private void appendOebbCommentSection(final ReviewProtocolVersionJoin nodeResultJoin,
            final ReviewProtocolData reviewProtocolData, final OfficeTextElement officeText,
            final OdfContext context, final ReviewProtocolLocalStyles localStyles, final ResourceBundle resourceBundle) {
        final Long nodeResultId = nodeResultJoin.getReviewCycleNodeResultId();
        // Reviewer label has the form "Org (Surname Givenname)"; null name parts appear as the
        // text "null".
        final String reviewer = nodeResultJoin.getPositionOrganisationName() + " ("
                + nodeResultJoin.getPositionPersonSurName() + " " + nodeResultJoin.getPositionPersonGivenName() + ")";
        final String format = resourceBundle.getString("yearToSecondFormat");
        // Departure date is rendered in Vienna time with the bundle's yearToSecondFormat; without
        // a date the caption ends in a trailing space.
        final String reviewDate = (nodeResultJoin.getReviewCycleNodeResultDepartureDate() != null) ? DateHelper
                .formatUtcSeconds(nodeResultJoin.getReviewCycleNodeResultDepartureDate(), "Europe/Vienna", format)
                : "";
        Map<Long, List<ReviewProtocolVersionJoin>> nodeResultIdToOebbCommentJoins = reviewProtocolData
                .getNodeResultIdToOebbCommentJoins();
        List<ReviewProtocolVersionJoin> oebbCommentJoins = nodeResultIdToOebbCommentJoins
                .get(nodeResultId);
        if (oebbCommentJoins == null)
            return;

        // subheading (caption)
        localStyles.getHeadingStyle();

        String dataTextStyle = localStyles.getDataTextStyle();
        final String captionRaw = resourceBundle.getString("reviewProtocolOebbCommentCaption");
        I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), userLocale);

        // The caption pattern receives reviewer and date as a single argument {0}.
        final String caption = MessageFormat.format(captionRaw, reviewer + " " + reviewDate);
        TextFactory.constructTextNode(officeText, caption, dataTextStyle);

        // Sorting uses the login locale's collator, so string ordering follows that locale's rules
        // rather than plain char order.
        final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        // Stays null, so the table is rendered without its own table style.
        String tableUnderCaptionStyle = null;

        final String dataCellStyle = localStyles.getDataCellStyle();
        final String dataTextStyleComment = localStyles.getDataTextStyleComment();

        List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("reviewer",
                resourceBundle.getString("reviewProtocolOebbCommentReviewerCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
                // getOutput maps null to "", so both rendering and comparing never see a null
                // string.
                TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String reviewer = oebbCommentJoin.getOebbCommentReviewer();
                return reviewer != null ? reviewer : "";
            }
        });

        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("realm",
                resourceBundle.getString("reviewProtocolOebbCommentRealmCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin oebbCommentJoin) {
                TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(oebbCommentJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String realm = oebbCommentJoin.getOebbCommentRealm();
                return realm != null ? realm : "";
            }
        });

        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment",
                resourceBundle.getString("reviewProtocolOebbCommentCommentCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin oebbCommentJoin) {
                // Comment and result columns use the comment text style; reviewer and realm use
                // the plain data text style.
                TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, getOutput(oebbCommentJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String comment = oebbCommentJoin.getOebbCommentComment();
                return comment != null ? comment : "";
            }
        });

        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result",
                resourceBundle.getString("reviewProtocolOebbCommentResultCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin oebbCommentJoin) {
                TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, getOutput(oebbCommentJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String result = oebbCommentJoin.getOebbCommentResult();
                // The result column sorts by the translated label, so order depends on the bundle
                // texts, not on the stored "y"/"n".
                return translateOebbCommentResult(result);
            }

            /**
             * translates the result of a review comment to a string
             * 
             * @param result - "n" or "y" or null
             * @return a string from the resource bundle
             */
            public String translateOebbCommentResult(String result) {
                // no result: "not rated"
                if (result == null)
                    return resourceBundle.getString("reviewProtocolOebbCommentNoResult");
                // n:
                if ("n".equals(result))
                    return resourceBundle.getString("reviewProtocolOebbCommentNotAccepted");
                // y:
                if ("y".equals(result))
                    return resourceBundle.getString("reviewProtocolOebbCommentAccepted");
                // undefined result value:
                return resourceBundle.getString("reviewProtocolOebbCommentNoResult");
            }
        });

        // Fractions of the table width; they add up to 1.0 (0.25 + 0.2 + 0.47 + 0.08), so changing
        // one needs another adjusted.
        final Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
        relativeColumnWidths.put("reviewer", 1 / 4.d);
        relativeColumnWidths.put("realm", 0.2);
        relativeColumnWidths.put("comment", 0.47);
        relativeColumnWidths.put("result", 0.08);
        final List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
        // Rows are sorted by reviewer only; the boolean is passed to ColumnSortSpec as given.
        columnSortSpecs.add(new ColumnSortSpec("reviewer", true));

        final Styles styles = context.getContentAutomaticStyles();
        // 23.9 is the total table width handed to constructFancyTable, to which the relative
        // widths above are applied.
        FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns,
                relativeColumnWidths);
        table.setTableStyle(tableUnderCaptionStyle);
        table.setRenderHeaderLine(true);

        table.render(officeText, oebbCommentJoins, columnSortSpecs);
    }

}
