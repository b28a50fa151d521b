/*
 * Adds to GenCaDAO the valid CAs for a person and a read of all CaJoin rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Ca;
import at.cdes.api.joinDto.CaJoin;

import java.util.List;

public interface CaDAO extends GenCaDAO
{
	List<Ca> getValidUserCas(Long currentPersonId);

	/**
	 * Get all {@link CaJoin} from DB.
	 * 
	 * @return List of {@link CaJoin}
	 */
	public List<CaJoin> getAllCaJoins();
}
