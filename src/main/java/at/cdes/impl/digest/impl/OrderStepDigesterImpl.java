/*
 * Hashes a project-participation order step. getHash receives a writer that emits id, created,
 * finished, participation id and comment as labelled bytes in that order, yielding a Base64 SHA-1
 * string.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.ProjectParticipationOrderStep;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.DigestWriter;
import at.cdes.impl.digest.OrderStepDigester;

import java.io.IOException;
import java.security.DigestOutputStream;

public class OrderStepDigesterImpl extends AbstractDigester implements OrderStepDigester  {
	
	@Override
	public String getParticipationOrderStepHash(final OrderStep orderStep, final ProjectParticipationOrderStep participationOrderStep) {
		return getHash(new DigestWriter() {
            @Override
            public void write(DigestOutputStream stream) throws IOException {
            	// Labels and order match DocumentDigesterImpl's participation overload, so both
            	// give the same digest for the same inputs; changing only one of them breaks that
            	// match.
            	stream.write(("id="+orderStep.getId()).getBytes());
            	stream.write(("created="+orderStep.getCreated()).getBytes());
            	stream.write(("finished="+orderStep.getFinished()).getBytes());
            	stream.write(("projectParticipationId="+participationOrderStep.getProjectParticipationId()).getBytes());
            	stream.write(("comment="+orderStep.getComment()).getBytes());
            }
        });
	}
	
}
