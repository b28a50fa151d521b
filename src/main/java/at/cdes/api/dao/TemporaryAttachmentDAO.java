/*
 * Looks up a temporary attachment by its UUID. No way to store one is declared here.
 */
package at.cdes.api.dao;

import at.cdes.api.document.compositeDto.TemporaryAttachment;

import java.util.UUID;

public interface TemporaryAttachmentDAO {

	TemporaryAttachment get(UUID id);
}
