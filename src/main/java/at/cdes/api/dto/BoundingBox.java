/*
 * Mutable rectangle given by two corner points plus an angle. It extends neither BaseDto nor
 * Persistent, so it has no id and no partial flag.
 */
package at.cdes.api.dto;

public class BoundingBox {

	/**
	 * All five values are primitive doubles, so a new box starts with every value at 0.0 and none
	 * can be null.
	 */
	private double lowerLeftX;
	private double lowerLeftY;
	private double upperRightX;
	private double upperRightY;
	private double angle;

	public double getLowerLeftX() { return lowerLeftX; }
	public void setLowerLeftX(double lowerLeftX) { this.lowerLeftX = lowerLeftX; }
	public double getLowerLeftY() { return lowerLeftY; }
	public void setLowerLeftY(double lowerLeftY) { this.lowerLeftY = lowerLeftY; }
	public double getUpperRightX() { return upperRightX; }
	public void setUpperRightX(double upperRightX) { this.upperRightX = upperRightX; }
	public double getUpperRightY() { return upperRightY; }
	public void setUpperRightY(double upperRightY) { this.upperRightY = upperRightY; }
	public double getAngle() { return angle; }
	public void setAngle(double angle) { this.angle = angle; }
}
