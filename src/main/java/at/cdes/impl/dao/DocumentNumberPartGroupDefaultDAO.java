/*
 * Lists the DocumentNumberPartGroupDefault records of a NetworkType by DTO, id or collection of
 * ids. These are the groups whose ids DocumentNumberPartDefaultDAO.getByGroups accepts.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberPartGroupDefault;
import at.cdes.api.dto.NetworkType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentNumberPartGroupDefaultDAO extends IIdDAO<DocumentNumberPartGroupDefault>
{
	public List<DocumentNumberPartGroupDefault> getByNetworkType(NetworkType networkType);

	public List<DocumentNumberPartGroupDefault> getByNetworkType(Long networkTypeId);

	public List<DocumentNumberPartGroupDefault> getByNetworkTypes(Collection<Long> networkTypeIds);
}
