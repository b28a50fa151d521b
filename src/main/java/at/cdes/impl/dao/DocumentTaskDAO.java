package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentTask;

import java.util.List;

/**
 * DAO class for all classes inheriting from document tasks
 * Contains join methods for tasks of any kind
 */
public interface DocumentTaskDAO extends GenDocumentTaskDAO {

	/**
	 * Gets all DocumentTasks which are assigned to a given subProject
	 * @param subProjectId id of the subProject from which all related documentTasks shall be gathered
	 * @return the list of document tasks assigning with the given subProjectId
	 */
	List<DocumentTask> getBySubProjectId(Long subProjectId);

	/**
	 * Gets all DocumentTasks refering to a certain id
	 * Is meant to be used for getting all Tasks for a certain Document
	 * @param objectId the object id of an object or document
	 * @return the list of documentTasks whose objectId matches the one passed as a parameter
	 */
	List<DocumentTask> getByObject(Long objectId);
}
