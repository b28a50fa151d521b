/*
 * Computes hashes for document releases, document lists and order steps. Each hash method hands
 * getHash a writer that emits fields as "label=value" bytes in a fixed order, so the Base64 SHA-1
 * result depends on both the values and that order. Changing a label or reordering the writes
 * gives different digests for unchanged data, and digests stored earlier would no longer match.
 * The composite method instead joins digests already stored on the list and its documents.
 */
package at.cdes.impl.digest.impl;

import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OrganisationOrderStep;
import at.cdes.api.dto.OrganisationPersonOrderStep;
import at.cdes.api.dto.ProjectParticipationOrderStep;
import at.cdes.impl.digest.AbstractDigester;
import at.cdes.impl.digest.DigestWriter;
import at.cdes.impl.digest.DocumentDigester;

import java.io.IOException;
import java.security.DigestOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentDigesterImpl extends AbstractDigester implements DocumentDigester  {
	
	@Override
	public String getDocumentListHash(final DocumentListRelease documentList, final List<DocumentRelease> documents) {
		return getHash(new DigestWriter() {
            @Override
            public void write(DigestOutputStream stream) throws IOException {
            	// Header fields come before the document ids, each prefixed by its label; the
            	// literal "documents" sits between the header and the id list.
            	stream.write(("id="+documentList.getId()).getBytes());
            	stream.write(("documentListId="+documentList.getDocumentListId()).getBytes());
            	stream.write(("subprojectId="+documentList.getSubProjectId()).getBytes());
            	stream.write(("version="+documentList.getVersion()).getBytes());
            	stream.write(("documents").getBytes());
            	
            	// Only document ids enter the hash. They are collected into a set, so duplicates
            	// count once, and then sorted ascending: documents with ids 7, 3, 7 write "3" then
            	// "7" whatever the list order.
            	Set<Long> documentIds = new HashSet<Long>();
            	for (DocumentRelease documentRelease : documents) {
            	    documentIds.add(documentRelease.getId());
            	}
            	Object[] documentIdsArray = documentIds.toArray();
            	Arrays.sort(documentIdsArray);
            	for (int n=0 ; n < documentIdsArray.length ; n++) {
            		stream.write(((Long)documentIdsArray[n]).toString().getBytes());
            	}
            }
        });
	}
	
	@Override
	public String getDocumentHash(final DocumentRelease document) {
		return getHash(new DigestWriter() {
            @Override
            public void write(DigestOutputStream stream) throws IOException {
            	// Null values are written as the text "null" after their label, because string
            	// concatenation converts them.
            	stream.write(("id="+document.getId()).getBytes());
            	stream.write(("documentListId="+document.getDocumentListId()).getBytes());
            	stream.write(("name="+document.getName()).getBytes());
            	stream.write(("number="+document.getNumber()).getBytes());
            	stream.write(("scale="+document.getScale()).getBytes());
            	stream.write(("document="+document.getDocumentId()).getBytes());
            }
        });
	}
	
	@Override
	public String getDocumentListCompositeHash(DocumentListRelease documentList, List<DocumentRelease> documents) {
		// Reads stored digests rather than recomputing them, so each release must already carry
		// its digest. The list comes first, giving "0 = <list digest>\n1 = <first document
		// digest>\n" and so on, and a null digest is written as "null".
		List<String> digests = new ArrayList<>();
		digests.add(documentList.getDigest());
		for (DocumentRelease documentRelease : documents) {
			digests.add(documentRelease.getDigest());
		}
		return digestListToString(digests);
	}
	
	/**
	 * The three order-step overloads write the same five fields in the same order and differ only
	 * in the fourth, which is the identifier taken from the step's party object.
	 */
	@Override
	public String getOrderStepHash(final OrderStep orderStep, final OrganisationPersonOrderStep organisationPersonOrderStep)  {
		return getHash(new DigestWriter() {
            @Override
            public void write(DigestOutputStream stream) throws IOException {
            	stream.write(("id="+orderStep.getId()).getBytes());
            	stream.write(("created="+orderStep.getCreated()).getBytes());
            	stream.write(("finished="+orderStep.getFinished()).getBytes());
            	stream.write(("organisationPersonId="+organisationPersonOrderStep.getOrganisationPersonId()).getBytes());
            	stream.write(("comment="+orderStep.getComment()).getBytes());
            }
        });
	}
	
	/**
	 * Uses the same labels as the organisation-person overload, so equal field values in both
	 * kinds of step give the same digest.
	 */
	@Override
	public String getOrderStepHash(final OrderStep orderStep, final OrganisationOrderStep organisationOrderStep)  {
		return getHash(new DigestWriter() {
            @Override
            public void write(DigestOutputStream stream) throws IOException {
            	stream.write(("id="+orderStep.getId()).getBytes());
            	stream.write(("created="+orderStep.getCreated()).getBytes());
            	stream.write(("finished="+orderStep.getFinished()).getBytes());
            	stream.write(("organisationPersonId="+organisationOrderStep.getOrganisationPersonId()).getBytes());
            	stream.write(("comment="+orderStep.getComment()).getBytes());
            }
        });
	}
	
	/**
	 * Mirrors getParticipationOrderStepHash in OrderStepDigesterImpl field for field, so both
	 * return the same digest for the same inputs.
	 */
	@Override
	public String getOrderStepHash(final OrderStep orderStep, final ProjectParticipationOrderStep projectParticipationOrderStep)  {
		return getHash(new DigestWriter() {
            @Override
            public void write(DigestOutputStream stream) throws IOException {
            	stream.write(("id="+orderStep.getId()).getBytes());
            	stream.write(("created="+orderStep.getCreated()).getBytes());
            	stream.write(("finished="+orderStep.getFinished()).getBytes());
            	stream.write(("projectParticipationId="+projectParticipationOrderStep.getProjectParticipationId()).getBytes());
            	stream.write(("comment="+orderStep.getComment()).getBytes());
            }
        });
	}
	
}
