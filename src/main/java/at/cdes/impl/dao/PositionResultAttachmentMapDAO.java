/*
 * Declares queries and deletions for PositionResultAttachmentMap records over the generic id-keyed
 * IIdDAO contract. Lookups go by ReviewCyclePositionResult or Attachment as an object, one id or a
 * collection of ids. Deletion works for one result and attachment pair, or by a single result id
 * or a single attachment id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.PositionResultAttachmentMap;
import at.cdes.api.dto.ReviewCyclePositionResult;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PositionResultAttachmentMapDAO
        extends IIdDAO<PositionResultAttachmentMap> {
    List<PositionResultAttachmentMap> getByResult(ReviewCyclePositionResult result);
    List<PositionResultAttachmentMap> getByResult(Long resultId);
    List<PositionResultAttachmentMap> getByResults(Collection<Long> resultIds);
    List<PositionResultAttachmentMap> getByAttachment(Attachment attachment);
    List<PositionResultAttachmentMap> getByAttachment(Long attachmentId);
    List<PositionResultAttachmentMap> getByAttachments(Collection<Long> attachmentIds);
    void deleteInstance(Long resultId, Long attachmentId);
    void deleteByPositionResultId(Long resultId);
    void deleteByAttachmentId(Long attachmentId);

}
