/*
 * Hashes a review cycle cell connection result with getHash: first seven labelled result fields,
 * then one entry per statement result in the order the iterable yields them. getSignableContent
 * hands the result and a supplier that calls getDigest to getSignableContentHelper, so the digest
 * is computed when that helper invokes the supplier.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.joinDto.IReviewCycleCellConnectionStatementResultDigestJoin;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.ReviewCycleCellConnectionResultDigester;

public class ReviewCycleCellConnectionResultDigesterImpl extends AbstractDigester implements ReviewCycleCellConnectionResultDigester {

  @Override
  public String getDigest(final ReviewCycleCellConnectionResult result, final Iterable<IReviewCycleCellConnectionStatementResultDigestJoin> statementResults) {

    return getHash(stream -> {
      stream.write(("id=" + result.getId()).getBytes());
      stream.write(("source_document_version_id=" + result.getSourceDocumentVersionId()).getBytes());
      stream.write(("destination_document_version_id=" + result.getDestinationDocumentVersionId()).getBytes());
      stream.write(("project_participant_id=" + result.getProjectParticipantId()).getBytes());
      stream.write(("rule=" + result.getOgnlRule()).getBytes());
      stream.write(("source_cell_result_id=" + result.getSourceReviewCycleCellResultId()).getBytes());
      stream.write(("destination_cell_result_id=" + result.getDestinationReviewCycleCellResultId()).getBytes());

      // Each statement becomes one space-separated entry: id 7, comment ok and option value 2 give
      // stat=7 com=ok res=2. Nothing separates consecutive entries, and an empty iterable adds
      // nothing after the result fields.
      for (IReviewCycleCellConnectionStatementResultDigestJoin statementResult : statementResults) {
        String s = "stat=" + statementResult.getReviewCycleCellConnectionStatementResultId() + " com=" + statementResult.getReviewCycleCellConnectionStatementResultComment() + " res=" + statementResult.getReviewCycleResultOptionValue();
        stream.write(s.getBytes());
      }
    });
  }

  @Override
  public String getSignableContent(final ReviewCycleCellConnectionResult result, final Iterable<IReviewCycleCellConnectionStatementResultDigestJoin> connectionResults) {
    return getSignableContentHelper(result, () -> getDigest(result, connectionResults));
  }
}
