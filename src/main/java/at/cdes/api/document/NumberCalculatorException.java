/*
 * A checked exception that the NumberCalculator methods declare. It adds no fields or constructors
 * of its own.
 */
package at.cdes.api.document;

public class NumberCalculatorException extends Exception {
}
