/*
 * Declares lookups for Organisation rows over IIdDAO by country. It also declares
 * getReferringInstances for one id or a List of ids, which answers with ForeignKeyInstance records
 * of what points at those organisations rather than with entities.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;
import org.clazzes.util.sql.helper.ForeignKeyInstance;

@SuppressWarnings("unused")
public interface GenOrganisationDAO extends IIdDAO<Organisation> {

	/**
	 * Returns a list of {@link Organisation} with the given
	 * <code>country</code> (foreign key) attribute.
	 * 
	 * @param country
	 *            The foreign key object to match against.
	 * @return List of {@link Organisation} with the given <code>country</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<Organisation> getByCountry(Country country);

	/**
	 * Key form of the country lookup; pass a Country id.
	 */
	public abstract List<Organisation> getByCountry(Long countryId);

	/**
	 * Takes any Collection, whereas getReferringInstances below accepts only a List, so a Set of
	 * ids must be copied into a List before it can be passed there.
	 */
	public abstract List<Organisation> getByCountrys(Collection<Long> countryIds);

	/**
	 * Returns a list of all references to the {@link Organisation} with the
	 * given id.
	 * 
	 * @param id
	 *             The ID to look references for
	 * @return List of {@link ForeignKeyInstance} with the given
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ForeignKeyInstance> getReferringInstances(Long id);

	/**
	 * Returns a list of all references to multiple {@link Organisation}s by
	 * means of the referred IDs.
	 * 
	 * @param ids
	 *             The IDs to look references for
	 * @return List of {@link ForeignKeyInstance} with the given
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ForeignKeyInstance> getReferringInstances(List<Long> ids);


}
