package at.cdes.api.dao;

import java.util.UUID;

public interface TemporaryDocumentDAO {

	<H6T> H6T get(UUID UUID); // H6UNKNOWN
}
