/*
 * Declares finders for Network rows on top of IIdDAO, keyed on network type, maintaining
 * Organisation, digest calculator and signature calculator; each key has entity, single-id and
 * id-collection forms returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.SignatureCalculator;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenNetworkDAO extends IIdDAO<Network> {

    List<Network> getByNetworkType(NetworkType networkType);

    List<Network> getByNetworkType(Long networkTypeId);

    List<Network> getByNetworkTypes(Collection<Long> networkTypeIds);

    /**
     * The maintainer key is typed Organisation, so organisation ids go in the Long overloads.
     */
    List<Network> getByMaintainer(Organisation maintainer);

    List<Network> getByMaintainer(Long maintainerId);

    List<Network> getByMaintainers(Collection<Long> maintainerIds);

    List<Network> getByDigestCalculator(DigestCalculator digestCalculator);

    List<Network> getByDigestCalculator(Long digestCalculatorId);

    List<Network> getByDigestCalculators(Collection<Long> digestCalculatorIds);

    /**
     * SignatureCalculator is a separate key type from DigestCalculator, so the two finders are not
     * interchangeable.
     */
    List<Network> getBySignatureCalculator(SignatureCalculator signatureCalculator);

    List<Network> getBySignatureCalculator(Long signatureCalculatorId);

    List<Network> getBySignatureCalculators(Collection<Long> signatureCalculatorIds);

}
