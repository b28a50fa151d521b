package at.cdes.api.document;

public class NumberCalculatorFullResult {

	public <H6T> H6T getPlanNumber() { return null; } // H6UNKNOWN
	public <H6T> H6T getVersionPartA() { return null; } // H6UNKNOWN
	public <H6T> H6T getVersionPartB() { return null; } // H6UNKNOWN
	public <H6T> H6T getVersionPartSeperator() { return null; } // H6UNKNOWN
}
