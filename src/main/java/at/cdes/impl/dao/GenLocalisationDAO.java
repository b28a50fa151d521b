/*
 * Declares the IIdDAO contract for Localisation rows plus finders by Country, taking the entity, a
 * single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Localisation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenLocalisationDAO extends IIdDAO<Localisation> {

    List<Localisation> getByCountry(Country country);

    List<Localisation> getByCountry(Long countryId);

    List<Localisation> getByCountrys(Collection<Long> countryIds);

}
