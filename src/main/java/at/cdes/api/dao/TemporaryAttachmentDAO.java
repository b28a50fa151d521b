package at.cdes.api.dao;

public interface TemporaryAttachmentDAO {
}
