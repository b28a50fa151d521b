/*
 * Implements ActionService by holding an ActionDAO supplied through its setter, with no further
 * logic.
 */
package at.cdes.impl.service;

import at.cdes.api.service.ActionService;
import at.cdes.impl.dao.ActionDAO;

public class ActionServiceImpl implements ActionService {

	private ActionDAO actionDAO;

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}
}
