/*
 * Builds a landscape PDF that lists planning notifications. export loads localized texts and an
 * ODT template, adds a header, a footer and a caption, then builds a table with columns for title,
 * comment and projects plus one column per meta tag. Client sort keys are first mapped by
 * translateSortColumns onto the column ids that constructPlanningNotificationTable assigns, so the
 * two methods must agree on those ids. The rendered document is saved, converted to PDF by the
 * office engine and wrapped in a ScratchFile. export reads every one of the six injected fields,
 * so all of them must be set before it runs.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.Project;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationListExporter {
    /**
     * Prefix handed to OdfContext for the style names it creates in this document.
     */
    private String odfStylePrefix;
    /**
     * Timeout passed to the office engine when the ODT is converted to PDF.
     */
    private Long odfTimeout;
    /**
     * Source of all meta tags; each tag becomes a table column and can also be a sort key.
     */
    private MetaTagDAO metaTagDAO;

    public void setOdfStylePrefix(String odfStylePrefix) {
        this.odfStylePrefix = odfStylePrefix;
    }

    public void setOdfTimeout(Long odfTimeout) {
        this.odfTimeout = odfTimeout;
    }

    public void setMetaTagDAO(MetaTagDAO metaTagDAO) {
        this.metaTagDAO = metaTagDAO;
    }

    /**
     * Office engine that performs the ODT to PDF conversion inside saveAndConvert.
     */
    private OOoFileEngine oooFileEngine = null;
    /**
     * Directory where the intermediate document and the resulting PDF are written.
     */
    private String tempDirName;
    /**
     * Used to pick the resource bundle for the current principal, which supplies every caption and
     * the footer text.
     */
    private PersonVariablesDAO personVariablesDAO;

    public void setOooFileEngine(OOoFileEngine oooFileEngine) {
        this.oooFileEngine = oooFileEngine;
    }

    public void setTempDir(String tempDirName) {
        this.tempDirName = tempDirName;
    }

    public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
        this.personVariablesDAO = personVariablesDAO;
    }

    private static final Logger log = LoggerFactory.getLogger(PlanningNotificationListExporter.class);

    /**
     * Takes the rows as delivered, a map from column id to relative width and the client's sort
     * specs. The rows are not reordered in this method; ordering is left to the table together
     * with the translated specs.
     */
    public ScratchFile export(List<PlanningNotificationInfo> planningNotificationInfos,
            Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo)
            throws Exception {

        // getString on this bundle throws MissingResourceException for an absent key, which aborts
        // the whole export.
        ResourceBundle resourceBundle = OdfHelper.getResourceBundleByPrincipal(personVariablesDAO);
        // The landscape template is resolved through ChallengeLoginServiceImpl's class and
        // localized with the login locale of the current thread.
        OdfTextDocument document = DocumentFactory.constructTextDocument(
                "export/emptyLandscapeTemplate.odt", ChallengeLoginServiceImpl.class,
                ThreadLocalManager.getLoginLocale());

        ClassLoader classLoader = PlanningReviewProtocolExporter.class.getClassLoader();
        URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black_eps_small.png");
        logoUrl.toURI();

        OfficeTextElement officeText = document.getContentRoot();
        OdfContext context = new OdfContext(document, odfStylePrefix);

        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        stylesOfficeStyles.getParagraphStyleWithClass("text", new OdfStylePropertiesBase[0]);
        // The standard paragraph style is passed to the header and the footer and is the parent of
        // both table text styles below.
        String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
        context.getStylesAutomaticStyles();
        OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);
        String leftFooterLabelRaw = resourceBundle
                .getString("planningNotificationListFooterGeneratedString");
        OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw, null, null,
                resourceBundle);

        // Level-2 heading that carries the localized caption above the table.
        TextHElement textHElement = officeText.newTextHElement(2);
        textHElement.setTextContent(resourceBundle.getString("planningNotificationListExportCaption"));

        // Empty paragraph placed between the caption and the table.
        officeText.newTextPElement();

        // Constructing the Table
        String headerCellStyle = contentAutomaticStyles
                .getTableCellStyle(contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
                        "#f0f0f0", "0.097cm", "0.05pt solid #000000"));
        // Header cells get a light grey fill and bold 8pt text, while data cells below get a white
        // fill and regular 9pt text. Both share the same padding and thin black border.
        String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
                contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt",
                        "bold"));

        String dataCellStyle = contentAutomaticStyles
                .getTableCellStyle(contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
                        "#ffffff", "0.097cm", "0.05pt solid #000000"));
        String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
                contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt",
                        null));

        // keep-together is set to auto, which in XSL-FO puts no constraint on a row, so a tall
        // data row may be split across pages.
        StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
        properties.setFoKeepTogetherAttribute("auto");
        String dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

        // One DAO read serves two purposes: the id map used to translate sort keys, and the list
        // that becomes meta-tag columns. That list is later sorted in place by position.
        List<MetaTag> metaTags = metaTagDAO.getAll();
        Map<Long, MetaTag> idToMetaTag = new HashMap<Long, MetaTag>();
        for (MetaTag metaTag : metaTags)
            idToMetaTag.put(metaTag.getId(), metaTag);

        // Must run before rendering, because the table matches sort specs against its own column
        // ids, not against the client's property names.
        columnSortSpecs = translateSortColumns(columnSortSpecs, idToMetaTag);

        FancyOdfTable<PlanningNotificationInfo> odfTable = constructPlanningNotificationTable(resourceBundle,
                contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, columnToWidth,
                metaTags);

        odfTable.setDataRowStyle(dataRowStyle);
        // Rows and translated sort specs go to the table together; each spec refers to a column by
        // its id, and that column's compare method receives the descending flag.
        odfTable.render(officeText, planningNotificationInfos, columnSortSpecs);

        // Saves the document in the temp directory under the given name prefix and converts it to
        // PDF through the office engine, limited by odfTimeout on the default export slot. The
        // returned name is that of the PDF.
        String targetFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_BUEK_Bescheide_", document,
                OOoFileConversionTicket.TargetFileType.PDF, this.oooFileEngine, this.odfTimeout,
                OdfExportSlot.DEFAULT.getValue(), null);

        // The export result is built from the PDF name before the source file is deleted. Its temp
        // file name is the file the ScratchFile wraps.
        ExportResult exportResult = OdfHelper.constructExportResult(targetFileName);
        FileHelper.deleteSourceFileByExportResult(targetFileName,
                OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
                OOoFileConversionTicket.TargetFileType.ODT.toExtension());

        String tmpFileName = exportResult.getTmpFileName();
        String encodedFileName = "Test";
        // The Content-Disposition value uses the RFC 5987 filename* form with UTF-8, which marks
        // the PDF as a download attachment.
        return new ScratchFile(new File(tmpFileName), "application/pdf",
                "attachment; filename*=UTF-8''" + encodedFileName);
    }

    /**
     * Builds the columns in display order: three fixed columns, then one per meta tag by ascending
     * position. The ids used here ("title", "notificationComment", "project" and each tag's CSS
     * class) are exactly what translateSortColumns produces, so renaming one side alone breaks
     * sorting.
     */
    private FancyOdfTable<PlanningNotificationInfo> constructPlanningNotificationTable(ResourceBundle resourceBundle,
            Styles contentAutomaticStyles, String headerCellStyle, String headerTextStyle, String dataCellStyle,
            String dataTextStyle, Map<String, Double> relativeColumnWidths, List<MetaTag> metaTags) {

        // A single collator for the login locale is shared by all columns, so text ordering
        // follows that locale's rules.
        Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

        List<FancyOdfTableColumn<PlanningNotificationInfo>> columns;
        columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationInfo>>();

        columns.add(new FancyOdfTableColumn<PlanningNotificationInfo>("title",
                resourceBundle.getString("planningNotificationListTitleColumnCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlanningNotificationInfo data) {
                // The cell keeps line breaks found in the title, while the comparison below uses
                // the same raw string.
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, data
                        .getPlanningNotification().getTitle());
            }

            @Override
            public int compare(PlanningNotificationInfo dataOne, PlanningNotificationInfo dataTwo, boolean descending) {
                return CompareHelper.defaultStringCompare(collator, dataOne.getPlanningNotification().getTitle(),
                        dataTwo.getPlanningNotification().getTitle(), descending);
            }
        });

        columns.add(new FancyOdfTableColumn<PlanningNotificationInfo>("notificationComment",
                resourceBundle.getString("planningNotificationListCommentColumnCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlanningNotificationInfo data) {
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, data
                        .getPlanningNotification().getComment());
            }

            @Override
            public int compare(PlanningNotificationInfo dataOne, PlanningNotificationInfo dataTwo, boolean descending) {
                return CompareHelper.defaultStringCompare(collator, dataOne.getPlanningNotification().getComment(),
                        dataTwo.getPlanningNotification().getComment(), descending);
            }
        });

        columns.add(new FancyOdfTableColumn<PlanningNotificationInfo>("project",
                resourceBundle.getString("planningNotificationListProjectColumnCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlanningNotificationInfo data) {
                TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getProjectStrings(data));
            }

            @Override
            public int compare(PlanningNotificationInfo dataOne, PlanningNotificationInfo dataTwo, boolean descending) {
                return CompareHelper.defaultStringCompare(collator, getProjectStrings(dataOne),
                        getProjectStrings(dataTwo), descending);
            }

            // Flattens projects into alternating code and name entries. For example, projects (A1,
            // Foo) and (B2, Bar) give ["(A1)", "Foo", "(B2)", "Bar"], and no projects give an
            // empty array. The same array feeds both the cell and the comparison.
            private String[] getProjectStrings(PlanningNotificationInfo data) {
                List<Project> projects = data.getProjects();

                String[] projectNames = new String[2 * projects.size()];
                for (int n = 0; n < projects.size(); ++n) {
                    projectNames[2 * n] = "(" + projects.get(n).getCode() + ")";
                    projectNames[2 * n + 1] = projects.get(n).getName();
                }
                return projectNames;
            }
        });

        // Sorts the caller's list in place by ascending position, which fixes the left-to-right
        // order of the meta-tag columns.
        Collections.sort(metaTags, new Comparator<MetaTag>() {
            @Override
            public int compare(MetaTag metaTagOne, MetaTag metaTagTwo) {
                return metaTagOne.getPosition().intValue() - metaTagTwo.getPosition().intValue();
            }
        });

        for (final MetaTag metaTag : metaTags) {
            // Whitespace is stripped to form the caption key. For example, a tag named "Due Date"
            // looks up planningNotificationMetaTag_DueDate, and a missing key aborts the export.
            String metaName = metaTag.getName().replaceAll("\\s", "");
            // The tag's CSS class is the column id; translateSortColumns maps "_metaTag<id>" keys
            // to this same value.
            columns.add(new FancyOdfTableColumn<PlanningNotificationInfo>(metaTag.getCssClass(),
                    resourceBundle.getString("planningNotificationMetaTag_" + metaName)) {
                @Override
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationInfo data) {
                    List<String> tokens = getTokens(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, tokens);
                }

                @Override
                public int compare(PlanningNotificationInfo dataOne, PlanningNotificationInfo dataTwo,
                        boolean descending) {
                    return CompareHelper.defaultStringCompare(collator, getTokens(dataOne), getTokens(dataTwo),
                            descending);
                }

                // Tokens are built from the tag and the row's text and date meta information maps.
                // They are recomputed for every cell and every comparison.
                private List<String> getTokens(PlanningNotificationInfo data) {
                    return PlanningExportHelper.getMetaTagTokens(resourceBundle, metaTag,
                            data.getMetaTagIdToTextMetaInformations(),
                            data.getMetaTagIdToDateMetaInformations());
                }
            });
        }

        // White-background row style, installed as the table's data row style before the table is
        // returned.
        String rowStyle = contentAutomaticStyles
                .getTableRowStyle(contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff",
                        "always"));

        // Relative widths come from the client map, keyed by the column ids given above.
        FancyOdfTable<PlanningNotificationInfo> table = new FancyOdfTable<PlanningNotificationInfo>(
                contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, 23.9,
                relativeColumnWidths, columns);
        table.setDataRowStyle(rowStyle);

        return table;
    }

    /**
     * Maps client column names to table column ids, keeping their order and each descending flag.
     * For example, "_metaTag17" becomes the CSS class of tag 17 if that tag exists and has a
     * class. A non-numeric suffix, an unknown id or a null class drops the spec silently. An empty
     * input gives an empty list.
     */
    private List<ColumnSortSpec> translateSortColumns(List<ColumnSortSpec> columnSortSpecs,
            Map<Long, MetaTag> idToMetaTag) {
        List<ColumnSortSpec> newColumnSortSpecs = new ArrayList<ColumnSortSpec>();
        for (ColumnSortSpec columnSortSpec : columnSortSpecs) {
            String property = columnSortSpec.getProperty();
            Boolean descending = columnSortSpec.getDescending();

            if ("_planningNotificationTitle".equals(property)) {
                newColumnSortSpecs.add(new ColumnSortSpec("title", descending));
            } else if ("_planningNotificationComment".equals(property)) {
                newColumnSortSpecs.add(new ColumnSortSpec("notificationComment", descending));
            } else if ("_project".equals(property)) {
                newColumnSortSpecs.add(new ColumnSortSpec("project", descending));
            } else if (property.startsWith("_metaTag")) {
                String idString = property.substring("_metaTag".length());
                Long metaTagId;
                try {
                    metaTagId = Long.parseLong(idString);
                } catch (NumberFormatException e) {
                    metaTagId = null;
                }
                if (metaTagId != null) {
                    MetaTag metaTag = idToMetaTag.get(metaTagId);
                    if (metaTag != null && metaTag.getCssClass() != null)
                        newColumnSortSpecs.add(new ColumnSortSpec(metaTag.getCssClass(), descending));
                }
            } else {
                // An unrecognised name only produces a warning and is dropped, so one unknown
                // column does not fail the export.
                log.warn("Unknown column [" + property + "] delivered from client.");
            }
        }
        return newColumnSortSpecs;
    }
}
