/*
 * Finds attachments by digest calculator, document version, review cycle node or project
 * participant. Each reference has an entity overload, a single id overload, and a collection
 * overload for several ids at once. An attachment can thus be reached from any of the four related
 * types.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleNode;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenAttachmentDAO extends IIdDAO<Attachment> {

    List<Attachment> getByDigestCalculator(DigestCalculator digestCalculator);

    List<Attachment> getByDigestCalculator(Long digestCalculatorId);

    List<Attachment> getByDigestCalculators(Collection<Long> digestCalculatorIds);

    List<Attachment> getByDocumentVersion(DocumentVersion documentVersion);

    List<Attachment> getByDocumentVersion(Long documentVersionId);

    List<Attachment> getByDocumentVersions(Collection<Long> documentVersionIds);

    List<Attachment> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);

    List<Attachment> getByReviewCycleNode(Long reviewCycleNodeId);

    List<Attachment> getByReviewCycleNodes(Collection<Long> reviewCycleNodeIds);

    /**
     * The parameter is a ProjectParticipant, which is a different type from the
     * ProjectParticipation used by other DAOs in this package.
     */
    List<Attachment> getByProjectParticipant(ProjectParticipant projectParticipant);

    List<Attachment> getByProjectParticipant(Long projectParticipantId);

    List<Attachment> getByProjectParticipants(Collection<Long> projectParticipantIds);

}
