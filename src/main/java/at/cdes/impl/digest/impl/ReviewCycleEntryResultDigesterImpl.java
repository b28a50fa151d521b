/*
 * Hashes a review cycle entry result with getHash from its ids, its result date and its document
 * version id. getSignableContent wraps that single digest in a one-element list for
 * digestListToString.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.ReviewCycleEntryResultDigester;

import java.util.Arrays;
import java.util.Date;

public class ReviewCycleEntryResultDigesterImpl extends AbstractDigester implements ReviewCycleEntryResultDigester {
  @Override
  public String getDigest(final ReviewCycleEntryResult result) {
    return getHash(stream -> {
      stream.write(("id=" + result.getId()).getBytes());
      stream.write(("source_object_planner_id=" + result.getSourceObjectPlannerId()).getBytes());
      stream.write(("destination_object_planner_id=" + result.getDestinationObjectPlannerId()).getBytes());
      stream.write(("project_participant_id=" + result.getProjectParticipantId()).getBytes());
      // result date is stored in seconds
      Date resultDate = new Date((long) (result.getResultDate().doubleValue() * 1000.0));
      stream.write(("result_date=" + resultDate).getBytes());
      stream.write(("document_versoin_id=" + result.getDocumentVersionId()).getBytes());
    });
  }

  @Override
  public String getSignableContent(ReviewCycleEntryResult result) {
    return digestListToString(Arrays.asList(getDigest(result)));
  }
}
