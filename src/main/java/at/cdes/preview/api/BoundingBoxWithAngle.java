package at.cdes.preview.api;

/** Bounding box of one page of a drawing, with the rotation of the page. */
public class BoundingBoxWithAngle {

	private final double llx;
	private final double lly;
	private final double urx;
	private final double ury;
	private final double angle;

	public BoundingBoxWithAngle(double llx, double lly, double urx, double ury, double angle) {
		this.llx = llx;
		this.lly = lly;
		this.urx = urx;
		this.ury = ury;
		this.angle = angle;
	}

	public double getLlx() { return llx; }
	public double getLly() { return lly; }
	public double getUrx() { return urx; }
	public double getUry() { return ury; }
	public double getAngle() { return angle; }
}
