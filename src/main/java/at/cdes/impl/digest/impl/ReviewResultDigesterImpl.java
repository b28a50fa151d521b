/*
 * Hashes a review cycle position result with getHash. It writes the labelled fields, adds optional
 * fields only when set, then the digests of the attachments sorted by id, and ends with the review
 * cycle node id. getSignableContent passes the result and a supplier calling getDigest to
 * getSignableContentHelper.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.ReviewResultDigester;

import java.util.Comparator;
import java.util.List;

/**
 * generate digest for review
 */
public class ReviewResultDigesterImpl extends AbstractDigester implements ReviewResultDigester {

  @Override
  public String getSignableContent(final ReviewCyclePositionResult result, final List<Attachment> attachments) {
    return getSignableContentHelper(result, () -> getDigest(result, attachments));
  }

  @Override
  public String getDigest(final ReviewCyclePositionResult result, final List<Attachment> _attachments) {
    return getHash(stream -> {
      stream.write(("id=" + result.getId()).getBytes());
      stream.write(("comment=" + result.getComment()).getBytes());
      stream.write(("documentVersionId=" + result.getDocumentVersionId()).getBytes());

      // documentList is optional
      if (result.getActiveDocumentListId() != null) {
        stream.write(("activeDocumentListId=" + result.getActiveDocumentListId()).getBytes());
      }
      stream.write(("activeObjectListId=" + result.getActiveObjectListId()).getBytes());
      stream.write(("projectParticipantId=" + result.getProjectParticipantId()).getBytes());

      // optional
      if(result.getRealmId()!=null)
        stream.write(("realmId=" + result.getRealmId()).getBytes());

      // either reviewCycleNodeResultId or commentReferenceId is available
      if (result.getCommentReferenceId() == null || result.getReviewCycleNodeResultId() != null) {
        stream.write(("reviewCycleNodeResultId=" + result.getReviewCycleNodeResultId()).getBytes());
      }

      // optional
      if (result.getReviewCycleResultOptionId() != null) {
        stream.write(("reviewCycleResultOptionId=" + result.getReviewCycleResultOptionId()).getBytes());
      }
      if (result.getReviewCycleCommentOptionId() != null) {
        stream.write(("reviewCycleCommentOptionId=" + result.getReviewCycleCommentOptionId()).getBytes());
      }
      // required
      stream.write(("resultDate=" + result.getResultDate()).getBytes());

      // need to ensure the right order of files is used
      if (_attachments != null) {
        // The Iterable builds a new sorted stream each time it is iterated, so the caller's list
        // keeps its order. Sorting is by ascending id, and an attachment with a null id throws
        // while sorting.
        final Iterable<Attachment> attachments = () ->
            _attachments.stream()
                .sorted(Comparator.comparingLong(Persistent::getId))
                .iterator();

        for  (Attachment attachment : attachments) {
            // Attachments whose digest is null or empty add nothing. The rest write id=digest
            // followed by a newline, so id 12 with digest abc gives 12=abc and a line break.
            if (attachment.getDigest() != null && !attachment.getDigest().isEmpty()) {
              stream.write(attachment.getId().toString().getBytes());
              stream.write("=".getBytes());
              stream.write(attachment.getDigest().getBytes());
              stream.write("\n".getBytes());
            }
          };
      }
      // Written after the attachments, so it always ends the byte sequence.
      stream.write(("reviewCycleNodeId=" + result.getReviewCycleNodeId()).getBytes());
    });
  }
}
