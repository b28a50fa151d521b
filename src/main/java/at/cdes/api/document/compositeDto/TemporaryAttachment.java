package at.cdes.api.document.compositeDto;

import java.net.URI;
import java.time.Instant;
import java.util.UUID;

public class TemporaryAttachment {

	private Instant created;
	private UUID id;
	private URI storedFileName;

	public Instant getCreated() { return created; }
	public void setCreated(Instant created) { this.created = created; }
	public UUID getId() { return id; }
	public void setId(UUID id) { this.id = id; }
	public URI getStoredFileName() { return storedFileName; }
}
