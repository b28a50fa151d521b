/*
 * Describes a temporary attachment keyed by a UUID, with a creation Instant and both the original
 * and the stored file name. The two names have getters but no setters.
 */
package at.cdes.api.document.compositeDto;

import java.time.Instant;
import java.util.UUID;

public class TemporaryAttachment {

	private Instant created;
	private UUID id;
	private String originalFileName;
	private String storedFileName;

	public Instant getCreated() { return created; }
	public void setCreated(Instant created) { this.created = created; }
	public UUID getId() { return id; }
	public void setId(UUID id) { this.id = id; }
	public String getOriginalFileName() { return originalFileName; }
	public String getStoredFileName() { return storedFileName; }
}
