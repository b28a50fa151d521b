package at.cdes.impl.export.planning;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportType;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.util.PDFMergerUtility;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningReportPdfExporter {

  private String planningNotificationAttachmentRepository;

  private final static Logger log = LoggerFactory.getLogger(PlanningReportPdfExporter.class);

  /**
   * Holds one attachment and where it lands in the merged PDF. The page count stays null if the
   * file could not be read as a PDF, and the position is set only by
   * appendPlanningNotificationOrderAttachments.
   */
  private static class AttachmentPageInfo {
    private PlanningNotificationAttachment attachment;
    private Integer numberOfPages;
    private Integer pagePosition;

    private AttachmentPageInfo(PlanningNotificationAttachment attachment) {
      super();
      this.attachment = attachment;
    }

    public PlanningNotificationAttachment getAttachment() {
      return attachment;
    }

    public void setAttachment(PlanningNotificationAttachment attachment) {
      this.attachment = attachment;
    }

    public Integer getNumberOfPages() {
      return numberOfPages;
    }

    public void setNumberOfPages(Integer numberOfPages) {
      this.numberOfPages = numberOfPages;
    }

    public Integer getPagePosition() {
      return pagePosition;
    }

    public void setPagePosition(Integer pagePosition) {
      this.pagePosition = pagePosition;
    }
  }

  /**
   * Builds one AttachmentPageInfo per attachment, ordered first by report and then by activity
   * issue time, and records each one's page count. The map is then filled keyed by attachment id.
   * Both the list and the map are filled in place for the caller.
   */
  private void setupAttachmentPageInfos(List<PlanningNotificationReportInfo> reportInfos,
          List<AttachmentPageInfo> attachmentPageInfos, Map<Long, AttachmentPageInfo> attachmentIdToPageInfo)
          throws Exception {
    for (final PlanningNotificationReportInfo reportInfo : reportInfos) {
      // Order the workflow activity position result joins ascending on
      // workflow activity issuing
      List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo.getWorkflowActivityPositionResultJoins();
      // Sorts the caller's list in place. An entry with no issue time sorts before the other
      // entry.
      Collections.sort(resultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {
        @Override
        public int compare(WorkflowActivityPositionResultJoin joinOne, WorkflowActivityPositionResultJoin joinTwo) {
          Double issuedOne = joinOne.getWorkflowActivityIssued();
          Double issuedTwo = joinTwo.getWorkflowActivityIssued();
          if (issuedOne == null) {
            return -1;
          }
          if (issuedTwo == null) {
            return 1;
          }
          return ((issuedOne < issuedTwo) ? -1 : 1);
        }
      });

      Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = reportInfo
              .getWorkflowActivityIdToAttachments();
      for (WorkflowActivityPositionResultJoin resultJoin : resultJoins) {
        Long workflowActivityId = resultJoin.getWorkflowActivityId();
        // Activities with no attachments are skipped.
        List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments.get(workflowActivityId);
        if (attachments != null) {
          for (PlanningNotificationAttachment attachment : attachments) {
            attachmentPageInfos.add(new AttachmentPageInfo(attachment));
          }
        }
      }
    }

    // Now get the number of pages for each attachment document
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      PlanningNotificationAttachment attachment = attachmentPageInfo.getAttachment();
      String relPath = attachment.getFileName();
      Path path = FileSystems.getDefault().getPath(this.planningNotificationAttachmentRepository, relPath);

      Integer numberOfPages = null;
      PDDocument attachmentDocument = null;
      try {
        // Each attachment is loaded once here only to count its pages, and is loaded again when it
        // is appended.
        attachmentDocument = PDDocument.load(path.toFile());
        numberOfPages = attachmentDocument.getNumberOfPages();
      } catch (IOException e) {
        // Not a readable pdf document; leave its number of pages unset.
      } finally {
        if (attachmentDocument != null) {
          // The document is closed whether or not loading succeeded.
          attachmentDocument.close();
        }
      }
      attachmentPageInfo.setNumberOfPages(numberOfPages);
    }

    // Now have a map from attachmentId to AttachmentPageInfo
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      Long attachmentId = attachmentPageInfo.getAttachment().getId();
      attachmentIdToPageInfo.put(attachmentId, attachmentPageInfo);
    }
  }

  /**
   * Expects the list and map filled by setupAttachmentPageInfos, in the same order the attachments
   * will be appended. Page positions are computed before anything is appended, because they start
   * from the report's current page count. Links are then rewritten, the attachments are merged,
   * and the document title is set.
   */
  private void appendPlanningNotificationOrderAttachments(PDDocument pdDocument,
          PlanningNotificationReportExportInfo exportInfo, List<PlanningNotificationReportInfo> reportInfos,
          List<AttachmentPageInfo> attachmentPageInfos, Map<Long, AttachmentPageInfo> attachmentIdToPageInfo,
          ResourceBundle resourceBundle) throws IOException {

    // We need to find out which page number each attachment begins with.
    int currPageNumber = pdDocument.getNumberOfPages();
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      // Positions are zero-based page indexes in the merged document, counted from the end of the
      // report. For a 3-page report with attachments of 2, unknown and 4 pages, the positions are
      // 3, 5 and 5.
      attachmentPageInfo.setPagePosition(currPageNumber);
      Integer numberOfPages = attachmentPageInfo.getNumberOfPages();
      // An attachment whose page count is unknown adds no pages, so the next attachment gets the
      // same position.
      currPageNumber += (numberOfPages != null ? numberOfPages : 0);
    }

    // Prepare internal link to attachments
    List<PDPage> pages = pdDocument.getDocumentCatalog().getAllPages();
    for (PDPage page : pages) {
      List<PDAnnotation> annotations = page.getAnnotations();
      for (PDAnnotation annotation : annotations) {
        if (annotation instanceof PDAnnotationLink) {
          PDAnnotationLink link = (PDAnnotationLink) annotation;
          PDAction action = link.getAction();
          if (action instanceof PDActionURI) {
            PDActionURI actionURI = (PDActionURI) action;
            String uri = actionURI.getURI();
            // The text after this prefix must parse as a Long attachment id; anything else throws
            // NumberFormatException out of this method.
            if (uri.startsWith("attachment://nae0uic3Xu2uoD5x/")) {
              String attachmentIdString = uri.substring("attachment://nae0uic3Xu2uoD5x/".length());
              Long attachmentId = Long.valueOf(attachmentIdString);
              // If an attachment id occurs more than once, the map holds only the last
              // AttachmentPageInfo added for it.
              AttachmentPageInfo pageInfo = attachmentIdToPageInfo.get(attachmentId);

              if (log.isDebugEnabled()) {
                log.info("uri: " + uri + " annotationName: " + annotation.getAnnotationName());
                if (pageInfo != null) {
                  log.info("attachmentId: " + attachmentId + " pageInfo.getAttachment().getOriginalName: "
                          + pageInfo.getAttachment().getOriginalName() + " pageInfo.getNumberOfPages: "
                          + pageInfo.getNumberOfPages() + " pageInfo.getPagePosition: " + pageInfo.getPagePosition());
                }
              }

              // only act if we find a corresponding pageInfo for a
              // link we find.
              if (pageInfo != null) {
                PDPageFitWidthDestination destination = new PDPageFitWidthDestination();
                if (log.isDebugEnabled()) {
                  log.info("pageInfo.getPagePosition(): " + pageInfo.getPagePosition() + " pages.size(): "
                          + pages.size());
                }
                if (pageInfo.getPagePosition() > pages.size()) {
                  log.error("pageInfo.getPagePosition() > pages.size(): " + pageInfo.getPagePosition() + ">"
                          + pages.size() + " - will continue despite!");
                }
                // The link is pointed at the last page of the document
                PDPage targetPage = pages.get(pages.size() - 1);
                destination.setPage(targetPage);
                PDActionGoTo newAction = new PDActionGoTo();
                newAction.setDestination(destination);
                link.setAction(newAction);
              }
            }
          }
        }
      }
    }

    // Append all of the attachment documents
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      PlanningNotificationAttachment attachment = attachmentPageInfo.getAttachment();
      String relPath = attachment.getFileName();
      if (relPath != null) {
        // Replace backslashes in the stored path with the platform's
        // file path separator.
        relPath = relPath.replace("\\", File.separator);
        Path path = FileSystems.getDefault().getPath(this.planningNotificationAttachmentRepository, relPath);
        appendAttachment(pdDocument, path);
      } else {
        log.warn("Ignoring attachment [" + attachment.getId() + "] because it has an empty fileName");
      }
    }

    // Add title to document
    String currDateString = PlanningReportHelper.formatUtcMillisAsYearToDay(System.currentTimeMillis());
    PlanningNotificationReportType reportType = exportInfo.getType();
    String captionI18nString = null;

    // Any other report type throws, even though the attachments have already been merged into
    // pdDocument at this point.
    if (reportType == PlanningNotificationReportType.ALL) {
      captionI18nString = "planningNotificationReportAllCaption";
    } else if (reportType == PlanningNotificationReportType.INDIVIDUAL) {
      captionI18nString = "planningNotificationReportIndividualCaption";
    } else {
      throw new IllegalArgumentException("Unsupported report type: [" + reportType + "]");
    }

    PDDocumentInformation documentInfo = pdDocument.getDocumentInformation();
    // The date string is passed as argument {0} of the caption pattern from the resource bundle.
    documentInfo.setTitle(MessageFormat.format(resourceBundle.getString(captionI18nString), currDateString));
    pdDocument.setDocumentInformation(documentInfo);
  }

  /**
   * Appends every page of the PDF at path to pdDocument. A failure to load or merge is logged and
   * swallowed, so the remaining attachments are still appended. The loaded attachment is always
   * closed.
   */
  private void appendAttachment(PDDocument pdDocument, Path path) throws IOException {
    PDDocument attachmentDocument = null;
    try {
      attachmentDocument = PDDocument.load(path.toFile());
      if (log.isDebugEnabled()) {
        log.info("trying to merge attachment with documentId = " + attachmentDocument.getDocumentId());
      }
      PDFMergerUtility mergerUtility = new PDFMergerUtility();
      mergerUtility.appendDocument(pdDocument, attachmentDocument);
    } catch (IOException e) {
      // Attachments that cannot be loaded or merged are skipped.
      log.error("Exception while appending attachment; will ignore it.", e);
    } finally {
      if (attachmentDocument != null) {
        attachmentDocument.close();
      }
    }
  }
}
