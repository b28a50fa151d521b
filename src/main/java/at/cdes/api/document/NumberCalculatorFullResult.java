/*
 * Holds the result of a plan number calculation: the plan number, two version parts and the
 * separator between them. Every field is a string with a plain getter and setter.
 */
package at.cdes.api.document;

public class NumberCalculatorFullResult {

	private String planNumber;
	private String versionPartA;
	private String versionPartB;
	/**
	 * Kept as its own field, so callers can rejoin part A and part B with the same separator the
	 * calculation used.
	 */
	private String versionPartSeperator;

	public String getPlanNumber() { return planNumber; }
	public String getVersionPartA() { return versionPartA; }
	public String getVersionPartB() { return versionPartB; }
	public String getVersionPartSeperator() { return versionPartSeperator; }
	public void setPlanNumber(String planNumber) { this.planNumber = planNumber; }
	public void setVersionPartA(String versionPartA) { this.versionPartA = versionPartA; }
	public void setVersionPartB(String versionPartB) { this.versionPartB = versionPartB; }
	public void setVersionPartSeperator(String versionPartSeperator) { this.versionPartSeperator = versionPartSeperator; }
}
