/*
 * Declares lookups that return ReviewCycle records matching one of six references: a document
 * number/version part, or one of five result options (version invalidated, document invalidated,
 * empty node, version deleted and version aborted). Each reference has three forms. One takes the
 * referenced object, one takes its Long id, and one takes a collection of ids to fetch cycles for
 * many keys in one call. Each form returns a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleDAO extends IIdDAO<ReviewCycle> {
    /**
     * Each pair of overloads shares a name and differs only in parameter type, so a bare null
     * argument will not compile unless it is cast to the object type or to Long.
     */
    List<ReviewCycle> getByDocumentVersionNumber(DocumentNumberVersionPart documentVersion);
    List<ReviewCycle> getByDocumentVersionNumber(Long documentVersionId);
    List<ReviewCycle> getByDocumentVersionNumbers(Collection<Long> documentVersionIds);
    /**
     * All five result-option lookups take the same ReviewCycleResultOption type, so only the
     * chosen method decides which reference is matched. One option passed to two of these methods
     * can yield different cycles.
     */
    List<ReviewCycle> getByDocumentVersionInvalidationResultOption(ReviewCycleResultOption resultVersionInvalidated);
    List<ReviewCycle> getByDocumentVersionInvalidationResultOption(Long resultVersionInvalidatedId);
    List<ReviewCycle> getByDocumentVersionInvalidationResultOptions(Collection<Long> resultVersionInvalidatedIds);
    List<ReviewCycle> getByDocumentInvalidationResultOption(ReviewCycleResultOption resultDocumentInvalidated);
    List<ReviewCycle> getByDocumentInvalidationResultOption(Long resultDocumentInvalidatedId);
    List<ReviewCycle> getByDocumentInvalidationResultOptions(Collection<Long> resultDocumentInvalidatedIds);
    List<ReviewCycle> getByEmptyNodeResultOption(ReviewCycleResultOption resultEmptyNode);
    List<ReviewCycle> getByEmptyNodeResultOption(Long resultEmptyNodeId);
    List<ReviewCycle> getByEmptyNodeResultOptions(Collection<Long> resultEmptyNodeIds);
    List<ReviewCycle> getByDocumentVersionDeletedOption(ReviewCycleResultOption resultVersionDeleted);
    List<ReviewCycle> getByDocumentVersionDeletedOption(Long resultVersionDeletedId);
    List<ReviewCycle> getByDocumentVersionDeletedOptions(Collection<Long> resultVersionDeletedIds);
    List<ReviewCycle> getByDocumentVersionAbortedResultOption(ReviewCycleResultOption resultVersionAborted);
    List<ReviewCycle> getByDocumentVersionAbortedResultOption(Long resultVersionAbortedId);
    List<ReviewCycle> getByDocumentVersionAbortedResultOptions(Collection<Long> resultVersionAbortedIds);
}
