/*
 * Lists the DocumentNumberPartDefault records of a DocumentNumberPartGroupDefault. The group can
 * be given as a DTO, a group id, or a collection of group ids for a batch read.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberPartDefault;
import at.cdes.api.dto.DocumentNumberPartGroupDefault;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentNumberPartDefaultDAO extends IIdDAO<DocumentNumberPartDefault>
{
	public List<DocumentNumberPartDefault> getByGroup(DocumentNumberPartGroupDefault group);

	public List<DocumentNumberPartDefault> getByGroup(Long groupId);

	public List<DocumentNumberPartDefault> getByGroups(Collection<Long> groupIds);
}
