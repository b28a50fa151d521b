/*
 * Declares realm lookups beyond the GenRealmDAO contract: lists by project or position type, and
 * maps keyed by node instance, released node instance or position type id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Realm;

import java.util.List;
import java.util.Map;

public interface RealmDAO extends GenRealmDAO {
	List<Realm> getTemplates(Long projectId);
	
	List<Realm> getByPositionType(Long projectId, Long positionTypeId);
	
	Map<Long, List<Realm>> getNodeInstanceIdToRealmsByInstanceId(Long instanceId);
	
	Map<Long, List<Realm>> getNodeInstanceReleasedIdToRealmsByObjectVersion(Long instanceId, Integer objectVersion);

	Map<Long, List<Realm>> getPositionTypeIdToRealmsByProjectId(Long projectId);
}
