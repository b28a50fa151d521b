/*
 * Redeclares the inherited getByPerson lookup of OldPassword records by person id, returning a
 * list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OldPassword;

import java.util.List;

public interface OldPasswordDAO  extends GenOldPasswordDAO {
	
	@Override
	List<OldPassword> getByPerson(Long personId);
}
