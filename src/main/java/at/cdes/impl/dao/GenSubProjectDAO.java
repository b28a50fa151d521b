/*
 * Finds SubProject rows by project, sub-project type, object list, document list, or another
 * SubProject through asBuiltReference. Each finder comes as an object, Long id or id-collection
 * overload returning plain SubProject DTOs. One extra query returns SubProjectJoinDto rows for a
 * project id instead, for callers that need the joined view rather than bare rows.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.joinDto.SubProjectJoinDto;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenSubProjectDAO extends IIdDAO<SubProject> {
	/**
	 * Returns plain SubProject rows. Use getSubProjectJoin when the joined DTO is needed.
	 */
	public java.util.List<SubProject> getByProject(Project project);
	public java.util.List<SubProject> getByProject(final Long projectId);
	public java.util.List<SubProject> getByProjects(final java.util.Collection<Long> projectIds);
	
	public java.util.List<SubProject> getBySubProjectType(SubProjectType subProjectType);
	public java.util.List<SubProject> getBySubProjectType(final Long subProjectTypeId);
	public java.util.List<SubProject> getBySubProjectTypes(final java.util.Collection<Long> subProjectTypeIds);
	
	public java.util.List<SubProject> getByObjectList(ObjectList objectList);
	public java.util.List<SubProject> getByObjectList(final Long objectListId);
	public java.util.List<SubProject> getByObjectLists(final java.util.Collection<Long> objectListIds);
	
	public java.util.List<SubProject> getByDocumentList(DocumentList documentList);
	public java.util.List<SubProject> getByDocumentList(final Long documentListId);
	public java.util.List<SubProject> getByDocumentLists(final java.util.Collection<Long> documentListIds);
	
	/**
	 * asBuiltReference is itself a SubProject, so this finds the sub-projects that point at the
	 * given one.
	 */
	public java.util.List<SubProject> getByAsBuiltReference(SubProject asBuiltReference);
	public java.util.List<SubProject> getByAsBuiltReference(final Long asBuiltReferenceId);
	public java.util.List<SubProject> getByAsBuiltReferences(final java.util.Collection<Long> asBuiltReferenceIds);

	/**
	 * The only method here returning SubProjectJoinDto. It takes a single project id and has no
	 * object or collection overload.
	 */
	public java.util.List<SubProjectJoinDto> getSubProjectJoin(final Long projectId);	
}
