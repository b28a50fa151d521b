/*
 * Binds DigestCalculator to IIdDAO with no further operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDigestCalculatorDAO extends IIdDAO<DigestCalculator> {

}
