/*
 * Calculates plan numbers for document versions. The public methods load the needed entities
 * through DAOs given by the setters, then pass them with a new DocumentVersion to
 * CodeHelper.getDocumentVersionName; getResult copies the plan number and that version's parts
 * into a NumberCalculatorFullResult. getNumberForFileName instead picks the document's row from
 * the latest object planner release and calls the static getNumber. getNumber evaluates each
 * number part's OGNL rule against private wrapper objects, formats the value with format and joins
 * the values with the parts' separators.
 */
package at.cdes.impl.document;

import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.IReviewCycleCellConnectionOrEntry;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentNumberVersionPartDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryConditionDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.util.CodeHelper;

import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.List;

import ognl.DefaultMemberAccess;
import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentNumberCalculator implements NumberCalculator {

  private final static Logger log = LoggerFactory.getLogger(DocumentNumberCalculator.class);

  /**
   * Collaborators are injected through the setters below. Each stays null until set, so a method
   * that reaches an unset DAO throws.
   */
  private DocumentDAO documentDAO;
  private DocumentVersionDAO documentVersionDAO;
  private SubProjectDAO subProjectDAO;
  private DocumentNumberPartDAO documentNumberPartDAO;
  private DocumentNumberVersionPartDAO documentNumberVersionPartDAO;
  private ReviewCycleCellDAO reviewCycleCellDAO;
  private ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO;
  private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;
  private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
  private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;

  public void setDocumentDAO(DocumentDAO documentDAO) {
    this.documentDAO = documentDAO;
  }

  public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
    this.documentVersionDAO = documentVersionDAO;
  }

  public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
    this.subProjectDAO = subProjectDAO;
  }

  public void setDocumentNumberPartDAO(DocumentNumberPartDAO documentNumberPartDAO) {
    this.documentNumberPartDAO = documentNumberPartDAO;
  }

  public void setDocumentNumberVersionPartDAO(DocumentNumberVersionPartDAO documentNumberVersionPartDAO) {
    this.documentNumberVersionPartDAO = documentNumberVersionPartDAO;
  }

  public void setReviewCycleCellDAO(ReviewCycleCellDAO reviewCycleCellDAO) {
    this.reviewCycleCellDAO = reviewCycleCellDAO;
  }

  public void setReviewCycleEntryConditionDAO(ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO) {
    this.reviewCycleEntryConditionDAO = reviewCycleEntryConditionDAO;
  }

  public void setReviewCycleCellConnectionDAO(ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO) {
    this.reviewCycleCellConnectionDAO = reviewCycleCellConnectionDAO;
  }

  public void setReviewCycleCellResultDAO(ReviewCycleCellResultDAO reviewCycleCellResultDAO) {
    this.reviewCycleCellResultDAO = reviewCycleCellResultDAO;
  }

  public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
    this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
  }

  /** Plan number of a first upload into the destination cell, from its entry condition and the given version parts. */
  @Override
  public NumberCalculatorFullResult getFull(Long unreleasedDocumentId, Long destinationId, String versionPartA, String versionPartB) {
    // The destination cell supplies both the entry condition that holds the part rules and the
    // review cycle whose version part settings are used.
    ReviewCycleCell destination = reviewCycleCellDAO.get(destinationId);
    // Carries the caller's version parts into the calculation. It is passed as the last argument,
    // and getResult reads its parts back afterwards.
    DocumentVersion documentVersion = new DocumentVersion();
    documentVersion.setVersionParta(versionPartA);
    documentVersion.setVersionPartb(versionPartB);
    // there is no previous version: a part without value and rule stays empty
    String planNumber = CodeHelper.getDocumentVersionName(reviewCycleEntryConditionDAO.get(destination.getReviewCycleEntryConditionId()), null,
      new DocumentVersion(), documentNumberPartDAO.getDocumentNumberPartsForProject(subProjectDAO.getByDocument(unreleasedDocumentId).getProjectId()),
      documentNumberVersionPartDAO.getByReviewCycle(destination.getReviewCycleId()), documentDAO.get(unreleasedDocumentId), documentVersion);
    return getResult(planNumber, documentVersion);
  }

  /** Plan number of the version a connection creates from the version of the given cell result. */
  @Override
  public NumberCalculatorFullResult getConnectionFull(Long destinationConnectionId, Long cellResultId, Long projectId) {
    // The old cell result leads to its document version, and from there to the document. The
    // project id comes from the caller rather than from these lookups.
    ReviewCycleCellResult oldResult = reviewCycleCellResultDAO.get(cellResultId);
    DocumentVersion oldVersion = documentVersionDAO.get(oldResult.getDocumentVersionId());
    // Starts empty and is passed last, so getResult reports whatever parts the calculation leaves
    // in it.
    DocumentVersion documentVersion = new DocumentVersion();
    String planNumber = CodeHelper.getDocumentVersionName(reviewCycleCellConnectionDAO.get(destinationConnectionId), oldResult, oldVersion,
      documentNumberPartDAO.getDocumentNumberPartsForProject(projectId),
      documentNumberVersionPartDAO.getByReviewCycleCellConnectionViaSourceCell(destinationConnectionId), documentDAO.get(oldVersion.getDocumentId()), documentVersion);
    return getResult(planNumber, documentVersion);
  }

  /** Plan number of a version after the cell change parts A/B of a result option are applied. */
  @Override
  public NumberCalculatorFullResult getNumberForOption(Long documentVersionId, Long resultOptionId, String seperator) {
    // The option must exist. The adapter below reads its getters whenever the calculation asks for
    // a rule, format or position type.
    final ReviewCycleResultOption option = reviewCycleResultOptionDAO.get(resultOptionId);
    // the option's cell change rules and formats take the place of a connection's part rules
    IReviewCycleCellConnectionOrEntry change = new IReviewCycleCellConnectionOrEntry() {
      public Long getReviewCyclePositionTypeId() { return option.getReviewCyclePositionTypeId(); }
      public String getPartaFormat() { return option.getCellChangePartaFormat(); }
      public String getPartbFormat() { return option.getCellChangePartbFormat(); }
      public String getPartaRule() { return option.getCellChangeParta(); }
      public String getPartbRule() { return option.getCellChangePartb(); }
    };
    // Only the caller's separator is set on this version part, which takes the place that the
    // review cycle's version part settings have in getFull.
    DocumentNumberVersionPart versionPart = new DocumentNumberVersionPart();
    versionPart.setSeperator(seperator);
    DocumentVersion oldVersion = documentVersionDAO.get(documentVersionId);
    DocumentVersion documentVersion = new DocumentVersion();
    // Number parts come from the project of the version's subproject, and the cell result argument
    // is null as in getFull.
    String planNumber = CodeHelper.getDocumentVersionName(change, null, oldVersion, getParts(documentVersionId), versionPart,
      documentDAO.get(oldVersion.getDocumentId()), documentVersion);
    return getResult(planNumber, documentVersion);
  }

  /**
   * Returns false at the first part whose partOfFileName is explicitly FALSE. A null value counts
   * as included, and a project without parts gives true.
   */
  @Override
  public Boolean fileNameIncludesAllParts(Long documentVersionId) {
    for (DocumentNumberPart part : getParts(documentVersionId)) {
      if (Boolean.FALSE.equals(part.getPartOfFileName()))
        return false;
    }
    return true;
  }

  /** The version's plan number made only of the number parts that are part of the file name. */
  @Override
  public String getNumberForFileName(Long documentVersionId) throws NumberCalculatorException {
    DocumentVersion documentVersion = documentVersionDAO.get(documentVersionId);
    Document document = documentDAO.get(documentVersion.getDocumentId());
    List<DocumentNumberPart> fileNameParts = new ArrayList<>();
    for (DocumentNumberPart part : getParts(documentVersionId)) {
      // version parts A and B (field types 5 and 6) are taken from the version itself
      Integer fieldType = part.getFieldType();
      // A part is kept unless partOfFileName is FALSE or it is a version part; a null field type
      // is kept. For example, a part with field type 5 is dropped even when it belongs in the file
      // name, because the version's own parts A and B are appended later.
      if (!Boolean.FALSE.equals(part.getPartOfFileName()) && (fieldType == null || (fieldType != 5 && fieldType != 6)))
        fileNameParts.add(part);
    }
    // the document's row of the latest release of its object planner
    DocumentNumberGenJoin genJoin = null;
    // Keeps the matching join with the highest release id, and joins of other documents are
    // ignored. When two release ids are equal, the first one seen stays.
    for (DocumentNumberGenJoin join : documentNumberPartDAO.getGenJoinsByObjectPlannerId(document.getObjectPlannerId())) {
      if (document.getId().equals(join.getDocument().getId())
        && (genJoin == null || join.getObjectPlannerRelease().getId() > genJoin.getObjectPlannerRelease().getId()))
        genJoin = join;
    }
    // Without any release row the OGNL rules have no data, so the calculation logs and stops with
    // a checked exception.
    if (genJoin == null) {
      log.error("No released object planner for document [" + document.getId() + "]");
      throw new NumberCalculatorException();
    }
    try {
      // The last kept part's separator is included so that the version parts follow it. Parts AB
      // and 12 with separator -, part A 01, version separator . and part B 3 give AB-12-01.3. Null
      // version values add nothing.
      return getNumber(fileNameParts, genJoin, true) + nonNull(documentVersion.getVersionParta())
        + nonNull(documentVersion.getVersionPartSeperator()) + nonNull(documentVersion.getVersionPartb());
    } catch (RuntimeException e) {
      log.error("Cannot calculate the file name number of document version [" + documentVersionId + "]", e);
      throw new NumberCalculatorException();
    }
  }

  /**
   * Resolves the version's subproject, then loads every number part of its project.
   */
  private List<DocumentNumberPart> getParts(Long documentVersionId) {
    return documentNumberPartDAO.getDocumentNumberPartsForProject(subProjectDAO.getByDocumentVersion(documentVersionId).getProjectId());
  }

  /**
   * Copies the plan number and the three version part fields from the version the calculation
   * filled.
   */
  private static NumberCalculatorFullResult getResult(String planNumber, DocumentVersion documentVersion) {
    NumberCalculatorFullResult result = new NumberCalculatorFullResult();
    result.setPlanNumber(planNumber);
    result.setVersionPartA(documentVersion.getVersionParta());
    result.setVersionPartB(documentVersion.getVersionPartb());
    result.setVersionPartSeperator(documentVersion.getVersionPartSeperator());
    return result;
  }

  private static String nonNull(String s) {
    return s != null ? s : "";
  }

  /**
   * Unpacks the join's twelve entities and forwards them, with the release's object type going in
   * as objectReleaseType.
   */
  public static String getNumber(List<DocumentNumberPart> documentNumberParts,
                                 DocumentNumberGenJoin genJoin, boolean includeLastSeparator) {

    Document document = genJoin.getDocument();
    DocumentType documentType = genJoin.getDocumentType();
    DocumentType documentTypeGroup = genJoin.getDocumentTypeGroup();
    at.cdes.api.dto.Object object = genJoin.getObject();
    ObjectType objectType = genJoin.getObjectType();
    Project project = genJoin.getProject();
    SubProject subProject = genJoin.getSubProject();
    SubProjectType subProjectType = genJoin.getSubProjectType();
    ObjectPlannerRelease objectPlannerRelease = genJoin.getObjectPlannerRelease();
    ObjectRelease objectRelease = genJoin.getObjectRelease();
    ObjectType objectTypeRelease = genJoin.getObjectTypeRelease();
    ProjectParticipation planner = genJoin.getProjectParticipation();


    return getNumber(documentNumberParts, document, documentType, documentTypeGroup, object, objectType,
      project, subProject, subProjectType, objectPlannerRelease, objectRelease, objectTypeRelease, planner, includeLastSeparator);
  }


  /**
   * Builds the number part by part in list order, and a part whose OGNL rule is null adds neither
   * value nor separator. A separator follows each evaluated part except the one at the last list
   * position, unless includeLastSeparator is true. Because list position decides, when the last
   * part has no rule the part before it still gets its separator. Any parse or evaluation error
   * ends the whole calculation with a RuntimeException.
   */
  public static String getNumber(List<DocumentNumberPart> documentNumberParts,
                          Document document, DocumentType documentType, DocumentType documentTypeGroup, at.cdes.api.dto.Object object,
                          ObjectType objectType, Project project, SubProject subProject, SubProjectType subProjectType,
                          ObjectPlannerRelease objectPlannerRelease, ObjectRelease objectRelease, ObjectType objectReleaseType, ProjectParticipation planner, boolean includeLastSeparator) {

    String result = "";

    // Each call builds fresh wrappers, so no state is shared between calculations.
    DocumentWrapper documentWrapper = new DocumentWrapper(document, documentType, documentTypeGroup, object, objectType,
      project, subProject, subProjectType);
    ObjectPlannerReleaseWrapper objectPlannerReleaseWrapper = new ObjectPlannerReleaseWrapper(objectPlannerRelease, objectRelease, objectReleaseType, planner);

    // the wrappers' getters are not public
    OgnlContext ctxt = new OgnlContext(null, null, new DefaultMemberAccess(true));
    // variables available to the OGNL rules
    ctxt.put("document", documentWrapper);
    // Rules reach the release, its object and the planner through this name. For example,
    // relObjectPlanner.object.code gives the release code followed by the object type code.
    ctxt.put("relObjectPlanner", objectPlannerReleaseWrapper);

    for (int n = 0; n < documentNumberParts.size(); n++) {
      DocumentNumberPart part = documentNumberParts.get(n);
      if (part.getOgnlRule() != null) {
        Object expression;
        try {
          // A malformed rule becomes an unchecked exception that stops the whole number.
          expression = Ognl.parseExpression(part.getOgnlRule());
        } catch (OgnlException e) {
          throw new RuntimeException("Parse Exception", e);
        }

        try {
          // The context serves as both context and root object, so a rule can name the document
          // and relObjectPlanner entries directly.
          Object res = Ognl.getValue(expression, ctxt, ctxt);

          // A null value still gets its separator, because format turns null into an empty string.
          result += format(part.getFormat(), res);
          if (n < documentNumberParts.size() - 1 || includeLastSeparator) {
            result += part.getSeperator();
          }
        } catch (OgnlException e) {
          log.error("calc error ", e);
          throw new RuntimeException("Calulation Exception", e);
        }
      }

    }

    return result;
  }


  /**
   * Turns a rule's value into text: null gives an empty string, and a null or empty format gives
   * the plain string value. A format containing the letter d anywhere first parses the value's
   * text as an Integer, so 7 with %03d gives 007. A value of 7a, or a number beyond int range,
   * fails the parse and falls back to the plain text. Only conversion and number parse errors are
   * caught; other formatter errors propagate.
   */
  public static String format(String format, Object value) {

    if (value == null) {
      return "";
    }

    if (format == null || format.length() == 0) {
      return String.valueOf(value);
    }

    String result = "";

    try {
      if (format.contains("d")) {
        result = String.format(format, Integer.valueOf(String.valueOf(value)));
      } else {
        result = String.format(format, value);
      }
    } catch (IllegalFormatConversionException | NumberFormatException e) {
      log.error("IllegalFormatConversion error ", e);
      result = String.valueOf(value);
    }

    return result;
  }

  /**
   * Exposes the document's number, document list, document type and object planner to the OGNL
   * rules under the name document. The getters are package-private and are reachable through the
   * DefaultMemberAccess set up in getNumber.
   */
  private static class DocumentWrapper {
    private Document document;
    private DocumentListWrapper documentListWrapper;
    private DocumentTypeWrapper documentTypeWrapper;
    DocumentWrapper(Document document, DocumentType documentType, DocumentType documentTypeGroup, at.cdes.api.dto.Object object, ObjectType objectType,
                    Project project, SubProject subProject, SubProjectType subProjectType) {
      this.document = document;
      this.documentListWrapper = new DocumentListWrapper(project, subProject, subProjectType);
      this.documentTypeWrapper = new DocumentTypeWrapper(documentType, documentTypeGroup);
      this.objectPlannerWrapper = new ObjectPlannerWrapper(object, objectType);
    }
    DocumentListWrapper getDocumentList() { return this.documentListWrapper; }
    DocumentTypeWrapper getDocumentType() { return this.documentTypeWrapper; }
    Integer getNumber() { return this.document.getNumber(); }

    /**
     * Declared after the constructor but assigned in it like the other fields.
     */
    private ObjectPlannerWrapper objectPlannerWrapper;
    ObjectPlannerWrapper getObjectPlanner() { return this.objectPlannerWrapper; }
  }
  /**
   * Adds the level that lets rules read document.documentList.subProject.
   */
  private static class DocumentListWrapper {
    private SubProjectWrapper subProjectWrapper;
    DocumentListWrapper(Project project, SubProject subProject, SubProjectType subProjectType) {
      this.subProjectWrapper = new SubProjectWrapper(project, subProject, subProjectType);
    }
    SubProjectWrapper getSubProject() { return this.subProjectWrapper; }
  }
  /**
   * Offers the subproject code, plus the project and subproject type entities themselves, whose
   * own getters rules can follow further.
   */
  private static class SubProjectWrapper {
    private Project project;
    private SubProject subProject;
    private SubProjectType subProjectType;
    SubProjectWrapper(Project project, SubProject subProject, SubProjectType subProjectType) {
      this.project = project;
      this.subProject = subProject;
      this.subProjectType = subProjectType;
    }
    String getCode() { return this.subProject.getCode(); }

    Project getProject() {
      return this.project;
    }

    SubProjectType getSubProjectType() {
      return this.subProjectType;
    }
  }
  /**
   * getCode returns the document type's code, while the group is returned as an entity for rules
   * to read from.
   */
  private static class DocumentTypeWrapper {
    private DocumentType documentType;
    private DocumentType documentTypeGroup;
    DocumentTypeWrapper(DocumentType documentType, DocumentType documentTypeGroup) {
      this.documentType = documentType;
      this.documentTypeGroup = documentTypeGroup;
    }
    String getCode() { return this.documentType.getCode(); }

    DocumentType getDocumentTypeGroup() {
      return this.documentTypeGroup;
    }
  }
  /**
   * Adds the level that rules reach as document.objectPlanner.object.
   */
  private static class ObjectPlannerWrapper {
    private ObjectWrapper objectWrapper;
    ObjectPlannerWrapper(at.cdes.api.dto.Object object, ObjectType objectType) {
      this.objectWrapper = new ObjectWrapper(object, objectType);
    }
    ObjectWrapper getObject() { return this.objectWrapper; }
  }
  private static class ObjectWrapper {
    private at.cdes.api.dto.Object object;
    private ObjectType objectType;
    ObjectWrapper(at.cdes.api.dto.Object object, ObjectType objectType) {
      this.object = object;
      this.objectType = objectType;
    }
    /**
     * Appends the type code to the object code, so B1 and W give B1W. A null object type makes
     * this throw, while getCodeWithoutType needs only the object.
     */
    String getCode() { return this.object.getCode() + this.objectType.getCode(); }
    String getCodeWithoutType() { return this.object.getCode(); }
    ObjectType getObjectType() {
      return this.objectType;
    }
  }
  /**
   * Exposed to the rules as relObjectPlanner. getCode is the release's own code, and getObject
   * wraps the released object with its type.
   */
  private static class ObjectPlannerReleaseWrapper {
    private ObjectPlannerRelease objectPlannerRelease;
    private ObjectReleaseWrapper objectReleaseWrapper;
    private ProjectParticipation planner;


    ObjectPlannerReleaseWrapper(ObjectPlannerRelease objectPlannerRelease, ObjectRelease objectRelease, ObjectType objectType, ProjectParticipation planner) {
      this.objectPlannerRelease = objectPlannerRelease;
      this.objectReleaseWrapper = new ObjectReleaseWrapper(objectRelease, objectType);
      this.planner = planner;
    }
    String getCode() {
      return this.objectPlannerRelease.getCode();
    }

    ObjectReleaseWrapper getObject() {
      return objectReleaseWrapper;
    }

    ProjectParticipation getPlanner() {
      return this.planner;
    }
  }
  private static class ObjectReleaseWrapper {
    private ObjectRelease objectRelease;
    private ObjectType objectType;

    ObjectReleaseWrapper(ObjectRelease objectRelease, ObjectType objectType) {
      this.objectRelease = objectRelease;
      this.objectType = objectType;
    }
    String getCode() {
      // Joins codes the same way as ObjectWrapper.getCode, but starts from the released object's
      // code.
      return this.objectRelease.getCode() + this.objectType.getCode();
    }
    String getCodeWithoutType() {
      return this.objectRelease.getCode();
    }
    ObjectType getObjectType() {
      return this.objectType;
    }
  }


}
