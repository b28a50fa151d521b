/*
 * Carries one document's export values as a mutable bean in which each getter returns its field
 * and each setter overwrites it. There is no validation, conversion or derived value, so whatever
 * a caller stores, null included, comes back unchanged. Texts are Strings, dates are Doubles and
 * durations are Integers, all boxed types, so any of them can be left unset as null.
 */
package at.cdes.impl.export.document;

public class DocumentPageXlsEntry {

    private String documentNumber;

    /**
     * Kept separately from documentNumber: setting either one leaves the other untouched, so a
     * caller that needs both must fill both.
     */
    private String unversionedDocumentNumber;

    private String documentContent;

    private String plannerName;

    private String objectText;

    private String objectPlannerText;

    private String reviewCycleInstanceText;

    /**
     * Held as free text rather than a fixed set of values, so any string, including an empty one,
     * is accepted.
     */
    private String documentStatus;

    private String cellName;

    private String nodeName;

    /**
     * Dates are stored as raw Double values and this class does no date conversion, so the meaning
     * of the number is fixed by whoever sets it and whoever reads it.
     */
    private Double releaseDate;

    private Double uploadDate;

    /**
     * Free text like the status, with no check against a list of allowed types.
     */
    private String type;

    private String reviewerName;

    private String realmName;

    private String comment;

    /**
     * Like the other Double dates, null means unset, and there is no default value.
     */
    private Double signatureDate;

    private String reviewPositionResultText;

    /**
     * Planned and effective start and end dates are four independent fields. Nothing checks that a
     * start precedes its end or that effective values relate to planned ones.
     */
    private Double plannedStartDate;

    private Double effectiveStartDate;

    private Double plannedEndDate;

    private Double effectiveEndDate;

    /**
     * Stored, not computed: changing effectiveStartDate or effectiveEndDate does not update this
     * value, so a caller that edits those dates must also set the duration to keep them
     * consistent.
     */
    private Integer effectiveDuration;

    /**
     * Likewise independent of plannedStartDate and plannedEndDate; setting those dates never
     * changes this value.
     */
    private Integer plannedDuration;

    /**
     * A separate start and end pair from the planned and effective dates above; setting one pair
     * never affects the other.
     */
    private Double planDeliverCatalogueStartDate;

    private Double planDeliverCatalogueEndDate;

    /**
     * Getters return each field as stored. For the Double and Integer fields, a caller that
     * unboxes the result into a primitive gets a NullPointerException if the value was never set.
     */
    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getUnversionedDocumentNumber() {
        return unversionedDocumentNumber;
    }

    public void setUnversionedDocumentNumber(String unversionedDocumentNumber) {
        this.unversionedDocumentNumber = unversionedDocumentNumber;
    }

    public String getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(String documentContent) {
        this.documentContent = documentContent;
    }

    public String getPlannerName() {
        return plannerName;
    }

    public void setPlannerName(String plannerName) {
        this.plannerName = plannerName;
    }

    public String getObjectText() {
        return objectText;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }

    public String getObjectPlannerText() {
        return objectPlannerText;
    }

    public void setObjectPlannerText(String objectPlannerText) {
        this.objectPlannerText = objectPlannerText;
    }

    public String getReviewCycleInstanceText() {
        return reviewCycleInstanceText;
    }

    public void setReviewCycleInstanceText(String reviewCycleInstanceText) {
        this.reviewCycleInstanceText = reviewCycleInstanceText;
    }

    public String getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(String documentStatus) {
        this.documentStatus = documentStatus;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public Double getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Double releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Double getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Double uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Double getSignatureDate() {
        return signatureDate;
    }

    public void setSignatureDate(Double signatureDate) {
        this.signatureDate = signatureDate;
    }

    public String getReviewPositionResultText() {
        return reviewPositionResultText;
    }

    public void setReviewPositionResultText(String reviewPositionResultText) {
        this.reviewPositionResultText = reviewPositionResultText;
    }

    public Double getPlannedStartDate() {
        return plannedStartDate;
    }

    public void setPlannedStartDate(Double plannedStartDate) {
        this.plannedStartDate = plannedStartDate;
    }

    public Double getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(Double effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public Double getPlannedEndDate() {
        return plannedEndDate;
    }

    public void setPlannedEndDate(Double plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    public Double getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public void setEffectiveEndDate(Double effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public Integer getEffectiveDuration() {
        return effectiveDuration;
    }

    public void setEffectiveDuration(Integer effectiveDuration) {
        this.effectiveDuration = effectiveDuration;
    }

    public Integer getPlannedDuration() {
        return plannedDuration;
    }

    public void setPlannedDuration(Integer plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    public Double getPlanDeliverCatalogueStartDate() {
        return planDeliverCatalogueStartDate;
    }

    public void setPlanDeliverCatalogueStartDate(Double planDeliverCatalogueStartDate) {
        this.planDeliverCatalogueStartDate = planDeliverCatalogueStartDate;
    }

    public Double getPlanDeliverCatalogueEndDate() {
        return planDeliverCatalogueEndDate;
    }

    public void setPlanDeliverCatalogueEndDate(Double planDeliverCatalogueEndDate) {
        this.planDeliverCatalogueEndDate = planDeliverCatalogueEndDate;
    }
}
