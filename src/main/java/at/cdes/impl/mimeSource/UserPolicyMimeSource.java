/*
 * Builds a user policy PDF for one or more organisation persons and hands it back as a
 * downloadable stream. For each recipient, writeUserPolicyFile takes the configured policy PDF, if
 * one is set, and appends a last page that constructLastPage builds as an ODF text document using
 * the styles from constructStyles. That page is converted to PDF through the OOo file engine
 * before the merge. getMimeStream delegates to getMimeStreamImpl, which returns the merged PDF for
 * a single id and a temporary ZIP of merged PDFs for several ids. Unless certificate
 * administration is global, the contact printed on the page is the email address of whoever
 * created the recipient's certificate request.
 */
package at.cdes.impl.mimeSource;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.SupportContactDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.odf.OdfHelper;
import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.PreviewException;
import at.cdes.preview.streams.FileMimeInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.lang.NotImplementedException;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFMergerUtility;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.ConversionHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfDocument;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.draw.DrawTextBoxElement;
import org.odftoolkit.odfdom.dom.style.OdfStyleFamily;
import org.odftoolkit.odfdom.dom.style.props.OdfGraphicProperties;
import org.odftoolkit.odfdom.dom.style.props.OdfStylePropertiesSet;
import org.odftoolkit.odfdom.dom.style.props.OdfTextProperties;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawFrame;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeAutomaticStyles;
import org.odftoolkit.odfdom.incubator.doc.style.OdfStyle;
import org.odftoolkit.odfdom.incubator.doc.text.OdfTextParagraph;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configured only through its setters. Request handling keeps all its state in locals and only
 * reads the injected fields, so concurrent calls share nothing but that configuration.
 */
public class UserPolicyMimeSource implements VisitlessMimeSource {
    private static Logger log = LoggerFactory.getLogger(UserPolicyMimeSource.class);

    /**
     * Path of the base policy PDF. When it is null or empty, the output holds only the generated
     * last page.
     */
    private String userPolicyPath;
    /**
     * Default contact printed at the bottom of the last page. It stays in use when certificate
     * administration is global, and on the multi-recipient path when a recipient has no signer
     * certificate.
     */
    private String userPolicyEmail;
    /**
     * Directory in which every temporary ODT, PDF and ZIP file is created. Files.createTempFile
     * fails when it does not exist.
     */
    private String exportTempDir;
    private OrganisationPersonDAO organisationPersonDAO;
    private CertificateDAO certificateDAO;
    private CertificateRequestDAO certificateRequestDAO;
    private SupportContactDAO supportContactDAO;
    /**
     * Passed to ConversionHelper.convert together with oooFileEngine for the ODT-to-PDF
     * conversion.
     */
    private Long odfTimeout;
    private OOoFileEngine oooFileEngine;
    /**
     * Unboxed into isOebb in writeUserPolicyFile, so it must be non-null by then. True selects the
     * _oebb template and the _oebb explanation line.
     */
    private Boolean enableCustomerLogo;
    private String costumerLabel;
    /**
     * When false, the contact is looked up from certificate requests. It is unboxed in
     * getMimeStreamImpl, so it must be set before the first request.
     */
    private Boolean certificateAdministrationGlobal;
    /**
     * Handed to OdfContext when the last page is built.
     */
    private String odfStylePrefix;

    public void setUserPolicyPath(String userPolicyPath) {
        this.userPolicyPath = userPolicyPath;
    }

    public void setUserPolicyEmail(String userPolicyEmail) { this.userPolicyEmail = userPolicyEmail; }

    public void setExportTempDir(String exportTempDir) {
        this.exportTempDir = exportTempDir;
    }

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setCertificateDAO(CertificateDAO certificateDAO) {
        this.certificateDAO = certificateDAO;
    }

