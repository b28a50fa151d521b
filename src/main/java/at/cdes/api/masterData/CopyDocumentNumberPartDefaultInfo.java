/*
 * Pairs a list of default document number part groups with a network. Both are set through
 * setters, and the class has no getters or logic of its own.
 */
package at.cdes.api.masterData;

import at.cdes.api.dto.DocumentNumberPartGroupDefault;
import at.cdes.api.dto.Network;
import java.util.List;

public class CopyDocumentNumberPartDefaultInfo {

	private List<DocumentNumberPartGroupDefault> documentNumberPartGroupsDefault;
	private Network network;

	public void setDocumentNumberPartGroupsDefault(List<DocumentNumberPartGroupDefault> documentNumberPartGroupsDefault) { this.documentNumberPartGroupsDefault = documentNumberPartGroupsDefault; }
	public void setNetwork(Network network) { this.network = network; }
}
