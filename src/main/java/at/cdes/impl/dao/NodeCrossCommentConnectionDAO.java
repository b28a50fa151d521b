/*
 * Reads NodeCrossCommentConnection records, which join two ReviewCycleNode sides, commenter and
 * commented, from either side by object, one id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.NodeCrossCommentConnection;
import at.cdes.api.dto.ReviewCycleNode;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NodeCrossCommentConnectionDAO extends IIdDAO<NodeCrossCommentConnection> {
    List<NodeCrossCommentConnection> getByCommenter(ReviewCycleNode c);
    List<NodeCrossCommentConnection> getByCommenter(Long cId);
    List<NodeCrossCommentConnection> getByCommenters(Collection<Long> cIds);

    /**
     * Takes a ReviewCycleNode just as the commenter lookups do. Passing a commenter node here
     * compiles but queries the commented side.
     */
    List<NodeCrossCommentConnection> getByCommented(ReviewCycleNode c);
    List<NodeCrossCommentConnection> getByCommented(Long cId);
    List<NodeCrossCommentConnection> getByCommenteds(Collection<Long> cIds);
}