    public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
        this.certificateRequestDAO = certificateRequestDAO;
    }

    public void setSupportContactDAO(SupportContactDAO supportContactDAO) { this.supportContactDAO = supportContactDAO;}

    public void setOdfTimeout(Long odfTimeout) {
        this.odfTimeout = odfTimeout;
    }

    public void setOooFileEngine(OOoFileEngine oooFileEngine) {
        this.oooFileEngine = oooFileEngine;
    }

    public void setEnableCustomerLogo(Boolean enableCustomerLogo) { this.enableCustomerLogo = enableCustomerLogo; }

    public void setCostumerLabel(String costumerLabel) { this.costumerLabel = costumerLabel; }

    public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }

    public void setOdfStylePrefix(String odfStylePrefix) {
        this.odfStylePrefix = odfStylePrefix;
    }

    /**
     * Throws NotImplementedException, so callers of this source must not ask it for an action
     * name.
     */
    @Override
    public String getActionName() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public Object getDestinationObject(Object[] parameters) {
        // Also throws NotImplementedException, so this source offers no destination object.
        throw new NotImplementedException();
    }

    /**
     * Carries the two graphic styles that constructStyles creates, so that constructLastPage can
     * read their generated names.
     */
    private class LocalStyles {
        OdfStyle signatureBoxStyle;
        OdfStyle innerSignatureBoxStyle;
    }

    /**
     * Namespace URI under which constructStyles writes the loext:rel-width-rel and
     * loext:allow-overlap attributes onto the graphic properties.
     */
    private String LOEXT = "urn:org:documentfoundation:names:experimental:office:xmlns:loext:1.0";
    private double logoAspectRatio = 2.0262172284644193;
    private double logoHeight = 1.5;
    private double headerPadding = 0.1;

    /**
     * Creates two automatic graphic styles in the content DOM. Both have zero margins and padding,
     * no border, bottom-aligned text, parent style "Frame", and width relative to the paragraph.
     * The outer style spans the full paragraph content and is centred and placed from the
     * baseline. The inner style is half as wide and sits at the right of its enclosing frame.
     * Their names are produced by newStyle and are read back by constructLastPage through
     * getStyleNameAttribute.
     */
    private LocalStyles constructStyles(OdfDocument document, ResourceBundle resourceBundle,
                                        OdfOfficeAutomaticStyles automaticStyles, OdfOfficeAutomaticStyles stylesAutomaticStyles) throws Exception {
        LocalStyles ret = new LocalStyles();

        ret.signatureBoxStyle = automaticStyles.newStyle(OdfStyleFamily.Graphic);

        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.MarginLeft, "0cm");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.MarginRight, "0cm");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.MarginBottom, "0cm");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.MarginTop, "0cm");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.VerticalPos, "top");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.VerticalRel, "baseline");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.HorizontalPos, "center");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.HorizontalRel, "paragraph-content");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.RelWidth, "100%");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.Padding,"0cm");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.Border,"none");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.TextareaVerticalAlign,"bottom");
        ret.signatureBoxStyle.setProperty(OdfGraphicProperties.WrapInfluenceOnPosition,"once-concurrent");
        ret.signatureBoxStyle.getOrCreatePropertiesElement(OdfStylePropertiesSet.GraphicProperties).setAttributeNS(LOEXT,"loext:rel-width-rel","paragraph");
        ret.signatureBoxStyle.getOrCreatePropertiesElement(OdfStylePropertiesSet.GraphicProperties).setAttributeNS(LOEXT,"loext:allow-overlap","true");
        ret.signatureBoxStyle.setStyleParentStyleNameAttribute("Frame");

        ret.innerSignatureBoxStyle = automaticStyles.newStyle(OdfStyleFamily.Graphic);

        // Font settings go on the inner style only, so the signature line and name printed inside
        // the inner frame use Arial at 10pt.
        ret.innerSignatureBoxStyle.setProperty(OdfTextProperties.FontFamily, "Arial");
        ret.innerSignatureBoxStyle.setProperty(OdfTextProperties.FontName, "Arial");
        ret.innerSignatureBoxStyle.setProperty(OdfTextProperties.FontSize, "10pt");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.MarginLeft, "0cm");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.MarginRight, "0cm");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.MarginBottom, "0cm");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.MarginTop, "0cm");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.VerticalPos, "top");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.VerticalRel, "frame");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.RelWidth, "50%");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.HorizontalPos, "right");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.HorizontalRel, "frame");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.Padding,"0cm");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.Border,"none");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.TextareaVerticalAlign,"bottom");
        ret.innerSignatureBoxStyle.setProperty(OdfGraphicProperties.WrapInfluenceOnPosition,"once-concurrent");
        ret.innerSignatureBoxStyle.getOrCreatePropertiesElement(OdfStylePropertiesSet.GraphicProperties).setAttributeNS(LOEXT,"loext:rel-width-rel","paragraph");
        ret.innerSignatureBoxStyle.getOrCreatePropertiesElement(OdfStylePropertiesSet.GraphicProperties).setAttributeNS(LOEXT,"loext:allow-overlap","true");
        ret.innerSignatureBoxStyle.setStyleParentStyleNameAttribute("Frame");

        return ret;
    }

    /**
     * Builds the page that follows the policy PDF. It holds a bold request line, the recipient's
     * address, an explanation, a place-and-date line, a signature block with the recipient's
     * common name, and closing lines with the support contact. All text comes from the resource
     * bundle for the recipient's locale.
     */
    private OdfTextDocument constructLastPage(OrganisationPersonJoin recipient, String supportContact, int numberOfPages, boolean isOebb) throws Exception {
        // The user locale string becomes a Locale, and its toString() form then selects the
        // message bundle. Keys such as userPolicyFooterAt must therefore exist for that locale.
        Locale locale = new Locale(recipient.getPersonVariablesUserLocale());
        if (log.isDebugEnabled())
            log.info("recipient = {}, locale = {}", recipient, locale);
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale.toString());

        OdfTextDocument document = null;
        // Both templates are loaded relative to this class, and the same locale is passed so the
        // document's language matches the bundle.
        if (isOebb) {
            document = DocumentFactory.constructTextDocument("export/emptyUserPolicyTemplate_oebb.odt",
                    UserPolicyMimeSource.class, locale);
        } else {
            document = DocumentFactory.constructTextDocument("export/emptyUserPolicyTemplate.odt",
                    UserPolicyMimeSource.class, locale);
        }

        OdfContext context = new OdfContext(document, odfStylePrefix);
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();

        // we use directly accessed automatic styles
        context.getContentAutomaticStyles();
        context.getStylesAutomaticStyles();
        OdfOfficeAutomaticStyles odfContentAutomaticStyles = document.getContentDom().getOrCreateAutomaticStyles();
        OdfOfficeAutomaticStyles odfStylesAutomaticStyles = document.getStylesDom().getOrCreateAutomaticStyles();

        LocalStyles localStyles = constructStyles(document, resourceBundle, odfContentAutomaticStyles, odfStylesAutomaticStyles);

        String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
        String standardParagraphBoldStyle = OdfHelper.constructStandardParagraphBoldStyle(stylesOfficeStyles);
        String standardParagraphCenterStyle = OdfHelper.constructStandardParagraphCenterStyle(stylesOfficeStyles);

        // Content is appended in document order. The empty newParagraph() calls only add vertical
        // space between blocks.
        document.newParagraph().addStyledContent(standardParagraphBoldStyle, resourceBundle.getString("userPolicyFooterRequestLine"));

        document.newParagraph();
        document.newParagraph();

        // The whitespace-aware variant is used because the address string from PersonHelper may
        // contain line breaks or repeated spaces that have to survive in the output.
        document.newParagraph().addStyledContentWhitespace(standardParagraphBoldStyle,
                PersonHelper.getAddressString(recipient.getOrganisationPerson(), recipient.getOrganisation(),
                        recipient.getPerson(), recipient.getOpCountry()));

        document.newParagraph();
        document.newParagraph();
        document.newParagraph();

        if (isOebb) {
            document.newParagraph().addStyledContent(standardParagraphStyle, resourceBundle.getString("userPolicyFooterExplanationLine_oebb"));
        } else {
            document.newParagraph().addStyledContent(standardParagraphStyle, resourceBundle.getString("userPolicyFooterExplanationLine"));
        }

        // Ten empty paragraphs push the signature block further down the page.
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();

        // The outer frame is anchored as a character inside its own paragraph. It takes the full
        // width (18.461cm absolute, 100% relative) and lies at z-index 0, below the inner frame.
        OdfDrawFrame signatureFrame = (OdfDrawFrame) document.newParagraph().newDrawFrameElement();
        signatureFrame.setDrawNameAttribute("Frame1");
        signatureFrame.setDrawStyleNameAttribute(localStyles.signatureBoxStyle.getStyleNameAttribute());
        signatureFrame.setTextAnchorTypeAttribute("as-char");
        signatureFrame.setStyleRelWidthAttribute("100%");
        signatureFrame.setDrawZIndexAttribute(0);
        signatureFrame.setSvgWidthAttribute("18.461cm");

        DrawTextBoxElement signatureTextBox = signatureFrame.newDrawTextBoxElement();
        signatureTextBox.setFoMinHeightAttribute("0.34cm");

        // The first, empty paragraph in the text box leaves space above the place-and-date line.
        signatureTextBox.newTextPElement();
        OdfTextParagraph signatureParagraph = (OdfTextParagraph) signatureTextBox.newTextPElement();
        // userPolicyFooterAt is a format string that receives the locality and today's date. The
        // date is formatted with the bundle's yearToDayFormat pattern in the Europe/Vienna zone,
        // regardless of where the server runs.
        signatureParagraph.addStyledContent(standardParagraphStyle,
                String.format(resourceBundle.getString("userPolicyFooterAt"),
                recipient.getOrganisationPersonLocalityName(),
                DateTimeFormatter.ofPattern(resourceBundle.getString("yearToDayFormat"))
                        .format(ZonedDateTime.ofInstant(Instant.now(), ZoneId.of("Europe/Vienna")))
                )
        );

        // The inner frame is nested in the outer text box and anchored to the frame. With the
        // inner style it occupies the right half (10cm, 50%) at z-index 1, so it can overlap the
        // place-and-date text to its left.
        OdfDrawFrame innerSignatureFrame = (OdfDrawFrame) signatureTextBox.newDrawFrameElement();
        innerSignatureFrame.setDrawNameAttribute("Frame2");
        innerSignatureFrame.setDrawStyleNameAttribute(localStyles.innerSignatureBoxStyle.getStyleNameAttribute());
        innerSignatureFrame.setTextAnchorTypeAttribute("frame");
        innerSignatureFrame.setStyleRelWidthAttribute("50%");
        innerSignatureFrame.setDrawZIndexAttribute(1);
        innerSignatureFrame.setSvgWidthAttribute("10cm");

        DrawTextBoxElement innerSignatureTextBox = innerSignatureFrame.newDrawTextBoxElement();
        innerSignatureTextBox.setFoMinHeightAttribute("0.34cm");

        // A centred underscore line for the handwritten signature, followed by the recipient's
        // common name centred below it.
        OdfTextParagraph innerSignatureParagraph1 = (OdfTextParagraph) innerSignatureTextBox.newTextPElement();
        innerSignatureParagraph1.addStyledContent(standardParagraphCenterStyle, "________________________________");

        OdfTextParagraph innerSignatureParagraph2 = (OdfTextParagraph) innerSignatureTextBox.newTextPElement();
        innerSignatureParagraph2.addStyledContent(standardParagraphCenterStyle, PersonHelper.getCommonName(recipient.getPerson()));

        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();
        document.newParagraph();

        // The closing instruction is followed by the support contact in bold. The contact is
        // either the configured email or the creator's address chosen in getMimeStreamImpl.
        document.newParagraph().addStyledContent(standardParagraphStyle, resourceBundle.getString("userPolicyFooterPleaseSignLine"));
        document.newParagraph().addStyledContent(standardParagraphBoldStyle, supportContact);

        return document;
    }

    /**
     * Produces one merged PDF per call and returns its path in exportTempDir. The caller then owns
     * that file, while the intermediate ODT and converted PDF are deleted before returning.
     */
    private String writeUserPolicyFile(OrganisationPersonJoin recipient, String supportContact) throws Exception {
        PDFMergerUtility mergerUtility = new PDFMergerUtility();
        // Stays at 1 when no base PDF is configured. Otherwise it holds the page count read from
        // that file.
        int userPolicyPages = 1;

        boolean isOebb = this.enableCustomerLogo;
        if (this.userPolicyPath != null && this.userPolicyPath.length() > 0) {
            // The base PDF is added as a source first, so the merged output lists the policy pages
            // before the generated last page.
            mergerUtility.addSource(this.userPolicyPath);

            // The file is loaded only to count its pages and is closed straight away; the merger
            // reads it again from the path.
            PDDocument document = PDDocument.load(new File(this.userPolicyPath));
            userPolicyPages = document.getNumberOfPages();
            document.close();
        }

        OdfTextDocument lastPage = constructLastPage(recipient, supportContact, userPolicyPages, isOebb);
        // Unique temp file name per call in exportTempDir, so concurrent calls do not share the
        // same ODT.
        ScratchFile lastPageFile = new ScratchFile(Files.createTempFile(Paths.get(this.exportTempDir), "userPolicyLastPage", ".odt").toFile(), "application/pdf",
                "attachment; filename*=UTF-8''");
        lastPage.save(lastPageFile.getFile());

        // Unique temp file for the merged result; like the ODT, it does not clash between
        // recipients.
        String mergedUserPolicyTempName = Files.createTempFile(Paths.get(this.exportTempDir), "userPolicy", ".pdf").toString();
        // Converts the saved ODT to PDF through the OOo engine, waiting at most odfTimeout. It
        // returns the path of the new PDF, which is added as the second merge source.
        String lastPageFileFileName = ConversionHelper.convert(lastPageFile.getFile(), OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout);

        mergerUtility.addSource(lastPageFileFileName);
        mergerUtility.setDestinationFileName(mergedUserPolicyTempName);
        // The merge writes into the temp file created above. Only after that are the ODT and the
        // converted PDF removed, because the merger still reads from them.
        mergerUtility.mergeDocuments();
        Files.deleteIfExists(lastPageFile.getFile().toPath());
        Files.deleteIfExists(Paths.get(lastPageFileFileName));

        return mergedUserPolicyTempName;
    }

    /**
     * parameters holds organisation person ids as Long. An empty array is rejected, one id yields
     * a single PDF and two or more yield a ZIP. Any exception, including a ClassCastException for
     * a non-Long entry, leaves through getMimeStream as a PreviewException.
     */
    private IMimeInputStream getMimeStreamImpl(Object[] parameters) throws Exception {
        supportContactDAO.getAll();
        // Starts as the configured email and is replaced only when the certificate lookup below
        // succeeds.
        String supportContact = userPolicyEmail;

        if (parameters.length == 0) {
            throw new IllegalArgumentException("No organisationPersonId given.");
        }

        // case for individual Recipients
        if (parameters.length == 1) {
            Long organisationPersonId = (Long) parameters[0];
            OrganisationPersonJoin recipient = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);

            CertificateRequest recipientsCertificateRequest = null;
            // When administration is not global, the contact is the creator of the recipient's
            // certificate request. That request is taken from the signer certificate if one
            // exists, otherwise from the requests created for this person.
            if (!certificateAdministrationGlobal) {
                Certificate recipientsCertificate = certificateDAO.getSignerCertificate(recipient.getOrganisationPersonId());
                if (recipientsCertificate != null) {
                    recipientsCertificateRequest = (CertificateRequest) certificateRequestDAO.get(recipientsCertificate.getCertificateRequestId());
                } else {
                    // The Member doesnt have a Certificate.
                    List<CertificateRequest> recipientsCertificateRequests = certificateRequestDAO.getByCreatedFor(organisationPersonId);

                    // use the CertificateRequest with the lowest id
                    recipientsCertificateRequests.sort(new Comparator<CertificateRequest>() {
                        @Override
                        public int compare(CertificateRequest req1, CertificateRequest req2) {
                            Long comp1 = req1.getId();
                            Long comp2 = req2.getId();

                            return (comp1 != null ? comp1.intValue() : 0) - (comp2 != null ? comp2.intValue() : 0);
                        }
                    });

                    // With no requests for this person, get(0) throws, and that exception surfaces
                    // as a PreviewException.
                    recipientsCertificateRequest =  recipientsCertificateRequests.get(0);
                }

                // The creator is loaded as an OrganisationPerson, and its email address replaces
                // the default contact.
                OrganisationPerson createdBy = (OrganisationPerson) organisationPersonDAO.get(recipientsCertificateRequest.getCreatedById());
                supportContact = createdBy.getEmailAddress();
            }

            String userPolicyTempName = writeUserPolicyFile(recipient, supportContact);

            // The download is always named Benutzerrichtlinie.pdf, whatever the recipient.
            FileMimeInputStream userPolicyMimeInputStream = new FileMimeInputStream(userPolicyTempName,
                    "Benutzerrichtlinie.pdf", "application/pdf");

            return userPolicyMimeInputStream;
        }

        // case for multiple recipients
        String zipTempFileName = Files.createTempFile(Paths.get(this.exportTempDir), "userPolicyZipTemp", ".zip").toString();
        try (ZipArchiveOutputStream zipOutputStream = new ZipArchiveOutputStream(new FileOutputStream(zipTempFileName))) {
            zipOutputStream.setEncoding("UTF-8");
            // Zip64Mode.Always writes Zip64 fields for every entry, so the archive is not limited
            // by the classic ZIP size and count fields. UTF-8 keeps non-ASCII organisation names
            // intact in entry names.
            zipOutputStream.setUseZip64(Zip64Mode.Always);

            for (Object parameter: parameters) {
                Long recipientOrgPersonId = (Long) parameter;
                OrganisationPersonJoin recipient = organisationPersonDAO.getOrganisationPersonJoinById(recipientOrgPersonId);

                // each recipient starts from the default contact
                String recipientSupportContact = supportContact;
                if (!certificateAdministrationGlobal) {
                    // Unlike the single-recipient case, only the signer certificate is consulted.
                    // Without one, the recipient keeps the default contact and the request list is
                    // never searched.
                    Certificate recipientsCertificate = certificateDAO.getSignerCertificate(recipient.getOrganisationPersonId());
                    if (recipientsCertificate != null) {
                        CertificateRequest recipientsCertificateRequest = (CertificateRequest) certificateRequestDAO.get(recipientsCertificate.getCertificateRequestId());

                        OrganisationPerson createdBy = (OrganisationPerson) organisationPersonDAO.get(recipientsCertificateRequest.getCreatedById());
                        recipientSupportContact = createdBy.getEmailAddress();
                    }
                }

                // Each recipient gets its own merged PDF. It is copied into the archive and then
                // deleted before the next recipient is processed.
                String currFileName = writeUserPolicyFile(recipient, recipientSupportContact);

                try (InputStream currStream = new FileInputStream(currFileName)) {
                    // The whole PDF is read into memory before it is written as one ZIP entry.
                    byte[] dataAsByteArray = IOUtils.toByteArray(currStream);

                    // Slashes and backslashes are replaced so the name cannot create directories
                    // inside the archive. For example, "A/B\C" with id 42 becomes the entry
                    // "A-B-C-42.pdf".
                    String organisationName = recipient.getOrganisationName().replace('/', '-');
                    organisationName = organisationName.replace('\\', '-');

                    ZipArchiveEntry ze = new ZipArchiveEntry(organisationName + "-" + recipient.getOrganisationPersonId() + ".pdf");
                    zipOutputStream.putArchiveEntry(ze);
                    zipOutputStream.write(dataAsByteArray);
                    zipOutputStream.closeArchiveEntry();
                }
                Files.deleteIfExists(Paths.get(currFileName));
            }

            // The return value is built inside the try block, and the ZIP stream is closed before
            // the method actually returns. The file is therefore complete when the caller opens
            // it.
            FileMimeInputStream userPolicyMimeInputStream = new FileMimeInputStream(zipTempFileName,
                    "Benutzerrichtlinien.zip", "application/zip");

            return userPolicyMimeInputStream;
        }
    }

    /**
     * Sole public entry point for producing the stream. Every exception from getMimeStreamImpl is
     * wrapped in a PreviewException, as the interface signature requires.
     */
    @Override
    public IMimeInputStream getMimeStream(Object[] parameters) throws PreviewException {
        try {
            return getMimeStreamImpl(parameters);
        } catch (Exception e) {
            throw new PreviewException(e);
        }
    }

}
