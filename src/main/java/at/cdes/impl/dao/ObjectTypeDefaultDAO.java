/*
 * Looks up ObjectTypeDefault records by network type, given as an entity, a single id or a
 * collection of ids, on top of the id-keyed operations IIdDAO declares.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.ObjectTypeDefault;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ObjectTypeDefaultDAO extends IIdDAO<ObjectTypeDefault> {
	List<ObjectTypeDefault> getByNetworkType(NetworkType networkType);
	List<ObjectTypeDefault> getByNetworkType(Long networkTypeId);
	List<ObjectTypeDefault> getByNetworkTypes(Collection<Long> networkTypeIds);
}
