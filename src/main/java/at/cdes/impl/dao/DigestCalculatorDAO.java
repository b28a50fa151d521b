/*
 * Adds to GenDigestCalculatorDAO a lookup of one DigestCalculator by its name.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;

public interface DigestCalculatorDAO extends GenDigestCalculatorDAO
{
	public DigestCalculator getByName(String digestCalculatorName);
}
