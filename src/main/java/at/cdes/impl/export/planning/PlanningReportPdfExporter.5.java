package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.impl.export.CdesExportHelper;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

public class PlanningReportPdfExporter {

    /** Minimal column widths for PlanningReportOrderDetailTable of the pdf export. */
    private static Map<String, Double> ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH = new HashMap<>();

    /**
     * Builds the notification table for one report info. It starts with the title and comment
     * columns, followed by one column for each visible meta tag, ordered by tag position.
     */
    private void appendPlanningNotificationOrderNotificationTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles,
                                                                  PlanningNotificationReportExportInfo exportInfo,
                                                                  PlanningNotificationReportInfo reportInfo, List<MetaTag> metaTags, PlanningNotificationReportColumnSettings columnSettings,
                                                                  final ResourceBundle resourceBundle) {
        // The collator uses the login locale of the current thread, so sorting of string columns
        // follows that user's language rules. This method must run on a thread where the login
        // locale has been set.
        Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        final String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();
        final String dataCellStyle = localStyles.getDataCellStyle();

        List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<>();
        // Every optional column is added only when doShow accepts both the export info and its
        // setting. The order of these blocks fixes the left-to-right column order in the output.
        if (doShow(exportInfo, columnSettings.getShowTitle())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("title", resourceBundle.getString("planningNotificationListTitleColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, data.getReportJoin().getPlanningNotificationTitle());
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, dataOne.getReportJoin().getPlanningNotificationTitle(), dataTwo.getReportJoin().getPlanningNotificationTitle(),
                        descending);
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowNotificationComment())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("comment", resourceBundle.getString("planningNotificationListCommentColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, data.getReportJoin().getPlanningNotificationComment());
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, dataOne.getReportJoin().getPlanningNotificationComment(),
                        dataTwo.getReportJoin().getPlanningNotificationComment(), descending);
                }
            });
        }

        // Append columns for MetaTags.
        Collections.sort(metaTags, new Comparator<MetaTag>() {
            public int compare(MetaTag metaTagOne, MetaTag metaTagTwo) {
                // Orders meta tag columns by ascending position, so the column order in the
                // exported table follows the tag positions rather than the order the list arrived
                // in. The list passed in is sorted in place, so the caller sees the new order
                // afterwards.
                return metaTagOne.getPosition() - metaTagTwo.getPosition();
            }
        });
        for (MetaTag metaTag : metaTags) {
            // A meta tag gets a column only when the settings hold a visibility map and doShow
            // accepts the entry for this tag's id. If there is no map at all, no meta tag columns
            // are added.
            if (columnSettings.getMetaTagIdToShow() != null && doShow(exportInfo, columnSettings.getMetaTagIdToShow().get(metaTag.getId()))) {
                // The tag's CSS class is used as the column key. Unlike the fixed columns, these
                // keys get no entry in a relative width map, and this table is built with null
                // widths.
                columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>(metaTag.getCssClass(), metaTag.getName()) {

                    public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {

                        List<String> tokens = getTokens(data);
                        String dataTextStyle = localStyles.getDataTextStyle(data);
                        TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, tokens);
                    }

                    @Override
                    public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                        return FancyOdfTableColumn.defaultStringCompare(collator, getTokens(dataOne), getTokens(dataTwo), descending);
                    }

                    // Computes the cell tokens from both the text and the date meta information.
                    // appendCell and compare both call it, so the cell that is shown and the sort
                    // key always come from the same tokens.
                    private List<String> getTokens(PlanningNotificationReportInfo data) {
                        return PlanningExportHelper.getMetaTagTokens(resourceBundle, metaTag, data.getMetaTagIdToTextMetaInformations(),
                            data.getMetaTagIdToDateMetaInformations());
                    }
                });
            }
        }

        // The table is rendered with one row only, for the single report info passed in. The
        // compare methods are still implemented because every column must provide them, even
        // though a one-row table is never reordered.
        List<PlanningNotificationReportInfo> reportInfos = new ArrayList<>();
        reportInfos.add(reportInfo);
        Styles styles = context.getContentAutomaticStyles();
        // A null width map leaves column widths to the table construction. Any number of meta tag
        // columns must fit within the 23.9 width.
        FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(styles, localStyles, 23.9, columns, null);
        // The table style is set after construction and before rendering, so that the style
        // applies when the table is written into the document.
        table.setTableStyle(tableUnderCaptionStyle);
        table.render(officeText, reportInfos, null);
    }

    /**
     * Builds the order detail table for one report info. Its columns follow the column settings,
     * and its widths are relative values adjusted to the layout-dependent table width.
     */
    private void appendPlanningNotificationOrderDetailTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles,
                                                            PlanningNotificationReportExportInfo exportInfo,
                                                            PlanningNotificationReportInfo reportInfo, PlanningNotificationReportColumnSettings columnSettings,
                                                            final ResourceBundle resourceBundle) {
        Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        final String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();
        final String dataCellStyle = localStyles.getDataCellStyle();

        List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<>();
        if (doShow(exportInfo, columnSettings.getShowSerialNumber())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("serialNumber", resourceBundle.getString("planningNotificationOrderSerialNumberColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    // Sorts numerically on the raw serial number rather than on the displayed
                    // string. This keeps 10 after 9 instead of placing it between 1 and 2.
                    return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getReportJoin().getPlanningNotificationOrderSerialNumber(),
                        dataTwo.getReportJoin().getPlanningNotificationOrderSerialNumber(), descending);
                }

                // A missing serial number is shown as an empty cell instead of the text "null".
                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    Long serialNumber = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber();
                    return serialNumber != null ? serialNumber.toString() : "";
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowText())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("text", resourceBundle.getString("planningNotificationOrderTextColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    // The order text can contain line breaks, so it goes through the
                    // line-break-aware helper. The source and title columns are written the same
                    // way, while the other columns are written as single-line cells.
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    String text = reportInfo.getReportJoin().getPlanningNotificationOrderText();
                    return text;
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowDocumentPosition())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("documentPosition", resourceBundle.getString("planningNotificationOrderDocumentPositionColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderDocumentPosition();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowDocumentPage())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("documentPage", resourceBundle.getString("planningNotificationOrderDocumentPageColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderDocumentPage();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowSubjectArea())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("subjectArea", resourceBundle.getString("planningNotificationOrderSubjectAreaColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getSubjectAreaName();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowAuthorizedInspector())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("authorizedInspector", resourceBundle.getString("planningNotificationOrderAuthorizedInspectorColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderAuthorizedInspector();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowReference())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("reference", resourceBundle.getString("planningNotificationOrderReferenceColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                // Combines all reference infos of the order into one cell string. The format comes
                // from PlanningExportHelper and is used for both display and sorting.
                private String getOutput(PlanningNotificationReportInfo orderInfo) {
                    List<PlanningNotificationOrderReferenceInfo> referenceInfos = orderInfo.getReferenceInfos();
                    return PlanningExportHelper.getReferenceOutput(referenceInfos);
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowSource())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("source", resourceBundle.getString("planningNotificationOrderSourceColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderSource();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowSubmitAuthority())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("submitAuthority", resourceBundle.getString("planningNotificationOrderSubmitAuthorityColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    Boolean submitAuthority = reportInfo.getReportJoin().getPlanningNotificationOrderSubmitAuthority();
                    // A null value is treated the same as false and shown as the "no" text from
                    // the resource bundle. The invalidated column follows the same rule.
                    return submitAuthority != null && submitAuthority ? resourceBundle.getString("yes") : resourceBundle.getString("no");
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowTags())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("tag", resourceBundle.getString("planningNotificationOrderTagColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                // Joins the tag labels with ", " and adds no separator after the last one. For
                // example, labels A, B and C become "A, B, C". An empty tag list gives an empty
                // string, but the list itself must not be null.
                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    String tagString = "";
                    List<PlanningNotificationOrderTag> tags = reportInfo.getTags();
                    for (int n = 0; n < tags.size(); ++n) {
                        tagString += tags.get(n).getLabel();
                        if (n < tags.size() - 1) {
                            tagString += ", ";
                        }
                    }
                    return tagString;
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowInvalidated())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("invalidated", resourceBundle.getString("planningNotificationOrderInvalidatedColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    Boolean invalidated = reportInfo.getReportJoin().getWorkflowEntityInvalidated();
                    return invalidated != null && invalidated ? resourceBundle.getString("yes") : resourceBundle.getString("no");
                }
            });
        }

        // Using the column settings as input for the relative column widths
        Map<String, Double> relativeColumnWidths = new HashMap<>();
        // Each width uses the same doShow condition as the matching column above, so the map only
        // describes columns that actually exist. Any new column needs both a constructor name and
        // a matching entry here. For example, with serialNumber, text and tag shown, the listed
        // shares are 0.05, 0.2 and 0.1.
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "serialNumber", 0.05, doShow(exportInfo, columnSettings.getShowSerialNumber()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "text", 0.2, doShow(exportInfo, columnSettings.getShowText()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "documentPosition", 0.1, doShow(exportInfo, columnSettings.getShowDocumentPosition()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "documentPage", 0.1, doShow(exportInfo, columnSettings.getShowDocumentPage()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "subjectArea", 0.07, doShow(exportInfo, columnSettings.getShowSubjectArea()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "authorizedInspector", 0.07, doShow(exportInfo, columnSettings.getShowAuthorizedInspector()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "reference", 0.1, doShow(exportInfo, columnSettings.getShowReference()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "source", 0.07, doShow(exportInfo, columnSettings.getShowSource()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "submitAuthority", 0.07, doShow(exportInfo, columnSettings.getShowSubmitAuthority()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "tag", 0.1, doShow(exportInfo, columnSettings.getShowTags()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "invalidated", 0.07, doShow(exportInfo, columnSettings.getShowInvalidated()));

        Styles styles = context.getContentAutomaticStyles();
        List<PlanningNotificationReportInfo> reportInfos = new ArrayList<>();
        reportInfos.add(reportInfo);

        // The order detail table is 23.9 wide in one layout and 15.2 in the other, as chosen by
        // getLayoutDependentValue from the export info. The notification table above always uses
        // 23.9.
        Double tableWidth = getLayoutDependentValue(exportInfo, 23.9, 15.2);
        // Applies the per-column minimum absolute widths against the chosen table width before the
        // table is built. The relative widths therefore have to be complete at this point, and any
        // later change to them would not be checked.
        PlanningReportHelper.ensureAbsoluteColumnWidth(
            relativeColumnWidths, ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH, tableWidth);
        // The width map is keyed by column name. Each key passed to setColumnWidth must match the
        // name given to the column's constructor, or that column will not get its intended width.
        FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(styles, localStyles, tableWidth, columns, relativeColumnWidths);
        table.setTableStyle(tableUnderCaptionStyle);
        table.render(officeText, reportInfos, null);
    }

}
