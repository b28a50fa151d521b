/*
 * Adds to GenInfoMessageDAO a query for info messages active between two Double date bounds.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.InfoMessage;

import java.util.List;

public interface InfoMessageDAO extends GenInfoMessageDAO {
	
	public List<InfoMessage> getActiveInfoMessages(Double beginDate, Double endDate);
}
