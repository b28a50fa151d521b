package at.cdes.api.dao;

public interface TemporaryAttachmentDAO {

	<H6T> H6T get(); // H6UNKNOWN
}
