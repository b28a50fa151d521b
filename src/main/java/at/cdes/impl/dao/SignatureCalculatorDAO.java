/*
 * Extends GenSignatureCalculatorDAO with one lookup returning a single SignatureCalculator for a
 * name string.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.SignatureCalculator;

public interface SignatureCalculatorDAO extends GenSignatureCalculatorDAO {

	public SignatureCalculator getByName(String name);

	
}
