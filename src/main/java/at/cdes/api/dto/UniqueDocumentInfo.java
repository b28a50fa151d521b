/*
 * Pairs a document key String with an Integer document number; unlike the other beans here, it
 * extends no base class and implements no interface.
 */
package at.cdes.api.dto;

public class UniqueDocumentInfo {

	private String documentKey;
	private Integer documentNumber;

	public String getDocumentKey() { return documentKey; }
	public void setDocumentKey(String documentKey) { this.documentKey = documentKey; }
	public Integer getDocumentNumber() { return documentNumber; }
	public void setDocumentNumber(Integer documentNumber) { this.documentNumber = documentNumber; }
}
