/*
 * Records the outcome of a label search: a LabelStatus, a label content id and the label's
 * correlation, overlap, separation and x and y offsets, plus the llx, lly, urx and ury
 * coordinates, two rotations, a page count and userUnit. The label metrics are boxed and have
 * getters but no setters. The status and the page values have both getters and setters.
 */
package at.cdes.api.document.compositeDto;

public class SeekLabelResult {

	private Long labelContentId;
	private Double labelCorrelation;
	private Double labelOverlap;
	private Double labelSeperation;
	private LabelStatus labelStatus;
	private Double labelXOffset;
	private Double labelYOffset;
	/**
	 * The four coordinates and userUnit are primitive doubles. An unset value therefore reads as
	 * 0.0 rather than null, which cannot be told apart from a real zero.
	 */
	private double llx;
	private double lly;
	/**
	 * The rotations and numberOfPages are primitive ints and read 0 until their setters run.
	 */
	private int nativeRotation;
	private int numberOfPages;
	private int previewRotation;
	private double urx;
	private double ury;
	private double userUnit;

	public Long getLabelContentId() { return labelContentId; }
	public Double getLabelCorrelation() { return labelCorrelation; }
	public Double getLabelOverlap() { return labelOverlap; }
	public Double getLabelSeperation() { return labelSeperation; }
	public LabelStatus getLabelStatus() { return labelStatus; }
	public void setLabelStatus(LabelStatus labelStatus) { this.labelStatus = labelStatus; }
	public Double getLabelXOffset() { return labelXOffset; }
	public Double getLabelYOffset() { return labelYOffset; }
	public double getLlx() { return llx; }
	public void setLlx(double llx) { this.llx = llx; }
	public double getLly() { return lly; }
	public void setLly(double lly) { this.lly = lly; }
	public int getNativeRotation() { return nativeRotation; }
	public void setNativeRotation(int nativeRotation) { this.nativeRotation = nativeRotation; }
	public int getNumberOfPages() { return numberOfPages; }
	public void setNumberOfPages(int numberOfPages) { this.numberOfPages = numberOfPages; }
	public int getPreviewRotation() { return previewRotation; }
	public void setPreviewRotation(int previewRotation) { this.previewRotation = previewRotation; }
	public double getUrx() { return urx; }
	public void setUrx(double urx) { this.urx = urx; }
	public double getUry() { return ury; }
	public void setUry(double ury) { this.ury = ury; }
	public double getUserUnit() { return userUnit; }
	public void setUserUnit(double userUnit) { this.userUnit = userUnit; }
}
