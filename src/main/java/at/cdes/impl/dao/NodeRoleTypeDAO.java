/*
 * Reads NodeRoleType records that pair a ReviewCycleNode with a RoleType, from either side. Each
 * side can be given as the object, a single id or a collection of ids, in addition to IIdDAO's own
 * access by id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.NodeRoleType;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.RoleType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NodeRoleTypeDAO extends IIdDAO<NodeRoleType> {
    List<NodeRoleType> getByReviewCycleNode(ReviewCycleNode rcn);
    List<NodeRoleType> getByReviewCycleNode(Long rcnId);
    List<NodeRoleType> getByReviewCycleNodes(Collection<Long> rcnIds);

    List<NodeRoleType> getByRoleType(RoleType rt);
    List<NodeRoleType> getByRoleType(Long rtId);
    List<NodeRoleType> getByRoleTypes(Collection<Long> rtIds);
}
